/*
 * Holds three storage directory paths, two on external storage and one in the app's internal files
 * directory. They are computed once on first access, which needs MyApplication.appContext to be
 * set already.
 */
package cn.galsaren.app.config;

import android.os.Environment;

import cn.galsaren.app.base.MyApplication;

import java.io.File;

public interface StoragePaths {

    String downloadDirPath = Environment.getExternalStorageDirectory() + File.separator + "appdata" + File.separator + "Download";

    String imageHeadDirPath = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/ImageHead/";

    String imageDirPath = Environment.getExternalStorageDirectory() + File.separator + "appdata" + File.separator + "Image";

}
