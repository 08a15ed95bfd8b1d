package cn.galsaren.app.bean.product;

public class PrerogativeBean {

    private String title;
    private int viewId;

    public String getTitle() {
        return title;
    }

    public int getViewId() {
        return viewId;
    }
}
