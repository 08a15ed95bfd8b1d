/*
 * Binds one column video row: the cover is loaded with Glide, with a placeholder and error image
 * and a 1000 ms crossfade, then the title and a relative-day label built from the release time are
 * set. The label goes into the view whose id names a teacher.
 */
package cn.galsaren.app.model.video.adapter;

import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.video.VideoColumnsBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 栏目视频列表适配器
 */

public class KnowledgeColumnAdapter extends BaseQuickAdapter<VideoColumnsBean.DataBean.VideosBean, BaseViewHolder> {

    /**
     * The list is stored by BaseQuickAdapter, so changes the caller makes to it show up after a
     * notify.
     */
    public KnowledgeColumnAdapter(List data) {
        super(R.layout.item_knowledge_column, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoColumnsBean.DataBean.VideosBean item) {
        ImageView itemKnowledgeColumnImage = (ImageView) helper.getView(R.id.item_knowledge_column_image);
        Glide.with(MyApplication.appContext).load(item.getCoverMobileImageUrl())
                .error(R.mipmap.placeholder_video_327_182)
                .placeholder(R.mipmap.placeholder_video_327_182)
                .crossFade(1000).into(itemKnowledgeColumnImage);

        helper.setText(R.id.item_knowledge_column_title, item.getTitle());
        // The release time, formatted as a relative day, fills the view with the teacher id.
        helper.setText(R.id.item_knowledge_column_teacher, TimeUtils.formatRelativeDay(item.getReleasedAt()));

    }
}
