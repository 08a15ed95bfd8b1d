/*
 * Declares an outer class that holds only an empty nested DataBean.
 */
package cn.galsaren.app.bean.product;

public class TimeBean {

    public static class DataBean {
    }
}
