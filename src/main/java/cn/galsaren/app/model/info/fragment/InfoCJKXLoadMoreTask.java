/*
 * Wraps InfoCJKXFragment.loadMoreOrEnd in a Runnable that can be posted; create is the only way to
 * build one.
 */
package cn.galsaren.app.model.info.fragment;

final class InfoCJKXLoadMoreTask implements Runnable {
  private final InfoCJKXFragment fragment;

  private InfoCJKXLoadMoreTask(InfoCJKXFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(InfoCJKXFragment fragment) {
    return new InfoCJKXLoadMoreTask(fragment);
  }

  @Override
  public void run() {
    fragment.loadMoreOrEnd();
  }
}
