/*
 * Holds one term entry: the term, its entry text and English form, its description, a kind, and
 * the number, id and caption of a standard. It supports value equality across all nine fields. It
 * converts to and from an Android Parcel in a fixed field order.
 */
package cn.elvavel.www.smartstandard.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Onym extends Entity implements Parcelable{
    public int no;                 //条码	no
    public String onym;            //本义	onym
    public String lementry;        //术语词条	lementry
    public String lementryen;      //术语的英文表达	lementryen
    public String lemdescription;  //术语描述	lemdescription
    public int kind;               //种类	kind
    public int stdno;              //条码	stdno
    public String stdid;           //标准编号	stdid
    public String stdcaption;      //标准名称	stdcaption

    public Onym(){}

    /**
     * Sets only the six text fields; no, kind and stdno stay 0, and these three still take part in
     * equals and hashCode.
     */
    public Onym(String onym, String lementry, String lementryen, String lemdescription, String stdid, String stdcaption) {
        this.onym = onym;
        this.lementry = lementry;
        this.lementryen = lementryen;
        this.lemdescription = lemdescription;
        this.stdid = stdid;
        this.stdcaption = stdcaption;
    }

    /**
     * Two Onyms are equal only when they are of exactly the same class and all nine fields match.
     * Each string pair is compared null-safely, so two nulls match, but null does not match an
     * empty string.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Onym onym1 = (Onym) o;

        if (no != onym1.no) return false;
        if (kind != onym1.kind) return false;
        if (stdno != onym1.stdno) return false;
        if (onym != null ? !onym.equals(onym1.onym) : onym1.onym != null) return false;
        if (lementry != null ? !lementry.equals(onym1.lementry) : onym1.lementry != null)
            return false;
        if (lementryen != null ? !lementryen.equals(onym1.lementryen) : onym1.lementryen != null)
            return false;
        if (lemdescription != null ? !lemdescription.equals(onym1.lemdescription) : onym1.lemdescription != null)
            return false;
        if (stdid != null ? !stdid.equals(onym1.stdid) : onym1.stdid != null) return false;
        return stdcaption != null ? stdcaption.equals(onym1.stdcaption) : onym1.stdcaption == null;

    }

    /**
     * Combines the same nine fields as equals using the 31-multiplier scheme, with a null string
     * adding 0, so equal objects hash alike. Int overflow simply wraps. Example: no 0, kind 1,
     * stdno 0 and all strings null keeps 0 until kind makes it 1, then gives 31, 961 and finally
     * 29791.
     */
    @Override
    public int hashCode() {
        int result = no;
        result = 31 * result + (onym != null ? onym.hashCode() : 0);
        result = 31 * result + (lementry != null ? lementry.hashCode() : 0);
        result = 31 * result + (lementryen != null ? lementryen.hashCode() : 0);
        result = 31 * result + (lemdescription != null ? lemdescription.hashCode() : 0);
        result = 31 * result + kind;
        result = 31 * result + stdno;
        result = 31 * result + (stdid != null ? stdid.hashCode() : 0);
        result = 31 * result + (stdcaption != null ? stdcaption.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Onym{" +
                "no=" + no +
                ", onym='" + onym + '\'' +
                ", lementry='" + lementry + '\'' +
                ", lementryen='" + lementryen + '\'' +
                ", lemdescription='" + lemdescription + '\'' +
                ", kind=" + kind +
                ", stdno=" + stdno +
                ", stdid='" + stdid + '\'' +
                ", stdcaption='" + stdcaption + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.no);
        dest.writeString(this.onym);
        dest.writeString(this.lementry);
        dest.writeString(this.lementryen);
        dest.writeString(this.lemdescription);
        dest.writeInt(this.kind);
        dest.writeInt(this.stdno);
        dest.writeString(this.stdid);
        dest.writeString(this.stdcaption);
    }

    protected Onym(Parcel in) {
        this.no = in.readInt();
        this.onym = in.readString();
        this.lementry = in.readString();
        this.lementryen = in.readString();
        this.lemdescription = in.readString();
        this.kind = in.readInt();
        this.stdno = in.readInt();
        this.stdid = in.readString();
        this.stdcaption = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Onym> CREATOR = new Parcelable.Creator<Onym>() {
        @Override
        public Onym createFromParcel(Parcel source) {
            return new Onym(source);
        }

        @Override
        public Onym[] newArray(int size) {
            return new Onym[size];
        }
    };
}
