/*
 * Response returning a list of Label records through getRecords.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Label;

import java.util.List;

public class LabelResponse extends ResponseBean {

    public List<Label> records;

    @Override
    public List<Label> getRecords() {
        return records;
    }
}
