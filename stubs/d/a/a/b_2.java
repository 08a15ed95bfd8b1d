// Stand-in for the permissions library named `d.a.a` (EasyPermissions; not the library): checks and
// requests runtime permissions through the framework and reports grants and denials to the callbacks.
package d.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    /** Permission callbacks. */
    public interface a_2 extends ActivityCompat.OnRequestPermissionsResultCallback {
        /** onPermissionsGranted. */
        void a(int requestCode, List<String> perms);

        /** onPermissionsDenied. */
        void b(int requestCode, List<String> perms);
    }

    /** hasPermissions: true when every permission is granted. */
    public static boolean a(Context context, String... perms) {
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** requestPermissions: shows the rationale first where the framework says it should be shown. */
    public static void a(final Activity activity, String rationale, final int requestCode, final String... perms) {
        boolean showRationale = false;
        for (String p : perms) showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
        if (!showRationale) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> ActivityCompat.requestPermissions(activity, perms, requestCode))
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    List<String> denied = new ArrayList<>();
                    for (String p : perms) denied.add(p);
                    if (activity instanceof a_2) ((a_2) activity).b(requestCode, denied);
                })
                .show();
    }

    /** onRequestPermissionsResult: tells each receiver which permissions were granted and which denied. */
    public static void a(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object r : receivers) {
            if (!(r instanceof a_2)) continue;
            if (!granted.isEmpty()) ((a_2) r).a(requestCode, granted);
            if (!denied.isEmpty()) ((a_2) r).b(requestCode, denied);
        }
    }
}
