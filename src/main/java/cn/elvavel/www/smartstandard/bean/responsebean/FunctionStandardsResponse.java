/*
 * Extends the standards list response with comma-separated node numbers and their matching type
 * codes.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

/**
 * 新停车场的专业列表的返回值
 */
public class FunctionStandardsResponse extends StandardsResponse {
    public String nodnos;//行业或专业号用,分开
    public String nwstypes;//2:专业名称（保留），1：专业标准 0：原行业名称，用,分开
    /**
     * Prints both extra fields, then the parent's string form.
     */
    @Override
    public String toString() {
        return "FunctionStandardsResponse{" +
                "nodnos='" + nodnos + '\'' +
                ", nwstypes='" + nwstypes + '\'' +
                "} " + super.toString();
    }
}
