/*
 * Carries login result fields directly on the response object instead of in a record list.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class LoginResponse extends ResponseBean {
    public String token;
    public int no;
    public String alias;
    public String id;
    public String fullname;
    public String uid;
    public String csmuid;
    public String csmname;
    public String csmalias;
    public String csmid;
    public int csmno;
    public int kind;
    public String mobile;
    public String companys;
    public int issignined;

    @Override
    public List<? extends Entity> getRecords() {
        // There is no record list here, so this returns null and callers must check for null.
        return null;
    }
}
