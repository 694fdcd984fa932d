/*
 * An Address whose default constructor sets both ints to 0 and the six strings to empty text
 * instead of null. It leaves freight and freightfree at 0.
 */
package cn.elvavel.www.smartstandard.bean;

import android.os.Parcel;
import android.os.Parcelable;

//空地址
public class EmptyAddress extends Address {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.addno);
        dest.writeInt(this.citid);
        dest.writeString(this.cityname);
        dest.writeString(this.address);
        dest.writeString(this.receiver);
        dest.writeString(this.mobile);
        dest.writeString(this.tel);
        dest.writeString(this.postcode);
    }

    public EmptyAddress(){
        this.addno = 0;
        this.citid = 0;
        this.cityname = "";
        this.address = "";
        this.receiver = "";
        this.mobile = "";
        this.tel = "";
        this.postcode = "";
    }

    /**
     * Reads the base layout through super(in), then reads the repeated eight values in the same
     * order, which reassign the same fields.
     */
    protected EmptyAddress(Parcel in) {
        super(in);
        this.addno = in.readInt();
        this.citid = in.readInt();
        this.cityname = in.readString();
        this.address = in.readString();
        this.receiver = in.readString();
        this.mobile = in.readString();
        this.tel = in.readString();
        this.postcode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EmptyAddress> CREATOR = new Parcelable.Creator<EmptyAddress>() {
        @Override
        public EmptyAddress createFromParcel(Parcel source) {
            return new EmptyAddress(source);
        }

        @Override
        public EmptyAddress[] newArray(int size) {
            return new EmptyAddress[size];
        }
    };
}
