/*
 * Runnable that, each time it runs, calls refresh on the LoginProductActivity it was built for;
 * the private constructor leaves create as the only way to make one.
 */
package cn.galsaren.app.model.product.activity;

final class LoginProductRunnable implements java.lang.Runnable {

  private final LoginProductActivity activity;

  private LoginProductRunnable(LoginProductActivity activity) {
    this.activity = activity;
  }

  
  public static java.lang.Runnable create(LoginProductActivity activity) {
    return new LoginProductRunnable(activity);
  }

  @Override
  public void run() {
    activity.refresh();
  }
}
