/*
 * Shows a list of year and month entries for choosing a month, styling the entry whose isOnClick
 * flag is set as selected. Consecutive entries in the same year show the year only on the first of
 * them. A tap posts a VideoIdHolder carrying the tapped position on the default EventBus, leaving
 * the reaction to subscribers. The adapter itself never changes isOnClick.
 */
package cn.galsaren.app.model.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.me.DateBean;
import cn.galsaren.app.model.video.ids.VideoIdHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MonthAdapter  extends RecyclerView.Adapter {
    private List<DateBean> dates;
    private Context context;

    public MonthAdapter(Context context, List<DateBean> dates){
        this.context=context;
        this.dates=dates;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           // The cast holds because onCreateViewHolder only ever returns MonthViewHolder.
           bindMonth((MonthViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMonthHolder(parent,viewType);
    }


    public MonthViewHolder createMonthHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_senior_course_month, null);
        MonthViewHolder holder = new MonthViewHolder(view);

        return holder;
    }

    public void bindMonth(MonthViewHolder holder, final int position) {
        DateBean date = dates.get(position);
        holder.yearText.setText(date.getYear() + "");
        holder.monthText.setText(date.getMonth() + "");
        // The selected entry gets 17sp text in the #4b8ccb colour and a visible marker; others get
        // 15sp grey text and no marker. Both branches set every value so recycled rows do not keep
        // old styling.
        if (date.isOnClick) {
            holder.monthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            holder.lunarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            holder.yearText.setTextColor(Color.parseColor("#4b8ccb"));
            holder.monthText.setTextColor(Color.parseColor("#4b8ccb"));
            holder.lunarText.setTextColor(Color.parseColor("#4b8ccb"));
            holder.markerImage.setVisibility(View.VISIBLE);
        } else {
            holder.monthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.lunarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.yearText.setTextColor(Color.parseColor("#858585"));
            holder.monthText.setTextColor(Color.parseColor("#858585"));
            holder.lunarText.setTextColor(Color.parseColor("#858585"));
            holder.markerImage.setVisibility(View.GONE);
        }

        // Years of entries at positions 0, 1 and 2 of A, A and B show the year at 0 and 2 only;
        // position 0 is checked first, so position - 1 is never read below index 0.
        if (position != 0 && dates.get(position).getYear() == dates.get(position - 1).getYear()) {
            holder.yearText.setVisibility(View.GONE);
        } else {
            holder.yearText.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; if the list changes without a rebind, the
                // posted position refers to the old ordering.
                EventBus.getDefault().post(new VideoIdHolder(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return dates.size();
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {

        private final TextView yearText;
        private final TextView monthText;
        private final TextView lunarText;
        private final ImageView markerImage;

        public MonthViewHolder(View item) {
            super(item);

            yearText =  (TextView) item.findViewById(R.id.tv_senior_course_year);
            monthText =  (TextView) item.findViewById(R.id.tv_senior_course_month);
            lunarText =  (TextView) item.findViewById(R.id.tv_senior_course_yue);
            markerImage =  (ImageView) item.findViewById(R.id.tv_senior_course_img);
        }

    }


}
