/*
 * Reacts to JPush broadcasts. When a notification is opened, it finishes every stacked activity
 * that is not a MainActivity, parses the notification's JSON extra and starts the screen its
 * targetType names, or a web page when targetType is empty. Portfolio targets first read login
 * state from the "login" preferences and, if logged in, query the activation endpoint before
 * choosing between ZhangGuActivity, UNLoginActivity and the main screen. The "live" target posts a
 * refresh event through DelayedRefreshTask, which calls back into postRefreshEvent. Received
 * notifications are ignored and connection changes are only logged.
 */
package cn.galsaren.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.galsaren.app.base.ActivityLifecycleHandler;
import cn.galsaren.app.base.JsonCallback;
import cn.galsaren.app.bean.product.GalsarenActivationBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.info.activity.ConsultDetailActivity;
import cn.galsaren.app.model.main.activity.MainActivity;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.main.c.IntPair;
import cn.galsaren.app.model.product.activity.StockDetailActivity;
import cn.galsaren.app.model.product.activity.UNLoginActivity;
import cn.galsaren.app.model.product.activity.ZhangGuActivity;
import cn.galsaren.app.model.video.activity.CoursePracticePlayActivity;
import cn.galsaren.app.util.IntentUtils;

import com.blankj.utilcode.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * Overwritten on every broadcast; only the current onReceive call reads it.
     */
    private Bundle extras;
    private String TAG = "JPushReceiver";
    private SPUtils spUtil;
    /**
     * isLoggedIn and accessToken are refilled from preferences each time a portfolio notification
     * is opened.
     */
    private boolean isLoggedIn;
    private String accessToken;//用户的TOKEN
    /**
     * Written inside the activation callback; after a full loop without a match it holds the group
     * name of the last activation in the list.
     */
    private String groupName;

    @Override
    public void onReceive(Context context, Intent intent) {
        extras = intent.getExtras();
        // Actions other than these three match no branch and have no effect.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // 收到通知时不做处理
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Runs before the JSON is parsed, so non-main activities are finished even when the
            // extra fails to parse and nothing new is opened.
            closeNonMainActivities();
            String title = extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String extra = extras.getString(JPushInterface.EXTRA_EXTRA);
            String msgId = extras.getString(JPushInterface.EXTRA_MSG_ID);
            Logger.t("msgId").d(msgId);
            handleNotificationOpen(context, extra, title);
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected:" + connected);
        }
    }
    /**
     * 除MainActivity之外，其它所有的Activity都关闭
     */
    private void closeNonMainActivities() {
        // Reads the static stack kept by ActivityLifecycleHandler; each entry that is not a
        // MainActivity instance has finish() called, and MainActivity instances are left alone.
        if (ActivityLifecycleHandler.activityStack.size() > 0) {
            for (int i = 0; i < ActivityLifecycleHandler.activityStack.size(); i++) {
                if (!(ActivityLifecycleHandler.activityStack.get(i) instanceof MainActivity)) {
                    ActivityLifecycleHandler.activityStack.get(i).finish();
                }
            }
        }
    }
    /**
     * getString and getInt throw JSONException when targetType, url or targetId is absent, so all
     * three keys must be present even for the web-page branch; the exception is printed and
     * nothing is started.
     */
    private void handleNotificationOpen(Context context, String extra, String title) {
        // Stays -1 for an unrecognized targetType, which matches no case in the second switch, so
        // no screen is opened.
        int type = -1;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            String targetType = jsonObject.getString("targetType");
            String url = jsonObject.getString("url");
            int targetId = jsonObject.getInt("targetId");
            Intent intent = new Intent();
            // An empty targetType means a plain link: the else branch opens WebViewActivity with
            // the notification title and the url.
            if (!TextUtils.isEmpty(targetType)) {
                // Maps each targetType string to a number from 0 to 6; for example "video" gives
                // 3, which starts CoursePracticePlayActivity with targetId as video_detail_id.
                switch (targetType) {
                    case "product":  //跳到产品
                        type = 0;
                        break;
                    case "tgViewpoint": //跳到市场观点
                        type = 1;
                        break;
                    case "information": //跳到资讯
                        type = 2;
                        break;
                    case "video": //跳到视频详情页
                        type = 3;
                        break;
                    case "live": //跳到首页
                        type = 4;
                        break;
                    case "recommend": //荐股详情
                        type = 5;
                        break;
                    case "portfolio": //跳到组合详情
                        type = 6;
                        break;
                }
                switch (type) {
                    // Product and market-viewpoint targets both hand off to
                    // IntentUtils.startMainActivity with 3; targetId is not used.
                    case 0:  //产品
                    case 1:  //市场观点
                        IntentUtils.startMainActivity(context, 3);
                        break;
                    case 2: //资讯详情
                        intent.setClass(context, ConsultDetailActivity.class);
                        intent.putExtra("info_detail_id", targetId);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the context comes from a
                        // broadcast receiver, not an activity; CLEAR_TOP reuses an existing
                        // instance by clearing the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case 3: //视频详情
                        intent.setClass(context, CoursePracticePlayActivity.class);
                        intent.putExtra("video_detail_id", targetId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case 4: //首页
                        // MainActivity is started only when its static isResumed flag is false,
                        // but the refresh is posted in both cases.
                        if (!MainActivity.isResumed) {
                            intent.setClass(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        // The Handler binds to the looper of the thread running onReceive, and the
                        // task runs 50 ms later, after any start request above.
                        new Handler().postDelayed(DelayedRefreshTask.getInstance(), 50);
                        break;
                    case 5: //荐股详情
                        intent.setClass(context, StockDetailActivity.class);
                        intent.putExtra("targetId", targetId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case 6: //组合详情
                        // Login state comes from the "login" preference file; isLogin defaults to
                        // false, and a logged-out user goes to IntentUtils.startMainActivity with
                        // 0.
                        spUtil = new SPUtils(context, "login");
                        //尝试查询用户是否登录，如果已经登录，则查询其拥有的产品有哪些
                        isLoggedIn = spUtil.getBoolean("isLogin", false);
                        accessToken = spUtil.getString("accessTokenVip");
                        if (isLoggedIn) {//已经登录
                            //请求接口，检查该用户是否已经激活该产品
                            checkActivation(accessToken, context, targetId, targetType);
                        } else {
                            IntentUtils.startMainActivity(context, 0);
                        }
                        break;
                }
            } else {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            // A parse failure is only printed; activities already finished above stay closed.
            e.printStackTrace();
        }
    }

    /**
     * Package-private so DelayedRefreshTask can call it; posts an IntPair built from 1 to the
     * default EventBus.
     */
    static void postRefreshEvent() {
        EventBus.getDefault().post(new IntPair(1));
    }

    /**
     * productName receives the targetType string from the caller. The decision is made in onAfter,
     * so it runs once the request finishes whether it succeeded or not; a null result or a null or
     * empty activation list leads to IntentUtils.startMainActivity with 0.
     */
    private void checkActivation(String accessToken, final Context context, final int productId, String productName) {
        OkGo.get(ApiUrls.userActivationUrl)
                .headers("accessToken", accessToken)
                .execute(new JsonCallback<GalsarenActivationBean.DataBean>(GalsarenActivationBean.DataBean.class) {

                    @Override
                    public void onSuccess(GalsarenActivationBean.DataBean data, Call call, Response response) {
                    }

                    @Override
                    public void onAfter(GalsarenActivationBean.DataBean data, Exception e) {
                        super.onAfter(data, e);
                        if (data != null && data.getActivations() != null) {
                            if (data.getActivations().size() > 0) {
                                // Stops at the first activation whose productId equals the
                                // requested one and whose activeFlag is 1, opening
                                // ZhangGuActivity. Example: requesting product 5 against [{5, flag
                                // 0, group A}, {7, flag 1, group B}] finds no match, so
                                // UNLoginActivity opens with GroupName B, the last entry's group.
                                for (int i = 0; i < data.getActivations().size(); i++) {
                                    groupName = data.getActivations().get(i).getGroupName();
                                    if (data.getActivations().get(i).getProductId() == productId && data.getActivations().get(i).getActiveFlag() == 1) {
                                        //如果包含该PRODUCT_ID,则用户拥有此产品
                                        Intent intent = new Intent(context, ZhangGuActivity.class);
                                        intent.putExtra("productId", productId);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        return;
                                    }
                                }
                                //返回说明没有激活此产品
                                Intent intent = new Intent(context, UNLoginActivity.class);
                                intent.putExtra("productId", productId);
                                intent.putExtra("GroupName", groupName);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                IntentUtils.startMainActivity(context, 0);
                            }
                        } else {
                            IntentUtils.startMainActivity(context, 0);
                        }
                    }
                });
    }
}
