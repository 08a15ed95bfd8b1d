/*
 * Finds three required views in the root by id and assigns them to the target fragment's fields,
 * failing if one is missing or of the wrong type; unbind nulls those fields and the target.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galsaren.app.R;
import cn.galsaren.app.widget.recycler.BGARefreshLayout;

public class InfoGMXYFragment_ViewBinding<T extends InfoGMXYFragment>  implements Unbinder {
    protected T target;

    @UiThread
    public InfoGMXYFragment_ViewBinding(T target, View source) {
        this.target = target;
        // The quoted field name is used in the error when the id is missing or the view's class
        // does not match.
        target.mDataRv = Utils.findRequiredViewAsType(source, R.id.info_RV, "field 'mDataRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.info_SRL, "field 'mRefreshLayout'", BGARefreshLayout.class);
        target.mRecommendCountTv = Utils.findRequiredViewAsType(source, R.id.tv_info_recommend_count, "field 'mRecommendCountTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Once target has been cleared, a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDataRv = null;
        target.mRefreshLayout = null;
        target.mRecommendCountTv = null;

        this.target = null;
    }
}
