/*
 * Shows a non-cancelable dialog built from the dialoge_guhai_cant_buy layout, sized to 70% of
 * screen width and 50% of screen height. One button opens the main activity through IntentUtils
 * with the argument 3, and the other dismisses the dialog. newInstance stores each new object in a
 * static field, replacing the previous one. show builds a fresh Dialog on every call.
 */
package cn.galsaren.app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.galsaren.app.R;

public class CantBuyDialog {

    /**
     * Holds the object made by the most recent newInstance call.
     */
    private static CantBuyDialog instance = null;

    private Context context;
    private Dialog dialog;


    public CantBuyDialog(Context context) {
        this.context = context;
    }

    public static CantBuyDialog newInstance(Context context) {
        instance = new CantBuyDialog(context);
        return instance;
    }

    public void show() {
        dialog = new Dialog(context, R.style.MyDialog);
        // Back presses and outside touches are ignored, so only the cancel button dismisses the
        // dialog. The other button starts an activity and leaves the dialog open.
        dialog.setCancelable(false);
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialoge_guhai_cant_buy, null);
        view.findViewById(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startMainActivity(context, 3);
            }
        });

        view.findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (dialog.getWindow() != null) {
            // On KitKat and below, the window type is set to TYPE_SYSTEM_ALERT, which Android
            // allows only with the system alert window permission.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.getWindow().setContentView(view);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // For example, a 1080 by 1920 screen gives a 756 by 960 dialog.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7); //设置宽度
            lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5);
            dialog.getWindow().setAttributes(lp);
        }

        dialog.show();

    }
}
