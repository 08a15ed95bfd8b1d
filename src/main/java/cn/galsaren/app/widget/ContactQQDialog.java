/*
 * Shows a non-cancelable dialog of six image buttons, each of which opens a chat with a
 * customer-service QQ number picked at random from a list. getInstance keeps one shared instance
 * and stores the latest context in a static field. While the number list is still null, it also
 * loads the list from the "login" preferences. show builds a fresh dialog and wires every button
 * to onClick. onClick checks that mobile QQ is installed, then openQQChat launches the chat; if no
 * numbers are known, fetchContactQQ downloads them, caches the raw response and retries openQQChat
 * once the list is non-empty.
 */
package cn.galsaren.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galsaren.app.R;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.live.ContextQQBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.ContactUtils;
import cn.galsaren.app.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类描述：在线联系 获取QQ联系人
 */

public class ContactQQDialog implements View.OnClickListener {

    /**
     * Static and replaced on every getInstance call, so show, the toasts and the chat intent all
     * use the context most recently passed in.
     */
    private static Context appContext;
    private Dialog dialog;
    private ImageView closeButton;
    private ImageView bgImage;
    private static ContactQQDialog instance;
    /**
     * Shared by all calls; null until loaded from preferences or the server, and afterwards only
     * replaced by a fetched list that is non-empty.
     */
    private static List<ContextQQBean.DataBean.ListBean> qqList; //QQ号码列表
    /**
     * Created the first time getInstance finds no list. fetchContactQQ writes through it, and it
     * is already set by then, because a fetch only runs while the list is null or empty.
     */
    private static com.blankj.utilcode.utils.SPUtils loginStore;

    /**
     * Optional; when it is null at show time, the bundled background image is used instead.
     */
    private String bgUrl; //背景图


    private ContactQQDialog() {
    }

    // 获取单例:
    public static ContactQQDialog getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new ContactQQDialog();
        }
        // Runs only while nothing is loaded. If the cached JSON under "contractQQ" yields no data,
        // the list stays null and the next getInstance call tries again.
        if (qqList == null) {
            // 获取本地存储的QQ联系人
            loginStore = new com.blankj.utilcode.utils.SPUtils(appContext, "login");


            ContextQQBean contextQQBean = JsonParser.fromJson(loginStore.getString("contractQQ"), ContextQQBean.class);
            if (contextQQBean != null && contextQQBean.getData() != null) {
                qqList = contextQQBean.getData().getList();
            } else {
                Logger.d("获取contractQQ失败");
            }

        }


        return instance;
    }


    public void show() {

        // 加载布局
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(appContext).inflate(R.layout.dialoge_chat_home, new LinearLayout(appContext), false);

        // A new Dialog and layout are made on every show, and the dialog field then points at the
        // newest one, which is the one later dismissed.
        dialog = new Dialog(appContext, R.style.MyDialog);
        // Back presses cannot close it; only the close button, a missing QQ app or a launched chat
        // dismisses it.
        dialog.setCancelable(false);

        // 悬浮
        if (dialog.getWindow() != null) {
            // On KitKat and older, the window is made a system alert so it floats above other
            // windows.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.getWindow().setContentView(linearLayout);
        }

        dialog.show();

        // 获取dialog内部元素
        closeButton = (ImageView) linearLayout.findViewById(R.id.iv_close_dialog);
        bgImage = (ImageView) linearLayout.findViewById(R.id.rl_bei_jing);


        if (bgUrl != null) {
            // Glide loads through the application context with a one-second cross-fade, so the
            // request is not tied to the dialog's context.
            Glide.with(MyApplication.appContext).load(bgUrl)
                    .crossFade(1000)
                    .into(bgImage);
        } else {
            bgImage.setImageResource(R.mipmap._dialog_chat_bg);
        }


        // The six items behave the same way; onClick does not tell them apart.
        ImageView item1 = (ImageView) linearLayout.findViewById(R.id.iv_0);
        ImageView item2 = (ImageView) linearLayout.findViewById(R.id.iv_1);
        ImageView item3 = (ImageView) linearLayout.findViewById(R.id.iv_2);
        ImageView item4 = (ImageView) linearLayout.findViewById(R.id.iv_3);
        ImageView item5 = (ImageView) linearLayout.findViewById(R.id.iv_4);
        ImageView item6 = (ImageView) linearLayout.findViewById(R.id.iv_5);


        // 添加事件
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        item6.setOnClickListener(this);

        closeButton.setOnClickListener(v -> dismissDialog(v));


    }

    private void dismissDialog(View v) {
        dialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        // All six item ids fall through to the same branch; any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_0:
            case R.id.iv_1:
            case R.id.iv_2:
            case R.id.iv_3:
            case R.id.iv_4:
            case R.id.iv_5:
                if (ContactUtils.isQqInstalled(appContext)) { // 是否安装手Q
                    openQQChat();
                } else {
                    com.blankj.utilcode.utils.ToastUtils.showShortToast(appContext, " 未安装手Q或安装的版本不支持");
                    // Without QQ the dialog closes after the toast, whereas a missing number list
                    // keeps it open while fetching.
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * 打开随机聊天
     */
    private void openQQChat() {
        if (qqList != null && !qqList.isEmpty()) {
            // 尝试打开QQ聊天
            int index = new Random().nextInt(qqList.size()); // 从列表随机取值
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqList.get(index).getQqCode() + "&version=1";
            // The chat link carries the chosen entry's QQ code, and the activity is started from
            // whichever context was stored last.
            appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

            dialog.dismiss();
        } else {
            // The dialog stays open during the download. A successful, non-empty fetch calls back
            // into this method, which then takes the launch branch, so fetching does not repeat.
            fetchContactQQ();
        }
    }


    /**
     * 设置背景图
     *
     * @param bgUrl
     */
    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    /**
     * 获取客服QQ号码
     */
    private void fetchContactQQ() {

        OkGo.get(ApiUrls.liveQqUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The raw response is cached before parsing, so even an unusable reply
                        // replaces the stored value that getInstance reads later.
                        loginStore.putString("contractQQ", s);

                        ContextQQBean contextQQBean = JsonParser.fromJson(s, ContextQQBean.class);
                        // Every level is checked so that an empty list never reaches openQQChat,
                        // which would otherwise fetch again.
                        if (contextQQBean != null && contextQQBean.getData() != null && contextQQBean.getData().getList() != null && !contextQQBean.getData().getList().isEmpty()) {
                            qqList = contextQQBean.getData().getList();
                            openQQChat(); // 尝试打开QQ聊天
                        } else {
                            ToastUtils.showShortToast(appContext, "获取助理QQ失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        // The connectivity check only picks the toast text, server trouble versus
                        // no network; the dialog stays open either way.
                        boolean isConnected = com.blankj.utilcode.utils.NetworkUtils.isConnected(appContext);
                        if (isConnected) {
                            com.blankj.utilcode.utils.ToastUtils.showShortToast(appContext, "服务器开小差啦...请稍候片刻~");
                        } else {
                            com.blankj.utilcode.utils.ToastUtils.showShortToast(appContext, "网络异常");
                        }
                    }
                });

    }


}
