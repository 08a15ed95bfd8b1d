/*
 * Mutable box around one int whose public field callers read and change in place.
 */
package cn.galsaren.app.model.live.holder;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
