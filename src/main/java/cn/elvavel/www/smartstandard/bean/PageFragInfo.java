/*
 * Mutable holder pairing a Fragment instance with its title, a tag and an argument Bundle, filled
 * through the four-argument constructor or the setters. Unlike the Entity beans it is not
 * Serializable, and it holds the Fragment itself rather than creating one.
 */
package cn.elvavel.www.smartstandard.bean;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class PageFragInfo {
    private String title;
    private Fragment fragment;
    private String tag;
    private Bundle args;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Bundle getArgs() {
        return args;
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public PageFragInfo(){}
    public PageFragInfo(String title,Fragment fragment,String tag,Bundle args){
        this.title=title;
        this.fragment=fragment;
        this.tag=tag;
        this.args=args;
    }
}
