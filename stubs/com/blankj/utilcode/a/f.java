// Stand-in for AndroidUtilCode 1.x PhoneUtils, which the app only calls under its obfuscated name
// com.blankj.utilcode.a.f. Only the member the app calls.
package com.blankj.utilcode.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class f {
    /** dial(context, phoneNumber): opens the dialer with the number filled in */
    public static void a(Context context, String phoneNumber) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
