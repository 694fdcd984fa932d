/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing can't be had here, so pay() answers
 * unpaid (resultStatus 4000, payment failed). Only a test's own call to answerForTest may change the answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static final String UNPAID = "resultStatus={4000};memo={payment failed};result={}";
    private static String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /** for tests only */
    public static void answerForTest(String result) {
        answer = result == null ? UNPAID : result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return answer;
    }
}
