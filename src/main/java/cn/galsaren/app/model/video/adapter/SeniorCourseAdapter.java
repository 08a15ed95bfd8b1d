/*
 * Builds the related-course cards in the course page grid: each card shows a title and a cover
 * sized from the screen width, and a tap opens that course in a new CoursePracticePlayActivity
 * that replaces the current one. The context must be that activity, because it is cast both to
 * Activity and to CoursePracticePlayActivity. A null list gives zero items.
 */
package cn.galsaren.app.model.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.video.VideoDetailBean;
import cn.galsaren.app.model.video.activity.CoursePracticePlayActivity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 课程视频卡片列表适配器
 */

public class SeniorCourseAdapter extends RecyclerView.Adapter<SeniorCourseAdapter.SeniorCourseViewHolder> {
    private final Context context;
    private List<VideoDetailBean.DataBean.VideosBean> videos;

    public SeniorCourseAdapter(Context context, List<VideoDetailBean.DataBean.VideosBean> videos) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public SeniorCourseAdapter.SeniorCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's own layout params are not applied from a
        // parent.
        return new SeniorCourseAdapter.SeniorCourseViewHolder(View.inflate(context, R.layout.item_card_senior, null));
    }

    @Override
    public void onBindViewHolder(SeniorCourseViewHolder holder, int position) {
        if (videos != null) {
            holder.titleView.setText(videos.get(position).getTitle());
            final ViewGroup.LayoutParams layoutParams = holder.coverView.getLayoutParams();
            // The listener removes itself on the first layout pass. The cover is 45% of the screen
            // width, with height = width × 0.556; a 1080 px screen gives 486 × 270.
            holder.coverView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    holder.coverView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                    layoutParams.width = (int) (width * 0.45f);
                    layoutParams.height = (int) (width * 0.45f * 0.556f);
                    holder.coverView.setLayoutParams(layoutParams);
                }
            });
            // Glide is tied to the application context, not to the activity.
            Glide.with(MyApplication.appContext).load(videos.get(position).getCoverMobileImageUrl()).crossFade(1000).into(holder.coverView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CoursePracticePlayActivity) context).finish();
                    Intent intent = new Intent(context, CoursePracticePlayActivity.class);
                    intent.putExtra("video_detail_id", videos.get(position).getVideoinfoId());
                    intent.putExtra("info_video_callname", videos.get(position).getCategoryNameEn());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    /**
     * Looks up the title and cover views once per holder, for reuse in onBindViewHolder.
     */
    class SeniorCourseViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final TextView titleView;
        private final ImageView coverView;

        public SeniorCourseViewHolder(View inflate) {
            super(inflate);
            rootView = inflate;
            titleView = (TextView) rootView.findViewById(R.id.senior_course_title);
            coverView = (ImageView) rootView.findViewById(R.id.senior_course_image);
        }
    }
}
