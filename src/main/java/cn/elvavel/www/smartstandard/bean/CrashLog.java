package cn.elvavel.www.smartstandard.bean;

/**
 * The fields are set only through this constructor; they are public so that fastjson sends them.
 */
public class CrashLog extends Entity {
    public String psnid;
    public int kind;
    public String errtime;
    public String error;
    public CrashLog(String psnid,int kind,String errtime,String error){
        this.psnid=psnid;
        this.kind=kind;
        this.errtime=errtime;
        this.error=error;
    }
}
