/*
 * Wraps InfoBaseFragment.loadMoreOrEnd in a Runnable that can be posted; create is the only way to
 * build one.
 */
package cn.galsaren.app.model.info.fragment;

final class InfoBaseLoadMoreTask implements Runnable {
  private final InfoBaseFragment fragment;

  private InfoBaseLoadMoreTask(InfoBaseFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(InfoBaseFragment fragment) {
    return new InfoBaseLoadMoreTask(fragment);
  }

  @Override
  public void run() {
    fragment.loadMoreOrEnd();
  }
}
