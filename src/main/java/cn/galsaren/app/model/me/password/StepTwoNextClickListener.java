/*
 * Sends clicks on step two's next button to PasswordStepTwoFragment.onNextClick, which checks the
 * code field and moves on to step three. Instances come only from create.
 */
package cn.galsaren.app.model.me.password;

import android.view.View;

final class StepTwoNextClickListener implements View.OnClickListener {
    /**
     * The fragment whose onNextClick runs on each click.
     */
    private final PasswordStepTwoFragment fragment;

    private StepTwoNextClickListener(PasswordStepTwoFragment passwordStepTwoFragment) {
        this.fragment = passwordStepTwoFragment;
    }

    public static View.OnClickListener create(PasswordStepTwoFragment passwordStepTwoFragment) {
        return new StepTwoNextClickListener(passwordStepTwoFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onNextClick(view);
    }
}
