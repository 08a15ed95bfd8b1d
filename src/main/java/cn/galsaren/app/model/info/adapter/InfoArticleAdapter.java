/*
 * Binds picture-finance articles to the top-image row layout. Each row gets a title, a relative
 * publish time and a large image loaded by Glide. For a recommended article the time is replaced
 * by a short "just now" or minutes-ago label.
 */
package cn.galsaren.app.model.info.adapter;

import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.info.HomeInfoColumnsBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 图解财经文章的Adapter：标题、顶部大图、时间
 */
public class InfoArticleAdapter extends BaseQuickAdapter {

    public InfoArticleAdapter(List data) {
        super(R.layout.item_info_top_img, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Items are cast without a check, so the list must hold only HomeInfoColumnsBean article
        // beans.
        bindArticle(baseViewHolder, (HomeInfoColumnsBean.DataBean.ArticlesBean) o);
    }

    protected void bindArticle(BaseViewHolder holder, HomeInfoColumnsBean.DataBean.ArticlesBean articleBean) {
        // The type label in the shared row layout is always hidden here.
        holder.setVisible(R.id.item_info_type, false);
        holder.setText(R.id.item_info_title, articleBean.getTitle());
        holder.setText(R.id.item_info_time, TimeUtils.formatRelativeDay(articleBean.getPublicTime()));
        // 推荐的文章显示推荐图标，30分钟内显示“刚刚”或“N分钟前”
        holder.setVisible(R.id.item_info_recommend, articleBean.getRecommendFlag() == 1);
        if (articleBean.getRecommendFlag() == 1) {
            long timeDiff = System.currentTimeMillis() - articleBean.getRecommendTime();
            if (timeDiff < 1000 * 60) {
                holder.setText(R.id.item_info_time, "刚刚");
            } else if (timeDiff <= 1000 * 60 * 30) {
                holder.setText(R.id.item_info_time, (timeDiff / 60000) + "分钟前");
            }
        }
        // The same placeholder is used while loading and after a failure, so the row keeps its
        // height either way.
        Glide.with(mContext).
                load(articleBean.getArticleMobileImageUrl()).
                error(R.mipmap.placeholder_info_top_667_145).
                placeholder(R.mipmap.placeholder_info_top_667_145).
                crossFade(1000).
                into((ImageView) holder.getView(R.id.item_info_top_img));
    }
}
