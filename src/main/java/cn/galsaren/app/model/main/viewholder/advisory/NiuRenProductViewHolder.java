/*
 * Shows a home-page card for a portfolio product. When the product is not active it shows a
 * purchase prompt; when it is active it shows the product name with its latest position changes.
 * onResult receives a ProductControlBean or null and calls showBought for activeFlag 1, or
 * showUnbought otherwise; both swap the single container's content. showBought fetches the trade
 * list over HTTP, and showTrades fills the bought layout's inner list with up to three
 * TradeRowHolder rows or one EmptyTradeHolder placeholder. boughtInflated records which layout is
 * in the container, so repeated results only refresh the bought view instead of inflating it
 * again.
 */
package cn.galsaren.app.model.main.viewholder.advisory;

import android.content.Context;
import android.graphics.Color;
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
import cn.galsaren.app.bean.product.TiaoCangBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.util.ProductNavigator;
import cn.galsaren.app.util.TimeUtils;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NiuRenProductViewHolder extends BasePager implements View.OnClickListener {


    private View unboughtButton;
    private View feeView;
    private TextView priceText;
    private TextView periodText;
    private View boughtButton;
    private TextView boughtText;
    /**
     * Last bean from onResult. It stays null after a null result, which leaves the unbought view's
     * price, period and image at their layout defaults.
     */
    private ProductControlBean controlBean;
    /**
     * Set when the bought layout is added to container and cleared when the unbought view replaces
     * it. While set, showBought calls only refresh its title text and reload the trade list.
     */
    private boolean boughtInflated;
    /**
     * Inner list of the bought layout, which showTrades clears and refills. It is assigned only
     * when the bought layout is inflated.
     */
    private LinearLayout boughtContainer;
    /**
     * Most recent non-empty trade list; set to null when a response is empty.
     */
    private List<TiaoCangBean.DataBean.TpBean> trades;
    /**
     * Earlier list whose first entry's time decides whether rows are rebuilt; showTrades clears it
     * on an empty response.
     */
    private List<TiaoCangBean.DataBean.TpBean> lastTrades;
    private FrameLayout container;
    private ImageView productImage;
    private String label = "";

    public NiuRenProductViewHolder(Context context) {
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
            showUnbought();
        } else {
            controlBean = (ProductControlBean) t;
            if (controlBean.activeFlag == 1) {
                showBought();
            } else {
                showUnbought();
            }
        }
    }

    /**
     * 显示已购买
     */
    private void showBought() {

        // Refresh path: the views looked up on first inflation are reused, and only the title and
        // trades are updated.
        if (boughtInflated) {
            // On the call from onResult activeFlag is already 1, so this branch runs and the
            // trades are reloaded.
            if (controlBean.activeFlag == 1) {
                boughtText.setText(controlBean.productName);
                loadTradeList();
            }

        } else {
            // The flag is set before the request starts, so a second result that arrives before
            // the response takes the refresh path instead of inflating again.
            boughtInflated = true;
            View view = LayoutInflater.from(context).inflate(R.layout.niu_ren_buy, null);

            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            view.setBackgroundColor(Color.WHITE);

            boughtButton = view.findViewById(R.id.include_niu_ren_buy);
            boughtButton.setOnClickListener(this);
            boughtText = (TextView) view.findViewById(R.id.niu_ren_bought_text);
            boughtContainer = (LinearLayout) view.findViewById(R.id.niu_ren_bought);

            if (controlBean.activeFlag == 1) {
                boughtText.setText(controlBean.productName);
                loadTradeList();

            }

            container.removeAllViews();
            container.addView(view);
        }
    }

    /**
     * 显示未购买
     */
    private void showUnbought() {
        // Unlike the bought view, a new unbought view is inflated on every call.
        View view = LayoutInflater.from(context).inflate(R.layout.niu_ren_unbuy, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        unboughtButton = view.findViewById(R.id.include_niu_ren);
        unboughtButton.setOnClickListener(this);
        feeView = view.findViewById(R.id.niu_ren_fu_fei);
        priceText = (TextView) view.findViewById(R.id.niu_ren_price);
        periodText = (TextView) view.findViewById(R.id.niu_ren_period);
        productImage = (ImageView) view.findViewById(R.id.iv_nrzg_img);

        feeView.setVisibility(View.VISIBLE);
        // With no bean, only the fee view is made visible and the other fields keep their
        // defaults.
        if (controlBean != null) {
            priceText.setText(controlBean.productPrice);
            periodText.setText(controlBean.productPeriod);

            Glide.with(MyApplication.appContext)
                    .load(controlBean.productImg)
                    .error(R.mipmap.placeholder_video_327_182)
                    .crossFade(1000)
                    .into(productImage);
        }

        // Clearing the flag makes the next showBought inflate a fresh bought layout, because the
        // old one is removed from the container just below.
        boughtInflated = false;
        container.removeAllViews();
        container.addView(view);
    }

    private void loadTradeList() {

        // GET to the portfolio endpoint with the activation id appended and the token in an
        // accessToken header. Only success is handled, so after an error the rows already shown
        // stay.
        com.lzy.okgo.OkGo.get(ApiUrls.portfoliosTpUrl + controlBean.activationsId)
                .headers("accessToken", controlBean.token).execute(new JsonCallback<TiaoCangBean.DataBean>(TiaoCangBean.DataBean.class) {
            @Override
            public void onSuccess(TiaoCangBean.DataBean dataBean, Call call, Response response) {
                showTrades(dataBean);
            }
        });
    }

    private void showTrades(TiaoCangBean.DataBean dataBean) {
        // A null bean, a null list or an empty list all show a single placeholder row.
        if (dataBean == null || dataBean.getTp() == null || dataBean.getTp().size() == 0) {
            com.orhanobut.logger.Logger.d("调仓、持仓：我的产品页面 牛人掌股 调仓为空");
            trades = null;
            EmptyTradeHolder holder;
            if (lastTrades != null) {
                lastTrades = null;
            }

            holder = new EmptyTradeHolder();

            boughtContainer.removeAllViews();
            boughtContainer.addView(holder.root);
        } else {
            trades = dataBean.getTp();
            // Rows are rebuilt when there is no earlier list or first entry to compare with, or
            // when the newest trade's operatedAt differs from the earlier one's; otherwise the
            // current rows stay.
            if (lastTrades == null || lastTrades.get(0) == null || trades.get(0).getOperatedAt() != lastTrades.get(0).getOperatedAt()) {


                // 最多显示三条
                int loopHow;
                int size = trades.size();
                // Example: 5 trades give 3 rows (indexes 0 to 2), and 2 trades give 2 rows.
                if (size > 3) {
                    loopHow = 3;
                } else {
                    loopHow = size;
                }

                boughtContainer.removeAllViews();
                for (int i = 0; i < loopHow; i++) {
                    TradeRowHolder holder = new TradeRowHolder();
                    holder.applyBsFlag(trades.get(i).getBsFlag());
                    holder.nameText.setText(trades.get(i).getStockName());
                    holder.codeText.setText(trades.get(i).getStockCode());
                    holder.timeText.setText(TimeUtils.formatDateTimeShort(trades.get(i).getOperatedAt()));
                    // Always two decimals; for example, 12.5 becomes "12.50".
                    String priceStr = new DecimalFormat("0.00")
                            .format(trades.get(i).getOperationPrice());
                    holder.priceText.setText(priceStr);
                    // The volume is shown with the share unit 股 appended.
                    holder.positionAfterText.setText(trades.get(i).getVolumn() + "股");
                    boughtContainer.addView(holder.root);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch records a statistics event before navigating.
        switch (v.getId()) {
            case R.id.include_niu_ren_buy:
                com.baidu.mobstat.StatService.onEvent(context, "HomepageNrzgBought2.1", "pass",1);

                // The bought card opens the product by activation id.
                ProductNavigator.openZhangGuProduct(context, controlBean.activationsId, controlBean.groupName);
                break;
            case R.id.include_niu_ren:
                com.baidu.mobstat.StatService.onEvent(context, "HomepageNrzg2.1", "pass",1);
                // With no bean, only the event is recorded.
                if (controlBean == null) break;
                ProductNavigator.openUnLoginProduct(context, controlBean.productId, controlBean.groupName);
                break;
        }
    }

    /**
     * One trade row. Each instance inflates its own item layout through the outer class's context,
     * so every displayed trade gets a new view.
     */
    private class TradeRowHolder {

        private LinearLayout colorBar;
        public TextView modeText;
        public TextView nameText;
        public TextView codeText;
        public TextView timeText;
        public TextView priceText;
        public TextView positionText;
        public TextView positionAfterText;
        public View root;

        public TradeRowHolder() {

            root = LayoutInflater.from(context).inflate(R.layout.item_tiao_cang, null);
            colorBar = (LinearLayout) root.findViewById(R.id.ll_buy_color);
            modeText = (TextView) root.findViewById(R.id.tv_buy_mode);
            nameText = (TextView) root.findViewById(R.id.tv_tiao_cang_stock_name);
            codeText = (TextView) root.findViewById(R.id.tv_tiao_cang_stock_code);
            timeText = (TextView) root.findViewById(R.id.tv_tiao_cang_time);
            priceText = (TextView) root.findViewById(R.id.tv_transaction_price);
            positionText = (TextView) root.findViewById(R.id.share_position);
            positionAfterText = (TextView) root.findViewById(R.id.tv_share_position_after);
        }

        /**
         * Any flag containing "B" is styled as a buy: the buy color goes on the bar, name and
         * code, with labels 买 and 买入. Every other value gets the sell color and the labels 卖 and
         * 卖出.
         */
        public void applyBsFlag(String bsFlag) {
            if (bsFlag.contains("B")) {
                colorBar.setBackgroundColor(Color.parseColor("#c82933"));
                nameText.setTextColor(Color.parseColor("#c82933"));
                codeText.setTextColor(Color.parseColor("#c82933"));
                modeText.setText("买");
                positionText.setText("买入");
            } else {
                colorBar.setBackgroundColor(Color.parseColor("#4b8ccb"));
                nameText.setTextColor(Color.parseColor("#4b8ccb"));
                codeText.setTextColor(Color.parseColor("#4b8ccb"));
                modeText.setText("卖");
                positionText.setText("卖出");
            }
        }
    }

    /**
     * Placeholder row that uses the same layout ClassroomBuyViewHolder shows when there are no
     * recommendations.
     */
    private class EmptyTradeHolder {

        public EmptyTradeHolder() {
            root = LayoutInflater.from(context).inflate(R.layout.recomm_text_am, null);
        }

        public View root;
    }

}
