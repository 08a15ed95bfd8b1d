/*
 * Sends taps on the phone step's Next button to ForgetPasswordPhoneFragment.onNextClick. The
 * private constructor leaves create as the only way to build one.
 */
package cn.galsaren.app.model.me.forgetpassword;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
  private final ForgetPasswordPhoneFragment fragment;

  private NextClickListener(ForgetPasswordPhoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onNextClick(view);
  }

  public static View.OnClickListener create(ForgetPasswordPhoneFragment fragment) {
    return new NextClickListener(fragment);
  }
}
