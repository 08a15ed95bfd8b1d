/*
 * Puts the holder's header as the first child above one content child and drives both from touch.
 * Interception decides, per gesture, whether a downward drag at the top becomes a header pull or
 * an upward drag at the bottom asks for more. onTouchEvent then sizes the header and, on release,
 * either starts refreshing or collapses it. The refreshing flag lasts across gestures until
 * endRefreshing and blocks new pulls meanwhile.
 */
package cn.galsaren.app.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新 / 上拉加载更多，包住一个内容子 View（RecyclerView、ScrollView 等）。
 * 内容在顶部时下拉超过头部高度松手，进入刷新并通知 delegate；endRefreshing 收起头部。
 * 上拉加载更多只在 RefreshViewHolder 允许时，于内容到底后上拉时通知 delegate。
 */
public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private final int touchSlop;
    private RefreshViewHolder holder;
    private BGARefreshLayoutDelegate delegate;
    private boolean pullDownRefreshEnable = true;
    private boolean refreshing;
    /**
     * Set once a pull starts; it routes the rest of the gesture to onTouchEvent.
     */
    private boolean dragging;
    /**
     * Limits load-more to one request per gesture.
     */
    private boolean loadMoreAsked;
    /**
     * Gesture start, moved to the point where the pull began.
     */
    private float downY;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshViewHolder(RefreshViewHolder refreshViewHolder) {
        if (holder != null) removeView(holder.header);
        holder = refreshViewHolder;
        // Index 0 keeps the header above the content; height 0 hides it until it is pulled.
        addView(holder.header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // A holder set while refreshing shows fully open at once.
        setHeaderHeight(refreshing ? holder.headerHeight : 0);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setPullDownRefreshEnable(boolean enable) {
        pullDownRefreshEnable = enable;
    }

    /** 进入刷新状态并通知 delegate；已在刷新时什么也不做。 */
    public void beginRefreshing() {
        if (refreshing) return;
        refreshing = true;
        // Without a holder only the flag and the delegate change.
        if (holder != null) setHeaderHeight(holder.headerHeight);
        if (delegate != null) delegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    public void endRefreshing() {
        refreshing = false;
        if (holder != null) setHeaderHeight(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            // Returns the first child that is not the header; with no holder, simply the first
            // child.
            if (holder == null || getChildAt(i) != holder.header) return getChildAt(i);
        }
        return null;
    }

    private void setHeaderHeight(int height) {
        holder.header.getLayoutParams().height = height;
        // GONE at zero, so a collapsed header takes no space.
        holder.header.setVisibility(height > 0 ? VISIBLE : GONE);
        holder.header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        // Without a holder or content nothing is intercepted, and the children get every event.
        if (!isEnabled() || holder == null || content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                loadMoreAsked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) false means the content is at its top; resetting downY
                // makes the header grow from zero at this point.
                if (dy > touchSlop && pullDownRefreshEnable && !refreshing && !content.canScrollVertically(-1)) {
                    dragging = true;
                    downY = ev.getY();
                } else if (dy < -touchSlop && holder.loadMoreEnabled && !loadMoreAsked && delegate != null
                        && !content.canScrollVertically(1)) {
                    // Reached only when canScrollVertically(1) is false, meaning the content is at
                    // its bottom.
                    loadMoreAsked = true;
                    delegate.onBGARefreshLayoutBeginLoadingMore(this);
                }
                break;
        }
        // Returning true once dragging takes the rest of the gesture from the content.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        // Header height is half the finger travel, floored at 0. Example: a 60dp header at density
        // 3 is 180px, so the finger must move 360px past the pull start.
        int pulled = Math.max(0, (int) (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a release with the header fully pulled refreshes; a cancel always collapses
                // it.
                if (pulled >= holder.headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return true;
    }
}
