/*
 * Response returning a list of Industry records through getRecords.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Industry;

import java.util.List;

public class FocusIndustryResponse extends ResponseBean {


    public List<Industry> records;

    @Override
    public List<Industry> getRecords() {
        return records;
    }
}
