/*
 * Starts one of four product detail screens for a product id and group name. Three methods build
 * their own Intent with the productId and GroupName extras, so the target activities must read
 * those exact keys. The purchase page instead goes through NiuGuClassBuyActivity.start with the
 * same two values.
 */
package cn.galsaren.app.util;

import android.content.Context;
import android.content.Intent;

import cn.galsaren.app.model.product.activity.LoginProductActivity;
import cn.galsaren.app.model.product.activity.NiuGuClassBuyActivity;
import cn.galsaren.app.model.product.activity.UNLoginActivity;
import cn.galsaren.app.model.product.activity.ZhangGuActivity;

/**
 * 产品页导航工具类
 */
public class ProductNavigator {

    /**
     * 跳转到未登录状态下的产品详情
     */
    public static void openUnLoginProduct(Context context, int productId, String groupName) {
        // The two key names differ in case: productId starts lower-case and GroupName upper-case,
        // and both must match on the reading side.
        Intent intent = new Intent(context, UNLoginActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("GroupName", groupName);
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context passed in should be an activity for
        // startActivity to work.
        context.startActivity(intent);
    }

    /**
     * 跳转到已登录状态下的产品详情
     */
    public static void openLoginProduct(Context context, int productId, String groupName) {
        Intent intent = new Intent(context, LoginProductActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("GroupName", groupName);
        context.startActivity(intent);
    }

    /**
     * 跳转到牛股课堂购买页
     */
    public static void openNiuGuClassBuy(Context context, int productId, String groupName) {
        NiuGuClassBuyActivity.start(context, productId, groupName);
    }

    /**
     * 跳转到掌股产品详情
     */
    public static void openZhangGuProduct(Context context, int productId, String groupName) {
        Intent intent = new Intent(context, ZhangGuActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("GroupName", groupName);
        context.startActivity(intent);
    }

}
