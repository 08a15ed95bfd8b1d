/*
 * Sets up process-wide services once when the app starts. It keeps static references to itself,
 * registers the activity lifecycle tracker and registers with the WeChat SDK. It then turns off
 * the orhanobut logger, configures OkGo networking, plants a Timber debug tree, enables Piwik
 * stats and starts the X5 web core. getTracker builds one Piwik tracker on first use and shares it
 * with all later callers.
 */
package cn.galsaren.app.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.galsaren.app.util.Logger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.logger.LogLevel;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;

import java.net.MalformedURLException;

import timber.log.Timber;

public class MyApplication extends MultiDexApplication {

    /**
     * Static and assigned at the start of onCreate, so it is null until the application object is
     * created and stays set for the life of the process.
     */
    public static Context appContext;
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 整个app的Context
        appContext = this;
        // 注册全局监听app前后台切换的监听器
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
        // 注册到微信
        final IWXAPI WXapi = WXAPIFactory.createWXAPI(this, null);
        WXapi.registerApp("YOUR_WECHAT_APP_ID");
        instance = this;

        // 关掉logger
        com.orhanobut.logger.Logger.init().logLevel(LogLevel.NONE);

        // 初始化Network
        initNetwork();
        // 初始化log与数据统计
        initLogAndStats();

        initX5();
    }

    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            // Receives whether the X5 view core finished loading; the result is only logged.
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                Logger.logError("app"," onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(),  cb);
    }

    /**
     * 初始化log与数据统计
     */
    private void initLogAndStats() {
        Timber.plant(new Timber.DebugTree());
        // Turning off dry run and opt-out means tracked events are sent instead of discarded.
        Piwik.getInstance(appContext).setDryRun(false);
        Piwik.getInstance(appContext).setOptOut(false);
    }

    private static Tracker tracker;
    public static MyApplication instance = null;

    /**
     * Synchronized so that concurrent first calls create only one tracker; a malformed URL returns
     * null and leaves tracker unset, so the next call tries again.
     */
    public synchronized static Tracker getTracker() {
        // 第一次进入,赋值
        if (tracker != null) {
            return tracker;
        } else {
            try {
                String piwikUrl = "http://stats.example/piwik.php";
                tracker = Piwik.getInstance(appContext).newTracker(piwikUrl, 1);
            } catch (MalformedURLException e) {
                Logger.logInfo("piwik", "url is malformed");
                return null;
            }
            return tracker;
        }
    }

    /**
     * 初始化Network
     */
    private void initNetwork() {
        OkGo.init(this);
        try {
            // Each timeout is 60 * 1000 ms, one minute. Requests skip the cache and have a retry
            // count of 3. Cookies are kept only in memory, so they are lost when the process ends.
            OkGo.getInstance().setConnectTimeout(60 * 1000L).setReadTimeOut(60 * 1000L).setWriteTimeOut(60 * 1000L).setCacheMode(CacheMode.NO_CACHE).setRetryCount(
                3).setCookieStore(new com.lzy.okgo.cookie.store.MemoryCookieStore());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
