/*
 * Turns a click on any view into a call to the fragment's selectCompany method with the clicked
 * view; instances are built only through create.
 */
package cn.galsaren.app.model.me.click;

import android.view.View;

final class SelectCompanyClickForwarder implements View.OnClickListener {
  private final InvoiceApplyingFragment target;

  private SelectCompanyClickForwarder(InvoiceApplyingFragment target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    target.selectCompany(view);
  }

  public static View.OnClickListener create(InvoiceApplyingFragment target) {
    return new SelectCompanyClickForwarder(target);
  }
}
