/*
 * Carries a numeric code and a message string, each read through a getter.
 */
package cn.galsaren.app.bean.live;

public class ResponseBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
