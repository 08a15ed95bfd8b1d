/*
 * Binds stock news rows from one layout: convert casts each item to an ArticlesBean, and
 * bindArticle writes an hour:minute time and the presentation text. formatTime turns a seconds
 * value into that HH:mm string.
 */
package cn.galsaren.app.model.info.adapter;

import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.info.InfoCJKXBean;

import com.blankj.utilcode.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class StockNewsAdapter extends BaseQuickAdapter {

    private List<InfoCJKXBean.DataBean.ResultsBean.ArticlesBean> articles;

    public StockNewsAdapter(List articles) {
        super(R.layout.item_stock_news, articles);
        this.articles = articles;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindArticle(baseViewHolder, (InfoCJKXBean.DataBean.ResultsBean.ArticlesBean) o);
    }

    protected void bindArticle(BaseViewHolder holder, InfoCJKXBean.DataBean.ResultsBean.ArticlesBean article) {
        holder.setText(R.id.tv_news_time, formatTime(article.getPublicTime()))
                .setText(R.id.tv_news_content, article.getPresentation());
        ImageView iv_circle = holder.getView(R.id.iv_circle);
    }

    /**
     * 格式化成时分
     */
    private String formatTime(long time){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // publicTime is treated as seconds and multiplied by 1000 for the millis-based formatter.
        // For example, 3600 becomes 3,600,000 ms, which shows as 01:00 only in a UTC+0 zone, since
        // SimpleDateFormat uses the device's default zone.
        String result = TimeUtils.millis2String(time * 1000,format);
        return result;
    }



}
