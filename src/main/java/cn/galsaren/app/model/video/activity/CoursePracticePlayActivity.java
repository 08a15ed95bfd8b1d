/*
 * Shows one course video: a cover over a player, the title, a description that folds open and
 * shut, and a two-column grid of related videos. initPage finds the views, wires the player, then
 * requests the detail for the intent's id. onDataLoaded fills in the title, the play URLs and the
 * grid, and allows playback. showMode swaps the cover and the player; the cover stays up until
 * playback starts or the cover is tapped after data has arrived. While open, the page turns off a
 * showing floating video controller and turns it back on in onDestroy when
 * FloatViewState.needRestore is set.
 */
package cn.galsaren.app.model.video.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.util.ViewUtils;
import cn.galsaren.app.util.ToastUtils;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.video.VideoDetailBean;
import cn.galsaren.app.model.video.adapter.SeniorCourseAdapter;
import cn.galsaren.app.widget.MyLiveVodPlayer;
import cn.galsaren.app.widget.share.ShareDialog;
import cn.galsaren.app.widget.videoFloatView.FloatViewState;
import cn.galsaren.app.widget.videoFloatView.FloatVideoController;
import cn.sharesdk.framework.Platform;

import com.blankj.utilcode.utils.SPUtils;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;

/**
 * 高级课详情
 */

public class CoursePracticePlayActivity extends BaseActivity {
    /**
     * showMode checks only for MODE_PLAYER, so any other value, including MODE_COVER, shows the
     * cover.
     */
    private static int MODE_PLAYER = 0;
    private static int MODE_COVER = 1;
    private TextView viewedCountText;
    private SPUtils spUtils;
    private boolean isWifi;
    private ImageView coverImage;
    private RelativeLayout playerCover;
    private ImageView coverBack;
    private ImageView coverShare;
    private RecyclerView courseRecycler;
    private LinearLayout descLayout;
    private ImageView descArrow;
    private TextView descText;
    /**
     * descExpanded starts false, so the first toggle always expands; descAnimating blocks toggles
     * while the arrow is rotating.
     */
    private boolean descExpanded;
    private boolean descAnimating;
    /**
     * Both heights are recorded only on expand, so descShortHeight holds a real value before any
     * collapse uses it.
     */
    private int descShortHeight;
    private int descFullHeight;
    private MyLiveVodPlayer player;
    private LinearLayout belowContent;
    private VideoDetailBean.DataBean videoData;
    private TextView titleText;
    private TextView teacherText;
    /**
     * Set true only when onDataLoaded gets a non-null bean; until then, tapping the cover shows a
     * toast instead of playing.
     */
    private boolean dataLoaded = false;


    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_practice_play);
        // Views must be found first, because initPlayer and loadVideoDetail's result both use
        // them.
        initViews();
        initPlayer();
        loadVideoDetail();
        // If no floating view is showing, needRestore is cleared so onDestroy does not turn the
        // controller back on.
        if (FloatViewState.isShowing) {
            FloatVideoController.getInstance(this).setEnabled(false);
        } else {
            FloatViewState.needRestore = false;
        }
    }


    @Override
    protected void initData() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Wires the player host and playback listener and then initializes the player. It needs the
     * player view found by initViews.
     */
    private void initPlayer() {
        player.setPlayerHost(new MyLiveVodPlayer.PlayerHost() {
            @Override
            public int getPageType() {
                return 2;
            }

            @Override
            public String getUrl() {
                return "http://YOUR_APP_ID.vod.myqcloud.com/77.f20.flv";
            }

            @Override
            public Activity getActivity() {
                return CoursePracticePlayActivity.this;
            }

            @Override
            public void onLandscape() {
                // Landscape hides everything under the player, and portrait brings it back.
                belowContent.setVisibility(View.GONE);
            }

            @Override
            public void onPortrait() {
                belowContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBack() {
                onBackClick();
            }

            @Override
            public void onShare() {
                showShareDialog();
            }
        });

        player.setOnPlayingLinstener(new MyLiveVodPlayer.PlayingListener() {
            @Override
            public void onPlayEvent2(int event) {

            }

            @Override
            public void onPlayStarted(int event) {
                // 开始播放后去掉封面
                showMode(MODE_PLAYER);
            }

            @Override
            public void onLoading(int event) {

            }

            @Override
            public void onProgress(int event) {

            }

            @Override
            public void onPlayEnded(int event) {

            }
        });

        // Called after the host and listener are set, so both are already in place when the player
        // starts up.
        player.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the player reports it was playing, so a video still behind its cover
        // stays idle.
        if (player.isPlaying()) {
            player.livePlayer.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d(this.getClass().getSimpleName() + ".onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume: playback is paused whenever the page leaves the foreground.
        player.pause();
        Logger.d(this.getClass().getSimpleName() + ".onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(this.getClass().getSimpleName() + ".onDestroy");
        player.destroyPlayer();

        // Restores the floating controller only when initPage did not clear needRestore.
        if (FloatViewState.needRestore) {
            FloatVideoController.getInstance(this).setEnabled(true);
        }
    }

    private void initViews() {
        showLoading = true;
        descLayout = (LinearLayout) findViewById(R.id.course_practice_video_desc);
        descArrow = (ImageView) findViewById(R.id.course_practice_video_desc_arrow);
        descText = (TextView) findViewById(R.id.course_practice_video_desc_text);
        titleText = (TextView) findViewById(R.id.knowledge_play_title);
        teacherText = (TextView) findViewById(R.id.knowledge_play_teacher);
        viewedCountText = (TextView) findViewById(R.id.knowledge_play_viewed);

        courseRecycler = (RecyclerView) findViewById(R.id.course_practice_play_recycler);

        player = (MyLiveVodPlayer) findViewById(R.id.my_live_vod_player);
        coverImage = (ImageView) findViewById(R.id.vod_player_cover);
        playerCover = (RelativeLayout) findViewById(R.id.player_cover);
        coverBack = (ImageView) findViewById(R.id.cover_back);
        coverShare = (ImageView) findViewById(R.id.cover_share);
        belowContent = (LinearLayout) findViewById(R.id.below_content);

        ViewUtils.setViewWidthRatio(coverImage, 1.0f, 0.5626f);
        // Before the detail arrives there is no play URL, so a tap only shows a toast; afterwards
        // it hides the cover and resumes the player.
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dataLoaded) {
                    ToastUtils.showShortToast(CoursePracticePlayActivity.this, "播放地址没取回来哦，请稍后再试");
                } else {
                    showMode(MODE_PLAYER);
                    player.resume();
                }
            }
        });

        coverBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//回退
            }
        });

        coverShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });


        // Related videos sit two to a row.
        courseRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        // Reads the boolean "isWifi" from the preferences file also named "isWifi".
        spUtils = new SPUtils(activity, "isWifi");
        isWifi = spUtils.getBoolean("isWifi");

        // The page opens with the cover showing, not the player.
        showMode(MODE_COVER);
    }

    /**
     * 点击分享弹出对话框
     */
    private void showShareDialog() {
        // videoData is null until onDataLoaded, and the share content needs its id and title.
        if (videoData == null) {
            ToastUtils.showShortToast(this, "分享未准备好哦，请稍后再试");
        } else {
            ShareDialog shareDialog = new ShareDialog(CoursePracticePlayActivity.this);
            // Each share link is ApiUrls.videoUrl + video id + "?banner=1"; for id 12 it ends in
            // "12?banner=1".
            shareDialog.setWeiboText("炒股，还是找星辰靠谱！星辰财经视频" + ApiUrls.videoUrl + videoData.getVideoinfoId() + "?banner=1");
            shareDialog.setImageUrl("http://static.stars-finance.example/uploads/information/information/2016-12-26/XPUhf7e0iAHU_phpiMmRf4.png");
            shareDialog.setText("炒股，还是找星辰靠谱！星辰财经视频");
            shareDialog.setShareTitle(videoData.getTitle());
            shareDialog.setTitleUrl(ApiUrls.videoUrl + videoData.getVideoinfoId() + "?banner=1");
            shareDialog.setUrl(ApiUrls.videoUrl + videoData.getVideoinfoId() + "?banner=1");
            shareDialog.setShareType(Platform.SHARE_WEBPAGE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the description's id is handled; clicks on other views do nothing.
        switch (v.getId()) {
            case R.id.course_practice_video_desc:
                toggleDesc();
                break;
        }
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {
        // Shared by the host's back button and onBackPressed: the player is torn down before the
        // page closes.
        player.destroyPlayer();
        finish();
    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }

    /**
     * Collapse puts back the saved one-line height. Expand saves the current height, removes the
     * line limit, measures at the current exact width with unbounded height, and then applies that
     * full height.
     */
    private void toggleDesc() {
        if (!descAnimating) {
            if (descExpanded) {
                descText.setHeight(descShortHeight);
                descText.setMaxLines(1);
                animateDescArrow();
            } else {
                descShortHeight = descText.getHeight();
                descText.setMaxLines(Integer.MAX_VALUE);
                descText.measure(View.MeasureSpec.makeMeasureSpec(descText.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.UNSPECIFIED);
                descFullHeight = descText.getMeasuredHeight();
                descText.setHeight(descFullHeight);
                animateDescArrow();
            }
            // Flipped after animateDescArrow has read the old state, so expanding rotates -180 and
            // collapsing +180.
            descExpanded = !descExpanded;
        }
    }

    private void animateDescArrow() {
        // rotationBy is relative, so each toggle turns the arrow half a turn from where it stands;
        // the listener brackets descAnimating around the 300 ms run.
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(descArrow)
                .rotationX(0.5f).rotationY(0.5f).rotationBy(descExpanded ? 180 : -180)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        descAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        descAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        descAnimating = false;
                    }
                }).setDuration(300);
        viewPropertyAnimatorCompat.start();
    }

    @Override
    public void onBackPressed() {
        // In full screen, back returns to portrait instead of leaving the page.
        if (player.isFullScreen) {
            // 如果当前是全屏模式，切换为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            onBackClick();
        }
    }

    /**
     * 得到课程的详情数据
     */
    private void loadVideoDetail() {
        // The id comes from the "video_detail_id" extra, with 12 used when it is missing; the
        // request also sends limit=4.
        String tempUrl = ApiUrls.videosUrl + getIntent().getIntExtra("video_detail_id", 12);
        com.lzy.okgo.OkGo.get(tempUrl)
                .params("limit", 4 + "")
                .execute(new RequestCallback((Type) VideoDetailBean.DataBean.class));
    }

    @Override
    protected <T> void onDataLoaded(T datas) {
        // The bean parsed by RequestCallback comes back here as a generic value and is cast back;
        // if it is null, dataLoaded stays false.
        videoData = (VideoDetailBean.DataBean) datas;
        if (videoData != null) {
            dataLoaded = true;

            titleText.setText(videoData.getTitle());
            // 三平台播放列表
            player.setPlayUrl(videoData.getMp4SdUrl(), 2);
            // The player gets one MP4 SD URL plus a list of three in this order: HLS mobile, MP4
            // SD, HLS HD.
            player.setPlayUrls(new String[]{videoData.getHlsMobileUrl(), videoData.getMp4SdUrl(), videoData.getHlsHdUrl()}, 2);
            // The activity is passed because SeniorCourseAdapter casts its context to an Activity
            // and to this class.
            courseRecycler.setAdapter(new SeniorCourseAdapter(activity, videoData.getVideos()));

            if (player != null) {
                player.setVideoTitle(videoData.getTitle());
            }
        }
    }


    /**
     * 显示播放器模式（playMode有两个值，即PLAYER、COVER）
     * <p>
     * PLAYER : 显示播放器
     * COVER : 显示封面
     */
    private void showMode(int playMode) {
        // MODE_PLAYER shows the player and hides the cover; every other value does the reverse.
        if (playMode == MODE_PLAYER) {
            player.setVisibility(View.VISIBLE);
            playerCover.setVisibility(View.GONE);
        } else {
            playerCover.setVisibility(View.VISIBLE);
            player.setVisibility(View.GONE);
        }
    }
}
