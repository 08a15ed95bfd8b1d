/*
 * Shows the live schedule list and scrolls so the item flagged as on air sits at the top. Nothing
 * is fetched here. The list arrives as a LiveDataHolder event on EventBus, and the fragment only
 * listens for it while resumed. Each event rebuilds the layout manager and adapter and records the
 * on-air index. That index is then passed to scrollToItem, which may set a pending flag so its
 * scroll listener finishes the alignment once the list has moved.
 */
package cn.galsaren.app.model.live.chatfragment.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.live.HomeLiveListBean;
import cn.galsaren.app.model.live.adapter.LiveScheduleAdapter;
import cn.galsaren.app.model.live.holder.LiveDataHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseDirectoryFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private List<HomeLiveListBean.DataBean.LiveSchedulesBean> schedules;
    /**
     * Index of the last schedule whose isOnAir is true in the latest list. If none is on air it
     * keeps its earlier value, starting at 0. The scroll listener reads it as well.
     */
    private int onAirPosition;
    private LinearLayoutManager layoutManager;
    /**
     * Set when the target lay below the visible rows. The first scroll callback that sees it does
     * the final alignment and clears it, so the correction runs only once.
     */
    private boolean pendingScroll;
    private LiveScheduleAdapter adapter;

    public static CourseDirectoryFragment newInstance() {
        return new CourseDirectoryFragment();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.home_course_directory,savedInstanceState);
        showErrorOnFailure = false;
        initRefreshLayout();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Registration spans only the resumed period, so events posted while paused never reach
        // this subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LiveDataHolder holder) {
        com.orhanobut.logger.Logger.d(this.getClass().getName() + ", live, 收到来自HomeFragLive的节目列表了");
        // The list is replaced wholesale; showSchedules iterates it and expects it to be non-null.
        this.schedules = holder.data.getLiveSchedules();
        showSchedules();
    }

    private void initRefreshLayout(){
        recyclerView = (RecyclerView) findContentViewById(R.id.rv_course_list);
        showLoading = false;
    }

    private void showSchedules() {
        // The loop never breaks early, so the last on-air item wins: flags false, true, true give
        // index 2.
        for (int i = 0; i < schedules.size(); i++) {
            HomeLiveListBean.DataBean.LiveSchedulesBean schedule = schedules.get(i);
            if (schedule.isOnAir()) {
                onAirPosition = i;
            }
        }
        // The manager is new and has not laid out yet, so its visible positions read as -1. An
        // on-air index of 3 then fails both comparisons in scrollToItem and takes the
        // jump-and-finish branch.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveScheduleAdapter(context, schedules);
        recyclerView.setAdapter(adapter);

        scrollToItem(onAirPosition);
        adapter.notifyDataSetChanged();
    }

    private void scrollToItem(int position) {
        // 获取当前屏幕的前后index
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int secondPosition = layoutManager.findLastVisibleItemPosition();
        // Three cases by where the target sits against the visible window. At or above the first
        // row, a plain scroll is enough. Within the window, scroll by the child's pixel top. Below
        // it, jump there and let the listener align it.
        if (position <= firstPosition) {
            // 滑动目标位置到顶部
            recyclerView.scrollToPosition(position);
        } else if (position <= secondPosition) {
            // 目标位置已经在屏幕上，滑动目标位置到顶部
            int top = recyclerView.getChildAt(position - firstPosition).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
            pendingScroll = true;
        }
        // 需要这个控件来判断是否开始滑动或者停止滑动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (pendingScroll) {
                    pendingScroll = false;
                    // Same position-to-child mapping. The bounds check skips the correction when
                    // the target is still not attached after the jump.
                    int index = onAirPosition - layoutManager.findFirstVisibleItemPosition();
                    if (index >= 0 && index < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(index).getTop();
                        recyclerView.scrollBy(0, top);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Shares the flag with onScrolled, so whichever fires first does the work. This
                // path smooth-scrolls once scrolling has come to rest.
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    int index = onAirPosition - layoutManager.findFirstVisibleItemPosition();
                    if (index >= 0 && index < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(index).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                }
            }
        });
    }

}
