/*
 * Copies the three documented entries out of an Alipay payV2 result map into fields.
 */
package com.branoro.model;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2: its "resultStatus", "result" and "memo" entries.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // The memo has no getter and is seen only through this string, for logging.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
