/*
 * Wraps NewsColumnActivity.refreshColumn in a Runnable so a refresh can be posted to a view or
 * handler and run later.
 */
package cn.galsaren.app.model.info.activity;

final class NewsColumnRefreshRunnable implements Runnable {
  private final NewsColumnActivity activity;

  private NewsColumnRefreshRunnable(NewsColumnActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(NewsColumnActivity activity) {
    return new NewsColumnRefreshRunnable(activity);
  }

  @Override
  public void run() {
    activity.refreshColumn();
  }
}
