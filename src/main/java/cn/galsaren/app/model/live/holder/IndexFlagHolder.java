/*
 * Pairs an int index with an enabled flag, both set in the constructor and read through getters;
 * the fields have package access rather than private.
 */
package cn.galsaren.app.model.live.holder;

public class IndexFlagHolder {
    int index;
    boolean enabled;

    public IndexFlagHolder(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
