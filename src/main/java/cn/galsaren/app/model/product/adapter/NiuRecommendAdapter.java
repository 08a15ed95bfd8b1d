/*
 * Binds longer-term stock recommendations to niu_recommend_item rows, showing either the price
 * plan or a reason text, plus the name, code, release time and HTML content.
 */
package cn.galsaren.app.model.product.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.product.StockRecommendBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NiuRecommendAdapter extends BaseQuickAdapter<StockRecommendBean.DataBean.RecommendsBean,BaseViewHolder> {
    /**
     * Holds the intro container of the row being bound, and it is reassigned on every bind.
     */
    private LinearLayout stockIntro;
    public NiuRecommendAdapter(List<StockRecommendBean.DataBean.RecommendsBean> data) {
        super(R.layout.niu_recommend_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockRecommendBean.DataBean.RecommendsBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, StockRecommendBean.DataBean.RecommendsBean item){

        LinearLayout suggestLayout = (LinearLayout) helper.getView(R.id.ll_suggest_niu);
        TextView reason = (TextView)helper.getView(R.id.tv_recom_reason_pm);
        stockIntro = (LinearLayout)helper.getView(R.id.ll_stock_intro);
        // Only an exactly empty buy price swaps the price plan for the reason text. A null title
        // shows '没有理由', and a null buy price takes the price-plan branch.
        if (TextUtils.equals("",item.getBuyPrice())){
            suggestLayout.setVisibility(View.GONE);
            reason.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_recom_reason_pm,item.getTitle()==null?  "没有理由" : item.getTitle());
        }else {
            suggestLayout.setVisibility(View.VISIBLE);
            reason.setVisibility(View.GONE);
            helper.setText(R.id.tv_buy_price_niu,  item.getBuyPrice())
                    .setText(R.id.tv_stop_price_niu, item.getStopPrice())
                    .setText(R.id.tv_space_niu, item.getSpace())
                    .setText(R.id.tv_target_price_niu, item.getTargetPrice());
        }
        // The stock code is concatenated with an empty string so it is passed as text, and the
        // content is parsed as HTML.
        helper.setText(R.id.tv_stock_name_pm, item.getStockName())
                .setText(R.id.tv_recommend_time, TimeUtils.formatDateTime(item.getReleasedAt()))
                .setText(R.id.tv_stock_content_pm, item.getStockCode()+"")
                .setText(R.id.tv_news_content_pm, Html.fromHtml(item.getContent()));
        // Because the layout position counts any header rows, only the row at position 1 gets the
        // jian_gu_bg image and the rest get item_recommend_bg.
        if (helper.getLayoutPosition() != 1){
            stockIntro.setBackgroundResource(R.drawable.item_recommend_bg);
        }else {
            stockIntro.setBackgroundResource(R.mipmap.jian_gu_bg);
        }
    }


}
