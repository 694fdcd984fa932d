/*
 * Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay): the fields the app fills.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
