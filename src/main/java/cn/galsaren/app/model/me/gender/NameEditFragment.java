/*
 * Edits the user's display name. The name passed in under mUserBean fills an input with a
 * byte-length watcher, and the title bar's save text sends a changed name to the profile endpoint
 * as a form-encoded body. A successful reply reopens MyInfoActivity with the server's user and
 * finishes this screen; an unchanged name or a missing user just finishes it. Clicks reach
 * clearName and onSaveClick through ClearNameClickListener and SaveNameClickListener.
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

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;

public class NameEditFragment extends BaseFragment {

    private ImageView clearButton;
    private TextView saveButton;
    private EditText nameInput;
    private SPUtils spUtils;

    private UserBean.DataBean currentUser;



    @Override
    protected void initView(Bundle savedInstanceState) {
        // spUtils is created first because updateName reads the access token from the login
        // preferences. findViews must run before showCurrentName and the listener setup, since
        // both use the views it finds.
        spUtils=new SPUtils(context,"login");
        setContentLayout(R.layout.fragment_my_info_name,savedInstanceState);
        findViews();

        showCurrentName();
        initRefreshLayout();
    }

    private void findViews () {
        nameInput= (EditText) findContentViewById(R.id.et_info_name);
        clearButton=(ImageView) findContentViewById(R.id.iv_name);

        // The watcher is built with the input, a limit of 20 and the message shown when the limit
        // is passed.
        ByteLengthLimitWatcher byteLengthLimitWatcher = new ByteLengthLimitWatcher(context,nameInput,20,"字数超出限制了！");
        nameInput.addTextChangedListener(byteLengthLimitWatcher);

        // The save text belongs to the hosting activity's title bar, so it is found through the
        // window and made visible here.
        saveButton= (TextView) getActivity().getWindow().findViewById(R.id.tv_commend);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("保存");

    }


    final void clearName(View view) {
        nameInput.setText("");
    }


    private void initRefreshLayout(){
        clearButton.setOnClickListener(ClearNameClickListener.create(this));


        saveButton.setOnClickListener(SaveNameClickListener.create(this));

    }

    final void onSaveClick(View view) {
        // With no user passed in there is nothing to compare, so the screen closes. An unchanged
        // name also closes it without a request, and a changed name is sent only while the network
        // is connected.
        if (currentUser ==null){
            getActivity().finish();
        }else {
            if (nameInput.getText().toString().equals(currentUser.getName())) {
                getActivity().finish();
            }else {
                if (NetworkUtils.isConnected(context)) updateName();
                else Toast.makeText(context,"请检查网络",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showCurrentName(){
        // Runs after findViews, which has to find nameInput first.
        currentUser =getActivity().getIntent().getParcelableExtra("mUserBean");
        if (currentUser !=null){
            nameInput.setText(currentUser.getName());
        }
    }


    private void updateName() {
        String access_token = spUtils.getString("accessTokenVip");
        Map<String, String> params = new HashMap<>();
        // The map holds only the name key, so the body is one pair followed by an ampersand. For
        // example, the name a b becomes name=a%20b& after Uri.encode.
        StringBuffer stringBuffer = new StringBuffer();
        params.put("name",nameInput.getText().toString());
        Set<String> keySet = params.keySet();
        for(String key : keySet){
            stringBuffer.append(key+"="+Uri.encode(params.get(key))+"&");
        }
        // Without a stored token nothing is sent, and the screen stays open.
        if (!TextUtils.isEmpty(access_token)) {   //判断accessToken 非空
            // 以表单方式向服务器提交参数
            MediaType JSON = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");

            OkGo.post(ApiUrls.userProfileUrl)
                    .headers("accessToken",access_token)
                    .upString(stringBuffer.toString(),JSON)
                    .execute(new ViewCallback(UserBean.DataBean.class, context));
        }
    }

    @Override
    protected <T> void onSuccess(T data) {
        // A null reply keeps the user on this screen. Otherwise MyInfoActivity is started with the
        // server's user and this activity finishes.
        UserBean.DataBean newUserBean =(UserBean.DataBean)data;
        if(newUserBean!=null){
            Intent intent=new Intent(context,MyInfoActivity.class);
            intent.putExtra("mUserBean",newUserBean);
            startActivity(intent);
            getActivity().finish();
        }

    }


    @Override
    protected void onReload() {

    }

    @Override
    protected void onRequestError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onRequestFinish() {
        // Shows the content layout, hides the error layout, and chooses the toast by whether the
        // network is connected when this runs.
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        if (NetworkUtils.isConnected(getActivity())) ToastUtils.showShortToast(getActivity(),"牛小客开小差啦...请稍后片刻~");
        else ToastUtils.showShortToast(getActivity(),"网络异常");
    }

}
