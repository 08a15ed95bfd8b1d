/*
 * Binds a list of course entries into RecyclerView rows showing time, title and teacher.
 * getCourseStatus compares the current time in seconds with the course start and end and returns
 * 0, 1 or 2. That status drives both the row's badge and colours and the action of a tap. A tap on
 * a course that has not started shows a toast. A live course opens LivePlaybackActivity with its
 * FLV URL, and a finished one opens it with the first non-empty playback URL.
 */
package cn.galsaren.app.model.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.me.MySeniorCourseBean;
import cn.galsaren.app.model.video.activity.LivePlaybackActivity;
import cn.galsaren.app.util.TimeUtils;

import com.blankj.utilcode.utils.ToastUtils;

import java.util.List;

public class CourseAdapter extends  RecyclerView.Adapter{
    /**
     * Row data, indexed directly by adapter position; getItemCount returns its size.
     */
    private List<MySeniorCourseBean.DataBean.CoursesBean> courses;
    private Context context;

    public CourseAdapter(Context context, List<MySeniorCourseBean.DataBean.CoursesBean> courses){
        this.courses = courses;
        this.context = context;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
             // The cast holds because onCreateViewHolder only ever returns CourseViewHolder.
             bindCourse((CourseViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return  createCourseHolder(parent,viewType);
    }


    public CourseViewHolder createCourseHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_senior_course_course, null);
        CourseViewHolder courseViewHolder = new CourseViewHolder(view);
        return courseViewHolder;
    }

    public void bindCourse(CourseViewHolder holder, int position) {
        // Declared final so the anonymous click listener below can read it.
        final MySeniorCourseBean.DataBean.CoursesBean course = courses.get(position);
        holder.timeText.setText(TimeUtils.formatDateTime(course.getStartTime()));
        holder.titleText.setText(course.getTitle());
        holder.teacherText.setText("讲师： " + course.getTeacherName());

        holder. itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The status is recomputed when the row is tapped, so a row bound before its start
                // time but tapped after it opens the live stream.
                switch(getCourseStatus(course)){
                    //未开始
                    case 0:
                        ToastUtils.showShortToast(context,"该课程未开始");
                        break;
                    //直播中
                    case 1:
                        intent.setClass(context,LivePlaybackActivity.class);
                        intent.putExtra("url_url",course.getQcFlvUrl());
                        intent.putExtra("播放类型",4);
                        context.startActivity(intent);
                        break;
                    //回看
                    case 2:
                        boolean isEmpty1= TextUtils.isEmpty(course.getMp4SdUrl());
                        boolean isEmpty2 = TextUtils.isEmpty(course.getHlsMobileUrl());
                        boolean isEmpty3 = TextUtils.isEmpty(course.getHlsHdUrl());
                        // When all three playback URLs are empty, the tap does nothing.
                        if (!isEmpty1 || !isEmpty2 || !isEmpty3) {
                            intent.setClass(context, LivePlaybackActivity.class);
                            intent.putExtra("播放类型", 3);
                            // These three checks are mutually exclusive and give a priority of HLS
                            // HD, then MP4 SD, then HLS mobile; for example, an empty HD URL, MP4
                            // "a" and mobile "b" picks "a".
                            if (!isEmpty3) {
                                intent.putExtra("url_url", course.getHlsHdUrl());
                            }
                            if (isEmpty3 && (!isEmpty1)) {
                                intent.putExtra("url_url", course.getMp4SdUrl());
                            }
                            if (isEmpty3 && isEmpty1 && (!isEmpty2)) {
                                intent.putExtra("url_url", course.getHlsMobileUrl());
                            }
                            context.startActivity(intent);
                        }
                        break;
                }
            }
        });

        // Rows are recycled, so the badge is made visible again before the status cases below may
        // hide it.
        holder.statusImage.setVisibility(View.VISIBLE);
        switch (getCourseStatus(course)){
            case 0:
                holder.closeText.setVisibility(View.GONE);
                holder.statusImage.setImageResource(R.mipmap._weikaishi);
                holder.titleText.setTextColor(Color.parseColor("#c5c5c5"));
                holder.teacherText.setTextColor(Color.parseColor("#c5c5c5"));
                break;
            case 1:
                // A live course without an FLV URL is shown without the live badge.
                if(TextUtils.isEmpty(course.getQcFlvUrl())){
                    holder.statusImage.setVisibility(View.GONE);
                }
                holder.closeText.setVisibility(View.GONE);
                holder.statusImage.setImageResource(R.mipmap._zhibozhong);
                holder.titleText.setTextColor(Color.parseColor("#000000"));
                holder.teacherText.setTextColor(Color.parseColor("#858585"));

                break;
            case 2:
                // Mirrors the click check at the playback case: the badge is hidden exactly when
                // no playback URL would be opened.
                if(TextUtils.isEmpty(course.getHlsHdUrl())&&TextUtils.isEmpty(course.getMp4SdUrl())&&TextUtils.isEmpty(course.getHlsMobileUrl())){
                    holder.statusImage.setVisibility(View.GONE);
                }
                holder.closeText.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource(R.mipmap._huikan);
                holder.titleText.setTextColor(Color.parseColor("#000000"));
                holder.teacherText.setTextColor(Color.parseColor("#858585"));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Holds the row's views so bindCourse does not repeat findViewById on every bind.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;
        private final TextView titleText;
        private final TextView teacherText;
        private final TextView closeText;
        private final ImageView statusImage;
        private final View clickArea;

        public CourseViewHolder(View itemView) {
            super(itemView);

            timeText = (TextView) itemView.findViewById(R.id.tv_senior_course_data);
            titleText = (TextView) itemView.findViewById(R.id.tv_senior_course_title);
            teacherText = (TextView) itemView.findViewById(R.id.tv_senior_course_teacher);
            closeText = (TextView) itemView.findViewById(R.id.tv_senior_course_close);
            statusImage = (ImageView) itemView.findViewById(R.id.tv_senior_course_status);
            clickArea = itemView.findViewById(R.id.just_for_click);
        }
    }

    /**
     * 课程状态：0 未开始，1 直播中，2 回看
     */
    private int getCourseStatus(MySeniorCourseBean.DataBean.CoursesBean course){
        // With now = 1000 s, start 1200 gives 0; start 900 and end 1100 gives 1; end 1000 gives 2,
        // because equality with the end no longer counts as live.
        long startTime = course.getStartTime();
        long endTime = course.getEndTime();
        // Start and end are compared with the current time in seconds, so they must be in the same unit as this
        // quotient.
        long time = com.blankj.utilcode.utils.TimeUtils.getNowTimeMills()/1000;
        if(time < startTime){
            return 0;
        } else if(time < endTime){
            return 1;
        } else {
            return 2;
        }
    }


}
