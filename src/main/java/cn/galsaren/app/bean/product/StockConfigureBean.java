/*
 * An immutable pair of a color int and a name, both fixed by the constructor and read through
 * getters.
 */
package cn.galsaren.app.bean.product;

public class StockConfigureBean {

    private int color;
    private String name;

    public StockConfigureBean(int color, String name) {
        this.color = color;
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
