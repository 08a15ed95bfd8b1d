/*
 * Sends clicks on step three's next button to PasswordStepThreeFragment through access$3200. That
 * method reaches the private onNextClick, which validates the two password fields.
 */
package cn.galsaren.app.model.me.password;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    /**
     * The fragment passed to access$3200 on each click.
     */
    private final PasswordStepThreeFragment fragment;

    private NextClickListener(PasswordStepThreeFragment passwordStepThreeFragment) {
        this.fragment = passwordStepThreeFragment;
    }

    public static View.OnClickListener create(PasswordStepThreeFragment passwordStepThreeFragment) {
        return new NextClickListener(passwordStepThreeFragment);
    }

    @Override
    public void onClick(View view) {
        PasswordStepThreeFragment.access$3200(this.fragment, view);
    }
}
