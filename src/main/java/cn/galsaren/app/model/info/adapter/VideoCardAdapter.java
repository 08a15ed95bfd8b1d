/*
 * Binds video cards from a layout chosen by the caller: convert casts each item to a VideosBean,
 * and bindVideo writes the title, a fixed type label and the relative publish time, then loads the
 * cover image.
 */
package cn.galsaren.app.model.info.adapter;

import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.info.InfoNKSPBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VideoCardAdapter extends BaseQuickAdapter {
    public VideoCardAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindVideo(baseViewHolder,(InfoNKSPBean.DataBean.VideosBean)o);
    }

    protected void bindVideo(BaseViewHolder holder, InfoNKSPBean.DataBean.VideosBean videosBean){
        holder.setText(R.id.item_info_title, videosBean.getTitle())
                .setText(R.id.item_info_type,"星河视频")
                .setText(R.id.item_info_time, TimeUtils.formatRelativeDay(videosBean.getPublicTime()));

        ImageView imageView = (ImageView) holder.getView(R.id.senior_course_image);
        // One placeholder serves both loading and failure, so a null or broken cover URL still
        // leaves a sized image in the card.
        Glide.with(mContext).load(videosBean.getCoverMobileImageUrl()).
                placeholder(R.mipmap.placeholder_video_327_182).
                error(R.mipmap.placeholder_video_327_182).
                into(imageView);
    }
}
