// Stand-in for the Alipay SDK's PayTask (not the library): pays nothing and answers "6001" (the user
// cancelled). Only a test may set another answer, with setTestResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) { }

    /** For tests only: the resultStatus the next payments answer. */
    public static void setTestResultStatus(String status) { resultStatus = status; }

    /**
     * Answers at once; Alipay's payV2 blocks while its payment screen runs.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
