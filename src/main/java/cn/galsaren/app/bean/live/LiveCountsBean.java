/*
 * Declares an empty DataBean with no fields or methods.
 */
package cn.galsaren.app.bean.live;

public class LiveCountsBean {

    public static class DataBean {
    }
}
