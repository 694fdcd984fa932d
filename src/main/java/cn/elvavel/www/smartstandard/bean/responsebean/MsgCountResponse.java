/*
 * Carries a single message count in count. There is no list, so getRecords returns null.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class MsgCountResponse extends ResponseBean{
    public int count;

    @Override
    public List<? extends Entity> getRecords() {
        return null;
    }
}
