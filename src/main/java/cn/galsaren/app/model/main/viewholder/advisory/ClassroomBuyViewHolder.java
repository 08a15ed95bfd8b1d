/*
 * Shows a home-page card for a short-line stock recommendation product, switching between a
 * purchase prompt and the latest recommendation. BasePager delivers a ProductControlBean or null
 * to onResult. An activated product (activeFlag 1) triggers an HTTP request for its recommendation
 * list, and any other result goes straight to the purchase view. A successful response goes to
 * showRecommend and a failed one falls back to showNotBought; both replace whatever the single
 * container holds. controlBean, stored by onResult, is read later by loadRecommend, showNotBought
 * and the click handler, and goToAct carries the first recommendation's data to the detail screen.
 */
package cn.galsaren.app.model.main.viewholder.advisory;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.bumptech.glide.Glide;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:短线精灵产品
 */

public class ClassroomBuyViewHolder extends BasePager implements View.OnClickListener {


    /**
     * Root FrameLayout returned by createView. Every show method empties it and adds one new view,
     * so only the latest state is visible.
     */
    private FrameLayout container;
    /**
     * Last bean passed to onResult. It stays null when onResult received null, and showNotBought
     * then leaves price, period, time and image unfilled.
     */
    private ProductControlBean controlBean;
    private ImageView classImage;
    private boolean pendingFlag = false;
    /**
     * Navigation payload created on first use in showRecommend and reused across refreshes. Each
     * refresh overwrites the stock, recommendation and product ids and the video flag, but the
     * video title and URLs are written only when a video is present.
     */
    private GoToActBean goToAct;

    public ClassroomBuyViewHolder(Context context) {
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
        if (t == null) {
            showNotBought();
        } else {
            controlBean = (ProductControlBean) t;
            if (controlBean.activeFlag == 1) {
                // The activation id becomes a string by concatenation with an empty string and is
                // appended to the request URL.
                loadRecommend(controlBean.activationsId + "");
            } else {
                showNotBought();
            }
        }

    }

    /**
     * 显示最新推荐
     */
    private void showRecommend(StockRecommendBean.DataBean dataBean) {


        // Vertical wrapper that holds the product header first and the recommendation or
        // placeholder below it.
        LinearLayout inflate_view = new LinearLayout(context);
        inflate_view.setOrientation(LinearLayout.VERTICAL);
        inflate_view.setBackgroundColor(context.getResources().getColor(R.color.white));

        View v_view_hidden = LayoutInflater.from(context).inflate(R.layout.niuren_classroom_buy, null);
        // Header clicks go to onClick, which acts only on the ids it switches on.
        v_view_hidden.setOnClickListener(this);


        View inflate_text;
        // A null bean, a null list or an empty list all show the placeholder layout instead of a
        // recommendation.
        if (dataBean == null || dataBean.getRecommends() == null || dataBean.getRecommends().size() == 0) {
            inflate_text = LayoutInflater.from(context).inflate(R.layout.recomm_text_am, null);

        } else {

            inflate_text = LayoutInflater.from(context).inflate(R.layout.classroom_buy_item, null);
            TextView tv_stock_name_am = (TextView) inflate_text.findViewById(R.id.tv_stock_name_am);//股票名称和代码
            TextView tv_stock_content_am = (TextView) inflate_text.findViewById(R.id.tv_stock_content_am);//股票名称和代码
            TextView tv_news_time = (TextView) inflate_text.findViewById(R.id.tv_news_time);
            TextView tv_buy_price_duan = (TextView) inflate_text.findViewById(R.id.tv_buy_price_duan);//最新买点
            TextView tv_stop_price_duan = (TextView) inflate_text.findViewById(R.id.tv_stop_price_duan);//最新止损
            TextView tv_target_price_duan = (TextView) inflate_text.findViewById(R.id.tv_target_price_duan);//最新目标
            TextView tv_space_duan = (TextView) inflate_text.findViewById(R.id.tv_space_duan);//短线精灵 预期空间
            TextView tv_news_content_am = (TextView) inflate_text.findViewById(R.id.tv_news_content_am);// 推荐理由--黄色
            TextView tv_recommend_reason_am = (TextView) inflate_text.findViewById(R.id.tv_recom_reason_am);//标题
            View ll_suggest_duan = inflate_text.findViewById(R.id.ll_suggest_duan);

            View ll_goto_vediao = inflate_text.findViewById(R.id.ll_goto_vedio);//点击观看视频

            // Only the first recommendation in the list is displayed; the rest are ignored.
            StockRecommendBean.DataBean.RecommendsBean recommendBean = dataBean.getRecommends().get(0);
            // The price block needs both a buy price and a target price. For example, buyPrice
            // "10.20" with an empty targetPrice hides ll_suggest_duan and shows the title. Stop
            // price and space are not checked, so they can be empty while the block is visible.
            if (TextUtils.isEmpty(recommendBean.getBuyPrice()) || TextUtils.isEmpty(recommendBean.getTargetPrice())) {//为空，所以显示标题
                ll_suggest_duan.setVisibility(View.GONE);
                tv_recommend_reason_am.setVisibility(View.VISIBLE);
                tv_recommend_reason_am.setText(recommendBean.getTitle());
            } else {
                tv_recommend_reason_am.setVisibility(View.GONE);
                ll_suggest_duan.setVisibility(View.VISIBLE);
                tv_buy_price_duan.setText(recommendBean.getBuyPrice());
                tv_stop_price_duan.setText(recommendBean.getStopPrice());
                tv_target_price_duan.setText(recommendBean.getTargetPrice());
                tv_space_duan.setText(recommendBean.getSpace());
            }


            tv_stock_name_am.setText(recommendBean.getStockName());
            tv_stock_content_am.setText(recommendBean.getStockCode());
            // Content is parsed as HTML, so any markup in it is rendered rather than shown
            // literally.
            tv_news_content_am.setText(Html.fromHtml(recommendBean.getContent()));
            // releasedAt is turned into a string before formatting, and "推荐" is appended after the
            // formatted time.
            tv_news_time.setText(TimeUtils.formatTimeString(recommendBean.getReleasedAt() + "") + "推荐");

            if (goToAct == null) {
                goToAct = new GoToActBean();
            }

            // The video entry appears only when all three stream URLs are non-empty. The array
            // keeps the order mobile HLS, HD HLS, MP4 SD for the detail screen.
            if (!TextUtils.isEmpty(recommendBean.getHlsMobileUrl()) &&
                    !TextUtils.isEmpty(recommendBean.getHlsHdUrl()) &&
                    !TextUtils.isEmpty(recommendBean.getMp4SdUrl())) {
                goToAct.setHasVideo(true);
                //视频视图
                ll_goto_vediao.setVisibility(View.VISIBLE);
                goToAct.setVideoTitle(recommendBean.getTitle());
                goToAct.setVideoUrlType(2);
                goToAct.setStockVideoUrls(new String[]{recommendBean.getHlsMobileUrl(), recommendBean.getHlsHdUrl(), recommendBean.getMp4SdUrl()});
            } else {
                // Clearing the flag matters because goToAct is reused. Without it, a card that
                // earlier had a video would still report one.
                goToAct.setHasVideo(false);
                ll_goto_vediao.setVisibility(View.GONE);
            }
            goToAct.setStockName(recommendBean.getStockName());
            goToAct.setStockCode(recommendBean.getStockCode());
            goToAct.setRecommendId(recommendBean.getRecommendId());
            goToAct.setProductId(recommendBean.getProductId());

            // Only a filled item opens the detail screen; the placeholder gets no listener.
            inflate_text.setOnClickListener(v -> openDetail(v));
        }
        inflate_view.addView(v_view_hidden);
        inflate_view.addView(inflate_text);

        container.removeAllViews();
        container.addView(inflate_view);

    }

    /**
     * Passes the shared goToAct, so the detail screen reflects the most recent showRecommend call.
     */
    private void openDetail(View v) {
        StockDetailActivity.start(context, goToAct);
    }

    /**
     * 显示购买界面
     */
    private void showNotBought() {
        // Purchase prompt, also used as the fallback when the recommendation request fails.
        View view = LayoutInflater.from(context).inflate(R.layout.niu_classroom_not_buy, null);
        classImage = (ImageView) view.findViewById(R.id.iv_class_room_img);
        TextView tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        TextView tv_product_info = (TextView) view.findViewById(R.id.tv_product_info);
        TextView price = (TextView) view.findViewById(R.id.tv_class_room_price);
        TextView price_tv = (TextView) view.findViewById(R.id.tv_class_room_period);
        TextView update_time = (TextView) view.findViewById(R.id.tv_class_room_mouth);

        view.setOnClickListener(this);


        // With no control bean, the layout keeps its default texts and image.
        if (controlBean != null) {
            price.setText(controlBean.productPrice);
            price_tv.setText(controlBean.productPeriod);
            update_time.setText(controlBean.lastRecommendAt);

            // Loads through the application context. A failed load shows the placeholder mipmap,
            // and a successful one cross-fades in over 1000 ms.
            Glide.with(MyApplication.appContext)
                    .load(controlBean.productImg)
                    .error(R.mipmap.placeholder_video_327_182)
                    .crossFade(1000)
                    .into(classImage);
        }

        container.removeAllViews();
        container.addView(view);
    }

    /**
     * 获取推荐数据
     *
     * @param str 激活id
     */
    private void loadRecommend(String str) {
        // The URL is the list endpoint followed by the activation id, and controlBean's token is
        // sent in an accessToken header. Because it reads controlBean, this must run after
        // onResult has stored a non-null bean.
        com.lzy.okgo.OkGo.get(ApiUrls.recommendsListUrl + str)
                .headers("accessToken", controlBean.token)
                .execute(new JsonCallback<StockRecommendBean.DataBean>(StockRecommendBean.DataBean.class) {
                    @Override
                    public void onSuccess(StockRecommendBean.DataBean bean, Call call, Response response) {
                        // An empty or missing list still calls showRecommend with a new bean whose
                        // total is 0, so the current view is replaced.
                        if (bean == null || bean.getRecommends() == null || bean.getRecommends().size() == 0) {
                            StockRecommendBean.DataBean dataBean = new StockRecommendBean.DataBean();
                            dataBean.setTotalNumber(0);
                            showRecommend(dataBean);
                        } else {
                            List<StockRecommendBean.DataBean.RecommendsBean> recommends = bean.getRecommends();
                            if (recommends != null && recommends.size() > 0) {
                                showRecommend(bean);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any failure switches the card back to the purchase prompt, filled from
                        // whatever controlBean currently holds.
                        showNotBought();
                    }

                    @Override
                    public void onAfter(StockRecommendBean.DataBean dataBean, Exception e) {
                        super.onAfter(dataBean, e);

                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Each branch logs a statistics event first, so the event is recorded even when navigation
        // is skipped.
        switch (v.getId()) {
            case R.id.duan_jin_not_login:
                com.baidu.mobstat.StatService.onEvent(context, "HomepageDxjj2.1", "pass", 1);
                // Without a control bean there is no product id to open, so only the event is
                // recorded.
                if (controlBean == null) break;
                ProductNavigator.openUnLoginProduct(context, controlBean.productId, controlBean.groupName);
                break;
            case R.id.include_niu_ren_buy:
                com.baidu.mobstat.StatService.onEvent(context, "HomepageDxjjBought2.1", "pass", 1);

                // The bought product is opened by activation id rather than by product id.
                ProductNavigator.openNiuGuClassBuy(context, controlBean.activationsId, controlBean.groupName);
                break;
        }
    }

}
