/*
 * Boxes one String in a public field that callers can read or replace.
 */
package cn.galsaren.app.model.live.holder;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
