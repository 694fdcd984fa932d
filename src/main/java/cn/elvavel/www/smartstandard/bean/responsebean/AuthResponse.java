/*
 * Response to an auth call that carries no record list: getRecords returns null, so callers must
 * not iterate it.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class AuthResponse extends ResponseBean {


    /**
     * err : 1
     */

    public AuthResponse() {

    }

    @Override
    public List<? extends Entity> getRecords() {
        return null;
    }
}
