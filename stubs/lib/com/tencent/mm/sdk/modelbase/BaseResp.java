/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase): WeChat's answer, errCode 0 when paid.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
