/*
 * Activity that shows one of four fragments in R.id.fl_zhang_gu_details, chosen by the
 * "needJumpFragment" intent extra, and keeps the title and commendView in step with what is shown.
 * initPage sets the layout, then shows the target fragment, then wires the commendView click,
 * which replaces the content with a TiaoCangFragment placed on the back stack. Back, from either
 * onBackClick or the back key, goes through restoreTitleOnBack. That method pops one entry and
 * resets the title for the fragment then shown, or finishes the activity when the stack is empty.
 * The network and data callbacks from BaseActivity are left empty.
 */
package cn.galsaren.app.model.product.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.model.product.activation.PositionFragment;
import cn.galsaren.app.model.product.activation.PositionsFragment;
import cn.galsaren.app.model.product.activation.TeacherOpinionFragment;
import cn.galsaren.app.model.product.activation.TiaoCangFragment;

public class ZhangGuDetailsActivity extends BaseActivity {


    @Override
    protected void initData() {
        // Only the root background is set here; nothing is loaded.
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        //通过Fragment Table动态加载 切换不同视图
        setContentView(R.layout.activity_zhang_gu_details);

        // The layout is set before this, so the container R.id.fl_zhang_gu_details is present when
        // the transaction runs.
        showTargetFragment();
        initListeners();

    }

    /**
     * 绑定监听事件
     */
    private void initListeners() {

        commendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commendView.setVisibility(View.GONE);
                titleView.setText("全部调仓");
                // commendView is hidden and the title set as in the TiaoCang branch of
                // showTargetFragment. Unlike those first transactions, this one is added to the
                // back stack, so back pops it and restoreTitleOnBack brings the earlier page's
                // title back.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_zhang_gu_details, new TiaoCangFragment()).addToBackStack(null).commit();
            }
        });

    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {
        // Sends the base class's back action through the same pop-and-retitle logic as the
        // hardware back key.
        restoreTitleOnBack();
    }

    @Override
    protected <T> void onDataLoaded(T result) {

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

    /**
     * 根据needJumpFragment加载对应的页面
     */
    private void showTargetFragment() {

        // A missing extra gives null, which TextUtils.equals matches to none of the four names, so
        // no fragment is added and the title is left as it was.
        String needJumpFragment = getIntent().getStringExtra("needJumpFragment");
        if (TextUtils.equals("ChiCang", needJumpFragment)) {
            titleView.setText("当前全部持仓");
            commendView.setVisibility(View.VISIBLE);
            commendView.setText("历史调仓");
            // No addToBackStack here: the first page is not on the stack, so back from it finds a
            // count of 0 and finishes the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_zhang_gu_details, new PositionsFragment()).commit();
        } else if (TextUtils.equals("TiaoCang", needJumpFragment)) {
            titleView.setText("全部调仓");
            commendView.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_zhang_gu_details, new TiaoCangFragment()).commit();
        } else if (TextUtils.equals("DetailsCang", needJumpFragment)) {
            titleView.setText("详细仓位");
            commendView.setVisibility(View.VISIBLE);
            commendView.setText("历史调仓");
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_zhang_gu_details, new PositionFragment()).commit();
        } else if (TextUtils.equals("AllOpinion", needJumpFragment)) {
            titleView.setText("分析师观点");
            // This branch neither shows nor hides commendView, so its visibility is left as it
            // was.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_zhang_gu_details, new TeacherOpinionFragment()).commit();

        }

    }



    /**
     * 返回时恢复标题，回退栈为空则关闭页面
     */
    private void restoreTitleOnBack(){
        // The title is picked from the first fragment the manager lists. A TeacherOpinionFragment
        // matches no branch, so its title is left unchanged.
        // With nothing on the back stack, the page closes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
            return;
        }
        // The immediate pop runs synchronously, so getFragments below already lists the fragment
        // that was restored.
        getSupportFragmentManager().popBackStackImmediate();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // For example, on the ChiCang page the button pushes a TiaoCang page, making the stack
        // count 1. Back pops it, leaving the PositionsFragment, so the first branch restores its
        // title and shows the button again.
        Fragment currentFragment = fragments.get(0);
        if (currentFragment instanceof  PositionsFragment){
            titleView.setText("当前全部持仓");
            commendView.setVisibility(View.VISIBLE);
            commendView.setText("历史调仓");
        }else if (currentFragment instanceof TiaoCangFragment){
            // Only the title changes here; commendView keeps its current state.
            titleView.setText("全部调仓");
        }else if (currentFragment instanceof PositionFragment){
            titleView.setText("详细仓位");
            commendView.setVisibility(View.VISIBLE);
            commendView.setText("历史调仓");
        }
    }

    /**
     * 监听键盘
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the title is restored on each pop. Other keys go to the
        // superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            restoreTitleOnBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
