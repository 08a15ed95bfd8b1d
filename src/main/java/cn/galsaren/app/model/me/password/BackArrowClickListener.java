/*
 * Sends clicks on the title bar's back arrow to PasswordStepFourFragment.onBackArrowClick, which
 * ends in that fragment's finishStep. Instances come only from create.
 */
package cn.galsaren.app.model.me.password;

import android.view.View;

final class BackArrowClickListener implements View.OnClickListener {
    /**
     * The fragment whose handler runs on each click.
     */
    private final PasswordStepFourFragment fragment;

    private BackArrowClickListener(PasswordStepFourFragment passwordStepFourFragment) {
        this.fragment = passwordStepFourFragment;
    }

    public static View.OnClickListener create(PasswordStepFourFragment passwordStepFourFragment) {
        return new BackArrowClickListener(passwordStepFourFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onBackArrowClick(view);
    }
}
