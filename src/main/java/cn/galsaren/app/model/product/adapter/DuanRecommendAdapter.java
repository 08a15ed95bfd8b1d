/*
 * Binds short-term stock recommendations to classroom_buy_item rows. Each row shows either the
 * price plan or a reason text, then the name, code, release time and HTML content. It also shows a
 * video entry or a detail entry, depending on whether any stream URL is present.
 */
package cn.galsaren.app.model.product.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.product.StockRecommendBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DuanRecommendAdapter extends BaseQuickAdapter<StockRecommendBean.DataBean.RecommendsBean,BaseViewHolder> {
    /**
     * Holds the intro container of the row being bound, and it is reassigned on every bind.
     */
    private View stockIntro;
    public DuanRecommendAdapter(List<StockRecommendBean.DataBean.RecommendsBean> data) {
        super(R.layout.classroom_buy_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockRecommendBean.DataBean.RecommendsBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, StockRecommendBean.DataBean.RecommendsBean item){
        LinearLayout suggestLayout = (LinearLayout) helper.getView(R.id.ll_suggest_duan);
        TextView reason = (TextView)helper.getView(R.id.tv_recom_reason_am);
        RelativeLayout ll_goto_vedio = (RelativeLayout)helper.getView(R.id.ll_goto_vedio);
        LinearLayout ll_goto_detail = (LinearLayout)helper.getView(R.id.ll_goto_detail);
        stockIntro = helper.getView(R.id.ll_stock_intro);
        // Only an exactly empty buy price shows the reason text, which falls back to '没有理由' when
        // the title is null. A null buy price is not equal to "", so it takes the price-plan
        // branch.
        if (TextUtils.equals("",item.getBuyPrice())){
            suggestLayout.setVisibility(View.GONE);
            reason.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_recom_reason_am,item.getTitle()==null?  "没有理由" : item.getTitle());
        }else {
            suggestLayout.setVisibility(View.VISIBLE);
            reason.setVisibility(View.GONE);
            helper.setText(R.id.tv_buy_price_duan,  item.getBuyPrice())
                    .setText(R.id.tv_stop_price_duan, item.getStopPrice())
                    .setText(R.id.tv_space_duan, item.getSpace())
                    .setText(R.id.tv_target_price_duan, item.getTargetPrice());
        }
        helper.setText(R.id.tv_stock_name_am, item.getStockName())
                .setText(R.id.tv_news_time, TimeUtils.formatDateTime(item.getReleasedAt()))
                .setText(R.id.tv_stock_content_am, item.getStockCode()+"")
                .setText(R.id.tv_news_content_am, Html.fromHtml(item.getContent()));
        // The video entry shows when at least one of the HLS HD, MP4 SD or HLS mobile URLs is
        // non-empty. When all three are empty, the detail entry shows instead.
        if (TextUtils.isEmpty(item.getHlsHdUrl()) && TextUtils.isEmpty(item.getMp4SdUrl()) && TextUtils.isEmpty(item.getHlsMobileUrl())){
            ll_goto_vedio.setVisibility(View.GONE);
            ll_goto_detail.setVisibility(View.VISIBLE);
        }else {
            ll_goto_vedio.setVisibility(View.VISIBLE);
            ll_goto_detail.setVisibility(View.GONE);
        }
        // Layout position is the RecyclerView position and counts any header rows. Only the row at
        // position 1 gets the jian_gu_bg image, and every other row gets item_recommend_bg.
        if (helper.getLayoutPosition() != 1){
            stockIntro.setBackgroundResource(R.drawable.item_recommend_bg);
        }else {
            stockIntro.setBackgroundResource(R.mipmap.jian_gu_bg);
        }

    }


}
