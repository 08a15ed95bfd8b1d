/*
 * Builds and launches the system intent that installs an APK file, picking the MIME type and the
 * kind of file URI by the device's API level.
 */
package cn.galsaren.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

public class ApkInstaller {

  /**
   * @param file the file should be a valid apk file
   */
  public static void install(Context context, File file) {
    // Does nothing when the file is null or missing, so the caller gets no error in that case.
    if (isValidFile(file)) {
      context.startActivity(buildInstallIntent(context, file));
    }
  }

  public static boolean isValidFile(File file) {
    return null != file && file.exists();
  }

  public static Intent buildInstallIntent(Context context, File file) {
    if (file == null) {
      return null;
    } else {
      Intent intent = new Intent("android.intent.action.VIEW");
      String type;
      // Below API 23 the APK type is fixed. From 23 on it is looked up from the file extension,
      // which gives null for an extension the MIME map does not know.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        type = "application/vnd.android.package-archive";
      } else {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(com.blankj.utilcode.utils.FileUtils.getFileExtension(file));
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // From API 24 a FileProvider content URI is used; the authority must match a provider the
        // app declares, and the file must lie under that provider's configured paths or this call
        // throws.
        Uri fileUri = FileProvider.getUriForFile(context, "cn.galsaren.app.fileprovider", file);
        //将临时读权限授予接收该 Intent 的应用程序。
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri, type);
      } else {
        intent.setDataAndType(Uri.fromFile(file), type);
      }

      // Needed because install may be given a context that is not an activity, such as the
      // application context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      return intent;
    }
  }
}
