/*
 * Keeps only the resultStatus entry of a raw payment result map; the value is null when that key
 * is missing.
 */
package cn.galsaren.app.bean.me.pay;

import java.util.Map;

public class AliPayResult {

    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
