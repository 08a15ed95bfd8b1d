/*
 * Lets the user pick male or female for their profile. The current gender is read from the hosting
 * activity's intent to preset the selection icons. Each tap updates the icons, then either closes
 * the screen when nothing changed or posts the new gender with the cached access token. A
 * successful response arrives in onSuccess, which reopens MyInfoActivity with the returned profile
 * and finishes this activity. MaleClickListener and FemaleClickListener pass taps into the
 * handlers here.
 */
package cn.galsaren.app.model.me.gender;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.me.user.UserBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.me.activity.my.MyInfoActivity;

/**
 * 性别
 */
public class GenderFragment extends BaseFragment {

    /**
     * Holds "male" or "female" and is set before submitGenderIfChanged reads it.
     */
    private String gender;
    private ImageView maleIcon;
    private ImageView femaleIcon;
    /**
     * Null when the intent carries no mUserBean. In that case taps only change the icons and
     * nothing is submitted.
     */
    private UserBean.DataBean userData;
    private com.blankj.utilcode.utils.SPUtils userCache;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_my_info_gender, savedInstanceState);
        // requestUpdateGender reads the access token from this "login" preferences file.
        userCache = new com.blankj.utilcode.utils.SPUtils(context, "login");
        // initGenderOptions assigns the icons that initRefreshLayout updates, so it must run
        // first.
        initGenderOptions();
        initRefreshLayout();
    }

    private void initGenderOptions() {
        RelativeLayout male = (RelativeLayout) findContentViewById(R.id.rl_gender_nan);
        RelativeLayout female = (RelativeLayout) findContentViewById(R.id.rl_gender_nv);
        maleIcon = (ImageView) findContentViewById(R.id.iv_gender_nan);
        male.setOnClickListener(MaleClickListener.create(this));
        femaleIcon = (ImageView) findContentViewById(R.id.iv_gender_nv);
        female.setOnClickListener(FemaleClickListener.create(this));
    }

    final void onMaleClick(View view) {
        gender = "male";
        maleIcon.setImageResource(R.mipmap.icon_40x40xuanze_);
        femaleIcon.setImageResource(R.mipmap.icon_40x40xuanze_h);
        submitGenderIfChanged();
    }

    void onFemaleClick(View view) {
        gender = "female";
        maleIcon.setImageResource(R.mipmap.icon_40x40xuanze_h);
        femaleIcon.setImageResource(R.mipmap.icon_40x40xuanze_);
        submitGenderIfChanged();
    }

    private void initRefreshLayout() {
        Intent intent = getActivity().getIntent();
        userData = intent.getParcelableExtra("mUserBean");
        if (userData != null) {
            // Any stored value other than "female", including null, presets the male selection.
            if ("female".equals(userData.getGender())) {
                gender = "female";
                maleIcon.setImageResource(R.mipmap.icon_40x40xuanze_h);
                femaleIcon.setImageResource(R.mipmap.icon_40x40xuanze_);
            } else {
                gender = "male";
                maleIcon.setImageResource(R.mipmap.icon_40x40xuanze_);
                femaleIcon.setImageResource(R.mipmap.icon_40x40xuanze_h);
            }
        }
    }

    private void submitGenderIfChanged() {
        if (userData != null) {
            // Tapping the gender that is already stored closes the activity without a request. For
            // example, a stored "male" user tapping male just leaves.
            if (gender.equals(userData.getGender())) {  //性别未修改
                getActivity().finish();
            } else {
                //性别修改了
                if (!com.blankj.utilcode.utils.NetworkUtils.isConnected(context)) {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    requestUpdateGender();
                }
            }
        }
    }

    //修改性别
    private void requestUpdateGender() {
        String accessToken = userCache.getString("accessTokenVip");
        // Without a token the request is skipped, and the screen stays open showing the newly
        // chosen icons.
        if (!TextUtils.isEmpty(accessToken)) {
            // onSuccess below casts its data to UserBean.DataBean, which is the class handed to
            // ViewCallback here.
            com.lzy.okgo.OkGo.post(ApiUrls.userProfileUrl).headers("accessToken", accessToken)
                    .params("gender", gender)
                    .execute(new ViewCallback(UserBean.DataBean.class, context));
        }
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected <T> void onSuccess(T data) {
        userData = (UserBean.DataBean) data;
        if (userData != null) {
            Intent intent = new Intent(context, MyInfoActivity.class);
            intent.putExtra("mUserBean", userData);
            startActivity(intent);
        }
        // The activity finishes even when the response data is null. In that case the user leaves
        // without MyInfoActivity being reopened.
        getActivity().finish();
    }

    @Override
    protected void onRequestStart() {
    }

    @Override
    protected void onRequestError() {

    }

    @Override
    protected void onRequestFinish() {

    }


}
