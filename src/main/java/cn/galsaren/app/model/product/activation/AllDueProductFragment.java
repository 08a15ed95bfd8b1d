/*
 * Fetches a product category list when the fragment is lazily loaded or reloaded, then fills up to
 * four product cards from it. requestProducts walks the returned products, stores each matching
 * product's id, group name and formatted latest-recommend time in fields, and starts one detail
 * request per match. Each detail callback writes price, duration and cover image into its card's
 * views and only then attaches a click listener, which opens the product through ProductNavigator
 * using the stored id and group name. The callbacks write into views that markInitialized looks
 * up, so those lookups must be done before any response arrives. A static instance from
 * getInstance is shared until onDestroy clears it.
 */
package cn.galsaren.app.model.product.activation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.info.ProdcctCategoryBean;
import cn.galsaren.app.bean.info.ProductDetailsBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.util.ProductNavigator;
import cn.galsaren.app.util.TimeUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;

import java.util.List;

public class AllDueProductFragment extends LazyFragment {

    /**
     * Single shared fragment created on first getInstance call; reset to null in onDestroy so a
     * later getInstance builds a new one.
     */
    private static AllDueProductFragment instance;

    /**
     * Double-checked creation: the outer null check skips the lock once an instance exists, and
     * the inner check under the class lock stops two threads from both constructing one.
     */
    public static AllDueProductFragment getInstance() {
        if (instance == null) {
            synchronized (AllDueProductFragment.class) {
                if (instance == null) {
                    instance = new AllDueProductFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Card state for duanJin, classRoom and haiGu: views looked up in markInitialized, plus a
     * product id, group name and recommend text stored by requestProducts and read later by the
     * detail callbacks and click handlers.
     */
    LinearLayout duanJinLayout;
    private LinearLayout duanJinFeeLayout;
    TextView duanJinPrice;
    TextView duanJinPeriod;
    TextView duanJinMonth;
    ImageView duanJinImage;
    String duanJinRecommend;
    int duanJinProductId;
    String duanJinGroupName;
    //课堂
    TextView classRoomMonth;
    ImageView classRoomImage;
    TextView classRoomPrice;
    TextView classRoomPeriod;
    LinearLayout classRoomLayout;
    String classRoomRecommend;
    int classRoomProductId;
    String classRoomGroupName;
    //牛人
    LinearLayout niuRenLayout;
    TextView niuRenPrice;
    TextView niuRenPeriod;
    ImageView niuRenImage;
    String zhangGuPrice;
    String zhangGuDuration;
    String zhangGuGroupName;
    //股海
    private LinearLayout haiGuTipLayout;
    TextView haiGuPrice;
    TextView haiGuPeriod;
    TextView haiGuMonth;
    ImageView haiGuImage;
    String haiGuRecommend;
    int haiGuProductId;
    String haiGuGroupName;
    //掌股
    LinearLayout zhangGuLayout;
    int zhangGuProductId;

    /**
     * Kept from createContentView so markInitialized can find the child views.
     */
    private View rootView;

    @Override
    protected View createContentView() {
        // Inflated without a parent, so no container layout params are applied; the same view is
        // returned as the fragment content.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.all_due_product, null);
        return rootView;

    }

    @Override
    protected void markInitialized() {
        super.markInitialized();
        duanJinLayout = rootView.findViewById(R.id.in_duan_unlogin);
        duanJinFeeLayout = rootView.findViewById(R.id.duan_jin_fu_fei);
        // The duanJin fee block is forced visible and the haiGu tip block hidden, whatever the
        // layout file declares.
        duanJinFeeLayout.setVisibility(View.VISIBLE);
        duanJinPrice = rootView.findViewById(R.id.duan_jin_price);
        duanJinPeriod = rootView.findViewById(R.id.duan_jin_period);
        duanJinMonth = rootView.findViewById(R.id.duan_jin_mouth);
        duanJinImage = rootView.findViewById(R.id.iv_duan_xian_img);
        classRoomMonth = rootView.findViewById(R.id.tv_class_room_mouth);
        classRoomImage = rootView.findViewById(R.id.iv_class_room_img);
        classRoomPrice = rootView.findViewById(R.id.tv_class_room_price);
        classRoomPeriod = rootView.findViewById(R.id.tv_class_room_period);
        classRoomLayout = rootView.findViewById(R.id.ic_class_room_unlogin);
        niuRenLayout = rootView.findViewById(R.id.in_niu_unlogin);
        haiGuTipLayout = rootView.findViewById(R.id.ll_guhai_jianyi);
        haiGuTipLayout.setVisibility(View.GONE);
        haiGuPrice = rootView.findViewById(R.id.hai_niu_price);
        haiGuPeriod = rootView.findViewById(R.id.hai_niu_period);
        haiGuMonth = rootView.findViewById(R.id.hai_niu_mouth);
        haiGuImage = rootView.findViewById(R.id.iv_hai_gu_img);
        zhangGuLayout = rootView.findViewById(R.id.zhang_gu_nobuy);
        niuRenPrice = rootView.findViewById(R.id.niu_ren_price);
        niuRenPeriod = rootView.findViewById(R.id.niu_ren_period);
        niuRenImage = rootView.findViewById(R.id.iv_nrzg_img);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Lazy load and reload share requestProducts, so a reload reruns the whole
        // list-then-details chain.
        requestProducts();
    }

    @Override
    protected void onReload() {
        requestProducts();
    }

    /**
     * toString of the last category response that was processed; a response with the same toString
     * is ignored, so repeated loads with unchanged data neither resend detail requests nor rebind
     * views.
     */
    private String lastBeanJson = "";

    //产品分类下的产品信息数据
    private void requestProducts() {
        OkGo.<ProdcctCategoryBean.DataBean>get(ApiUrls.productsUrl)
            .execute(new LazyCallback<ProdcctCategoryBean.DataBean>(ProdcctCategoryBean.DataBean.class) {
                @Override
                protected void onSuccess(ProdcctCategoryBean.DataBean bean) {
                    if (bean != null) {
                        // A missing or empty product list returns before lastBeanJson is updated,
                        // so the next non-empty response is still processed.
                        if (bean.getProducts() == null || bean.getProducts().size() == 0 || lastBeanJson.equals(bean.toString())) {
                            return;
                        }
                        lastBeanJson = bean.toString();
                        // With a total number of zero the loop is skipped, although lastBeanJson
                        // has already been updated to this response.
                        if (bean.getTotalNumber() != 0) {
                            if (bean != null) {
                                List<ProdcctCategoryBean.DataBean.ProductsBean> products = bean.getProducts();
                                // Each product is tested against the four branches in order and
                                // only the first match runs, so a product triggers at most one
                                // detail request; a later product matching the same branch
                                // overwrites the stored id and group name and starts another
                                // request.
                                for (int i = 0; i < products.size(); i++) {
                                    if ("".contains(products.get(i).getGroupName())) {
                                        duanJinProductId = products.get(i).getProductId();
                                        // The recommend text is stored before the detail request
                                        // starts because the detail callback reads it from this
                                        // field.
                                        duanJinRecommend = TimeUtils.formatTimeString(products.get(i).getLatestRecommend());
                                        duanJinGroupName = products.get(i).getGroupName();
                                        loadDuanJinDetail(duanJinProductId);

                                    } else if ("".contains(products.get(i).getGroupName())) {
                                        haiGuProductId = products.get(i).getProductId();
                                        haiGuRecommend = TimeUtils.formatTimeString(products.get(i).getLatestRecommend());
                                        haiGuGroupName = products.get(i).getGroupName();
                                        loadHaiGuDetail(haiGuProductId);

                                    } else if ("".contains(products.get(i).getGroupName())) {
                                        zhangGuProductId = products.get(i).getProductId();
                                        zhangGuGroupName = products.get(i).getGroupName();
                                        loadZhangGuDetail(zhangGuProductId);

                                    } else if ("".contains(products.get(i).getGroupName())) {
                                        classRoomRecommend = TimeUtils.formatTimeString(products.get(i).getLatestRecommend());
                                        classRoomProductId = products.get(i).getProductId();
                                        classRoomGroupName = products.get(i).getGroupName();
                                        loadClassRoomDetail(classRoomProductId);
                                    }
                                }
                            }
                        }
                    }
                }
            });
    }

    //掌股
    private void loadZhangGuDetail(int productId) {
        // Detail URL is the products URL with the product id appended.
        String requestUrl = ApiUrls.productsUrl + "" + productId;
        OkGo.<ProductDetailsBean.DataBean>get(requestUrl)
            .execute(new LazyCallback<ProductDetailsBean.DataBean>(ProductDetailsBean.DataBean.class) {
                @Override
                protected void onSuccess(ProductDetailsBean.DataBean bean) {
                    if (bean != null) {
                        // Price is divided by 100 before display; the results are kept in fields
                        // as well as shown.
                        zhangGuPrice = "" + bean.getPrice() / 100;
                        zhangGuDuration = bean.getDuration() + "";
                        niuRenPrice.setText(zhangGuPrice.toString());
                        niuRenPeriod.setText(zhangGuDuration.toString());
                        // Glide is given the application context, so the load follows the
                        // application lifecycle rather than this fragment; the placeholder shows
                        // while loading and the result fades in over 1000 ms.
                        Glide.with(MyApplication.appContext).load(bean.getCoverImageUrl())
                            .placeholder(R.mipmap.placeholder_video_327_182)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade(1000)
                            .into(niuRenImage);
                        // The card becomes clickable only after a successful detail response.
                        zhangGuLayout.setOnClickListener(view -> onZhangGuClicked(view));
                    }
                }

                // Reads the fields at click time, so it uses whichever id and group name were
                // stored last.
                private void onZhangGuClicked(View view) {
                    ProductNavigator.openUnLoginProduct(activity, zhangGuProductId, zhangGuGroupName);
                }
            });
    }

    //股海
    private void loadHaiGuDetail(int productId) {
        String requestUrl = ApiUrls.productsUrl + "" + productId;
        OkGo.<ProductDetailsBean.DataBean>get(requestUrl)
            .execute(new LazyCallback<ProductDetailsBean.DataBean>(ProductDetailsBean.DataBean.class) {
                @Override
                protected void onSuccess(ProductDetailsBean.DataBean bean) {
                    if (bean != null) {
                        // Recommend text comes from the field set in requestProducts; a failed
                        // image load shows the haiGu error image.
                        haiGuMonth.setText(haiGuRecommend);
                        haiGuPrice.setText("" + bean.getPrice() / 100);
                        haiGuPeriod.setText(bean.getDuration() + "");
                        Glide.with(MyApplication.appContext).load(bean.getCoverImageUrl())
                            .placeholder(R.mipmap.placeholder_video_327_182)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap._guhaiqingniu1)
                            .crossFade(1000)
                            .into(haiGuImage);
                        // The haiGu click handler is attached to niuRenLayout.
                        niuRenLayout.setOnClickListener(view -> onHaiGuClicked(view));
                    }

                }

                private void onHaiGuClicked(View view) {
                    ProductNavigator.openUnLoginProduct(activity, haiGuProductId, haiGuGroupName);
                }
            });
    }

    //短线掘金
    private void loadDuanJinDetail(int productId) {
        String requestUrl = ApiUrls.productsUrl + "" + productId;
        OkGo.<ProductDetailsBean.DataBean>get(requestUrl)
            .execute(new LazyCallback<ProductDetailsBean.DataBean>(ProductDetailsBean.DataBean.class) {
                @Override
                protected void onSuccess(ProductDetailsBean.DataBean bean) {
                    if (bean != null) {
                        duanJinMonth.setText(duanJinRecommend);
                        duanJinPrice.setText("" + bean.getPrice() / 100);
                        duanJinPeriod.setText(bean.getDuration() + "");
                        Glide.with(MyApplication.appContext).load(bean.getCoverImageUrl())
                            .placeholder(R.mipmap.placeholder_video_327_182)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap._duanxianjuejin1)
                            .crossFade(1000)
                            .into(duanJinImage);

                        duanJinLayout.setOnClickListener(view -> onDuanJinClicked(view));
                    }
                }

                private void onDuanJinClicked(View view) {
                    // Records an analytics event before opening the product.
                    com.baidu.mobstat.StatService.onEvent(activity, "ProductpageDxjj2.1", "pass", 1);
                    ProductNavigator.openUnLoginProduct(activity, duanJinProductId, duanJinGroupName);
                }
            });
    }

    //课堂
    private void loadClassRoomDetail(int productId) {
        String requestUrl = ApiUrls.productsUrl + "" + productId;
        OkGo
            .<ProductDetailsBean.DataBean>get(requestUrl)
            .execute(new LazyCallback<ProductDetailsBean.DataBean>(ProductDetailsBean.DataBean.class) {
                @Override
                protected void onSuccess(ProductDetailsBean.DataBean bean) {
                    if (bean != null) {
                        // Same steps as the duanJin card, including the same error image.
                        classRoomMonth.setText(classRoomRecommend);
                        classRoomPrice.setText("" + bean.getPrice() / 100);
                        classRoomPeriod.setText(bean.getDuration() + "");
                        Glide.with(MyApplication.appContext).load(bean.getCoverImageUrl())
                            .placeholder(R.mipmap.placeholder_video_327_182)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap._duanxianjuejin1)
                            .crossFade(1000)
                            .into(classRoomImage);
                        classRoomLayout.setOnClickListener(view -> onClassRoomClicked(view));
                    }
                }

                private void onClassRoomClicked(View view) {
                    // Sends the same event id as the duanJin click, so the two cards' clicks are
                    // logged under one event.
                    com.baidu.mobstat.StatService.onEvent(activity, "ProductpageDxjj2.1", "pass", 1);
                    ProductNavigator.openUnLoginProduct(activity, classRoomProductId, classRoomGroupName);
                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets getInstance create a new fragment after this one is
        // destroyed.
        instance = null;
    }
}
