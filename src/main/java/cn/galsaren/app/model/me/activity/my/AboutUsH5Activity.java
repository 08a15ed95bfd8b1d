/*
 * Shows an about page by loading one fixed remote HTML page into a WebView, with a loading
 * indicator that follows the page's progress. onCreate inflates the layout and configures the
 * WebView in initWebView, while initPage fills the inherited title bar with 关于我们 ("about us") and
 * the app version. Back only finishes the activity, and the other data and network callbacks have
 * empty bodies.
 */
package cn.galsaren.app.model.me.activity.my;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.third.util.VersionUtils;

public class AboutUsH5Activity extends BaseActivity {

    private WebView webView;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_h5);
        initWebView();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.wv_about_us);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportZoom(true);
        // Wide viewport together with overview mode zooms a page wider than the screen out so it
        // fits the screen width when it first loads.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF -8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setHapticFeedbackEnabled(false);

        // setMixedContentMode exists only from API 21 (Lollipop), so older devices skip it and
        // keep their default mixed-content handling.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The chrome client reports progress from 0 to 100. Any value below 100 makes the
                // inherited loadingView visible, so it comes back if a new load starts after an
                // earlier one finished.
                if(newProgress == 100) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        });

        webView.loadUrl("https://cdn.appsite.example/html/about/index.html");
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        titleView.setText("关于我们");
        commendView.setVisibility(View.VISIBLE);
        // The version name from VersionUtils is shown with the 版 suffix in commendView, which is
        // made visible first.
        String versionName = VersionUtils.getVersionName(this);
        commendView.setText(versionName + "版");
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
    protected <T> void onDataLoaded(T obj) {

    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }
}
