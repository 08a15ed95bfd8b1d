/*
 * Shows a list of promotional banners as pages in a ViewPager that can be swiped endlessly. Each
 * page is inflated when requested, gets the banner picked by position modulo the list size, and
 * loads its image with Glide. A tap logs an analytics event through StatService. It then opens the
 * banner's link in a web view or, when there is no link, routes by the banner's target type to an
 * article, video, event or activity. destroyItem undoes what instantiateItem added to the
 * container.
 */
package cn.galsaren.app.model.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.product.ProductBannerBean;
import cn.galsaren.app.model.info.activity.ConsultDetailActivity;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.main.event.MainEvent;
import cn.galsaren.app.model.me.activity.my.MySeniorCourseActivity;
import cn.galsaren.app.model.product.activity.InfoWebViewActivity;
import cn.galsaren.app.model.video.activity.CoursePracticePlayActivity;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<ProductBannerBean.DataBean.BannersBean> banners;
    /**
     * Every instantiateItem call overwrites these fields and the public blackMask. After several
     * pages exist, they refer only to the page created most recently.
     */
    private View itemView;
    private ImageView bannerImage, playIcon;
    private TextView bigTitle, smallTitle;
    public View blackMask;

    public BannerPagerAdapter(Context context, List<ProductBannerBean.DataBean.BannersBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // A single banner yields one page, which cannot be scrolled. Any other size reports 300
        // pages, so pages repeat the list in a cycle and swiping appears endless.
        return banners.size() == 1 ? 1 : 300;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        itemView = View.inflate(context, R.layout.item_home_carousel, null);
        bannerImage = (ImageView) itemView.findViewById(R.id.item_home_carousel_image);
        bigTitle = (TextView) itemView.findViewById(R.id.item_home_carousel_big);
        smallTitle = (TextView) itemView.findViewById(R.id.item_home_carousel_small);
        playIcon = (ImageView) itemView.findViewById(R.id.item_i_can_play);
        blackMask = itemView.findViewById(R.id.item_banner_black);

        // Maps a virtual page to a real banner. With 3 banners, position 7 gives 7 % 3 = 1, the
        // second banner.
        final int index = position % banners.size();
        final ProductBannerBean.DataBean.BannersBean bang = banners.get(index);
        final int targetId = bang.getTargetId();
        final int targetType = bang.getTargetType();
        final String bannerImgUrl = bang.getBannerImgUrl();
        final String title = bang.getTitle();
        final String linkUrl = bang.getLinkUrl();
        Glide.with(context).load(bannerImgUrl).placeholder(R.mipmap.placeholder_banner_650_396)
                .error(R.mipmap.placeholder_banner_650_396).into(bannerImage);
        bigTitle.setText(title);
        playIcon.setVisibility(View.GONE);
        // The lambda captures this page's own banner values, so each page keeps its own target
        // even though the view fields are shared.
        bannerImage.setOnClickListener(view -> onBannerClick(index, linkUrl, title, targetType, targetId, view));
        container.addView(itemView);
        return itemView;
    }

    final void onBannerClick(int index, final String linkUrl, final String title, final int targetType, final int targetId, View view) {
        // The event id is built from the real banner index. Index 2 gives "Banner2_2.1". The event
        // is logged before any navigation, whatever branch follows.
        StatService.onEvent(context, "Banner" + index + "_2.1", "pass", 1);
        // A non-empty link wins over the target type and opens a WebViewActivity. The "useMyTitle"
        // extra is passed along with the banner title.
        if (!TextUtils.isEmpty(linkUrl)) {
            Intent i = new Intent(context, WebViewActivity.class);
            i.putExtra("title", title);
            i.putExtra("url", linkUrl);
            i.putExtra("useMyTitle", true);
            context.startActivity(i);
        } else {
            // without a link, the target type decides where the banner leads
            switch (targetType)
            {
                // Only target types 1 to 5 do anything. Any other value, with no link, leaves the
                // tap with nothing but the analytics event.
                case 1:
                    Intent intent = new Intent(context, ConsultDetailActivity.class);
                    intent.putExtra("info_detail_id", targetId);
                    intent.putExtra("info_detail_title", title);
                    intent.putExtra("info_detail_type", 0);
                    context.startActivity(intent);
                    break;
                case 2:
                    Intent iii = new Intent(context, CoursePracticePlayActivity.class);
                    iii.putExtra("video_detail_id", targetId);
                    context.startActivity(iii);
                    break;
                case 3:
                    // Does not start an activity. It posts MainEvent(1) on the default EventBus,
                    // so the outcome depends on whichever subscriber handles it.
                    EventBus.getDefault().post(new MainEvent(1));
                    break;
                case 4:
                    context.startActivity(new Intent(context, MySeniorCourseActivity.class));
                    break;
                case 5:
                    InfoWebViewActivity.start(context, targetId);

                    break;
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page that instantiateItem added, since the returned object is that same
        // view.
        container.removeView((View) object);
    }
}
