/*
 * Renders the information feed on the home recommend screen as a RecyclerView with five card
 * layouts. getItemViewType sorts each bean into a view type from 0 to 4 by its type and English
 * category code. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills it by switching on the same classification again. Cards get category icons, Glide-loaded
 * covers resized to the screen width after layout, and click listeners that open the article
 * detail or the video play screen. getItemCount caps the feed at the first five beans.
 */
package cn.galsaren.app.model.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.galsaren.HomeGalsarenBean;
import cn.galsaren.app.model.info.activity.ConsultDetailActivity;
import cn.galsaren.app.model.video.activity.CoursePracticePlayActivity;

import com.bumptech.glide.Glide;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

// 推荐页面 投资快讯 图文列表 视频列表 适配器
public class InfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position. Because getItemCount returns at most five, beans past index 4 are never
     * bound.
     */
    private List<HomeGalsarenBean.DataBean.InformationsBean> informations;

    /**
     * Overwritten on every getItemViewType call, so it holds only the last position's type and
     * carries no state between calls.
     */
    private int viewType;
    /**
     * Scratch fields reassigned on each onCreateViewHolder call; only the holder that is returned
     * matters.
     */
    private View currentView;
    private RecyclerView.ViewHolder currentHolder;
    /**
     * Used to load images with Glide, to read resources and display metrics, and to start the
     * detail and play screens.
     */
    private Context context;

    public InfoListAdapter(Context context, List<HomeGalsarenBean.DataBean.InformationsBean> informations) {
        this.context = context;
        this.informations = informations;
    }
    /**
     * 根据条目类型创建对应的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType values come from getItemViewType, which only returns 0 to 4. Each layout is
        // inflated without a parent and wrapped in the holder class that the matching bind case
        // casts to.
        switch (viewType) {
            case 0:
                //顶部有图片  一条的卡片
                currentView = View.inflate(parent.getContext(), R.layout.item_info_top_img, null);
                currentHolder = new TopImageViewHolder(currentView);
                break;
            case 1:
                //右侧有图片  一条的卡片
                currentView = View.inflate(parent.getContext(), R.layout.item_info_right_img, null);
                currentHolder = new RightImageViewHolder(currentView);
                break;
            case 2:
                //无图片  一条的卡片
                currentView = View.inflate(parent.getContext(), R.layout.item_info_no_img, null);
                currentHolder = new NoImageViewHolder(currentView);
                break;
            case 3:
                //快讯  闪电  长文本
                currentView = View.inflate(parent.getContext(), R.layout.item_info_flash, null);
                currentHolder = new FlashViewHolder(currentView);
                break;
            case 4:
                // 牛课视频课程
                currentView = View.inflate(parent.getContext(), R.layout.item_info_nksp, null);
                currentHolder = new SeniorCourseViewHolder(currentView);
                break;
        }
        return currentHolder;

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bean and the view type both come from the same position, so the cast in each case
        // matches the holder that onCreateViewHolder built for that type.
        HomeGalsarenBean.DataBean.InformationsBean informationsBean = informations.get(position);
        switch (getItemViewType(position)) {
            case 0: //顶部有图片
                TopImageViewHolder topImageViewHolder = (TopImageViewHolder) holder;
                topImageViewHolder.titleView.setText(informationsBean.getTitle());
                // Top-image cards show a fixed label text and a fixed icon instead of the bean's
                // own category.
                topImageViewHolder.typeView.setText("");
                topImageViewHolder.timeView.setText(TimeUtils.formatRelativeDay(informationsBean.getPublicTime()));
                setCategoryIcon(topImageViewHolder.typeView, R.mipmap._tujiecaijing);
                Glide.with(context).load(informationsBean.getCoverMobileImageUrl())
                                .placeholder(R.mipmap.placeholder_info_top_667_145)
                                .error(R.mipmap.placeholder_info_top_667_145)
                                .into(topImageViewHolder.imageView);
                // The final size is applied after layout by a one-shot listener; see
                // adjustTopImageSize.
                adjustTopImageSize(topImageViewHolder.imageView);
                // Only top-image cards pass a type-name extra. The right-image and no-image cards
                // use setInfoClickListener, which sends only the id and title.
                setInfoWithTypeClickListener(holder.itemView, informations.get(position).getInfoId(),
                        informations.get(position).getTitle(), "");
                break;
            case 1: //右侧有图片
                RightImageViewHolder rightImageViewHolder = (RightImageViewHolder) holder;
                rightImageViewHolder.titleView.setText(informationsBean.getTitle());
                rightImageViewHolder.typeView.setText(informationsBean.getCategoryName());
                rightImageViewHolder.timeView.setText(TimeUtils.formatRelativeDay(informationsBean.getPublicTime()));
                Glide.with(context).load(informationsBean.getCoverMobileImageUrl())
                        .placeholder(R.mipmap.placeholder_info_right_193_135)
                        .error(R.mipmap.placeholder_info_right_193_135)
                        .into(rightImageViewHolder.imageView);
                adjustRightImageSize(rightImageViewHolder.imageView);
                setInfoClickListener(holder.itemView, informations.get(position).getInfoId(), informations.get(position)
                        .getTitle());
                // The English category code picks the icon. "cpbd" shares the "gmxy" icon, and
                // unknown codes fall back to the "cjtt" icon. The code must be non-null, because a
                // switch on a String calls hashCode on it.
                switch (informationsBean.getCategoryNameEn()) {
                    case "cjtt":// 财经头条
                        setCategoryIcon(rightImageViewHolder.typeView, R.mipmap._caijingtoutiao);
                        break;
                    case "hsgs":// 沪深股市
                        setCategoryIcon(rightImageViewHolder.typeView, R.mipmap._hushengushi);
                        break;
                    case "cpbd":
                        setCategoryIcon(rightImageViewHolder.typeView, R.mipmap._guminxueyuan);
                        break;
                    case "gsyhy":// 公司与行情
                        setCategoryIcon(rightImageViewHolder.typeView, R.mipmap._gongsiyuhangqing);
                        break;
                    case "gmxy":// 股民学院
                        setCategoryIcon(rightImageViewHolder.typeView, R.mipmap._guminxueyuan);
                        break;
                    default:
                        setCategoryIcon(rightImageViewHolder.typeView, R.mipmap._caijingtoutiao);
                        break;
                }
                break;
            case 2: //无图片
                NoImageViewHolder noImageViewHolder = (NoImageViewHolder) holder;
                noImageViewHolder.titleView.setText(informationsBean.getTitle());
                noImageViewHolder.typeView.setText(informationsBean.getCategoryName());
                noImageViewHolder.timeView.setText(TimeUtils.formatRelativeDay(informationsBean.getPublicTime()));
                setInfoClickListener(holder.itemView, informations.get(position).getInfoId(), informations.get(position)
                        .getTitle());
                // Same code-to-icon mapping as the right-image case, applied to the no-image card.
                switch (informationsBean.getCategoryNameEn()) {
                    case "cjtt":// 财经头条
                        setCategoryIcon(noImageViewHolder.typeView, R.mipmap._caijingtoutiao);
                        break;
                    case "hsgs":// 沪深股市
                        setCategoryIcon(noImageViewHolder.typeView, R.mipmap._hushengushi);
                        break;
                    case "cpbd":
                        setCategoryIcon(noImageViewHolder.typeView, R.mipmap._guminxueyuan);
                        break;
                    case "gsyhy":// 公司与行情
                        setCategoryIcon(noImageViewHolder.typeView, R.mipmap._gongsiyuhangqing);
                        break;
                    case "gmxy":// 股民学院
                        setCategoryIcon(noImageViewHolder.typeView, R.mipmap._guminxueyuan);
                        break;
                    default:
                        setCategoryIcon(noImageViewHolder.typeView, R.mipmap._caijingtoutiao);
                        break;
                }
                break;
            case 3: //快讯 长文本
                FlashViewHolder flashViewHolder = (FlashViewHolder) holder;
                // The text is the relative day, four spaces, then the presentation. It is rebuilt
                // as a SpannableStringBuilder so one span can color just the leading day, covering
                // indexes 0 up to day.length().
                String day = TimeUtils.formatRelativeDay(informationsBean.getPublicTime());
                flashViewHolder.descriptionView.setText(day + "    " + informationsBean.getPresentation());
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(flashViewHolder
                        .descriptionView.getText().toString());
                ForegroundColorSpan timeSpan = new ForegroundColorSpan(Color.parseColor(""));
                ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor(""));
                // The exclusive-exclusive flag keeps the span from growing if text is later
                // inserted at either edge.
                spannableStringBuilder.setSpan(timeSpan, 0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                flashViewHolder.descriptionView.setText(spannableStringBuilder);
                // No click listener is attached here, unlike the other cases. Because holders are
                // created per type, a reused flash card never carries another type's listener.
                flashViewHolder.typeView.setText("");
                break;
            case 4:
                // 牛课视频
                SeniorCourseViewHolder seniorCourseViewHolder = (SeniorCourseViewHolder) holder;
                seniorCourseViewHolder.titleView.setText(informations.get(position).getTitle());
                seniorCourseViewHolder.typeView.setText("");
                seniorCourseViewHolder.timeView.setText(TimeUtils.formatRelativeDay(informations.get(position).getPublicTime()));
                setCategoryIcon(seniorCourseViewHolder.typeView, R.mipmap._android_shiping);
                Glide.with(context).load(informations.get(position).getCoverMobileImageUrl())
                        .placeholder(R.mipmap.placeholder_video_327_182)
                        .error(R.mipmap.placeholder_video_327_182)
                        .into(seniorCourseViewHolder.imageView);
                // Video cards pass the info id to the play screen as its video id.
                setVideoClickListener(holder.itemView, informations.get(position).getInfoId());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A bean whose type is "video" becomes 4 before its category is checked. Otherwise the
        // English category code decides, and that code must be non-null for the String switch.
        if (TextUtils.equals("video", informations.get(position).getType())) {
            viewType = 4;
        } else {
            switch (informations.get(position).getCategoryNameEn()) {
                case "tjcj":
                    viewType = 0; //顶部有图片
                    break;
                case "cjkx":
                    viewType = 3; //投资快讯
                    break;
                case "hsgs":// 沪深股市
                case "cjtt":// 财经头条
                case "gsyhy":// 公司与行情
                case "gmxy":// 股民学院
                case "cpbd":
                    // The five article categories choose a layout by cover URL. A null or empty
                    // URL gives 2 and any other gives 1, so "hsgs" with a cover gets the
                    // right-image card.
                    if (TextUtils.isEmpty(informations.get(position).getCoverMobileImageUrl())) {
                        viewType = 2;//无图片
                    } else {
                        viewType = 1;//右侧有图片
                    }
                    break;
                // "nksp" uses the same video course card as a bean whose type is "video".
                case "nksp":
                    viewType = 4;
                    break;
                // Unknown categories use the no-image card, so they never need a cover URL.
                default:
                    viewType = 2; //无图片
                    break;
            }
        }
        return viewType;
    }

    /**
     * @返回数据条数
     */
    @Override
    public int getItemCount() {
        // A null or empty list gives 0, a list of up to five gives its size, and a longer list
        // still gives 5. For example, 8 beans show only the first 5.
        int size = 5;
        if (informations == null || informations.size() == 0) {
            size = 0;
        } else if (informations.size() <= 5) {
            size = informations.size();
        }
        return size;
    }

    /**
     * 设置资讯的图标
     */
    private void setCategoryIcon(TextView textView, int resId) {
        // setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
        // size. The icon goes on the left, and the other three compound drawables are cleared.
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 调整文章列表右端图片的大小 先将ImageView显示在界面上，等绘制完成设置它的大小
     */
    private void adjustRightImageSize(final ImageView imageView) {
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        // The listener removes itself on its first callback, so the resize runs once per bind.
        // Width is 26.8% of the screen width and height is 69.9% of that. On a 1080 px screen this
        // gives (int)(1080*0.268) = 289 by (int)(1080*0.268*0.699) = 202.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                layoutParams.width = (int) (width * 0.268f);
                layoutParams.height = (int) (width * 0.268f * 0.699f);
                // The captured params object is changed in place, and passing it back through
                // setLayoutParams requests a new layout with the new size.
                imageView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 调整文章列表顶部图片的大小 先将ImageView显示在界面上，等到绘制完成后再设置其大小
     */
    private void adjustTopImageSize(final ImageView imageView) {
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        // A one-shot listener like the one in adjustRightImageSize. Width is 92.6% of the screen
        // width and height is 21.7% of that. On a 1080 px screen this gives (int)(1080*0.926) =
        // 1000 by (int)(1080*0.926*0.217) = 217.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                layoutParams.width = (int) (width * 0.926f);
                layoutParams.height = (int) (width * 0.926f * 0.217f);
                imageView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 跳转到资讯详情页面
     */
    private void setInfoClickListener(View view, final int id, final String title) {
        // Replaces any listener left from an earlier bind of this reused view. The id and title
        // are captured when the card is bound, not when it is clicked.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConsultDetailActivity.class);
                intent.putExtra("info_detail_id", id);
                intent.putExtra("info_detail_title", title);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 跳转到资讯详情页面
     */
    private void setInfoWithTypeClickListener(View view, final int id, final String title, final String type) {
        // Same as setInfoClickListener but also sends info_detail_type_name, which the top-image
        // card sets to a fixed value.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConsultDetailActivity.class);
                intent.putExtra("info_detail_id", id);
                intent.putExtra("info_detail_title", title);
                intent.putExtra("info_detail_type_name", type);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 跳转到牛课视频播放页面
     */
    private void setVideoClickListener(View view, final int id) {
        // The id is sent as video_detail_id, the same extra the banner's video target uses for
        // this screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CoursePracticePlayActivity.class);
                intent.putExtra("video_detail_id", id);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 闪电类条目
     */
    public class FlashViewHolder extends RecyclerView.ViewHolder {

        /**
         * The view ids are looked up once, when the holder is created. They must exist in
         * item_info_flash, the layout that onCreateViewHolder inflates for type 3.
         */
        private final ExpandableTextView descriptionView;
        private final TextView typeView;

        public FlashViewHolder(View itemView) {
            super(itemView);
            descriptionView = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            typeView = (TextView) itemView.findViewById(R.id.item_info_type);
        }
    }

    /**
     * 无图类条目
     */
    public class NoImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * The no-image card has no image view, so its bind case loads no cover and does no
         * resizing.
         */
        private final TextView titleView;
        private final TextView typeView;
        private final TextView timeView;

        public NoImageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_info_title);
            typeView = (TextView) itemView.findViewById(R.id.item_info_type);
            timeView = (TextView) itemView.findViewById(R.id.item_info_time);
        }
    }

    /**
     * 右侧有图类条目
     */
    public class RightImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * imageView receives the Glide cover and is then resized by adjustRightImageSize.
         */
        private final TextView titleView;
        private final TextView typeView;
        private final TextView timeView;
        private final ImageView imageView;

        public RightImageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_info_title);
            typeView = (TextView) itemView.findViewById(R.id.item_info_type);
            timeView = (TextView) itemView.findViewById(R.id.item_info_time);
            imageView = (ImageView) itemView.findViewById(R.id.item_info_right_img);
        }
    }

    /**
     * 顶部有图类条目
     */
    public class TopImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * imageView receives the wide cover that adjustTopImageSize scales to the screen width.
         */
        private final TextView titleView;
        private final TextView typeView;
        private final TextView timeView;
        private final ImageView imageView;

        public TopImageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_info_title);
            typeView = (TextView) itemView.findViewById(R.id.item_info_type);
            timeView = (TextView) itemView.findViewById(R.id.item_info_time);
            imageView = (ImageView) itemView.findViewById(R.id.item_info_top_img);
        }
    }

    /**
     * 视频课程
     */
    public class SeniorCourseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Same views as the other card holders, but the image id is senior_course_image. The video
         * case loads this cover without resizing it.
         */
        private final TextView titleView;
        private final TextView typeView;
        private final TextView timeView;
        private final ImageView imageView;

        public SeniorCourseViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_info_title);
            typeView = (TextView) itemView.findViewById(R.id.item_info_type);
            timeView = (TextView)itemView.findViewById(R.id.item_info_time);
            imageView = (ImageView) itemView.findViewById(R.id.senior_course_image);
        }
    }
}
