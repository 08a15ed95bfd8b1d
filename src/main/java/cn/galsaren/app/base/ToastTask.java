/*
 * Runnable that carries an error message from JSON conversion to the main thread, where run shows
 * it as a short toast.
 */
package cn.galsaren.app.base;

final class ToastTask implements Runnable {
     private final String message;

     private ToastTask(String message) {
         this.message = message;
     }

     public static Runnable create(String message) {
         return new ToastTask(message);
     }

     @Override
     public void run() {
         JsonCallback.showToast(message);
     }
}
