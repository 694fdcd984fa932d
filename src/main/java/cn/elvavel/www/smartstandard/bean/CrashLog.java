package cn.elvavel.www.smartstandard.bean;

/**
 * The fields are package-private and set only through this constructor.
 */
public class CrashLog extends Entity {
    String psnid;
    int kind;
    String errtime;
    String error;
    public CrashLog(String psnid,int kind,String errtime,String error){
        this.psnid=psnid;
        this.kind=kind;
        this.errtime=errtime;
        this.error=error;
    }
}
