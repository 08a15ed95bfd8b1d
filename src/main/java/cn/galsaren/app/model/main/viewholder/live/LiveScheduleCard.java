/*
 * Builds one standalone schedule card. create inflates the row layout and caches its child views,
 * and bind fills them from one live-schedule bean and returns the root view for the caller to add.
 * bind applies the same start-time, level, status and title rules as the list adapter, and also
 * gives the avatar frame a background only while the guest is live. Sizing runs in a global-layout
 * listener that bind registers; no reference to it is kept, so only the listener itself can remove
 * it.
 */
package cn.galsaren.app.model.main.viewholder.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.live.HomeLiveListBean;
import cn.galsaren.app.model.main.b.GuestDialog;
import cn.galsaren.app.model.main.c.IntPair;
import cn.galsaren.app.third.util.DensityUtil;
import cn.galsaren.app.widget.CircleImageView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class LiveScheduleCard {
    private final View rootView;
    private final TextView guestName;
    private final TextView programName;
    private final TextView programName2;
    private final TextView statusName;
    private final ImageView levelImage;
    private final CircleImageView avatar;
    /**
     * Frame around the avatar. bind sets its background per status, and applyLayoutParams sizes it
     * with the avatar inside.
     */
    private final FrameLayout imageContainer;
    private final ImageView statusImage;
    private final ImageView onAirImage;
    private final LinearLayout content;
    private final LinearLayout bottom;
    /**
     * Used for inflation, screen metrics, dp conversion, the statistics event and the guest
     * dialog.
     */
    private Context context;

    private LiveScheduleCard(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_live, null, false);
        guestName = (TextView) rootView.findViewById(R.id.layout_live_guest_name);
        programName = (TextView) rootView.findViewById(R.id.layout_live_program_name);
        programName2 = (TextView) rootView.findViewById(R.id.layout_live_program_name_2);
        statusName = (TextView) rootView.findViewById(R.id.layout_live_status_name);
        levelImage = (ImageView) rootView.findViewById(R.id.layout_live_level_image);
        avatar = (CircleImageView) rootView.findViewById(R.id.layout_live_image);
        imageContainer = (FrameLayout) rootView.findViewById(R.id.layout_live_image_container);
        statusImage = (ImageView) rootView.findViewById(R.id.layout_live_status);
        onAirImage = (ImageView) rootView.findViewById(R.id.layout_live_status_onair);
        content = (LinearLayout) rootView.findViewById(R.id.layout_live_content);
        bottom = (LinearLayout) rootView.findViewById(R.id.layout_live_bottom);
    }

    /**
     * The only way to obtain a card, since the constructor is private; each call inflates a new
     * view tree.
     */
    public static LiveScheduleCard create(Context context) {
        return new LiveScheduleCard(context);
    }

    /**
     * Every call registers another layout listener on content, while the other writes simply
     * overwrite earlier values; the same root view is returned each time.
     */
    public View bind(final HomeLiveListBean.DataBean.LiveSchedulesBean bean) {
        if (bean.day != 0) {
            guestName.setText(TimeUtils.formatTimeString("" + bean.getStartTime()) + " " + bean.getGuestName());
        } else {
            guestName.setText(TimeUtils.formatTime(bean.getStartTime()) + " " + bean.getGuestName());
        }

        // Unlike the adapter, this loads the profile image rather than the cover image, with
        // Glide's default caching, and falls back to the default portrait.
        Glide.with(MyApplication.appContext).load(bean.getProfileImg()).error(R.mipmap._touxiang1).crossFade(1000).into(avatar);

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
            default:
                levelImage.setVisibility(View.GONE);
                break;
        }
        /**
         * 嘉宾状态
         */
        //嘉宾直播状态1已结束2正在直播3未开始
        switch (bean.status) {
            // Status values outside 1 to 3 leave the colours, label, on-air image and frame
            // background as the inflated layout or an earlier bind set them.
            case 1:
                //已结束
                guestName.setTextColor(Color.parseColor("#c5c5c5"));
                programName.setTextColor(Color.parseColor("#c5c5c5"));
                programName2.setTextColor(Color.parseColor("#c5c5c5"));
                statusName.setTextColor(Color.parseColor("#c5c5c5"));
                statusName.setText("已结束");
                onAirImage.setVisibility(View.GONE);
                statusImage.setImageResource(R.mipmap._play_bullet1);
                // Resource 0 clears any background, so only a live card keeps the drawable set in
                // case 2.
                imageContainer.setBackgroundResource(0);
                break;

            case 2:
                //正在直播
                guestName.setTextColor(Color.parseColor("#858585"));
                programName.setTextColor(Color.parseColor("#ff870b"));
                programName2.setTextColor(Color.parseColor("#ff870b"));
                statusName.setTextColor(Color.parseColor("#ff870b"));
                statusName.setText("正在直播");
                onAirImage.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.appContext).load(R.mipmap._play_bofang).asGif().into(onAirImage);
                // Set per status, like the colours, so a later bind with another status replaces
                // or clears it.
                imageContainer.setBackgroundResource(R.drawable.shape_guest_head_bg2);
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
                imageContainer.setBackgroundResource(0);
                break;
        }

        // Same order as in the adapter: sizing takes effect only on a later layout pass, after
        // bind has returned rootView.
        bindTitle(bean.getTitle());
        applyLayoutParams(bean);
        bindClickListeners(bean);
        return rootView;
    }

    private void bindTitle(String title) {
        // Example: "Talk 会员专享" puts the marker at index 5, so programName shows substring(0, 4),
        // "Talk", and programName2 becomes visible.
        if (title.contains("会员专享")) {
            programName2.setVisibility(View.VISIBLE);
            programName.setText(title.substring(0, title.indexOf("会员专享") - 1));
        } else {
            programName2.setVisibility(View.INVISIBLE);
            programName.setText(title);
        }
    }

    private void bindClickListeners(final HomeLiveListBean.DataBean.LiveSchedulesBean bean) {
        // Only a status of 2 makes the card clickable, recording the statistics event and posting
        // IntPair(1) on the default EventBus; other statuses clear the click listener.
        if (bean.status == 2) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.onEvent(context, "HomepageLive2.1", "pass", 1);
                    EventBus.getDefault().post(new IntPair(1));
                }
            });
        } else {
            rootView.setOnClickListener(null);
        }

        // The avatar opens the guest dialog for the bean from the latest bind, since each bind
        // replaces this listener.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuestDialog.showGuestDialog(context, bean);
            }
        });
    }

    private void applyLayoutParams(final HomeLiveListBean.DataBean.LiveSchedulesBean bean) {
        // The listener stays attached until content reaches one third of the screen width with a
        // nonzero height; until then it reapplies the params on every global layout pass.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // Once content already has its target size, the listener detaches, yet the params
                // below are still set once more in this pass.
                if (content.getWidth() == dm.widthPixels / 3 && content.getHeight() != 0) {
                    // 移除监听
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }

                // Width is screen width / 3, for example 360 px on a 1080 px screen; height is the
                // measured height, or 165 dp while that is still 0.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels / 3, content.getMeasuredHeight() == 0 ? DensityUtil.dpToPx(context, 165) : content.getMeasuredHeight());
                if (bean.isOnAir()) {  //正在直播
                    imageContainer.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 96), DensityUtil.dpToPx(context, 96)));
                    // The 90 dp avatar sits centred in the 96 dp frame, leaving 3 dp on each side
                    // where the frame's live background can show.
                    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 90), DensityUtil.dpToPx(context, 90));
                    imageParams.gravity = Gravity.CENTER;
                    avatar.setLayoutParams(imageParams);
                    LinearLayout.LayoutParams levelParmas = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 26), DensityUtil.dpToPx(context, 33.5f));
                    levelParmas.topMargin = DensityUtil.dpToPx(context, 5);
                    levelImage.setLayoutParams(levelParmas);
                    guestName.setTextSize(12.5f);
                    programName.setTextSize(17f);
                    programName2.setTextSize(15f);
                    content.setPadding(0, 0, 0, 0);
                } else {
                    // Off-air, the frame and avatar are both 63 dp, so the avatar fills the frame;
                    // text drops to 11.5 sp on all three lines.
                    imageContainer.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 63), DensityUtil.dpToPx(context, 63)));
                    avatar.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 63), DensityUtil.dpToPx(context, 63)));
                    LinearLayout.LayoutParams levelParmas = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 19.5f), DensityUtil.dpToPx(context, 25));
                    levelParmas.topMargin = DensityUtil.dpToPx(context, 3);
                    levelImage.setLayoutParams(levelParmas);
                    guestName.setTextSize(11.5f);
                    programName.setTextSize(11.5f);
                    programName2.setTextSize(11.5f);
                    // Top padding is passed in pixels, so this is 20 px rather than dp.
                    content.setPadding(0, 20, 0, 0);
                }
                // Applied last. Setting content's params requests another layout, which fires this
                // listener again unless it detached above.
                params.topMargin = DensityUtil.dpToPx(context, 10);
                content.setLayoutParams(params);
            }
        });
    }
}
