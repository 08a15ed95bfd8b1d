/*
 * Wraps NewsColumnActivity.loadColumn in a Runnable so the load can be posted to a view or handler
 * and run later.
 */
package cn.galsaren.app.model.info.activity;

final class NewsColumnLoadRunnable implements Runnable {
  private final NewsColumnActivity activity;

  private NewsColumnLoadRunnable(NewsColumnActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(NewsColumnActivity activity) {
    return new NewsColumnLoadRunnable(activity);
  }

  @Override
  public void run() {
    activity.loadColumn();
  }
}
