/*
 * Carries one number in no and has no list. PayConfirmResponse and PayOrderResponse extend it.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class NumberResponse extends ResponseBean{

    public int no;

    @Override
    public List<? extends Entity> getRecords() {
        return null;
    }
}
