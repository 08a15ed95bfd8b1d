/*
 * A mutable row model with getters and setters for a block, its position, a stock, its code, a
 * position value and a color int. It is filled field by field rather than through a constructor.
 */
package cn.galsaren.app.bean.product;

public class ChiCangItemBean {

    private String block;
    private String blockPosition;
    private String stock;
    private String code;
    private String position;
    /**
     * A plain int with no range check; getColor returns whatever value the setter received,
     * unchanged.
     */
    private int color;

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getBlockPosition() {
        return blockPosition;
    }

    public void setBlockPosition(String blockPosition) {
        this.blockPosition = blockPosition;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
