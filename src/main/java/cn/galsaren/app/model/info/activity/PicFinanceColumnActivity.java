/*
 * Fills the news column screen inherited from NewsColumnActivity with picture-finance content by
 * overriding three hooks. Articles are bound by InfoArticleAdapter, and pull-to-refresh and
 * load-more use the PicFinanceRefreshRunnable and PicFinanceLoadRunnable tasks, each bound to this
 * activity.
 */
package cn.galsaren.app.model.info.activity;

import cn.galsaren.app.bean.info.HomeInfoColumnsBean;
import cn.galsaren.app.model.info.adapter.InfoArticleAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 图解财经栏目：与资讯栏目相同的列表，文章以顶部大图显示
 */
public class PicFinanceColumnActivity extends NewsColumnActivity {

    @Override
    BaseQuickAdapter createAdapter(List<HomeInfoColumnsBean.DataBean.ArticlesBean> articles) {
        return new InfoArticleAdapter(articles);
    }

    @Override
    Runnable refreshTask() {
        return PicFinanceRefreshRunnable.create(this);
    }

    @Override
    Runnable loadTask() {
        return PicFinanceLoadRunnable.create(this);
    }
}
