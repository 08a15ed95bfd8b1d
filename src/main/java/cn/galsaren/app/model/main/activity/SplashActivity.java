/*
 * Shows the launch screen, starts background requests, and then opens MainActivity after a short
 * delay or after an optional opening ad. onCreate reads login and setting preferences, builds the
 * Handler, and fires requests for the ad, two QQ numbers and, for logged-out users, a visitor
 * token. Their results go to the "login" preferences and to flags that onStop only logs.
 * Navigation runs through Handler messages: 999 leaves after one second, 777 ticks the ad
 * countdown, and 666 leaves and opens the ad link. goToMain starts MainActivity and finishes, and
 * onDestroy clears pending messages so no later tick runs.
 */
package cn.galsaren.app.model.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.galsaren.app.R;
import cn.galsaren.app.base.JsonCallback;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.me.user.VisitorBean;
import cn.galsaren.app.bean.splash.SplashAdBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.receiver.PushManager;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.DeviceUtils;
import cn.galsaren.app.util.Logger;
import cn.galsaren.app.util.ToastUtils;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meituan.android.walle.WalleChannelReader;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 欢迎页面
 */
public class SplashActivity extends FragmentActivity {

    /**
     * Set in onDestroy so that an ad response arriving after the activity has finished is ignored
     * by showAd.
     */
    private boolean destroyed;
    /**
     * Request-completion flags that are set only by request callbacks and read only by the onStop
     * log line.
     */
    private boolean isFirstIn, contractQQReady, updateChecked, tokenReady;
    private boolean serviceQQReady;
    private boolean isLoggedIn;
    private boolean isPushEnabled;
    /**
     * Milliseconds before message 999 opens the main page when no ad has arrived first.
     */
    private int splashDelay = 1000;
    /**
     * 广告显示的时间
     */
    private int countdown = 3;
    /**
     * Main-thread handler that drives all navigation; it is created in initHandler before
     * initViews posts to it.
     */
    private Handler mHandler;
    /**
     * Preference stores named "login" and "setting"; they are only created when onCreate takes the
     * normal path.
     */
    private SPUtils loginPrefs, settingPrefs;
    private ImageView splashImage;
    private View adLayout;
    private ImageView adImage;
    private TextView adTimeText;
    /**
     * Banners from the ad response; only the first one is displayed and linked.
     */
    private List<SplashAdBean.DataBean.BannersBean> banners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch intent merely brings an existing task forward, the splash finishes at
        // once without layout or requests, leaving the view, handler and preference fields null,
        // which is why onDestroy checks for null.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            loginPrefs = new SPUtils(this, "login");
            settingPrefs = new SPUtils(this, "setting");
            isLoggedIn = loginPrefs.getBoolean("isLogin");
            isPushEnabled = settingPrefs.getBoolean("isPush", true);
            isFirstIn = settingPrefs.getBoolean("is_first_in", true);
            // The handler must exist before initViews, which posts message 999 and starts the ad
            // request.
            initHandler();
            initViews();
            initChannel();
            // initPush and fetchVisitorIfNeeded both depend on isLoggedIn, which is read just
            // above.
            initPush();
            fetchVisitorIfNeeded();
            loadQqNumbers();
            initExtras();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ToastUtils.showShortToast(this, "您的设备内存不足");
        finish();
    }

    private void loadQqNumbers() {
        // Two independent GET requests; each success stores the raw response body as a string in
        // the login preferences and sets its flag, and neither one holds up navigation.
        OkGo.get(ApiUrls.serviceQqUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loginPrefs.putString("serviceQQ", s);
                        serviceQQReady = true;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception error) {
                        super.onError(call, response, error);
                        // The wording of the error toast depends on whether the device currently
                        // has a connection.
                        if (NetworkUtils.isConnected(SplashActivity.this)) {
                            com.blankj.utilcode.utils.ToastUtils.showShortToast(SplashActivity.this, "牛小客开小差啦...请稍候片刻~");
                        } else {
                            com.blankj.utilcode.utils.ToastUtils.showShortToast(SplashActivity.this, "网络异常");
                        }

                    }
                });
        OkGo.get(ApiUrls.liveQqUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loginPrefs.putString("contractQQ", s);
                        contractQQReady = true;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception error) {
                        super.onError(call, response, error);
                        if (NetworkUtils.isConnected(SplashActivity.this)) {
                            com.blankj.utilcode.utils.ToastUtils.showShortToast(SplashActivity.this, "牛小客开小差啦...请稍候片刻~");
                        } else {
                            com.blankj.utilcode.utils.ToastUtils.showShortToast(SplashActivity.this, "网络异常");
                        }

                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records which startup requests had succeeded by the time the splash stopped, along with
        // channel and device details.
        Logger.logInfo("splash请求网络是否成功返回--->>>" +
                "获取小秘书qq：" + serviceQQReady +
                ", 获取老师助理qq：" + contractQQReady +
                ", 获取token:" + tokenReady +
                ", 获取版本更新：" + updateChecked);
        Logger.logInfo("splash获取用户手机信息--->>>" +
                ", 当前app下载渠道：" + DeviceUtils.getMetaDataString(this, "BaiduMobAd_CHANNEL") +
                ", walle当前app下载渠道：" + WalleChannelReader.getChannel(this) +
                ", 当前app包名：" + getPackageName() +
                ", 当前app编译的时间：" + getString(R.string.build_time) +
                ", 当前系统语言：" + DeviceUtils.getLanguage2() +
                ", 当前手机系统版本：" + DeviceUtils.getOsVersion() +
                ", 当前手机系统版本：" + DeviceUtils.getSdkVersion() +
                ", 当前手机系统版本：" + DeviceUtils.getScreenInfo(this) +
                ", 当前手机型号:" + DeviceUtils.getModel() +
                ", 当前手机厂商：" + DeviceUtils.getBrand()
        );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Cancels OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        // adImage is assigned only in showAd, so it is null when no ad was shown.
        if (adImage != null) {
            Glide.clear(adImage);
            Glide.get(this).clearMemory();
        }
        if (mHandler != null) {
            // Dropping every pending 999, 777 and 666 message keeps the countdown from calling
            // goToMain again after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 初始化相关控件
     * 判断是否是第一次启动设置第一次启动状态为非第一次，过1秒后进入主页面
     */
    private void initViews() {
        splashImage = (ImageView) findViewById(R.id.spalsh_image);
        adLayout = findViewById(R.id.splash_ad);
        // Both branches show the splash image, schedule 999 after splashDelay and request the ad;
        // only the first launch also clears the is_first_in flag.
        if (isFirstIn) {
            settingPrefs.putBoolean("is_first_in", false);
            splashImage.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(999, splashDelay);
            loadAd();
        } else {
            splashImage.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(999, splashDelay);
            loadAd();
        }
    }

    /**
     * 获取广告
     */
    private void loadAd() {
        // The response is parsed into SplashAdBean.DataBean; there is no onError override here, so
        // on failure the pending 999 message still opens the main page.
        OkGo.get(ApiUrls.bannersAppOpenUrl)
                .execute(new JsonCallback<SplashAdBean.DataBean>(SplashAdBean.DataBean.class) {
                    @Override
                    public void onSuccess(SplashAdBean.DataBean dataBean, Call call, Response response) {
                        showAd(dataBean);

                    }
                });
    }

    /**
     * 显示广告
     */
    private void showAd(SplashAdBean.DataBean dataBean) {
        // If the one-second timer has already opened the main page, the activity is finishing and
        // the ad is dropped.
        if (destroyed) {
            return;
        }
        // A null body, a totalNumber below 1 or missing banners leave the 999 timer untouched, so
        // the main page opens after splashDelay.
        if (dataBean != null) {
            if (dataBean.getTotalNumber() < 1) {
                return;
            }
            if (dataBean.getBanners() == null) {
                return;
            }
            // From here on, the ad replaces the one-second timer, and navigation waits for the
            // countdown or a tap.
            mHandler.removeMessages(999);
            banners = dataBean.getBanners();
            View gotoMainButton = findViewById(R.id.goto_main);
            gotoMainButton.setVisibility(View.VISIBLE);
            // The goto_main view sends 666, which opens the main page and then the ad link rather
            // than only skipping.
            gotoMainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHandler.removeMessages(777);
                    mHandler.sendEmptyMessage(666);
                }
            });
            adLayout.setVisibility(View.VISIBLE);
            adImage = (ImageView) adLayout.findViewById(R.id.splash_ad_img);
            adTimeText = (TextView) adLayout.findViewById(R.id.splash_ad_time);
            adTimeText.setVisibility(View.VISIBLE);
            adTimeText.setText(countdown + " 跳过");
            // Tapping the countdown text skips the ad: it stops the ticks and sends 999.
            adTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHandler.removeMessages(777);
                    mHandler.sendEmptyMessage(999);
                }
            });


            Logger.logInfo("splash_ad_img_url : " + banners.get(0).getBannerImgUrl());
            // Loads with the application context; onDestroy clears the Glide request on adImage.
            Glide.with(MyApplication.appContext)
                    .load(banners.get(0).getBannerImgUrl())
                    .crossFade(1000)
                    .into(adImage);
            // The first tick runs immediately; with countdown 3, the ticks show 3, 2 and 1 one
            // second apart, and the third tick calls goToMain about two seconds after the ad
            // appears.
            mHandler.sendEmptyMessage(777);
        }
    }

    /**
     * 初始化百度统计
     */
    private void initChannel() {
        com.baidu.mobstat.StatService.start(this);
        String channel = WalleChannelReader.getChannel(this);
        // An empty walle channel falls back to the fixed value qh360, and the log line notes when
        // that fallback was used.
        if (TextUtils.isEmpty(channel)) {
            channel = "qh360";
        }
        Log.e("splash", "美团walle打包渠道：" + channel + (channel.equals("qh360") ? "(未使用walle打包，默认qh360)" : ""));

        com.baidu.mobstat.StatService.setDebugOn(false);
        com.baidu.mobstat.StatService.setAppChannel(this, channel, true);
    }

    /**
     * 初始化推送
     */
    private void initPush() {
        // Logged-in users get their uid as the push alias, while all logged-out devices share the
        // fixed alias AA.
        if (isLoggedIn) {
            int uid = loginPrefs.getInt("uid");
            Logger.logError("jpushUid_uid = " + uid + ", RegistrationID = " + JPushInterface.getRegistrationID(this));
            PushManager.getInstance().setAlias(String.valueOf(uid));
        } else {
            PushManager.getInstance().setAlias("AA");
        }
    }

    /**
     * 如果没有登录，那就自动获取游客信息
     */
    private void fetchVisitorIfNeeded() {
        if (!isLoggedIn) {
            fetchVisitorToken();
        }
    }

    /**
     * 获取用户token
     */
    private void fetchVisitorToken() {
        // Sends the previously stored visitor token, which may be absent on first launch; the
        // server's reply replaces it.
        final String oldToken = loginPrefs.getString("accessTokenVisitor");
        OkGo.post(ApiUrls.authTokenUrl).params("accessToken", oldToken)
                .execute(new com.lzy.okgo.callback.AbsCallback() {

                    @Override
                    public Object convertSuccess(Response response) throws IOException {
                        return parseVisitor(response);
                    }

                    @Override
                    public void onSuccess(Object result, Call call, Response response) {
                        onVisitorLoaded((VisitorBean) result, call, response);
                    }

                    public VisitorBean parseVisitor(Response response) throws IOException {
                        // The response body can be read as a string only once, and it is read
                        // here.
                        return JsonParser.fromJson(response.body().string(), VisitorBean.class);
                    }

                    public void onVisitorLoaded(VisitorBean visitorBean, Call call, Response response) {
                        // Stores the new token and screen name and marks tokenReady for the onStop
                        // log.
                        loginPrefs.putString("accessTokenVisitor", visitorBean.getData().getAccessToken());
                        loginPrefs.putString("screenName", visitorBean.getData().getScreenName());
                        tokenReady = true;
                    }
                });
    }

    private void initHandler() {
        // 999: 进入主页面, 777: 广告倒计时, 666: 点击广告
        mHandler = new Handler(msg -> {
            switch (msg.what) {
                case 999:
                    goToMain();
                    break;
                case 777:
                    // At countdown 1 the page opens, yet the tick still updates the text,
                    // decrements and reschedules; onDestroy removes that pending tick.
                    if (countdown == 1) {
                        goToMain();
                    }
                    adTimeText.setText(countdown + " 跳过");
                    countdown--;
                    mHandler.sendEmptyMessageDelayed(777, 1000);
                    break;
                case 666:
                    goToMain();
                    // The link opens after MainActivity has been started, so the web page is
                    // launched last.
                    openAdLink();
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // here.
            return false;
        });
    }

    private void openAdLink() {

        // Opens only when a first banner exists with a non-empty link; a missing title becomes an
        // empty string.
        if (banners != null && banners.get(0) != null && !TextUtils.isEmpty(banners.get(0).getLinkUrl())) {
            SplashAdBean.DataBean.BannersBean banner = banners.get(0);
            WebViewActivity.start(this, TextUtils.isEmpty(banner.getTitle()) ? "" : banner.getTitle(), banner.getLinkUrl(), true);
        }

    }

    private void initExtras() {
    }

    public void goToMain() {
        if (mHandler != null) {
            // Removing 999 keeps the one-second timer from starting MainActivity a second time
            // when the countdown or a tap got here first.
            mHandler.removeMessages(999);
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
