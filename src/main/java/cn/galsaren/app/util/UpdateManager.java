/*
 * Asks a server whether a newer app version exists, shows an optional or a forced update dialog,
 * and downloads and installs the new APK. checkUpgrade stores the parsed response in upgradeBean,
 * and the dialogs and downloadApk read it later. A successful check must therefore come before
 * either of them. The update buttons send control to
 * MainActivity.instance.requestDownloadPermission. A finished download is reported through
 * progressDialog and installed only when its package name and signatures match the installed app.
 */
package cn.galsaren.app.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.me.UpGradeBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.config.StoragePaths;
import cn.galsaren.app.model.main.activity.MainActivity;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.third.util.VersionUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateManager {

    private Context context;
    /**
     * Set only by checkUpgrade; every dialog and downloadApk dereference it, so they need a prior
     * successful check.
     */
    private UpGradeBean upgradeBean;
    private ProgressDialog progressDialog;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * 检查是否有新版本
     */
    public void checkUpgrade() {
        // A 2500 ms read timeout keeps a slow server from holding up the check; only onSuccess is
        // handled here.
        OkGo.get(ApiUrls.upgradeAndroidUrl)
            .readTimeOut(2500L)
            .execute(new StringCallback() {
                @Override public void onSuccess(String s, Call call, Response response) {

                    upgradeBean = JsonParser.parse(s, UpGradeBean.class);
                    // No dialog appears unless both the parsed bean and its data are non-null.
                    if (upgradeBean != null && upgradeBean.getData() != null) {
                        int versionCode = VersionUtils.getVersionCode(context, context.getPackageName());
                        // The comparison is strictly lower: installed version 12 against server
                        // version 13 shows a dialog, while 13 against 13 shows nothing.
                        if (versionCode < upgradeBean.getData().getIterationVer()) {
                            // The server's focus flag picks the forced dialog, which has no close
                            // button, only the update button.
                            if (upgradeBean.getData().isFocusUpgrade()) {
                                showForceUpdateDialog();
                            } else {
                                showUpdateDialog();
                            }
                        }
                    }
                }
            });
    }

    /**
     * 显示更新信息对话框
     */
    private void showUpdateDialog() {
        // Inflated against a throwaway parent with attach set to false, so the root's layout
        // params are resolved but the view is not attached to that parent.
        LinearLayout linearLayout =
            (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_updata, new LinearLayout(context), false);
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        if (dialog.getWindow() != null) {
            // On API 19 and lower the window is switched to the system alert type; newer versions
            // keep the default dialog window type.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            dialog.getWindow().setContentView(linearLayout);
        }

        // Taps outside do not close it, but the back key still can, because the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView textView = (TextView) linearLayout.findViewById(R.id.tv_updata_content);
        // When the summary is null, the layout's own text stays.
        if (upgradeBean.getData().getUpgradeSummary() != null) {
            textView.setText(upgradeBean.getData().getUpgradeSummary());
        }

        ImageView btnClose = (ImageView) linearLayout.findViewById(R.id.iv_updata_cancle);
        ImageView btnOk = (ImageView) linearLayout.findViewById(R.id.iv_updata_updata);
        // Close only dismisses; the update button dismisses and goes on to the download permission
        // request.
        btnClose.setOnClickListener(DismissClickListener.of(dialog));
        btnOk.setOnClickListener(ExitClickListener.of(dialog));
    }

    static void dismissOnCancel(Dialog dialog, View view) {
        dialog.dismiss();
    }

    static void dismissAndExit(Dialog dialog, View view) {
        dialog.dismiss();
        // Requires MainActivity.instance to be non-null when the button is tapped.
        MainActivity.instance.requestDownloadPermission();
    }

    /**
     * 显示强制更新信息对话框
     */
    private void showForceUpdateDialog() {
        LinearLayout linearLayout =
            (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_updata_must, new LinearLayout(context), false);
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        if (dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            dialog.getWindow().setContentView(linearLayout);
        }

        dialog.setCanceledOnTouchOutside(false);
        // Unlike the optional dialog, the back key cannot close this one either, so the update
        // button is the only way out.
        dialog.setCancelable(false);
        dialog.show();
        TextView textView = (TextView) linearLayout.findViewById(R.id.tv_updata_content);
        if (upgradeBean.getData().getUpgradeSummary() != null) {
            textView.setText(upgradeBean.getData().getUpgradeSummary());
        }

        ImageView btnOk = (ImageView) linearLayout.findViewById(R.id.iv_updata_update);
        btnOk.setOnClickListener(ForceExitClickListener.of(dialog));
    }

    static void dismissAndExitForced(Dialog dialog, View view) {
        dialog.dismiss();
        // Takes the same path as the optional update; only the dialog that leads here differs.
        MainActivity.instance.requestDownloadPermission();
    }

    /**
     * Only closes the progress dialog if either check on the download directory fails.
     * showProgressDialog must run first, because both callbacks use progressDialog.
     */
    public void downloadApk() {
        // sd卡是否存在检查
        if (com.blankj.utilcode.utils.SDCardUtils.isSDCardEnable() && com.blankj.utilcode.utils.FileUtils.createOrExistsDir(StoragePaths.downloadDirPath)) {
            // Saves to the download directory under one fixed file name and tags the request with
            // this manager, so OkGo.cancelTag(this) can stop it; success, a download error and a
            // failed storage check all close the dialog.
            OkGo.get(upgradeBean.getData().getPackageUrl()).tag(this).execute(new FileCallback(StoragePaths.downloadDirPath, "Sample.apk") {
                @Override public void onSuccess(File file, Call call, Response response) {
                    progressDialog.dismiss();
                    // An APK whose package name or signatures differ from the installed app is
                    // left on disk and not installed.
                    if (hasSameSignature(file)) {
                        ApkInstaller.install(context, file);
                    }
                }

                @Override public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                    // progress is a fraction, so 0.375 becomes 37 on the bar; the int cast
                    // truncates instead of rounding.
                    progressDialog.setProgress((int) (progress * 100));
                }

                @Override public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    progressDialog.dismiss();
                }
            });
        } else {
            // Closes the dialog without downloading when storage is unavailable or the directory
            // cannot be created.
            progressDialog.dismiss();
        }
    }

    private boolean hasSameSignature(File apkFile) {
        if (apkFile == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects archives that cannot be parsed or that name a different package.
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element in order, so both
            // must list the same signatures in the same order; an archive with no signatures is
            // rejected.
            return archive.signatures != null && archive.signatures.length > 0
                && installed.signatures != null
                && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void showProgressDialog() {
        //进度条
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.load_msg_progress));
        // Horizontal style, so the values set from downloadApk's progress callback are drawn as a
        // filling bar.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Sample更新");
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setProgress(100);
        progressDialog.setIndeterminate(false);
        // Cannot be cancelled. Only downloadApk closes it, when the download ends or cannot start.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
