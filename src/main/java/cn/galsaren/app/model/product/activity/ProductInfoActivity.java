/*
 * Shows the first page of curated articles in a list, fetched with the VIP access token as at most
 * ten items from page one. onDataLoaded either shows a "none" image or fills InfoTopImageAdapter.
 * A footer is added when the result reaches ten items, and only the first ten are kept when more
 * arrive. Tapping a row opens InfoWebViewActivity with that article's id, read from infoList at
 * the tapped position.
 */
package cn.galsaren.app.model.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.product.ProductInfoBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.product.adapter.InfoTopImageAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选资讯的Activity
 */
public class ProductInfoActivity extends BaseActivity {
    /**
     * Replaced by the server list in onDataLoaded; the click handler indexes into it.
     */
    private List<ProductInfoBean.DataBean.ChoiceinfoBean> infoList = new ArrayList<>();
    /**
     * Filled only when more than ten items arrive, holding the first ten.
     */
    private List<ProductInfoBean.DataBean.ChoiceinfoBean> firstPageList = new ArrayList<>();
    private InfoTopImageAdapter infoAdapter;
    private com.blankj.utilcode.utils.SPUtils loginCache;
    private View footerView;
    private RecyclerView recyclerView;
    private ImageView noneImage;

    public static void start(Context context) {
        Intent intent = new Intent(context, ProductInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);

        loginCache = new com.blankj.utilcode.utils.SPUtils(this, "login");

        initViews();
        initItemClickListener();
        loadFirstPage();
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        titleView.setText("资讯精选");
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_product_info);
        noneImage = (ImageView) findViewById(R.id.iv_product_info_none);
        // Inflated against the RecyclerView's parent but not attached, so the adapter can add it
        // as a footer later.
        footerView = getLayoutInflater().inflate(R.layout.item_product_info_footer, (ViewGroup) recyclerView.getParent(), false);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        infoAdapter = new InfoTopImageAdapter(infoList);
    }

    private void initItemClickListener() {
        // This needs recyclerView, so initViews must run before it in onCreate.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (infoAdapter == null) {
                    com.orhanobut.logger.Logger.d(TAG, "mInfoPicFinance2Adapter为空");
                } else {
                    // When more than ten items arrive, the adapter shows firstPageList, which
                    // holds infoList's first ten items in order. The same position therefore picks
                    // the same article.
                    InfoWebViewActivity.start(ProductInfoActivity.this, infoList.get(position).getArticleId());
                }
            }
        });
    }

    private void loadFirstPage() {
        String accessToken = loginCache.getString("accessTokenVip");
        // The limit of 10 matches the page size that onDataLoaded checks against.
        com.lzy.okgo.OkGo.get(ApiUrls.choiceInfoTimelineUrl).headers("accessToken", accessToken).params("limit", 10).params("page", 1)
                .execute(new RequestCallback(ProductInfoBean.DataBean.class, this));
    }

    @Override
    protected <T> void onDataLoaded(T data) {
        ProductInfoBean.DataBean dataBean = (ProductInfoBean.DataBean) data;
        // A null result leaves the screen as it is.
        if (dataBean != null) {
            infoList = dataBean.getChoiceinfo();
            if (infoList == null) {  //没有资讯精选列表
                noneImage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                // An empty list still goes through the branches below, loses any footer and is set
                // on the adapter as empty data.
                if (infoList.size() == 0) {
                    noneImage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    noneImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                // Each branch clears existing footers first, so repeated loads never stack
                // footers. Example: 10 items get a footer, 15 are cut to 10 with a footer, 7 get
                // none.
                if (infoList.size() == 10) {
                    infoAdapter.removeAllFooterView();
                    infoAdapter.addFooterView(footerView);
                } else if (infoList.size() > 10) {
                    for (int i = 0; i < 10; i++) {
                        firstPageList.add(infoList.get(i));
                    }
                    infoAdapter.removeAllFooterView();
                    infoAdapter.addFooterView(footerView);
                    infoAdapter.setNewData(firstPageList);
                    recyclerView.setAdapter(infoAdapter);
                    // Returning here keeps the full infoList from being set on the adapter below.
                    return;
                } else {
                    infoAdapter.removeAllFooterView();
                }

                infoAdapter.setNewData(infoList);
                recyclerView.setAdapter(infoAdapter);
            }
        }
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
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
