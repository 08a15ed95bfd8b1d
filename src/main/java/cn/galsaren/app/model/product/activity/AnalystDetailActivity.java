/*
 * Shows one analyst's profile above a list of that analyst's viewpoints. initPage reads the saved
 * login name and access token from the "login" preferences, and the guest and product ids from the
 * launching Intent. It then builds the list header and footer and sends two independent GET
 * requests. onDataLoaded tells the two results apart by bean type, so their arrival order does not
 * matter. The guest bean fills the header views and stores the phone number used by callTelephone,
 * and the viewpoint bean is flagged for grouping and copied into the list given to the adapter.
 */
package cn.galsaren.app.model.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.product.AnalyGustBean;
import cn.galsaren.app.bean.product.AnalysListBean;
import cn.galsaren.app.bean.product.GoToActBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.product.adapter.AnalysisListAdapter;
import cn.galsaren.app.widget.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AnalystDetailActivity extends BaseActivity {


    private String accessToken;
    private String telephone;
    private String screenName;
    private RecyclerView listView;
    private View headerView;
    private View footerView;
    private AnalysisListAdapter adapter;
    private List<AnalysListBean.DataBean.VpBean> analystList = new ArrayList<>();
    private CircleImageView guestAvatar;
    private TextView guestNameText;
    private TextView introText;
    private TextView contentText;
    private TextView userNameText;
    private TextView contactButton;
    private int productId;
    /**
     * Stays -1 when the Intent carries no bean, so the guest request then goes to guestsUrl
     * followed by "-1"; productId likewise stays 0.
     */
    private int guestId = -1;
    private TextView tagText;


    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.analys_detail_activity);
        com.blankj.utilcode.utils.SPUtils sharedPrefs = new com.blankj.utilcode.utils.SPUtils(MyApplication.appContext,"login");
        screenName = sharedPrefs.getString("screenName");
        accessToken = sharedPrefs.getString("accessTokenVip");
        // Reads the extra under the same literal key that start writes; a launch that bypasses
        // start leaves bean null and both ids at their defaults.
        GoToActBean bean = getIntent().getParcelableExtra("投顾业务");
        if (bean != null) {
            guestId = bean.getGuestId();
            productId = bean.getProductId();
        }
        // Views are built before loadData so the header fields exist when a response arrives, and
        // the token and ids read above must already be set when loadData builds its URLs.
        initViews();
        loadData();
    }

    public static void start(Context context,GoToActBean bean) {
        Intent starter = new Intent();
        starter.setClass(context,AnalystDetailActivity.class);
        starter.putExtra("投顾业务",bean);
        context.startActivity(starter);
    }

    private void initViews() {
        listView = (RecyclerView) findViewById(R.id.rc_content_list);
        initList();
        initHeaderView();
    }
    private void initList() {
        headerView = getLayoutInflater().inflate(R.layout.analy_list_header, (ViewGroup) listView.getParent(), false);
        footerView = getLayoutInflater().inflate(R.layout.analy_list_footer, (ViewGroup) listView.getParent(), false);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given analystList, which showAnalysList later refills in place rather
        // than replacing; the adapter is not attached to listView here.
        adapter = new AnalysisListAdapter(analystList);
    }

    private void initHeaderView() {
        guestAvatar = (CircleImageView) headerView.findViewById(R.id.cv_fenxishi_tag);
        guestNameText = (TextView) headerView.findViewById(R.id.tv_teacher_name);
        introText = (TextView) headerView.findViewById(R.id.tv_teacher_intro);
        contentText = (TextView) headerView.findViewById(R.id.tv_analy_content);
        userNameText = (TextView) headerView.findViewById(R.id.tv_user_name);
        contactButton = (TextView) headerView.findViewById(R.id.tv_contact_tell);
        tagText = (TextView) headerView.findViewById(R.id.tv_analy_tag);
        contactButton.setOnClickListener(AnalystDetailClickListener.create(this));
        // Requires initList to have run first, since headerView and adapter are created there.
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
    }

    void callTelephone(View v) {
        // telephone is set only in showGuestInfo, so a click before the guest response arrives
        // dials nothing.
        if (telephone != null) {
            com.blankj.utilcode.utils.PhoneUtils.dial(this, telephone);
        }
    }

    private void loadData() {
        // The viewpoint URL ends in productId and sends the access token as a header with
        // limit=20; the guest request sends neither.
        com.lzy.okgo.OkGo.<AnalysListBean.DataBean>get(ApiUrls.iaVpUrl + productId)
                .headers("accessToken", accessToken)
                .params("limit", "20")
                .execute(new RequestCallback(AnalysListBean.DataBean.class));
        com.lzy.okgo.OkGo.<AnalyGustBean.DataBean>get(ApiUrls.guestsUrl + guestId)
                .execute(new RequestCallback(AnalyGustBean.DataBean.class));
    }

    @Override
    protected void initData() {
        setTitle("我的专属分析师");
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected <T> void onDataLoaded(T data) {
        if (data instanceof AnalysListBean.DataBean) {
            AnalysListBean.DataBean bean = (AnalysListBean.DataBean) data;
            // A missing or empty viewpoint list only shows a toast and leaves the list untouched,
            // so the adapter stays unattached and nothing is drawn.
            if (bean != null && bean.getVp() != null && bean.getVp().size() > 0) {
                showAnalysList(bean);
            } else {
                com.blankj.utilcode.utils.ToastUtils.showShortToast(this, "牛客开小差了~~");
            }
        } else if (data instanceof AnalyGustBean.DataBean) {
            AnalyGustBean.DataBean bean = (AnalyGustBean.DataBean) data;
            if (bean != null) {
                showGuestInfo(bean);
            }  else {
                com.blankj.utilcode.utils.ToastUtils.showShortToast(this, "牛客开小差了~~");
            }
        }
    }

    private void showGuestInfo(AnalyGustBean.DataBean bean) {
        Glide.with(activity)
                .load(bean.getProfileImg())
                .error(R.mipmap._touxiang1)
                .crossFade(1000)
                .into(guestAvatar);
        guestNameText.setText(bean.getGuestName());
        introText.setText("证券执业编号：" + bean.getLicenseNo());
        contentText.setText(bean.getGuestSummary());
        tagText.setText(bean.getTarget());
        telephone = bean.getTelphone();
        // The greeting is set only when a login name was saved; otherwise the header keeps
        // whatever text its layout defines.
        if (screenName != null) {
            userNameText.setText(screenName + "，你好");
        }
    }

    /**
     * 展示分析师观点列表
     */
    private void showAnalysList(AnalysListBean.DataBean model) {
        List<AnalysListBean.DataBean.VpBean> vpList = model.getVp();
        // These hold a sentinel index. After the first yesterday item at index i is flagged,
        // yesterdayPosition becomes i+100, so later yesterday items fail yesterdayPosition <=
        // index and are unflagged unless they sit 100 or more places further on. Example:
        // yesterday items at 2 and 5 give index 2 flagged, then 102 <= 5 fails and index 5 is not.
        // otherPosition works the same way for isOther items.
        int yesterdayPosition = 0;
        int otherPosition = 0;
        for (int i = 0; i < vpList.size(); i++) {
            AnalysListBean.DataBean.VpBean vpBean = vpList.get(i);
            vpBean.long2Date02(vpBean.getPublicTime());
            // Only the item at index 0 is marked first; every other item is explicitly reset to
            // false.
            if (i == 0) {
                vpBean.setFirst(true);
            } else {
                vpBean.setFirst(false);
            }
            if (vpBean.isYesterday()) {
                if (yesterdayPosition <= i) {
                    yesterdayPosition = i + 100;
                    vpBean.setFirstYesterday(true);
                } else {
                    vpBean.setFirstYesterday(false);
                }
            }
            if (vpBean.isOther()) {
                if (otherPosition <= i) {
                    otherPosition = i + 100;
                    vpBean.setFirstOther(true);
                } else {
                    vpBean.setFirstOther(false);
                }
            }
        }
        // Clears earlier results so that a repeated response replaces the list rather than
        // appending to it.
        if (analystList.size() > 0) {
            analystList.clear();
        }
        analystList.addAll(vpList);
        // Attaching the adapter here, after the list is filled, is what first makes the header,
        // items and footer appear.
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onNetworkError() {

    }


}
