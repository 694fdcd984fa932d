/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** false: the request was not sent */
    boolean sendReq(PayReq req);

    /** false: the intent carries no answer from WeChat */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
