/*
 * Passes clicks on the register dialog's close icon to ForgetPasswordPhoneFragment.dismissDialog.
 * The create factory is the only way to build one, and the listener keeps the fragment it was
 * given.
 */
package cn.galsaren.app.model.me.forgetpassword;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
  private final ForgetPasswordPhoneFragment fragment;

  private DialogCloseListener(ForgetPasswordPhoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.dismissDialog(view);
  }

  public static View.OnClickListener create(ForgetPasswordPhoneFragment fragment) {
    return new DialogCloseListener(fragment);
  }
}
