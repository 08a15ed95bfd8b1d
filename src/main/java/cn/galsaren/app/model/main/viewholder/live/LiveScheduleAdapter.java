/*
 * Binds a list of live-schedule beans into rows inflated from one layout, one row per list entry.
 * onBindViewHolder hands each bean to the holder's bind. bind fills text, colours and images from
 * the bean's start time, level, status and title, then sizes the row through a global-layout
 * listener and sets click handlers. Holders are recycled, so steps that can leave state behind
 * reset it: non-live rows get their click listener cleared, and the previous bind's layout
 * listener is detached before a new one is added.
 */
package cn.galsaren.app.model.main.viewholder.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.Logger;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.live.HomeLiveListBean;
import cn.galsaren.app.model.main.b.GuestDialog;
import cn.galsaren.app.model.main.c.IntPair;
import cn.galsaren.app.third.util.DensityUtil;
import cn.galsaren.app.widget.CircleImageView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 专家直播表类别条目
 */

public class LiveScheduleAdapter extends RecyclerView.Adapter<LiveScheduleAdapter.LiveScheduleViewHolder> {

    /**
     * Used for inflation, screen metrics, dp conversion, the statistics event and the guest
     * dialog; the avatar and GIF loads use the application context instead.
     */
    private Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so the
     * caller's changes appear only after the matching notify call.
     */
    private List<HomeLiveListBean.DataBean.LiveSchedulesBean> items;

    public LiveScheduleAdapter(Context context, List<HomeLiveListBean.DataBean.LiveSchedulesBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public LiveScheduleAdapter.LiveScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_live, null, false);
        return new LiveScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveScheduleAdapter.LiveScheduleViewHolder holder, int position) {
        // All view work happens in the holder, so a rebind for the same position simply reruns
        // bind with the current bean.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Caches the row's child views once per inflated row, so bind can rewrite them for whichever
     * bean the row now shows.
     */
    class LiveScheduleViewHolder extends RecyclerView.ViewHolder {
        private final TextView guestName;
        private final TextView programName;
        private final TextView programName2;
        private final TextView statusName;
        private final ImageView levelImage;
        private final CircleImageView avatar;
        private final ImageView statusImage;
        private final ImageView onAirImage;
        private final LinearLayout content;
        private final LinearLayout bottom;
        private View rootView;
        /**
         * The listener added by the latest bind, kept so the next bind on this recycled row can
         * detach it before it runs with the old bean.
         */
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        public LiveScheduleViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            guestName = (TextView) itemView.findViewById(R.id.layout_live_guest_name);
            programName = (TextView) itemView.findViewById(R.id.layout_live_program_name);
            programName2 = (TextView) itemView.findViewById(R.id.layout_live_program_name_2);
            statusName = (TextView) itemView.findViewById(R.id.layout_live_status_name);
            levelImage = (ImageView) itemView.findViewById(R.id.layout_live_level_image);
            avatar = (CircleImageView) itemView.findViewById(R.id.layout_live_image);
            statusImage = (ImageView) itemView.findViewById(R.id.layout_live_status);
            onAirImage = (ImageView) itemView.findViewById(R.id.layout_live_status_onair);
            content = (LinearLayout) itemView.findViewById(R.id.layout_live_content);
            bottom = (LinearLayout) itemView.findViewById(R.id.layout_live_bottom);
        }

        /**
         * Rewrites every view that depends on the bean. The level and status switches handle only
         * the values 1 to 3, and a status outside that range leaves the colours, label and on-air
         * image as an earlier bind set them.
         */
        public void bind(final HomeLiveListBean.DataBean.LiveSchedulesBean bean) {

            // A nonzero day formats the start time through its string form, while day 0 uses the
            // formatting call that takes the raw value; either way the guest name follows after
            // one space.
            if (bean.day != 0) {
                guestName.setText(TimeUtils.formatTimeString("" + bean.getStartTime()) + " " + bean.getGuestName());
            } else {
                guestName.setText(TimeUtils.formatTime(bean.getStartTime()) + " " + bean.getGuestName());
            }

            // Loaded through the application context, so the request follows the application's
            // lifecycle rather than this row's. The cover image is cached on disk in all forms,
            // the default portrait shows on error, and the image cross-fades in over 1000 ms.
            Glide.with(MyApplication.appContext).load(bean.getCoverMobileImageUrl())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap._touxiang1)
                    .crossFade(1000)
                    .into(avatar);

            /**
             * 专家等级
             */
            switch (bean.getLevel()) {
                case 1:
                    levelImage.setImageResource(R.mipmap._tesekecheng);
                    levelImage.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    levelImage.setImageResource(R.mipmap._huangjingxunzhang);
                    levelImage.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    levelImage.setImageResource(R.mipmap._zuanshi);
                    levelImage.setVisibility(View.VISIBLE);
                    break;
                // Any level outside 1 to 3 hides the badge with GONE, so it takes no space in the
                // row.
                default:
                    levelImage.setVisibility(View.GONE);
                    break;
            }

            /**
             * 嘉宾状态
             */
            //嘉宾直播状态1已结束2正在直播3未开始
            switch (bean.status) {
                case 1:
                    //已结束
                    guestName.setTextColor(Color.parseColor("#c5c5c5"));
                    programName.setTextColor(Color.parseColor("#c5c5c5"));
                    programName2.setTextColor(Color.parseColor("#c5c5c5"));
                    statusName.setTextColor(Color.parseColor("#c5c5c5"));
                    statusName.setText("已结束");
                    onAirImage.setVisibility(View.GONE);
                    statusImage.setImageResource(R.mipmap._play_bullet1);
                    break;
                case 2:
                    //正在直播
                    guestName.setTextColor(Color.parseColor("#858585"));
                    programName.setTextColor(Color.parseColor("#ff870b"));
                    programName2.setTextColor(Color.parseColor("#ff870b"));
                    statusName.setTextColor(Color.parseColor("#ff870b"));
                    statusName.setText("正在直播");
                    onAirImage.setVisibility(View.VISIBLE);
                    // Only the live state shows the on-air view and plays an animated GIF in it;
                    // the other two states hide it.
                    Glide.with(MyApplication.appContext).load(R.mipmap._play_bofang).asGif().into(onAirImage);
                    break;
                case 3:
                    //未开始
                    onAirImage.setVisibility(View.GONE);
                    guestName.setTextColor(Color.parseColor("#4b8ccb"));
                    programName.setTextColor(Color.parseColor("#4b8ccb"));
                    programName2.setTextColor(Color.parseColor("#4b8ccb"));
                    statusName.setTextColor(Color.parseColor("#4b8ccb"));
                    statusName.setText("未开始");
                    statusImage.setImageResource(R.mipmap._play_bullet);
                    break;
            }

            // These three helpers share the holder's views. applyLayoutParams only registers a
            // listener, so its sizes take effect on the next layout pass, after bind returns.
            bindTitle(bean.getTitle());
            applyLayoutParams(bean);
            bindClickListeners(bean);
        }

        /**
         * When the title holds the marker text, programName gets the text before the marker minus
         * one more character, and programName2 is shown. Example: "Talk 会员专享" has the marker at
         * index 5, so substring(0, 4) gives "Talk" and drops the space.
         */
        private void bindTitle(String title) {
            if (title.contains("会员专享")) {
                programName2.setVisibility(View.VISIBLE);
                programName.setText(title.substring(0, title.indexOf("会员专享") - 1));
            } else {
                // INVISIBLE rather than GONE keeps the second line's space in the layout.
                programName2.setVisibility(View.INVISIBLE);
                programName.setText(title);
            }
        }

        private void bindClickListeners(final HomeLiveListBean.DataBean.LiveSchedulesBean bean) {
            // Only a status of 2 makes the whole row clickable. A click records the statistics
            // event and posts an IntPair(1) on the default EventBus.
            if (bean.status == 2) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService.onEvent(context, "HomepageLive2.1", "pass", 1);
                        EventBus.getDefault().post(new IntPair(1));
                    }
                });
            } else {
                // Clearing is needed because the holder is recycled: without it, a row that was
                // live under an earlier bean would keep reacting to clicks.
                rootView.setOnClickListener(null);
            }

            // Set on every bind so the dialog receives the bean this row currently shows, not one
            // captured by an earlier bind.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuestDialog.showGuestDialog(context, bean);
                }
            });
        }

        /**
         * removeGlobalOnLayoutListener is the older name, used below API 16, where the newer
         * method does not exist.
         */
        private void removeLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            } else {
                content.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
        }

        /**
         * Each bind replaces the previous bind's listener on this content view. The listener runs
         * on the next layout pass with the bean it captured, then detaches.
         */
        private void applyLayoutParams(final HomeLiveListBean.DataBean.LiveSchedulesBean bean) {
            if (layoutListener != null) {
                removeLayoutListener(layoutListener);
            }
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Read on each layout pass, so the target width is always one third of the
                    // current screen width in pixels; on a 1080-pixel-wide screen that is 360.
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    // Reaching the target width with a real height means an earlier pass applied
                    // the params. The listener then detaches and logs, but the code below still
                    // runs once more for this pass.
                    if (content.getWidth() == dm.widthPixels / 3 && content.getHeight() != 0) {
                        // 移除监听
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        Logger.logError("homelive", "mContent宽度已设置好 width:" + content.getWidth() + " height:"
                                + content.getHeight() + ", item.title=" + bean.getTitle());
                    }

                    Logger.logError("homelive", "mContent宽高 width:" + content.getWidth() + " height:"
                            + content.getMeasuredHeight() + ", item.title=" + bean.getTitle());

                    // Width is one third of the screen. Height keeps the measured height, or falls
                    // back to 165 dp when content has not been measured yet and reports 0.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels / 3, content.getMeasuredHeight() == 0 ? DensityUtil.dpToPx(context, 165) : content.getMeasuredHeight());
                    // isOnAir picks the large layout on its own, separately from status, which
                    // drives the colours and clicks above.
                    if (bean.isOnAir()) {  //正在直播
                        avatar.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 96), DensityUtil.dpToPx(context, 96)));
                        LinearLayout.LayoutParams levelParmas = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 26), DensityUtil.dpToPx(context, 33.5f));
                        levelParmas.topMargin = DensityUtil.dpToPx(context, 5);
                        levelImage.setLayoutParams(levelParmas);
                        guestName.setTextSize(12.5f);
                        programName.setTextSize(17f);
                        programName2.setTextSize(15f);
                        content.setPadding(0, 0, 0, 0);
                    } else {
                        // Non-live rows use a 63 dp avatar, a smaller badge and one 11.5 text size
                        // for all three lines; setTextSize with a bare float is in sp.
                        avatar.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 63), DensityUtil.dpToPx(context, 63)));
                        LinearLayout.LayoutParams levelParmas = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 19.5f), DensityUtil.dpToPx(context, 25));
                        levelParmas.topMargin = DensityUtil.dpToPx(context, 3);
                        levelImage.setLayoutParams(levelParmas);
                        guestName.setTextSize(11.5f);
                        programName.setTextSize(11.5f);
                        programName2.setTextSize(11.5f);
                        // setPadding takes pixels, so this top padding is 20 px, not dp, unlike
                        // the other sizes here.
                        content.setPadding(0, 20, 0, 0);
                    }
                    // Setting these params causes another layout pass; the listener detaches here
                    // so that pass does not run it again.
                    params.topMargin = DensityUtil.dpToPx(context, 10);
                    content.setLayoutParams(params);
                    removeLayoutListener(this);
                }
            };
            content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }
}
