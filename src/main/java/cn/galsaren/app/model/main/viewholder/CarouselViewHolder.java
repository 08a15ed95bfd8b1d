/*
 * Shows a banner carousel: a ViewPager filled by a BannerPagerAdapter, with a row of dot
 * indicators, inside a root layout whose height follows its width. onResult keeps a non-empty
 * banner list and calls reload, which rebuilds the adapter and the dots, so createView must have
 * run before any result arrives. onPageSelected keeps the dots in step through selectDot.
 * startAutoScroll runs a Timer that moves one page forward every 6 seconds on the UI thread.
 * onTouch stops that timer while a finger is down or moving and starts it again on release.
 */
package cn.galsaren.app.model.main.viewholder;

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
import cn.galsaren.app.bean.galsaren.HomeGalsarenBean;
import cn.galsaren.app.model.main.adapter.BannerPagerAdapter;
import cn.galsaren.app.util.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 先通过onResult(result)接收到数据，
 * 然后再调用reload()刷新界面
 */
public class CarouselViewHolder extends BasePager implements ViewPager.OnPageChangeListener,View.OnTouchListener {
     private ViewPager viewPager;
     private LinearLayout dotContainer;
     private ImageView dotView;
     private LinearLayout.LayoutParams dotParams;
     int padding= (int) (TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()) + 0.5f);
     private Timer scrollTimer;
     private TimerTask scrollTask;
     private BannerPagerAdapter bannerAdapter;
     /**
      * dotSize is a raw pixel value chosen in reload. currentPosition is the item read by the
      * auto-scroll tick just before it moves one page on.
      */
     private int dotSize,currentPosition;
     private ImageView currentDot;
     private List<HomeGalsarenBean.DataBean.BannersBean> banners;
     private RelativeLayout rootLayout;

     public CarouselViewHolder(Context context) {
          super(context);
          this.context=context;
     }

     @Override
     public View createView(Context context) {
          View rootView = View.inflate(context, R.layout.fragment_home_carousel, null);
          viewPager = (ViewPager) rootView.findViewById(R.id.carousel_vewpager);
          rootLayout = (RelativeLayout) rootView.findViewById(R.id.carousel_root);
          dotContainer = (LinearLayout) rootView.findViewById(R.id.carousel_adddot);
          dotContainer.setVisibility(View.VISIBLE);
          // Runs on every layout pass and keeps the height at 0.466 of the width, setting it only
          // when it differs. A 1080 px width gives 503 px.
          rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
               @Override
               public void onGlobalLayout() {
                    ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
                    if (lp.height == (int) ((float) rootLayout.getWidth() * 0.466f)) return;
                    lp.height = (int) ((float) rootLayout.getWidth() * 0.466f);
                    rootLayout.setLayoutParams(lp);
               }
          });
          return rootView;
     }

     @Override
     public <T> void onResult(T result) {
          super.onResult(result);
          // A null result is only logged, so the banners already shown stay in place.
          if (result==null){
               Logger.logInfo("Banner数据为空");
          }else {
               List<HomeGalsarenBean.DataBean.BannersBean> newBanners = (List<HomeGalsarenBean.DataBean.BannersBean>) result;

               // An empty list also leaves the old banners and dots in place; passing it to reload
               // would build no dots and start at item 0.
               if (newBanners.size()==0){
                    return;
               }
               banners = newBanners;
               reload();
          }
     }

     @Override
     public void reload() {
          super.reload();
          bannerAdapter=new BannerPagerAdapter(context,banners);
          viewPager.setAdapter(bannerAdapter);
          // Starts several rounds into the item range so the user can swipe left at once; with 4
          // banners this is item 12, and 12 % 4 = 0 selects the first dot.
          viewPager.setCurrentItem(banners.size()*3);
          // The dots are rebuilt from nothing on each reload, so old ones are removed first, which
          // keeps one dot per banner.
          if (dotContainer.getChildCount() !=0){
               dotContainer.removeAllViews();
          }

          // Density below 2 gives 8 px dots with an 8 px gap, and anything higher gives 15 px;
          // density 1.5 takes the 8 px branch.
          if (context.getResources().getDisplayMetrics().density< 2){
               dotSize=8;
          }else {
               dotSize=15;
          }
          for(int i=0;i<banners.size();i++) {
               dotView = new ImageView(context);
               dotContainer.addView(dotView);
               // The first dot starts with slide_03, the image selectDot uses for the current
               // page, and the rest get slide_05.
               dotView.setImageResource(i==0?R.mipmap.slide_03 : R.mipmap.slide_05);
               dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
               // The view must be added to the LinearLayout first so that it has
               // LinearLayout.LayoutParams to cast and resize.
               dotParams= (LinearLayout.LayoutParams) dotView.getLayoutParams();
               dotParams.height=dotSize;
               dotParams.width=dotSize;
               dotParams.rightMargin=dotSize;
               dotView.setLayoutParams(dotParams);
          }
          viewPager.addOnPageChangeListener(this);
          viewPager.setOnTouchListener(this);
     }

     /**
      * Does nothing while a timer exists, so repeated ACTION_UP events never stack timers; context
      * must be an Activity, or the cast in the tick fails.
      */
     public void startAutoScroll() {
          if (scrollTimer == null) {
               scrollTimer = new Timer();
               scrollTask = new TimerTask() {
                    @Override
                    public void run() {
                         ((Activity)context).runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                   currentPosition=viewPager.getCurrentItem();
                                   viewPager.setCurrentItem(currentPosition+1);
                              }
                         });
                    }
               };
               // The first page change comes 6000 ms after start and then every 6000 ms.
               scrollTimer.schedule(scrollTask,6000, 6000);
          }
     }

     /**
      * Cancels and nulls both objects because a cancelled Timer cannot be scheduled again; the
      * null lets startAutoScroll build a new one. Calling it while stopped has no effect.
      */
     public void stopAutoScroll() {
          if (scrollTask != null) {
               scrollTask.cancel();
               scrollTask = null;
          }
          if (scrollTimer != null) {
               scrollTimer.cancel();
               scrollTimer = null;
               Logger.logInfo("bbb","stopScroll: 取消timer");
          }
     }

     @Override
     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
     }

     @Override
     public void onPageSelected(int position) {
          // Items 0 and 299 are treated as the ends of the range; reaching either jumps to
          // banners.size()*9, which is 36 for 4 banners. The dot is then chosen from the position
          // reported here.
          if (position==0||position==299){
               viewPager.setCurrentItem(banners.size()*9);
          }
          selectDot(position%banners.size());
     }

     @Override
     public void onPageScrollStateChanged(int state) {
     }

     /**
      * Marks only the child whose index equals the argument; an index outside the dot count leaves
      * every dot unmarked. The parameter hides the field of the same name.
      */
     public void selectDot(int currentPosition){
           if (dotContainer.getChildCount()!=0){
                for(int i=0;i<dotContainer.getChildCount();i++) {
                     currentDot=(ImageView)dotContainer.getChildAt(i);
                     currentDot.setImageResource((currentPosition== i) ? R.mipmap.slide_03:R.mipmap.slide_05);
                }
           }
     }

     @Override
     public boolean onTouch(View v, MotionEvent event) {
          // Stops parent views from taking over the gesture, so a sideways swipe stays with the
          // pager.
          viewPager.requestDisallowInterceptTouchEvent(true);
          switch (event.getAction()){
               case MotionEvent.ACTION_DOWN:
                    stopAutoScroll();
                    break;
               case MotionEvent.ACTION_UP:
                    startAutoScroll();
                    break;
               case MotionEvent.ACTION_MOVE:
                    if (scrollTimer!=null){
                         stopAutoScroll();
                    }
                    break;
          }
          // Returning false lets the ViewPager still handle the event itself, so swiping works
          // while the timer is paused.
          return false;
     }


}
