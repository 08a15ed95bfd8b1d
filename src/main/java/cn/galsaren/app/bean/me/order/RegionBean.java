/*
 * A plain read-only pair of a region's string id and its name.
 */
package cn.galsaren.app.bean.me.order;

public class RegionBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
