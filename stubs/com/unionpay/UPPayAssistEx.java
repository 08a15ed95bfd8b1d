// Stand-in for the UnionPay SDK's UPPayAssistEx (not the library): pays nothing; the calling activity
// gets onActivityResult with pay_result "cancel". Only a test may set another answer, with setTestPayResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    private static volatile String payResult = "cancel";

    /** For tests only: the pay_result the next payments answer. */
    public static void setTestPayResult(String result) { payResult = result; }

    public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
        // spId, sysProvider, tn and mode are ignored here, and every call answers with the current
        // payResult.
        final Intent data = new Intent().putExtra("pay_result", payResult);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, 10, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return 0;
    }
}
