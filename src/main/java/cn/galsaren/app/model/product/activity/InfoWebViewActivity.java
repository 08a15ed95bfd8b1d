/*
 * Shows one curated article in a WebView, available only to logged-in users. start checks the
 * saved login flag and, if it is set, passes the article id and saved access token as extras;
 * otherwise it shows a toast and opens nothing. initPage reads those extras, and initWebView
 * configures the WebView. It installs clients that hide or show the inherited loadingView and send
 * non-web links to other apps, then loads choiceInfoAppUrl plus the id, with the token as a query
 * parameter.
 */
package cn.galsaren.app.model.product.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.config.ApiUrls;

public class InfoWebViewActivity extends BaseActivity {

    private String url;
    private WebView webView;
    private WebSettings webSettings;
    private int articleId;
    private String token;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_info_web_view);
        // A missing id extra gives 0, so the loaded URL then carries 0 as the article id.
        articleId = getIntent().getIntExtra("id", 0);
        token = getIntent().getStringExtra("token");
        initWebView();
    }

    public static void start(Context context, int id) {
        com.blankj.utilcode.utils.SPUtils sharedPrefs = new com.blankj.utilcode.utils.SPUtils(context,"login");
        boolean isLogin = sharedPrefs.getBoolean("isLogin");
        if (isLogin) {
            String token = sharedPrefs.getString("accessTokenVip");
            Intent starter = new Intent(context, InfoWebViewActivity.class);
            starter.putExtra("id", id);
            starter.putExtra("token", token);
            context.startActivity(starter);
        } else {
            com.blankj.utilcode.utils.ToastUtils.showShortToast(context,"资讯精选只能登陆后查看");
        }
    }

    private void initWebView() {
        setTitle("资讯详情页");
        webView = (WebView)findViewById(R.id.wb_consult_detail);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF -8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setHapticFeedbackEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop on, hence the version check around it.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean shouldOverride = false;
                // Returning true stops the WebView from loading the link itself, while http and
                // https links return false and load in place. Example: a tel: link is handed to
                // ACTION_VIEW, and if no app can handle it the exception is swallowed and the
                // current page stays shown.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    // 非http链接交给外部应用打开
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有可处理该链接的应用
                    }
                    shouldOverride = true;
                }
                return shouldOverride;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Hides the loader at page end as well, covering a load whose progress never
                // reports 100.
                loadingView.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any progress below 100 shows the loader again, so a new navigation inside the
                // page brings it back.
                if (newProgress == 100) {
                    //加载完毕进度条消失
                    loadingView.setVisibility(View.GONE);
                } else {
                    //开始加载
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
        // With id 42 the URL is choiceInfoAppUrl followed by "42?token=" and the token that start
        // read from preferences.
        url = ApiUrls.choiceInfoAppUrl+articleId+"?token="+token;
        webView.loadUrl(url);
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected <T> void onDataLoaded(T data) {

    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onNetworkError() {

    }
}
