/*
 * A mutable product activation record with an id, a group name, a product name and an int
 * activation flag, each with both a getter and a setter.
 */
package cn.galsaren.app.bean.product;

public class ZhangActivationBean {

    private int productId;
    private String groupName;
    private String productName;
    /**
     * The flag is an int rather than a boolean, and setActiveFlag stores any value without
     * checking it.
     */
    private int activeFlag;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getProductName() {
        return productName;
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
