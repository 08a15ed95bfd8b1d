/*
 * Runnable that carries a JsonCallback from the worker thread to the main thread, where run calls
 * its logout.
 */
package cn.galsaren.app.base;

final class LogoutTask implements Runnable {
      private final JsonCallback callback;

      private LogoutTask(JsonCallback callback) {
          this.callback = callback;
      }

      public static Runnable create(JsonCallback callback) {
          return new LogoutTask(callback);
      }

      @Override
      public void run() {
          callback.logout();
      }
}
