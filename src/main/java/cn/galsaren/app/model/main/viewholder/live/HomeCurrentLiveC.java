/*
 * Shows the home page's live schedule as a horizontal strip of cards and keeps it in step with
 * schedule events received over EventBus. register subscribes and asks LiveBaseService for an
 * immediate query. onEventMainThread passes full schedule lists to onSchedulesLoaded, which runs
 * findChangedIndexes, updateItemViews and applyChanges in that order. lastSchedules holds the
 * previous list and itemViews holds one card per position, so a later update can rebuild only the
 * cards whose data differ. A first load, or a change in list length, rebuilds every card. After
 * each load the strip scrolls in whole item widths toward the on-air item.
 */
package cn.galsaren.app.model.main.viewholder.live;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BasePager;
import cn.galsaren.app.bean.live.HomeLiveListBean;
import cn.galsaren.app.model.live.holder.LiveRoomHolder;
import cn.galsaren.app.model.main.c.IntPair;
import cn.galsaren.app.service.LiveBaseService;
import cn.galsaren.app.util.Logger;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCurrentLiveC extends BasePager{

    @BindView(R.id.zhibo_today_time)
    TextView mZhiboTodayTime;
    @BindView(R.id.zhibo_hscrollview)
    HorizontalScrollView mZhiboHscrollview;
    @BindView(R.id.zhibo_schedule_content)
    LinearLayout mZhiboScheduleContent;
    @BindView(R.id.include__live_empty)
    LinearLayout mZhiboScheduleEmpty;
    @BindView(R.id.live_main_content)
    FrameLayout mLiveMainContent;

    /**
     * Latest non-empty list from the service, replaced by reference on each load.
     */
    private List<HomeLiveListBean.DataBean.LiveSchedulesBean> schedules;
    /**
     * Copy of the list from the last rebuild, compared with schedules on the next load; it stays
     * null until the first load, and that null is what forces the first full rebuild.
     */
    private List<HomeLiveListBean.DataBean.LiveSchedulesBean> lastSchedules;
    /**
     * Reused result buffer of findChangedIndexes: [-1] for a full rebuild, empty for no change, or
     * the positions that differ.
     */
    private ArrayList<Integer> changedIndexes;
    /**
     * Card views in schedule order, where index i shows schedules.get(i); they are kept so a
     * partial update can swap single cards in place.
     */
    private ArrayList<View> itemViews;
    private boolean registered = false;
    private boolean initialized = false;
    /**
     * Taken from the event's startIndex; -1 skips scrolling.
     */
    private int onAirPosition = 0; // 正在播出项
    private int changeType = -1;//-1初始化 0全部修改 1无修改 2部分修改

    public HomeCurrentLiveC(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_current_live2, null);
        ButterKnife.bind(this, view);
        return view;
    }


    // 注册eventbus，并立即查询节目
    public void register() {
        // The guard avoids a second EventBus registration, which EventBus would reject by
        // throwing, when register is called again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Logger.logInfo("LiveBaseService for 首页产品 注册eventbus");
        }
        // onEventMainThread checks this flag before handling any event.
        registered = true;
        Logger.logInfo("LiveBaseService for 首页产品 已注册，发出立即查询节目的通知");
        // 发出通知，立即查询节目
        LiveBaseService.postEvent(0);
    }

    /**
     * Empty or missing data only switches to the empty layout. schedules, lastSchedules and the
     * cards are left as they were, so the next non-empty load is still diffed against the last
     * shown list.
     */
    private void onSchedulesLoaded(HomeLiveListBean.DataBean dataBean) {
        if(dataBean != null && dataBean.getLiveSchedules() != null && dataBean.getLiveSchedules().size() != 0) {
            schedules = dataBean.getLiveSchedules();
            // Order matters: the diff must read lastSchedules before updateItemViews overwrites
            // it, and applyChanges acts on the changeType that updateItemViews sets.
            findChangedIndexes();
            updateItemViews();
            applyChanges();
            updateEmptyState(0);
        } else {
            updateEmptyState(-1);
        }
    }

    /**
     * Brings itemViews in line with changedIndexes and records changeType for applyChanges.
     */
    private void updateItemViews() {
        // 和上次没任何关联，直接全部重来
        if(changedIndexes.size() == 1 && changedIndexes.get(0) == -1) {
            // itemViews is created only here, and lastSchedules is set only here on first use, so
            // the partial branch below is reached only after both exist.
            itemViews = new ArrayList<>();
            lastSchedules = new ArrayList<>();
            for (int i = 0; i < schedules.size(); i++) {
                View mItemView = LiveScheduleCard.create(context).bind(schedules.get(i));
                itemViews.add(mItemView);
            }
            changeType = 0;
            lastSchedules.addAll(schedules); // 把节目列表信息保存起来，下次对比用
        } else if(changedIndexes.size() == 0) {
            // No compared field differs, so lastSchedules is left as it is.
            changeType = 1;
        } else {
            for (int i = 0; i < changedIndexes.size(); i++) {
                Logger.logError("homelive", "mChanged.item:" + changedIndexes.get(i));
                // remove(int) on the primitive index drops the card at that position rather than
                // searching for an Integer value. The new card is inserted at the same index, so
                // the length and the other positions stay unchanged; for example, a change at [2]
                // among five cards replaces only card 2.
                itemViews.remove(changedIndexes.get(i).intValue());
                View mItemView = LiveScheduleCard.create(context).bind(schedules.get(changedIndexes.get(i)));
                itemViews.add(changedIndexes.get(i), mItemView);
            }
            changeType = 2;
            lastSchedules.clear();
            lastSchedules.addAll(schedules); // 把节目列表信息保存起来，下次对比用
        }
    }

    /**
     * Mirrors the itemViews update into the container: rebuild all, leave as is, or swap the
     * changed positions. Any other changeType only scrolls.
     */
    private void applyChanges() {
        switch (changeType) {
            case 0:
                Logger.logError("homelive", "全部添加");
                addAllViews();
                break;
            case 1:
                // 不做任何修改
                Logger.logError("homelive", "不做任何修改");
                break;
            case 2:
                // 部分修改
                replaceChangedViews();
                Logger.logError("homelive", "部分修改");
                break;
        }
        scrollToOnAir();
    }

    private void scrollToOnAir() {
        // 所有的都滚到正在播
        Logger.logError("homelive", "onAirPosition = " + onAirPosition);
        if(onAirPosition != -1) {
            // 顶部只显示onAirPosition-1项
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Example: onAirPosition 3 on a 1080-pixel-wide screen gives x = (3-1)*360 =
                    // 720, leaving one item width before the on-air item. Positions 0 and 1 both
                    // scroll to the start.
                    if (onAirPosition > 1) {
                        mZhiboHscrollview.smoothScrollTo((onAirPosition - 1) * getItemWidth(), 0);
                    } else {
                        mZhiboHscrollview.smoothScrollTo(0, 0);
                    }
                }
            }, 50);
        }

    }

    /**
     * Relies on the container holding one child per schedule, in the same order as itemViews. That
     * holds because any change in count forces a full rebuild instead of this path.
     */
    private void replaceChangedViews() {
        for(int i = 0; i < changedIndexes.size(); i++) {
            // 先删除，再添加
            mZhiboScheduleContent.removeViewAt(changedIndexes.get(i));
            mZhiboScheduleContent.addView(itemViews.get(changedIndexes.get(i)), changedIndexes.get(i));
        }
    }

    private void addAllViews() {
        // Clearing first keeps repeated full rebuilds from appending a second set of cards.
        mZhiboScheduleContent.removeAllViews();
        for(int i = 0; i < itemViews.size(); i++) {
            mZhiboScheduleContent.addView(itemViews.get(i));
        }
    }

    /**
     * Compares schedules with lastSchedules position by position. Returns [-1] on the first load
     * or when the counts differ; otherwise it returns the indexes where status, start or end time,
     * level, title, guest name or cover URL differ. The result is also kept in the field.
     */
    private ArrayList<Integer> findChangedIndexes() {
        if(changedIndexes == null) {
            changedIndexes = new ArrayList<>();
        } else {
            changedIndexes.clear();
        }

        if(lastSchedules == null) {
            changedIndexes.add(-1);
            // 返回一个特殊标志，表示需要refresh，对应changeType=0
            return changedIndexes;
        }

        if(schedules.size() != lastSchedules.size()) {
            // 返回一个特殊标志，表示需要refresh，对应changeType=0
            changedIndexes.add(-1);
            return changedIndexes;
        }

        for (int i = 0; i < schedules.size(); i++) {
            HomeLiveListBean.DataBean.LiveSchedulesBean last = lastSchedules.get(i);
            HomeLiveListBean.DataBean.LiveSchedulesBean schedulesBean = schedules.get(i);

            // The defaults differ. A null previous title or cover URL marks the item changed on
            // every load, while a null previous guest name counts as unchanged. For example, a
            // null last title with a null new title still gives diffTitle true.
            boolean diffTitle = true;
            boolean diffName = false;
            boolean diffImage = true;

            if(last.getTitle() != null) {
                diffTitle = !(last.getTitle().equals(schedulesBean.getTitle()));
            }

            if(last.getGuestName() != null) {
                diffName = !(last.getGuestName().equals(schedulesBean.getGuestName()));
            }

            if(last.getCoverMobileImageUrl() != null) {
                diffImage = !(last.getCoverMobileImageUrl().equals(schedulesBean.getCoverMobileImageUrl()));
            }

            // Any single differing field marks the index, and the whole card for it is rebuilt.
            if(last.status != schedulesBean.status || last.getStartTime() != schedulesBean.getStartTime()
                    || last.getEndTime() != schedulesBean.getEndTime() || diffTitle
                    || diffName || diffImage
                    || last.getLevel() != schedulesBean.getLevel()) {
                Logger.logError("homelive", "状态不一样的条目:" + i + ", last.status=" + last.status + ", now.status=" + schedulesBean.status);
                changedIndexes.add(i);
            }

        }
        return changedIndexes;
    }

    private int getItemWidth() {
        // One third of the screen width in pixels, used as the scroll step per item; 1080 pixels
        // gives 360.
        return context.getResources().getDisplayMetrics().widthPixels/3;
    }

    /**
     * -1 shows the empty layout and hides the strip, 0 does the reverse, and any other value only
     * sets the hours text.
     */
    private void updateEmptyState(int initStatus) {
        mZhiboTodayTime.setText("每开盘日9:00-20:30直播");
        if (initStatus == -1) {
            //加载为空
            mZhiboScheduleEmpty.setVisibility(View.VISIBLE);
            mZhiboHscrollview.setVisibility(View.GONE);
        }
        if (initStatus == 0) {
            mZhiboScheduleEmpty.setVisibility(View.GONE);
            mZhiboHscrollview.setVisibility(View.VISIBLE);
        }
    }


    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.logInfo("LiveBaseService for 首页产品 注销eventbus，不接收来自服务的节目查询");
        }
        // Once this flag is cleared, onEventMainThread returns early even if EventBus still
        // delivers an event.
        registered = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveRoomHolder liveRoomHolder) {
        if (!registered) {
            Logger.logInfo("LiveBaseService 首页产品 不接收节目信息");
            return;
        }

        // endIndex acts as the message kind. Only 0 (full list) and 5 (no programme) change this
        // view, and for both, startIndex carries the on-air position.
        switch (liveRoomHolder.endIndex) {
            case 0:
                // 所有节目信息
                Logger.logInfo("LiveBaseService for 首页产品（已处理） 收到所有节目");
                onAirPosition = liveRoomHolder.startIndex;
                onSchedulesLoaded(liveRoomHolder.data);
                break;
            case 1:
                // 当前节目信息
                Logger.logInfo("LiveBaseService for 首页产品（不处理） 收到当前节目+权限 auth=" + liveRoomHolder.currentIndex);
                break;
            case 3:
                // 当前节目信息（有）
                Logger.logInfo("LiveBaseService for 首页产品（不处理） 收到当前节目");
                break;
            case 4:
                // 所有节目信息
                Logger.logInfo("LiveBaseService for 首页产品（不处理） 收到所有节目+权限 auth=" + liveRoomHolder.currentIndex);
                break;
            case 5:
                // 当前无节目信息
                Logger.logInfo("LiveBaseService for 首页产品（已处理） 没有节目");
                onAirPosition = liveRoomHolder.startIndex;
                // Only visibility changes here; the cards and lastSchedules from the last load are
                // kept for the next diff.
                updateEmptyState(-1);
                break;
            case 6:
                // 当前无节目信息
                Logger.logInfo("LiveBaseService for 首页产品（不处理） 当前没有节目");
                break;
        }
    }



    @OnClick(R.id.include__live_empty)
    public void onViewClicked() {
        // Tapping the empty layout records a stat event and posts IntPair(1) on EventBus.
        StatService.onEvent(context, "HomepageLive2.1", "pass", 1);
        EventBus.getDefault().post(new IntPair(1));
    }
}
