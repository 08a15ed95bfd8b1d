/*
 * Wraps PicFinanceColumnActivity.loadColumn in a Runnable so the load can be posted to a view or
 * handler and run later.
 */
package cn.galsaren.app.model.info.activity;

final class PicFinanceLoadRunnable implements Runnable {
  private final PicFinanceColumnActivity activity;

  private PicFinanceLoadRunnable(PicFinanceColumnActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(PicFinanceColumnActivity activity) {
    return new PicFinanceLoadRunnable(activity);
  }

  @Override
  public void run() {
    activity.loadColumn();
  }
}
