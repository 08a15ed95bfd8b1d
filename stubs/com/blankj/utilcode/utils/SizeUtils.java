// Stand-in for AndroidUtilCode 1.x SizeUtils. Only the member the app calls.
package com.blankj.utilcode.utils;

import android.content.Context;

public class SizeUtils {
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
