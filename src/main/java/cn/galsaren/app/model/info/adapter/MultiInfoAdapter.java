/*
 * Binds a mixed feed of articles, videos and flash items. The constructor registers five view
 * types, and convert casts each item to a ListsBean. bindItem first dispatches to a type-specific
 * binder, then applies settings common to every row: the category label, a click target and time
 * text chosen by categoryNameEn, and the recommend badge. No-image and right-image rows also get a
 * category icon left of the label, and flash rows share one expandedStates map.
 */
package cn.galsaren.app.model.info.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.info.ArticlesAndVideosBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

/**
 * 快讯中 多种样式的adapter
 */
public class MultiInfoAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Expanded or collapsed flags keyed by adapter position, shared by all flash rows and kept for
     * the adapter's life.
     */
    private final SparseBooleanArray expandedStates;

    public MultiInfoAdapter(List data) {
        super(data);
        // Type numbers map to layouts: 0 top image, 1 right image, 2 no image, 3 expandable flash
        // text, 4 video card; the dispatch in bindItem uses the same numbers.
        addItemType(3, R.layout.item_info_flash_new);
        addItemType(0, R.layout.item_info_top_img);
        addItemType(1, R.layout.item_info_right_img);
        addItemType(2, R.layout.item_info_no_img);
        addItemType(4, R.layout.item_info_nksp);
        expandedStates = new SparseBooleanArray();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (ArticlesAndVideosBean.DataBean.ListsBean) o);
    }

    protected void bindItem(BaseViewHolder holder, ArticlesAndVideosBean.DataBean.ListsBean itemBean) {

        // Each case fills only its own layout's views. The code after the switch runs for every
        // type, so it relies on each registered layout having item_info_type, item_info_recommend
        // and the click target chosen below.
        switch (holder.getItemViewType()) {
            case 0:
                bindTopImageItem(holder, itemBean);
                break;
            case 1:
                bindRightImageItem(holder, itemBean);
                break;
            case 2:
                bindNoImageItem(holder, itemBean);
                break;
            case 3:
                bindFlashItem(holder, itemBean);
                break;
            case 4:
                bindVideoItem(holder, itemBean);
                break;
            default:
                break;
        }

        holder.setText(R.id.item_info_type, itemBean.getCategoryName());
        // Calling equals on getCategoryNameEn throws if it is null. Non-cjkx rows get the relative
        // publish time and a click on item_container; cjkx rows are clickable on item_origin
        // instead.
        if (!itemBean.getCategoryNameEn().equals("cjkx")) {//不是财经快讯
            String formattedTime = TimeUtils.formatRelativeDay(itemBean.getPublicTime());
            holder.setText(R.id.item_info_time, formattedTime);
            holder.addOnClickListener(R.id.item_container);
        } else {
            holder.addOnClickListener(R.id.item_origin);
        }

        if (itemBean.getRecommendFlag() == 1) {//表示此文章是被推荐的
            //1.设置推荐图标显示
            holder.setVisible(R.id.item_info_recommend, true);
            //2.设置时间
            if (!itemBean.getCategoryNameEn().equals("cjkx")) {//不是财经快讯
                long currTime = System.currentTimeMillis();
                long recommendTime = itemBean.getRecommendTime();
                // Millisecond gap from recommendTime to now. For example, 600,000 ms shows 10
                // followed by 分钟前, while a future recommendTime gives a negative gap and falls
                // into the first branch.
                long timeDiff = currTime - recommendTime;
                if (timeDiff < 1000 * 60) {
                    holder.setText(R.id.item_info_time, "刚刚");
                } else if (timeDiff >= 1000 * 60 && timeDiff <= 1000 * 60 * 30) {
                    holder.setText(R.id.item_info_time, (timeDiff / 60000) + "分钟前");
                } else if (timeDiff > 1000 * 60 * 30) {
                    String formattedTime = TimeUtils.formatRelativeDay(itemBean.getPublicTime());
                    holder.setText(R.id.item_info_time, formattedTime);
                }
            }
        } else {
            //隐藏推荐图标
            holder.setVisible(R.id.item_info_recommend, false);
        }
    }

    /**
     * 绑定视频数据
     */
    private void bindVideoItem(BaseViewHolder holder, ArticlesAndVideosBean.DataBean.ListsBean itemBean) {
        // The same placeholder is used for loading and for errors, so a null cover URL still shows
        // a sized image.
        ImageView imageView = (ImageView) holder.getView(R.id.senior_course_image);
        Glide.with(mContext).load(itemBean.getCoverMobileImageUrl()).
                placeholder(R.mipmap.placeholder_video_327_182).
                error(R.mipmap.placeholder_video_327_182).
                into(imageView);
        holder.setText(R.id.item_info_title, itemBean.getTitle());
    }

    /**
     * 绑定无图新闻
     */
    private void bindNoImageItem(BaseViewHolder holder, ArticlesAndVideosBean.DataBean.ListsBean itemBean) {
        holder.setText(R.id.item_info_title, itemBean.getTitle());
        // Only no-image and right-image rows get a category icon; the other types leave the
        // label's drawable untouched.
        setCategoryIcon(holder, itemBean);
    }

    /**
     * 绑定右侧有图新闻
     */
    private void bindRightImageItem(BaseViewHolder holder, ArticlesAndVideosBean.DataBean.ListsBean itemBean) {
        ImageView imageView = (ImageView) holder.getView(R.id.item_info_right_img);
        Glide.with(mContext).load(itemBean.getCoverMobileImageUrl()).
                placeholder(R.mipmap.placeholder_info_right_193_135).
                error(R.mipmap.placeholder_info_right_193_135).
                into(imageView);
        holder.setText(R.id.item_info_title, itemBean.getTitle());
        setCategoryIcon(holder, itemBean);
    }

    /**
     * 绑定上侧有图新闻
     */
    private void bindTopImageItem(BaseViewHolder holder, ArticlesAndVideosBean.DataBean.ListsBean itemBean) {
        ImageView view = (ImageView) holder.getView(R.id.item_info_top_img);
        Glide.with(mContext).load(itemBean.getCoverMobileImageUrl()).
                placeholder(R.mipmap.placeholder_info_top_667_145).
                error(R.mipmap.placeholder_info_top_667_145).
                into(view);
        holder.setText(R.id.item_info_title, itemBean.getTitle());
    }

    /**
     * 绑定可折叠的财经快讯
     */
    private void bindFlashItem(BaseViewHolder holder, ArticlesAndVideosBean.DataBean.ListsBean itemBean) {
        ExpandableTextView textView = holder.getView(R.id.expand_text_view);
        holder.addOnClickListener(R.id.expand_text_view);

        String timeText = TimeUtils.formatRelativeDay(itemBean.getPublicTime());
        textView.setText(timeText + "    " + itemBean.getPresentation());

        //设置文章时间为蓝色
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan timeSpan = new ForegroundColorSpan(Color.parseColor("#4b8ccb"));
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        builder.setSpan(timeSpan, 0, timeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Passing expandedStates with the adapter position lets the view restore a row's expanded
        // state when a recycled holder is bound again.
        textView.setText(builder, expandedStates, holder.getAdapterPosition());
    }

    /**
     * 设置分类的图标
     */
    private void setCategoryIcon(BaseViewHolder holder, ArticlesAndVideosBean.DataBean.ListsBean itemBean) {
        TextView textView = (TextView) holder.getView(R.id.item_info_type);
        // Switching on a null categoryNameEn throws; unknown codes fall to the default icon, and
        // cpbd and gmxy share one icon.
        switch (itemBean.getCategoryNameEn()) {
            case "cjtt":
                setIconDrawable(textView, R.mipmap._caijingtoutiao);
                break;
            case "nksp":
                setIconDrawable(textView, R.mipmap._android_shiping);
                break;
            case "hsgs":
                setIconDrawable(textView, R.mipmap._hushengushi);
                break;
            case "cpbd":
                setIconDrawable(textView, R.mipmap._guminxueyuan);
                break;
            case "gsyhy":
                setIconDrawable(textView, R.mipmap._gongsiyuhangqing);
                break;
            case "gmxy":
                setIconDrawable(textView, R.mipmap._guminxueyuan);
                break;
            default:
                setIconDrawable(textView, R.mipmap._caijingtoutiao);
                break;
        }
    }

    /**
     * 设置各种快讯的icon
     */
    private void setIconDrawable(TextView textView, int resId) {
        Drawable iconDrawable = mContext.getResources().getDrawable(resId);
        // setBounds is required because setCompoundDrawables draws with the drawable's existing
        // bounds, unlike setCompoundDrawablesWithIntrinsicBounds.
        iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
        textView.setCompoundDrawables(iconDrawable, null, null, null);
    }
}
