/*
 * A mutable activation record for one product: an id, a group name, an int activation flag and an
 * int start date, each with a getter and a setter.
 */
package cn.galsaren.app.bean.product;

public class DuanActivationBean {

    private int productId;
    private String groupName;
    private int activeFlag;
    /**
     * startDate is stored as an int, while the order, opinion and video beans keep their times as
     * longs.
     */
    private int startDate;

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

    public int getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
    }

    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }
}
