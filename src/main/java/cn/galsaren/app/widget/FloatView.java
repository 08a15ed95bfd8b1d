/*
 * Shows a floating chat button in its own WindowManager window, starting at the right edge and
 * half screen height. The button can be dragged, snaps to the left or right edge on release, and
 * opens a dialog of six chat buttons when tapped. Construction stores the instance statically,
 * reads a contact list from the "login" preferences, creates and adds the window, and hides it. If
 * the list cannot be parsed, no window is created, layoutParams stays null, and show and
 * onConfigurationChanged do nothing.
 */
package cn.galsaren.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galsaren.app.R;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.live.ContextQQBean;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.ContactUtils;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

public class FloatView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    private static volatile FloatView instance;
    private static int cachedStatusBarHeight;
    private boolean firstShow = true;
    private Context context;
    private SPUtils loginCache;
    private WindowManager windowManager;
    private int screenHeight;
    private int screenWidth;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    private boolean dragged;
    private float downX;
    private float downY;
    private float rawX;
    private float rawY;
    private ImageView floatIcon, closeButton, backgroundImage;
    private List<ContextQQBean.DataBean.ListBean> qqList;
    private boolean visibleFlag = true;
    private Dialog dialog;
    private String imageUrl;

    public FloatView(Context context) {
        super(context);
        instance = this;
        init(context);
    }

    private void init(Context cxt) {
        context = cxt;
        loginCache = new SPUtils(cxt, "login");
        // The JSON stored under contractQQ becomes the contact list; a null parse result ends init
        // early.
        ContextQQBean listBean = JsonParser.fromJson(loginCache.getString("contractQQ"), ContextQQBean.class);
        if (listBean == null) {
            Logger.d("获取contractQQ失败");
            return;
        } else {
            qqList = listBean.getData().getList();
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // set layout params type
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_TOAST is used from KitKat on, and TYPE_PHONE before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves keyboard focus with the app below, and NOT_TOUCH_MODAL lets touches
        // outside the button reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        // x starts at the display width and y at half the height. The window is added and then
        // hidden, so it appears only after show().
        layoutParams.x = windowManager.getDefaultDisplay().getWidth();
        layoutParams.y = screenHeight / 2;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        addView(createFloatView(context));
        windowManager.addView(this, layoutParams);
        hide();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when init finished. Metrics are re-read so the snap threshold uses the rotated
        // size. Landscape parks the window at the left edge and portrait at the right, both at
        // half height.
        if (layoutParams != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    layoutParams.x = 0;
                    layoutParams.y = screenHeight / 2;
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    layoutParams.x = windowManager.getDefaultDisplay().getWidth();
                    layoutParams.y = screenHeight / 2;
                    break;
            }
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    private View createFloatView(Context context) {
        floatView = LayoutInflater.from(context).inflate(R.layout.sdk_widget_float_view, null);
        floatIcon = (ImageView) floatView.findViewById(R.id.iv_float_view_icon_imageview);
        if (floatIcon != null) {
            Glide.with(MyApplication.appContext).load(Integer.valueOf(R.drawable._chat_float_bar)).asGif().into(floatIcon);
        }
        floatView.setOnTouchListener(this);
        floatView.setOnClickListener(FloatViewClickListener.create(this));
        // Measuring with UNSPECIFIED specs gives the content its natural size before it is added.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        floatView.measure(measureSpec, measureSpec);
        return floatView;
    }

    void onFloatViewClicked(View view) {
        // onTouch sets dragged during the same gesture, so a drag does not open the dialog. Once
        // the dialog is open, the floating button stays hidden until onCloseClicked or a failed
        // chat launch shows it again.
        if (!dragged) {
            showDialog();
            if (floatView.getVisibility() == View.VISIBLE)
                hide();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                rawX = event.getRawX();
                // Raw y minus the status bar height is the basis from which the window's layout y
                // is later set.
                rawY = event.getRawY() - getStatusBarHeight();
                // Each press resets the window to fully opaque.
                layoutParams.alpha = 1.0f;
                windowManager.updateViewLayout(this, layoutParams);
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                // Both axes must move more than 3 pixels from the press point, so a purely
                // horizontal or vertical motion does not drag. The window's top-left goes to the
                // raw finger position minus the press offset inside the view. Example: press at
                // (20, 30) in the view, finger at raw (500, 830), status bar 50: the window moves
                // to (480, 750).
                if (Math.abs(downX - moveX) > 3 && Math.abs(downY - moveY) > 3) {
                    dragged = true;
                    layoutParams.x = (int) (rawX - downX);
                    layoutParams.y = (int) (rawY - downY);
                    windowManager.updateViewLayout(this, layoutParams);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel snaps to the nearer side. Example: with screenWidth 1080, x
                // 600 becomes 1080 and x 300 becomes 0.
                if (layoutParams.x >= screenWidth / 2) {
                    layoutParams.x = screenWidth;
                } else if (layoutParams.x < screenWidth / 2) {
                    layoutParams.x = 0;
                }

                windowManager.updateViewLayout(this, layoutParams);
                downY = 0;
                downX = 0;
                break;
        }
        // Returning false leaves the event unconsumed, so floatView's own click listener still
        // receives taps.
        return false;
    }

    public void show() {
        // Does nothing while already visible or before init has created layoutParams. Only the
        // first show updates the window's alpha; later calls just change visibility.
        if (layoutParams != null && instance != null && getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if (firstShow) {
                layoutParams.alpha = 1.0f;
                windowManager.updateViewLayout(this, layoutParams);
                visibleFlag = true;
                firstShow = false;
            }
        }
    }

    public void hide() {
        if (instance != null) {
            visibleFlag = false;
            // GONE hides the button without removing the window from WindowManager.
            setVisibility(View.GONE);
        }
    }

    private int getStatusBarHeight() {
        // Zero means not yet read, so a failed lookup stays zero and is retried on the next call.
        // The static value is shared by all instances. The resource id is found by reflection on
        // the platform's internal dimen class.
        if (cachedStatusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                cachedStatusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedStatusBarHeight;
    }

    private void showDialog() {
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialoge_chat_home, new LinearLayout(context), false);
        dialog = new Dialog(context, R.style.MyDialog);
        // Back presses cannot dismiss the dialog; it closes only through the dismiss calls in this
        // class.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // The system alert window type is applied only up to KitKat.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.getWindow().setContentView(rootView);
        }
        dialog.show();
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close_dialog);
        backgroundImage = (ImageView) rootView.findViewById(R.id.rl_bei_jing);
        // A non-null imageUrl is loaded with a one-second cross-fade; otherwise a bundled
        // background is shown.
        if (imageUrl != null) {
            Glide.with(MyApplication.appContext).load(imageUrl).crossFade(1000).into(backgroundImage);
        } else {
            backgroundImage.setImageResource(R.mipmap._dialog_chat_bg);
        }
        ImageView btn0 = (ImageView) rootView.findViewById(R.id.iv_0);
        ImageView btn1 = (ImageView) rootView.findViewById(R.id.iv_1);
        ImageView btn2 = (ImageView) rootView.findViewById(R.id.iv_2);
        ImageView btn3 = (ImageView) rootView.findViewById(R.id.iv_3);
        ImageView btn4 = (ImageView) rootView.findViewById(R.id.iv_4);
        ImageView btn5 = (ImageView) rootView.findViewById(R.id.iv_5);
        // All six buttons share onClick and behave the same. The close button uses
        // FloatViewActionListener.create(this).
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        closeButton.setOnClickListener(FloatViewActionListener.create(this));
    }

    void onCloseClicked(View view) {
        // The floating button comes back before the dialog is dismissed.
        show();
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_0:
            case R.id.iv_1:
            case R.id.iv_2:
            case R.id.iv_3:
            case R.id.iv_4:
            case R.id.iv_5:
                // Any chat button opens a chat when the chat app is installed; after that the
                // floating button stays hidden. Otherwise a toast is shown, the floating button is
                // restored and the dialog is dismissed.
                if (ContactUtils.isQqInstalled(context)) {
                    openQQChat();
                } else {
                    ToastUtils.showShortToast(context, " 未安装手Q或安装的版本不支持");
                    show();
                    dialog.dismiss();
                }
        }
    }

    private void openQQChat() {
        // A missing or empty list does nothing, and the dialog stays open. The index is uniform
        // over the list (size 3 picks 0, 1 or 2). The chosen entry's code goes into the URI that
        // is opened with ACTION_VIEW.
        if (qqList != null && !qqList.isEmpty()) {
            int number = new Random().nextInt(qqList.size());
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqList.get(number).getQqCode() + "&version=1";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            dialog.dismiss();
        }
    }

}
