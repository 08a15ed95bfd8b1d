/*
 * Shows one stock's detail page: a web page for the recommendation and, when the launching bean
 * says it has video, a video player with a tappable cover. initPage reads the login cache and the
 * "targetId" extra, wires the views, and then loadStockDetail picks the page URL from the
 * "mRecommendBean" extra or falls back to targetId. In parallel, an activation request checks the
 * stored token, and a failing code clears the login state and sends the user to LoginActivity. The
 * video path sets videoAttached and may disable the floating video controller, which onDestroy
 * re-enables.
 */
package cn.galsaren.app.model.product.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.product.GoToActBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.receiver.PushManager;
import cn.galsaren.app.util.ToastUtils;
import cn.galsaren.app.util.ViewUtils;
import cn.galsaren.app.widget.MyLittePlayer;
import cn.galsaren.app.widget.videoFloatView.FloatVideoController;
import cn.galsaren.app.widget.videoFloatView.FloatViewState;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股详情页
 */
public class StockDetailActivity extends BaseActivity {

    private TextView stockNameView, stockCodeView;
    private WebView webView;
    private WebSettings webSettings;
    /**
     * Preferences file "login"; its "accessTokenVip" entry authorizes both the activation check
     * and the web page URL.
     */
    private com.blankj.utilcode.utils.SPUtils loginCache;
    /**
     * Id from the "targetId" extra, or -1 when absent; used only when no recommendation bean was
     * passed.
     */
    private int targetId;
    private int videoUrlType;
    /**
     * Play URLs handed to the player; the host's getUrl reads index 1, so a video bean must carry
     * at least two entries.
     */
    private String[] stockVideoUrls;
    private MyLittePlayer livePlayer;
    private ImageView coverImage, coverBack, coverShare;
    private RelativeLayout playerCover;
    /**
     * Set only by showVideo, so onDestroy touches the floating video controller only on pages that
     * showed video.
     */
    private boolean videoAttached = false;
    private String videoUrl;
    /**
     * Tab values for switchPlayerVisibility; any value other than PLAYER_TAB shows the cover
     * instead of the player.
     */
    private static int PLAYER_TAB = 0;
    private static int WEB_TAB = 1;

    @Override
    protected void initPage(Bundle savedInstanceState) {

        // The layout must be set before initViews, because every findViewById below depends on it.
        setContentView(R.layout.stock_activity_datail);

        loginCache = new com.blankj.utilcode.utils.SPUtils(this, "login");
        // Read before loadStockDetail, which falls back to this id when the intent has no bean.
        targetId = getIntent().getIntExtra("targetId", -1);
        initViews();
        loadStockDetail();
    }

    @Override
    protected void initData() {
        // rootLayout comes from BaseActivity and is hidden here for this page.
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {

    }

    @Override
    protected <T> void onDataLoaded(T data) {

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
     * Puts the bean under "mRecommendBean", the key loadStockDetail reads. This starter never sets
     * "targetId", so the bean branch is the one taken.
     */
    public static void start(Context context, GoToActBean mRecommendBean) {
        Intent intent = new Intent();
        intent.putExtra("mRecommendBean", mRecommendBean);
        intent.setClass(context, StockDetailActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        RelativeLayout backArrowLayout = (RelativeLayout) findViewById(R.id.left_back_arrow);
        TextView titleView = (TextView) findViewById(R.id.tv_course_title);
        TextView continueView = (TextView) findViewById(R.id.tv_course_continue);
        LinearLayout aboutLayout = (LinearLayout) findViewById(R.id.ll_course_about);

        backArrowLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        continueView.setVisibility(View.GONE);
        aboutLayout.setVisibility(View.VISIBLE);


        stockNameView = (TextView) findViewById(R.id.tv_stock_name);
        stockCodeView = (TextView) findViewById(R.id.tv_stock_code);
        webView = (WebView) findViewById(R.id.wv_h5_detail);
        // Must run before loadStockDetail, so the first loadUrl already goes through the clients
        // and settings configured there.
        initWebView();

        backArrowLayout.setOnClickListener(StockDetailClickListener.create(this));

    }

    void onBackArrowClick(View view) {
        finish();
    }

    /**
     * Binds the cover shown over the player. It runs before initPlayer, so livePlayer is still
     * null at bind time, but it is set by the time a click arrives.
     */
    private void initPlayerCover() {
        coverImage = (ImageView) findViewById(R.id.vod_player_cover);
        playerCover = (RelativeLayout) findViewById(R.id.player_cover);
        coverBack = (ImageView) findViewById(R.id.cover_back);
        coverShare = (ImageView) findViewById(R.id.cover_share);
        coverShare.setVisibility(View.GONE);
        // Keeps the cover at about a 16:9 height-to-width ratio of its width.
        ViewUtils.setViewWidthRatio(coverImage, 1.0f, 0.5626f);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the cover and reveals the player before replaying, so playback is not
                // hidden behind the cover.
                switchPlayerVisibility(PLAYER_TAB);
                livePlayer.replay(); // 重新播放
            }
        });

        coverBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        coverShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareStock();// 分享股票
            }
        });

    }

    private void shareStock() {
        ToastUtils.showShortToast(this, "");
    }

    /**
     * Shows either the player or its cover, never both; both views must be bound first, so it
     * works only after showVideo.
     */
    private void switchPlayerVisibility(int tab) {
        if (tab == PLAYER_TAB) {
            livePlayer.setVisibility(View.VISIBLE);
            playerCover.setVisibility(View.GONE);
        } else {
            playerCover.setVisibility(View.VISIBLE);
            livePlayer.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        final View stockContent = findViewById(R.id.stock_content);
        livePlayer = (MyLittePlayer) findViewById(R.id.galsaren_live_player);
        // The host callbacks let the player fetch its URL and page type from this activity and
        // toggle the page content when fullscreen starts or ends.
        livePlayer.setHost(new MyLittePlayer.HostActivityApi() {

            @Override
            public Activity getActivity() {
                return StockDetailActivity.this;
            }

            @Override
            public String getUrl() {
                return stockVideoUrls[1];
            }

            @Override
            public int getPageType() {
                return videoUrlType;
            }

            @Override
            public void onExitFullscreen() {
                // stockContent is hidden in fullscreen so that only the player fills the screen,
                // and shown again on exit.
                stockContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnterFullscreen() {
                stockContent.setVisibility(View.GONE);
            }

            @Override
            public void onBackClicked() {
                StockDetailActivity.this.onBackPressed();
            }

            @Override
            public void onShareClicked() {
            }
        });

        livePlayer.setShareEnabled(false);
        // The player is initialized before its URLs are set; setPlayUrls receives the same array
        // and type that the host callbacks return.
        livePlayer.init();
        livePlayer.setPlayUrls(stockVideoUrls, videoUrlType);

    }


    private void initWebView() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF -8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setHapticFeedbackEnabled(false);

        // Mixed-content modes exist only from API 21 (Lollipop), so older devices keep their
        // default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so a page with a certificate problem is not
                // displayed.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this same WebView and returns true, so navigation stays
                // in the page instead of opening an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The shared loading view stays visible until progress reports exactly 100.
                if (newProgress == 100) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setOnKeyListener(StockDetailKeyListener.create(this));

    }

    /**
     * Handles a back key-down by stepping back through the web history, returning true so the
     * activity does not also go back. With no history, or for any other key or action, it returns
     * false and the normal back handling runs.
     */
    final boolean onWebKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { // 表示按返回键
                // 时的操作
                webView.goBack(); // 后退
                return true; // 已处理
            }
        }
        return false;
    }

    private void loadStockDetail() {
        // The token is read once and used both as the activation-check header and as the page's
        // query parameter.
        String accessTokenVip = loginCache.getString("accessTokenVip");
        //判断是否已经在别处登录；
        com.lzy.okgo.OkGo.get(ApiUrls.userActivationUrl)
                .headers("accessToken", accessTokenVip)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleLoginResult(s);
                    }
                });
        GoToActBean mRecommendBean = getIntent().getParcelableExtra("mRecommendBean");
        if (mRecommendBean != null) {
            stockCodeView.setVisibility(View.VISIBLE);
            stockNameView.setText(mRecommendBean.getStockName());
            stockCodeView.setText(mRecommendBean.getStockCode());
            // The URL is built as recommendAppUrl + recommendId + "?accessToken=" + token; for
            // example, with recommendId 42 the path ends in "42?accessToken=" followed by the
            // token.
            webView.loadUrl(ApiUrls.recommendAppUrl + mRecommendBean.getRecommendId() + "?accessToken=" + accessTokenVip);
            // The printed URL leaves out the token query.
            System.out.println(ApiUrls.recommendAppUrl + mRecommendBean.getRecommendId());
            // Video fields must be set before showVideo, because initPlayer hands them to the
            // player straight away.
            if (mRecommendBean.isHasVideo()) {
                stockVideoUrls = mRecommendBean.getStockVideoUrls();
                videoUrlType = mRecommendBean.getVideoUrlType();
                showVideo(mRecommendBean);
            } else {
                videoUrl = "";
            }
        } else {
            // Fallback when no bean was passed: uses targetId (which may be -1), clears the name
            // and hides the code view.
            webView.loadUrl(ApiUrls.recommendAppUrl + targetId + "?accessToken=" + accessTokenVip);
            stockNameView.setText("");
            stockCodeView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the main layout, inflates the video stub, then builds the cover and the player in that
     * order. If a floating video is showing, it is disabled for this page. Otherwise needRestore
     * is cleared, so onDestroy will not turn a floating video on.
     */
    private void showVideo(final GoToActBean mRecommendBean) {
        videoAttached = true;
        ViewStub videoContainer = (ViewStub) findViewById(R.id.video_container);
        View rlMain = findViewById(R.id.rl_main);
        rlMain.setVisibility(View.GONE);///隐藏掉
        videoContainer.setVisibility(View.VISIBLE);
        initPlayerCover();
        initPlayer();
        if (livePlayer != null) {
            livePlayer.setVideoTitle(mRecommendBean.getVideoTitle());
        }
        if (FloatViewState.isShowing) {
            FloatVideoController.getInstance(this).setEnabled(false);
        } else {
            FloatViewState.needRestore = false;
        }

    }

    /**
     * optInt defaults to 0, so a response without "code" never matches 30000. Malformed JSON is
     * only logged, and the user stays on the page.
     */
    private void handleLoginResult(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.optInt("code", 0);
            if (code == 30000) {
                // Clears the stored login flag, token and expiry before opening the login screen,
                // so the next read of the cache sees a logged-out user.
                loginCache.putBoolean("isLogin", false);
                loginCache.putString("accessTokenVip", "");
                loginCache.putString("expireDate", "");
                PushManager.getInstance();
                PushManager.setAlias("AA");
                Intent intent = new Intent(this, LoginActivity.class);
                // LoginActivity gets isNeedBack=false, and this page finishes, so the stale page
                // is not left on the back stack.
                intent.putExtra("isNeedBack", false);
                startActivity(intent);
                com.blankj.utilcode.utils.ToastUtils.showShortToast(this, "");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (livePlayer != null) {
            livePlayer.destoryPlayer();
        }
        // Flag is reset first; the floating controller is re-enabled only when showVideo found it
        // showing and left needRestore set.
        if (videoAttached) {
            videoAttached = false;
            if (FloatViewState.needRestore) {
                FloatVideoController.getInstance(this).setEnabled(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape (player fullscreen), back only rotates to portrait; the page is left only
        // on a back press in portrait, which also destroys the player.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
            if (livePlayer != null) {
                livePlayer.destoryPlayer();
            }
            finish();
        }
    }
}
