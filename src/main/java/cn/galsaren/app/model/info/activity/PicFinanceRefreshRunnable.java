/*
 * Wraps PicFinanceColumnActivity.refreshColumn in a Runnable so a refresh can be posted to a view
 * or handler and run later.
 */
package cn.galsaren.app.model.info.activity;

final class PicFinanceRefreshRunnable implements Runnable {
  private final PicFinanceColumnActivity activity;

  private PicFinanceRefreshRunnable(PicFinanceColumnActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(PicFinanceColumnActivity activity) {
    return new PicFinanceRefreshRunnable(activity);
  }

  @Override
  public void run() {
    activity.refreshColumn();
  }
}
