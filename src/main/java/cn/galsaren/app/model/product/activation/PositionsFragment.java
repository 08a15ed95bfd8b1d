/*
 * Lists the current holdings of the product whose id comes from the hosting activity's intent. The
 * holdings are fetched once when the view is built, and only when the stored login flag is set.
 * The onSuccess override takes the fetched data and puts its positions into a ChiCangAdapter on a
 * vertical list.
 */
package cn.galsaren.app.model.product.activation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.galsaren.app.R;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.product.ChiCangBean;
import cn.galsaren.app.model.product.adapter.ChiCangAdapter;

import com.lzy.okgo.OkGo;

/**
 * 持仓页
 */
public class PositionsFragment extends BaseFragment {

    /**
     * Gives access to the "login" preferences, which hold the login flag and the access token.
     */
    private com.blankj.utilcode.utils.SPUtils loginStore;

    private RecyclerView recyclerView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout is set and the preferences opened before the list is set up and the request
        // sent, because loadPositions reads loginStore.
        setContentLayout(R.layout.fragment_now_chi_cang, savedInstanceState);
        loginStore = new com.blankj.utilcode.utils.SPUtils(context,"login");
        initRefreshLayout();
        loadPositions();
    }

    /**
     * 获取数据
     */
    private void loadPositions() {
        // The product id comes from the hosting activity's intent; it is -1 when absent and is
        // appended to the URL as it is.
        int productId = getActivity().getIntent().getIntExtra("productId", -1);
        boolean isLogin = loginStore.getBoolean("isLogin");
        String accessToken = loginStore.getString("accessTokenVip");
        // Without the stored login flag, no request is sent and the list stays empty.
        if (isLogin) {
            //持仓
            String url = ApiUrls.portfoliosPositionUrl + productId;
            OkGo.get(url).headers("accessToken", accessToken).execute(new ViewCallback(ChiCangBean.DataBean.class,context));
        }

    }

    /**
     * 初始化列表
     */
    private void initRefreshLayout() {
        recyclerView = (RecyclerView) findContentViewById(R.id.rv_chi_cang);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected <T> void onSuccess(T data) {
        super.onSuccess(data);
        ChiCangBean.DataBean bean = (ChiCangBean.DataBean) data;
        if (bean != null && bean.getPositions() != null ) {
            recyclerView.setAdapter(new ChiCangAdapter(R.layout.item_chi_cang,bean.getPositions()));
        }
    }

}
