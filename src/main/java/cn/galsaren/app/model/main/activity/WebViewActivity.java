/*
 * Shows one web page whose URL, title and title mode arrive as intent extras, using the Tencent X5
 * WebView. start builds the launch intent, and initPage reads the same three extras before
 * initWebView sets the title, configures JavaScript, zoom and caching, and loads the URL. The
 * loading view is hidden once progress reaches 100 or the page finishes, and links with non-web
 * schemes are handed to other apps.
 */
package cn.galsaren.app.model.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends BaseActivity {

    private String title;
    private String url;
    private WebView webView;
    private WebSettings webSettings;
    private boolean useMyTitle;
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.consult_detail_act);
        // The extras are read before initWebView, which needs both title and url.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        useMyTitle = getIntent().getBooleanExtra("useMyTitle", false);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initWebView();

    }

    /**
     * The extra keys here must match those read in initPage.
     */
    public static void start(Context context, String title, String url, boolean useMyTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("useMyTitle", useMyTitle);
        context.startActivity(intent);
    }

    private boolean firstLoad = true;

    private void initWebView() {
        setTitle(title);
        webView = (WebView) findViewById(R.id.wb_consult_detail);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportZoom(true);
        // Lets page script open new windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF -8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setHapticFeedbackEnabled(false);
        webView.setWebViewClient(new WebViewClient() {

            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme other than http or https is sent to the system as ACTION_VIEW, and
                // returning true keeps the WebView from loading it; web links return false so that
                // they load in this WebView rather than in an outside browser.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this scheme; ignore the link.
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden here too, in case no progress callback reports 100.
                loadingView.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Only 100 counts as done; every lower value shows the loading view again, so it
                // also reappears on later navigations.
                if (newProgress == 100) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!useMyTitle) {
                }


            }
        });
        // Loads only after both clients are attached, so the first navigation already goes through
        // them.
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
        // Back finishes the activity directly; it does not step back through WebView history.
        finish();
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

    @Override
    protected void onRequestStart() {

    }


}
