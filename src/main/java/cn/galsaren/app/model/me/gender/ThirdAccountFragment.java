/*
 * Lets the user edit the WeChat and QQ accounts on their profile. It follows the nickname screen's
 * flow: values come from the intent extra "mUserBean", the activity's toolbar button is relabelled
 * as save, and a POST to the profile endpoint is handled by a ViewCallback that targets
 * UserBean.DataBean. onSuccess then reopens MyInfoActivity. Unlike the nickname screen, no text
 * limit is applied and empty values are accepted.
 */
package cn.galsaren.app.model.me.gender;

import android.content.Intent;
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

import com.blankj.utilcode.utils.SPUtils;

public class ThirdAccountFragment extends BaseFragment {

    private EditText wechatEdit;
    private EditText qqEdit;
    private ImageView wechatClearIcon;
    private ImageView qqClearIcon;

    private TextView submitView;
    private SPUtils spUtils;

    private UserBean.DataBean userBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_my_info_third_account, savedInstanceState);
        // findViews must run first, because the two calls after it use the views it looks
        // up.
        spUtils = new SPUtils(context, "login");
        findViews();
        initRefreshLayout();
        setClickListeners();
    }

    private void findViews() {
        wechatEdit = (EditText) findContentViewById(R.id.tv_third_account_weixin);
        qqEdit = (EditText) findContentViewById(R.id.tv_third_account_qq);
        wechatClearIcon = (ImageView) findContentViewById(R.id.iv_third_account_weixin);
        qqClearIcon = (ImageView) findContentViewById(R.id.iv_third_account_qq);

        // The toolbar action from the activity window, shown and relabelled as save.
        submitView = (TextView) getActivity().getWindow().findViewById(R.id.tv_commend);
        submitView.setVisibility(View.VISIBLE);
        submitView.setText("保存");
    }

    private void initRefreshLayout() {
        userBean = getActivity().getIntent().getParcelableExtra("mUserBean");
        if (userBean != null) {
            wechatEdit.setText(userBean.getWechat());
            wechatEdit.setSelection(wechatEdit.getText().length());
            qqEdit.setText(userBean.getQq());
            qqEdit.setSelection(qqEdit.getText().length());
        }
    }

    private void setClickListeners() {
        wechatClearIcon.setOnClickListener(v -> clearWechat(v));
        qqClearIcon.setOnClickListener(v -> clearQq(v));
        submitView.setOnClickListener(v -> onSubmitClicked(v));
    }

    final void clearWechat(View v) {
        wechatEdit.setText("");
    }

    final void clearQq(View v) {
        qqEdit.setText("");
    }

    /**
     * Closes without a request only when both boxes equal the stored values; a change to either
     * one sends both. If a stored value is null, the box shows empty text and "".equals(null) is
     * false, so that case always submits.
     */
    private void onSubmitClicked(View v) {
        if (userBean == null) {
            getActivity().finish();
        } else {
            if (wechatEdit.getText().toString().equals(userBean.getWechat()) &&
                    qqEdit.getText().toString().equals(userBean.getQq())) {
                getActivity().finish();
            } else {
                if (com.blankj.utilcode.utils.NetworkUtils.isConnected(context)) {
                    submitThirdAccount();
                } else {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void submitThirdAccount() {
        String accessToken=spUtils.getString("accessTokenVip");
        // An empty token sends no request and shows no message.
        if (!TextUtils.isEmpty(accessToken)) {
            com.lzy.okgo.OkGo.post(ApiUrls.userProfileUrl)
                    .params("accessToken", accessToken)
                    .params("qq", qqEdit.getText().toString())
                    .params("wechat", wechatEdit.getText().toString())
                    .execute(new ViewCallback(UserBean.DataBean.class, context));
        }
    }

    @Override
    protected void onReload() {
        // do nothing
    }

    @Override
    protected <T> void onSuccess(T t) {
        // Replaces the original bean with the result. The activity finishes even when the result
        // is null, and only a non-null result reopens the info screen.
        userBean = (UserBean.DataBean) t;
        if (userBean != null) {
            Intent intent = new Intent(context, MyInfoActivity.class);
            intent.putExtra("mUserBean", userBean);
            startActivity(intent);
        }
        getActivity().finish();
    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onRequestError() {

    }

    /**
     * This screen adds no handling of its own for the start, error or finish hooks.
     */
    @Override
    protected void onRequestFinish() {

    }

}
