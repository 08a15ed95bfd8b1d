/*
 * Shows the user's profile (avatar, screen name, masked account, name and gender) from the
 * mUserBean extra and opens MyInfoDetailsActivity for a single item. showUserInfo fills the views
 * from an intent, both at creation and in onNewIntent when the activity is reused with a new
 * intent. Each row's click passes a type code from 1 to 5 to openDetails, which forwards it
 * together with the current userBean.
 */
package cn.galsaren.app.model.me.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.me.user.UserBean;
import cn.galsaren.app.widget.CircleImageView;

import com.bumptech.glide.Glide;

public class MyInfoActivity extends BaseActivity {

    private RelativeLayout headLayout;
    private RelativeLayout screenNameLayout;
    private RelativeLayout thirdAccountLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout genderLayout;
    private TextView genderText;
    private TextView accountText;
    private TextView nameText;
    private CircleImageView headImage;
    private TextView screenNameText;

    /**
     * Replaced on every showUserInfo call, even with null, and read by openDetails for the detail
     * screen's extra.
     */
    private UserBean.DataBean userBean;
    private com.blankj.utilcode.utils.SPUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);

        spUtils = new com.blankj.utilcode.utils.SPUtils(this, "login");

        // initViews must run first, because showUserInfo and setClickListeners both use the views
        // it finds.
        initViews();
        showUserInfo(getIntent());
        setClickListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A newer intent's user replaces the shown data. If that intent has no user, userBean
        // becomes null but the views keep their earlier values.
        showUserInfo(intent);
    }

    private void initViews() {

        genderText = (TextView) findViewById(R.id.tv_info_gender);
        accountText = (TextView) findViewById(R.id.tv_info_account);
        nameText = (TextView) findViewById(R.id.tv_info_name);

        headImage = (CircleImageView) findViewById(R.id.civ_info_head);

        screenNameText = (TextView) findViewById(R.id.tv_info_screen_name);

        headLayout = (RelativeLayout) findViewById(R.id.rl_info_head);
        screenNameLayout = (RelativeLayout) findViewById(R.id.rl_info_screen_name);
        thirdAccountLayout = (RelativeLayout) findViewById(R.id.rl_info_third_account);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_info_name);
        genderLayout = (RelativeLayout) findViewById(R.id.rl_info_gender);
    }

    private void showUserInfo(Intent intent) {
        UserBean.DataBean user = intent.getParcelableExtra("mUserBean");
        userBean = user;

        if(user != null) {

            String account = userBean.getLoginUser();
            // Keeps the first 3 characters and everything from index 7 on, e.g. "13812345678"
            // becomes "138****5678". An account shorter than 7 characters, or a null one, is
            // shown unmasked.
            if (account != null && account.length() >= 7) {
                account = account.substring(0, 3) + "****" + account.substring(7, account.length());
            }
            accountText.setText(account);

            screenNameText.setText(userBean.getScreenName());
            nameText.setText(userBean.getName());

            // The memory cache is used and all image variants go to the disk cache. A failed load
            // shows the default avatar.
            Glide.with(MyApplication.appContext)
                    .load(user.getProfileImgMobile())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .error(R.mipmap._touxiangdenglu)
                    .crossFade(1000)
                    .into(headImage);

            // Only the exact string female shows 女 ("female"). Any other value, null included,
            // shows 男 ("male").
            if ("female".equals(userBean.getGender())) {
                genderText.setText("女");
            } else {
                genderText.setText("男");
            }
        }
    }

    private void setClickListeners() {
        // The first three rows get listeners built by factory classes, and the last two use method
        // references to the private handlers below.
        headLayout.setOnClickListener(MyInfoActivityClickHandler1.create(MyInfoActivity.this));
        screenNameLayout.setOnClickListener(MyInfoActivityClickHandler2.create(MyInfoActivity.this));
        thirdAccountLayout.setOnClickListener(MyInfoActivityClickHandler3.create(MyInfoActivity.this));
        nameLayout.setOnClickListener(MyInfoActivity.this::onNameClick);
        genderLayout.setOnClickListener(MyInfoActivity.this::onGenderClick);
    }

    void onAvatarClick(View view) {
        // Codes 1 to 5 match MyInfoDetailsActivity's switch: avatar, screen name, third-party
        // account, name and gender fragments in that order.
        openDetails(1);
    }

    void onScreenNameClick(View view) {
        openDetails(2);
    }

    void onThirdAccountClick(View view) {
        openDetails(3);
    }

    private void onNameClick(View view) {
        openDetails(4);
    }

    private void onGenderClick(View view) {
        openDetails(5);
    }

    private void openDetails(int infoType) {
        Intent intent = new Intent(this, MyInfoDetailsActivity.class);
        intent.putExtra("info", infoType);

        // Without a user the extra is left out, and the detail screen then reads null from
        // getParcelableExtra.
        if (userBean != null) {
            intent.putExtra("mUserBean", userBean);
        }

        startActivity(intent);
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        titleView.setText("我的资料");
        backArrow.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }

    @Override
    protected <T> void onDataLoaded(T obj) {
    }

    @Override
    protected void onDataError() {

    }
}
