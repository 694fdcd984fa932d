/*
 * Parses the string returned by an Alipay payment into its status code and result text, which the
 * two getters then expose. The constructor reads each field with getValue, which finds the key
 * through findKey and cuts the value off at the next known key.
 */
package cn.elvavel.www.smartstandard.logic.alipay;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 的返回串，形如 resultStatus={9000};memo={...};result={...}。
 * resultStatus：9000 成功，8000 处理中，6001 用户取消，其余为失败。
 */
public class PayResult {

    /**
     * Every key that can follow a value; getValue uses them to find where a value ends.
     */
    private static final String[] KEYS = {"resultStatus", "memo", "result"};

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * 取 key={value} 中的 value。值本身可能含 ; 或 }，所以取到下一个 ";键={" 之前为止。
     */
    private static String getValue(String raw, String key) {
        int start = findKey(raw, key);
        if (start < 0) {
            return null;
        }
        // Moves start past the key and its "={" onto the first character of the value.
        start += key.length() + 2;
        int end = raw.length();
        for (String other : KEYS) {
            // The nearest ";key={" of any known key after start ends the value. For
            // "resultStatus={9000};memo={};result={ok}", resultStatus starts at 14 and ends at 19,
            // which gives "9000}" and then "9000".
            int pos = raw.indexOf(";" + other + "={", start);
            if (pos >= 0 && pos < end) {
                end = pos;
            }
        }
        String value = raw.substring(start, end);
        if (value.endsWith("}")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * key 须在开头或紧跟 ; 之后，避免 "result" 匹配到 "resultStatus" 中。
     */
    private static int findKey(String raw, String key) {
        String token = key + "={";
        if (raw.startsWith(token)) {
            return 0;
        }
        int pos = raw.indexOf(";" + token);
        // Adds 1 to step over the semicolon.
        return pos < 0 ? -1 : pos + 1;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
