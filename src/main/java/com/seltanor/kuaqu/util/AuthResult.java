package com.seltanor.kuaqu.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay authorisation: resultStatus and memo, and the result_code and auth_code
 * inside its "&"-joined result string (with their quotes taken off when removeBrackets is set).
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (!TextUtils.isEmpty(result)) {
            for (String part : result.split("&")) {
                String[] kv = part.split("=", 2);
                if (kv.length < 2) {
                    continue;
                }
                String value = removeBrackets ? kv[1].replace("\"", "") : kv[1];
                if (kv[0].equals("result_code")) {
                    resultCode = value;
                } else if (kv[0].equals("auth_code")) {
                    authCode = value;
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
