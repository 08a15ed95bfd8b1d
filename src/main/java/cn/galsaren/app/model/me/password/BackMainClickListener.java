/*
 * Sends clicks on the back-to-main button to PasswordStepFourFragment through its static
 * access$3600 helper. That helper calls the private onBackMainClick, which runs finishStep.
 */
package cn.galsaren.app.model.me.password;

import android.view.View;

final class BackMainClickListener implements View.OnClickListener {
    /**
     * The fragment passed to access$3600 on each click.
     */
    private final PasswordStepFourFragment fragment;

    private BackMainClickListener(PasswordStepFourFragment passwordStepFourFragment) {
        this.fragment = passwordStepFourFragment;
    }

    public static View.OnClickListener create(PasswordStepFourFragment passwordStepFourFragment) {
        return new BackMainClickListener(passwordStepFourFragment);
    }

    @Override
    public void onClick(View view) {
        PasswordStepFourFragment.access$3600(this.fragment, view);
    }
}
