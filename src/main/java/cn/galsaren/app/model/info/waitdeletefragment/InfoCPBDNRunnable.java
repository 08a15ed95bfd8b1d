/*
 * Adapts InfoCPBDFragment.beginRefresh into a Runnable that create builds, since the constructor
 * is private; each run repeats the call on the held fragment.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

final class InfoCPBDNRunnable implements Runnable {
  private final InfoCPBDFragment fragment;

  private InfoCPBDNRunnable(InfoCPBDFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(InfoCPBDFragment fragment) {
    return new InfoCPBDNRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.beginRefresh();
  }
}
