/*
 * Shows the home page's live schedule in a horizontal RecyclerView and updates it from schedule
 * events delivered on EventBus. A full-list event stores the on-air index and hands the data to
 * onSchedulesLoaded. That method diffs the data against lastSchedules, updates the card views and
 * change state, then refreshes the adapter and scrolls. The adapter is built once over
 * lastSchedules, the list that updateItemViews clears and refills in place, and later loads call
 * notifyDataSetChanged. Events are handled only while the registered flag is true.
 */
package cn.galsaren.app.model.main.viewholder.live;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import cn.galsaren.app.util.Logger;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCurrentLiveC2 extends BasePager{

    @BindView(R.id.zhibo_today_time)
    TextView mZhiboTodayTime;
    @BindView(R.id.include__live_empty)
    LinearLayout mZhiboScheduleEmpty;
    @BindView(R.id.live_main_content)
    FrameLayout mLiveMainContent;
    @BindView(R.id.live_recyclerview)
    RecyclerView mLiveRecyclerview;

    private List<HomeLiveListBean.DataBean.LiveSchedulesBean> schedules;
    /**
     * The last list shown, and also the list handed to the adapter, so once created it is cleared
     * and refilled rather than replaced.
     */
    private List<HomeLiveListBean.DataBean.LiveSchedulesBean> lastSchedules;
    private ArrayList<Integer> changedIndexes;
    /**
     * Card views per schedule position, kept in step by updateItemViews; updateRecycler does not
     * read them.
     */
    private ArrayList<View> itemViews;
    private boolean registered = false;
    /**
     * Set from the event's startIndex and used as the scroll target.
     */
    private int currentPosition = 0; // 正在播出项
    private int changeType; // 0全部修改 1无修改 2部分修改
    /**
     * Created on the first successful load; it stays null until then.
     */
    private LiveScheduleAdapter adapter;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_current_live3, null);
        ButterKnife.bind(this, view);
        return view;
    }



    /**
     * Empty data only shows the empty layout; the stored lists and the adapter are left untouched.
     */
    private void onSchedulesLoaded(HomeLiveListBean.DataBean dataBean) {
        if(dataBean != null && dataBean.getLiveSchedules() != null && dataBean.getLiveSchedules().size() != 0) {
            schedules = dataBean.getLiveSchedules();
            // The diff must read lastSchedules before updateItemViews refills it, and
            // updateRecycler needs that refilled list.
            findChangedIndexes();
            updateItemViews();
            updateRecycler();
            updateEmptyState(0);
        } else {
            updateEmptyState(-1);
        }
    }

    private void updateRecycler() {
        // On the first call this builds the adapter over lastSchedules, which updateItemViews has
        // just filled, and sets a horizontal, non-reversed layout. Later calls only notify the
        // existing adapter.
        if(adapter == null) {
            adapter = new LiveScheduleAdapter(context, lastSchedules);
            mLiveRecyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mLiveRecyclerview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Example: currentPosition 4 jumps, without animation, to position 3, one item before the
        // on-air one. Positions 0 and 1 both go to the start.
        if (currentPosition > 1) {
            mLiveRecyclerview.scrollToPosition(currentPosition - 1);
        } else {
            mLiveRecyclerview.scrollToPosition(0);
        }
    }


    private void updateItemViews() {
        // 和上次没任何关联，直接全部重来
        if(changedIndexes.size() == 1 && changedIndexes.get(0) == -1) {
            itemViews = new ArrayList<>();
            // Clearing the existing list instead of making a new one keeps the same list object
            // the adapter was built with.
            if (lastSchedules == null) {
                lastSchedules = new ArrayList<>();
            } else {
                lastSchedules.clear();
            }
            for (int i = 0; i < schedules.size(); i++) {
                View mItemView = LiveScheduleCard.create(context).bind(schedules.get(i));
                itemViews.add(mItemView);
            }
            changeType = 0;
            lastSchedules.addAll(schedules); // 把节目列表信息保存起来，下次对比用
        } else if(changedIndexes.size() == 0) {
            // No positions differ, so lastSchedules is left unchanged.
            changeType = 1;
        } else {
            for (int i = 0; i < changedIndexes.size(); i++) {
                Logger.logError("homelive", "mChanged.item:" + changedIndexes.get(i));
                // remove(int) removes by position; reinserting at the same index keeps the length
                // and the other positions unchanged.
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
     * Returns [-1] on the first load or when the counts differ; otherwise it returns the indexes
     * where status, start or end time, level, title, guest name or cover URL differ.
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

            // A null previous title or cover URL counts as changed on every load, while a null
            // previous guest name counts as unchanged.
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


    /**
     * -1 shows the empty layout and hides the list, 0 does the reverse; other values only set the
     * hours text.
     */
    private void updateEmptyState(int initStatus) {
        mZhiboTodayTime.setText("每开盘日9:00-20:30直播");
        if (initStatus == -1) {
            //加载为空
            mZhiboScheduleEmpty.setVisibility(View.VISIBLE);
            mLiveRecyclerview.setVisibility(View.GONE);
        }
        if (initStatus == 0) {
            mZhiboScheduleEmpty.setVisibility(View.GONE);
            mLiveRecyclerview.setVisibility(View.VISIBLE);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveRoomHolder liveRoomHolder) {
        if (!registered) {
            Logger.logInfo("LiveBaseService 首页产品 不接收节目信息");
            return;
        }

        // endIndex acts as the message kind. Only 0 (full list) and 5 (no programme) change this
        // view, and startIndex then carries the on-air position.
        switch (liveRoomHolder.endIndex) {
            case 0:
                // 所有节目信息
                Logger.logInfo("LiveBaseService for 首页产品（已处理） 收到所有节目");
                currentPosition = liveRoomHolder.startIndex;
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
                currentPosition = liveRoomHolder.startIndex;
                // Only visibility changes; lastSchedules and the adapter keep the last loaded
                // list.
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
        // Records a stat event, then posts IntPair(1) on EventBus.
        StatService.onEvent(context, "HomepageLive2.1", "pass", 1);
        EventBus.getDefault().post(new IntPair(1));
    }

    protected HomeCurrentLiveC2() {
        // Passes null to the BasePager constructor instead of a context.
        super(null);
    }
}
