/*
 * Turns a click on any view into a call to the fragment's selectAddedValueType method with the
 * clicked view; instances are built only through create.
 */
package cn.galsaren.app.model.me.click;

import android.view.View;

final class SelectAddedValueTypeClickForwarder implements View.OnClickListener {
  private final InvoiceApplyingFragment target;

  private SelectAddedValueTypeClickForwarder(InvoiceApplyingFragment target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    target.selectAddedValueType(view);
  }

  public static View.OnClickListener create(InvoiceApplyingFragment target) {
    return new SelectAddedValueTypeClickForwarder(target);
  }
}
