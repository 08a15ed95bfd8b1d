/*
 * Binds each analysis entry to a timeline row. It fills the title, content and avatar, then picks
 * the date labels, the time colour and which markers show from the entry's flags. bindItem first
 * writes today-style defaults. One of four branches then overrides them, checked in the order
 * first, yesterday, other, fallback. The view fields are looked up again on every bind, so they
 * always point at the row being bound and carry nothing between rows.
 */
package cn.galsaren.app.model.product.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.product.AnalysListBean;
import cn.galsaren.app.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AnalysisListAdapter extends BaseQuickAdapter<AnalysListBean.DataBean.VpBean,BaseViewHolder> {
    /**
     * These hold the views of the row currently being bound, and each bind reassigns all of them
     * from the holder before they are used.
     */
    private ImageView firstIcon;
    private LinearLayout todayTag;
    private CircleImageView profileIcon;
    private TextView tipIntro;
    private ImageView secondIcon;
    private View divider;
    /**
     * Rows are inflated from analy_list_item, and the data list is handed to the base adapter.
     */
    public AnalysisListAdapter(List<AnalysListBean.DataBean.VpBean> data) {
        super(R.layout.analy_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,AnalysListBean.DataBean.VpBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, AnalysListBean.DataBean.VpBean item){
        divider = helper.getView(R.id.view0);
        firstIcon = (ImageView) helper.getView(R.id.iv_jintian_1);
        secondIcon = (ImageView) helper.getView(R.id.iv_jintian_2);
        todayTag = (LinearLayout) helper.getView(R.id.rl_today_tag);
        tipIntro = (TextView)helper.getView(R.id.tv_tip_intro);
        profileIcon = (CircleImageView)helper.getView(R.id.iv_fenshishi_icon);
        helper.setText(R.id.tv_teacher_recommend,item.getTitle())
                .setText(R.id.tv_recommend_content,item.getContent());
        // Loads the avatar image into the circle view, shows the _touxiang1 image if loading
        // fails, and fades it in over 1000 ms.
        Glide.with(mContext).load(item.getProfileImg()).error(R.mipmap._touxiang1).crossFade(1000).into(profileIcon);
        // These defaults show a today label, formatTime text and an orange time colour, and the
        // branches below overwrite them where they differ.
        helper.setText(R.id.tv_time_day,"今天")
                .setText(R.id.tv_recommend_time, TimeUtils.formatTime(item.getPublicTime()))
                .setTextColor(R.id.tv_recommend_time,ContextCompat.getColor(mContext,R.color.orange_ff87));
        // The first-entry check comes before the day flags, so a first entry that is also
        // yesterday still gets the orange colour, the tip and the hidden divider.
        if (item.isFirst()){ //是否是第一个
            if(item.isToday()){ //是否是本日
                helper.setText(R.id.tv_time_day, "今天")
                        .setText(R.id.tv_recommend_time, TimeUtils.formatTime(item.getPublicTime()));
            }else if (item.isYesterday()){
                // A yesterday first entry gets '昨天 ' plus the formatted date, and its time label
                // uses formatRelativeDay instead of formatTime.
                helper.setText(R.id.tv_time_day, "昨天 " + TimeUtils.formatDate(item.getPublicTime()))
                        .setText(R.id.tv_recommend_time, TimeUtils.formatRelativeDay(item.getPublicTime()));
            }else {
                helper.setText(R.id.tv_time_day,  TimeUtils.formatDate(item.getPublicTime()))
                        .setText(R.id.tv_recommend_time, TimeUtils.formatRelativeDay(item.getPublicTime()));
            }
            helper.setTextColor(R.id.tv_recommend_time,ContextCompat.getColor(mContext,R.color.orange_ff87));
            divider.setVisibility(View.INVISIBLE);
            tipIntro.setVisibility(View.VISIBLE);
            secondIcon.setImageResource(R.mipmap.shijiandian2);
            firstIcon.setVisibility(View.VISIBLE);
            todayTag.setVisibility(View.VISIBLE);
        }else if (item.isYesterday()){//是否是昨天
            tipIntro.setVisibility(View.GONE);
            secondIcon.setImageResource(R.mipmap.shijiandian3);
            helper.setText(R.id.tv_time_day, "昨天 " + TimeUtils.formatDate(item.getPublicTime()))
                    .setText(R.id.tv_recommend_time, TimeUtils.formatRelativeDay(item.getPublicTime()))
                    .setTextColor(R.id.tv_recommend_time,ContextCompat.getColor(mContext,R.color.gary_85));
            if (item.isFirstYesterday()){
                firstIcon.setVisibility(View.VISIBLE);
                todayTag.setVisibility(View.VISIBLE);
            }else {
                firstIcon.setVisibility(View.GONE);
                todayTag.setVisibility(View.GONE);
            }
        }else if(item.isOther()){
            tipIntro.setVisibility(View.GONE);
            secondIcon.setImageResource(R.mipmap.shijiandian3);
            helper.setText(R.id.tv_time_day, TimeUtils.formatDate(item.getPublicTime()))
                    .setText(R.id.tv_recommend_time, TimeUtils.formatRelativeDay(item.getPublicTime()))
                    .setTextColor(R.id.tv_recommend_time, ContextCompat.getColor(mContext,R.color.gary_85));
            if (item.isFirstOther()){
                firstIcon.setVisibility(View.VISIBLE);
                todayTag.setVisibility(View.VISIBLE);
            }else {
                firstIcon.setVisibility(View.GONE);
                todayTag.setVisibility(View.GONE);
            }
        }else {
            helper.setTextColor(R.id.tv_recommend_time,ContextCompat.getColor(mContext,R.color.gary_85));
            tipIntro.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            secondIcon.setImageResource(R.mipmap.shijiandian3);
            firstIcon.setVisibility(View.GONE);
            todayTag.setVisibility(View.GONE);
        }

    }


}
