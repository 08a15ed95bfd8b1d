/*
 * Callback for the home-data request. On success it stores the data on the fragment, gives each
 * section list to its holder and scrolls back to the top. On finish it ends the pull-down refresh
 * spinner.
 */
package cn.galsaren.app.model.main.d;

import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.bean.galsaren.HomeGalsarenBean;

class HomeDataLoader extends LazyFragment.LazyCallback<HomeGalsarenBean.DataBean> {
    final GalsarenFragment fragment;

    HomeDataLoader(GalsarenFragment fragment, Class<HomeGalsarenBean.DataBean> class1) {
        // LazyCallback is an inner class of LazyFragment, so its constructor must be called on an
        // enclosing instance, which here is the fragment.
        fragment.super(class1);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(HomeGalsarenBean.DataBean data) {
        fragment.homeData = data;
        // Needs non-null data and holders that initViews has already created.
        fragment.bannerHolder.onResult(fragment.homeData.getBanners());
        fragment.informationHolder.onResult(fragment.homeData.getInformations());
        fragment.productHolder.onResult(fragment.homeData.getProducts());
        fragment.archievementHolder.onResult(fragment.homeData.getArchievements());
        // Returns the page to the top after the sections are refilled.
        fragment.scrollView.scrollTo(0, 0);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        fragment.refreshLayout.endRefreshing();
    }
}
