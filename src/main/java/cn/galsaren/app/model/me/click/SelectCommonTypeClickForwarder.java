/*
 * Turns a click on any view into a call to the fragment's selectCommonType method with the clicked
 * view; instances are built only through create.
 */
package cn.galsaren.app.model.me.click;

import android.view.View;

final class SelectCommonTypeClickForwarder implements View.OnClickListener {
  private final InvoiceApplyingFragment target;

  private SelectCommonTypeClickForwarder(InvoiceApplyingFragment target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    target.selectCommonType(view);
  }

  public static View.OnClickListener create(InvoiceApplyingFragment target) {
    return new SelectCommonTypeClickForwarder(target);
  }
}
