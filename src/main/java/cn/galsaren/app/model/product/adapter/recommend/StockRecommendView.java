/*
 * Builds a recommendation card like the single-stock card, but adds video handling. create
 * inflates the layout and starts with both the video and detail sections hidden. bind fills price
 * or reason fields depending on whether a buy price exists. It then shows the video section if any
 * of three stream URLs is present, and the detail section otherwise. Both sections record their
 * choice in the shared GoToActBean, which a card tap passes to StockDetailActivity.
 */
package cn.galsaren.app.model.product.adapter.recommend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.product.GoToActBean;
import cn.galsaren.app.bean.product.StockRecommendBean;
import cn.galsaren.app.model.product.activity.StockDetailActivity;
import cn.galsaren.app.util.TimeUtils;

public class StockRecommendView {
    private final
    @NonNull
    View rootView;
    private final
    @NonNull
    TextView buyPriceView;
    private final
    @NonNull
    TextView targetPriceView;
    private final
    @NonNull
    TextView stopPriceView;
    private final
    @NonNull
    TextView spaceView;
    private final
    @NonNull
    TextView stockNameView;
    private final
    @NonNull
    TextView stockContentView;
    private final
    @NonNull
    TextView recommendReasonView;
    private final
    @NonNull
    TextView newsContentView;
    private final
    @NonNull
    LinearLayout suggestLayout;
    private final
    @NonNull
    TextView newsTimeView;
    private final
    @NonNull
    LinearLayout detailLayout;
    private final
    @NonNull
    RelativeLayout videoLayout;
    /**
     * Reused across binds. A tap reads it at tap time, so it always reflects the last bound
     * record.
     */
    private final
    @NonNull
    GoToActBean actBean;
    private Context context;

    private StockRecommendView(Context context) {
        this.context = context;
        actBean = new GoToActBean();
        rootView = LayoutInflater.from(this.context).inflate(R.layout.classroom_buy_item, null);
        buyPriceView = ((TextView) rootView.findViewById(R.id.tv_buy_price_duan));
        targetPriceView = ((TextView) rootView.findViewById(R.id.tv_target_price_duan));
        stopPriceView = ((TextView) rootView.findViewById(R.id.tv_stop_price_duan));
        spaceView = ((TextView) rootView.findViewById(R.id.tv_space_duan));
        stockNameView = ((TextView) rootView.findViewById(R.id.tv_stock_name_am));
        stockContentView = ((TextView) rootView.findViewById(R.id.tv_stock_content_am));
        recommendReasonView = ((TextView) rootView.findViewById(R.id.tv_recom_reason_am));
        newsContentView = ((TextView) rootView.findViewById(R.id.tv_news_content_am));
        suggestLayout = ((LinearLayout) rootView.findViewById(R.id.ll_suggest_duan));
        newsTimeView = ((TextView) rootView.findViewById(R.id.tv_news_time));
        detailLayout = ((LinearLayout) rootView.findViewById(R.id.ll_goto_detail));
        videoLayout = ((RelativeLayout) rootView.findViewById(R.id.ll_goto_vedio));
        // Both sections stay hidden until bind decides which one applies.
        videoLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
    }

    public static StockRecommendView create(Context context) {
        return new StockRecommendView(context);
    }

    public View bind(StockRecommendBean.DataBean.RecommendsBean recommend) {

        // The recommendation must be non-null here, since its getters are called without a guard.
        // An empty buy price selects reason mode; otherwise the price block is shown.
        if (TextUtils.isEmpty(recommend.getBuyPrice())){
            suggestLayout.setVisibility(View.GONE);
            recommendReasonView.setVisibility(View.VISIBLE);
            stockNameView.setText(recommend.getStockName());
            stockContentView.setText(recommend.getStockCode()+"");
            // A null title falls back to a fixed text literal.
            recommendReasonView.setText(recommend.getTitle()==null?"服务器理由":recommend.getTitle());
            newsContentView.setText(Html.fromHtml(recommend.getContent()));
        }else {
            suggestLayout.setVisibility(View.VISIBLE);
            recommendReasonView.setVisibility(View.GONE);
            buyPriceView.setText(recommend.getBuyPrice());
            targetPriceView.setText(recommend.getTargetPrice());
            stopPriceView.setText(recommend.getStopPrice());
            spaceView.setText(recommend.getSpace());

            stockNameView.setText(recommend.getStockName());
            newsContentView.setText(Html.fromHtml(recommend.getContent()));
            stockContentView.setText(recommend.getStockCode()+"");
        }

        // Identifiers are copied before the video check, so both branches below hand the same
        // stock to the detail screen.
        actBean.setStockName(recommend.getStockName());
        actBean.setStockCode(recommend.getStockCode());
        actBean.setRecommendId(recommend.getRecommendId());
        actBean.setProductId(recommend.getProductId());

        newsTimeView.setText(TimeUtils.formatTimeString("" + recommend.getReleasedAt()) + "推荐");
        // The video section appears if at least one of the HLS HD, MP4 SD or HLS mobile URLs is
        // non-empty. With all three empty, the detail section shows and hasVideo is false.
        if (TextUtils.isEmpty(recommend.getHlsHdUrl())&&TextUtils.isEmpty(recommend.getMp4SdUrl())&&TextUtils.isEmpty(recommend.getHlsMobileUrl())) {
            videoLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            actBean.setHasVideo(false);
            rootView.setOnClickListener((view) -> openStockDetail(view));
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            actBean.setHasVideo(true);
            actBean.setVideoUrlType(2);
            actBean.setVideoTitle(recommend.getTitle());
            // URL order is fixed as mobile HLS, HD HLS, then MP4 SD. Entries may be empty or null
            // when only some streams exist.
            actBean.setStockVideoUrls(new String[]{recommend.getHlsMobileUrl(),recommend.getHlsHdUrl(),recommend.getMp4SdUrl()});
            // Opens the same activity as openStockDetail. The difference for the detail screen
            // comes only from the video fields set on actBean above.
            rootView.setOnClickListener(this::onDetailClick);

        }
        rootView.invalidate();
        return rootView;
    }

    /**
     * Listener for the video branch. It passes the shared actBean, already marked as having video.
     */
    final void onDetailClick(View view) {
        StockDetailActivity.start(context, actBean);
    }

    private void openStockDetail(View view) {
        StockDetailActivity.start(context, actBean);
    }


}
