/*
 * Carries a single url string. There is no list, so getRecords returns null.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class PictureAdressResponse extends ResponseBean {

    public String url;

    @Override
    public List<? extends Entity> getRecords() {
        return null;
    }
}
