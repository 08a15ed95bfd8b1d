/*
 * Builds the home screen's product section from a list of product summaries and, for a logged-in
 * user, from the activations fetched from the server. onResult turns the summaries into five fixed
 * ProductControlBean slots, one per group name, and then calls loadData. loadData either shows the
 * logged-out layout or requests activations, and that callback marks slots active before calling
 * showHolders. showHolders picks which child cards to add to the container from the highest active
 * slot. cachedControls keeps the activeFlag values of the last built layout, so a response with
 * the same flags only rebinds the existing cards.
 */
package cn.galsaren.app.model.main.viewholder.advisory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BasePager;
import cn.galsaren.app.base.JsonCallback;
import cn.galsaren.app.bean.galsaren.HomeGalsarenBean;
import cn.galsaren.app.bean.galsaren.ProductControlBean;
import cn.galsaren.app.bean.product.GalsarenActivationBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.util.TimeUtils;

import com.blankj.utilcode.utils.SPUtils;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Child card holders are kept as fields so bindActiveHolders can push fresh data into them without
 * rebuilding views; each stays null until its show method first runs.
 */
public class ProductListHolder extends BasePager {
    private View rootView;
    private StockRecommendHolder recommendHolder;
    private StockRecommendViewHolder shortTermHolder;
    private NiuRenProductViewHolder stockBullHolder;
    private ClassroomBuyViewHolder stockCourseHolder;
    private AnalystViewHolder advisoryHolder;
    private ArrayList<HomeGalsarenBean.DataBean.ProductsBean> products;
    /**
     * Five slots in fixed order; index 0 to 4 follow the group names assigned in onResult, and
     * every show, bind and compare step relies on these indices.
     */
    private ArrayList<ProductControlBean> productControls;
    /**
     * Snapshot of the slots behind the cards currently on screen, read only for activeFlag by
     * hasChanged.
     */
    private ArrayList<ProductControlBean> cachedControls;
    private SPUtils preferences;
    private LinearLayout productContainer;
    /**
     * True when any activation in the last response has activeFlag 1; when false, the first three
     * slots are turned into inactive offers.
     */
    private boolean hasActivation;
    private String accessToken;
    /**
     * Per-activation value, reset on each loop pass and copied into displayFlag for the first two
     * groups only.
     */
    private boolean hasActiveFlag;

    public ProductListHolder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_product_home_container, null);
        productContainer = (LinearLayout) rootView.findViewById(R.id.total_product_container);
        // The "login" preference file supplies the login flag and the access token, and receives
        // the isShowYouHui flag written by showHolders.
        preferences = new SPUtils(this.context, "login");
        return rootView;
    }

    @Override
    public <T> void onResult(T t) {
        super.onResult(t);
        // A null result leaves the previous slots and layout untouched.
        if (t != null) {
            // Unchecked cast: the caller must pass an ArrayList of ProductsBean, or a
            // ClassCastException follows when an element is read.
            products = (ArrayList<HomeGalsarenBean.DataBean.ProductsBean>) t;
            // The list is cleared rather than replaced, but the beans added below are new, so
            // cachedControls, which holds references to the previous beans, still keeps the
            // previous flags for comparison.
            if (productControls == null) {
                productControls = new ArrayList<>();
            } else {
                productControls.clear();
            }
            // Created once with five placeholders whose activeFlag is -1, so hasChanged always has
            // five entries to compare on the first response.
            if (cachedControls == null) {
                cachedControls = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    ProductControlBean initControl = new ProductControlBean();
                    initControl.activeFlag = -1;
                    cachedControls.add(initControl);
                }
            }
            // Each slot starts with activeFlag -1, meaning no activation seen yet; the group name
            // set here is what later switches match on.
            for (int i = 0; i < 5; i++) {
                ProductControlBean control = new ProductControlBean();
                control.activeFlag = -1;
                switch (i) {
                    case 0:
                        control.groupName = "短线掘金";
                        break;
                    case 1:
                        control.groupName = "股海擒牛";
                        break;
                    case 2:
                        control.groupName = "牛股课堂";
                        break;
                    case 3:
                        control.groupName = "牛人掌股";
                        break;
                    case 4:
                        control.groupName = "投顾业务";
                        break;
                }
                productControls.add(control);
            }
            // Summaries are matched to slots by group name. An unknown name is ignored, a null one
            // throws NullPointerException from the string switch, and a later summary with the
            // same name overwrites an earlier one.
            for (int i = 0; i < products.size(); i++) {
                HomeGalsarenBean.DataBean.ProductsBean product = products.get(i);
                switch (product.getGroupName()) {
                    case "短线掘金":
                        ProductControlBean mDefaultshortTerm = productControls.get(0);
                        mDefaultshortTerm.productId = Integer.parseInt(product.getProductId());
                        // The price string is parsed as an integer and divided by 100 with integer
                        // division, so "9900" gives "99" and "150" gives "1". A non-numeric id or
                        // price throws NumberFormatException out of onResult.
                        mDefaultshortTerm.productPrice = Integer.parseInt(product.getPrice()) / 100 + "";
                        mDefaultshortTerm.productPeriod = product.getDuration() + "天";
                        // Only the first two groups get a formatted last-recommend time; the other
                        // three set displayFlag true instead.
                        mDefaultshortTerm.lastRecommendAt = TimeUtils.formatDateTime(product.getLatestRecommend());
                        mDefaultshortTerm.productImg = product.getCoverImageUrl();
                        break;
                    case "股海擒牛":
                        ProductControlBean mDefaultStockCowboy = productControls.get(1);
                        mDefaultStockCowboy.productId = Integer.parseInt(product.getProductId());
                        mDefaultStockCowboy.productPrice = Integer.parseInt(product.getPrice()) / 100 + "";
                        mDefaultStockCowboy.productPeriod = product.getDuration() + "天";
                        mDefaultStockCowboy.lastRecommendAt = TimeUtils.formatDateTime(product.getLatestRecommend());
                        mDefaultStockCowboy.productImg = product.getCoverImageUrl();
                        break;
                    case "牛股课堂":
                        ProductControlBean mDefaultstockCourse = productControls.get(2);
                        mDefaultstockCourse.productId = Integer.parseInt(product.getProductId());
                        mDefaultstockCourse.productPrice = Integer.parseInt(product.getPrice()) / 100 + "";
                        mDefaultstockCourse.productPeriod = product.getDuration() + "天";
                        mDefaultstockCourse.displayFlag = true;
                        mDefaultstockCourse.productImg = product.getCoverImageUrl();
                        break;
                    case "牛人掌股":
                        ProductControlBean mDefaultstockBull = productControls.get(3);
                        mDefaultstockBull.productId = Integer.parseInt(product.getProductId());
                        mDefaultstockBull.productPrice = Integer.parseInt(product.getPrice()) / 100 + "";
                        mDefaultstockBull.productPeriod = product.getDuration() + "天";
                        mDefaultstockBull.displayFlag = true;
                        mDefaultstockBull.productImg = product.getCoverImageUrl();
                        break;
                    case "投顾业务":
                        ProductControlBean mDefaultadvisory = productControls.get(4);
                        mDefaultadvisory.productId = Integer.parseInt(product.getProductId());
                        mDefaultadvisory.productPrice = Integer.parseInt(product.getPrice()) / 100 + "";
                        mDefaultadvisory.productPeriod = product.getDuration() + "天";
                        mDefaultadvisory.displayFlag = true;
                        mDefaultadvisory.productImg = product.getCoverImageUrl();
                        break;
                }
            }
            // Reached only after all five slots exist, which the activation callback needs because
            // it indexes productControls directly.
            loadData();
        }
    }

    private void loadActivations() {

        // Only onSuccess is overridden here, so this method reacts to nothing but successful
        // responses.
        OkGo.get(ApiUrls.userActivationUrl)
                .headers("accessToken", accessToken)
                .execute(new JsonCallback<GalsarenActivationBean.DataBean>(GalsarenActivationBean.DataBean.class) {
                    @Override
                    public void onSuccess(GalsarenActivationBean.DataBean dataBean, Call call, Response response) {
                        // A null body or an empty activation list is handled like a logged-out
                        // user: showHolders(null) selects the default pair of cards.
                        if (dataBean != null && dataBean.getActivations() != null && dataBean.getActivations().size() != 0) {
                            List<GalsarenActivationBean.DataBean.ActivationsBean> activations = dataBean.getActivations();
                            int length = activations.size();
                            hasActivation = false;
                            for (int i = 0; i < length; i++) {
                                hasActiveFlag = false;
                                GalsarenActivationBean.DataBean.ActivationsBean activation = activations.get(i);
                                if (activation.getActiveFlag() == 1) {
                                    hasActivation = true;
                                    hasActiveFlag = true;
                                }
                                // trim() lets names with surrounding spaces match a slot;
                                // activations for any other group are skipped.
                                switch (activation.getGroupName().trim()) {
                                    case "短线掘金":
                                        ProductControlBean shortTerm = productControls.get(0);
                                        // A slot that already holds an active activation keeps it,
                                        // while an inactive one can be replaced. With flags 0 then
                                        // 1 for the same group the slot ends as 1, and with 1 then
                                        // 0 it stays 1.
                                        if (shortTerm.activeFlag != 1) {
                                            shortTerm.productName = activation.getProductName();
                                            shortTerm.activationsId = activation.getProductId();
                                            shortTerm.activeFlag = activation.getActiveFlag();
                                            shortTerm.token = accessToken;
                                            // For the first two groups, visibility follows whether
                                            // this activation is active; the other three groups
                                            // always set it true.
                                            shortTerm.displayFlag = hasActiveFlag;
                                        }
                                        break;
                                    case "股海擒牛":
                                        ProductControlBean stockCowboy = productControls.get(1);
                                        if (stockCowboy.activeFlag != 1) {
                                            stockCowboy.productName = activation.getProductName();
                                            stockCowboy.activationsId = activation.getProductId();
                                            stockCowboy.activeFlag = activation.getActiveFlag();
                                            stockCowboy.token = accessToken;
                                            stockCowboy.displayFlag = hasActiveFlag;
                                        }
                                        break;
                                    case "牛股课堂":
                                        ProductControlBean stockCourse = productControls.get(2);
                                        if (stockCourse.activeFlag != 1) {
                                            stockCourse.title = activation.getProductName();
                                            stockCourse.productName = activation.getProductName();
                                            stockCourse.activationsId = activation.getProductId();
                                            stockCourse.activeFlag = activation.getActiveFlag();
                                            stockCourse.token = accessToken;
                                            stockCourse.displayFlag = true;
                                        }
                                        break;
                                    case "牛人掌股":
                                        ProductControlBean stockBull = productControls.get(3);
                                        if (stockBull.activeFlag != 1) {
                                            stockBull.title = activation.getProductName();
                                            stockBull.productName = activation.getProductName();
                                            stockBull.activationsId = activation.getProductId();
                                            stockBull.activeFlag = activation.getActiveFlag();
                                            stockBull.token = accessToken;
                                            stockBull.displayFlag = true;
                                        }
                                        break;
                                    case "投顾业务":
                                        ProductControlBean advisory = productControls.get(4);
                                        if (advisory.activeFlag != 1) {
                                            advisory.title = activation.getProductName();
                                            advisory.productName = activation.getProductName();
                                            advisory.activationsId = activation.getProductId();
                                            advisory.activeFlag = activation.getActiveFlag();
                                            advisory.token = accessToken;
                                            advisory.displayFlag = true;
                                        }
                                        break;
                                }
                            }
                            // No activation was active. The first three slots become visible
                            // offers with activeFlag 0, and since no slot has flag 1, showHolders
                            // falls through to its three-card branch.
                            if (!hasActivation) {
                                for (int i = 0; i < 3; i++) {
                                    productControls.get(i).displayFlag = true;
                                    productControls.get(i).activeFlag = 0;
                                }
                            }
                            showHolders(productControls);
                        } else {
                            showHolders(null);
                        }
                    }
                });
    }

    /**
     * Public entry point. It requires onResult to have filled productControls first, because the
     * activation callback and the show methods index that list.
     */
    public void loadData() {
        if (!isLoggedIn()) {
            showHolders(null);
        } else {
            // The token is read from the accessTokenVip key and reused both as the request header
            // and as each activated slot's token.
            accessToken = preferences.getString("accessTokenVip");
            loadActivations();
        }
    }

    // Rebuilds the holder list only when the activation state changed; otherwise rebinds the existing holders
    private void showHolders(ArrayList<ProductControlBean> productControls) {
        // hasChanged compares the cached flags with the productControls field. Equal flags mean
        // the cards on screen already match, so they are only rebound with fresh slot data.
        if (!hasChanged(productControls)) {
            bindActiveHolders(productControls);
        } else {
            // The snapshot is copied from the field list before the cards are built, even when the
            // argument is null, so the next call compares against exactly this state.
            cachedControls.clear();
            cachedControls.addAll(this.productControls);
            productContainer.removeAllViews();
            // Cleared on every rebuild and set again only in the branch where slot 0 is the
            // highest active slot.
            preferences.putBoolean("isShowYouHui", false);
            // The first slot with activeFlag 1, checked from slot 4 down to slot 0, decides the
            // layout. For example, active slots 1 and 3 give only the card for slot 3.
            if (productControls == null) {
                showShortTermHolder();
                showRecommendHolder();
            } else if (productControls.get(4).activeFlag == 1) {
                showAdvisoryHolder();
            } else if (productControls.get(3).activeFlag == 1) {
                showStockBullHolder();
            } else if (productControls.get(2).activeFlag == 1) {
                showStockCourseHolder();
            } else if (productControls.get(1).activeFlag == 1) {
                showRecommendHolder();
                showStockBullHolder();
            } else if (productControls.get(0).activeFlag == 1) {
                preferences.putBoolean("isShowYouHui", true);
                showShortTermHolder();
                showStockBullHolder();
            } else {
                showShortTermHolder();
                showRecommendHolder();
                showStockBullHolder();
            }
        }
    }

    /**
     * Rebinds only cards that already exist; a null or empty list does nothing.
     */
    private void bindActiveHolders(ArrayList<ProductControlBean> productControls) {
        if (productControls != null && productControls.size() != 0) {
            for (int i = 0; i < productControls.size(); i++) {
                ProductControlBean control = productControls.get(i);
                // Only slots that are both shown and active are rebound. The group at slot 2 has
                // no case below, so its card is never refreshed here.
                if (control.displayFlag && control.activeFlag == 1) {
                    switch (control.groupName) {
                        case "短线掘金":
                            if (shortTermHolder != null)
                                this.shortTermHolder.onResult(control);
                            break;
                        case "股海擒牛":
                            if (recommendHolder != null)
                                this.recommendHolder.onResult(control);
                            break;
                        case "牛人掌股":
                            if (stockBullHolder != null)
                                this.stockBullHolder.onResult(control);
                            break;
                        case "投顾业务":
                            if (advisoryHolder != null)
                                this.advisoryHolder.onResult(control);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns true when the argument is null while a snapshot exists, when the sizes differ, or
     * when any index has a different activeFlag. For example, a cached [-1,-1,-1,-1,-1] against
     * [1,-1,-1,-1,-1] stops at index 0 with true.
     */
    private boolean hasChanged(ArrayList<ProductControlBean> productControls) {
        boolean isChanged = false;
        // cachedControls is created in onResult, so this branch only runs if loadData is called
        // before any result. A logged-out call then returns false here and binds nothing.
        if (cachedControls == null) {
            if (productControls != null) {
                isChanged = true;
            }
        } else {
            if (productControls == null) {
                isChanged = true;
            } else if (productControls.size() == cachedControls.size()) {
                for (int i = 0; i < cachedControls.size(); i++) {
                    // The loop bound comes from the snapshot, but values are read from the
                    // productControls field rather than from the argument.
                    if (cachedControls.get(i).activeFlag != this.productControls.get(i).activeFlag) {
                        isChanged = true;
                        break;
                    }
                }
            } else {
                isChanged = true;
            }
        }
        return isChanged;
    }


    /**
     * Each show method creates a new card, appends it to the container in call order and feeds it
     * its fixed slot from the productControls field, even when showHolders received null.
     */
    private void showRecommendHolder() {
        recommendHolder = new StockRecommendHolder(context);
        productContainer.addView(recommendHolder.view);
        recommendHolder.onResult(productControls.get(1));
    }

    private void showShortTermHolder() {
        shortTermHolder = new StockRecommendViewHolder(context);
        productContainer.addView(shortTermHolder.view);
        shortTermHolder.onResult(productControls.get(0));
    }

    private void showStockBullHolder() {
        stockBullHolder = new NiuRenProductViewHolder(context);
        productContainer.addView(stockBullHolder.view);
        stockBullHolder.onResult(productControls.get(3));
    }

    private void showStockCourseHolder() {
        stockCourseHolder = new ClassroomBuyViewHolder(context);
        productContainer.addView(stockCourseHolder.view);
        stockCourseHolder.onResult(productControls.get(2));
    }

    private void showAdvisoryHolder() {
        advisoryHolder = new AnalystViewHolder(context);
        productContainer.addView(advisoryHolder.view);
        advisoryHolder.onResult(productControls.get(4));
    }

    private boolean isLoggedIn() {
        // Creates the preferences here when createView has not set them yet; a missing isLogin key
        // counts as logged out.
        if (preferences == null) {
            preferences = new SPUtils(context, "login");
        }
        return preferences.getBoolean("isLogin", false);
    }
}
