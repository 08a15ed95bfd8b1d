/*
 * Wraps a single int, expirationLeft, which reads zero until assigned.
 */
package cn.galsaren.app.bean.galsaren;

public class ContuniyProductBean {

    public static class DataBean {

        private int expirationLeft;

        public int getExpirationLeft() {
            return expirationLeft;
        }
    }
}
