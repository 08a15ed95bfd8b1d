/*
 * Builds one stock-recommendation card and fills it from a recommendation record. create inflates
 * the layout and looks up its views once; bind can then be called to fill them. bind picks one of
 * two looks, depending on whether a buy price is present. It copies the stock's identifiers into a
 * shared GoToActBean, which a tap on the card hands to StockDetailActivity.
 */
package cn.galsaren.app.model.product.adapter.recommend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.product.GoToActBean;
import cn.galsaren.app.bean.product.StockRecommendBean;
import cn.galsaren.app.model.product.activity.StockDetailActivity;
import cn.galsaren.app.util.TimeUtils;

public class SingleStockRecommendView {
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
    /**
     * One bean per card, reused and overwritten by each bind. Because the click reads it at tap
     * time, a tap opens the most recently bound stock.
     */
    private final
    @NonNull
    GoToActBean actBean;
    private Context context;

    private SingleStockRecommendView(Context context) {
        this.context = context;
        actBean = new GoToActBean();
        // Inflated without a parent, so the caller must attach rootView to a container itself.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.one_item_am, null);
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
    }

    /**
     * Each call inflates a fresh card, so separate cards never share views or bean.
     */
    public static SingleStockRecommendView create(Context context) {
        return new SingleStockRecommendView(context);
    }

    public View bind(StockRecommendBean.DataBean.RecommendsBean recommend) {
        // A null record returns the card unfilled and without a click listener.
        if (recommend == null)
            return rootView;

        // An empty or null buy price hides the price block and shows the recommendation reason.
        // Otherwise buy, target, stop and space values are shown and the reason is hidden. Both
        // visibilities are set in each branch, so rebinding switches modes correctly.
        if (TextUtils.isEmpty(recommend.getBuyPrice())) {
            suggestLayout.setVisibility(View.GONE);
            recommendReasonView.setVisibility(View.VISIBLE);
            stockNameView.setText(recommend.getStockName());
            stockContentView.setText(recommend.getStockCode() + "");
            // A null title falls back to a fixed text literal.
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
            stockContentView.setText(recommend.getStockCode() + "");
        }
        newsTimeView.setText(TimeUtils.formatTimeString("" + recommend.getReleasedAt()) + "推荐");
        actBean.setStockName(recommend.getStockName());
        actBean.setStockCode(recommend.getStockCode());
        actBean.setRecommendId(recommend.getRecommendId());
        actBean.setProductId(recommend.getProductId());

        // A new listener replaces the old one on every bind, and it opens StockDetailActivity with
        // the shared actBean.
        rootView.setOnClickListener((view) -> openStockDetail(view));
        rootView.invalidate();
        return rootView;
    }

    private void openStockDetail(View view) {
        StockDetailActivity.start(context, actBean);
    }
}
