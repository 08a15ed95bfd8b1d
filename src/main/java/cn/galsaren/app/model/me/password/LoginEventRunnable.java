package cn.galsaren.app.model.me.password;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Holds no state, so one shared instance serves every delayed post.
 */
final class LoginEventRunnable implements Runnable {
    private static final LoginEventRunnable instance = new LoginEventRunnable();

    private LoginEventRunnable() {
    }

    public static Runnable create() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        PasswordStepFourFragment.postLoginEvent();
    }
}
