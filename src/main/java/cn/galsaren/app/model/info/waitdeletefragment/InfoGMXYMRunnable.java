/*
 * Adapts InfoGMXYFragment.loadMore into a Runnable that create builds, since the constructor is
 * private; each run repeats the call on the held fragment.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

final class InfoGMXYMRunnable implements Runnable {
  private final InfoGMXYFragment fragment;

  private InfoGMXYMRunnable(InfoGMXYFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(InfoGMXYFragment fragment) {
    return new InfoGMXYMRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.loadMore();
  }
}
