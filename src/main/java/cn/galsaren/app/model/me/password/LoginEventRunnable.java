/*
 * A stateless Runnable that calls PasswordStepFourFragment.postLoginEvent. create hands out one
 * shared instance every time.
 */
package cn.galsaren.app.model.me.password;

final class LoginEventRunnable implements Runnable {
    /**
     * Built once when the class loads, then reused by every create call.
     */
    private static final LoginEventRunnable instance = new LoginEventRunnable();

    private LoginEventRunnable() {
    }

    public static Runnable create() {
        return instance;
    }

    @Override
    public void run() {
        PasswordStepFourFragment.postLoginEvent();
    }
}
