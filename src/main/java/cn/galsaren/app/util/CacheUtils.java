/*
 * Measures and clears the app's locally stored data. clearCache runs clearAppData on a background
 * thread and reports back through a Handler. The Handler shows a result toast and, on success,
 * refreshes the size label through showCacheSize. clearAppData removes the databases folder, the
 * named WebView database files, and the contents of the files and cache directories, using
 * deleteOldFiles with the current time as the cut-off.
 */
package cn.galsaren.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import cn.galsaren.app.third.utils.FileSizeUtils;

import java.io.File;

public class CacheUtils {

    /**
     * 清除缓存
     *
     */
    public static void clearCache(final Activity activity, final TextView tvCacheSize) {
        // The application context lives as long as the process, so the result toast does not
        // depend on the activity still being shown.
        final Context context = activity.getApplication();
        // A Handler built without a Looper argument binds to the calling thread's looper.
        // clearCache must therefore be called on the main thread for the toast and the TextView
        // update to run there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Toast.makeText(context, "清除缓存成功", Toast.LENGTH_SHORT).show();
                    showCacheSize(activity, tvCacheSize);
                } else {
                    Toast.makeText(context, "缓存清除失败", Toast.LENGTH_SHORT).show();
                }

            }
        };

        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    clearAppData(activity);

                    // what becomes 1 only after clearAppData returns without throwing. Any
                    // exception sets -1 and leads to the failure toast.
                    msg.what = 1;

                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }

                handler.sendMessage(msg);
            }

        }.start();

    }

    /**
     * 显示缓存大小
     *
     */
    public static void showCacheSize(Activity activity, TextView tvCacheSize) {
        // The reported size counts only the files and cache directories. The databases that
        // clearAppData also removes are not included.
        File files = activity.getFilesDir();
        File cache = activity.getCacheDir();
        long cacheSize = 0;
        cacheSize += FileSizeUtils.getDirSize(files);
        cacheSize += FileSizeUtils.getDirSize(cache);
        if (cacheSize > 0) {
            tvCacheSize.setText(FileSizeUtils.getFormatSize(cacheSize));
        } else {
            // A zero total shows the fixed "0KB" text in place of the formatted value.
            tvCacheSize.setText("0KB");
        }
    }

    /**
     * 清除APP全部数据
     *
     */
    public static void clearAppData(Activity activity) {
        // Builds the databases path by hand from the package name. Its direct children are deleted
        // before the folder itself is removed.
        File dbDir = new File("/data/data/" + activity.getPackageName() + "/databases");

        //删除数据库文件
        if (dbDir != null && dbDir.exists() && dbDir.isDirectory()) {
            for (File file : dbDir.listFiles()) {
                file.delete();
            }

            dbDir.delete();
        }

        //删除数据库
        activity.deleteDatabase("webview.db");
        activity.deleteDatabase("webview.db-shm");
        activity.deleteDatabase("webview.db-wal");
        activity.deleteDatabase("webviewCache.db");
        activity.deleteDatabase("webviewCache.db-shm");
        activity.deleteDatabase("webviewCache.db-wal");

        //删除文件目录及缓存目录
        deleteOldFiles(activity.getFilesDir(), System.currentTimeMillis());
        deleteOldFiles(activity.getCacheDir(), System.currentTimeMillis());
    }

    /**
     * 删除之前的文件
     */
    public static int deleteOldFiles(File parent, long beforeTime) {
        // Recurses depth-first, so a child folder is emptied before its own delete is tried. The
        // count covers every file and folder actually removed. For example, a parent holding one
        // folder with two old files returns 3. Null or non-directory input returns 0, and an
        // exception stops the walk and returns the count so far.
        int count = 0;
        if (parent == null)
            return count;
        if (!parent.isDirectory())
            return count;
        try {
            for (File child : parent.listFiles()) {
                if (child.isDirectory()) {
                    count += deleteOldFiles(child, beforeTime);
                }
                if (child.lastModified() < beforeTime) {
                    if (child.delete()) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
