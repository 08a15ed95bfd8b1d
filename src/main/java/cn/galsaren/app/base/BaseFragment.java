/*
 * Base fragment that wraps each subclass's content in a shared shell holding a content frame, an
 * error panel, a spinner and a pull-to-refresh container. onCreateView inflates the shell once,
 * then calls the subclass's initView so it can fill the content frame, and returns the same root
 * on later view creations. Requests made with the inner ViewCallback switch the spinner, content
 * and error panel around the call and hand parsed data to onSuccess. The start, error and finish
 * hooks are empty here for subclasses to override. Requests tagged with the fragment are cancelled
 * in onDestroy.
 */
package cn.galsaren.app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.galsaren.app.R;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set from getActivity() in onCreate, so it stays null until then.
     */
    public Context context;

    /**
     * Read in onCreate; null when the fragment was created without arguments.
     */
    protected Bundle args;

    /**
     * 当请求发生错误时，是否代替内容布局显示错误布局，默认显示
     */
    public boolean showErrorOnFailure = true;
    /**
     * 请求网络时是否显示加载中的loading效果
     */
    public boolean showLoading = true;

    public FrameLayout contentLayout;
    /**
     * Kept across view re-creation, so inflation and initView run only while it is still null.
     */
    private View rootView;
    public FrameLayout errorLayout;
    public ImageView reloadErrorImage;
    public SpinKitView loadingView;

    /**
     * Starts disabled; a refresh gesture, when enabled, calls onReload, and ViewCallback.onAfter
     * stops its indicator.
     */
    private SwipeRefreshLayout refreshLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        args = getArguments();
        // Runs before any view is inflated, so the views built later use the default
        // configuration.
        resetConfiguration();

    }

    /**
     * Overwrites the resources' configuration with Configuration.setToDefaults() values, such as
     * font scale 1, while keeping the current display metrics.
     */
    private void resetConfiguration() {
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls, such as a return from the back stack, skip this block and return the same
        // view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, container, false);
            contentLayout = rootView.findViewById(R.id.content);
            refreshLayout = rootView.findViewById(R.id.SwipeRefreshLayout);
            errorLayout = rootView.findViewById(R.id.rl_error);
            reloadErrorImage = rootView.findViewById(R.id.reload_error_img);
            loadingView = rootView.findViewById(R.id.spin_kit);
            // initView runs after every shell view has been found, so the subclass can already use
            // contentLayout and the other shell fields.
            initView(savedInstanceState);
            initRefreshLayout();
        }
        // A reused root may still be attached to its old container; detaching it first avoids the
        // "child already has a parent" IllegalStateException when the framework adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initRefreshLayout() {
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReload();
            }
        });
    }

    /**
     * Searches only inside the content frame, so subclass views are found but shell views are not.
     */
    public View findContentViewById(int id) {
        return contentLayout.findViewById(id);
    }

    private void removeContentViews() {
        contentLayout.removeAllViews();
    }

    /**
     * Clears earlier content first, so a second call swaps the content instead of stacking
     * layouts; attachToRoot true adds the inflated view straight into contentLayout.
     */
    public void setContentLayout(int layoutResID, Bundle savedInstanceState) {
        removeContentViews();
        getLayoutInflater(savedInstanceState).inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Reached from the refresh gesture and from onClick on the reload image; it only prints, so
     * subclasses override it to request data again.
     */
    protected void onReload() {
        System.out.println("重新加载数据  小林");
    }

    /**
     * Receives the parsed result of a ViewCallback request after the content has been shown and
     * the error panel hidden.
     */
    protected <T> void onSuccess(T t) {

    }

    protected void onRequestError() {

    }

    protected void onRequestStart() {

    }

    protected void onRequestFinish() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("onDestroy", "onDestroy");
        // Cancels every OkGo request tagged with this fragment instance; requests sent without
        // that tag are not affected.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Builds the fragment through its no-argument constructor by reflection and sets config as its
     * arguments; T is inferred from the assignment target.
     */
    public static <T extends Fragment> T newFragment(Class cls, Bundle config) {
        T fragment = null;
        try {
            fragment = (T) cls.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragment.setArguments(config);
        return fragment;
    }

    /**
     * Being an inner class, it is bound to this fragment and reads the current showLoading and
     * showErrorOnFailure values each time a callback runs.
     */
    public class ViewCallback<T> extends JsonCallback<T> {

        public ViewCallback(Type dataType, Context context) {
            super(dataType, context);
        }

        @Override
        public void onSuccess(T t, Call call, Response response) {
            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            BaseFragment.this.onSuccess(t);
        }

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
            if (loadingView != null) {
                // Visibility changes only when the spinner is not already shown, so an overlapping
                // request leaves a visible spinner alone; with showLoading false it is set GONE.
                if (!(loadingView.getVisibility() == View.VISIBLE)) {
                    loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
                }
            }
            contentLayout.setVisibility(View.VISIBLE);
            onRequestStart();
        }

        @Override
        public void onAfter(T data, Exception e) {
            super.onAfter(data, e);
            // onAfter runs after both success and failure, so the spinner and the refresh
            // indicator are cleared either way.
            loadingView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            onRequestError();
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            // The error panel is shown by default; with showErrorOnFailure false, both the content
            // and the error panel end up GONE.
            if (!showErrorOnFailure) {
                errorLayout.setVisibility(View.GONE);
            }
            onRequestFinish();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the reload image is handled, and other ids have no effect.
        switch (v.getId()) {
            case R.id.reload_error_img:
                onReload();
                break;
        }
    }


}
