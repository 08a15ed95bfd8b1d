/*
 * Shows the guest for the current or next live session: name, licence line, status label with
 * icon, and a web page. It extends the support Fragment directly, binds its views through
 * ButterKnife, and handles LiveDataHolder events from EventBus while resumed. The first schedule
 * that is on air, or failing that has status 3, is shown. With no list or no match, placeholder
 * text is shown instead. Every path loads the same page into the WebView.
 */
package cn.galsaren.app.model.live.chatfragment.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.live.HomeLiveListBean;
import cn.galsaren.app.model.live.holder.LiveDataHolder;
import cn.galsaren.app.util.Logger;
import cn.galsaren.app.util.ViewUtils;
import cn.galsaren.app.widget.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveGuestFragment extends Fragment {

    @BindView(R.id.guest_image)
    CircleImageView mGuestImage;
    @BindView(R.id.guest_name)
    TextView mGuestName;
    @BindView(R.id.guest_license)
    TextView mGuestLicense;
    @BindView(R.id.guest_status)
    TextView mGuestStatus;

    private View rootView;
    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not applied.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_guest, null);
        ButterKnife.bind(this, rootView);

        Logger.logInfo("guest", "我被创建了");
        initWebView();
        return rootView;
    }

    @Subscribe
    public void onEventMainThread(LiveDataHolder holder) {
        Logger.logInfo("guest", this.getClass().getName() + ", live, 收到来自HomeFragLive的节目列表了");
        // Null data, a null list and an empty list all take the placeholder branch.
        if (holder.data == null || holder.data.getLiveSchedules() == null || holder.data.getLiveSchedules().size() == 0) {
            mGuestName.setText("主讲嘉宾：暂无");
            mGuestLicense.setText("证书：暂无");
            mGuestStatus.setText("下期嘉宾");
            ViewUtils.setLeftDrawable(mGuestStatus,R.mipmap._guest_next);
            webView.loadUrl("http://guest-page.example/");
        } else {
            List<HomeLiveListBean.DataBean.LiveSchedulesBean> schedules = holder.data.getLiveSchedules();

            // Items are checked in order, and the method returns on the first hit. An earlier
            // status-3 item therefore beats a later on-air one: a list of [status 3, on air] shows
            // the first item as the next guest.
            for (int i = 0; i < schedules.size(); i++) {
                HomeLiveListBean.DataBean.LiveSchedulesBean schedule = holder.data.getLiveSchedules().get(i);
                if (schedule.isOnAir()) {
                    showGuest(schedule);
                    mGuestStatus.setText("正在直播");
                    ViewUtils.setLeftDrawable(mGuestStatus, R.mipmap._guest_onair);
                    return;
                } else if (schedule.status == 3) {
                    showGuest(schedule);
                    mGuestStatus.setText("下期嘉宾");
                    ViewUtils.setLeftDrawable(mGuestStatus, R.mipmap._guest_next);
                    return;
                }
            }

            // Reached when the list is non-empty but no item is on air or has status 3.
            mGuestName.setText("主讲嘉宾：暂无");
            mGuestLicense.setText("证书：暂无");
            mGuestStatus.setText("下期嘉宾");
            ViewUtils.setLeftDrawable(mGuestStatus,R.mipmap._guest_next);

            webView.loadUrl("http://guest-page.example/");
        }
    }

    /**
     * Fills only the name, licence and page. The caller sets the status text and icon.
     */
    private void showGuest(HomeLiveListBean.DataBean.LiveSchedulesBean schedule) {
        mGuestName.setText("主讲嘉宾：" + schedule.getGuestName());
        mGuestLicense.setText("证书：分析师证书编号" + schedule.getLicenseNo());
        webView.loadUrl("http://guest-page.example/");
    }

    private void initWebView() {
        webView = (WebView) rootView.findViewById(R.id.guest_webview);
        // Not focusable, so the web view does not take focus from the input views.
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Links are reloaded in this same WebView, and returning true keeps the system from
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo("guest", "onResume被调用");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logInfo("guest", "onPause被调用");
        EventBus.getDefault().unregister(this);
    }
}
