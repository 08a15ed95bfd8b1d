/*
 * Wraps InfoCJKXFragment.beginRefresh in a Runnable that can be posted; create is the only way to
 * build one.
 */
package cn.galsaren.app.model.info.fragment;

final class InfoCJKXRefreshTask implements Runnable {
  private final InfoCJKXFragment fragment;

  private InfoCJKXRefreshTask(InfoCJKXFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(InfoCJKXFragment fragment) {
    return new InfoCJKXRefreshTask(fragment);
  }

  @Override
  public void run() {
    fragment.beginRefresh();
  }
}
