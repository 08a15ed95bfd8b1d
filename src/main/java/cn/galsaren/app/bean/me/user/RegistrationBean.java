/*
 * Wraps a single flag saying whether an account is already registered; the flag is false unless
 * assigned.
 */
package cn.galsaren.app.bean.me.user;

public class RegistrationBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean registed;

        public boolean isRegisted() {
            return registed;
        }
    }
}
