/*
 * Holds one annotation record: its numbers, type, reply flag, text, keyword, timestamp, user ids,
 * sync state and reply counts. It converts to and from an Android Parcel. Display helpers turn
 * type and isrep into a color and a label, reading text through UIUtils and R strings. Time is
 * kept as the string oprtime and converted from and to milliseconds through DateUtils.
 */
package cn.elvavel.www.smartstandard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.utils.DateUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

public class Postil extends Entity implements Parcelable {
    public static final int AUTHORITY_PRIVATE = 0;   //私有
    public static final int AUTHORITY_PUBLIC = 1;    //公有
    public int no;
    public int stdno;
    public int sdcno;
    /**
     * Starts at 1, equal to AUTHORITY_PUBLIC, so a new postil is public unless kind is changed.
     */
    public int kind = 1;     //0私有 1公共
    public int state;        //0私有 1自定义
    public int version;
    public int sync;         //云端没同步 0 已经与云端同步
    /**
     * Defaults to 1, so getTypeColor and getTypeText give the annotation color and label for a new
     * postil.
     */
    public int type = 1;     //批注类型0未定义1批注2勘误3提问4建议
    /**
     * Defaults to 2, which getStateString and getStateColor treat as not yet sent.
     */
    public int isrep = 2;    //0回复型  1描述型  2未定义
    public String content;
    public int state2;
    public String keyword;
    public String oprtime;
    public String stdid;
    public String stdcaption;
    public String psnuid;     //用户云端ID
    public int psnno;        //用户编号
    public int tilno;        //云端同步用ID
    public int repcount; //回复数量
    public int unreadcount;  //未读回复
    public int localId;

    public Postil() {
    }

    /**
     * Fills the user number and cloud uid from BaseApp at construction time, so they hold whatever
     * BaseApp returns at that moment rather than following later changes.
     */
    public Postil(int stdno, int sdcno, String keyword) {
        this.stdno = stdno;
        this.sdcno = sdcno;
        this.keyword = keyword;
        this.psnno = BaseApp.getUserNo();
        this.psnuid = BaseApp.getUserUid();
    }

    /**
     * Formats the millisecond time into oprtime through setTimeLong. kind, state, version, sync,
     * psnno and the counts keep their defaults: kind 1, the others 0. stdid and stdcaption stay
     * null.
     */
    public Postil(int localId, int stdno, int sdcno, String keyword, String content, long timeLong, int no, int type, int isrep, String psnuid, int tilno) {
        this.localId = localId;
        this.stdno = stdno;
        this.sdcno = sdcno;
        this.keyword = keyword;
        this.content = content;
        setTimeLong(timeLong);
        this.no = no;
        this.type = type;
        this.isrep = isrep;
        this.psnuid=psnuid;
        this.tilno=tilno;
    }

    /**
     * Reads the 21 values in the order writeToParcel writes them, which differs from field
     * declaration order. sync, type and isrep come after stdcaption, and tilno comes after
     * unreadcount. Both sides must change together.
     */
    protected Postil(Parcel in) {
        this.no=in.readInt();
        this.stdno = in.readInt();
        this.sdcno = in.readInt();
        this.kind = in.readInt();
        this.state = in.readInt();
        this.version = in.readInt();
        this.content = in.readString();
        this.state2 = in.readInt();
        this.keyword = in.readString();
        this.oprtime = in.readString();
        this.stdid = in.readString();
        this.stdcaption = in.readString();
        this.sync = in.readInt();
        this.type = in.readInt();
        this.isrep = in.readInt();
        this.psnuid = in.readString();
        this.psnno = in.readInt();
        this.repcount = in.readInt();
        this.unreadcount = in.readInt();
        this.tilno = in.readInt();
        this.localId = in.readInt();
    }
    public int getSdcno() {
        return sdcno;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Derived on each call from the string oprtime through DateUtils; no millisecond value is
     * stored.
     */
    public long getTimeLong() {
        return DateUtils.parseDateTimeToMillis(this.oprtime);
    }

    public void setTimeLong(long timeLong) {
        oprtime = DateUtils.formatDateTime(timeLong);
    }

    public String getStdid() {
        return stdid;
    }

    public void setStdid(String stdid) {
        this.stdid = stdid;
    }

    public String getStdcaption() {
        return stdcaption;
    }

    public void setStdcaption(String stdcaption) {
        this.stdcaption = stdcaption;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    //0回复型  1描述型  2未定义
    public void setIsrep(int isrep) {
        this.isrep = isrep;
    }

    /**
     * Sets the raw time string directly, bypassing the DateUtils formatting that setTimeLong
     * applies.
     */
    public void setOprtime(String time) {
        oprtime = time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.no);
        dest.writeInt(this.stdno);
        dest.writeInt(this.sdcno);
        dest.writeInt(this.kind);
        dest.writeInt(this.state);
        dest.writeInt(this.version);
        dest.writeString(this.content);
        dest.writeInt(this.state2);
        dest.writeString(this.keyword);
        dest.writeString(this.oprtime);
        dest.writeString(this.stdid);
        dest.writeString(this.stdcaption);
        dest.writeInt(this.sync);
        dest.writeInt(this.type);
        dest.writeInt(this.isrep);
        dest.writeString(this.psnuid);
        dest.writeInt(this.psnno);
        dest.writeInt(this.repcount);
        dest.writeInt(this.unreadcount);
        dest.writeInt(this.tilno);
        dest.writeInt(this.localId);
    }

    @Override
    public String toString() {
        return "Postil{" +
                "no=" + no +
                ", id=" + localId +
                ", stdno=" + stdno +
                ", sdcno=" + sdcno +
                ", version=" + version +
                ", sync=" + sync +
                ", type=" + type +
                ", isrep=" + isrep +
                ", psnuid='" + psnuid + '\'' +
                ", tilno='" + tilno + '\'' +
                ", keyword='" + keyword + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
    /**
     * Maps types 1 to 4 to opaque ARGB colors. Any other type, including 0, returns -1, which as
     * ARGB is opaque white (0xffffffff).
     */
    public int getTypeColor(){
        int color=-1;
        switch (type) {
            case 1:
                color = 0xfff5d839;//批注
                break;
            case 2:
                color = 0xffec6262;//勘误
                break;
            case 3:
                color = 0xff79d9bd;//question
                break;
            case 4:
                color = 0xffc3a6e6;//建议
                break;
        }
        return color;
    }
    /**
     * Looks up the localized label for types 1 to 4 through UIUtils.getString2; any other type
     * yields an empty string.
     */
    public String getTypeText(){
       String s="";
        switch (type) {
            case 1:
                s = UIUtils.getString2(R.string.read_choice_postil);//批注
                break;
            case 2:
                s = UIUtils.getString2(R.string.read_choice_correct);//勘误
                break;
            case 3:
                s = UIUtils.getString2(R.string.read_choice_question);//问题
                break;
            case 4:
                s = UIUtils.getString2(R.string.read_choice_suggest);//建议
                break;
        }
        return s;
    }
    /**
     * Only isrep 2 counts as unsent; 0 and 1 both give the sent label.
     */
    public String getStateString(){
        return isrep==2?"未发送":"已发送";
    }
    /**
     * Returns grey for isrep 2 (unsent) and the red 0xffe66060 for every other value, matching the
     * split in getStateString.
     */
    public int getStateColor(){
        int statusColor = 0xffe66060;
        if (isrep == 2) {
            statusColor = 0xff999999;//未发送颜色
        }
        return statusColor;
    }
    public static final Parcelable.Creator<Postil> CREATOR = new Parcelable.Creator<Postil>() {
        @Override
        public Postil createFromParcel(Parcel source) {
            return new Postil(source);
        }

        @Override
        public Postil[] newArray(int size) {
            return new Postil[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
