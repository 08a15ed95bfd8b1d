/*
 * Shows the live schedule list and colors each row by where it sits relative to the on-air
 * program. The constructor scans the schedules once, keeping in currentIndex the last position
 * whose isOnAir is true and collecting every on-air item in onAirSchedules; bindScheduleViewHolder
 * then uses both to style rows. This on-air state is computed only at construction, so later
 * changes to the list or its flags show only in a newly built adapter.
 */
package cn.galsaren.app.model.live.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.live.HomeLiveListBean;

import java.util.ArrayList;
import java.util.List;

public class LiveScheduleAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeLiveListBean.DataBean.LiveSchedulesBean> schedules;
    private final LayoutInflater inflater;
    /**
     * Stays -1 until an on-air schedule is found; if several are on air, the last one wins.
     */
    private int currentIndex=-1;
    /**
     * Only its size is read, to tell whether any schedule was on air at all.
     */
    private List<HomeLiveListBean.DataBean.LiveSchedulesBean> onAirSchedules=new ArrayList<HomeLiveListBean.DataBean.LiveSchedulesBean>();

    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView titleView;
        public TextView teacherView;
        public ImageView levelIcon;
        public ImageView liveTag;
        public ScheduleViewHolder(View v) {
            super(v);
            timeView= (TextView) v.findViewById(R.id.tv_live_time);
            titleView= (TextView) v.findViewById(R.id.tv_home_course_name);
            teacherView= (TextView) v.findViewById(R.id.tv_live_teacher_name);
            levelIcon = (ImageView) v.findViewById(R.id.home_courese_type);
            liveTag = (ImageView) v.findViewById(R.id.iv_live_tag);
        }
    }

    public LiveScheduleAdapter(Context context, List<HomeLiveListBean.DataBean.LiveSchedulesBean> schedules) {
        this.context=context;
        this.schedules=schedules;
        this.inflater=LayoutInflater.from(context);

        // For flags [false, true, false, true] this leaves currentIndex 3 and two items in
        // onAirSchedules.
        for(int i=0;i<this.schedules.size();i++){
           if(this.schedules.get(i).isOnAir()) {
               currentIndex=i;
               onAirSchedules.add(this.schedules.get(i));
           }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScheduleViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) holder;
        bindScheduleViewHolder(scheduleViewHolder,position);
    }

    public ScheduleViewHolder createScheduleViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleViewHolder(inflater.inflate(R.layout.home_live_course_item, parent,false));
    }

    public void bindScheduleViewHolder(ScheduleViewHolder holder, int position) {
        HomeLiveListBean.DataBean.LiveSchedulesBean schedules=this.schedules.get(position);
        holder.timeView.setText(TimeUtils.formatRelativeDay(schedules.getStartTime()));
        holder.teacherView.setText("嘉宾:" + schedules.getGuestName());
        holder.titleView.setText(schedules.getTitle());
        // Levels 1, 2 and 3 each pick a badge and any other value hides it; visibility is set in
        // every branch because a recycled holder keeps its previous row's state.
        if (schedules.getLevel() == 1) {
            holder.levelIcon.setImageResource(R.mipmap._te_se_course);
            holder.levelIcon.setVisibility(View.VISIBLE);
        } else if (schedules.getLevel() == 2) {
            holder.levelIcon.setImageResource(R.mipmap._vip_feature_icon);
            holder.levelIcon.setVisibility(View.VISIBLE);
        } else if (schedules.getLevel() == 3) {
            holder.levelIcon.setImageResource(R.mipmap._zuanshi_android);
            holder.levelIcon.setVisibility(View.VISIBLE);
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }

        //判断显示状态
        if(onAirSchedules.size()>0){
            // This compares the holder's layout position, not the position argument, against
            // currentIndex.
            if(holder.getLayoutPosition()>currentIndex){
                holder.liveTag.setVisibility(View.GONE);
                holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.gary_85));
                holder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.gary_85));
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
            }else{
                if(currentIndex==holder.getLayoutPosition()){
                    holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.orange_ff84));
                    holder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.orange_ff84));
                    holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.orange_ff84));
                    holder.liveTag.setImageResource(R.mipmap._zhibo_icon);
                    holder.liveTag.setVisibility(View.VISIBLE);
                }else{
                    holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.pay_none));
                    holder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.pay_none));
                    holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.pay_none));
                    holder.liveTag.setVisibility(View.GONE);
                }
            }

        }else{
            // With nothing on air, every row gets the pay_none color and no live tag.
            holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.pay_none));
            holder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.pay_none));
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.pay_none));
            holder.liveTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }
}
