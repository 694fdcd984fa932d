package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Address;

import java.util.List;

public class AddressResponse extends ResponseBean {

    /**
     * no : 764
     * userno : 8
     * caption : c.add
     * region : sx001
     * tel : a.tel
     */

    public List<Address> records;

    /**
     * Returns the records field itself, so callers share the list, not a copy.
     */
    @Override
    public List<Address> getRecords() {
        return records;
    }
}
