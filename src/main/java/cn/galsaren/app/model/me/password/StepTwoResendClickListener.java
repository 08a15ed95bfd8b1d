/*
 * Sends clicks on step two's resend text to PasswordStepTwoFragment through access$3300. That
 * method reaches the private onResendClick, which requests a new code and restarts the timer.
 */
package cn.galsaren.app.model.me.password;

import android.view.View;

final class StepTwoResendClickListener implements View.OnClickListener {
    /**
     * The fragment passed to access$3300 on each click.
     */
    private final PasswordStepTwoFragment fragment;

    private StepTwoResendClickListener(PasswordStepTwoFragment passwordStepTwoFragment) {
        this.fragment = passwordStepTwoFragment;
    }

    public static View.OnClickListener create(PasswordStepTwoFragment passwordStepTwoFragment) {
        return new StepTwoResendClickListener(passwordStepTwoFragment);
    }

    @Override
    public void onClick(View view) {
        PasswordStepTwoFragment.access$3300(this.fragment, view);
    }
}
