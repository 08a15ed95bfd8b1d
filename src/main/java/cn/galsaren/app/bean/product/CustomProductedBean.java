/*
 * A mutable product entry with an id, a group name, a product name and an activation flag, all
 * assigned through setters.
 */
package cn.galsaren.app.bean.product;

public class CustomProductedBean {

    private int productId;
    private String groupName;
    private String productName;
    /**
     * activeFlag is an int rather than a boolean, so nothing here limits it to two values.
     */
    private int activeFlag;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
    }
}
