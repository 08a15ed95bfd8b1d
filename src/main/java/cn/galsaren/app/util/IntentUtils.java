/*
 * Starts MainActivity with a position extra and a flag extra, reusing an existing instance through
 * the intent flags.
 */
package cn.galsaren.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.galsaren.app.model.main.activity.MainActivity;

import java.util.List;

public class IntentUtils {

    private static List<ResolveInfo> resolveInfoList = null;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; FLAG_ACTIVITY_CLEAR_TOP
     * finishes activities above an existing MainActivity so it comes to the front instead of
     * stacking a second copy.
     */
    public static void startMainActivity(Context context, int position) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mainfrg", position);
        intent.putExtra("is_need_jump", true);
        context.startActivity(intent);
    }
}
