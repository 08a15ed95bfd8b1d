/*
 * Adapts InfoCJTTFragment.loadNextPage into a Runnable that create builds, since the constructor
 * is private; each run repeats the call on the held fragment.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

final class InfoCJTTMRunnable implements Runnable {
  private final InfoCJTTFragment fragment;

  private InfoCJTTMRunnable(InfoCJTTFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(InfoCJTTFragment fragment) {
    return new InfoCJTTMRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.loadNextPage();
  }
}
