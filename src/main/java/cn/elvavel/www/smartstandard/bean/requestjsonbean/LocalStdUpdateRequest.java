/*
 * Builds a content_loadby_maxtime request whose stdnos field carries the standard numbers as one
 * string, with the token taken from BaseApp.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

/**
 * @description:本地已下标准更新
 */
public class LocalStdUpdateRequest extends RequestBean {


    public String stdnos;

    public LocalStdUpdateRequest(String stdnos) {
        super("content_loadby_maxtime");
        this.stdnos = stdnos;
    }
}
