/*
 * Binds article rows into two registered view types, a layout with a right-hand image and a
 * text-only layout; convert casts each item to an ArticlesBean and hands it to bindArticle.
 * bindArticle fills the title and the relative publish time. For recommended articles it then
 * shows the badge and may overwrite the time text based on recommendTime. Only type 1 rows load a
 * cover image.
 */
package cn.galsaren.app.model.info.adapter;

import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.info.HomeInfoColumnsBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 快讯中单个栏目下文章的Adapter
 */
public class ArticleImageAdapter extends BaseMultiItemQuickAdapter {

    public ArticleImageAdapter(List data) {
        super(data);
        // Only types 1 and 2 are registered here, and the switch at the end of bindArticle acts on
        // type 1 alone.
        addItemType(1, R.layout.item_info_right_img);
        addItemType(2, R.layout.item_info_no_img);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindArticle(baseViewHolder, (HomeInfoColumnsBean.DataBean.ArticlesBean) o);
    }

    protected void bindArticle(BaseViewHolder holder, HomeInfoColumnsBean.DataBean.ArticlesBean articleBean) {

        String title = articleBean.getTitle();
        String coverMobileImageUrl = articleBean.getArticleMobileImageUrl();
        // The category label is hidden on every row this adapter binds.
        holder.setVisible(R.id.item_info_type, false);
        holder.setText(R.id.item_info_title, title);
        String formattedTime = TimeUtils.formatRelativeDay(articleBean.getPublicTime());
        holder.setText(R.id.item_info_time, formattedTime);
        if (articleBean.getRecommendFlag() == 1) {//表示此文章是被推荐的
            //1.设置推荐图标显示
            holder.setVisible(R.id.item_info_recommend, true);
            //2.设置时间
            long currTime = System.currentTimeMillis();
            long recommendTime = articleBean.getRecommendTime();
            // Compares the current millis with recommendTime, so recommendTime must be in
            // milliseconds for these buckets to hold. For example, a gap of 125,000 ms takes the
            // second branch and shows 2 followed by 分钟前; a negative gap, from a recommendTime
            // ahead of the clock, takes the first branch.
            long timeDiff = currTime - recommendTime;
            if (timeDiff < 1000 * 60) {
                holder.setText(R.id.item_info_time, "刚刚");
            } else if (timeDiff >= 1000 * 60 && timeDiff <= 1000 * 60 * 30) {
                holder.setText(R.id.item_info_time, (timeDiff / 60000) + "分钟前");
            } else if (timeDiff > 1000 * 60 * 30) {
                formattedTime = TimeUtils.formatRelativeDay(articleBean.getPublicTime());
                holder.setText(R.id.item_info_time, formattedTime);
            }
        } else {
            //隐藏推荐图标
            holder.setVisible(R.id.item_info_recommend, false);
        }
        switch (holder.getItemViewType()) {
            case 1:
                // The same placeholder serves both while loading and on failure, so a null or bad
                // URL still leaves a sized image; 1000 is the cross-fade duration in milliseconds.
                Glide.with(mContext).
                        load(coverMobileImageUrl).
                        error(R.mipmap.placeholder_info_right_193_135).
                        placeholder(R.mipmap.placeholder_info_right_193_135).
                        crossFade(1000).
                        into((ImageView) holder.getView(R.id.item_info_right_img));
                break;
            default:
                break;

        }
    }
}
