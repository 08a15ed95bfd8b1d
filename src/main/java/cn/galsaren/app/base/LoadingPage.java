/*
 * FrameLayout that stacks a loading view, a success view supplied by the subclass and an error
 * view, and shows one of them based on the public state field. All three children are built and
 * added from the constructor. After that, updateState must be called each time state changes. A
 * tap on the error view's reload image is passed to the abstract onReload.
 */
package cn.galsaren.app.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.galsaren.app.R;

/**
 * 根据页面状态的不同, 去加载不同的View
 */

public abstract class LoadingPage extends FrameLayout {

    public enum LoadingState {
        STATE_ERROR, STATE_SUCCESS, STATE_LOADING
    }

    // 这个是成功页面展示, create 方法让子类去实现
    private View successView;
    private View errorView;
    private View loadingView;

    /**
     * Starts as STATE_LOADING, so the loading view shows first; assigning a new value alone
     * changes nothing on screen until updateState runs.
     */
    public LoadingState state = LoadingState.STATE_LOADING;

    // 在代码里去new
    public LoadingPage(Context context) {
        this(context, null);
    }

    // 在布局中去实例化
    public LoadingPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 有style标签的时候去实例化
    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls createSuccessView from inside this constructor, which runs before a subclass's
        // field initializers and constructor body, so the subclass implementation must not depend
        // on its own fields.
        initViews(context);
    }

    private void initViews(Context context) {
        // loading页面
        if (loadingView == null) {
            // Inflated without a parent, so the layout's root layout attributes are dropped and
            // addView applies the FrameLayout defaults.
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null);
        }
        addView(loadingView);
        // success页面
        if (successView == null) {
            successView = createSuccessView();
        }
        if (successView == null){
            // Fails construction at once instead of adding a null child.
            throw new IllegalArgumentException("the creatSuccessView() can not return null");
        }
        addView(successView);

        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.error_view, null);
            // The error layout must contain a view with this id; otherwise findViewById returns
            // null and this line throws.
            errorView.findViewById(R.id.reload_error_img).setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    onReload();
                }
            });
        }
        addView(errorView);

        // 更新页面
        updateState();
    }

    /**
     * 根据当前状态, 控制页面的显示与隐藏
     */
    public void updateState() {
        // 隐藏全部
        errorView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        // All three views are hidden first, so after the switch only the view for the current
        // state is visible.
        loadingView.setVisibility(View.GONE);

        // 根据需要去加载相应页面
        switch (state){
            case STATE_ERROR:
                errorView.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_SUCCESS:
                successView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 1. 该方法必须由子类实现, 并在返回中给出成功页面应该展示的内容
     * 2. 创建成功页面
     *
     * @return 成功页面
     */
    protected abstract View createSuccessView();

    /**
     * 当错误页面重新加载时调用
     */
    protected  abstract  void  onReload();
}
