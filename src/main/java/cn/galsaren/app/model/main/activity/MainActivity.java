/*
 * Runs the app's four-tab main screen: a bottom bar of four tabs switches among four fragments
 * held in the fragments list, and a title bar whose views change with the page. onCreate runs
 * setup in a fixed order: push and EventBus registration, the network check and receiver, tabs,
 * the floating video controller, views and fragments, the first-run dialog, the update check, and
 * background service and job scheduling. Every page change goes through switchPage, which is
 * reached from tab clicks, the title back button, onNewIntent extras, EventBus IntPair events and
 * the back key. switchPage stores the page in preferences, restyles the tabs, swaps fragments with
 * hide and show, and rewrites the title bar. The "login" preferences decide whether the title bar
 * shows a login prompt or fetches the user's profile over the network.
 */
package cn.galsaren.app.model.main.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.galsaren.app.R;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.util.Logger;
import cn.galsaren.app.util.SessionUtils;
import cn.galsaren.app.util.ViewUtils;
import cn.galsaren.app.util.MedalIcons;
import cn.galsaren.app.util.ToastUtils;
import cn.galsaren.app.util.UpdateManager;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.me.user.UserBean;
import cn.galsaren.app.bean.me.user.VisitorBean;
import cn.galsaren.app.model.info.fragment.TotalInfoFragment;
import cn.galsaren.app.model.live.home.LiveHomeFragment;
import cn.galsaren.app.model.main.b.GuestDialog;
import cn.galsaren.app.model.main.c.IntPair;
import cn.galsaren.app.model.main.d.GalsarenFragment;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.model.me.activity.my.MyActivity;
import cn.galsaren.app.model.me.activity.my.MyMessageActivity;
import cn.galsaren.app.model.product.activation.VipProductFragment;
import cn.galsaren.app.receiver.MyReceiver;
import cn.galsaren.app.receiver.PushManager;
import cn.galsaren.app.service.GrayService;
import cn.galsaren.app.service.KeepAliveJobService;
import cn.galsaren.app.service.LiveBaseService;
import cn.galsaren.app.third.util.ImmersiveUtils;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.third.util.VersionUtils;
import cn.galsaren.app.widget.videoFloatView.FloatVideoController;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.utils.SPUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the click listener for the four bottom tabs. It also receives EasyPermissions results
 * for the storage permission requested before an update download.
 */
public class MainActivity extends FragmentActivity implements OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Assigned in onCreate. Because it is public and static, it refers to the most recently
     * created instance.
     */
    public static MainActivity instance = null;
    /**
     * Index of the page shown, 0 to 3. It starts at 0 because initFragments adds fragment 0
     * directly, so a first switchPage(0) does nothing.
     */
    private int currentPage = 0;
    /**
     * onClick sets this before calling switchPage, and switchPage sets it again. refreshLoginState
     * and handleBackPress read it.
     */
    public int currentTab = 0;
    private TextView tabOne, tabTwo, tabThree, tabFour;
    private LinearLayout bottomBar;
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * showFragment begins a new transaction each time because a committed transaction cannot be
     * reused.
     */
    private FragmentTransaction fragmentTransaction;

    private RelativeLayout titleBar;//标题条
    private View personalCenterView;//个人中心
    private TextView loginText;//登录
    private View messagesView;//消息
    private View galsarenView;//牛客
    private View backView;//返回
    private TextView titleText;//标题
    private ImageView avatarView;//头像
    private ImageView vipBadge;//Vip勋章
    private TextView discountText;//优惠
    /**
     * Registered in registerNetworkReceiver and unregistered in onDestroy.
     */
    private MyReceiver networkReceiver;

    /**
     * Time in milliseconds of the last "press again" toast. Starting at 0 means the first back
     * press always shows the toast.
     */
    private long lastBackPressTime = 0L;
    /**
     * Starts true and becomes false once checkUpdate runs with a connection, so the update check
     * happens at most once per instance.
     */
    private boolean updateChecked = true;

    /**
     * Width in pixels, read once in initViews. The bottom bar's layout listener sizes the bar from
     * it.
     */
    private int screenWidth; //屏幕宽度
    /**
     * Opens the "setting" file, the same one showFirstRunDialog reads through settingPrefs.
     * switchPage writes the current page here.
     */
    private SPUtils mainPrefs;//主界面配置
    /**
     * Holds the "isLogin" flag, both access tokens and the cached screenName.
     */
    private SPUtils loginPrefs;//登录的配置

    //存放触摸事件监听器
    public interface TouchListener {
        /**
         * Called for every touch event before normal dispatch. dispatchTouchEvent ignores the
         * returned value.
         */
        boolean onDispatchTouch(MotionEvent event);
    }

    /**
     * Listeners are added in order through addTouchListener. This class never removes them.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<>();

    private UpdateManager updateManager;
    /**
     * Enabled when leaving page 1, disabled when entering page 1, and disabled again in onDestroy.
     */
    private FloatVideoController floatView;

    private ComponentName keepAliveComponent;

    /**
     * True between onResume and onPause of the latest instance. It is static, so it is shared
     * across instances.
     */
    public static boolean isResumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The calls below are order-dependent. setContentView must come before every findViewById.
        // initViews must finish before onResume, because refreshLoginState uses the prefs and
        // title views created there.
        super.onCreate(savedInstanceState);

        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY"); //分享SDK初始化

        setContentView(R.layout.activity_main);

        instance = this;

        // Needed for onEventMainThread to receive IntPair events. onDestroy unregisters it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        PushManager.getInstance();
        PushManager.init(getApplicationContext());

        initSystemBar();

        // Shows a dialog only when no network is available. Setup continues whether or not the
        // dialog is shown.
        checkNetwork();

        registerNetworkReceiver();

        initTabs();

        initFloatView();

        initViews();

        showFirstRunDialog();

        checkUpdate();

        // Applies a default Configuration, for example a font scale of 1, to this activity's
        // resources in place of the current system one.
        resetConfiguration();

        startGrayService();
    }

    /**
     * 开启守护 Service
     */
    private void startGrayService() {
        // Starts GrayService every time onCreate runs.
        Intent intent = new Intent(this, GrayService.class);
        startService(intent);
        // A JobService runs only through the JobScheduler, so the keep-alive job is scheduled here
        // and again from onPause.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            startKeepAliveService();
        }
    }

    /**
     * Delegates to scheduleKeepAliveJob. Both the annotation and the inner check limit it to
     * Lollipop and later.
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
    private void startKeepAliveService() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            scheduleKeepAliveJob();
        }
    }

    /**
     * Builds a periodic, persisted job for KeepAliveJobService that requires any network, with a
     * period of 1000 * 60 * 10 = 600000 ms, that is 10 minutes. Scheduling a job with an existing
     * id replaces the pending one, so the calls from onCreate and every onPause keep a single job
     * rather than piling up.
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
    private void scheduleKeepAliveJob() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            keepAliveComponent = new ComponentName(this, KeepAliveJobService.class);
            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The loop index is the job id. With a bound of 1, only id 0 is scheduled.
            for (int i = 0; i < 1; i++) {
                android.app.job.JobInfo.Builder builder = null;
                PersistableBundle persistableBundle = new PersistableBundle();
                builder = new android.app.job.JobInfo.Builder(i, keepAliveComponent)
                        .setExtras(persistableBundle)
                        .setRequiredNetworkType(android.app.job.JobInfo.NETWORK_TYPE_ANY)
                        .setRequiresCharging(false)
                        .setRequiresDeviceIdle(false)
                        .setPeriodic(1000 * 60 * 10)
                        .setPersisted(true);

                android.app.job.JobInfo info = builder.build();
                Logger.logInfo("keepalive_" + this.getClass().getSimpleName() + "_" + "添加jobScheduler");
                jobScheduler.schedule(info);
            }
        }
    }

    private void resetConfiguration() {
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Gets the shared controller bound to this activity and marks LiveBaseService as running.
     * onDestroy reverses both steps.
     */
    private void initFloatView() {
        floatView = FloatVideoController.getInstance(this);
        LiveBaseService.setServiceRunning(true, this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads three extras. mainfrg is the page and homefrgtop is the sub-page, both defaulting
        // to 0. For example, is_need_jump true with mainfrg 2 and homefrgtop 1 opens the info tab
        // and selects its sub-page 1.
        if (intent.getBooleanExtra("is_need_jump", false)) {
            jumpToPage(intent.getIntExtra("mainfrg", 0), intent.getIntExtra("homefrgtop", 0));
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ToastUtils.showLongToast(this, "您的设备内存不足");
        android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo m = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(m);
        // System.gc is requested only when ActivityManager reports the device itself as low on
        // memory. The toast above is shown in every case.
        if (m.lowMemory) {
            System.gc();
        }
    }

    /**
     * 初始化底栏tab
     */
    private void initTabs() {
        tabOne = (TextView) findViewById(R.id.tab_one);
        tabTwo = (TextView) findViewById(R.id.tab_two);
        tabThree = (TextView) findViewById(R.id.tab_three);
        tabFour = (TextView) findViewById(R.id.tab_four);

        // All four tabs share this activity as their listener, and onClick maps each view id to a
        // tab index.
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        tabFour.setOnClickListener(this);
    }

    /**
     * 注册网络状态变化广播
     */
    private void registerNetworkReceiver() {
        // 注册--网络变化监听--广播
        IntentFilter myIntentFilter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        // 注册广播
        networkReceiver = new MyReceiver();
        // Dynamic registration, so the receiver hears connectivity changes only while this
        // activity exists.
        registerReceiver(networkReceiver, myIntentFilter);
    }

    private void initSystemBar() {
        ImmersiveUtils.setDefaultStatusBar(this);
    }

    /**
     * 初始化UI控件
     */
    private void initViews() {

        // Title views must be found first. setTitleClickListeners, called inside findTitleViews,
        // attaches to them.
        findTitleViews();

        initFragments();

        bottomBar = (LinearLayout) findViewById(R.id.tab_group);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 动态改变Tab的高度
        ViewTreeObserver vto = bottomBar.getViewTreeObserver();
        // This runs after each layout pass of the bottom bar for as long as the activity lives.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // Tab height is 13.7% of screen width, truncated: 1080 px wide gives 147 px. The
                // listener stays registered, and sets the height only when it differs, so that
                // setting it does not ask for another layout pass without end.
                if (bottomBar.getLayoutParams().height == (int) (screenWidth * 0.137f)) return;
                // Replaces the layout params with full width and the computed height.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.137f));
                bottomBar.setLayoutParams(linearParams);
            }
        });

        Logger.logInfo("RegistrationID>>>>>>>====" + JPushInterface.getRegistrationID(this));

        // Both preference files are created last in setup. onResume and switchPage depend on them,
        // and both run only after onCreate.
        mainPrefs = new SPUtils(this, "setting");
        loginPrefs = new SPUtils(this, "login");
    }

    private void refreshLoginState() {
        // Only tab 0 shows the avatar and the login text, so nothing happens on other tabs. This
        // is called from onResume and from selectTab(0).
        if (currentTab == 0) {
            if (!loginPrefs.getBoolean("isLogin")) {
                //默认的游客模式
                loadVisitorInfo();

                // Guest view: default avatar, no VIP badge, and a visible login prompt.
                avatarView.setImageResource(R.mipmap._touxiang1);
                vipBadge.setVisibility(View.GONE);
                loginText.setVisibility(View.VISIBLE);
            } else {
                loginText.setVisibility(View.GONE);

                // The avatar and badge change only when the profile request returns parsable data,
                // so on failure the previous images stay.
                loadVipInfo();
            }
        }
    }

    /**
     * 加载游客信息
     */
    private void loadVisitorInfo() {
        // Sends the guest token in the accessToken header with a 20000 ms read timeout.
        String access_token = loginPrefs.getString("accessTokenVisitor");
        com.lzy.okgo.OkGo.post(ApiUrls.authTokenUrl).readTimeOut(20000L)
                .headers("accessToken", access_token)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        VisitorBean visitorBean = JsonParser.parse(s, VisitorBean.class);
                        // Only the cached screenName is updated. If the bean or its data is null,
                        // the preferences are left as they were.
                        if (visitorBean != null && visitorBean.getData() != null) {
                            loginPrefs.putString("screenName", visitorBean.getData().getScreenName());
                        }
                    }
                });
    }

    /**
     * 加载Vip用户信息
     */
    private void loadVipInfo() {
        String access_token = loginPrefs.getString("accessTokenVip");
        Logger.logInfo("accessToken: " + access_token);

        com.lzy.okgo.OkGo.get(ApiUrls.userProfileUrl).readTimeOut(20000L)
                .headers("accessToken", access_token)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        //token过期的处理
                        SessionUtils.handleTokenExpired(MainActivity.this, s);

                        UserBean userBean = JsonParser.parse(s, UserBean.class);
                        if (userBean != null && userBean.getData() != null) {
                            showUserInfo(userBean);
                        }
                    }
                });
    }

    /**
     * Runs from the profile callback. It shows the badge with the medal for the user's level and
     * caches the screenName. It then loads the avatar through Glide with the application context,
     * so the request is not bound to this activity's lifecycle. If the load fails, the login
     * avatar is shown, and images fade in over 1000 ms.
     */
    private void showUserInfo(UserBean userBean) {
        vipBadge.setVisibility(View.VISIBLE);
        MedalIcons.setMedalImage(vipBadge, userBean.getData().getLevel());
        loginPrefs.putString("screenName", userBean.getData().getScreenName());

        Glide.with(MyApplication.appContext)
                .load(userBean.getData().getProfileImgMobile())
                .skipMemoryCache(false)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .error(R.mipmap._touxiangdenglu)
                .crossFade(1000)
                .into(avatarView);
    }

    private void findTitleViews() {
        titleBar = (RelativeLayout) findViewById(R.id.main_title_bar);
        personalCenterView = (View) findViewById(R.id.maintitle_gerenzhognxin);
        messagesView = (View) findViewById(R.id.maintitle_messages);
        galsarenView = (View) findViewById(R.id.maintitle_galsaren);
        backView = (View) findViewById(R.id.maintitle_back);
        titleText = (TextView) findViewById(R.id.maintitle_text);
        loginText = (TextView) findViewById(R.id.tv_login);
        avatarView = (ImageView) findViewById(R.id.maintitle_touxiang);
        vipBadge = (ImageView) findViewById(R.id.maintitle_vip);
        discountText = (TextView) findViewById(R.id.tv_you_hui);
        setTitleClickListeners();
    }

    private void setTitleClickListeners() {
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow always returns to page 0.
                switchPage(0);
            }
        });

        personalCenterView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each title button records a statistics event with its own name before opening
                // its screen.
                StatService.onEvent(MainActivity.this, "PersonalCenter2.1", "pass", 1);
                startActivity(new Intent(MainActivity.this, MyActivity.class));

            }
        });
        loginText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatService.onEvent(MainActivity.this, "Login2.1", "pass", 1);
                startActivity(new Intent(MainActivity.this, LoginActivity.class));

            }
        });

        messagesView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatService.onEvent(MainActivity.this, "HomepageMessage2.1", "pass", 1);
                startActivity(new Intent(MainActivity.this, MyMessageActivity.class));

            }
        });
    }

    /**
     * 底栏tab的选择状态修改
     */
    public MainActivity selectTab(int i) {
        // First resets all four tabs to the unselected icon and grey text, then highlights index
        // i. An index outside 0 to 3 leaves every tab unselected.
        ViewUtils.setTopDrawable(tabOne, R.mipmap._niukeicon1);
        ViewUtils.setTopDrawable(tabTwo, R.mipmap._zhiboicon1);
        ViewUtils.setTopDrawable(tabThree, R.mipmap._zixunicon1);
        ViewUtils.setTopDrawable(tabFour, R.mipmap._wodechanpinicon1);

        tabOne.setTextColor(getResources().getColor(R.color.gary_85));
        tabTwo.setTextColor(getResources().getColor(R.color.gary_85));
        tabThree.setTextColor(getResources().getColor(R.color.gary_85));
        tabFour.setTextColor(getResources().getColor(R.color.gary_85));

        switch (i) {
            case 0:
                // Selecting tab 0 also refreshes the login view and hides the discount text. Page
                // 2 hides the discount text too, while pages 1 and 3 leave it as it is.
                refreshLoginState();
                ImmersiveUtils.setDefaultStatusBar(this);
                ViewUtils.setTopDrawable(tabOne, R.mipmap._niukeicon);
                tabOne.setTextColor(getResources().getColor(R.color.bule_4b));

                discountText.setVisibility(View.GONE);
                break;
            case 1:
                // Only the live page uses the live status bar style. The other pages restore the
                // default style.
                ImmersiveUtils.setLiveStatusBar(this);
                ViewUtils.setTopDrawable(tabTwo, R.mipmap._zhiboicon);
                tabTwo.setTextColor(getResources().getColor(R.color.bule_4b));
                break;
            case 2:
                ImmersiveUtils.setDefaultStatusBar(this);
                ViewUtils.setTopDrawable(tabThree, R.mipmap._zixunicon);
                tabThree.setTextColor(getResources().getColor(R.color.bule_4b));

                discountText.setVisibility(View.GONE);
                break;
            case 3:
                ImmersiveUtils.setDefaultStatusBar(this);
                ViewUtils.setTopDrawable(tabFour, R.mipmap._wodechanpinicon);

                tabFour.setTextColor(getResources().getColor(R.color.bule_4b));

                break;
        }
        // Returns this so that calls can be chained.
        return this;

    }


    /**
     * UpdateManager is created only when this condition holds, so updateManager may stay null.
     * requestDownloadPermission checks for that.
     */
    private void checkUpdate() {
        //判断当前网络状态
        if (com.blankj.utilcode.utils.NetworkUtils.isConnected(this) && updateChecked) {
            updateChecked = false;
            // 检测更新
            updateManager = new UpdateManager(this);
            updateManager.checkUpgrade();
        }
    }

    /**
     * When the storage permission is already held, the download starts immediately. Otherwise
     * EasyPermissions asks with request code 100, and the result comes back through
     * onRequestPermissionsResult into the two callbacks below.
     */
    public void requestDownloadPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            if (updateManager != null) {
                updateManager.showProgressDialog();
                updateManager.downloadApk();
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "下载应用需要文件写入权限哦~",
                    100, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        // 100 matches the request code used in requestDownloadPermission.
        if (100 == i) {
            updateManager.showProgressDialog();
            updateManager.downloadApk();
        }
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        // Any denial shows the cancel toast, whatever the request code.
        com.blankj.utilcode.utils.ToastUtils.showShortToast(this, "取消更新");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding here is what makes EasyPermissions call onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 初始化所有Fragment,并加入到主Activity中
     */
    private void initFragments() {

        // The order of this list defines the page numbers 0 to 3 used throughout the class. All
        // four fragments are created here, but only index 0 is added now, with tag "0". The others
        // are added on first display by showFragment, each tagged with its index.
        fragments = new ArrayList<Fragment>();
        fragments.add(new GalsarenFragment());
        fragments.add(new LiveHomeFragment());
        fragments.add(TotalInfoFragment.getInstance());
        fragments.add(new VipProductFragment());

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.tab_content, fragments.get(0), "0");
        fragmentTransaction.commit();
    }


    /**
     * 改变页面显示内容
     */
    public MainActivity switchPage(int currentPage) {
        // Does nothing when the page is unchanged. For example, going from 1 to 3 re-enables the
        // floating video, and going from 0 to 1 disables it.
        if (currentPage != this.currentPage) {
            if (floatView != null) {
                //如果原页面是直播页面，小窗口可用
                if (this.currentPage == 1) {
                    floatView.setEnabled(true);
                    Logger.logInfo("floatvideo_显示悬浮窗");
                }

                //如果新页面是直播页面，小窗口使用不可用
                if (currentPage == 1) {
                    Logger.logInfo("floatvideo_隐藏悬浮窗");
                    floatView.setEnabled(false);
                }
            }

            //关闭引导登录界面
            if (currentPage != 0) {
                // Any page other than 0 closes the guest login dialog.
                GuestDialog.dismissGuestDialog();
            }

            // The new page is saved under "main_bottom_frag" before the UI changes.
            mainPrefs.putInt("main_bottom_frag", currentPage);
            Logger.logInfo("fragment_test_main_currentpage = " + currentPage);
            selectTab(currentPage);
            showFragment(currentPage);
            // The fields are updated only after selectTab and showFragment have run.
            // updateTitleBar then works from the new page.
            this.currentPage = currentPage;
            this.currentTab = currentPage;

            updateTitleBar(currentPage);
        }
        return this;
    }

    /**
     * Hides every added, visible fragment other than the target, then adds the target if needed or
     * shows it if hidden, all in one commit. For example, the first switch from 0 to 2 hides 0 and
     * adds 2 with tag "2". Returning to 0 hides 2 and shows 0.
     */
    private void showFragment(int currentPage) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // 隐藏其他已显示的界面
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).isAdded() && !fragments.get(i).isHidden()) {
                if (i != currentPage) {
                    fragmentTransaction.hide(fragments.get(i));
                }
            }
        }
        if (!fragments.get(currentPage).isAdded()) {
            fragmentTransaction.add(R.id.tab_content,
                    fragments.get(currentPage), "" + currentPage);
        }
        if (fragments.get(currentPage).isHidden()) {
            fragmentTransaction.show(fragments.get(currentPage));
        }
        fragmentTransaction.commit();
    }

    private void updateTitleBar(int currentPage) {
        // The live page has no title bar at all. Every other page first hides the six optional
        // title views, then shows its own set.
        if (currentPage == 1) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);

            personalCenterView.setVisibility(View.GONE);
            galsarenView.setVisibility(View.GONE);
            messagesView.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
            loginText.setVisibility(View.GONE);

            switch (currentPage) {
                case 0:
                    personalCenterView.setVisibility(View.VISIBLE);
                    galsarenView.setVisibility(View.VISIBLE);
                    messagesView.setVisibility(View.VISIBLE);

                    // On page 0 the login prompt follows the stored "isLogin" flag.
                    if (loginPrefs.getBoolean("isLogin")) {
                        loginText.setVisibility(View.GONE);
                    } else {
                        loginText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    backView.setVisibility(View.VISIBLE);
                    galsarenView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    backView.setVisibility(View.GONE);
                    galsarenView.setVisibility(View.GONE);
                    titleText.setText("资讯");
                    loginText.setVisibility(View.GONE);
                    messagesView.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    titleText.setText("我的产品");
                    loginText.setVisibility(View.GONE);
                    backView.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }


    /**
     * index must be 0 to 3, in the order set by initFragments: GalsarenFragment, LiveHomeFragment,
     * TotalInfoFragment, VipProductFragment.
     */
    public Fragment getFragment(int index) {
        return fragments.get(index);
    }


    public void setBottomBarVisible(boolean showOrHideBottom) {
        // Hides with GONE, so the fragment area can take the bar's space.
        bottomBar.setVisibility(showOrHideBottom ? View.VISIBLE : View.GONE);
        com.orhanobut.logger.Logger.d("showOrHideBottom = " + showOrHideBottom);
    }

    @Override
    public void onClick(View view) {
        // Only the four tab ids are registered with this listener in initTabs. Each maps to a
        // statistics event name and a tab index before switchPage runs.
        String event = null;
        switch (view.getId()) {
            case R.id.tab_one:
                event = "BarNK2.1";
                currentTab = 0;
                break;
            case R.id.tab_two:
                event = "BarLive2.1";
                currentTab = 1;
                break;
            case R.id.tab_three:
                event = "BarInformation2.1";
                currentTab = 2;
                break;
            case R.id.tab_four:
                event = "BarProduct2.1";
                currentTab = 3;
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            StatService.onEvent(this, event, "pass", 1);
        }
        // Sends the same tracking event on every tab click, whichever tab it was.
        org.piwik.sdk.TrackHelper.track().event("首页", "点击事件").name("牛客")
                .path("/to/piwik").with(MyApplication.getTracker());
        switchPage(currentTab);
    }


    public void addTouchListener(TouchListener toucher) {
        touchListeners.add(toucher);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees the event first, in the order it was added. Normal dispatch then runs
        // regardless of what the listeners return.
        for (TouchListener toucher : touchListeners) {
            toucher.onDispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void checkNetwork() {
        // The dialog appears only when no network is available. Its neutral button does nothing,
        // and its negative button gets its listener from MainDialogClickListener.
        if (!com.blankj.utilcode.utils.NetworkUtils.isAvailable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("网络状态提醒");
            builder.setMessage("当前网络不可用，是否打开网络设置???");
            builder.setNeutralButton("取消", MainActivity::onNeutralClick);
            builder.setNegativeButton("确定", MainDialogClickListener.create(this));

            AlertDialog alertDialog = builder.create();

            // On KitKat and earlier, the dialog window is given the system alert type.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            alertDialog.show();
        }
    }

    /**
     * 取消的点击事件不做任何处理
     */
    static void onNeutralClick(DialogInterface dialog, int which) {

    }

    /**
     * 打开网络设置界面
     */
    void openNetworkSettings(DialogInterface dialog, int which) {
        // Above API 10 this opens the general settings screen. API 10 and below opens the wireless
        // settings screen. Both dialog arguments are unused.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    @Subscribe
    public void onEventMainThread(IntPair jumpPair) {
        // The pair's first value is the page and its second is the sub-page passed to jumpToPage.
        jumpToPage(jumpPair.getFirst(), jumpPair.getSecond());
        com.orhanobut.logger.Logger.d("currentPage = " + currentTab);
    }

    private void jumpToPage(int page, int top) {
        // Forces portrait before switching, so the page is shown upright.
        lockPortrait();
        switchPage(page);
        // Index 2 holds the TotalInfoFragment instance created in initFragments, which this cast
        // relies on. The second value selects a sub-page only on page 2.
        if (page == 2) {
            ((TotalInfoFragment) getFragment(2)).selectPage(top);
        }
    }

    /**
     * 强制竖屏
     */
    private void lockPortrait() {
        // Requests portrait only when the screen is in landscape. Otherwise the requested
        // orientation is left unchanged.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate: the network receiver, EventBus, the service
        // flag and the floating video.
        unregisterReceiver(networkReceiver);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        LiveBaseService.setServiceRunning(false, this);
        if (floatView != null) {
            floatView.setEnabled(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key down is consumed here, and returning true keeps the default behaviour from
        // finishing the activity. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理返回。
     *
     * @return 0: 横屏转竖屏; 1: 切换主界面到第一Tab页面; 2: 提示再按一次关闭应用.
     */
    private int handleBackPress() {
        //处理横屏状态
        if (Configuration.ORIENTATION_LANDSCAPE
                == getResources().getConfiguration().orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return 0;
        }

        //处理直播间返回键退回到根Tab页面
        if (currentTab == 1) {
            // jumpToPage also locks portrait and switches the page, so the back key leaves the
            // live tab for page 0.
            jumpToPage(0, 0);
            return 1;
        }

        //是否在2秒内再次点击了返回键
        boolean isSinceLastBack = System.currentTimeMillis() - lastBackPressTime > 2000l;
        if (isSinceLastBack) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {//退出程序
            finish();
            System.exit(0);
        }
        return 2;
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so code reached from the resume path already sees true.
        isResumed = true;
        super.onResume();
        // Runs on every return to this screen, for example after LoginActivity closes, so the
        // avatar and login text follow the current login state.
        refreshLoginState();

        // The controller's pending flag is cleared before showIfPermitted is tried again, so the
        // retry happens once per pending request.
        if (floatView != null && floatView.permissionPending) {
            floatView.permissionPending = false;
            floatView.showIfPermitted(this);
        }
    }

    @Override
    protected void onPause() {
        isResumed = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Reschedules the keep-alive job each time the activity pauses. The job id stays the
            // same, so the pending job is replaced.
            scheduleKeepAliveJob();
        }
        super.onPause();
    }

    /**
     * Opens the same "setting" file as mainPrefs.
     */
    private SPUtils settingPrefs;
    private boolean isFirstIn;

    /**
     * The dialog appears only when "is_first_in_main" is true (default true) and the stored
     * version code differs from the current one (default 0). For example, on a fresh install with
     * version code 12, true and 0 ≠ 12 show the dialog, then false and 12 are stored. Because the
     * flag stays false afterwards, a later version change does not show it again.
     */
    private void showFirstRunDialog() {
        settingPrefs = new SPUtils(this, "setting");
        isFirstIn = settingPrefs.getBoolean("is_first_in_main", true);
        int last_code = settingPrefs.getInt("current_version_code", 0);
        int cur_code = VersionUtils.getVersionCode(this, "cn.galsaren.app");
        if (isFirstIn && last_code != cur_code) {
            // Both values are written before the dialog is shown, so they are saved even if the
            // dialog is never closed.
            settingPrefs.putBoolean("is_first_in_main", false);
            settingPrefs.putInt("current_version_code", cur_code);


            final Dialog dialog = new Dialog(this, R.style.MyDialog);
            // Not cancelable, so only the login button and the close icon dismiss it.
            dialog.setCancelable(false);
            RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialoge_login_warning, null);
            dialogLayout.findViewById(R.id.btn_goto_login)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                    });
            dialogLayout.findViewById(R.id.img_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            if (dialog.getWindow() != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }

                dialog.getWindow().setContentView(dialogLayout);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // The dialog window is sized to the full screen width and height in pixels.
                params.width = getResources().getDisplayMetrics().widthPixels * 1;
                params.height = getResources().getDisplayMetrics().heightPixels * 1;
                dialog.getWindow().setAttributes(params);
            }
            dialog.show();
        }
    }

}
