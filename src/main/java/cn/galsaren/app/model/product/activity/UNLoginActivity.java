/*
 * Product purchase page for a user who is not logged in. loadProductDetail fetches the product
 * named by the "productId" extra and adjusts the title and side views by product id and group
 * name. The reply arrives in onDataLoaded, which fills the price and summary views, then builds
 * and loads the detail WebView. Click handlers for buy, contact, share and coupon read the shared
 * product field, so buy and share do nothing but toast until that fetch has produced a product.
 */
package cn.galsaren.app.model.product.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.info.ProductDetailsBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.me.activity.order.ProductPayActivity;
import cn.galsaren.app.util.CantBuyDialog;
import cn.galsaren.app.util.ContactUtils;
import cn.galsaren.app.util.ToastUtils;
import cn.galsaren.app.widget.share.ShareDialogLauncher;

import com.bumptech.glide.Glide;

import java.lang.reflect.Type;

/**
 * 未登录购买页
 */
public class UNLoginActivity extends BaseActivity {

    private TextView priceView, originalPriceView, durationView, groupNameView, countView, contactQqView;
    private TextView buyButton;
    private WebView detailWebView;
    private WebSettings webSettings;
    private int productId;
    /**
     * Null until onDataLoaded receives a non-null result; the click handlers check it before use.
     */
    private ProductDetailsBean.DataBean product;
    private ImageView weigouIcon;
    private NestedScrollView contentScroll;
    private TextView summaryView;
    /**
     * Two preference files: "setting" and "login", the second supplying the token for the coupon
     * page.
     */
    private com.blankj.utilcode.utils.SPUtils cacheSettings, loginCache;
    private String groupName;
    /**
     * Built in showProductInfo, so it is set whenever product is set; onServiceClick relies on
     * this.
     */
    private String shareUrl;

    @Override
    protected void initPage(Bundle savedInstanceState) {

        setContentView(R.layout.unlogin_juejin_activity);
        cacheSettings = new com.blankj.utilcode.utils.SPUtils(this, "setting");
        loginCache = new com.blankj.utilcode.utils.SPUtils(activity, "login");
        initViews();
        loadProductDetail();
        // Listeners are bound after initViews, because the views they attach to must already be
        // looked up.
        bindClickListeners2();
    }

    private void loadProductDetail() {
        // Defaults to -1 when the extra is missing; then no request is made and only the title is
        // set.
        productId = getIntent().getIntExtra("productId", -1);
        groupName = getIntent().getStringExtra("GroupName");
        if (productId != -1) {
            com.lzy.okgo.OkGo.get(ApiUrls.productsUrl + "" + productId)
                    .execute(new RequestCallback((Type) ProductDetailsBean.DataBean.class));   ///请求产品的详情
            // Branches are tested in order and the first match wins: productId 7 and 8 show the
            // contact view, and 9 shows the coupon view while hiding the right image and contact
            // view. A null group name never equals "", so only the id checks apply to it.
            if ("".equals(groupName) || productId == 7) {
                setTitle("");
                contactQqView.setVisibility(View.VISIBLE);
            } else if ("".equals(groupName) || productId == 8) {
                setTitle("");
                contactQqView.setVisibility(View.VISIBLE);
            } else if ("".equals(groupName) || productId == 9) {
                setTitle("");
                youHuiView.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.GONE);
                contactQqView.setVisibility(View.GONE);
            } else if ("".equals(groupName)) {
                setTitle("");
                rightImage.setVisibility(View.GONE);
            }
        } else {
            setTitle("");
        }
    }

    private void initViews() {
        priceView = (TextView) findViewById(R.id.tv_course_price);
        originalPriceView = (TextView) findViewById(R.id.tv_original_price);
        durationView = (TextView) findViewById(R.id.tv_product_duration);
        groupNameView = (TextView) findViewById(R.id.tv);
        countView = (TextView) findViewById(R.id.tv_consumer_count);
        weigouIcon = (ImageView) findViewById(R.id.iv_weigou_icon);
        detailWebView = (WebView) findViewById(R.id.wv_detail_content);
        contentScroll = (NestedScrollView) findViewById(R.id.nsv_stock_content);
        buyButton = (TextView) findViewById(R.id.btn_goto_buy);
        contactQqView = (TextView) findViewById(R.id.tv_contact_qq);
        summaryView = (TextView) findViewById(R.id.tv_product_summary);
    }

    @Override
    protected void initData() {
        // rightImage, like loadingView and youHuiView, belongs to the base page; here it is made
        // visible before loadProductDetail may hide it again.
        rightImage.setVisibility(View.VISIBLE);
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void onReload() {

    }


    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected <T> void onDataLoaded(T data) {
        // A null result leaves the page unfilled, and the WebView is never loaded.
        product = (ProductDetailsBean.DataBean) data;
        if (product != null) {
            // Must run before initWebView, because it overwrites productId with the server's id,
            // which the detail URL then uses.
            showProductInfo();
            initWebView();
        }
    }

    @Override
    protected void onNetworkError() {

    }

    @Override
    protected void onBackClick() {
        finish();
    }


    private void showProductInfo() {
        productId = product.getProductId();
        shareUrl = ApiUrls.productsUrl + "/" + productId + "?banner=1";
        groupNameView.setText(product.getGroupName());
        // An original price of 0 hides the struck-out price; otherwise both prices are shown as
        // the stored value divided by 100.
        if (product.getOriginalPrice() == 0) {
            originalPriceView.setVisibility(View.GONE);
        } else {
            originalPriceView.setText("" + product.getOriginalPrice() / 100 + "");
        }
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceView.getPaint().setAntiAlias(true);

        priceView.setText("" + product.getPrice() / 100);
        durationView.setText(product.getDuration() + "");
        String counts = "" + product.getCounts() + "";
        SpannableString span = new SpannableString(counts);
        // Length of the count's digits, e.g. 4 for 1234, used as the length of the coloured span
        // starting at index 2.
        int stars = (product.getCounts() + "").length();
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bule_2d)), 2, 2 + stars, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countView.setText(span);
        summaryView.setText(product.getSummary());
        String fileUrl;
        // Prefers the mobile cover image and falls back to the general cover when the mobile URL
        // is null or empty.
        if (!TextUtils.isEmpty(product.getCoverMobileImageUrl())) {
            fileUrl = product.getCoverMobileImageUrl();
        } else {
            fileUrl = product.getCoverImageUrl();
        }
        // Uses the application context rather than the activity, caches every variant on disk, and
        // cross-fades in over 1000 ms.
        Glide.with(MyApplication.appContext).load(fileUrl)
                .placeholder(R.drawable.nk_default_image_tv)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .crossFade(1000)
                .into(weigouIcon);
    }

    private void bindClickListeners2() {
        buyButton.setOnClickListener(UNLoginClickListenerD.create(this));
        contactQqView.setOnClickListener(UNLoginClickListenerC.create(this));
        rightImage.setOnClickListener(UNLoginClickListenerB.create(this));
        youHuiView.setOnClickListener(UNLoginAccessClickListener.create(this));
    }

    /**
     * Without a loaded product it only shows a toast. A buy flag other than 1 opens the can't-buy
     * dialog. Otherwise it opens the payment page with the product and logs an analytics event for
     * three known group names.
     */
    final void onBuyClick(View view) {
        if (product == null) {
            ToastUtils.showShortToast(activity, "");
            return;
        }
        if (product.getBuyFlag() != 1) {
            CantBuyDialog.newInstance(activity).show();
        } else {
            Intent intent = new Intent(activity, ProductPayActivity.class);
            intent.putExtra("mProductBean", product);
            startActivity(intent);
            if (product != null && !TextUtils.isEmpty(product.getGroupName())) {
                switch (product.getGroupName()) {
                    case "短线掘金":
                        com.baidu.mobstat.StatService.onEvent(activity, "", "pass", 1);
                        break;
                    case "股海擒牛":
                        com.baidu.mobstat.StatService.onEvent(activity, "", "pass", 1);
                        break;
                    case "牛人掌股":
                        com.baidu.mobstat.StatService.onEvent(activity, "", "pass", 1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Opens the customer-service contact even before the product has loaded; the analytics event
     * is logged only when a product with a known group name is present.
     */
    final void onContactClick(View view) {
        ContactUtils.openServiceQq(this);
        if (product != null && !TextUtils.isEmpty(product.getGroupName())) {
            switch (product.getGroupName()) {
                case "短线掘金":
                    com.baidu.mobstat.StatService.onEvent(activity, "", "pass", 1);
                    break;
                case "股海擒牛":
                    com.baidu.mobstat.StatService.onEvent(activity, "", "pass", 1);
                    break;
                case "牛人掌股":
                    com.baidu.mobstat.StatService.onEvent(activity, "", "pass", 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bound to rightImage. It opens the share dialog with shareUrl for two of the three named
     * groups; any other group, or an empty name, does nothing.
     */
    final void onServiceClick(View view) {
        if (product == null) {
            ToastUtils.showShortToast(activity, "");
            return;
        }
        if (TextUtils.isEmpty(product.getGroupName())) return;
        switch (product.getGroupName()) {
            case "短线掘金":
                ShareDialogLauncher.init(this,
                        "",
                        "",
                        shareUrl).show();
                break;
            case "股海擒牛":
                ShareDialogLauncher.init(this,
                        "",
                        "",
                        shareUrl).show();
                break;
            case "牛人掌股":
                break;
        }
    }

    void onCouponClick(View view) {
        // The coupon page receives the stored token as a query parameter.
        String accessToken = loginCache.getString("accessTokenVip");
        WebViewActivity.start(activity, "我的专属优惠券", ApiUrls.yhjAppUrl + "?accessToken=" + accessToken, true);
    }

    private void initWebView() {
        webSettings = detailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportZoom(true);
        // Keeps the embedded web view from taking focus within the page.
        detailWebView.setFocusable(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF -8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        detailWebView.setHapticFeedbackEnabled(false);
        // Mixed-content modes exist only from API 21 (Lollipop), so older devices keep their
        // default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every followed link inside this WebView by loading it here and returning
                // true.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading view is hidden both when the page finishes and when progress reaches
                // 100.
                loadingView.setVisibility(View.GONE);
            }
        });

        detailWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        detailWebView.setOnKeyListener(UNLoginKeyListener.create(this));
        // WebView加载web资源
        detailWebView.loadUrl(ApiUrls.productAppUrl + productId);

    }

    /**
     * A back key-down steps back through the web history and consumes the event; otherwise it
     * returns false so the page's normal back handling runs.
     */
    final boolean onWebKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && detailWebView.canGoBack()) { // 表示按返回键
                // 时的操作
                detailWebView.goBack(); // 后退
                return true; // 已处理
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
