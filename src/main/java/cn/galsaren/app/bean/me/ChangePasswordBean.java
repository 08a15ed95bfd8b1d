/*
 * Carries only an int code, zero until assigned.
 */
package cn.galsaren.app.bean.me;

public class ChangePasswordBean {

    private int code;

    public int getCode() {
        return code;
    }
}
