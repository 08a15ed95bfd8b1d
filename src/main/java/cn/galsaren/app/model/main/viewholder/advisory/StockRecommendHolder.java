/*
 * Shows one product card that switches between an offer view and the user's latest stock
 * recommendation. onResult decides which: no data or an inactive slot shows the offer layout with
 * price, period and cover image. An active slot instead requests recommendations using the slot's
 * token and activation id. The response replaces the container's content with the recommendation
 * layout or its empty state, and a tap on the recommendation opens StockDetailActivity. Taps on
 * the offer entry and the tag go through ProductNavigator, using the product id or the activation
 * id.
 */
package cn.galsaren.app.model.main.viewholder.advisory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * container is the only view handed to the parent. Each state change swaps its child for a freshly
 * inflated layout, so the other view fields point into whichever layout was inflated last.
 */
public class StockRecommendHolder extends BasePager implements View.OnClickListener {
    private FrameLayout container;
    private LinearLayout loginEntry, loginLayout;
    private RelativeLayout notRecommendLayout, timeLayout;
    private RelativeLayout recommendLayout, tagLayout;
    private TextView priceText, periodText, lastRecommendText;
    private ImageView coverImage;
    /**
     * Slot last passed to onResult, kept so the offer view, the request header and the click
     * handlers can read it later.
     */
    private ProductControlBean productControl;
    private TextView buyPriceText, targetPriceText, spaceText, stopPriceText;
    private TextView reasonText, stockNameText, stockCodeText, newsContentText, gotoDetailIcon;
    private LinearLayout suggestLayout, guhaiSuggestLayout;
    private StockRecommendBean.DataBean.RecommendsBean recommend;
    /**
     * Created once and refilled on every bind, so the click always sends the most recently bound
     * first recommendation.
     */
    private GoToActBean goToAct;
    private TextView newsTimeText;

    public StockRecommendHolder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.empty_container, null);
        return container;
    }

    @Override
    public <T> void onResult(T t) {
        super.onResult(t);
        // With null, productControl keeps whatever an earlier call stored, so the offer view shows
        // that slot's price and image, or empty fields if there was none.
        if (t == null) {
            showUnlogin();
        } else {
            this.productControl = (ProductControlBean) t;
            if (productControl.activeFlag == 1) {
                // The activation id is turned into a string and appended to the request URL.
                loadRecommend(productControl.activationsId + "");
            } else {
                showUnlogin();
            }
        }
    }

    private void showRecommend(StockRecommendBean.DataBean recommend) {
        container.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.item_ghqn_bought, null);
        // -2 is WRAP_CONTENT for both width and height.
        view.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        view.setBackgroundColor(Color.WHITE);
        tagLayout = (RelativeLayout) view.findViewById(R.id.rl_hai_niu_tag);
        tagLayout.setOnClickListener(this);
        loginLayout = (LinearLayout) view.findViewById(R.id.ll_hai_niu_login);
        notRecommendLayout = (RelativeLayout) view.findViewById(R.id.not_recomm_niu);
        recommendLayout = (RelativeLayout) view.findViewById(R.id.hai_niu_recommend);
        buyPriceText = (TextView) view.findViewById(R.id.tv_buy_price_niu);
        targetPriceText = (TextView) view.findViewById(R.id.tv_target_price_niu);
        stopPriceText = (TextView) view.findViewById(R.id.tv_stop_price_niu);
        spaceText = (TextView) view.findViewById(R.id.tv_space_niu);
        reasonText = (TextView) view.findViewById(R.id.tv_recom_reason_pm);
        stockNameText = (TextView) view.findViewById(R.id.tv_stock_name_pm);
        stockCodeText = (TextView) view.findViewById(R.id.tv_stock_content_pm);
        newsContentText = (TextView) view.findViewById(R.id.tv_news_content_pm);
        suggestLayout = (LinearLayout) view.findViewById(R.id.ll_suggest_niu);
        gotoDetailIcon = (TextView) view.findViewById(R.id.iv_goto_detail_pm);
        newsTimeText = (TextView) view.findViewById(R.id.tv_news_time_pm);
        timeLayout = (RelativeLayout) view.findViewById(R.id.include_recommend_time_niu);
        bindRecommend(recommend);
        container.addView(view);
    }


    private void bindRecommend(StockRecommendBean.DataBean recommend) {
        // The && short-circuits, so the synthesized bean from loadRecommend, whose totalNumber is
        // 0, never reaches getRecommends(). A response with recommendations but a totalNumber of 0
        // also takes the empty branch.
        if (recommend.getTotalNumber() != 0 && recommend.getRecommends().size() != 0) {
            recommendLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            // Only the first recommendation is shown and linked.
            this.recommend = recommend.getRecommends().get(0);
            // An empty buy price means a text-style recommendation: the price block hides and the
            // title shows as the reason, with a fixed fallback text when the title is null.
            if (TextUtils.isEmpty(this.recommend.getBuyPrice())) {
                suggestLayout.setVisibility(View.GONE);
                reasonText.setVisibility(View.VISIBLE);
                stockNameText.setText(this.recommend.getStockName());
                stockCodeText.setText(this.recommend.getStockCode() + "");
                reasonText.setText(this.recommend.getTitle() == null ? "服务器理由" : this.recommend.getTitle());
                newsContentText.setText(Html.fromHtml(this.recommend.getContent()));
            } else {
                suggestLayout.setVisibility(View.VISIBLE);
                reasonText.setVisibility(View.GONE);
                buyPriceText.setText(this.recommend.getBuyPrice());
                targetPriceText.setText(this.recommend.getTargetPrice());
                stopPriceText.setText(this.recommend.getStopPrice());
                spaceText.setText(this.recommend.getSpace());
                stockNameText.setText(this.recommend.getStockName());
                newsContentText.setText(Html.fromHtml(this.recommend.getContent()));
                stockCodeText.setText(this.recommend.getStockCode() + "");
            }
            if (goToAct == null) {
                goToAct = new GoToActBean();
            }
            goToAct.setStockName(this.recommend.getStockName());
            goToAct.setStockCode(this.recommend.getStockCode());
            goToAct.setRecommendId(this.recommend.getRecommendId());
            goToAct.setProductId(this.recommend.getProductId());
            newsTimeText.setText(TimeUtils.formatDateTime(this.recommend.getReleasedAt()) + "推荐");
            recommendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecommendClick(v);
                }
            });
        } else {
            // The layout is freshly inflated on each showRecommend, so visibilities from a
            // previous bind don't carry over into this branch.
            notRecommendLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
        }
    }

    private void onRecommendClick(View view) {
        // goToAct is filled in bindRecommend before this listener is attached, so it is set
        // whenever this runs.
        openDetail(goToAct);
    }

    private void openDetail(GoToActBean mRecommendBean) {
        Intent intent = new Intent();
        intent.putExtra("mRecommendBean", mRecommendBean);
        intent.setClass(context, StockDetailActivity.class);
        context.startActivity(intent);
    }

    private void showUnlogin() {
        View view = LayoutInflater.from(context).inflate(R.layout.hai_niu_unlogin, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        loginEntry = (LinearLayout) view.findViewById(R.id.hai_niu_not_login);
        coverImage = (ImageView) view.findViewById(R.id.iv_hai_gu_img);
        loginEntry.setOnClickListener(this);
        guhaiSuggestLayout = (LinearLayout) view.findViewById(R.id.ll_guhai_jianyi);
        // The suggestion block is always hidden in the offer view.
        guhaiSuggestLayout.setVisibility(View.GONE);
        priceText = (TextView) view.findViewById(R.id.hai_niu_price);
        periodText = (TextView) view.findViewById(R.id.hai_niu_period);
        lastRecommendText = (TextView) view.findViewById(R.id.hai_niu_mouth);
        // Without a stored slot, only the bare offer layout appears, with no click target data and
        // no image request.
        if (productControl != null) {
            lastRecommendText.setText(productControl.lastRecommendAt);
            priceText.setText(productControl.productPrice);
            periodText.setText(productControl.productPeriod);
            // The image loads through the application context; a failed load shows the
            // placeholder, and a successful one cross-fades in over 1000 ms.
            Glide.with(MyApplication.appContext)
                    .load(productControl.productImg)
                    .error(R.mipmap.placeholder_video_327_182)
                    .crossFade(1000)
                    .into(coverImage);
        }
        // The new view is built completely before the old one is removed, so the swap happens in
        // one step.
        container.removeAllViews();
        container.addView(view);
    }

    private void loadRecommend(String activationsId) {
        // The header token comes from the slot, which the parent filled from the saved access
        // token.
        OkGo.get(ApiUrls.recommendsListUrl + activationsId)
                .headers("accessToken", productControl.token)
                .execute(new JsonCallback<StockRecommendBean.DataBean>(StockRecommendBean.DataBean.class) {
                    @Override
                    public void onSuccess(StockRecommendBean.DataBean dataBean, Call call, Response response) {
                        // A null or empty list is replaced by a bean with totalNumber 0, so
                        // showRecommend still builds the card in its empty state instead of
                        // leaving the previous view.
                        if (dataBean != null && dataBean.getRecommends() != null && dataBean.getRecommends().size() != 0) {
                            dataBean.getRecommends();
                            showRecommend(dataBean);
                        } else {
                            StockRecommendBean.DataBean dataBean1 = new StockRecommendBean.DataBean();
                            dataBean1.setTotalNumber(0);
                            showRecommend(dataBean1);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On error the unlogin card replaces the content. onAfter only
                        // delegates, so the current view stays.
                        showUnlogin();
                    }

                    @Override
                    public void onAfter(StockRecommendBean.DataBean dataBean, Exception e) {
                        super.onAfter(dataBean, e);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The tag exists only in the recommendation layout, which appears only after an active
        // slot was stored, so productControl is set in that case. The offer entry can appear
        // before any slot exists, hence its null check.
        switch (view.getId()) {
            case R.id.hai_niu_not_login:
                StatService.onEvent(context, "HomepageGhqn2.1", "pass", 1);
                if (productControl != null) {
                    ProductNavigator.openUnLoginProduct(context, productControl.productId, productControl.groupName);
                }
                break;
            case R.id.rl_hai_niu_tag:
                StatService.onEvent(context, "HomepageGhqnBought2.1", "pass", 1);
                ProductNavigator.openLoginProduct(context, productControl.activationsId, productControl.groupName);
                break;
            default:
                break;
        }
    }

}
