/*
 * Shows up to three advisory entries for one activated product in a RecyclerView placed inside an
 * empty FrameLayout. Each non-null result passed to onResult is taken as the product control data.
 * The list, header and footer are built once, on the first such result, and reused after that. The
 * list request then refills the shared analystList in place, refreshes the adapter and binds the
 * click actions for the first entry. That binding needs the header's contact view and the footer,
 * which is why onResult builds them before it starts the request.
 */
package cn.galsaren.app.model.main.viewholder.advisory;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BasePager;
import cn.galsaren.app.base.JsonCallback;
import cn.galsaren.app.bean.galsaren.ProductControlBean;
import cn.galsaren.app.bean.product.AnalyGustBean;
import cn.galsaren.app.bean.product.AnalysListBean;
import cn.galsaren.app.bean.product.GoToActBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.product.activity.AnalystDetailActivity;
import cn.galsaren.app.model.product.adapter.AnalysisListAdapter;
import cn.galsaren.app.third.util.DensityUtil2;
import cn.galsaren.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 投顾业务
 */
public class AnalystViewHolder extends BasePager {
    private FrameLayout container;
    private RecyclerView recyclerView;
    private ProductControlBean productControl;
    private  View headerView;
    private TextView userNameView;
    TextView contactTellView;
    private View dividerView;
    /**
     * Backs the adapter directly. It is created in initRecyclerView and afterwards only cleared
     * and refilled, never replaced, so the adapter keeps seeing the same list object.
     */
    private List<AnalysListBean.DataBean.VpBean> analystList;
    private AnalysisListAdapter adapter;
    private  View footerView;
    /**
     * Together with selectedAnalyst, records which product and first entry the click listeners
     * were last bound to, so bindGuest can skip rebinding when nothing changed.
     */
    private GoToActBean goToAct;
    private AnalysListBean.DataBean.VpBean selectedAnalyst;


    public AnalystViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.empty_container, null);
        return container;
    }

    @Override public <T> void onResult(T data) {
        super.onResult(data);
        if (data == null) {
            Logger.showToast(context,"投顾业务 数据为空");
        } else {
            productControl = (ProductControlBean) data;

            // Order matters: initHeader and initFooter add views to the adapter that
            // initRecyclerView creates, and the later binding uses the header's contact view and
            // the footer.
            initRecyclerView();
            initHeader();
            initFooter();

            loadAnalysts();
        }
    }

    /**
     * 加载投顾关系列表
     */
    private void loadAnalysts() {
        // Requests the entries for this activation with the access token, limited to three. A null
        // body or null list returns early, leaving the current entries and listeners as they were.
        com.lzy.okgo.OkGo.get(ApiUrls.iaVpUrl + productControl.activationsId).headers("accessToken", productControl.token)
            .params("limit", "3").execute(new JsonCallback<AnalysListBean.DataBean>(AnalysListBean.DataBean.class) {
            @Override
            public void onSuccess(AnalysListBean.DataBean dataBean, Call call, Response response) {
                if (dataBean == null || dataBean.getVp() == null) {
                    return;
                }
                fillAnalystList(dataBean.getVp());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Runs after every successful load, but bindGuest compares against the last bound
                // entry before it touches any listener.
                bindGuest();
            }
        });
    }

    /**
     * 绑定投顾
     */
    private void bindGuest() {
        // With an empty list nothing is bound, and any listeners set earlier stay in place.
        if (analystList == null || analystList.size() == 0) {
            Logger.logError("投顾业务消息为空");
        } else { // 展示投顾详情
            // Rebinding is skipped when the stored target still matches the current product and
            // the first entry's guest id. In any other case both old listeners are dropped first,
            // so a previous entry can no longer be opened or dialed.
            if (selectedAnalyst != null && goToAct != null
                && goToAct.getProductId() == productControl.activationsId&& goToAct.getGuestId() == analystList.get(0).getGuestId()) {

                Logger.logError("投顾业务 点击事件不需要重复设置");

            } else {
                // 取消之前的点击事件
                footerView.setOnClickListener(null);
                contactTellView.setOnClickListener(null);

                // 展示最新投顾
                selectedAnalyst = analystList.get(0);
                goToAct = new GoToActBean();
                goToAct.setProductId(productControl.activationsId);
                goToAct.setGuestId(selectedAnalyst.getGuestId());

                // 分析师详情
                footerView.setOnClickListener(view -> openAnalystDetail(view));

                // 分析师电话-拨号
                com.lzy.okgo.OkGo.get(ApiUrls.guestsUrl + selectedAnalyst.getGuestId()).execute(new JsonCallback<AnalyGustBean.DataBean>(AnalyGustBean.DataBean.class) {
                    @Override public void onSuccess(AnalyGustBean.DataBean dataBean, Call call, Response response) {
                        if (dataBean == null) {
                            Logger.logError("投顾业务 获取投顾电话失败");
                        } else {
                            contactTellView.setOnClickListener(view -> callAnalyst(dataBean, view));
                        }
                    }
                    // 拨打分析师电话
                    private void callAnalyst(AnalyGustBean.DataBean dataBean, View view) {
                        com.blankj.utilcode.utils.PhoneUtils.dial(context, dataBean.getTelphone());
                    }
                });
            }
        }
    }

    // 打开分析师详情
    private void openAnalystDetail(View view) {
        // Uses goToAct as set by bindGuest, so it opens the entry that was first at the last
        // rebind.
        AnalystDetailActivity.start(context, goToAct);
    }

    /**
     * Marks the entries for grouped display, then replaces the contents of analystList with them.
     * Only index 0 gets the first flag.
     */
    private void fillAnalystList(List<AnalysListBean.DataBean.VpBean> vp) {
        int firstYesterdayPosition=0;
        int firstOtherPosition=0;
        for (int i = 0; i < vp.size(); i++) {
            AnalysListBean.DataBean.VpBean vpBean=vp.get(i);
            vpBean.long2Date02(vpBean.getPublicTime());
            if(i==0){
                vpBean.setFirst(true);
            }else{
                vpBean.setFirst(false);
            }
            if(vpBean.isYesterday()){
                // The position counter works as a one-shot latch. It starts at 0, so the first
                // matching entry at index i passes; the counter then jumps to i + 100, and later
                // entries fail the check. Example: with yesterday entries at indexes 1 and 2,
                // index 1 is flagged and the counter becomes 101, so index 2 is not flagged.
                // Entries that are not yesterday keep whatever flag they already had.
                if(firstYesterdayPosition<=i){
                    firstYesterdayPosition=i+100;
                    vpBean.setFirstYesterday(true);
                }else{
                    vpBean.setFirstYesterday(false);
                }
            }

            // Same latch with its own counter, so the yesterday group and the other group are each
            // flagged independently.
            if(vpBean.isOther()){
                if(firstOtherPosition<=i){
                    firstOtherPosition=i+100;
                    vpBean.setFirstOther(true);
                }else{
                    vpBean.setFirstOther(false);
                }
            }
        }
        System.out.println(vp.toString());

        if(analystList.size()>0){
            analystList.clear();
        }
        // Refilling the same list object keeps the adapter's reference valid.
        analystList.addAll(vp);
    }
    // 初始化RecyclerView
    private void initRecyclerView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            container.addView(recyclerView);
            // getLayoutParams returns params only after addView, so the view must be added before
            // its size is set to fill the container.
            ViewGroup.LayoutParams rvParams = recyclerView.getLayoutParams();
            rvParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rvParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            recyclerView.setLayoutParams(rvParams);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            analystList = new ArrayList<>();
            adapter = new AnalysisListAdapter(analystList);
            recyclerView.setAdapter(adapter);
        }
    }

    // 初始化HeaderView
    private void initHeader() {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.item_header_fxs, null, false);

            userNameView = (TextView) headerView.findViewById(R.id.tv_user_name);
            contactTellView = (TextView) headerView.findViewById(R.id.tv_contact_tell);

            // Reads the name saved under screenName in the login preferences only once, when the
            // header is first built, so a later change is not shown by this holder.
            com.blankj.utilcode.utils.SPUtils sharedPrefs = new com.blankj.utilcode.utils.SPUtils(context, "login");
            String screenName=sharedPrefs.getString("screenName");
            userNameView.setText(screenName+ ", 您好");

            dividerView = new View(context);
            dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil2.dp2px(context, 3.0F)));
            dividerView.setBackgroundResource(R.color.gary_ef);
            // The 3dp divider is added to the adapter before the header view.
            adapter.addHeaderView(dividerView);
            adapter.addHeaderView(headerView);
        }
    }

    // 初始化FootView
    private void initFooter() {
        // Built once. bindGuest later sets its click listener, which opens the detail page.
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.item_footer_find_more, null, false);
            adapter.addFooterView(footerView);
        }
    }
}
