/*
 * Holds one int that is set in the constructor and only read back through getValue.
 */
package cn.galsaren.app.model.video.ids;

public class VideoIdHolder {
    public int getValue() {
        return value;
    }

    private int value;

    public VideoIdHolder(int value) {
        this.value = value;
    }
}
