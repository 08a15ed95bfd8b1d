/*
 * Adapts InfoGSYHYFragment.refreshData into a Runnable that create builds, since the constructor
 * is private; each run repeats the call on the held fragment.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

final class InfoGSYHNRunnable implements Runnable {
  private final InfoGSYHYFragment fragment;

  private InfoGSYHNRunnable(InfoGSYHYFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(InfoGSYHYFragment fragment) {
    return new InfoGSYHNRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.refreshData();
  }
}
