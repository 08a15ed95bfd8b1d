/*
 * Converts the recommendation response into the article type the list shows and stores it in the
 * fragment's recommendArticles. Text and image fields that are null or empty become "", and each
 * item is stamped with the current time as its recommend time. After every successful response it
 * requests the article timeline, so the recommendations are in place before page one builds the
 * list.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

import android.text.TextUtils;

import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.bean.info.ArticlesAndVideosBean;
import cn.galsaren.app.bean.info.HomeInfoColumnsBean;

// 推荐使用的回调
class InfoGSYHYRecommendCallback extends LazyFragment.LazyCallback<ArticlesAndVideosBean.DataBean> {
    final InfoGSYHYFragment fragment;
    InfoGSYHYRecommendCallback(InfoGSYHYFragment fragment, Class dataClass) {
        fragment.super(dataClass);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(ArticlesAndVideosBean.DataBean data) {
        if (data != null && data.getLists() != null) {
            // 推荐文章
            fragment.recommendArticles.clear();
            if (data.getLists().size() > 0) {
                // 给你推荐
                fragment.mRecommendCount = data.getLists().size();
                for (int i = 0; i < data.getLists().size(); i++) {
                    HomeInfoColumnsBean.DataBean.ArticlesBean article = new HomeInfoColumnsBean.DataBean.ArticlesBean();
                    article.setArticleId(data.getLists().get(i).getInfoId());
                    article.setPublicTime(data.getLists().get(i).getPublicTime());
                    article.setRecommendFlag(data.getLists().get(i).getRecommendFlag());
                    article.setArticleImageUrl(TextUtils.isEmpty(data.getLists().get(i).getCoverImageUrl()) ? "" : data.getLists().get(i).getCoverImageUrl());
                    article.setArticleMobileImageUrl(TextUtils.isEmpty(data.getLists().get(i).getCoverMobileImageUrl()) ? "" : data.getLists().get(i).getCoverMobileImageUrl());
                    article.setCategoryName(TextUtils.isEmpty(data.getLists().get(i).getCategoryName()) ? "" : data.getLists().get(i).getCategoryName());
                    article.setPresentation(TextUtils.isEmpty(data.getLists().get(i).getPresentation()) ? "" : data.getLists().get(i).getPresentation());
                    article.setTitle(TextUtils.isEmpty(data.getLists().get(i).getTitle()) ? "" : data.getLists().get(i).getTitle());
                    // Device time in milliseconds at the moment the response is converted.
                    article.setRecommendTime(System.currentTimeMillis());
                    fragment.recommendArticles.add(article);
                }
            }
        }
        // 再加载栏目
        fragment.loadColumnArticles();
    }
}
