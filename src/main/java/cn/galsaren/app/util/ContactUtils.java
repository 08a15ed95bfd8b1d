/*
 * Checks whether two messaging apps are installed by scanning the installed package list for an
 * exact package name, and opens a customer-service chat. openServiceQq reads a cached JSON string
 * from the login preferences and parses it. It then picks one entry at random and launches the
 * mqqwpa chat URI for that entry's number, but only when the app is found.
 */
package cn.galsaren.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.galsaren.app.bean.live.ServiceQQBean;
import cn.galsaren.app.third.json.JsonParser;
import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;

import java.util.List;
import java.util.Random;

public class ContactUtils {
    /**
     * Reassigned on every openServiceQq call, so it only holds the store from the most recent
     * call.
     */
    private static SPUtils loginStore;

    public static boolean isQqInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        // Flag 0 asks only for basic package info, which is enough here because only the package
        // name is compared.
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        if (null == pkgList) {
            // Both failure paths show the same toast, so callers need only the boolean and the
            // user is told either way.
            ToastUtils.showShortToast(context, " 未安装手Q或安装的版本不支持");
            return false;
        }
        for (int index = 0; index < pkgList.size(); index++) {
            PackageInfo pI = pkgList.get(index);
            if (pI.packageName.equals("com.tencent.mobileqq")) {
                return true;
            }
        }
        ToastUtils.showShortToast(context, " 未安装手Q或安装的版本不支持");
        return false;
    }

    public static boolean isWeChatInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        if (null == pkgList) {
            ToastUtils.showShortToast(context, " 未安装微信或安装的版本不支持");
            return false;
        }
        for (int index = 0; index < pkgList.size(); index++) {
            PackageInfo pI = pkgList.get(index);
            if (pI.packageName.equals("com.tencent.mm")) {
                return true;
            }
        }
        ToastUtils.showShortToast(context, " 未安装微信或安装的版本不支持");
        return false;
    }

    public static void openServiceQq(Context context) {
        loginStore = new SPUtils(context, "login");
        String serviceQQString = loginStore.getString("serviceQQ");
        ServiceQQBean serviceQQBean = JsonParser.fromJson(serviceQQString, ServiceQQBean.class);
        // A null bean, null data or an empty list returns without starting anything and without a
        // toast.
        if (serviceQQBean == null || serviceQQBean.getData() == null) return;
        List<ServiceQQBean.DataBean.ListBean> list = serviceQQBean.getData().getList();
        if (list == null || list.isEmpty()) return;
        // nextInt(size) gives an index from 0 to size minus 1, so each number is equally likely.
        // With three numbers, each gets about a third of chats.
        int random = new Random().nextInt(list.size());
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + list.get(random).getQqCode() + "&version=1";
        // The install check shows its own toast when the app is absent, and in that case no
        // activity is started.
        if (isQqInstalled(context)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

}
