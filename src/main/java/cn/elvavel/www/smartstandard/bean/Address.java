/*
 * Holds an address record (city id and name, address text, receiver, two phone fields, postcode
 * and two freight integers). It converts this record to and from an Android Parcel, and it is also
 * Serializable through Entity.
 */
package cn.elvavel.www.smartstandard.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Address extends Entity implements Parcelable {
    public int addno;
    public int citid;
    public String cityname;
    public String address;
    public String receiver;
    public String mobile;
    public String tel;
    public String postcode;
    public int freight;
    public int freightfree;
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.addno);
        dest.writeInt(this.citid);
        dest.writeString(this.cityname);
        dest.writeString(this.address);
        dest.writeString(this.receiver);
        dest.writeString(this.mobile);
        dest.writeString(this.tel);
        dest.writeString(this.postcode);
        dest.writeInt(freight);
        dest.writeInt(freightfree);
    }

    public Address() {
    }

    /**
     * Reads back in the order writeToParcel used. Reordering either side alone would shift every
     * later value into the wrong field.
     */
    protected Address(Parcel in) {
        this.addno = in.readInt();
        this.citid = in.readInt();
        this.cityname = in.readString();
        this.address = in.readString();
        this.receiver = in.readString();
        this.mobile = in.readString();
        this.tel = in.readString();
        this.postcode = in.readString();
        freight=in.readInt();
        freightfree=in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
