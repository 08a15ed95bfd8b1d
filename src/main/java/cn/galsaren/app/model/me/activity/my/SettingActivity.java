/*
 * Settings screen covering a push toggle, a cache-size display with clearing, an update check with
 * download and install, and logout. The push flag lives in the "setting" preferences and the login
 * state in the "login" preferences. An update goes from checkUpdate through the checking dialog
 * and requestLatestVersion to onDataLoaded, which compares version codes and may offer the update.
 * Accepting it checks the storage permission, shows a progress dialog and downloads the package,
 * which is then installed before the screen closes. Logout clears the stored login fields and
 * replaces this screen with LoginActivity.
 */
package cn.galsaren.app.model.me.activity.my;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.me.UpGradeBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.config.StoragePaths;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.receiver.PushManager;
import cn.galsaren.app.third.util.VersionUtils;
import cn.galsaren.app.util.ApkInstaller;
import cn.galsaren.app.util.CacheUtils;
import cn.galsaren.app.util.DialogUtils;
import cn.galsaren.app.util.MedalIcons;
import cn.galsaren.app.widget.videoFloatView.FloatViewState;
import cn.galsaren.app.widget.videoFloatView.FloatVideoController;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;
import okhttp3.Response;

/**
 * Receives the EasyPermissions callbacks for the storage permission that downloading the update
 * needs.
 */
public class SettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private com.blankj.utilcode.utils.SPUtils loginPrefs;
    private com.blankj.utilcode.utils.SPUtils settingPrefs;
    private RelativeLayout exitLoginLayout;
    private Switch pushSwitch;
    private TextView cacheSizeView;
    private ProgressDialog checkingDialog;
    private ProgressDialog downloadDialog;
    /**
     * Set by onDataLoaded and read by showUpdateDialog and downloadApk, so a download is possible
     * only after a successful version check.
     */
    private UpGradeBean.DataBean upgradeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        settingPrefs = new com.blankj.utilcode.utils.SPUtils(this, "setting");
        // Must run before initListeners, which uses pushSwitch and exitLoginLayout as assigned
        // here.
        initLoginState();
        initListeners();
    }

    private void initLoginState() {
        loginPrefs = new com.blankj.utilcode.utils.SPUtils(this, "login");
        boolean isLogin = loginPrefs.getBoolean("isLogin");
        String loginAccount = loginPrefs.getString("loginAccount");
        exitLoginLayout = (RelativeLayout) findViewById(R.id.rl_setting_exit_login);
        pushSwitch = (Switch) findViewById(R.id.switch_setting_push);
        // The logout row is shown only when the stored isLogin flag is true.
        if (isLogin) {
            exitLoginLayout.setVisibility(View.VISIBLE);
        } else {
            exitLoginLayout.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        //推送开关
        pushSwitch.setChecked(settingPrefs.getBoolean("isPush", true));
        // Every toggle is written straight back to the "setting" preferences under the same key.
        pushSwitch.setOnCheckedChangeListener(new CheckListener("isPush"));
        //清除缓存
        RelativeLayout clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_setting_clean_cache);
        clearCacheLayout.setOnClickListener(SettingActivityClickHandler1.create(this));
        cacheSizeView = (TextView) clearCacheLayout.findViewById(R.id.tv_setting_cache_size);
        //显示缓存大小
        CacheUtils.showCacheSize(this, cacheSizeView);
        //检测更新
        RelativeLayout checkUpLayout = (RelativeLayout) findViewById(R.id.rl_setting_checkUp);
        checkUpLayout.setOnClickListener(SettingActivityClickHandler2.create(this));
        exitLoginLayout.setOnClickListener(SettingActivityClickHandler3.create(this));
    }

    final void onClearCacheClick(View v) {
        showClearCacheDialog();
    }

    final void onCheckUpdateClick(View v) {
        checkUpdate();
    }

    void onLogoutClick(View v) {
        // Logout order: push alias, then the login flag, token and expiry are cleared, the
        // floating video controller is re-enabled if it is showing, and the head image is deleted.
        PushManager.getInstance().setAlias("AA");
        loginPrefs.putBoolean("isLogin", false);
        loginPrefs.putString("accessTokenVip", "");
        loginPrefs.putString("expireDate", "");
        if (FloatViewState.isShowing) {
            FloatVideoController.getInstance(this).setEnabled(true);
        }
        MedalIcons.deleteHeadImage();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isNeedBack", false);
        // LoginActivity is opened with isNeedBack set to false, and finish removes this screen so
        // it is not left underneath.
        startActivity(intent);
        finish();
    }

    private void showClearCacheDialog() {
        new AlertDialog.Builder(this).setMessage("清除缓存")
                .setNegativeButton("取消", SettingActivityDialogClickHandler2.create(this))
                .setPositiveButton("确定", SettingActivityDialogClickHandler1.create(this))
                .show();
    }

    void clearCache(DialogInterface dialog, int which) {
        // Runs on the dialog's positive button; CacheUtils is given the size view along with the
        // context.
        CacheUtils.clearCache(this, cacheSizeView);
    }

    /**
     * The negative button does nothing beyond the dialog closing itself.
     */
    void onDialogNegativeClick(DialogInterface dialog, int which) {
    }

    private void checkUpdate() {
        showCheckingDialog();
    }

    private void showCheckingDialog() {
        // The progress dialog is built on first use and reused after that; both branches show it
        // and then request the latest version.
        if (checkingDialog != null) {
            checkingDialog.show();
            requestLatestVersion();
        } else {
            checkingDialog = DialogUtils.createProgressDialog(this, "正在获取新版本信息...");
            checkingDialog.show();
            requestLatestVersion();
        }
    }

    private void dismissCheckingDialog() {
        // Only dismisses if the dialog was ever created, since onNetworkError also calls this.
        if (checkingDialog != null) {
            checkingDialog.dismiss();
        }
    }

    public void requestLatestVersion() {
        // The read timeout is set to 3000L; the reply is parsed into UpGradeBean.DataBean for
        // onDataLoaded.
        OkGo.get(ApiUrls.upgradeAndroidUrl).readTimeOut(3000L).execute(new RequestCallback(UpGradeBean.DataBean.class));
    }

    @Override
    protected <T> void onDataLoaded(T data) {
        // The checking dialog closes first, whatever the result; a null result leaves nothing else
        // on screen.
        dismissCheckingDialog();
        upgradeInfo = (UpGradeBean.DataBean) data;
        if (upgradeInfo != null) {
            int currentVersionCode = VersionUtils.getVersionCode(this, getPackageName());
            int latestVersionCode = upgradeInfo.getIterationVer();
            // An update is offered only when the installed code is lower: installed 5 against a
            // latest of 6 shows the dialog, while 6 against 6 shows the up-to-date message.
            if (currentVersionCode < latestVersionCode) {
                showUpdateDialog();
            } else {
                showLatestVersionToast();
            }
        }
    }

    private void showLatestVersionToast() {
        DialogUtils.createMessageDialog(this, "已经是新版本了").show();
    }

    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("检测到新版本!");
        builder.setMessage(upgradeInfo.getUpgradeSummary());
        builder.setNegativeButton("取消", null);
        // The method reference matches DialogInterface.OnClickListener, so accepting leads to the
        // permission check and download.
        builder.setPositiveButton("马上更新", this::startDownload);
        builder.show();
    }

    private void startDownload(DialogInterface dialog, int which) {
        requestPermissionAndDownload();
    }

    public void requestPermissionAndDownload() {
        String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With the permission already granted the download starts at once; otherwise it starts
        // from onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, strings)) {
            showDownloadProgress();
            downloadApk();
        } else {
            // Request code 100 must match the case in onPermissionsGranted, or a granted
            // permission would not start the download.
            EasyPermissions.requestPermissions(this, "下载应用需要文件写入权限哦~", 100, strings);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 100:
                showDownloadProgress();
                downloadApk();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denied permission only shows a toast, and the update is not retried.
        com.blankj.utilcode.utils.ToastUtils.showShortToast(this, "取消更新");
    }

    private void downloadApk() {
        // The download runs only if external storage is available and the download directory
        // exists or can be created; otherwise no request is sent.
        if (com.blankj.utilcode.utils.SDCardUtils.isSDCardEnable() && com.blankj.utilcode.utils.FileUtils.createOrExistsDir(StoragePaths.downloadDirPath)) {
            OkGo.get(upgradeInfo.getPackageUrl())
                    .tag(this)
                    .execute(new com.lzy.okgo.callback.FileCallback(StoragePaths.downloadDirPath, "Acme.apk") {
                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            // The downloaded file is handed to the installer, and then the
                            // settings screen closes.
                            ApkInstaller.install(SettingActivity.this, file);
                            finish();
                        }

                        @Override
                        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                            // progress is a fraction from 0 to 1, while the dialog uses a scale of
                            // 100: 0.37 becomes 37.
                            downloadDialog.setProgress((int) (progress * 100));
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // The progress dialog is dismissed and a failure toast is shown; no
                            // retry follows.
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            com.blankj.utilcode.utils.ToastUtils.showShortToast(SettingActivity.this, "下载失败");
                        }
                    });
        }
    }

    private void showDownloadProgress() {
        // A new dialog is built for each download; it cannot be cancelled, so it stays until
        // onError dismisses it or the screen finishes.
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setTitle("Acme更新");
        downloadDialog.setIcon(R.mipmap.ic_launcher);
        downloadDialog.setProgress(100);
        downloadDialog.setIndeterminate(false);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    /**
     * Writes the switch's checked state to the "setting" preferences under the key fixed at
     * construction.
     */
    public class CheckListener implements CompoundButton.OnCheckedChangeListener {
        String key;

        CheckListener(String key) {
            this.key = key;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settingPrefs.putBoolean(key, isChecked);
        }
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        titleView.setText("设置");
        backArrow.setOnClickListener(this);
    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {
        // A failed request closes the checking dialog and keeps the settings content visible
        // instead of the error layout; the toast shown depends on whether the device is connected.
        dismissCheckingDialog();
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        if (com.blankj.utilcode.utils.NetworkUtils.isConnected(this)) {
            com.blankj.utilcode.utils.ToastUtils.showShortToast(this, "小Acme开小差啦...请稍后片刻~");
        } else {
            com.blankj.utilcode.utils.ToastUtils.showShortToast(this, "网络异常");
        }
    }

}
