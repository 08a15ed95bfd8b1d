/*
 * Sends clicks on the change-password button to PasswordStepOneFragment through access$3000. That
 * method reaches the private onChangePasswordClick, which requests a verification code.
 */
package cn.galsaren.app.model.me.password;

import android.view.View;

final class ChangePasswordClickListener implements View.OnClickListener {
    /**
     * The fragment passed to access$3000 on each click.
     */
    private final PasswordStepOneFragment fragment;

    private ChangePasswordClickListener(PasswordStepOneFragment passwordStepOneFragment) {
        this.fragment = passwordStepOneFragment;
    }

    public static View.OnClickListener create(PasswordStepOneFragment passwordStepOneFragment) {
        return new ChangePasswordClickListener(passwordStepOneFragment);
    }

    @Override
    public void onClick(View view) {
        PasswordStepOneFragment.access$3000(this.fragment, view);
    }
}
