// Stand-in for AndroidUtilCode 1.x SizeUtils, which the app only calls under its obfuscated name
// com.blankj.utilcode.a.j. Only the member the app calls.
package com.blankj.utilcode.a;

import android.content.Context;

public class j {
    /** dp2px(context, dp) */
    public static int a(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
