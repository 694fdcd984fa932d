/*
 * One function entry described by drawable and string resource ids plus a number. The constructor
 * leaves descriptionResId at 0 until it is assigned.
 */
package cn.elvavel.www.smartstandard.bean;

import android.support.annotation.StringRes;

public class HomeFunctionBean extends Entity {
    public int iconResId;
    public int functionNo;
    public int titleResId;
    public int descriptionResId;

    public HomeFunctionBean(int iconResId,int functionNo,@StringRes int titleResId){
        this.iconResId=iconResId;
        this.functionNo=functionNo;
        this.titleResId=titleResId;
    }

}
