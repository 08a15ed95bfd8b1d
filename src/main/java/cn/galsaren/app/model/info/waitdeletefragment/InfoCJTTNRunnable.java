/*
 * Adapts InfoCJTTFragment.beginRefresh into a Runnable that create builds, since the constructor
 * is private; each run repeats the call on the held fragment.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

final class InfoCJTTNRunnable implements Runnable {
  private final InfoCJTTFragment fragment;

  private InfoCJTTNRunnable(InfoCJTTFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(InfoCJTTFragment fragment) {
    return new InfoCJTTNRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.beginRefresh();
  }
}
