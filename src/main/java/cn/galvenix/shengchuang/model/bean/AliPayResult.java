/*
 * Keeps only the status from the raw payment result map and exposes it through one getter.
 */
package cn.galvenix.shengchuang.model.bean;

import java.util.Map;

/**
 * The map PayTask.payV2 returns; resultStatus "9000" means paid.
 */
public class AliPayResult {
    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        // Other keys are dropped; a missing key gives null, and a null map throws
        // NullPointerException here.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
