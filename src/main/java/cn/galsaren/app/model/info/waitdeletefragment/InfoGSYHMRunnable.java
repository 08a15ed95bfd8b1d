/*
 * Adapts InfoGSYHYFragment.loadMore into a Runnable that create builds, since the constructor is
 * private; each run repeats the call on the held fragment.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

final class InfoGSYHMRunnable implements Runnable {
  private final InfoGSYHYFragment fragment;

  private InfoGSYHMRunnable(InfoGSYHYFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(InfoGSYHYFragment fragment) {
    return new InfoGSYHMRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.loadMore();
  }
}
