/*
 * Binds teacher opinion entries into rows of the caller-supplied layout with name, formatted
 * publish time, content and avatar. The avatar is loaded with Glide through the application
 * context.
 */
package cn.galsaren.app.model.product.adapter;

import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.product.TeacherOpinionBean;
import cn.galsaren.app.util.TimeUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeacherOpinionAdapter extends BaseQuickAdapter<TeacherOpinionBean.DataBean.ListsBean,BaseViewHolder> {


    public TeacherOpinionAdapter(int layoutId, List<TeacherOpinionBean.DataBean.ListsBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherOpinionBean.DataBean.ListsBean item) {
        // The publish time is turned into a string before formatting, so formatTimeString receives
        // its digits as text.
        helper
            .setText(R.id.tv_teacher_opinion_name,item.getScreenName())
            .setText(R.id.tv_teacher_opinion_time,TimeUtils.formatTimeString(""+item.getPublicTime()))
            .setText(R.id.tv_teacher_opinion_content,item.getContent());
        ImageView imageView = helper.getView(R.id.civ_teacher_opinion_head);
        // No placeholder is set, so the previous image can stay until loading ends. The error
        // image is used only on failure.
        Glide.with(MyApplication.appContext)
                .load(item.getProfileImgMobile())
                .error(R.mipmap._touxiangdenglu)
                .crossFade(1000).into(imageView);
    }
}
