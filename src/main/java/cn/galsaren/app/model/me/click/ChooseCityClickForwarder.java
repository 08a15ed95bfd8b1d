/*
 * Turns a click on any view into a call to the fragment's chooseCity method with the clicked view;
 * instances are built only through create.
 */
package cn.galsaren.app.model.me.click;

import android.view.View;

final class ChooseCityClickForwarder implements View.OnClickListener {
  private final InvoiceApplyingFragment target;

  private ChooseCityClickForwarder(InvoiceApplyingFragment target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    target.chooseCity(view);
  }

  public static View.OnClickListener create(InvoiceApplyingFragment target) {
    return new ChooseCityClickForwarder(target);
  }
}
