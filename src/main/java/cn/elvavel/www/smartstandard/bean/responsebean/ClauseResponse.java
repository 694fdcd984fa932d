/*
 * One page of clauses for a standard: stdno identifies the standard, records holds the clauses and
 * pagesize carries the page size.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Clause;

import java.util.List;

public class ClauseResponse extends ResponseBean {


    public int stdno;//标准no
    public List<Clause> records;//条款记录集
    public int pagesize;

    @Override
    public List<Clause> getRecords() {
        return records;
    }
}
