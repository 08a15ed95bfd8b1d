/*
 * Shows a web page for the guest of the live programme. The fragment inflates a WebView and, while
 * resumed, receives LiveDataHolder schedule lists from the default EventBus. Each list yields the
 * guest id of the first on-air schedule. The view then loads either the guest page for that id or
 * a fallback page when no guest is on air. currentGuestId and lastGuestId persist between events,
 * so the guest page reloads only when the guest changes, while the fallback page is loaded on
 * every event that finds no guest.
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

import cn.galsaren.app.R;
import cn.galsaren.app.bean.live.HomeLiveListBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.live.holder.LiveDataHolder;
import cn.galsaren.app.util.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GuestLiveFragment extends Fragment {
    private View rootView;
    private WebView webView;
    private static GuestLiveFragment instance = null;
    /**
     * Each event resets currentGuestId to -1, meaning no guest found. lastGuestId starts at -1, a
     * different value, so the first guest id always differs from it and its page loads.
     */
    private int currentGuestId = -2;
    private int lastGuestId = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_guest, null);
        Logger.logInfo("guest2", "我被创建了");
        initWebView();
        return rootView;
    }

    /**
     * Returns one shared instance kept in a static field, creating it on the first call; every
     * later call gets that same fragment.
     */
    public static GuestLiveFragment getInstance() {
        if (instance == null) {
            instance = new GuestLiveFragment();
            return instance;
        }else return instance;
    }

    @Subscribe
    public void onEventMainThread(LiveDataHolder holder){
        Logger.logInfo("guest", getClass().getName() + ", live, 收到来自HomeFragLive的节目列表了");
        currentGuestId = -1;
        if (holder.data != null && holder.data.getLiveSchedules() != null && holder.data.getLiveSchedules().size() != 0) {
            List<HomeLiveListBean.DataBean.LiveSchedulesBean> liveSchedulesBeans = holder.data.getLiveSchedules();
            // The scan stops at the first on-air schedule, taking its guest id, or at the first
            // schedule with status 3, leaving -1. For example, [not on air, on air with guest 7]
            // gives 7, while [status 3, on air with guest 7] gives -1.
            for (int i = 0; i < liveSchedulesBeans.size(); i++) {
                HomeLiveListBean.DataBean.LiveSchedulesBean bean = holder.data.getLiveSchedules().get(i);
                if (bean.isOnAir()) {
                    currentGuestId = bean.getGuestId();
                    break;
                }else if(bean.status == 3){
                    break;
                }
            }
        }
        // Rebuilds the WebView reference if it has not been set yet; this relies on rootView from
        // onCreateView.
        if(webView == null){
            initWebView();
        }
        // With no guest, the fallback page is loaded on every event, not only on a change. A guest
        // id equal to lastGuestId skips loading, so repeated lists for the same guest keep the
        // current page.
        if(currentGuestId == -1){
            webView.loadUrl(ApiUrls.jbtdAppUrl);
            lastGuestId = currentGuestId;
        }else if(currentGuestId != lastGuestId){
            webView.loadUrl(ApiUrls.guestAppUrl+currentGuestId);
            lastGuestId = currentGuestId;
        }
    }

    private void initWebView() {
        webView = rootView.findViewById(R.id.guest_webview);
        // Clearing lastGuestId forces the next event that has a guest to load that guest's page
        // into this newly configured view.
        lastGuestId = -1;
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setSupportZoom(false);//禁止缩放
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式
        //设置内容支持混合加载，包括http和https

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写weView 否则会自动调用系统默认的打开链接方式，
                view.loadUrl(url);//让WebView装在上这个url,重写此方法表示点击网页里面的链接还是在当前的webview里跳转，
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo("guest", "onResume被调用");
        // Events are delivered only between onResume and onPause; lists posted while the fragment
        // is paused do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logInfo("guest", "onPause被调用");
        EventBus.getDefault().unregister(this);
    }
}
