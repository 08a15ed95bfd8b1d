/*
 * Wraps one string that the constructor sets and getValue returns.
 */
package cn.galsaren.app.model.me.data;

public class ValueHolder {
    String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
