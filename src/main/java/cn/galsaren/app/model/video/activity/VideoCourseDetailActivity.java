/*
 * Shows one video course as a cover image over a player, a status badge and a web page below.
 * initPage binds views, wires the cover and player callbacks, then requests the course by the
 * courseId and accessToken carried in the launching Intent. onDataLoaded compares the current
 * epoch seconds with the course start and end times to pick a LiveStatus, and updateStatus then
 * sets the badge, the player URL and the web page. isDataLoaded and liveStatus gate the cover
 * click, so playback cannot start before data arrives or before a live begins. A floating video
 * window shown elsewhere is disabled while this page lives and re-enabled in onDestroy only when
 * FloatViewState.needRestore is set.
 */
package cn.galsaren.app.model.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galsaren.app.R;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.util.ToastUtils;
import cn.galsaren.app.util.ViewUtils;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.video.VideoCourseBean;
import cn.galsaren.app.widget.MyLittePlayer;
import cn.galsaren.app.widget.videoFloatView.FloatViewState;
import cn.galsaren.app.widget.videoFloatView.FloatVideoController;

import com.blankj.utilcode.utils.SPUtils;

public class VideoCourseDetailActivity extends BaseActivity {
    /**
     * Passed to updatePlayerVisibility, which treats any value other than MODE_PLAYER as cover
     * mode.
     */
    private static int MODE_PLAYER = 0;
    private static int MODE_COVER = 1;
    @BindView(R.id.below_content)
    LinearLayout mBelowContent;
    @BindView(R.id.my_live_vod_player)
    MyLittePlayer mPlayer;
    @BindView(R.id.vod_player_cover)
    ImageView mVodPlayerCover;
    @BindView(R.id.cover_back)
    ImageView mCoverBack;
    @BindView(R.id.cover_share)
    ImageView mCoverShare;
    @BindView(R.id.player_cover)
    RelativeLayout mPlayerCover;
    @BindView(R.id.knowledge_play_title)
    TextView mKnowledgePlayTitle;
    @BindView(R.id.video_course_status)
    TextView mVideoCourseStatus;

    /**
     * Null until onDataLoaded succeeds; loadCourseWebPage, updateStatus and startLive all
     * dereference it, so they must only run after the data arrives.
     */
    private VideoCourseBean.DataBean courseData;

    /** 默认显示封面，点击播放后隐藏封面显示播放器 */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout must be set and bound before the init calls, which touch the bound fields;
        // the request is sent last so its callback finds the views configured.
        setContentView(R.layout.activity_course_video_detail);
        ButterKnife.bind(this);
        initCoverViews();
        initPlayer();
        loadCourseDetail();
        // If a floating window is showing, it is turned off for this page; otherwise needRestore
        // is cleared so onDestroy does not turn it on.
        if (FloatViewState.isShowing) {
            FloatVideoController.getInstance(this).setEnabled(false);
        } else {
            FloatViewState.needRestore = false;
        }
    }

    /**
     * Becomes true only at the end of applyCourseData; a null bean leaves it false.
     */
    private boolean isDataLoaded = false;
    private WebView webView;
    /**
     * Null until data loads; the cover click compares it with LIVE_PREPARE.
     */
    private VideoCourseDetailActivity.LiveStatus liveStatus;

    /**
     * Called for LIVE_PREPARE and PLAYBACK, and for LIVE_NOW when not launched full screen.
     */
    private void loadCourseWebPage() {
        webView = (WebView) findViewById(R.id.video_webview);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置http、https混合模式，显示https中的http
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中打开链接
                view.loadUrl(url);
                // Returning true tells the WebView the navigation was handled here.
                return true;
            }
        });

        // The course id is appended with no separator, so courseId 42 gives liveSmyAppUrl followed
        // by "42".
        webView.loadUrl(ApiUrls.liveSmyAppUrl + courseData.getCourseId());
    }

    private void loadCourseDetail() {
        // A missing extra yields -1, which is still appended to the request URL.
        int courseId = getIntent().getIntExtra("courseId", -1);
        String accessToken = getIntent().getStringExtra("accessToken");
        // onDataLoaded casts its argument to VideoCourseBean.DataBean, so the class given to
        // RequestCallback must stay the same type.
        com.lzy.okgo.OkGo.get(ApiUrls.courseUrl + courseId).headers("accessToken", accessToken)
                .execute(new BaseActivity.RequestCallback(VideoCourseBean.DataBean.class, activity));
    }

    /**
     * Opens the page without forcing landscape, since fullScreen is false.
     */
    public static void start(Context context, int courseId, String accessToken) {
        startWithFullScreen(context, courseId, accessToken, false);
    }

    /**
     * The fullScreen extra is read only in startLive, so it has an effect only when the course is
     * live at load time.
     */
    public static void startWithFullScreen(Context context, int courseId, String accessToken, boolean fullScreen) {
        Intent intent = new Intent(context, VideoCourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("fullScreen", fullScreen);
        context.startActivity(intent);
    }

    public static void startIfLoggedIn(Context context, int courseId) {
        SPUtils prefs = new SPUtils(context, "login");
        // When isLogin is false only a toast is shown and nothing starts; otherwise the token
        // stored as accessTokenVip is passed on.
        boolean isLogin = prefs.getBoolean("isLogin", false);
        if (!isLogin) {
            ToastUtils.showShortToast(context, "登录失效，请重新登录后再试");
        } else {
            start(context, courseId, prefs.getString("accessTokenVip"));
        }
    }

    private void initCoverViews() {
        ViewUtils.setViewWidthRatio(mVodPlayerCover, 1.0f, 0.5626f);

        mVodPlayerCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For LIVE_NOW and PLAYBACK, both guards pass and the click shows the player and
                // calls replay on the URL set in updateStatus or startLive.
                if (!isDataLoaded) {
                    ToastUtils.showShortToast(VideoCourseDetailActivity.this, "播放地址没取回来哦，请稍后再试");
                    return;
                }
                if (liveStatus == LiveStatus.LIVE_PREPARE) {
                    ToastUtils.showShortToast(activity, "直播暂未开始，请耐心等待");
                    return;
                }

                updatePlayerVisibility(MODE_PLAYER);
                mPlayer.replay();
            }
        });

        mCoverBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Share on the cover is hidden and its listener does nothing.
        mCoverShare.setVisibility(View.GONE);
        mCoverShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The page opens in cover mode until the user taps the cover or the player reports
        // onStarted.
        updatePlayerVisibility(MODE_COVER);
    }

    @Override
    protected void initData() {
        // Hides rootLayout from BaseActivity.
        rootLayout.setVisibility(View.GONE);
    }

    private void initPlayer() {
        // The host hands the player a page type of 2, a fixed URL, this activity and callbacks for
        // fullscreen, back and share.
        mPlayer.setHost(new MyLittePlayer.HostActivityApi() {
            @Override
            public int getPageType() {
                return 2;
            }

            @Override
            public String getUrl() {
                return "http://media-host.example/77.f20.flv";
            }

            @Override
            public Activity getActivity() {
                return VideoCourseDetailActivity.this;
            }

            @Override
            public void onEnterFullscreen() {
                // Hiding the content below lets the player fill the screen; onExitFullscreen shows
                // it again.
                mBelowContent.setVisibility(View.GONE);
            }

            @Override
            public void onExitFullscreen() {

                mBelowContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBackClicked() {
                // Routing through onBackPressed applies its landscape check to the player's back
                // button too.
                VideoCourseDetailActivity.this.onBackPressed();
            }

            @Override
            public void onShareClicked() {
                ToastUtils.showShortToast(activity, "分享功能暂未实现");
            }
        });

        mPlayer.setOnPlayingLinstener(new MyLittePlayer.OnPlayingListener() {
            @Override
            public void onEvent(int eventCode) {

            }

            @Override
            public void onStarted(int eventCode) {
                // Switching to player mode here hides the cover even when playback starts without
                // a cover click, as in the full-screen live path.
                updatePlayerVisibility(MODE_PLAYER);
            }

            @Override
            public void onLoading(int eventCode) {

            }

            @Override
            public void onProgress(int eventCode) {

            }

            @Override
            public void onError(int eventCode) {

            }
        });

        mPlayer.setShareEnabled(false);
        // Called after the host and listener are set.
        mPlayer.init();
    }

    private void updatePlayerVisibility(int mode) {
        if (mode == MODE_PLAYER) {
            mPlayer.setVisibility(View.VISIBLE);
            mPlayerCover.setVisibility(View.GONE);
        } else {
            mPlayerCover.setVisibility(View.VISIBLE);
            mPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * 课程状态：回看、正在直播、直播未开始
     */
    private enum LiveStatus {
        PLAYBACK, LIVE_NOW, LIVE_PREPARE
    }

    private void updateStatus(LiveStatus status) {
        // Each branch sets the badge text, color and background, then the player URL; LIVE_NOW
        // hands URL choice to startLive.
        switch (status) {
            case LIVE_NOW:
                mVideoCourseStatus.setText("正在直播");
                mVideoCourseStatus.setTextColor(activity.getResources().getColor(R.color.white));
                mVideoCourseStatus.setBackgroundResource(R.mipmap._icon_video_course_now);
                startLive();
                break;
            case LIVE_PREPARE:
                // The start time is turned into a string before formatting, then " 直播" is
                // appended.
                mVideoCourseStatus.setText(TimeUtils.formatTimeString("" + courseData.getStartTime()) + " 直播");
                mVideoCourseStatus.setTextColor(activity.getResources().getColor(R.color.bule_78));
                mVideoCourseStatus.setBackgroundResource(R.mipmap._icon_video_course_prepare);
                mPlayer.setPlayUrl("http://media-host.example/77.f20.flv", 1);
                loadCourseWebPage();
                break;
            case PLAYBACK:
                mVideoCourseStatus.setText("回看");
                mVideoCourseStatus.setTextColor(activity.getResources().getColor(R.color.white));
                mVideoCourseStatus.setBackgroundResource(R.mipmap._icon_video_course_backplay);
                // The array holds mobile HLS, HD HLS and SD MP4 URLs in that order; the SD MP4 URL
                // is also set on its own first.
                String[] urls = new String[3];
                urls[0] = courseData.getVideoUrls().getHlsMobileUrl();
                urls[1] = courseData.getVideoUrls().getHlsHdUrl();
                urls[2] = courseData.getVideoUrls().getMp4SdUrl();
                mPlayer.setPlayUrl(courseData.getVideoUrls().getMp4SdUrl(), 2);
                mPlayer.setPlayUrls(urls, 2);
                loadCourseWebPage();
                break;
        }
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected void onBackClick() {
    }

    private boolean isFullScreen;

    @Override
    public void onBackPressed() {
        // In landscape when not launched full screen, back rotates to portrait and stays; when
        // isFullScreen is true, back leaves the page. isFullScreen stays false unless startLive
        // read the extra as true.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected <T> void onDataLoaded(T currentData) {
        // On null, a toast is shown and isDataLoaded stays false, so the cover keeps showing its
        // retry toast.
        courseData = (VideoCourseBean.DataBean) currentData;

        if (courseData == null) {
            ToastUtils.showShortToast(activity, "视频课程为空");
            return;
        }

        applyCourseData();
    }

    private void applyCourseData() {
        mPlayer.setVideoTitle(courseData.getTitle());

        // Start and end times are compared as epoch seconds. With start 1000 and end 4600, now 500
        // gives LIVE_PREPARE, 2000 gives LIVE_NOW and 5000 gives PLAYBACK; now equal to start is
        // LIVE_NOW and equal to end is PLAYBACK.
        long timeNow = System.currentTimeMillis() / 1000;
        if (timeNow < courseData.getStartTime()) {
            liveStatus = LiveStatus.LIVE_PREPARE;
        } else if (timeNow < courseData.getEndTime()) {
            liveStatus = LiveStatus.LIVE_NOW;
        } else {
            liveStatus = LiveStatus.PLAYBACK;
        }

        mKnowledgePlayTitle.setText(courseData.getTitle());

        updateStatus(liveStatus);
        // Set only after updateStatus has set the player URL, so a cover click never replays an
        // unset URL.
        isDataLoaded = true;
    }

    private void startLive() {
        // Full screen shows the player, forces landscape and plays at once; otherwise the web page
        // loads and the live URL waits for a cover click.
        isFullScreen = getIntent().getBooleanExtra("fullScreen", false);
        if (isFullScreen) {
            updatePlayerVisibility(MODE_PLAYER);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mPlayer.setPlayUrl(courseData.getLiveUrls().getQcFlvUrl(), 4);
            mPlayer.replay();
        } else {
            loadCourseWebPage();
            mPlayer.setPlayUrl(courseData.getLiveUrls().getQcFlvUrl(), 1);
        }
    }

    @Override
    protected void onDataError() {
    }

    @Override
    protected void onRequestStart() {
    }

    @Override
    protected void onNetworkError() {
        ToastUtils.showShortToast(activity, "获取视频内容失败，请稍后再试");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPlayer is nulled after destroying it, so later null checks such as the one in onPause
        // skip the player.
        if (mPlayer != null) {
            mPlayer.destoryPlayer();
            mPlayer = null;
        }
        if (FloatViewState.needRestore) {
            FloatVideoController.getInstance(this).setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops only a started player, so pausing from cover mode does nothing to it.
        if (mPlayer != null && mPlayer.isStarted()) {
            mPlayer.stopPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
