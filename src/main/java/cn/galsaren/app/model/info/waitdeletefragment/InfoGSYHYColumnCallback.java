/*
 * Handles the paged article-list response for its fragment by writing straight into that
 * fragment's fields. On the first page it rebuilds the shown list as the recommended articles
 * followed by the page's articles and sets the adapter on the RecyclerView; on later pages it
 * appends and reports load-more done. When a request ends it stops pull-refresh, re-enables
 * load-more and, on page one, shows the recommendation count for three seconds. On error it steps
 * the page back so the next load-more asks for the same page again.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

import android.view.View;

import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.bean.info.HomeInfoColumnsBean;

// 咨询栏目使用的回调
class InfoGSYHYColumnCallback extends LazyFragment.LazyCallback<HomeInfoColumnsBean.DataBean> {
    final InfoGSYHYFragment fragment;

    InfoGSYHYColumnCallback(InfoGSYHYFragment fragment, Class dataClass) {
        // LazyCallback is an inner class of LazyFragment, so it must be created through a fragment
        // instance with this qualified super call.
        fragment.super(dataClass);
        this.fragment = fragment;
    }
    @Override
    protected void onSuccess(HomeInfoColumnsBean.DataBean data) {
        fragment.mRefreshLayout.endRefreshing();
        // 咨询栏目
        fragment.mColumnData = data;
        if (fragment.mColumnData != null) {
            fragment.mTotalCount = fragment.mColumnData.getTotalCount();
            fragment.serverArticles = fragment.mColumnData.getArticles();
            // 取栏目文章的前五个
            fragment.topArticles.clear();
            // Keeps at most the first five articles of this page: with 8 articles indices 0 to 4
            // are copied, with 3 articles all three are.
            if (fragment.serverArticles.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    fragment.topArticles.add(fragment.serverArticles.get(i));
                }
            } else {
                fragment.topArticles.addAll(fragment.serverArticles);
            }
            // mPage is 1 after the first load or a pull refresh, so the list is replaced here
            // rather than appended to.
            if (fragment.mPage == 1) {
                fragment.mArticles.clear();
                // 给你推荐的数据处理
                if (fragment.recommendArticles != null && fragment.recommendArticles.size() > 0) {
                    fragment.mArticles.addAll(fragment.recommendArticles);
                }
                fragment.mArticles.addAll(fragment.serverArticles);
                fragment.mAdapter.setNewData(fragment.mArticles);
                fragment.mDataRv.setAdapter(fragment.mAdapter);
                // This count includes the recommended rows; loadMore subtracts them again before
                // comparing with the server total.
                fragment.mLoadedCount = fragment.mAdapter.getData().size();
            } else {
                fragment.mAdapter.addData(fragment.serverArticles);
                fragment.mLoadedCount = fragment.mAdapter.getData().size();
                fragment.mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        fragment.mRefreshLayout.endRefreshing();
        if (fragment.mAdapter != null) {
            fragment.mAdapter.setEnableLoadMore(true);
        }
        // 更新推荐数量
        if (fragment.mPage == 1 && fragment.mRecommendCount >= 1) {
            fragment.mRecommendCountTv.setText(" 成功为您推荐" + fragment.mRecommendCount + "");
            fragment.mRecommendCountTv.setVisibility(View.VISIBLE);
            if (fragment.mHandler.hasMessages(1)) {
                fragment.mHandler.removeMessages(1);
            }
            // Any pending hide message is removed first, so the tip stays visible for a full 3000
            // ms from this response.
            fragment.mHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }
    @Override
    protected void onError() {
        super.onError();
        // Undoes the increment made in loadMore, so the failed page is requested again next time.
        if (fragment.mPage > 1) fragment.mPage--;
        fragment.mAdapter.loadMoreFail();
    }
}
