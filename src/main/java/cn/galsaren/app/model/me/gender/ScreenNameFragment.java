/*
 * Lets the user edit their nickname. The current profile comes from the host activity's intent
 * extra "mUserBean" and fills the edit box, and the activity's toolbar button is turned into a
 * save action. Saving posts the name form-encoded to the profile endpoint with a ViewCallback that
 * targets UserBean.DataBean. A non-null profile passed to onSuccess reopens MyInfoActivity with
 * that bean and closes this screen.
 */
package cn.galsaren.app.model.me.gender;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.me.user.UserBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.me.activity.my.MyInfoActivity;
import cn.galsaren.app.util.ByteLengthLimitWatcher;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;

public class ScreenNameFragment extends BaseFragment {

    private EditText screenNameEdit;
    private ImageView clearIcon;
    private TextView submitView;

    /**
     * Holds the original values. On save they are compared with the edit box so that an unchanged
     * name sends no request.
     */
    private UserBean.DataBean userBean;
    private SPUtils spUtils;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_my_info_screen_name, savedInstanceState);
        spUtils = new SPUtils(context, "login");
        // Order matters: findViews looks up the views that initRefreshLayout and
        // setClickListeners then use.
        findViews();
        initRefreshLayout();
        setClickListeners();
    }

    private void findViews() {
        screenNameEdit = (EditText) findContentViewById(R.id.tv_screen_name);
        clearIcon = (ImageView) findContentViewById(R.id.iv_screen_name);

        // The nickname is given a limit of 20 together with the message shown by the watcher.
        ByteLengthLimitWatcher byteLengthLimitWatcher = new ByteLengthLimitWatcher(context, screenNameEdit, 20, "字数超出限制了！");
        screenNameEdit.addTextChangedListener(byteLengthLimitWatcher);

        // This button lives in the activity window, so the fragment shows and relabels the
        // activity's toolbar action.
        submitView = (TextView) getActivity().getWindow().findViewById(R.id.tv_commend);
        submitView.setVisibility(View.VISIBLE);
        submitView.setText("保存");
    }

    private void initRefreshLayout() {
        userBean = getActivity().getIntent().getParcelableExtra("mUserBean");
        if (userBean != null) {
            screenNameEdit.setText(userBean.getScreenName());
            // Puts the cursor after the existing name.
            screenNameEdit.setSelection(screenNameEdit.getText().length());
        }
    }

    private void setClickListeners() {
        clearIcon.setOnClickListener(v -> clearScreenName(v));
        submitView.setOnClickListener(v -> onSubmitClicked(v));
    }

    final void clearScreenName(View v) {
        screenNameEdit.setText("");
    }

    /**
     * Checks run in order. No bean, or unchanged text, closes the screen without a request. An
     * empty name shows a message. Otherwise the request is sent only when
     * com.blankj.utilcode.utils.NetworkUtils.a(context) is true.
     */
    private void onSubmitClicked(View v) {
        if (userBean == null) {
            getActivity().finish();
        } else {
            // An exact string comparison, so any change, even added spaces, counts as an edit.
            if (screenNameEdit.getText().toString().equals(userBean.getScreenName())) {
                getActivity().finish();
            } else {
                if (TextUtils.isEmpty(screenNameEdit.getText())) {
                    ToastUtils.showShortToast(context, "昵称不能为空");
                } else {
                    if (com.blankj.utilcode.utils.NetworkUtils.isConnected(context)) {
                        submitScreenName();
                    } else {
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void submitScreenName() {
        String accessToken=spUtils.getString("accessTokenVip");

        Map<String, String> params = new HashMap<>();
        params.put("screenName", screenNameEdit.getText().toString());
        // The body has the form screenName=<encoded value>& with a trailing ampersand.
        StringBuffer stringBuffer = new StringBuffer();
        Set<String> bodyParams = params.keySet();
        for (String param : bodyParams) {
            stringBuffer.append(param + "=" + Uri.encode(params.get(param)) + "&");
        }
        // An empty token sends nothing and shows no message.
        if (!TextUtils.isEmpty(accessToken)) {
            MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
            com.lzy.okgo.OkGo.post(ApiUrls.userProfileUrl)
                    .headers("accessToken", accessToken)
                    .upString(stringBuffer.toString(),mediaType)
                    .execute(new ViewCallback(UserBean.DataBean.class, context));
        }
    }

    @Override
    protected void onReload() {
        // do nothing
    }

    @Override
    protected <T> void onSuccess(T t) {
        // An unchecked cast, so t must be a UserBean.DataBean or null.
        UserBean.DataBean dataBean = (UserBean.DataBean) t;
        if (dataBean != null) {
            Intent intent = new Intent(context, MyInfoActivity.class);
            intent.putExtra("mUserBean", dataBean);
            startActivity(intent);
            // The current activity is finished after MyInfoActivity starts, so the info screen
            // shown is a new instance that carries the updated bean.
            getActivity().finish();
        }
    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onRequestError() {

    }

    @Override
    protected void onRequestFinish() {
        // Puts the content back and hides the error layout. It then picks a toast by connectivity:
        // a retry text when connected, a network error otherwise.
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        if (com.blankj.utilcode.utils.NetworkUtils.isConnected(getActivity())) {
            ToastUtils.showShortToast(getActivity(), "阿福开小差啦...请稍后片刻~");
        } else {
            ToastUtils.showShortToast(getActivity(), "网络异常");
        }
    }
}
