/*
 * Binds finance flash rows from a single layout: convert casts each item to an ArticlesBean, and
 * bindArticle sets the category label, then writes the relative publish time and the presentation
 * text into an ExpandableTextView. A span colours the time prefix. The text view also receives the
 * shared expandedStates map and the row's adapter position, so its expanded or collapsed state
 * follows the row across view recycling.
 */
package cn.galsaren.app.model.info.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.info.InfoCJKXBeanTwo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

/**
 * 可折叠的财经快讯
 */
public class ExpandableArticleAdapter extends BaseQuickAdapter {

    /**
     * Keyed by adapter position and shared by every row; it lives as long as the adapter, and
     * nothing here remaps keys when items move.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();

    public ExpandableArticleAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindArticle(baseViewHolder, (InfoCJKXBeanTwo.DataBean.ArticlesBean) o);
    }

    protected void bindArticle(BaseViewHolder holder, InfoCJKXBeanTwo.DataBean.ArticlesBean articlesBean) {
        holder.setText(R.id.item_info_type, articlesBean.getCategoryName());

        ExpandableTextView textView = holder.getView(R.id.expand_text_view);
        holder.addOnClickListener(R.id.expand_text_view);
        String timeText = TimeUtils.formatRelativeDay(articlesBean.getPublicTime());
        textView.setText(timeText + "    " + articlesBean.getPresentation());
        //设置文章时间为蓝色
        if (!TextUtils.isEmpty(textView.getText())) {
            SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
            ForegroundColorSpan timeSpan = new ForegroundColorSpan(Color.parseColor("#4b8ccb"));
            // The span covers exactly timeText's length; for example, a 5-character time colours
            // characters 0 to 4, leaving the four spaces and the body uncoloured.
            builder.setSpan(timeSpan, 0, timeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder, expandedStates, holder.getAdapterPosition());
        }

    }
}
