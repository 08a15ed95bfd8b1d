/*
 * Binds chosen-article items into a list row with title, relative publish day and a top image. The
 * image is forced visible and sized through ViewUtils on every bind.
 */
package cn.galsaren.app.model.product.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.product.ProductInfoBean;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.util.ViewUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InfoTopImageAdapter extends BaseQuickAdapter<ProductInfoBean.DataBean.ChoiceinfoBean, BaseViewHolder> {

    public InfoTopImageAdapter(List<ProductInfoBean.DataBean.ChoiceinfoBean> datas) {
        super(R.layout.item_info_top_img_2, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductInfoBean.DataBean.ChoiceinfoBean item) {
        helper.setText(R.id.item_info_title, item.getTitle())
                .setText(R.id.item_info_time, TimeUtils.formatRelativeDay(item.getPublicTime()));
        ImageView imageView = helper.getView(R.id.item_info_top_img);
        // Set visible again on every bind, so a recycled row never keeps a hidden state.
        imageView.setVisibility(View.VISIBLE);
        ViewUtils.setViewWidthRatio(imageView, 0.925F, 0.276F);
        // Loads with the application context, so the request is not tied to an activity's
        // lifecycle. The placeholder image doubles as the error image, and the image fades in over
        // 1000 ms.
        Glide.with(MyApplication.appContext)
                .load(item.getArticleMobileImageUrl())
                .error(R.mipmap.placeholder_info_top_667_145)
                .placeholder(R.mipmap.placeholder_info_top_667_145)
                .crossFade(1000).into(imageView);
    }
}
