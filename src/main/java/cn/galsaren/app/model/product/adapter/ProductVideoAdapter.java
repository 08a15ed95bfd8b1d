/*
 * Binds scheduled course videos into list rows with title, relative start day and cover image. It
 * also shows exactly one of three status badges by comparing the current time with the item's
 * start and end.
 */
package cn.galsaren.app.model.product.adapter;

import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.product.ProductVideoBean;
import cn.galsaren.app.util.TimeUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProductVideoAdapter extends BaseQuickAdapter<ProductVideoBean.DataBean.CourseSchedulesBean, BaseViewHolder> {

    public ProductVideoAdapter(List<ProductVideoBean.DataBean.CourseSchedulesBean> lists) {
        super(R.layout.item_product_video, lists);
    }


    @Override
    protected void convert(BaseViewHolder helper, ProductVideoBean.DataBean.CourseSchedulesBean item) {
        helper.setText(R.id.item_info_title, item.getTitle())
                .setText(R.id.item_info_time, TimeUtils.formatRelativeDay(item.getStartTime()));

        // Current epoch time in seconds, so getStartTime and getEndTime are compared as epoch
        // seconds.
        long currentSamp = System.currentTimeMillis() / 1000;
        if (currentSamp < item.getStartTime()) {
            helper.setVisible(R.id.tv_product_video_prepare, true);
            helper.setVisible(R.id.tv_product_video_now, false);
            helper.setVisible(R.id.tv_product_video_backplay, false);
            // Before the start, the upcoming badge shows the formatted start time with a fixed
            // suffix appended.
            helper.setText(R.id.tv_product_video_prepare, TimeUtils.formatTimeString("" + item.getStartTime()) + "直播");
        } else if (currentSamp > item.getEndTime()) {
            helper.setVisible(R.id.tv_product_video_prepare, false);
            helper.setVisible(R.id.tv_product_video_now, false);
            helper.setVisible(R.id.tv_product_video_backplay, true);
        } else if (currentSamp >= item.getStartTime() && currentSamp <= item.getEndTime()) {
            helper.setVisible(R.id.tv_product_video_prepare, false);
            helper.setVisible(R.id.tv_product_video_now, true);
            helper.setVisible(R.id.tv_product_video_backplay, false);
        }

        ImageView imageView = helper.getView(R.id.senior_course_image);
        Glide.with(mContext)
                .load(item.getCoverMobileImageUrl())
                .placeholder(R.mipmap.placeholder_video_327_182)
                .error(R.mipmap.placeholder_video_327_182)
                .into(imageView);
    }
}
