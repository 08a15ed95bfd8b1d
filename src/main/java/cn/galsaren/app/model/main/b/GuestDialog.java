/*
 * Builds and shows a modal card with one guest's photo, name, license number, resume and summary,
 * taken from a live-schedule entry. The static field keeps the most recently created dialog so
 * that dismissGuestDialog can cancel it from elsewhere. Each call to showGuestDialog replaces that
 * reference with a new dialog.
 */
package cn.galsaren.app.model.main.b;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.ToastUtils;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.live.HomeLiveListBean;
import cn.galsaren.app.widget.CircleImageView;

import com.bumptech.glide.Glide;

public class GuestDialog {
    private static Dialog guestDialog;

    public static void showGuestDialog(Context mContext, HomeLiveListBean.DataBean.LiveSchedulesBean bean) {
        // A null entry shows a toast and returns before any dialog is created, so the static field
        // keeps whatever it held before.
        if (bean == null) {
            ToastUtils.showShortToast(mContext, "嘉宾信息获取失败");
            return;
        }
        guestDialog = new Dialog(mContext, R.style.MyDialog);
        // The close listener captures this local rather than the static field, so the button
        // dismisses its own dialog even after a later call has replaced guestDialog.
        final Dialog dialog = guestDialog;
        // The back key and outside taps do not close the dialog; only the close button or
        // dismissGuestDialog does.
        guestDialog.setCancelable(false);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.layout_guest_dialog, null);

        CircleImageView guest_head_img = (CircleImageView) layout.findViewById(R.id.guest_head_img);
        TextView guest_name = (TextView) layout.findViewById(R.id.guest_name);
        TextView guest_id = (TextView) layout.findViewById(R.id.guest_id);
        TextView guest_present1 = (TextView) layout.findViewById(R.id.guest_present1);
        TextView guest_present2 = (TextView) layout.findViewById(R.id.guest_present2);

        // The image loads through the application context, the error placeholder is shown if
        // loading fails, and the image fades in over 1000 ms.
        Glide.with(MyApplication.appContext)
                .load(bean.getProfileImg()).error(R.mipmap._touxiang1).crossFade(1000).into(guest_head_img);
        guest_name.setText(bean.getGuestName());
        guest_id.setText(bean.getLicenseNo());
        guest_present1.setText(bean.getGuestResume());
        guest_present2.setText(bean.getGuestSummary());

        layout.findViewById(R.id.guest_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window dialogWindow = guestDialog.getWindow();
        if (dialogWindow != null) {
            // On API 19 and lower the window gets the system alert type before its content is set.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)  //19以下要添加
                dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialogWindow.setContentView(layout);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        guestDialog.show();
    }

    public static void dismissGuestDialog() {
        // Does nothing when no dialog has been shown yet or the last one is already closed.
        if (guestDialog != null && guestDialog.isShowing()) {
            guestDialog.cancel();
        }
    }
}
