/*
 * Shows one avatar at full size from the UserBean.DataBean passed as the mUserBean extra. onCreate
 * finds the ImageView and loads the image once. initPage sets the title 我的头像 ("my avatar") and
 * back finishes the activity.
 */
package cn.galsaren.app.model.me.activity.my;

import android.os.Bundle;
import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.me.user.UserBean;

import com.bumptech.glide.Glide;

public class MyHeadImageBigActivity extends BaseActivity {

    private ImageView headImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_head_image_big);
        initViews();
        loadHeadImage();
    }

    private void initViews() {
        headImageView = (ImageView) findViewById(R.id.iv_head_big);
    }

    private void loadHeadImage() {
        // With no extra, getParcelableExtra gives null and the default avatar resource is shown
        // instead.
        UserBean.DataBean userBean = getIntent().getParcelableExtra("mUserBean");

        if(userBean != null) {
            // A failed profile image load falls back to the same default avatar that the other
            // branch loads directly.
            Glide.with(MyApplication.appContext)
                    .load(userBean.getProfileImgMobile())
                    .error(R.mipmap._touxiangdenglu)
                    .crossFade(1000)
                    .into(headImageView);
        } else {
            Glide.with(MyApplication.appContext)
                    .load(Integer.valueOf(R.mipmap._touxiangdenglu))
                    .crossFade(1000)
                    .into(headImageView);
        }
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        titleView.setText("我的头像");
        backArrow.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void onReload() {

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
