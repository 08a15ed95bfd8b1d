/*
 * Hosts six child fragments in a ViewPager with a tab strip above it, and records page and tab
 * statistics through StatService. markInitialized runs initTitles, initFragments and initViewPager
 * in order, and initViewPager finishes by building the indicator. titleList, fragments and
 * pageCategories are read by the same tab position, so their orders must line up. selectPage lets
 * callers switch tabs and retries after a delay if the pager does not exist yet. getInstance
 * shares one instance until onDestroy clears it.
 */
package cn.galsaren.app.model.info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import cn.galsaren.app.R;
import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.model.info.adapter.InfoTabPagerAdapter;
import cn.galsaren.app.widget.MyPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 资讯总模块
 */

public class TotalInfoFragment extends LazyFragment {

    /**
     * Six entries, one per child fragment; the tab count comes from this array through titleList.
     */
    private String[] titles = new String[]{"", "", "", "", "", ""};

    ViewPager viewPager;
    private MagicIndicator magicIndicator;

    private List<Fragment> fragments = new ArrayList<>();

    private InfoTabPagerAdapter pagerAdapter;

    private static TotalInfoFragment sInstance;
    private View rootView;

    // 配置baidu统计
    String[] pageCategories = {"InformationRecommend2.1", "InformationIndustry2.1", "InformationHS2.1", "InformationVideo2.1", "InformationImagetext2.1", "InformationCollege2.1"};


    /**
     * Copy of titles that the indicator adapter reads for its count and tab text.
     */
    List<String> titleList = new ArrayList<>();

    public static TotalInfoFragment getInstance() {
        if (sInstance == null) {
            sInstance = new TotalInfoFragment();
        }
        return sInstance;
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_all_info_0301, null);
        return rootView;
    }

    @Override
    protected void markInitialized() {
        super.markInitialized();
        // Titles must be ready before initViewPager builds the indicator, and fragments before the
        // pager adapter receives the list.
        initTitles();
        initFragments();
        initViewPager();
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected boolean needsRequest() {
        return false;
    }

    /**
     * 配置baidu统计事件
     */

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Paired with onPageEnd in onInvisible under the same page name, so each visible stretch
        // is counted once.
        com.baidu.mobstat.StatService.onPageStart(activity, "Information");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // baidu end
        com.baidu.mobstat.StatService.onPageEnd(activity, "Information");
    }


    private void initTitles() {
        titleList.clear();
        for (int i = 0; i < titles.length; i++) {
            titleList.add(titles[i]);
        }
    }

    private void initFragments() {
        // Clearing first keeps a repeated markInitialized from adding the children twice.
        fragments.clear();
        // 推荐
        InfoCJKXFragment infoCJKXFragment = InfoCJKXFragment.getInstance();
        fragments.add(infoCJKXFragment);

        // 行业
        Bundle bundleIndustry = new Bundle();
        bundleIndustry.putString("category", "");
        InfoBaseFragment industryFragment = new InfoBaseFragment();
        industryFragment.setArguments(bundleIndustry);
        fragments.add(industryFragment);

        // 沪深
        Bundle bundle = new Bundle();
        bundle.putString("category", "");
        InfoBaseFragment aFragment = new InfoBaseFragment();
        aFragment.setArguments(bundle);
        fragments.add(aFragment);

        // 视频
        InfoNKSPFragment videoFragment = InfoNKSPFragment.getInstance();
        fragments.add(videoFragment);

        // Position 4 reuses InfoTJCJFragment's shared instance, so the same fragment object
        // returns while it exists.
        InfoTJCJFragment recommenFragment = InfoTJCJFragment.getInstance();
        fragments.add(recommenFragment);

        Bundle bundleFinance = new Bundle();
        bundleFinance.putString("category", "");
        InfoBaseFragment financeFragment = new InfoBaseFragment();
        financeFragment.setArguments(bundleFinance);
        fragments.add(financeFragment);
    }

    /**
     * Example: selectPage(3) before the pager exists logs the event, then calls scrollToPage(3)
     * after 500 ms. Afterwards it switches directly without animation.
     */
    public void selectPage(int pageIndex) {
        com.baidu.mobstat.StatService.onEvent(activity, pageCategories[pageIndex], "pass", 1);

        if (viewPager == null) {
            new Handler().postDelayed(() -> scrollToPage(pageIndex), 500);
        } else {
            viewPager.setCurrentItem(pageIndex, false);
        }
    }

    /**
     * Relies on initViewPager having assigned viewPager by the time the delayed call runs.
     */
    final void scrollToPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex, false);
    }

    private void initViewPager() {
        pagerAdapter = new InfoTabPagerAdapter(getChildFragmentManager(), activity, fragments);

        viewPager = (ViewPager) rootView.findViewById(R.id.vp_total_info);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        viewPager.setOffscreenPageLimit(3);
        initIndicator();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the visibility change to the child on the current page only.
        if (fragments != null) {
            fragments.get(viewPager.getCurrentItem()).onHiddenChanged(hidden);
        }
    }

    private void initIndicator() {
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.total_info_magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the tabs across the strip's width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                MyPagerTitleView commonPagerTitleView = new MyPagerTitleView(context);
                commonPagerTitleView.setText(titleList.get(index));
                commonPagerTitleView.setTextSize(17);
                commonPagerTitleView.setNormalColor(ContextCompat.getColor(activity, R.color.black));
                commonPagerTitleView.setSelectedColor(ContextCompat.getColor(activity, R.color.bule_4b));
                // Each tab captures its own index for switching pages and logging.
                commonPagerTitleView.setOnClickListener(v -> onTabClick(index, v));
                return commonPagerTitleView;
            }

            private void onTabClick(int index, View v) {
                viewPager.setCurrentItem(index, false);

                com.baidu.mobstat.StatService.onEvent(activity, pageCategories[index], "pass", 1);
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn; the selected tab is shown only by title color.
                return null;
            }

        };
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip in step with swipes on the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    @Override
    public void onDestroyView() {
        if (viewPager != null) {
            // Removing the adapter detaches the pager from its child pages before the view
            // hierarchy is torn down.
            viewPager.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the next getInstance call create a new host.
        sInstance = null;
    }

}
