package com.pelsalio.jsw.model;

import java.util.Map;

/**
 * Result of an Alipay payV2 call, read from its result map (keys resultStatus, result and memo).
 * resultStatus "9000" means the payment succeeded.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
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

    public String getMemo() {
        return memo;
    }
}
