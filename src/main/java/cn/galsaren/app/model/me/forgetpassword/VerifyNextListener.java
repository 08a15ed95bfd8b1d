/*
 * Hands taps on the verification step's Next button to VerifyCodeFragment.onNextClick. It is built
 * only through the static create factory.
 */
package cn.galsaren.app.model.me.forgetpassword;

import android.view.View;

final class VerifyNextListener implements View.OnClickListener {
  private final VerifyCodeFragment fragment;

  private VerifyNextListener(VerifyCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onNextClick(view);
  }

  public static View.OnClickListener create(VerifyCodeFragment fragment) {
    return new VerifyNextListener(fragment);
  }
}
