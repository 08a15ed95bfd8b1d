/*
 * Builds a section list in code: a header with the group name followed by four privilege rows.
 * onItemClick maps each row's position to the screen it opens. The title bar gets a coupon view
 * and a right image, each given a listener bound to this activity. The product id and group name
 * come from the intent and are passed on to the recommendation list and the coupon page.
 */
package cn.galsaren.app.model.product.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.product.PrerogativeBean;
import cn.galsaren.app.bean.product.PrerogrativeSection;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.product.adapter.PrerogativeSectionAdapter;
import cn.galsaren.app.util.ContactUtils;
import cn.galsaren.app.util.IntentUtils;
import cn.galsaren.app.util.ProductNavigator;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多特权: the privileges of a bought 短线掘金 / 股海擒牛 product, each opening its screen.
 */
public class MorePrerogativeActivity extends BaseActivity {

    private int productId;
    private String groupName;

    @Override
    protected void initData() {
        setTitle("更多特权");
        youHuiView.setVisibility(View.VISIBLE);
        youHuiView.setOnClickListener(MorePrerogativeClickListener.create(this));
        rightImage.setImageResource(R.mipmap._xiao_mi_shu);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(MorePrerogativeAltClickListener.create(this));
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        productId = getIntent().getIntExtra("productId", -1);
        groupName = getIntent().getStringExtra("GroupName");
        List<PrerogrativeSection> sections = new ArrayList<>();
        // Position 0 is this header, so the privilege rows take positions 1 to 4.
        sections.add(new PrerogrativeSection(true, groupName, true));
        sections.add(new PrerogrativeSection(new PrerogativeBean("系统讲股", R.mipmap._tesekecheng)));
        sections.add(new PrerogrativeSection(new PrerogativeBean("VIP直播", R.mipmap._zhiboicon)));
        sections.add(new PrerogrativeSection(new PrerogativeBean("投资月刊", R.mipmap._huikan)));
        sections.add(new PrerogrativeSection(new PrerogativeBean("资讯精选", R.mipmap._zixunicon)));
        // The list is built in code and set as the whole content view, so no layout file is used.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PrerogativeSectionAdapter adapter = new PrerogativeSectionAdapter(R.layout.item_prerogative_content, R.layout.item_prerogative_header, sections);
        adapter.setOnItemClickListener(MorePrerogativeItemClickListener.create(this));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cases follow the order the rows were added in initPage, so reordering that list
        // means changing these numbers too; position 0, the header, does nothing.
        switch (position) {
            case 1:
                // Opens the recommendation list for this product, passing productId and groupName.
                ProductNavigator.openLoginProduct(this, productId, groupName);
                break;
            case 2:
                IntentUtils.startMainActivity(this, 1);
                break;
            case 3:
                PdfActivity.start(this, "journalMonthly");
                break;
            case 4:
                ProductInfoActivity.start(this);
                break;
        }
    }

    void onCouponClick(View view) {
        String accessToken = new com.blankj.utilcode.utils.SPUtils(this, "login").getString("accessTokenVip");
        // The VIP token is read fresh and appended as a query parameter to the coupon page URL.
        WebViewActivity.start(this, "我的专属优惠券", ApiUrls.yhjAppUrl + "?accessToken=" + accessToken, true);
    }

    void onContactClick(View view) {
        ContactUtils.openServiceQq(this);
    }

    @Override
    protected <T> void onDataLoaded(T data) {

    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }
}
