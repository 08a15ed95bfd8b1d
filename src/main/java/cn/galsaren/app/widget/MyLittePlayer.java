/*
 * Wraps a TXLivePlayer and its TXCloudVideoView in a FrameLayout with its own controls:
 * play/pause, a fullscreen toggle, a quality popup, a seek bar, and touch gestures for brightness,
 * volume and seeking. A host passed to setHost supplies the URL, page type and Activity, and
 * receives back, share and fullscreen callbacks. setHost must come before init, because init looks
 * up the views and then initPlayer reads the host. startPlay checks the URL with validateUrl to
 * choose the SDK play type and starts the SDK with this view as its listener; onPlayEvent then
 * drives the spinner, seek bar and time labels and forwards events to an optional
 * OnPlayingListener. Page types 1 and 4 act as live and 2 and 3 as on-demand, which changes how
 * pause, quality switching and playback end behave.
 */
package cn.galsaren.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.third.util.DensityUtils;
import cn.galsaren.app.third.util.PopupOffsetUtils;
import cn.galsaren.app.third.widget.MarqueeTextView;
import cn.galsaren.app.util.ToastUtils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Acts as the listener for its own buttons, the touch overlay, the seek bar and the SDK's play
 * events, so every callback below runs against the fields of this one instance.
 */
public class MyLittePlayer extends FrameLayout implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, ITXLivePlayListener {

    private ImageButton uiPlay, uiFullOrNot, uiBackorFinish, uiShare;
    private SeekBar uiSeekbar;

    private LinearLayout uiTimeLineTime;

    /**
     * centerProcessText is shown only during vertical swipes and displays the brightness or volume
     * percentage.
     */
    private TextView uiTextViewStart, uiTextViewDuration, uiQuality,
            centerProcessText;

    /**
     * touchFrame lies over the video, receives every gesture, and its alpha is used as a dimming
     * layer: alpha 0 means full brightness.
     */
    private FrameLayout touchFrame;
    private TXCloudVideoView videoView;
    private SpinKitView uiAVLoading;
    public RelativeLayout topControl;
    private LinearLayout bottomControl;
    private MarqueeTextView pathText;

    private Context context;
    private Handler handler;
    private Configuration mConfiguration;

    private int retryLimit = 8;
    private int speedLevel = 7;
    private int maxFps = 30;
    // pageType：1、4 为直播类页面，2、3 为点播类页面
    private int playType, pageType;
    /**
     * playProgress is the last playback position in seconds from a progress event; seekQuality
     * copies it when an on-demand quality switch starts, so the new stream can be seeked back to
     * it.
     */
    private int playProgress, seekQuality;
    // 0-流畅、1-标清、2-高清
    private int curQuality;
    public TXLivePlayer livePlayer;
    private String url;
    private String qualityStr[];
    private String qualityUrls[];

    private boolean isShowPanel = true;
    public boolean fullScreen = false;
    /**
     * True from a successful startPlay call until stopPlay or an end or disconnect event;
     * isStarted returns it, and the play button uses it to tell first start from pause or stop.
     */
    private boolean isStopPlay;
    /**
     * isDrop marks a pending quality switch that PLAY_BEGIN must finish by seeking; isSeek is true
     * while the user drags the seek bar; isMute makes applyVolume write zero.
     */
    private boolean isDrop, isSeek, isMute;
    /**
     * Tracks pause versus resume for on-demand pages only; live pages stop instead of pausing.
     */
    private boolean isPlaying;
    private PowerManager.WakeLock wakeLock;
    private String className = getClass().getSimpleName();

    private boolean isOpenShareDialog = true;

    /**
     * Both flags are set by the panel animations and block showHidePanel while either animation
     * runs.
     */
    private boolean controlPanelTranslating, isTop;
    /**
     * Raw screen coordinates from the previous touch event; they are updated on each MOVE, so
     * gesture offsets are per event and not measured from the first touch.
     */
    private float oldY, oldX, newX, newY;

    public MyLittePlayer(Context context) {
        this(context, null);
    }

    public MyLittePlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * If inflation throws, only a toast is shown and no child is added, so a later init would find
     * no views.
     */
    public MyLittePlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        try {
            // The layout is inflated without a parent and added as the only child, so findViews
            // can resolve ids through this FrameLayout.
            View view = LayoutInflater.from(context).inflate(R.layout.view_my_little_player, null);
            this.context = context;
            addView(view);
        } catch (Exception e) {
            ToastUtils.showShortToast(context,"内存不足，播放器加载异常，请尝试PC网页端观看");
        }

    }

    /**
     * 初始化
     */
    public void init() {
        findViews();
        initPlayer();
    }

    /**
     * Requires host to be set; it reads the URL, page type and Activity from it.
     */
    private void initPlayer() {
        // Minimum movement in pixels, per MOVE event, before a touch counts as a gesture.
        touchSlop = 10;

        url = host.getUrl();
        qualityStr = new String[]{"流畅", "标清", "高清"};


        PowerManager pm = (PowerManager) host.getActivity().getSystemService(Context.POWER_SERVICE);
        // Created here but acquired only in startPlay and released in stopPlay.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");

        handler = new Handler(PlayerMessageCallback.create(this));

        // Computed once from the width at init time, so the left/right split for brightness and
        // volume does not follow later rotation.
        halfScreenWidth = host.getActivity().getResources().getDisplayMetrics().widthPixels / 2;

        ViewConfiguration configuration = ViewConfiguration.get(context);


        audioManager = ((AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE));
        // The volume is cached here and then only changed by swipes; changes made outside this
        // view are not re-read.
        currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        Log.i("LivePlayer", currentVolume + "---" + maxVolume);
        // Starts with no dimming, which adjustBrightness reports as 100%.
        touchFrame.setAlpha(0f);

        pageType = host.getPageType();
        setPlayUIByType(pageType);

        // An existing player is kept, so calling init again reuses the same SDK instance.
        if (null == livePlayer) {
            livePlayer = new TXLivePlayer(context);
        }

        /**
         * 设置播放器宽高比
         */
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (halfScreenWidth * 1.125f)
        );

        touchFrame.setLayoutParams(layoutParams);

        videoView.setLayoutParams(layoutParams);

        // Quality code 1 is the default, so its popup entry is the one that loses its highlight on
        // the first switch.
        curQuality = 1;
    }

    /**
     * Message code 100 is the one replay and showHidePanel post with a 7000 ms delay; it hides the
     * panel only if it is still shown. It returns false, so the message is not marked as handled.
     */
    boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                if (isShowPanel) {
                    showHidePanel();
                }
                break;
        }
        return false;
    }

    /**
     * Sets control visibility for a page type; unknown types change nothing. INVISIBLE keeps the
     * time line's space in the layout, while GONE removes the view from the layout.
     */
    private void setPlayUIByType(int type) {
        switch (type) {
            case 1:
                uiTimeLineTime.setVisibility(View.INVISIBLE);
                // Until a configuration change has been seen, 1 is passed, which equals
                // Configuration.ORIENTATION_PORTRAIT.
                adjustViewsForOrientation((mConfiguration == null ? 1 : mConfiguration.orientation));
                Log.e(className, "走了吗");
                break;
            case 2:
                uiTimeLineTime.setVisibility(View.VISIBLE);
                // Share is only made visible here when setShareEnabled left it on; it is never
                // hidden in this branch.
                if (isOpenShareDialog) {
                    uiShare.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                uiTimeLineTime.setVisibility(View.VISIBLE);
                uiShare.setVisibility(View.GONE);
                uiFullOrNot.setVisibility(View.GONE);
                uiQuality.setVisibility(View.GONE);
                break;
            case 4:
                uiTimeLineTime.setVisibility(View.INVISIBLE);
                uiShare.setVisibility(View.GONE);
                uiFullOrNot.setVisibility(View.GONE);
                uiQuality.setVisibility(View.VISIBLE);
                break;
        }
    }

    private TextView[] qualityTvs;

    private int halfScreenWidth;

    /**
     * 弹出框
     */
    private PopupWindow popupWindow;
    /**
     * 坐标偏移量
     */
    private int[] offset;

    /**
     * Builds the quality popup and its offset only once; later calls do nothing, so the offset
     * keeps the values computed on the first open.
     */
    private void showPopup() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.video_quality_popup, null);
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A focusable popup with a background drawable can be dismissed by touching outside
            // it; the dismiss listener restores the quality label's unhighlighted look.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    uiQuality.setTextColor(Color.parseColor("#ffffff"));
                    uiQuality.setBackgroundResource(R.drawable.player_quality_bg_white);
                }
            });
            TextView popUpBQ = (TextView) contentView
                    .findViewById(R.id.biaoqing);
            TextView popUpGQ = (TextView) contentView
                    .findViewById(R.id.gaoqing);
            TextView popUpLC = (TextView) contentView
                    .findViewById(R.id.liuchang);

            // The order matches the quality codes 0, 1 and 2, so qualityTvs[curQuality] is the
            // entry for the current quality.
            qualityTvs = new TextView[]{popUpLC, popUpBQ, popUpGQ};

            // Live pages hide the 流畅 (code 0) option; on live pages code 0 would leave the URL
            // unchanged in switchQuality.
            if (pageType == 1 || pageType == 4) {
                popUpLC.setVisibility(View.GONE);
            } else {
                popUpLC.setVisibility(View.VISIBLE);
            }

            popUpBQ.setOnClickListener(this);
            popUpGQ.setOnClickListener(this);
            popUpLC.setOnClickListener(this);

            offset = PopupOffsetUtils.calculateOffset(uiQuality, contentView);
            int marginRight = (int) DensityUtils.dpToPx(context, 10f);
            int verticalOffset;
            // The shift depends on whether the fullscreen button takes space: 10 dp when it is
            // GONE (page types 3 and 4), otherwise 37 dp.
            if (uiFullOrNot.getVisibility() == View.GONE) {
                verticalOffset = (int) DensityUtils.dpToPx(context, 10f);
            } else {
                verticalOffset = (int) DensityUtils.dpToPx(context, 37f);
            }
            // Index 0 is reduced by the visibility-dependent amount and index 1 by 10 dp, before
            // showAtLocation uses them as x and y.
            offset[0] = offset[0] - verticalOffset;
            offset[1] = offset[1] - marginRight;
        }
    }

    /**
     * Must run after the constructor has inflated the layout; the casts and listener calls assume
     * every id is present.
     */
    private void findViews() {

        videoView = null;

        videoView = (TXCloudVideoView) findViewById(R.id.tx_live_player);

        centerProcessText = (TextView) findViewById(R.id.center_process_text);
        uiPlay = (ImageButton) findViewById(R.id.play_pause);
        uiFullOrNot = (ImageButton) findViewById(R.id.full_or_not);
        uiBackorFinish = (ImageButton) findViewById(R.id.back);
        uiShare = (ImageButton) findViewById(R.id.share);
        uiQuality = (TextView) findViewById(R.id.quality);
        uiTextViewStart = (TextView) findViewById(R.id.play_start);
        uiSeekbar = (SeekBar) findViewById(R.id.seekbar);
        uiTextViewDuration = (TextView) findViewById(R.id.duration);
        uiAVLoading = (SpinKitView) findViewById(R.id.spin_kit);

        touchFrame = (FrameLayout) findViewById(R.id.touch_frame);
        topControl = (RelativeLayout) findViewById(R.id.top_control);
        bottomControl = (LinearLayout) findViewById(R.id.bottom_control);
        pathText = (MarqueeTextView) findViewById(R.id.title);

        uiTimeLineTime = (LinearLayout) findViewById(R.id.time_line_time);

        uiPlay.setOnClickListener(this);
        uiFullOrNot.setOnClickListener(this);
        uiSeekbar.setOnSeekBarChangeListener(this);
        uiBackorFinish.setOnClickListener(this);
        uiShare.setOnClickListener(this);
        touchFrame.setOnTouchListener(this);
        uiQuality.setOnClickListener(this);
    }

    /**
     * The popup's quality entries use this same listener, so their ids are handled alongside the
     * control buttons.
     */
    @Override
    public void onClick(View view) {

        System.err.println(livePlayer.isPlaying());
        switch (view.getId()) {
            case R.id.gaoqing:
                switchQuality(2);
                break;
            case R.id.biaoqing:
                switchQuality(1);
                break;
            case R.id.liuchang:
                switchQuality(0);
                break;
            case R.id.back:
                host.onBackClicked();
                break;

            case R.id.share:
                host.onShareClicked();
                break;

            case R.id.play_pause:
                // isStopPlay false means nothing has been started yet, or playback was stopped, so
                // this starts it.
                if (!isStopPlay) {
                    startPlay();
                } else {
                    // Live streams are stopped rather than paused, and the next tap starts them
                    // again from the current URL.
                    if (pageType == 1 || pageType == 4) {
                        stopPlay();
                        uiPlay.setImageResource(R.mipmap.play_start);
                    } else {
                        if (isPlaying) {
                            livePlayer.pause();
                        } else {
                            livePlayer.resume();
                        }
                        // The flag flips after the call, so pause runs when it was true and resume
                        // runs when it was false.
                        isPlaying = !isPlaying;
                        uiPlay.setImageResource(isPlaying ? R.mipmap.play_pause : R.mipmap.play_start);
                    }
                }
                break;

            case R.id.quality:
                showPopup();
                highlightQualityButton();
                // The popup must exist before showAtLocation, so showPopup runs first and fills
                // offset on the first open.
                popupWindow.showAtLocation(uiQuality, Gravity.TOP | Gravity.START, offset[0], offset[1]);
                break;

            case R.id.full_or_not:
                if (!fullScreen) {
                    // Only the orientation is requested here; fullscreen flags, sizes and icons
                    // change in onConfigurationChanged when the new configuration arrives.
                    host.getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    host.getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }

    private void highlightQualityButton() {
        uiQuality.setTextColor(Color.parseColor("#4b8ccb"));
        uiQuality.setBackgroundResource(R.drawable.player_quality_bg_bule);
    }

    /**
     * Called only from the popup entries, so popupWindow is non-null. Choosing the current quality
     * just closes the popup.
     */
    private void switchQuality(int quality) {

        popupWindow.dismiss();

        if (curQuality != quality) {
            qualityTvs[curQuality].setTextColor(Color.WHITE);
            qualityTvs[quality].setTextColor(Color.parseColor("#4b8ccb"));
            curQuality = quality;
            // isDrop is read only for page type 2 at PLAY_BEGIN, where it triggers the seek back
            // to the saved position.
            isDrop = true;

            if (pageType == 1 || pageType == 4) {

                switch (quality) {
                    case 0:
                        break;
                    case 1:
                        // Live quality is chosen by swapping substrings in the current URL; for
                        // example, a URL containing "900" becomes "550" for code 1, and code 0
                        // leaves the URL as it is.
                        url = url.replace("900", "550");
                        break;
                    case 2:
                        url = url.replace("550", "900");
                        break;
                    default:
                        break;
                }
                com.orhanobut.logger.Logger.d("直播切换地址：murl = " + url);
                stopPlay();
                startPlay();
                uiQuality.setText(qualityStr[quality]);
                // Live pages return here and never reach qualityUrls.
                return;
            } else {
                // The position is saved before restarting, because startPlay begins the new stream
                // from its start.
                seekQuality = playProgress;
            }

            // With no per-quality URLs, this returns after curQuality and the popup colors have
            // already changed, and playback continues on the old URL.
            if (qualityUrls == null || qualityUrls.length == 0) {
                return;
            }

            // qualityUrls is indexed by quality code, so entries are expected in the order 流畅, 标清,
            // 高清.
            url = qualityUrls[quality];
            stopPlay();
            startPlay();
            uiQuality.setText(qualityStr[quality]);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stored so setPlayUIByType can read the current orientation later.
        mConfiguration = newConfig;

        // The guard skips all layout work if init has not yet found the views or no host is set.
        if (uiQuality == null || host == null
                || uiFullOrNot == null
                || videoView == null || touchFrame == null) {

            com.orhanobut.logger.Logger.t("LiveVodPlayer").d("不知道为什么有的参数为空了");
            return;
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.e(className, "直播播放器横屏了");
                uiQuality.setVisibility(View.VISIBLE);
                host.onEnterFullscreen();

                host.getActivity().getWindow()
                        .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);

                fullScreen = true;

                uiFullOrNot.setBackgroundResource(R.mipmap.portrait);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView
                        .getLayoutParams();

                // Landscape makes the video and touch overlay fill the whole display; the title
                // gets 85% of the width.
                lp.height = host.getActivity().getResources()
                        .getDisplayMetrics().heightPixels;

                lp.width = host.getActivity().getResources()
                        .getDisplayMetrics().widthPixels;
                videoView.setLayoutParams(lp);
                touchFrame.setLayoutParams(lp);

                ViewGroup.LayoutParams lp1 = pathText.getLayoutParams();

                lp1.width = (int) (host.getActivity().getResources()
                        .getDisplayMetrics().widthPixels * 0.85f);
                lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                pathText.setLayoutParams(lp1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.e(className, "直播播放器竖屏了");
                host.onExitFullscreen();

                uiQuality.setVisibility(View.GONE);

                WindowManager.LayoutParams attr = host.getActivity().getWindow().getAttributes();
                // Clears FLAG_FULLSCREEN by masking it out of the window attributes, then clears
                // FLAG_LAYOUT_NO_LIMITS.
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                host.getActivity().getWindow().setAttributes(attr);
                host.getActivity().getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                fullScreen = false;

                uiFullOrNot.setBackgroundResource(R.mipmap.landscape);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView
                        .getLayoutParams();

                // Portrait restores the 16:9 height used in initPlayer, for example 1080 × 0.5625
                // = 607 px, and narrows the title to 76% of the width.
                lp.height = (int) (host.getActivity().getResources()
                        .getDisplayMetrics().widthPixels * 0.5625f);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

                videoView.setLayoutParams(lp);
                touchFrame.setLayoutParams(lp);

                ViewGroup.LayoutParams lp1 = pathText.getLayoutParams();

                lp1.width = (int) (host.getActivity().getResources()
                        .getDisplayMetrics().widthPixels * 0.76f);
                lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                pathText.setLayoutParams(lp1);
            }

            if(1 == pageType)
            adjustViewsForOrientation(newConfig.orientation);

            // On-demand page 2 hides share in landscape and shows it again in portrait, but only
            // when sharing is enabled.
            if (isOpenShareDialog && 2 == pageType) {
                uiShare.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE
                        : View.VISIBLE);
            }

        }
    }

    /**
     * Returns false only for a null URL or one that validateUrl rejects; an exception from the
     * SDK's startPlay shows a toast, yet the method still marks the player as started and returns
     * true.
     */
    public boolean startPlay() {

        if (url != null) {

            // validateUrl also sets playType, which the SDK call below depends on.
            if (!validateUrl(url)) return false;

            boolean notPlaying = !livePlayer.isPlaying();

            // Stops a stream that is already running before starting the new one with the same
            // player instance.
            if (notPlaying == false) {
                livePlayer.stopPlay(true);
            }


            // Keeps the screen on while playing; stopPlay turns off reference counting before
            // releasing it, so one release undoes any number of acquires.
            wakeLock.acquire();

            livePlayer.setPlayerView(videoView);

            // Attaches this view as listener on each start, because stopPlay removes it.
            livePlayer.setPlayListener(this);
            livePlayer.enableHardwareDecode(true);
            try {
                livePlayer.startPlay(url, playType);
            }catch (Exception e){
                ToastUtils.showShortToast(context,"播放异常，试试PC网页端观看吧");
            }

            com.orhanobut.logger.Logger.d("mUrl = " + url + ", mPlayPageType = " + pageType);
            // The spinner stays visible until PLAY_BEGIN, a stop, or an end or disconnect event
            // hides it.
            showLoading();

            uiPlay.setImageResource(R.mipmap.play_pause);
            isStopPlay = true;
            isPlaying = true;
            return true;

        } else {
            return false;
        }
    }

    /**
     * Schedules the panel to auto-hide after 7 s, then restarts the current URL.
     */
    public void replay() {
        uiPlay.setImageResource(R.mipmap.play_pause);
        handler.sendEmptyMessageDelayed(100, 7000);
        startPlay();
    }

    /**
     * Safe to call before init: the wake lock and player are null-checked. isPlaying is not reset
     * here.
     */
    public void stopPlay() {

        hideLoading();
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
        }
        if (livePlayer != null) {
            // The listener is detached first, so no further events reach onPlayEvent from the
            // stopped stream.
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(false);
        }

        isStopPlay = false;

    }

    /**
     * Set at PLAY_BEGIN; destoryPlayer uses it so the video view is destroyed only after a stream
     * has really started.
     */
    private boolean isPlayStarted;

    /**
     * Stops playback only if it was started. The video view itself is destroyed only on page type
     * 2.
     */
    public void destoryPlayer() {
        com.orhanobut.logger.Logger.d("LivePlayer", "直播，点播 destoryPlayer");
        if (isStopPlay) {
            stopPlay();
        }

        if (isPlayStarted && videoView != null && pageType == 2) {
            com.orhanobut.logger.Logger.d("LivePlayer", "直播，点播 销毁view");
            videoView.onDestroy();
            isPlayStarted = false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Shows the progress in seconds as mm:ss, for example 125 → "02:05". Minutes are not
        // wrapped into hours, so 3725 → "62:05".
        uiTextViewStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While this flag is set, progress events leave the bar alone so it does not jump under
        // the user's finger.
        isSeek = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (livePlayer != null) {
            // Progress and max are both in seconds from the SDK's progress events, so the bar
            // value is passed straight to seek.
            livePlayer.seek(seekBar.getProgress());
        }
        // Reusing the throttle timestamp makes the next progress events within 500 ms be skipped,
        // so the bar is not pulled back to a stale position.
        lastSeekTime = System.currentTimeMillis();
        isSeek = false;
    }

    /**
     * Optional; it receives every raw event and then the typed callback for begin, progress,
     * loading, and end or disconnect.
     */
    private OnPlayingListener playingListener;

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Each event is forwarded before any handling, including events this method otherwise
        // ignores.
        if (playingListener != null) {
            playingListener.onEvent(event);
        }
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            // Completes an on-demand quality switch by seeking the new stream to the position
            // saved in switchQuality.
            if (isDrop && pageType == 2) {
                livePlayer.seek(seekQuality);
                isDrop = false;
            }
            hideLoading();
            isPlayStarted = true;
            if (playingListener != null) {
                playingListener.onStarted(event);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {

            if (isSeek) {
                return;
            }

            // playProgress and the listener are updated on every event, before the throttle below,
            // so only the UI updates are limited.
            playProgress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            if (playingListener != null) {
                playingListener.onProgress(playProgress);
            }
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            // 防止频繁更新
            long curTime = System.currentTimeMillis();
            // UI updates are skipped if less than 500 ms have passed since the last update or
            // manual seek.
            if (Math.abs(curTime - lastSeekTime) < 500) {
                return;
            }
            lastSeekTime = curTime;
            if (uiSeekbar != null) {
                uiSeekbar.setProgress(playProgress);
            }
            if (uiTextViewStart != null) {
                uiTextViewStart.setText(String.format("%02d:%02d", playProgress / 60, playProgress % 60));
            }
            if (uiTextViewDuration != null) {
                uiTextViewDuration.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }
            if (uiSeekbar != null) {
                // The max is set after the progress each time, so the first progress value can be
                // clamped against the bar's old max.
                uiSeekbar.setMax(duration);
            }

        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {

            // Live pages go through destoryPlayer and on-demand pages through stopPlay; both paths
            // clear the started flag, and the flags below repeat this.
            if (pageType == 1 || pageType == 4) {
                destoryPlayer();
            } else {
                stopPlay();
            }

            if (playingListener != null) {
                // A normal end and a network disconnect both reach the listener as onError.
                playingListener.onError(event);
            }
            isStopPlay = false;
            isPlaying = false;
            if (uiTextViewStart != null) {
                uiTextViewStart.setText("00:00");
            }
            if (uiSeekbar != null) {
                uiSeekbar.setProgress(0);
            }
            uiPlay.setImageResource(R.mipmap.play_pause);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            if (playingListener != null) {
                playingListener.onLoading(event);
            }
            showLoading();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    private void showLoading() {
        if (uiAVLoading != null) uiAVLoading.setVisibility(VISIBLE);
    }

    private void hideLoading() {
        if (uiAVLoading != null) uiAVLoading.setVisibility(GONE);
    }

    private AudioManager audioManager;
    private int maxVolume;
    private int currentVolume;
    private boolean isGesture;

    private long lastSeekTime = 0;

    private int touchSlop;

    /**
     * Only the touch overlay is handled. DOWN returns true so the overlay keeps receiving MOVE and
     * UP events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.touch_frame:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("LivePlayer", "ACTION_DOWN");
                        // Cancels the pending auto-hide, so the panel stays while the finger is
                        // down.
                        handler.removeMessages(100);
                        oldY = event.getRawY();
                        oldX = event.getRawX();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A touch with no gesture counts as a tap and toggles the control panel.
                        if (!isGesture) {
                            showHidePanel();
                        }
                        centerProcessText
                                .setVisibility(View.GONE);
                        isGesture = false;
                        Log.e("LivePlayer", "ACTION_CANCEL or ACTION_UP");
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        Log.e("LivePlayer", "ACTION_MOVE");
                        newY = event.getRawY();
                        newX = event.getRawX();
                        float offsetX = newX - oldX, offsetY = newY - oldY;
                        float absOffsetX = Math.abs(offsetX), absOffsetY = Math.abs(offsetY);
                        // Horizontal seeks need the horizontal movement to exceed the vertical one
                        // by more than 20 px; for example, dx 30 and dy 5 give 25 − 20 = 5, so it
                        // seeks.
                        float diff = Math.abs(absOffsetX - absOffsetY) - 20;
                        // A move above touchSlop in either axis marks a gesture even if nothing is
                        // adjusted. For example, dx 15 and dy 10 seek nothing, but the following
                        // UP will not toggle the panel.
                        if (absOffsetX > touchSlop || absOffsetY > touchSlop) {

                            if (absOffsetX < absOffsetY) {
                                centerProcessText.setVisibility(View.VISIBLE);
                                // Vertical swipes on the left half of the screen change brightness
                                // and on the right half change volume; the halves are split at the
                                // width measured in initPlayer.
                                if (newX < halfScreenWidth) {
                                    adjustBrightness(offsetY);
                                } else {
                                    adjustVolume(offsetY);
                                }
                            } else {
                                if (diff > 0) {
                                    // The horizontal pixel offset is added to the bar's value in
                                    // seconds, so a 30 px move seeks 30 seconds; the bar is then
                                    // reset to the last reported progress.
                                    livePlayer.seek((int) (uiSeekbar.getProgress() + offsetX));
                                    uiSeekbar.setProgress(playProgress);
                                }

                            }
                            isGesture = true;
                        }
                        oldX = newX;
                        oldY = newY;
                        return false;
                }
                break;
        }
        return false;
    }

    /**
     * Each MOVE changes the cached volume by exactly one step, clamped to 0..maxVolume; the
     * distance only sets how many times applyVolume runs.
     */
    private void adjustVolume(float offsetY) {


        com.orhanobut.logger.Logger.d("diffY =" + offsetY); //y轴向下为正
        if (offsetY > 0) {
            currentVolume--;
            if (currentVolume < 0) {
                currentVolume = 0;
            }
        } else {
            currentVolume++;
            if (currentVolume > maxVolume) {
                currentVolume = maxVolume;
            }
        }

        // For offsetY −30 this is 2.5, so the loop runs for i = 0, 1, 2 and writes the same value
        // three times.
        float cutVolume = Math.abs(offsetY / 12);
        for (int i = 0; i < cutVolume; i++) {
            applyVolume();
        }


    }

    /**
     * Writes the cached volume, or zero when muted, to the music stream with no flags, so no
     * system volume UI appears.
     */
    private void applyVolume() {

        com.orhanobut.logger.Logger.d("streamMaxVolume = " + maxVolume + ", streamVolume = " + currentVolume);
        if (isMute) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    0, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            Log.i("LivePlayer", "" + currentVolume);
        }
        // Shown as a percentage of max, for example 7 of 15 → 46%.
        centerProcessText
                .setText("音量：" + (int) ((1.0f * currentVolume / maxVolume) * 100) + "%");
    }

    /**
     * Swiping down (positive offset) raises the overlay alpha, and swiping up lowers it, by 0.02
     * per MOVE within 0 to 0.8. The shown brightness is (1 − alpha) × 100, so it never goes below
     * 20%. For example, alpha 0.3 swiped down becomes 0.32, shown as 68%.
     */
    private void adjustBrightness(float offsetY) {
        float maxAlpha = 0.8f;
        float oldAlpha = touchFrame.getAlpha();
        if (offsetY > 0) // 亮度下调
        {
            if (oldAlpha + 0.02 > maxAlpha) {
                oldAlpha = maxAlpha;
            } else {
                oldAlpha += 0.02;
            }

        } else { // 亮度上调
            if (oldAlpha - 0.02 < 0) {
                oldAlpha = 0;
            } else {
                oldAlpha -= 0.02;
            }
        }
        touchFrame.setAlpha(oldAlpha);
        centerProcessText.setText("亮度："
                + (int) ((1.0f - oldAlpha) * 100) + "%");
    }

    /**
     * Slides both bars by 150 px in opposite directions over 300 ms and flips isShowPanel. It does
     * nothing while either bar's animation is running.
     */
    private void showHidePanel() {
        Log.e("LivePlayer", "isShowPanel = " + isShowPanel);
        if (!controlPanelTranslating && !isTop) {
            // When the panel is shown, this moves the bottom bar down and the top bar up to hide
            // them; the reverse offsets bring them back.
            ViewCompat.animate(bottomControl)
                    .translationYBy(isShowPanel ? 150f : -150f)
                    .setDuration(300)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(final View view) {
                            controlPanelTranslating = true;
                        }

                        @Override
                        public void onAnimationEnd(final View view) {
                            controlPanelTranslating = false;
                        }

                        @Override
                        public void onAnimationCancel(final View view) {
                            controlPanelTranslating = false;
                        }
                    }).start();
            ViewCompat.animate(topControl)
                    .translationYBy(isShowPanel ? -150f : 150f)
                    .setDuration(300)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(final View view) {
                            isTop = true;
                        }

                        @Override
                        public void onAnimationEnd(final View view) {
                            isTop = false;
                        }

                        @Override
                        public void onAnimationCancel(final View view) {
                            isTop = false;
                        }
                    }).start();
            isShowPanel = !isShowPanel;
            // Hiding the controls also closes the quality popup so it is not left floating over
            // the video.
            if (!isShowPanel && popupWindow != null) {
                popupWindow.dismiss();
            }
            if (isShowPanel) {
                // Each time the panel appears, message 100 is queued to hide it again after 7 s; a
                // touch-down cancels it.
                handler.sendEmptyMessageDelayed(100, 7000);
            }
        }
    }

    /**
     * 校验播放地址，并根据页面类型、协议和后缀确定播放类型
     */
    private boolean validateUrl(String url) {

        if (url != null && !TextUtils.isEmpty(url)
                && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtmp://"))) {

            switch (pageType) {
                case 1: // 直播
                case 4:
                    if (url.startsWith("rtmp://")) {
                        playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                    } else if ((url.startsWith("http://") || url.startsWith("https://")) &&
                            url.contains(".flv")) {
                        playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                    } else {
                        ToastUtils.showShortToast(context, "直播 目前仅支持rtmp,flv播放方式!");
                        return false;
                    }
                    break;
                case 2:   // 点播
                case 3:
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        if (url.contains(".flv")) {
                            playType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                        } else if (url.contains(".m3u8")) {
                            playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                        } else if (url.toLowerCase().contains(".mp4")) {
                            playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                        } else {
                            ToastUtils.showShortToast(context, "点播 目前仅支持mp4,hls,flv播放方式!");
                            return false;
                        }
                    } else {
                        ToastUtils.showShortToast(context, "点播 URL开头只能是http、https");
                        return false;
                    }
                    break;
                default:
                    ToastUtils.showShortToast(context, "播放类型错误，页面类型只能是 直播或点播");
                    return false;
            }
        } else {
            ToastUtils.showShortToast(context, "URL协议检查，仅支持http、https、rtmp开头的地址");
            return false;
        }
        return true;
    }

    /**
     * Reports the isStopPlay flag, which is true while playback has been started and not stopped
     * or ended.
     */
    public boolean isStarted() {
        return isStopPlay;
    }

    /**
     * Stores the URL without starting playback; an empty URL is rejected and nothing changes. The
     * controls are re-laid out only when the page type actually changes.
     */
    public boolean setPlayUrl(String url, int pageType) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        this.url = url;
        if (this.pageType != pageType) {
            setPlayUIByType(pageType);
        }
        this.pageType = pageType;

        return true;
    }


    /**
     * Replaces the per-quality list and page type without changing the current URL or the
     * controls. Only on-demand quality switches read this list.
     */
    public boolean setPlayUrls(String[] qualityUrl, int pageType) {
        if (qualityUrl.length == 0) {
            return false;
        }
        this.qualityUrls = qualityUrl;
        this.pageType = pageType;

        return true;
    }

    /**
     * 根据屏幕方向判断视图的显示和隐藏
     */
    private void adjustViewsForOrientation(int orientation) {

        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            topControl.setVisibility(View.VISIBLE);
            uiBackorFinish.setVisibility(View.VISIBLE);
            Log.e(className, "ShowOrHideByOrientation, 直播播放器横屏了");
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            uiBackorFinish.setVisibility(View.VISIBLE);
            Log.e(className, "ShowOrHideByOrientation, 直播播放器竖屏了");
        }
    }

    private HostActivityApi host;

    /**
     * A null host is ignored and the previous host is kept.
     */
    public void setHost(HostActivityApi host) {
        if (host == null) {
            Log.e("LivePlayer", "请实现initPlayerParameter，设置播放参数");
            return;
        }
        this.host = host;
    }

    /**
     * The host must return a non-null Activity, since sizing, orientation requests and window
     * flags all go through it.
     */
    public interface HostActivityApi {
        public String getUrl();

        public int getPageType();

        public void onEnterFullscreen();

        public void onExitFullscreen();

        public void onBackClicked();

        public Activity getActivity();

        public void onShareClicked();
    }

    public interface OnPlayingListener {
        void onEvent(int event);

        void onStarted(int event);

        void onLoading(int event);

        /**
         * Receives the playback position in seconds on every progress event, before the 500 ms UI
         * throttle.
         */
        void onProgress(int event);

        /**
         * Called for both PLAY_ERR_NET_DISCONNECT and PLAY_EVT_PLAY_END.
         */
        void onError(int event);
    }

    /**
     * A null listener is ignored, so once set, a listener cannot be cleared through this method.
     */
    public void setOnPlayingLinstener(OnPlayingListener listener) {
        if (listener != null) {
            this.playingListener = listener;
        }
    }

    /**
     * Uses the same 76% title width as portrait, whatever the current orientation; it needs host
     * and the views to be set up.
     */
    public void setVideoTitle(String title) {

        pathText.setText(title);
        ViewGroup.LayoutParams lp1 = pathText.getLayoutParams();

        lp1.width = (int) (host.getActivity().getResources()
                .getDisplayMetrics().widthPixels * 0.76f);
        lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        pathText.setLayoutParams(lp1);

    }

    /**
     * Read only by setPlayUIByType and onConfigurationChanged, so it affects share visibility only
     * from the next one of those calls.
     */
    public void setShareEnabled(boolean isFromOtherEvent) {
        isOpenShareDialog = isFromOtherEvent;
    }

}
