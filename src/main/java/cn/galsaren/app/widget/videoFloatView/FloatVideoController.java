/*
 * A singleton, registered on EventBus for its whole life, keeps the float window in step with
 * three inputs: the enabled switch, the stream url from each LiveRoomHolder event, and overlay
 * permission. update reconciles them by hiding the window, showing it, or opening the permission
 * screen once. show and hide own the video view and player pair and mirror their state into
 * FloatViewState.
 */
package cn.galsaren.app.widget.videoFloatView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import cn.galsaren.app.model.live.holder.LiveRoomHolder;
import cn.galsaren.app.service.LiveBaseService;
import cn.galsaren.app.util.IntentUtils;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The float video window: a small window over the app that plays the programme on air while the
 * live tab is not shown; a tap on it opens the live tab. setEnabled is its switch. What it may
 * play comes from LiveBaseService's checks: the programme on air with the user's permission for it
 * (LiveRoomHolder kind 1), or nothing on air (kinds 5 and 6).
 */
public class FloatVideoController {
    private static FloatVideoController instance;
    /** Overlay permission was asked for; MainActivity.onResume answers with showIfPermitted. */
    public boolean permissionPending;
    private final Context context;
    private final WindowManager windowManager;
    private boolean enabled;
    /** The stream the user may watch now, or null. */
    private String url;
    /**
     * The url now playing, or null; lets show skip restarting the same stream.
     */
    private String shownUrl;
    private TXCloudVideoView videoView;
    private TXLivePlayer player;

    public static synchronized FloatVideoController getInstance(Context context) {
        if (instance == null) {
            // The application context lets the single instance outlive any activity.
            instance = new FloatVideoController(context.getApplicationContext());
        }
        return instance;
    }

    private FloatVideoController(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        EventBus.getDefault().register(this);
    }

    /** On asks LiveBaseService to check now; the answer shows the window. Off hides it. */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            // Recorded before hide clears isShowing, so it says whether the window was on screen.
            FloatViewState.needRestore = FloatViewState.isShowing;
        }
        this.enabled = enabled;
        if (enabled) {
            LiveBaseService.postEvent(0);
        } else {
            hide();
        }
    }

    /** After the permission request: shows the window if permitted now, else switches it off. */
    public void showIfPermitted(Activity activity) {
        if (canDrawOverlays()) {
            // Goes through update rather than show, so a disabled switch or a missing url still
            // hides the window.
            update();
        } else {
            setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveRoomHolder holder) {
        // Other endIndex values are ignored and leave the window as it is.
        switch (holder.endIndex) {
            case 1:
                // currentIndex is the permission: 0 free, 6 VIP, 1 not logged in, 2 no VIP, -1 the
                // VIP check failed and LiveBaseService dropped the login.
                FloatViewState.loginExpired = holder.currentIndex == -1;
                // This code only sets it, never clears it.
                FloatViewState.loginExpiredOnce |= FloatViewState.loginExpired;
                // Only free or VIP permission with a schedule yields a stream; any other answer
                // sets null, which hides the window.
                url = (holder.currentIndex == 0 || holder.currentIndex == 6) && holder.schedule != null
                        ? holder.schedule.getQcFlvUrl() : null;
                update();
                break;
            case 5:
            case 6:
                url = null;
                update();
                break;
        }
    }

    private void update() {
        if (!enabled || TextUtils.isEmpty(url)) {
            hide();
        } else if (canDrawOverlays()) {
            show();
        } else if (!permissionPending) {
            permissionPending = true;
            // NEW_TASK is needed to start an activity from the application context;
            // permissionPending stops repeat requests while it stays set.
            context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private boolean canDrawOverlays() {
        // Before Android 6.0 the overlay permission is granted at install.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private void show() {
        // update has made sure url is non-empty; the same stream keeps playing untouched.
        if (url.equals(shownUrl)) {
            return;
        }
        hide();
        // Example: a 1080px-wide screen gives a 432x243 window, 216px above the bottom-right
        // corner.
        int width = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
        // TYPE_APPLICATION_OVERLAY is required for app overlays from Android 8.0; NOT_FOCUSABLE
        // leaves key input to the app below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 9 / 16,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.y = width / 2;
        videoView = new TXCloudVideoView(context, null);
        videoView.setOnClickListener(v -> IntentUtils.startMainActivity(context, 1));
        windowManager.addView(videoView, params);
        player = new TXLivePlayer(context);
        player.setPlayerView(videoView);
        player.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        shownUrl = url;
        FloatViewState.isShowing = true;
    }

    private void hide() {
        if (videoView != null) {
            player.stopPlay(true);
            windowManager.removeView(videoView);
            videoView = null;
            shownUrl = null;
        }
        // Cleared even when nothing was shown, so the flag is false after any hide.
        FloatViewState.isShowing = false;
    }
}
