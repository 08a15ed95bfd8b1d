/*
 * Shows a product's sales web page with a bottom bar for contacting service and buying. onCreate
 * binds the views, sets up the scroll behaviour and requests the product list. For each product
 * whose group name matches, the success callback sets productId, loads the page for that id and
 * requests its details into productDetail. buyProduct reads productDetail, so buying works only
 * after the details request has returned. While the page scrolls, a fake title bar is shown or
 * hidden and the bottom bar slides away or returns.
 */
package cn.galsaren.app.model.product.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galsaren.app.R;
import cn.galsaren.app.base.JsonCallback;
import cn.galsaren.app.bean.info.ProdcctCategoryBean;
import cn.galsaren.app.bean.info.ProductDetailsBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.me.activity.order.ProductPayActivity;
import cn.galsaren.app.third.util.ImmersiveUtils;
import cn.galsaren.app.util.ContactUtils;
import cn.galsaren.app.util.CantBuyDialog;
import cn.galsaren.app.util.ToastUtils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

public class NotBuyNrzgActivity extends Activity {

    @BindView(R.id.fake_title)
    View mFakeTitle;
    @BindView(R.id.niu_ren_not_buy_wv)
    WebView mNiuRenNotBuyWv;
    @BindView(R.id.niuren_nsv)
    NestedScrollView mNiurenNsv;
    @BindView(R.id.niu_ren_top_img)
    ImageView mNiuRenTopImg;
    @BindView(R.id.niu_ren_contact_qq)
    RelativeLayout mNiuRenContactQq;
    @BindView(R.id.btn_goto_buy)
    RelativeLayout mBtnGotoBuy;
    @BindView(R.id.ll_niu_ren_bottom)
    LinearLayout mLlNiuRenBottom;
    @BindView(R.id.spin_kit)
    SpinKitView mSpinKit;

    /**
     * Both flags record the current state, so visibility changes and animations run only when the
     * state changes, not on every scroll event.
     */
    private boolean bottomVisible = true;
    private boolean fakeTitleShown = false;

    private int productId;

    /**
     * Kept for the network callbacks and the dialog, which need a Context from inside anonymous
     * classes.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveUtils.setImmersive(this);
        setContentView(R.layout.activity_notbuy_nrzg);
        ButterKnife.bind(this);
        context = this;
        initScrollListener();
        loadProductCategory();
    }

    /** 获取product种类 */
    private void loadProductCategory() {
        OkGo.get(ApiUrls.productsUrl)
                .execute(new JsonCallback<ProdcctCategoryBean.DataBean>(ProdcctCategoryBean.DataBean.class) {
                    @Override
                    public void onSuccess(ProdcctCategoryBean.DataBean data, Call call, Response response) {
                        // A null or empty product list ends the callback early: no page is loaded
                        // and productDetail stays null.
                        if (data==null || data.getProducts() == null || data.getProducts().size() == 0) {
                            com.orhanobut.logger.Logger.d("");
                            return;
                        }
                        for (int i = 0; i < data.getProducts().size(); i++) {
                            ProdcctCategoryBean.DataBean.ProductsBean productsBean = data.getProducts().get(i);
                            String groupName = productsBean.getGroupName();
                            if (groupName.equals("")) {
                                // productId must be set before the next two calls, because both
                                // add it to their URLs.
                                productId = productsBean.getProductId();
                                initWebView();
                                loadProductDetail();
                            }
                        }
                    }
                });
    }

    /**
     * Null until loadProductDetail succeeds; buyProduct checks it before opening payment.
     */
    private ProductDetailsBean.DataBean productDetail;

    /** 获取产品详情 */
    private void loadProductDetail() {
        OkGo.get(ApiUrls.productsUrl + "" + productId)
                .execute(new JsonCallback<ProductDetailsBean.DataBean>(ProductDetailsBean.DataBean.class) {
                    @Override
                    public void onSuccess(ProductDetailsBean.DataBean data, Call call, Response response) {
                        // A null result shows an error toast and leaves any earlier productDetail
                        // unchanged.
                        if (data == null) {
                            ToastUtils.showShortToast(context, "产品信息请求出错");
                        } else {
                            productDetail = data;
                        }
                    }
                });
    }
    /** 监听滚动, 切换假标题栏和底部栏 */
    private void initScrollListener() {
        mNiurenNsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                com.orhanobut.logger.Logger.t("niuren")
                        .d("scrollY = " + scrollY +
                                ", mNiuRenTopImg.getHeight() = " + mNiuRenTopImg.getHeight() +
                                ", mNiurenNsv.getHeight()" + mNiurenNsv.getHeight() +
                                ", mNiurenNsv.getY()" + mNiurenNsv.getY());
                // The threshold is the top image's height. Example with a height of 600: scrolling
                // to 700 shows the fake title and back to 500 hides it. At exactly 600 nothing
                // changes.
                if (fakeTitleShown && scrollY < mNiuRenTopImg.getHeight()) {
                    mFakeTitle.setVisibility(View.GONE);
                    fakeTitleShown = false;
                } else if (!fakeTitleShown && scrollY > mNiuRenTopImg.getHeight()) {
                    mFakeTitle.setVisibility(View.VISIBLE);
                    fakeTitleShown = true;
                }
                // Scrolling down slides the bar down by its own height, out of view; any upward
                // scroll slides it back to 0.
                if (scrollY - oldScrollY > 0 && bottomVisible) {
                    bottomVisible = false;
                    mLlNiuRenBottom.animate().translationY(mLlNiuRenBottom.getHeight());
                } else if (scrollY - oldScrollY < 0 && !bottomVisible) {
                    bottomVisible = true;
                    mLlNiuRenBottom.animate().translationY(0f);

                }
            }
        });
    }

    /** 初始化webView */
    private void initWebView() {
        WebSettings settings = mNiuRenNotBuyWv.getSettings();
        //设置与Js交互的权限
        settings.setJavaScriptEnabled(true);
        //设置内置的缩放控件
        settings.setBuiltInZoomControls(true);
        settings.setLightTouchEnabled(true);
        //支持缩放
        settings.setSupportZoom(true);
        //允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //默认文本编码
        settings.setDefaultTextEncodingName("UTF-8");
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // 关闭触觉反馈
        mNiuRenNotBuyWv.setHapticFeedbackEnabled(false);
        mNiuRenNotBuyWv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // 证书校验失败时不继续加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading spinner is hidden once the first page finishes loading.
                mSpinKit.setVisibility(View.GONE);
            }

        });
        mNiuRenNotBuyWv.setWebChromeClient(new WebChromeClient());

        // The page URL is the product page base URL with productId appended.
        mNiuRenNotBuyWv.loadUrl(ApiUrls.productAppUrl + productId);
    }

    /** 页面内的点击控件 */
    @OnClick({R.id.iv_back, R.id.niu_ren_contact_qq, R.id.btn_goto_buy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.niu_ren_contact_qq:
                ContactUtils.openServiceQq(this);
                break;
            case R.id.btn_goto_buy:
                buyProduct();
                break;
        }
    }

    /** 购买 */
    private void buyProduct() {
        com.orhanobut.logger.Logger.d(productId + "");
        if (productDetail == null) {
            ToastUtils.showShortToast(context, "产品信息暂未获取到，请稍后重试");
        } else {
            // 1 代表可购买
            if (1 != productDetail.getBuyFlag()) {
                // Any flag other than 1 shows the cannot-buy dialog instead of opening payment.
                CantBuyDialog.newInstance(context).show();
            } else {
                Intent intent = new Intent(this, ProductPayActivity.class);
                // The whole details object is passed to the payment screen under "mProductBean".
                intent.putExtra("mProductBean", productDetail);
                startActivity(intent);
            }
        }
    }
}
