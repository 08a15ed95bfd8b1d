/*
 * Builds the pages of the top banner carousel on the recommend screen from a list of banner beans.
 * It reports a fixed page count and maps each page position onto the list with a modulo, so the
 * banners repeat in order as the user swipes. Each page gets a click handler that sends a
 * statistics event and then opens the banner's link in a web view. With no link, it dispatches on
 * the banner's target type to an article, video or course screen, or to an EventBus event. The
 * view fields are overwritten on every instantiateItem call, so they refer only to the most
 * recently created page.
 */
package cn.galsaren.app.model.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.galsaren.HomeGalsarenBean;
import cn.galsaren.app.model.info.activity.ConsultDetailActivity;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.main.c.IntPair;
import cn.galsaren.app.model.main.c.RecommendRefreshEvent;
import cn.galsaren.app.model.main.c.StockRefreshEvent;
import cn.galsaren.app.model.video.activity.CoursePracticePlayActivity;
import cn.galsaren.app.model.video.activity.VideoCourseDetailActivity;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 推荐页面 顶部ViewPager的齿轮轮播 适配器
 */
public class BannerPagerAdapter extends PagerAdapter {

    private int currentPosition;
    /**
     * Shared by all pages. Each instantiateItem call reassigns these, so after several pages exist
     * they point at the last page created, not the visible one.
     */
    private View itemView;
    private ImageView bannerImage;
    private TextView bigTitle;
    private TextView smallTitle;
    private ImageView playIcon;
    private Context context;
    private List<HomeGalsarenBean.DataBean.BannersBean> banners;
    /**
     * Public handle on the item_banner_black view of the most recently instantiated page; it is
     * replaced whenever a new page is built.
     */
    public View currentView;

    public BannerPagerAdapter(Context context, List<HomeGalsarenBean.DataBean.BannersBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // The fixed count does not depend on the list size, and instantiateItem wraps positions
        // back onto the list. The banners list must be non-empty, since the modulo there would
        // divide by zero.
        return 300;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, which instantiateItem returns as the key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new layout is inflated for every page with no parent. It is attached below with
        // container.addView.
        itemView = View.inflate(context, R.layout.item_home_carousel, null);
        bannerImage = (ImageView) itemView.findViewById(R.id.item_home_carousel_image);
        bigTitle = (TextView) itemView.findViewById(R.id.item_home_carousel_big);
        smallTitle = (TextView) itemView.findViewById(R.id.item_home_carousel_small);
        playIcon = (ImageView) itemView.findViewById(R.id.item_i_can_play);
        currentView = itemView.findViewById(R.id.item_banner_black);
        // Wraps the page position onto the list: with 4 banners, page 299 shows banner 299 % 4 =
        // 3.
        final int realPosition = position % banners.size();
        HomeGalsarenBean.DataBean.BannersBean bannerProducer = banners.get(realPosition);
        final int id = bannerProducer.getTargetId();
        final int targetType = bannerProducer.getTargetType();
        String imgUrl = bannerProducer.getBannerImgUrl();
        final String title = bannerProducer.getTitle();
        final String url = bannerProducer.getLinkUrl();
        // The same placeholder image shows while loading and if the load fails.
        Glide.with(context).load(imgUrl)
                .placeholder(R.mipmap.placeholder_banner_650_396)
                .error(R.mipmap.placeholder_banner_650_396)
                .into(bannerImage);
        bigTitle.setText(title);
        //隐藏播放图标
        playIcon.setVisibility(View.GONE);
        // The captured final values fix the click target to this page's banner as it was when the
        // page was created.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("banner_mImg:onClick mId---->>>" + currentPosition);
                Logger.d("banner_mImg:onClick id---->>>" + id);
                Logger.d("banner,targetType = " + targetType);
                Logger.d("banner,mTitle = " + title);
                // The event id uses the wrapped index, so every repeat of the same banner reports
                // under one id, such as "Banner2_2.1" for index 2.
                StatService.onEvent(context, "Banner" + realPosition + "_2.1", "pass", 1);
                // A non-empty link URL takes priority over targetType. The web view receives the
                // title and a flag telling it to use that title.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    intent.putExtra("useMyTitle", true);
                    context.startActivity(intent);
                } else {
                    // Target types not listed here fall through with no action.
                    switch (targetType) {
                        case 0:
                            // Both checks use the same condition, so either both refresh events
                            // are posted or neither is.
                            if (title.equals("")) {
                                EventBus.getDefault().post(new RecommendRefreshEvent());
                            }
                            if (title.equals("")) {
                                EventBus.getDefault().post(new StockRefreshEvent());
                            }
                            break;
                        case 1:
                            //跳到文章详情
                            Intent infoText = new Intent(context, ConsultDetailActivity.class);
                            infoText.putExtra("info_detail_id", id);
                            infoText.putExtra("info_detail_title", title);
                            // Types 1 and 5 open the same detail screen. Type 1 adds an
                            // info_detail_type of 0, while type 5 adds an info_detail_type_name
                            // extra instead.
                            infoText.putExtra("info_detail_type", 0);
                            context.startActivity(infoText);
                            break;
                        case 2:
                            // 跳到视频播放
                            Intent intent = new Intent(context, CoursePracticePlayActivity.class);
                            intent.putExtra("video_detail_id", id);
                            context.startActivity(intent);
                            break;
                        case 3:
                            // Type 3 starts no screen itself. It only posts an IntPair holding 1
                            // for whichever subscriber handles it.
                            EventBus.getDefault().post(new IntPair(1));
                            break;
                        case 4:
                            // 跳到视频课程详情
                            VideoCourseDetailActivity.startIfLoggedIn(context, id);
                            break;
                        case 5:
                            //跳到文章详情
                            Intent flashText = new Intent(context, ConsultDetailActivity.class);
                            flashText.putExtra("info_detail_id", id);
                            flashText.putExtra("info_detail_title", title);
                            flashText.putExtra("info_detail_type_name", "");
                            context.startActivity(flashText);
                            break;
                    }
                }
            }
        });
        // The page must be in the container before it is returned. destroyItem removes this same
        // view, so every add has a matching remove.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
