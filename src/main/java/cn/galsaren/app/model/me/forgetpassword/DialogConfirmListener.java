/*
 * Routes clicks on the register dialog's confirm icon to
 * ForgetPasswordPhoneFragment.onDialogConfirm. The private constructor leaves the create factory
 * as the only way to wrap a fragment.
 */
package cn.galsaren.app.model.me.forgetpassword;

import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {
  private final ForgetPasswordPhoneFragment fragment;

  private DialogConfirmListener(ForgetPasswordPhoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onDialogConfirm(view);
  }

  public static View.OnClickListener create(ForgetPasswordPhoneFragment fragment) {
    return new DialogConfirmListener(fragment);
  }
}
