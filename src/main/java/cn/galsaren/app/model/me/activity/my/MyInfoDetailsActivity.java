/*
 * Shows one profile detail fragment in fl_my_info_details, chosen by the info extra, with a
 * matching title. Codes 1 to 5 select the avatar, screen name, third-party account, name and
 * gender fragments. Only the avatar fragment gets arguments, the profile image address from the
 * mUserBean extra. The status bar is made translucent at creation, and back finishes the activity.
 */
package cn.galsaren.app.model.me.activity.my;

import android.content.Intent;
import android.os.Bundle;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.me.user.UserBean;
import cn.galsaren.app.model.me.gender.GenderFragment;
import cn.galsaren.app.model.me.gender.MyInfoHeadFragment;
import cn.galsaren.app.model.me.gender.NameEditFragment;
import cn.galsaren.app.model.me.gender.ScreenNameFragment;
import cn.galsaren.app.model.me.gender.ThirdAccountFragment;
import cn.galsaren.app.util.StatusBarUtils;

public class MyInfoDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_details);
        StatusBarUtils.setTranslucentStatusBar(this);

        showInfoFragment();
    }

    private void showInfoFragment() {
        BaseFragment baseFragment;
        Bundle bundle;

        Intent intent = getIntent();
        UserBean.DataBean userBean = intent.getParcelableExtra("mUserBean");

        // A missing info extra reads as 0. Zero, or any code outside 1 to 5, shows no fragment and
        // leaves the title unchanged.
        switch (intent.getIntExtra("info", 0)) {
            case 1:
                baseFragment = new MyInfoHeadFragment();

                bundle = new Bundle();
                // The bundle is attached even without a user, in which case the avatar fragment
                // gets arguments with no profileImgMobile.
                if (userBean != null) {
                    bundle.putString("profileImgMobile", userBean.getProfileImgMobile());
                }
                baseFragment.setArguments(bundle);

                showFragment(baseFragment, "我的头像");
                break;
            case 2:
                baseFragment = new ScreenNameFragment();
                showFragment(baseFragment, "昵称");
                break;
            case 3:
                baseFragment = new ThirdAccountFragment();
                showFragment(baseFragment, "第三方账号");
                break;
            case 4:
                baseFragment = new NameEditFragment();
                showFragment(baseFragment, "姓名");
                break;
            case 5:
                baseFragment = new GenderFragment();
                showFragment(baseFragment, "性别");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void onReload() {

    }

    private void showFragment(BaseFragment baseFragment,String title) {
        // The replace is not added to the back stack, so back leaves the activity instead of
        // removing the fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_my_info_details, baseFragment)
                .commit();
        // commit is scheduled, not run at once, so the title can change before the fragment is
        // attached.
        titleView.setText(title);
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected <T> void onDataLoaded(T obj) {

    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }
}
