/*
 * Connects InfoRecommendFragment's three view fields to the views with matching ids in an inflated
 * layout, and clears those fields again on unbind.
 */
package cn.galsaren.app.model.info.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galsaren.app.R;
import cn.galsaren.app.widget.recycler.BGARefreshLayout;

public class InfoRecommendFragment_ViewBinding<T extends InfoRecommendFragment> implements Unbinder {
    protected T target;

    @UiThread
    public InfoRecommendFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and casts it to the field's type; the
        // quoted name labels the error raised when a required view is missing.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.info_RV, "field 'mRv'", RecyclerView.class);
        target.mBgaRl = Utils.findRequiredViewAsType(source, R.id.info_SRL, "field 'mBgaRl'", BGARefreshLayout.class);
        target.mRecommendCountTv = Utils.findRequiredViewAsType(source, R.id.tv_info_recommend_count, "field 'mRecommendCountTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target at its end.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields drops the fragment's references to the views.
        target.mRv = null;
        target.mBgaRl = null;
        target.mRecommendCountTv = null;

        this.target = null;
    }
}
