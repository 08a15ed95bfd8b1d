/*
 * An immutable pair of a title and an int view id, both fixed by the constructor and exposed only
 * through getters.
 */
package cn.galsaren.app.bean.product;

public class PrerogativeBean {

    private String title;
    private int viewId;

    public PrerogativeBean(String title, int viewId) {
        this.title = title;
        this.viewId = viewId;
    }

    public String getTitle() {
        return title;
    }

    public int getViewId() {
        return viewId;
    }
}
