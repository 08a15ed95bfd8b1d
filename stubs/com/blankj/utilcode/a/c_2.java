// Stand-in for AndroidUtilCode 1.x KeyboardUtils, which the app only calls under its obfuscated
// name com.blankj.utilcode.a.c_2. Only the member the app calls.
package com.blankj.utilcode.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class c_2 {
    /** hideSoftInput(activity) */
    public static void a(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
