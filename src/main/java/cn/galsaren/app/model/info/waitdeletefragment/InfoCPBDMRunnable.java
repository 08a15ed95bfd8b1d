/*
 * Adapts InfoCPBDFragment.loadNextPage into a Runnable that create builds, since the constructor
 * is private; each run repeats the call on the held fragment.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

final class InfoCPBDMRunnable implements Runnable {
  private final InfoCPBDFragment fragment;

  private InfoCPBDMRunnable(InfoCPBDFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(InfoCPBDFragment fragment) {
    return new InfoCPBDMRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.loadNextPage();
  }
}
