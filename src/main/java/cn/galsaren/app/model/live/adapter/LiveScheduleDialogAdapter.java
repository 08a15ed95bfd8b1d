/*
 * Fills the dialog's schedule rows through BaseQuickAdapter: convert casts each raw item to a
 * LiveSchedulesBean, and bindSchedule writes its level badge, title, guest name and formatted
 * start and end times. Items of any other type fail the cast.
 */
package cn.galsaren.app.model.live.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.live.HomeLiveListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LiveScheduleDialogAdapter extends BaseQuickAdapter {

    public LiveScheduleDialogAdapter(List data) {
        super(R.layout.dialog_live_scdule_recyclerview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSchedule(helper, (HomeLiveListBean.DataBean.LiveSchedulesBean) item);
    }

    protected void bindSchedule(BaseViewHolder helper, final HomeLiveListBean.DataBean.LiveSchedulesBean item) {
        final String columnText = item.getTitle();
        ImageView img = (ImageView) helper.getView(R.id.dialog_live_schedule_img);
        // Hiding first means levels outside 1 to 3 show no badge, even on a recycled row that
        // showed one before.
        img.setVisibility(View.GONE);
        switch (item.getLevel()) {
            case 1:
                img.setImageResource(R.mipmap._te_se_course);
                img.setVisibility(View.VISIBLE);
                break;
            case 2:
                img.setImageResource(R.mipmap._vip_feature_icon);
                img.setVisibility(View.VISIBLE);
                break;
            case 3:
                img.setImageResource(R.mipmap._zuanshi_android);
                img.setVisibility(View.VISIBLE);
                break;
        }

        helper.setText(R.id.dialog_live_schedule_column, columnText);
        helper.setText(R.id.dialog_live_schedule_teacher, item.getGuestName());
        // Start and end use TimeUtils.formatTime, unlike the main list, which uses
        // formatRelativeDay for the start only.
        helper.setText(R.id.dialog_live_schedule_start, TimeUtils.formatTime(item.getStartTime()));
        helper.setText(R.id.dialog_live_schedule_end, TimeUtils.formatTime(item.getEndTime()));
    }
}
