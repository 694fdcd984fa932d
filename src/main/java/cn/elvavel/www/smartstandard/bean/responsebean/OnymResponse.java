/*
 * Holds a list of Onym entries plus stdid and stdcaption, which sit beside the list rather than
 * inside each entry.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Onym;

import java.util.List;

public class OnymResponse extends ResponseBean{

    /**
     * records : /api/onym?view=&caption=&no=1&stdno=1&stdcaption=&publishdate=
     * stdid :
     * stdcaption :
     */

    public List<Onym> records;
    public String stdid;
    public String stdcaption;

    public List<Onym> getRecords() {
        return records;
    }
}
