/*
 * Holds what BGARefreshLayout reads from it: the header view, its full height and whether
 * load-more is allowed.
 */
package cn.galsaren.app.widget.recycler;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.galsaren.app.third.util.DensityUtil2;

/**
 * BGARefreshLayout 的下拉头：底部居中一个转圈的 ProgressBar；拉过头部高度松手即刷新。
 */
public class RefreshViewHolder {

    final boolean loadMoreEnabled;
    final int headerHeight;
    final FrameLayout header;

    public RefreshViewHolder(Context context, boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        headerHeight = DensityUtil2.dpToPx(context, 60);
        header = new FrameLayout(context);
        int size = DensityUtil2.dpToPx(context, 36);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Example: (60dp - 36dp) / 2 = 12dp centres the spinner once the header is fully open;
        // bottom gravity makes it rise from below while pulled.
        lp.bottomMargin = (headerHeight - size) / 2;
        header.addView(new ProgressBar(context), lp);
    }
}
