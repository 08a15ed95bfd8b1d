/*
 * Shows one article in a WebView. The intent supplies the title, id and column name; the column
 * chooses one of two base URLs, and the id is appended to form the page address. The inherited
 * loading view is shown before loading and hidden when the page finishes. Both the hardware back
 * key and onBackClick step back through the web history before the screen is left.
 */
package cn.galsaren.app.model.info.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.config.ApiUrls;

/**
 * 资讯详情页：在 WebView 中打开文章的网页（图解财经文章用 infoTjcjAppUrl，其他文章用 informationAppUrl）
 */
public class ConsultDetailActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_info_web_view);
        setTitle(getIntent().getStringExtra("info_detail_title"));
        int articleId = getIntent().getIntExtra("info_detail_id", 0);
        // Only the exact string "tjcj" selects infoTjcjAppUrl; null or any other column name falls
        // back to informationAppUrl.
        String baseUrl = "tjcj".equals(getIntent().getStringExtra("info_detail_type_name"))
                ? ApiUrls.infoTjcjAppUrl : ApiUrls.informationAppUrl;
        backArrow.setOnClickListener(ConsultDetailClickListener.create(this));
        webView = (WebView) findViewById(R.id.wb_consult_detail);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading view each time a load finishes, including pages reached by
                // navigating inside the page.
                loadingView.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webView.setOnKeyListener(ConsultDetailKeyListener.create(this));
        loadingView.setVisibility(View.VISIBLE);
        // Plain concatenation: article id 42 gives baseUrl followed by 42, and a missing extra
        // gives id 0.
        webView.loadUrl(baseUrl + articleId);
    }

    /**
     * 返回键：网页能后退时先在网页内后退
     */
    boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        // Matching only ACTION_DOWN keeps the following ACTION_UP from causing a second goBack.
        // Returning false lets the activity handle back normally once the history is empty.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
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
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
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
