/*
 * The "me" screen shows a logged-in or visitor profile in a header with an animated wave
 * background. It routes taps to the orders, messages, password, settings, about, share and coupon
 * pages. Its state lives in the "login" preferences file read through spUtils. isLogin chooses the
 * user or visitor flow on every onResume, and the access tokens and screen name are read and
 * written there. onResume starts the wave and sends one profile request, onDataLoaded applies the
 * reply by its type, and onPause stops the wave. Pages that need a login show a dialog instead of
 * opening when the user is logged out.
 */
package cn.galsaren.app.model.me.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.me.user.UserBean;
import cn.galsaren.app.bean.me.user.VisitorBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.model.me.activity.order.ProductOrderActivity;
import cn.galsaren.app.third.util.ImmersiveUtils;
import cn.galsaren.app.util.ContactUtils;
import cn.galsaren.app.util.MedalIcons;
import cn.galsaren.app.widget.CircleImageView;
import cn.galsaren.app.widget.HeaderWaveView;
import cn.galsaren.app.widget.WaveAnimator;
import cn.galsaren.app.widget.share.ShareManager;
import cn.galsaren.app.widget.share.ShareSender;

import com.bumptech.glide.Glide;

public class MyActivity extends BaseActivity {

    private RelativeLayout orderLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout passwordLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout backLayout;
    /**
     * The coupon banner is shown only for a logged-in user whose isShowYouHui preference is true.
     */
    private LinearLayout youHuiBanner;

    private CircleImageView headImage;
    private TextView infoOrLoginText;
    private TextView screenNameText;
    private ImageView vipImage;

    private TextView shareWeiboView;
    private TextView shareQqView;
    private TextView shareWechatView;
    private TextView shareMomentView;

    private WaveAnimator waveAnimator;
    /**
     * Kept as a field so the dialog's button handlers can dismiss it. Each showLoginDialog call
     * replaces it with a new dialog.
     */
    private Dialog loginDialog;

    /**
     * Created on the "login" preferences file in onCreate. Every login check and token read in
     * this class goes through it.
     */
    private com.blankj.utilcode.utils.SPUtils spUtils;

    /**
     * Set only when a user profile reply arrives and null until then, so intents built earlier
     * carry a null user extra.
     */
    private UserBean.DataBean userBean;
    /**
     * Set from the visitor reply. Only its screen name and access token are used.
     */
    private VisitorBean.DataBean visitorBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        ImmersiveUtils.setTranslucent(this);
        ImmersiveUtils.setStatusBarColor(this, R.color.bule_57);

        spUtils = new com.blankj.utilcode.utils.SPUtils(this, "login");

        // This order is required. setClickListeners sets listeners on the views found by
        // initViews, and reversing the two calls gives a NullPointerException.
        initViews();
        setClickListeners();
    }

    private void initViews() {
        headImage = (CircleImageView) findViewById(R.id.civ_me_head);
        infoOrLoginText = (TextView) findViewById(R.id.tv_me_info_or_login);
        screenNameText = (TextView) findViewById(R.id.tv_me_screen_name);
        vipImage = (ImageView) findViewById(R.id.iv_me_vip);

        orderLayout = (RelativeLayout) findViewById(R.id.rl_me_order);
        messageLayout = (RelativeLayout) findViewById(R.id.rl_me_message);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_me_setting);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_me_about_us);
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_setting_password);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back_me);

        shareWeiboView = (TextView) findViewById(R.id.tv_share_weibo);
        shareQqView = (TextView) findViewById(R.id.tv_share_qq);
        shareWechatView = (TextView) findViewById(R.id.tv_share_wechat);
        shareMomentView = (TextView) findViewById(R.id.tv_share_moment);

        youHuiBanner = (LinearLayout) findViewById(R.id.banner_you_hui);

        // Creates waveAnimator here, before onResume calls start on it.
        initWaveView();
    }

    private void setClickListeners() {
        // Each listener object is built by a factory class that receives this activity.
        orderLayout.setOnClickListener(MyActivityOrderClickForwarder.create(this));
        messageLayout.setOnClickListener(MyActivityMessageClickForwarder.create(this));
        passwordLayout.setOnClickListener(MyActivityPasswordClickForwarder.create(this));
        settingLayout.setOnClickListener(MyActivityClickHandler1.create(this));
        aboutUsLayout.setOnClickListener(MyActivityClickHandler2.create(this));
        backLayout.setOnClickListener(MyActivityClickHandler3.create(this));
        infoOrLoginText.setOnClickListener(MyActivityClickHandler4.create(this));
        headImage.setOnClickListener(MyActivityClickHandler5.create(this));

        shareWeiboView.setOnClickListener(MyActivityShareWeiboClickForwarder.create(this));
        shareQqView.setOnClickListener(MyActivityShareQqClickForwarder.create(this));
        shareWechatView.setOnClickListener(MyActivityShareWechatClickForwarder.create(this));
        shareMomentView.setOnClickListener(MyActivityShareMomentClickForwarder.create(this));
        youHuiBanner.setOnClickListener(MyActivityYouHuiClickForwarder.create(this));
    }

    void onOrderClick(View view) {
        // false means no user extra is attached. The order page opens only when isLogin is true,
        // and otherwise the login dialog appears.
        startPageOrLogin(ProductOrderActivity.class, false);
    }

    void onMessageClick(View view) {
        startPage(MyMessageActivity.class);
    }

    void onPasswordClick(View view) {
        // The same login gate as orders applies: a logged-out user gets the dialog instead of the
        // password page.
        startPageOrLogin(ChangePasswordActivity.class, false);
    }

    void onSettingClick(View view) {
        startPage(SettingActivity.class);
    }

    void onAboutUsClick(View view) {
        startPage(AboutUsH5Activity.class);
    }

    void onBackClick(View view) {
        finish();
    }

    void onLoginClick(View view) {
        openLoginOrInfo();
    }

    void onInfoClick(View view) {
        openLoginOrInfo();
    }

    void onShareWeiboClick(View view) {
        ShareSender.create(activity).share(ShareManager.PlatformType.SinaWeibo);
    }

    void onShareQqClick(View view) {
        ShareSender.create(activity).share(ShareManager.PlatformType.QQ);
    }

    void onShareWechatClick(View view) {
        // These two share targets are silently skipped when ContactUtils.isWeChatInstalled returns
        // false. The other two share without a check.
        if(ContactUtils.isWeChatInstalled(activity)) {
            ShareSender.create(activity).share(ShareManager.PlatformType.Wechat);
        }
    }

    void onShareMomentClick(View view) {
        if(ContactUtils.isWeChatInstalled(activity)) {
            ShareSender.create(activity).share(ShareManager.PlatformType.WechatMoments);
        }
    }

    void onYouHuiClick(View view) {
        // The VIP token goes into the query string. A stored token abc gives yhjAppUrl +
        // "?accessToken=abc", which opens in WebViewActivity titled 我的专属优惠券 ("my exclusive
        // coupons").
        String accessToken = spUtils.getString("accessTokenVip");
        WebViewActivity.start(activity, "我的专属优惠券", ApiUrls.yhjAppUrl + "?accessToken=" + accessToken, true);
    }

    private void openLoginOrInfo() {
        // A logged-out user goes straight to LoginActivity with isNeedBack set. A logged-in user
        // gets MyInfoActivity with the current userBean, which is null if the profile reply has
        // not arrived yet.
        if (!spUtils.getBoolean("isLogin")) {
            Intent intent = new Intent(MyActivity.this, LoginActivity.class);
            intent.putExtra("isNeedBack", true);
            startActivity(intent);
        }  else {
            Intent intent = new Intent(activity, MyInfoActivity.class);
            intent.putExtra("mUserBean", userBean);
            startActivity(intent);
        }
    }

    private void startPage(Class activity) {
        Intent intent = new Intent(MyActivity.this, activity);
        startActivity(intent);
    }

    private void startPageOrLogin(Class activity, boolean isSendUserBean) {
        // Unlike openLoginOrInfo, a logged-out user here gets the in-page dialog instead of
        // LoginActivity.
        if (!spUtils.getBoolean("isLogin")) {
            showLoginDialog();
        } else {
            Intent intent = new Intent(MyActivity.this, activity);
            if(isSendUserBean) {
                intent.putExtra("mUserBean", userBean);
            }
            startActivity(intent);
        }
    }

    private void showLoginDialog() {
        // Inflates against a throwaway LinearLayout parent with attachToRoot false, so the root's
        // layout params are resolved without attaching it anywhere.
        final LinearLayout rootView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_me_fragment, new LinearLayout(activity), false);

        loginDialog = new Dialog(activity, R.style.MyDialog);
        Window window = loginDialog.getWindow();
        // getWindow can return null, and the window type and content view are set only when it
        // does not.
        if(window != null) {
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                loginDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            loginDialog.getWindow().setContentView(rootView);
        }
        loginDialog.show();

        // The buttons are looked up after show, searching the tree held in rootView.
        ImageView contactImg = (ImageView) rootView.findViewById(R.id.iv_contact_secretary);
        contactImg.setOnClickListener(MyActivityDialogContactClickForwarder.create(this));

        ImageView loginImg = (ImageView) rootView.findViewById(R.id.iv_login);
        loginImg.setOnClickListener(MyActivityDialogLoginClickForwarder.create(this));

        ImageView closeImg = (ImageView) rootView.findViewById(R.id.iv_forget_password_close);
        // The close button only dismisses. The contact button dismisses after its action, and the
        // login button dismisses before starting LoginActivity.
        closeImg.setOnClickListener(view -> loginDialog.dismiss());
    }

    void onDialogContactClick(View view) {
        ContactUtils.openServiceQq(activity);
        loginDialog.dismiss();
    }

    void onDialogLoginClick(View view) {
        loginDialog.dismiss();
        Intent intent = new Intent(MyActivity.this, LoginActivity.class);
        // Uses the same isNeedBack extra as the logged-out branch of openLoginOrInfo.
        intent.putExtra("isNeedBack", true);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with waveAnimator.stop in onPause, so the animation runs only while the screen is
        // in the foreground.
        waveAnimator.start();

        // Without a network, only a toast (请检查网络连接, "check the network connection") is shown and
        // errorLayout is hidden. No request is sent, and the header keeps what it showed before.
        if(!com.blankj.utilcode.utils.NetworkUtils.isAvailable(activity)) {
            com.blankj.utilcode.utils.ToastUtils.showShortToast(activity, "请检查网络连接");
            errorLayout.setVisibility(View.GONE);
        } else {
            // Runs on every resume, so a login or logout made on another screen shows up when the
            // user returns here.
            if(spUtils.getBoolean("isLogin")) {
                infoOrLoginText.setText("详细资料");
                loadVipUser();
                updateYouHuiVisibility();
            } else {
                youHuiBanner.setVisibility(View.GONE);
                // The logged-out state resets the header to the default avatar, the 登录 ("log in")
                // label and no VIP badge, and the visitor request then fills in the screen name.
                headImage.setImageResource(R.mipmap._touxiang1);
                infoOrLoginText.setText("登录");
                vipImage.setVisibility(View.GONE);

                loadVisitor();
            }
        }
    }

    /**
     * 优惠券Banner开关
     */
    private void updateYouHuiVisibility() {
        boolean isShowYouHui = spUtils.getBoolean("isShowYouHui");

        if(isShowYouHui) {
            youHuiBanner.setVisibility(View.VISIBLE);
        } else {
            youHuiBanner.setVisibility(View.GONE);
        }
    }

    private void loadVipUser() {
        // Sends a GET to userProfileUrl with the VIP token in the accessToken header and a 20000
        // ms read timeout. RequestCallback is given UserBean.DataBean as the type to build.
        String accessToken = spUtils.getString("accessTokenVip");

        com.lzy.okgo.OkGo.get(ApiUrls.userProfileUrl)
                .readTimeOut(20000L)
                .headers("accessToken", accessToken)
                .execute(new RequestCallback(UserBean.DataBean.class, this));
    }

    private void loadVisitor() {
        // Posts the stored visitor token to authTokenUrl. onDataLoaded writes the returned token
        // back to accessTokenVisitor, so the next resume sends the newest one.
        String accessToken = spUtils.getString("accessTokenVisitor");

        com.lzy.okgo.OkGo.post(ApiUrls.authTokenUrl)
                .readTimeOut(20000L)
                .headers("accessToken", accessToken)
                .execute(new RequestCallback(VisitorBean.DataBean.class, activity));
    }

    @Override
    protected <T> void onDataLoaded(T obj) {
        // The two instanceof checks match the two request types and are independent. Any other
        // object is ignored.
        if(obj instanceof UserBean.DataBean) {
            UserBean.DataBean user = (UserBean.DataBean) obj;
            userBean = user;

            String screenName = userBean.getScreenName();
            screenNameText.setText(screenName);

            vipImage.setVisibility(View.VISIBLE);
            MedalIcons.setMedalImage(vipImage, userBean.getLevel());

            // Both branches store the screen name, so the last loaded name, user or visitor, is
            // the one kept in preferences.
            spUtils.putString("screenName", screenName);

            // Glide is bound to the application context, not this activity. The memory cache is
            // used and all image variants go to the disk cache, and a failed load shows the
            // logged-in default avatar.
            Glide.with(MyApplication.appContext)
                    .load(userBean.getProfileImgMobile())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .error(R.mipmap._touxiangdenglu)
                    .crossFade(1000)
                    .into(headImage);
        }

        if(obj instanceof VisitorBean.DataBean) {
            visitorBean = (VisitorBean.DataBean) obj;

            screenNameText.setText(visitorBean.getScreenName());
            spUtils.putString("accessTokenVisitor", visitorBean.getAccessToken());
            spUtils.putString("screenName", visitorBean.getScreenName());
        }
    }

    /**
     * 初始化顶部水波
     */
    private void initWaveView() {
        HeaderWaveView headerWaveView = (HeaderWaveView) findViewById(R.id.hwv_me_bg);
        ImageView imgNone = (ImageView) findViewById(R.id.iv_me_bg_none);

        // The first color is #RRGGBB and the second #AARRGGBB with alpha 0x80, about half opaque.
        // imgNone is handed to the animator as well.
        waveAnimator = new WaveAnimator(headerWaveView
                , Color.parseColor("#78B3EC")
                , Color.parseColor("#804b8ccb")
                , imgNone);
    }

    @Override
    protected void onPause() {
        super.onPause();
        waveAnimator.stop();
    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {

    }

    @Override
    protected void onNetworkError() {
        // On a network error the content stays visible with errorLayout hidden, and only a 网络异常
        // ("network error") toast reports it.
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
    }
}
