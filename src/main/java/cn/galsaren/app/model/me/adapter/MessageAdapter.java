/*
 * Binds each message to a row with its release time, title and an optional cover image.
 * BaseQuickAdapter calls convert for every item, and convert passes straight to bindMessage. The
 * cover is loaded with Glide only when a URL is present, with a fallback drawable if loading
 * fails.
 */
package cn.galsaren.app.model.me.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.me.MyMessagesBean;
import cn.galsaren.app.util.TimeUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MyMessagesBean.DataBean.MessagesBean,BaseViewHolder>{

    public MessageAdapter(int layoutResId, List<MyMessagesBean.DataBean.MessagesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMessagesBean.DataBean.MessagesBean item) {
        bindMessage(helper,item);
    }

    /**
     *  绑定消息通知数据
     */
    protected void bindMessage(BaseViewHolder holder, MyMessagesBean.DataBean.MessagesBean bean) {

        holder.setText(R.id.message_data, TimeUtils.formatDateTime(bean.getReleaseAt()));
        ImageView me_message=(ImageView) holder.getView(R.id.iv_me_message);
        holder.setText(R.id.me_message_title,bean.getTitle());
        // Visibility is set in both branches because a recycled row may carry the state of a
        // previous message.
        if(TextUtils.isEmpty(bean.getCoverImgUrl())){
            holder.getView(R.id.iv_me_message).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.iv_me_message).setVisibility(View.VISIBLE);
            // Loads through the application context, so the request is not tied to a single
            // activity's lifecycle.
            Glide.with(MyApplication.appContext)
                    .load(bean.getCoverImgUrl())
                    .error(R.mipmap._xiaoxi)
                    .into(me_message);
        }
    }
}
