/*
 * Stateless Runnable, shared as a single instance, that shows the login-expired toast when logout
 * posts it to the main thread.
 */
package cn.galsaren.app.base;

final class LoginExpiredTask implements Runnable {
    private static final LoginExpiredTask INSTANCE = new LoginExpiredTask();

    private LoginExpiredTask() {
    }

    public static Runnable get() {
        return INSTANCE;
    }

    @Override
    public void run() {
        JsonCallback.showLoginExpired();
    }
}
