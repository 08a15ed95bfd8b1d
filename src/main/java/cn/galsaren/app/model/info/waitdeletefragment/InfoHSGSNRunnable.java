/*
 * Adapts InfoHSGSFragment.refreshData into a Runnable that create builds, since the constructor is
 * private; each run repeats the call on the held fragment.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

final class InfoHSGSNRunnable implements Runnable {
  private final InfoHSGSFragment fragment;

  private InfoHSGSNRunnable(InfoHSGSFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(InfoHSGSFragment fragment) {
    return new InfoHSGSNRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.refreshData();
  }
}
