/*
 * Returns its NewNode list through getRecords, narrowing the base class's wildcard return type to
 * NewNode.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.NewNode;

import java.util.List;

public class NodeResponse extends ResponseBean {
    public List<NewNode> records;

    @Override
    public List<NewNode> getRecords() {
        return records;
    }
}
