/*
 * Hosts the "my products" page and picks which child product fragment fills its container. On lazy
 * load it reads login state and the VIP token, resets every activation bean and flag, then either
 * shows the not-logged-in page or posts for the user's activations. handleActivations turns that
 * list into per-product flags and beans, and showProductFragment picks one child by a fixed
 * priority, passes it its bean and shows it through showFragment. The fragments list records every
 * child added so far, so each switch hides the others and onInvisible can pause their banners.
 * Only the short-line case shows the coupon label and may pop a coupon dialog.
 */
package cn.galsaren.app.model.product.activation;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.bean.galsaren.ActivActionBean;
import cn.galsaren.app.bean.product.CustomProductedBean;
import cn.galsaren.app.bean.product.DuanActivationBean;
import cn.galsaren.app.bean.product.NiuActivationBean;
import cn.galsaren.app.bean.product.NiuRenClassroomBean;
import cn.galsaren.app.bean.product.TimeBean;
import cn.galsaren.app.bean.product.ZhangActivationBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.Logger;
import cn.galsaren.app.util.SessionUtils;
import com.baidu.mobstat.StatService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VipProductFragment extends LazyFragment {
    /**
     * Children are obtained through each class's getInstance, so the same object comes back across
     * loads and the fragments list stays free of duplicates.
     */
    private NotLoginProductFragment defaultFragment;
    private BoughtProductFragment duanFragment;
    private NiurenHoldingFragment zhangFragment;
    private NiuGuClassroomFragment niuguClassroomFragment;
    private String accessTokenVip;
    private boolean isLogin;
    //是否激活了短线产品
    private boolean hasDuan;
    //是否激活股海擒牛
    private boolean hasNiu;
    //是否开通了牛股课堂
    private boolean hasClassroom;
    //是否激活牛人掌股
    private boolean hasZhang;
    //是否是定制业务数据
    private boolean hasCustom;
    /**
     * Replaced with fresh beans on every onLazyLoad, which resets the keep-the-first checks in
     * handleActivations for each load.
     */
    private DuanActivationBean duanActivation;
    private NiuActivationBean niuActivation;
    private ZhangActivationBean zhangActivation;
    private NiuRenClassroomBean niuRenClassroom;
    private AllDueProductFragment defaultProduct;
    private CustomProductedBean customProduct;
    private com.blankj.utilcode.utils.SPUtils loginPrefs;
    private TextView youHuiTextView;
    private Dialog youHuiDialog;
    private AnalystProductFragment customFragment;

    /**
     * Every child ever added to the container; showFragment hides all but the target, and
     * onInvisible walks it to pause banners.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Each flag starts true so the first time its child is chosen no explicit reload is made, and
     * the child's own lazy load fetches data. After that it is false, so later selections force a
     * reload with the new activation data.
     */
    private boolean zhangInitialized = true;//标记牛人掌股是否初始化
    private boolean classroomInitialized = true;//标记牛人课堂是否初始化
    private boolean duanInitialized = true;//标记短线产品是否初始化
    private boolean customInitialized = true;//标记投顾信息是否初始化

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.main_frag_fragment, null);
    }

    @Override
    protected void markInitialized() {
        super.markInitialized();
        // Looked up on the host activity's view tree, not this fragment's, so it can be null;
        // setYouHuiVisible checks for that.
        youHuiTextView = (TextView) getActivity().findViewById(R.id.tv_you_hui);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        activity = getActivity();

        //百度 用页面名称，手动统计
        StatService.onPageStart(activity, "MyProduct");

        com.blankj.utilcode.utils.SPUtils prefs = new com.blankj.utilcode.utils.SPUtils(activity, "login");
        isLogin = prefs.getBoolean("isLogin");
        accessTokenVip = prefs.getString("accessTokenVip");
        duanActivation = new DuanActivationBean();
        niuActivation = new NiuActivationBean();
        zhangActivation = new ZhangActivationBean();
        niuRenClassroom = new NiuRenClassroomBean();
        customProduct = new CustomProductedBean();
        // Flags are cleared before the request so a product dropped since the last load is no
        // longer shown.
        hasDuan = false;
        hasNiu = false;
        hasZhang = false;
        hasClassroom = false;
        hasCustom = false;
        loadProductPage();
    }

    @Override
    protected void onReload() {
    }

    /**
     * 重置参数
     */
    private void loadProductPage() {
        loadTimeData();//请求系统时间
        if (!isLogin) {
            defaultFragment = NotLoginProductFragment.getInstance();
            // The contains check keeps the same shared instance from being recorded twice across
            // reloads.
            if (!fragments.contains(defaultFragment)) {
                fragments.add(defaultFragment);
            }
            showFragment(defaultFragment);
        } else {
            loadVipInfo();

        }
    }

    private void loadTimeData() {
        OkGo.post(ApiUrls.systimeUrl)
                .execute(new LazyCallback<TimeBean.DataBean>(TimeBean.DataBean.class) {
                    @Override
                    protected void onSuccess(TimeBean.DataBean in) {
                        //返回结果未使用
                    }
                });
    }

    /**
     * 加载激活信息
     */
    private void loadVipInfo() {
        requestActivations();
    }

    /**
     * 请求用户的激活数据，根据结果展示不同的fragment
     */
    private void requestActivations() {
        OkGo.post(ApiUrls.userActivationUrl).params("accessToken", accessTokenVip).execute(new StringCallback() {
            @Override
            public void onSuccess(String in, Call call, Response response) {
                // The raw response goes to the session helper before parsing, so an expired-token
                // reply is handled there as well as being parsed.
                SessionUtils.handleTokenExpired(activity, in);
                onPageVisible(in);

            }
        });
    }

    /**
     * 解析激活数据
     */
    private void onPageVisible(String s) {
        ActivActionBean ac = JsonParser.parse(s, ActivActionBean.class);
        ActivActionBean.DataBean data = ac.getData();
        // A response without data changes nothing, so whatever child was shown before stays
        // visible.
        if (data != null) {
            handleActivations(data.getActivations());
        }

    }

    /**
     * 根据激活数据设置各产品的参数
     */
    private void handleActivations(List<ActivActionBean.DataBean.ActivationsBean> activationsBean) {

        // A single entry with flag 0 means nothing is active: all flags stay false and the default
        // expired-products page is chosen.
        if (activationsBean.size() == 1 && activationsBean.get(0).getActiveFlag() == 0) {
            hasDuan = false;
            hasNiu = false;
            hasZhang = false;
            hasClassroom = false;
            hasCustom = false;
        } else {
            for (int i = 0; i < activationsBean.size(); i++) {
                ActivActionBean.DataBean.ActivationsBean bean = activationsBean.get(i);
                // The literal's contains() matches when the group name equals the label or is a
                // part of it. Each continue skips a repeat and the scan goes on.
                if ("短线掘金".contains(bean.getGroupName()) && bean.getActiveFlag() == 1) {
                    // Relies on the fresh bean from onLazyLoad not yet reporting 1, so only the
                    // first qualifying entry of the list fills it.
                    if (duanActivation.getActiveFlag() == 1) {
                        //已经激活短线，股海擒牛与短线产品处于互斥状态
                        continue;
                    }
                    hasDuan = true;
                    duanActivation.setActiveFlag(bean.getActiveFlag());
                    duanActivation.setProductId(bean.getProductId());
                    duanActivation.setGroupName(bean.getGroupName());
                    duanActivation.setStartDate(bean.getStartDate());

                } else if ("股海擒牛".contains(bean.getGroupName()) && bean.getActiveFlag() == 1) {
                    if (duanActivation.getActiveFlag() == 1) {

                        //已经激活短线，股海擒牛与短线产品处于互斥状态
                        continue;
                    }
                    hasNiu = true;
                    // This branch also fills duanActivation. Whichever of the two groups comes
                    // first wins, and a later entry of either group is skipped.
                    duanActivation.setActiveFlag(bean.getActiveFlag());
                    duanActivation.setProductId(bean.getProductId());
                    duanActivation.setGroupName(bean.getGroupName());
                    duanActivation.setStartDate(bean.getStartDate());

                } else if ("牛人掌股".contains(bean.getGroupName()) && bean.getActiveFlag() == 1) {
                    // Later matching entries are skipped, so with two entries for this group the
                    // first one's productId and name are kept.
                    if (zhangActivation.getActiveFlag() == 1) {
                        //当有多个含有产品组名的数据时，只取其中的一个数据（第一个）。
                        continue;

                    }
                    zhangActivation.setProductId(bean.getProductId());
                    zhangActivation.setGroupName(bean.getGroupName());
                    zhangActivation.setActiveFlag(bean.getActiveFlag());
                    zhangActivation.setProductName(bean.getProductName());
                    hasZhang = true;

                } else if ("牛股课堂".contains(bean.getGroupName()) && bean.getActiveFlag() == 1) {
                    if (niuRenClassroom.getActiveFlag() == 1) {

                        //当有多个含有产品组名的数据时，只取其中的一个数据（第一个）。
                        continue;

                    }
                    niuRenClassroom.setActiveFlag(bean.getActiveFlag());
                    niuRenClassroom.setProductId(bean.getProductId());
                    niuRenClassroom.setGroupName(bean.getGroupName());
                    niuRenClassroom.setProductName(bean.getProductName());
                    hasClassroom = true;

                } else if ("投顾业务".contains(bean.getGroupName()) && bean.getActiveFlag() == 1) {
                    if (customProduct.getActiveFlag() == 1) {

                        //当有多个含有产品组名的数据时，只取其中的一个数据（第一个）。
                        continue;

                    }

                    hasCustom = true;
                    customProduct.setActiveFlag(bean.getActiveFlag());
                    customProduct.setProductId(bean.getProductId());
                    customProduct.setGroupName(bean.getGroupName());
                    customProduct.setProductName(bean.getProductName());
                }
            }
        }
        // Runs after every branch, including the all-inactive case, so a child is always chosen
        // once activations arrive.
        showProductFragment();
    }


    private void showProductFragment() {
        // Priority when several flags are set: custom advisory, then holdings, then classroom,
        // then the niu product, then short-line. Example: hasZhang and hasClassroom both true
        // shows only the holdings child.
        if (!hasNiu && !hasDuan && !hasZhang && !hasClassroom && !hasCustom) {
            setYouHuiVisible(false);
            defaultProduct = AllDueProductFragment.getInstance();
            if (!fragments.contains(defaultProduct)) {
                fragments.add(defaultProduct);
            }
            showFragment(defaultProduct);
        } else if (hasCustom) {
            setYouHuiVisible(false);
            customFragment = AnalystProductFragment.getInstance();
            // Product info is pushed before any reload so the reload uses this load's activation
            // rather than the previous one.
            customFragment.setProductInfo(customProduct);
            if (!customInitialized) {
                // On the first selection customInitialized is still true and this is skipped; from
                // the second selection on, the child refetches its data.
                customFragment.loadLoginInfo();
            }
            customInitialized = false;
            if (!fragments.contains(customFragment)) {
                fragments.add(customFragment);
            }
            showFragment(customFragment);
        } else if (hasZhang) {
            setYouHuiVisible(false);
            zhangFragment = NiurenHoldingFragment.getInstance();
            zhangFragment.applyActivation(zhangActivation);
            if (!zhangInitialized) {
                zhangFragment.reloadData();
            }
            zhangInitialized = false;
            if (!fragments.contains(zhangFragment)) {
                fragments.add(zhangFragment);
            }
            showFragment(zhangFragment);


        } else if (hasClassroom) {
            setYouHuiVisible(false);
            niuguClassroomFragment = NiuGuClassroomFragment.getInstance();
            // setClassroomInfo must come before reloadData because the classroom fragment builds
            // its request URL from the productId set here.
            niuguClassroomFragment.setClassroomInfo(niuRenClassroom);
            if (!classroomInitialized) {
                niuguClassroomFragment.reloadData();
            }
            classroomInitialized = false;
            if (!fragments.contains(niuguClassroomFragment)) {
                fragments.add(niuguClassroomFragment);
            }
            showFragment(niuguClassroomFragment);


        } else if (hasNiu) {
            setYouHuiVisible(false);
            // The niu and short-line cases share one child and the same duanActivation bean; they
            // differ only in the coupon label and dialog.
            duanFragment = BoughtProductFragment.getInstance();
            duanFragment.bindActivation(duanActivation);
            if(!duanInitialized){
                duanFragment.refresh();
            }
            duanInitialized = false;
            if (!fragments.contains(duanFragment)) {
                fragments.add(duanFragment);
            }
            showFragment(duanFragment);


        } else if (hasDuan) {
            // Short-line is the only case that shows the coupon label and may raise the coupon
            // dialog.
            setYouHuiVisible(true);
            duanFragment = BoughtProductFragment.getInstance();
            duanFragment.bindActivation(duanActivation);
            checkYouHuiDialog();
            if(!duanInitialized){
                duanFragment.refresh();
            }
            duanInitialized = false;
            if (!fragments.contains(duanFragment)) {
                fragments.add(duanFragment);
            }
            showFragment(duanFragment);
        }

    }

    /**
     * 为true时显示优惠券文本
     */
    private void setYouHuiVisible(boolean isVisible) {
        if (youHuiTextView != null) {
            if (isVisible) {
                youHuiTextView.setVisibility(View.VISIBLE);
            } else {
                youHuiTextView.setVisibility(View.GONE);
            }
        }
    }

    /***
     * 加载显示fragment
     */
    private void showFragment(LazyFragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                // Compares by reference, so every other recorded child that is still visible is
                // hidden within the same transaction.
                if (fragments.get(i) != fragment) {
                    if (!fragments.get(i).isHidden()) {
                        ft.hide(fragments.get(i));
                    }
                }
            }
        }
        if (!fragment.isAdded()) {
            // A child is added only once; later calls just show it again, keeping its views and
            // state.
            ft.add(R.id.fl_fragment_container, fragment);
        }
        if (fragment.isHidden()) {
            ft.show(fragment);
        }
        // Allowing state loss lets this commit run from a network callback even after the activity
        // has saved its state, where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        //百度统计
        StatService.onPageEnd(activity, "MyProduct");

        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                // Matches by reference against the fields; the classroom child pauses its carousel
                // and the others get their own banner calls.
                if (f == niuguClassroomFragment) {
                    niuguClassroomFragment.pauseBanner();
                } else if (f == zhangFragment) {
                    zhangFragment.startBannerPlay();
                } else if (f == duanFragment) {
                    duanFragment.stopBannerPublic();
                }
            }

        }
        Logger.logInfo("fragment_test_product_invisible");
    }

    /**
     * 满足条件时弹出优惠券Dialog
     */
    private void checkYouHuiDialog() {
        loginPrefs = new com.blankj.utilcode.utils.SPUtils(activity, "login");
        String phone = loginPrefs.getString("loginAccount");
        // The start date is compared with the current time in seconds, so it is treated as epoch
        // seconds.
        int startDate = duanActivation.getStartDate();
        long nowSystemTime = System.currentTimeMillis()/1000;
        // Three days is 259200 seconds. Example: a product started 300000 seconds ago gives 300000
        // > 259200, so the per-account flag is set. Once stored, it stays true on later loads.
        if((nowSystemTime - startDate) > (3 * 24 * 60 * 60)){
            loginPrefs.putBoolean(phone,true);
        }
        boolean sz = loginPrefs.getBoolean(phone,false);
        // Separate key built from the same account: it is set only when the user opens the coupon,
        // which stops the dialog for good.
        boolean isFirst = loginPrefs.getBoolean(phone+"isClickYouHuiQuanDialog",false);
        if(sz && !isFirst){
            showYouHuiDialog();
        }

    }

    /**
     * 展示优惠券dialog
     */
    private void showYouHuiDialog() {
        //布局动态初始化
        LinearLayout vp = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_you_hui_quan, new LinearLayout(activity),false);
        youHuiDialog = new Dialog(getActivity(), R.style.MyDialog);
        // The dialog is shown before its window receives the content view; the window null check
        // avoids a crash if none is available.
        youHuiDialog.show();
        if (youHuiDialog.getWindow() != null) {
            youHuiDialog.getWindow().setContentView(vp);
        }
        RelativeLayout youHuiQuanLayout = (RelativeLayout) vp.findViewById(R.id.rl_dialog_root);
        youHuiQuanLayout.setOnClickListener(v -> onYouHuiQuanClick(v));

        ImageView imageView = (ImageView) vp.findViewById(R.id.iv_you_hui_quan_close);
        imageView.setOnClickListener(v -> dismissDialog(v));

    }


    /**
     * 点击查看
     */
    private void onYouHuiQuanClick(View v) {
        String phone = loginPrefs.getString("loginAccount");
        // Marks this account so checkYouHuiDialog never shows the dialog again; loginPrefs is
        // already set because checkYouHuiDialog runs before any dialog exists.
        loginPrefs.putBoolean(phone+"isClickYouHuiQuanDialog",true);
        String accessToken = loginPrefs.getString("accessTokenVip");
        // The VIP token is read again from preferences and appended as a query parameter to the
        // coupon page URL.
        String url = ApiUrls.yhjAppUrl + "?accessToken=" + accessToken;
        WebViewActivity.start(activity, "我的专属优惠券", url, true);
        youHuiDialog.dismiss();
    }

    private void dismissDialog(View v) {
        // Closing without opening the coupon sets no flag, so the dialog appears again on the next
        // short-line load once the three-day condition holds.
        youHuiDialog.dismiss();
    }
}
