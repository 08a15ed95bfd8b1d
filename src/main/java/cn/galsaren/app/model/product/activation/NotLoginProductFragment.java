/*
 * Shows two product cards, each with a title, cover image, price and period, to a user who is not
 * signed in, and opens a product's details when its card is tapped. On lazy load or reload,
 * loadCategories fetches the product list. For each entry whose group name is empty, it records
 * the id, sets a card title from the latest recommendation and calls loadDetails. Each detail
 * response then fills in the price, period and image, and stores the detail bean that onClick
 * needs later. Tapping a card before its detail has arrived only logs the statistics event.
 * getInstance returns one shared instance, and onDestroy clears it.
 */
package cn.galsaren.app.model.product.activation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.info.ProdcctCategoryBean;
import cn.galsaren.app.bean.info.ProductDetailsBean;
import cn.galsaren.app.util.ProductNavigator;
import cn.galsaren.app.util.TimeUtils;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;

import java.util.List;

/***
 * 未登录产品详情
 *
 */
public class NotLoginProductFragment extends LazyFragment implements View.OnClickListener {

    private LinearLayout duanLayout;
    private LinearLayout niuLayout;
    TextView duanTitle;
    TextView niuTitle;
    ImageView duanImage;
    ImageView niuImage;
    TextView duanPrice;
    TextView duanPeriod;
    TextView niuPrice;
    TextView niuPeriod;
    /**
     * Ids of the card products taken from the category list; each one is passed to loadDetails.
     */
    int duanProductId;
    int niuProductId;
    /**
     * Detail beans stored by loadDetails; onClick reads the id and group name from them and does
     * nothing while they are still null.
     */
    ProductDetailsBean.DataBean duanDetail;
    ProductDetailsBean.DataBean niuDetail;

    private LinearLayout duanAdviceLayout;
    private LinearLayout niuAdviceLayout;

    /**
     * Shared instance returned by getInstance; reset to null in onDestroy.
     */
    private static NotLoginProductFragment instance = null;

    private View rootView;

    /**
     * Creates the instance lazily under a class lock and checks null again inside it; after
     * onDestroy clears the field, the next call builds a new fragment.
     */
    public static NotLoginProductFragment getInstance() {
        if (instance == null) {
            synchronized (NotLoginProductFragment.class) {
                if (instance == null) {
                    instance = new NotLoginProductFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Views are looked up before listeners are attached, because bindClicks uses the layouts that
     * findViews found.
     */
    @Override
    protected void markInitialized() {
        super.markInitialized();
        findViews();
        bindClicks();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadAll();
    }

    /**
     * A reload repeats the full fetch chain, starting again with the category list.
     */
    @Override
    protected void onReload() {
        loadAll();
    }

    @Override
    protected View createContentView() {
        // Inflated without a parent; rootView is kept so that findViews can look up children in
        // it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.galsaren_not_login_product, null);
        return rootView;
    }

    private void bindClicks() {
        duanLayout.setOnClickListener(this);
        niuLayout.setOnClickListener(this);
    }

    private void findViews() {
        duanLayout = (LinearLayout) rootView.findViewById(R.id.in_duan_unlogin);
        niuLayout = (LinearLayout) rootView.findViewById(R.id.in_niu_unlogin);
        duanTitle = (TextView) rootView.findViewById(R.id.duan_jin_mouth);
        niuTitle = (TextView) rootView.findViewById(R.id.hai_niu_mouth);

        duanImage = (ImageView) rootView.findViewById(R.id.iv_duan_xian_img);
        niuImage = (ImageView) rootView.findViewById(R.id.iv_hai_gu_img);
        duanPrice = (TextView) rootView.findViewById(R.id.duan_jin_price);
        duanPeriod = (TextView) rootView.findViewById(R.id.duan_jin_period);
        niuPrice = (TextView) rootView.findViewById(R.id.hai_niu_price);
        niuPeriod = (TextView) rootView.findViewById(R.id.hai_niu_period);

        niuAdviceLayout = (LinearLayout) rootView.findViewById(R.id.ll_guhai_jianyi);

        // The niu advice section starts hidden, and nothing in this class shows it again.
        niuAdviceLayout.setVisibility(View.GONE);

        duanAdviceLayout = (LinearLayout) rootView.findViewById(R.id.ll_duanxian_jianyi);


    }

    /**
     * Single entry point for a full load; the detail requests are sent from inside the category
     * response.
     */
    private void loadAll() {
        loadCategories();
    }

    private void loadCategories() {
        OkGo.get(ApiUrls.productsUrl)
                .execute(new LazyCallback<ProdcctCategoryBean.DataBean>(ProdcctCategoryBean.DataBean.class) {
                    @Override
                    protected void onSuccess(ProdcctCategoryBean.DataBean data) {
                        // The list is scanned in order, so when several entries match, the id and
                        // title from the last match are what remain.
                        List<ProdcctCategoryBean.DataBean.ProductsBean> productsBeans = data.getProducts();
                        // A null or empty list leaves both cards untouched.
                        if (productsBeans != null && productsBeans.size() > 0) {
                            for (int i = 0; i < productsBeans.size(); i++) {

                                if ("".equals(productsBeans.get(i).getGroupName())) {
                                    //对应产品的id
                                    duanProductId = productsBeans.get(i).getProductId();
                                    loadDetails(duanProductId);

                                    // The title is set only when a latest recommendation exists;
                                    // TimeUtils.formatTimeString formats it for display.
                                    if (productsBeans.get(i).getLatestRecommend() != null) {
                                        duanTitle.setText(TimeUtils.formatTimeString(productsBeans.get(i).getLatestRecommend()));
                                    }

                                }
                                if ("".equals(productsBeans.get(i).getGroupName())) {

                                    niuProductId = productsBeans.get(i).getProductId();
                                    loadDetails(niuProductId);

                                    if (productsBeans.get(i).getLatestRecommend() != null) {
                                        niuTitle.setText(TimeUtils.formatTimeString(productsBeans.get(i).getLatestRecommend()));
                                    }
                                }
                            }
                        }
                    }
                });
    }

    final void loadDetails(int productId) {
        // The detail URL is productsUrl with the id appended; the response reaches onSuccess as a
        // ProductDetailsBean.DataBean.
        OkGo.get(ApiUrls.productsUrl + "" + productId).execute(new LazyCallback<ProductDetailsBean.DataBean>(ProductDetailsBean.DataBean.class) {
            @Override
            protected void onSuccess(ProductDetailsBean.DataBean data) {
                // The card to fill is chosen by the returned detail's group name; the price is
                // divided by 100 before it is shown, and the duration is shown as it is.
                if(TextUtils.equals("",data.getGroupName())){
                    duanPrice.setText(data.getPrice() / 100 + "");

                    duanPeriod.setText(data.getDuration() + "");

                    /**
                     * 短线掘金的实体对象
                     */
                    duanDetail = data;


                    // The image loads through the application context, with a placeholder while
                    // loading, full disk caching and a one-second cross-fade.
                    Glide.with(MyApplication.appContext)
                            .load(data.getCoverImageUrl())
                            .placeholder(R.mipmap.placeholder_video_327_182)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade(1000)
                            .into(duanImage);
                }

                if (TextUtils.equals("", data.getGroupName())) {
                    niuPrice.setText(data.getPrice() / 100 + "");

                    niuPeriod.setText(data.getDuration() + "");

                    // Kept so that a tap on this card can open the product.
                    niuDetail = data;
                    Glide.with(MyApplication.appContext)
                            .load(data.getCoverImageUrl())
                            .placeholder(R.mipmap.placeholder_video_327_182)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade(1000)
                            .into(niuImage);
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The statistics event is logged on every tap, but navigation happens only after the
            // detail has arrived.
            case R.id.in_duan_unlogin:
                StatService.onEvent(activity, "ProductpageDxjj2.1", "pass",1);
                // 短线掘金 需要传 groupName
                if (duanDetail != null)
                    ProductNavigator.openUnLoginProduct(activity,duanDetail.getProductId(),duanDetail.getGroupName());
                break;
            case R.id.in_niu_unlogin:
                StatService.onEvent(activity, "ProductpageGhqn2.1", "pass",1);
                if (niuDetail != null)
                    ProductNavigator.openUnLoginProduct(activity,niuDetail.getProductId(),niuDetail.getGroupName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance so that getInstance returns a new fragment afterwards.
        instance = null;
    }
}
