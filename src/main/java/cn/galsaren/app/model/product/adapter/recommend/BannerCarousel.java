/*
 * Runs a looping banner carousel with page-indicator dots. createView inflates the layout and
 * keeps the root's height tied to its width. onResult takes the banner list and, when it is
 * non-empty, reload builds a fresh pager adapter, opens on a page that maps to banner 0 and draws
 * one dot per banner. Page numbers are reduced modulo the banner count to pick the lit dot.
 * Touches pause and resume a timer that advances one page every six seconds on the UI thread.
 * bannersList is shared by all of these and must be set by onResult before reload, startAutoScroll
 * or the page callbacks run.
 */
package cn.galsaren.app.model.product.adapter.recommend;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BasePager;
import cn.galsaren.app.bean.product.ProductBannerBean;
import cn.galsaren.app.model.product.adapter.BannerPagerAdapter;
import cn.galsaren.app.util.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerCarousel extends BasePager implements ViewPager.OnPageChangeListener, View.OnTouchListener{

    private RelativeLayout carouselRoot;
    private ViewPager viewPager;
    private BannerPagerAdapter myPagerAdapter;
    private LinearLayout llAddDot;
    private ImageView dot;
    private List<ProductBannerBean.DataBean.BannersBean> bannersList;
    private int dotSize;
    int dotMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f,
            context.getResources().getDisplayMetrics()) + 0.5f);
    private LinearLayout.LayoutParams lp;
    private ImageView currImageView;
    private Timer timer;
    private TimerTask timerTask;
    private int currentIndex;

    public BannerCarousel(Context context) {
        super(context);
        // Stores the argument in the inherited context field, which reload, the dots and the
        // timer's Activity cast all read.
        this.context = context;
    }

    @Override
    public View createView(Context context) {
        //加载界面
        View childView = View.inflate(context, R.layout.fragment_home_carousel, null);
        viewPager = (ViewPager)childView.findViewById(R.id.carousel_vewpager);
        //获取根节点
        carouselRoot = (RelativeLayout)childView.findViewById(R.id.carousel_root);
        //获取dot容器
        llAddDot = (LinearLayout) childView.findViewById(R.id.carousel_adddot);
        llAddDot.setVisibility(View.VISIBLE);
        // Runs on every layout pass of the root, not just once, so the height keeps following
        // later width changes.
        carouselRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //按宽度设置布局的高度
                ViewGroup.LayoutParams params = carouselRoot.getLayoutParams();
                // The height is 0.466 of the width. For example, 1080 px wide gives 503 px tall. It
                // is set only when it differs, so that setting it asks for no further layout pass.
                if (params.height == (int) (carouselRoot.getWidth()*0.466f)) return;
                params.height = (int) (carouselRoot.getWidth()*0.466f);
                carouselRoot.setLayoutParams(params);
            }
        });
        return childView;
    }

    @Override
    public <T> void onResult(T data) {
        super.onResult(data);
        // A null result only logs, and an empty list is ignored too, leaving any earlier banners
        // in place.
        if (data==null){
            Logger.logInfo("Banner数据为空");
        }else {
            // Unchecked cast: data must be a list of banner beans, or a ClassCastException
            // surfaces when an element is read.
            bannersList = (List<ProductBannerBean.DataBean.BannersBean>) data;
            if (bannersList.size()!=0){
                reload();
            }
        }
    }

    @Override
    public void reload() {
        super.reload();
        myPagerAdapter = new BannerPagerAdapter(context,bannersList);
        viewPager.setAdapter(myPagerAdapter);
        // Opening on a multiple of the banner count keeps page and dot aligned: with 4 banners the
        // pager opens on page 12, and 12 % 4 = 0 matches the first dot, which is lit below.
        viewPager.setCurrentItem(bannersList.size()*3);
        // Old dots are removed so a repeated reload does not add a second set.
        if (llAddDot.getChildCount()!=0){
            llAddDot.removeAllViews();
        }
        if (bannersList.size() == 1){
            llAddDot.setVisibility(View.GONE);
        }else {
            float density = context.getResources().getDisplayMetrics().density;
            // Dot size is in raw pixels: 8 below density 2, otherwise 15.
            if (density < 2){
                dotSize = 8;
            }else {
                dotSize = 15;
            }
            for (int i=0;i<bannersList.size();i++){
                //新建imageview
                dot = new ImageView(context);
                //添加到dot容器中
                llAddDot.addView(dot);
                //设置图片默认
                dot.setImageResource(i==0? R.mipmap.slide_03:R.mipmap.slide_05);
                //设置shape的裁剪
                dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //设置layoutParams
                lp = (LinearLayout.LayoutParams) dot.getLayoutParams();
                // lp is read only after addView, because the LinearLayout then supplies
                // LinearLayout.LayoutParams; before that getLayoutParams returns null. The right
                // margin equals the size, so dots sit one dot-width apart.
                lp.height = dotSize;
                lp.width = dotSize;
                lp.rightMargin = dotSize;
                dot.setLayoutParams(lp);
            }
        }
        viewPager.addOnPageChangeListener(this);
        viewPager.setOnTouchListener(this);
    }

    public void startAutoScroll(){
        // The timer == null check stops repeated calls, such as one per ACTION_UP, from running
        // two timers; a single banner never auto-scrolls.
        if (bannersList.size()>1 && timer==null){
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            currentIndex = viewPager.getCurrentItem();
                            // Each tick moves one page forward from wherever the pager currently
                            // is, including a page the user swiped to.
                            viewPager.setCurrentItem(currentIndex+1);
                        }
                    });
                }
            };
            // First tick after 6000 ms, then every 6000 ms.
            timer.schedule(timerTask, 6000, 6000);
        }
    }

    public void stopAutoScroll(){
        // Both fields are nulled because a cancelled java.util.Timer cannot be scheduled again;
        // startAutoScroll then sees timer == null and builds fresh ones.
        if (timerTask!=null){
            timerTask.cancel();
            timerTask = null;
        }
        if (timer!=null){
            timer.cancel();
            timer = null;
            Logger.logInfo("bbb", "stopScroll: 取消timer");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position==0 || position==299){
            // Selecting page 0 or 299 jumps to the banner count times 9, a multiple of the count:
            // with 4 banners that is page 36, which again maps to dot 0.
            viewPager.setCurrentItem(bannersList.size()*9);
        }
        // The dot index is the page modulo the banner count: with 4 banners, page 13 lights dot 1.
        int corresPosition = position%bannersList.size();
        updateDots(corresPosition);
        
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void updateDots(int position){
        if (llAddDot.getChildCount()!=0){
            for (int i=0;i<llAddDot.getChildCount();i++){
                currImageView = (ImageView) llAddDot.getChildAt(i);
                // Only the dot whose index equals position gets the lit image, and all others get
                // the default one.
                currImageView.setImageResource(position==i? R.mipmap.slide_03:R.mipmap.slide_05);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 请求父控件不要拦截子控件的所有事件
        viewPager.requestDisallowInterceptTouchEvent(true);
        // DOWN stops the timer and UP restarts it, so auto-scroll pauses for the length of a
        // touch; MOVE stops it only if a timer is still running.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 停止滚动
                stopAutoScroll();
                break;

            case MotionEvent.ACTION_UP:
                // 恢复滚动
                startAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                if (timer!=null){
                    stopAutoScroll();
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the ViewPager itself, so swiping still works.
        return false;
    }
}
