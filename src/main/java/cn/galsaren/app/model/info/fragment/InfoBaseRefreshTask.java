/*
 * Wraps InfoBaseFragment.beginRefresh in a Runnable that can be posted; create is the only way to
 * build one.
 */
package cn.galsaren.app.model.info.fragment;

final class InfoBaseRefreshTask implements Runnable {
  private final InfoBaseFragment fragment;

  private InfoBaseRefreshTask(InfoBaseFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(InfoBaseFragment fragment) {
    return new InfoBaseRefreshTask(fragment);
  }

  @Override
  public void run() {
    fragment.beginRefresh();
  }
}
