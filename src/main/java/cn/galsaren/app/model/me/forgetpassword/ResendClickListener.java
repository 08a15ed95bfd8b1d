/*
 * Sends taps on the verification step's resend label to VerifyCodeFragment.onResendClick. The
 * label is made unclickable during each countdown tick.
 */
package cn.galsaren.app.model.me.forgetpassword;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
  private final VerifyCodeFragment fragment;

  private ResendClickListener(VerifyCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onResendClick(view);
  }

  public static View.OnClickListener create(VerifyCodeFragment fragment) {
    return new ResendClickListener(fragment);
  }
}
