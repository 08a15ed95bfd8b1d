/*
 * Inflates the recomm_text_am layout with no parent on each createView call, so every call returns
 * a new, unattached view.
 */
package cn.galsaren.app.model.product.adapter.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.galsaren.app.R;

public class RecommendTextItem {
    private Context context;

    public RecommendTextItem(Context context) {
        this.context = context;
    }

    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.recomm_text_am, null);
        return view;
    }
}
