/*
 * Base screen that places every subclass layout inside a shared frame with a toolbar title, back
 * arrow, loading spinner and error panel. onCreate inflates the frame and finds its views through
 * the window. It then wires the back and reload clicks and calls the subclass hooks initData and
 * initPage, in that order. setContentView and findViewById are redirected to the inner content
 * frame, so subclass layouts fill only that area. The inner RequestCallback ties OkGo request
 * stages to the spinner, content and error panels and passes each stage on to an abstract hook.
 */
package cn.galsaren.app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.third.util.ImmersiveUtils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 页面总布局
     */
    public RelativeLayout rootLayout;

    /**
     * toolbar 上左侧返回箭头
     */
    public RelativeLayout backArrow;
    /**
     * toolbar 上面的标题
     */
    public TextView titleView;
    /**
     * toolbar 上面的点评logo
     */
    public TextView commendView;
    /**
     * toolbar 上面今日有惠logo
     */
    public TextView youHuiView;
    /**
     * toolbar 上右侧图片
     */
    public ImageView rightImage;
    /**
     * 错误布局
     */
    public FrameLayout errorLayout;
    /**
     * 重新加载错误
     */
    private ImageView reloadImage;
    /**
     * 原有的activity当前landing布局
     */
    public FrameLayout contentLayout;
    protected boolean releaseOnDestroy = true;

    public Context activity;
    /**
     * Read in RequestCallback.onBefore; setting it to false keeps the spinner hidden while
     * requests run.
     */
    public boolean showLoading = true;
    public SpinKitView loadingView;
    /**
     * Read in onCreate right after super.onCreate, so a subclass must set it before that point,
     * for example in a field initializer, for it to take effect.
     */
    public boolean immersive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the delegate because this class overrides setContentView to fill only
        // contentLayout, which does not exist yet at this point.
        getDelegate().setContentView(R.layout.activity_toolbar_base);
        Window window = getWindow();

        // 沉浸式状态栏
        if (immersive) {
            ImmersiveUtils.setImmersiveStatusBar(this);
        }

        // Looks up views through the window because this class's findViewById searches only
        // contentLayout, which does not hold these toolbar views.
        rootLayout = (RelativeLayout) window.findViewById(R.id.rl_main);
        backArrow = (RelativeLayout) window.findViewById(R.id.left_back_arrow);
        titleView = (TextView) window.findViewById(R.id.tv_title);
        commendView = (TextView) window.findViewById(R.id.tv_commend);
        rightImage = (ImageView) window.findViewById(R.id.tv_right_image);
        errorLayout = (FrameLayout) window.findViewById(R.id.rl_error);
        reloadImage = (ImageView) window.findViewById(R.id.reload_error_img);
        youHuiView = (TextView) window.findViewById(R.id.tv_you_hui);
        loadingView = (SpinKitView) window.findViewById(R.id.spin_kit);
        contentLayout = (FrameLayout) window.findViewById(R.id.fl_content);
        // Set before the hooks below, which run in a fixed order: listeners first, then initData,
        // then initPage, then the configuration reset; both hooks can use every field assigned
        // above.
        activity = this;
        // 初始化点击监听
        setToolbarClickListeners();
        // 初始化数据
        initData();
        // 初始化视图
        initPage(savedInstanceState);

        // 恢复一下configuration
        resetConfiguration();
    }

    private void resetConfiguration() {
        Resources resources = this.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();// 重置为默认值，比如Locale会重置为系统默认值
        // Runs after initPage, so any configuration change made in the subclass hooks is replaced
        // by these defaults.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    public View findViewById(@IdRes int id) {
        // Searches only the subclass content area, so toolbar views cannot be found through it;
        // calling it before onCreate has assigned contentLayout throws a NullPointerException.
        return contentLayout.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Clearing first makes each call replace the content instead of stacking layouts; the true
        // argument attaches the inflated root to contentLayout.
        removeContentViews();
        getLayoutInflater().inflate(layoutResId, contentLayout, true);
    }

    private void removeContentViews() {
        contentLayout.removeAllViews();
    }

    @Override
    public void setContentView(View view) {
        removeContentViews();
        contentLayout.addView(view);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 设置toolbar title
     */
    protected void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置布局的背景图
     */
    public void setRootBackground(int resId) {
        rootLayout.setBackgroundResource(resId);
    }

    private void setToolbarClickListeners() {
        backArrow.setOnClickListener(this);
        reloadImage.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        // Only the back arrow and the reload image are given this listener in this class; clicks
        // on any other view that uses it fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.left_back_arrow:
                onBackClick();
                break;
            case R.id.reload_error_img:
                onReload();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (releaseOnDestroy) {
        }

        super.onDestroy();
        // Cancels every OkGo request tagged with this activity, so a request must carry this tag
        // to be cut off when the screen is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    /*************************************************** 网络访问回调 *******************************************************************/
    public class RequestCallback<T> extends JsonCallback<T> {

        /**
         * An inner, non-static class, so each callback holds its enclosing activity and updates
         * that activity's views; it must be created from an activity instance.
         */
        public RequestCallback(Class<T> clazz) {
            super(clazz);
        }

        public RequestCallback(Type type) {
            super(type);
        }

        public RequestCallback(Type type, Context context) {
            super(type, context);
        }

        @Override public void onSuccess(T t, Call call, Response response) {
            // A successful response shows the content, hides the error panel, and then passes the
            // parsed value to onDataLoaded.
            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            onDataLoaded(t);
        }

        @Override public void onAfter(T t, Exception e) {
            super.onAfter(t, e);
            // Hides the spinner and calls onDataError once the request has finished, so subclasses
            // reach this hook after a success as well as after a failure.
            loadingView.setVisibility(View.GONE);
            onDataError();
        }

        @Override public void onBefore(BaseRequest progress) {
            super.onBefore(progress);
            contentLayout.setVisibility(View.VISIBLE);
            // Leaves an already visible spinner untouched; otherwise showLoading decides between
            // VISIBLE and GONE.
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
            }

            onRequestStart();
        }


        @Override public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // On failure the content is hidden and the error panel shown; tapping its reload image
            // reaches onReload through onClick.
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            onNetworkError();
        }
    }

    protected abstract void initData(); // 初始化数据

    protected abstract void initPage(Bundle savedInstanceState); // 初始化视图

    /**
     * Declares its own type parameter, separate from RequestCallback's, so an implementation
     * cannot rely on a specific type and must cast the data it receives.
     */
    protected abstract <T> void onDataLoaded(T data);

    protected abstract void onReload(); // 重新加载按钮

    protected abstract void onBackClick();// toolbar返回箭头的点击事件处理

    protected abstract void onDataError();// 请求结束

    protected abstract void onRequestStart();// 请求开始

    protected abstract void onNetworkError();// 网络错误
}
