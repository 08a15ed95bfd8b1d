/*
 * Shows either a stock recommendation card or a purchase prompt inside an empty FrameLayout,
 * choosing between them from the product control data passed to onResult. A null result or an
 * inactive product shows the prompt with its price and period details. An active product
 * (activeFlag 1) triggers a request for its recommendations with the access token. A successful
 * response shows the first recommendation, an empty one shows a no-recommendation state, and a
 * failed request falls back to the prompt. Each show method inflates a fresh layout, reassigns the
 * view fields from it and replaces what the container held. Clicks on the prompt and the tag row
 * go through onClick, while the recommendation body opens StockDetailActivity.
 */
package cn.galsaren.app.model.main.viewholder.advisory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BasePager;
import cn.galsaren.app.base.JsonCallback;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.galsaren.ProductControlBean;
import cn.galsaren.app.bean.product.GoToActBean;
import cn.galsaren.app.bean.product.StockRecommendBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.product.activity.StockDetailActivity;
import cn.galsaren.app.util.ProductNavigator;
import cn.galsaren.app.util.TimeUtils;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类 名: 短线精靠-股票推荐
 * 描 述: 股票推荐
 */
public class StockRecommendViewHolder extends BasePager implements View.OnClickListener {

    /**
     * View fields are reassigned each time their layout is shown. The fields of the layout not on
     * screen keep pointing at detached views.
     */
    private LinearLayout notLoginLayout;
    private ImageView coverImage;
    private TextView priceView;
    private TextView periodView;
    private TextView monthView;
    private FrameLayout container;
    /**
     * Kept across calls. A later null result does not clear it, so the prompt can still show the
     * last known product details.
     */
    private ProductControlBean productControl;
    /**
     * Created on the first bound recommendation, then overwritten field by field on each bind, and
     * passed to the detail screen.
     */
    private GoToActBean goToAct;
    private StockRecommendBean.DataBean.RecommendsBean recommend;
    private RelativeLayout tagLayout;
    private LinearLayout loginLayout;
    private RelativeLayout recommendLayout;
    private RelativeLayout notRecommendLayout;
    private TextView buyPriceView;
    private TextView targetPriceView;
    private TextView stopPriceView;
    private TextView spaceView;
    private TextView stockNameView;
    private TextView stockContentView;
    private TextView recommendReasonView;
    private TextView newsContentView;
    private TextView newsTimeView;
    private LinearLayout suggestLayout;
    private RelativeLayout recommendTimeLayout;
    private TextView gotoDetailView;
    private LinearLayout feeLayout;


    public StockRecommendViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.empty_container, null);
        return container;
    }

    @Override public <T> void onResult(T data) {
       super.onResult(data);

       if (data == null) {
           // 显示未登录布局--购买产品
           showUnlogin();
       } else {
           // --显示登录推荐
           productControl = (ProductControlBean) data;
           // Only activeFlag 1 loads recommendations. Any other value shows the purchase prompt.
           if (productControl.activeFlag == 1) {
               loadRecommend(String.valueOf(productControl.activationsId));
           } else {
               showUnlogin();
           }
       }
    }


    /**
     * 显示登录--短线精灵股票推荐详情
     */
    private void showRecommend(StockRecommendBean.DataBean dataBean) {
        // A new layout is inflated on each call, so the view fields below are rebound to it before
        // bindRecommend fills them.
        View loginView = LayoutInflater.from(context).inflate(R.layout.item_dxjj_bought, null);
        loginView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        loginView.setBackgroundColor(Color.WHITE);
        tagLayout = (RelativeLayout) loginView.findViewById(R.id.rl_duan_jin_tag);
        // The tag row is handled by onClick, which opens the product page.
        tagLayout.setOnClickListener(this);
        tagLayout = (RelativeLayout) loginView.findViewById(R.id.rl_duan_jin_tag);
        loginLayout = (LinearLayout) loginView.findViewById(R.id.ll_duan_jin_login);
        notRecommendLayout = (RelativeLayout) loginView.findViewById(R.id.not_recomm_jin);
        recommendLayout = (RelativeLayout) loginView.findViewById(R.id.duan_jin_recommend);
        buyPriceView = (TextView) loginView.findViewById(R.id.tv_buy_price_duan);
        targetPriceView = (TextView) loginView.findViewById(R.id.tv_target_price_duan);
        stopPriceView = (TextView) loginView.findViewById(R.id.tv_stop_price_duan);
        spaceView = (TextView) loginView.findViewById(R.id.tv_space_duan);
        stockNameView = (TextView) loginView.findViewById(R.id.tv_stock_name_am);
        stockContentView = (TextView) loginView.findViewById(R.id.tv_stock_content_am);
        recommendReasonView = (TextView) loginView.findViewById(R.id.tv_recom_reason_am);
        newsContentView = (TextView) loginView.findViewById(R.id.tv_news_content_am);
        suggestLayout = (LinearLayout) loginView.findViewById(R.id.ll_suggest_duan);
        recommendTimeLayout = (RelativeLayout) loginView.findViewById(R.id.include_recommend_time_jin);
        gotoDetailView = (TextView) loginView.findViewById(R.id.tv_goto_detail_am);
        newsTimeView = (TextView) loginView.findViewById(R.id.tv_news_time);

        bindRecommend(dataBean);
        // Removing the container's children discards the previous layout, whichever of the two it
        // was.
        container.removeAllViews();
        container.addView(loginView);
    }

    private void bindRecommend(StockRecommendBean.DataBean dataBean) {
        // The placeholder bean built in loadRecommend has a total of 0, so this check
        // short-circuits before its recommendations list is read.
        if (dataBean.getTotalNumber() == 0 || dataBean.getRecommends().size() == 0) {
            notRecommendLayout.setVisibility(View.VISIBLE);
            recommendTimeLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendTimeLayout.setVisibility(View.VISIBLE);
            // Only the first recommendation is displayed and used for navigation.
            recommend = dataBean.getRecommends().get(0);
            // An empty or null buy price selects the reason-only layout. Otherwise the price
            // suggestion row is shown and the reason is hidden. Example: a buy price of "" shows
            // the title, or the fallback text when the title is null.
            if (TextUtils.isEmpty(recommend.getBuyPrice())) {
                suggestLayout.setVisibility(View.GONE);
                recommendReasonView.setVisibility(View.VISIBLE);
                stockNameView.setText(recommend.getStockName());
                stockContentView.setText("" + recommend.getStockCode());
                recommendReasonView.setText(recommend.getTitle() == null ? "服务器理由" : recommend.getTitle());
                newsContentView.setText(Html.fromHtml(recommend.getContent()));
            } else {
                suggestLayout.setVisibility(View.VISIBLE);
                recommendReasonView.setVisibility(View.GONE);
                buyPriceView.setText(recommend.getBuyPrice());
                targetPriceView.setText(recommend.getTargetPrice());
                stopPriceView.setText(recommend.getStopPrice());
                spaceView.setText(recommend.getSpace());
                stockNameView.setText(recommend.getStockName());
                newsContentView.setText(Html.fromHtml(recommend.getContent()));
                stockContentView.setText("" + recommend.getStockCode());
            }
            newsTimeView.setText(TimeUtils.formatDateTime(recommend.getReleasedAt()) + "推荐");
            // The same GoToActBean is reused and all four fields are overwritten, so the click on
            // the card always opens the recommendation on screen.
            if (goToAct == null) {
                goToAct = new GoToActBean();
            }
            goToAct.setStockName(recommend.getStockName());
            goToAct.setStockCode(recommend.getStockCode());
            goToAct.setRecommendId(recommend.getRecommendId());
            goToAct.setProductId(recommend.getProductId());
            recommendLayout.setOnClickListener(view -> openDetail(view));
        }
    }

    private void openDetail(View view) {
        startDetailActivity(goToAct);
    }

    private void startDetailActivity(GoToActBean recommendBean) {
        // putExtra accepts the bean only as a Serializable or Parcelable, so any field added to
        // GoToActBean has to keep it that way.
        Intent intent = new Intent();
        intent.putExtra("mRecommendBean", recommendBean);
        intent.setClass(context, StockDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     *  未登录-显示产品
     */
    private void showUnlogin() {
        // Inflated afresh on each call, because it can be shown from onResult or from a failed
        // request, replacing either layout.
        View unloginView = LayoutInflater.from(context).inflate(R.layout.duan_jin_unlogin, null);
        unloginView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        notLoginLayout = (LinearLayout) unloginView.findViewById(R.id.duan_jin_not_login);
        coverImage = (ImageView) unloginView.findViewById(R.id.iv_duan_xian_img);
        notLoginLayout.setOnClickListener(this);
        feeLayout = (LinearLayout) unloginView.findViewById(R.id.duan_jin_fu_fei);
        feeLayout.setVisibility(View.VISIBLE);

        priceView = (TextView) unloginView.findViewById(R.id.duan_jin_price);
        periodView = (TextView) unloginView.findViewById(R.id.duan_jin_period);
        monthView = (TextView) unloginView.findViewById(R.id.duan_jin_mouth);

        // With no product known, the three text views keep the text from the layout.
        if (productControl != null) {
            monthView.setText(productControl.lastRecommendAt);
            priceView.setText(productControl.productPrice);
            periodView.setText(productControl.productPeriod);
        }

        // Loading through the application context ties the request to the application's lifecycle.
        // A null model is passed when no product is known, and a failed load shows the placeholder
        // image with a 1000 ms cross-fade.
        Glide.with(MyApplication.appContext).load(productControl != null ? productControl.productImg : null)
            .error(R.mipmap.placeholder_video_327_182)
            .crossFade(1000)
            .into(coverImage);

        container.removeAllViews();
        container.addView(unloginView);
    }

    /**
     *  加载产品信息
     */
    private void loadRecommend(String activationId) {
        // Requests the recommendations for this activation id with the access token.
        com.lzy.okgo.OkGo.get(ApiUrls.recommendsListUrl + activationId).headers("accessToken", productControl.token)
            .execute(new JsonCallback<StockRecommendBean.DataBean>(StockRecommendBean.DataBean.class) {
                @Override
                public void onSuccess(StockRecommendBean.DataBean dataBean, Call call, Response response) {
                    // A null body, a null list or an empty list becomes an empty bean with a total
                    // of 0, so the card shows its no-recommendation state instead of the purchase
                    // prompt.
                    if (dataBean == null || dataBean.getRecommends() == null || dataBean.getRecommends().size() == 0) {
                        // 没有短线数据
                        StockRecommendBean.DataBean dataBeanNull = new StockRecommendBean.DataBean();
                        dataBeanNull.setTotalNumber(0);
                        showRecommend(dataBeanNull);
                    } else {
                        List<StockRecommendBean.DataBean.RecommendsBean> recommends = dataBean.getRecommends();
                        if (recommends ==  null || recommends.size() <= 0) {
                            return;
                        } else {
                            showRecommend(dataBean);
                        }
                    }
                }

                // Any request error replaces the card with the purchase prompt, even though the
                // product is active.
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // 显示未登录
                    showUnlogin();
                }

                @Override
                public void onAfter(StockRecommendBean.DataBean dataBean, Exception e) {
                    super.onAfter(dataBean, e);
                }
            });
    }


    @Override
    public void onClick(View v) {
        // Each click records a statistics event before navigating.
        switch (v.getId()) {
            case R.id.duan_jin_not_login:// 未登录-去购买
                // 行为统计
                StatService.onEvent(context, "HomepageDxjj2.1", "pass", 1);

                // productControl is still null when the prompt was shown for a null first result.
                // Navigation is skipped then, but the event has already been counted.
                if (productControl != null) {
                    ProductNavigator.openUnLoginProduct(context, productControl.productId, productControl.groupName);
                }
                break;
            case R.id.rl_duan_jin_tag:// 已登录-查看更多

                // 行为统计
                StatService.onEvent(context, "HomepageDxjjBought2.1", "pass", 1);

                // The tag row exists only in the recommendation layout, which is shown only after
                // productControl was set with an active flag, so it is read here without a null
                // check.
                ProductNavigator.openLoginProduct(context, productControl.activationsId, productControl.groupName);
                break;
        }
    }
}
