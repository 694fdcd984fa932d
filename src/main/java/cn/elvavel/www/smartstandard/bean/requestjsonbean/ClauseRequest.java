package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class ClauseRequest extends RequestBean {

    /**
     * parentno and keep are set to 0 explicitly. mandatory stays 0 unless the two-argument form is
     * used.
     */
    public ClauseRequest(int stdNo) {
        super("content_loadby");
        this.stdno = stdNo;
        this.parentno = 0;
        this.keep = 0;
    }

    /**
     * @param stdNo 标准编号
     * @param mandotary any positive value is sent as 1, otherwise 0
     */
    public ClauseRequest(int stdNo ,int mandotary) {
        this(stdNo);
        this.mandatory = mandotary>0?1:0;
    }

    public int stdno;
    public int parentno;
    public int keep;

    public int mandatory;
}
