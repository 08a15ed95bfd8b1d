/*
 * Holds four pairs of product id and group name, plus one text field, all private with plain
 * getters and setters and no other logic. The sample comment pairs each id with a group name, such
 * as id 12 with the short-line push group, and each pair is read and written through its own
 * accessors.
 */
package cn.galsaren.app.bean.product;

public class NotBuyProductBean {
    /**
     * notBuyDuanProductId : 12
     * notBuyDuanGroupName : 短线推送
     * notBuyHaiProductId : 23
     * notBuyHaiGroupName : 牛团队实战
     * notBuyzhangProductId : 1
     * notBuyZhangGroupName : 盘中直播
     * notBuyClassProductId : 47
     * notBuyClassGroupName : 小班一对一
     * recommendTime : 恭喜77亿元巨震前成功推荐,
     盈利机会你怎能错过，
     已经有300082等9只股票盘中涨停
     */
    private int notBuyDuanProductId;
    /**
     * Each group name pairs with the product id declared just above it.
     */
    private String notBuyDuanGroupName;
    private int notBuyHaiProductId;
    private String notBuyHaiGroupName;
    /**
     * This field is spelled notBuyzhangProductId with a lower-case z, and its getter and setter
     * keep that spelling; anything that binds by name must use that exact case. The matching name
     * field is spelled notBuyZhangGroupName.
     */
    private int notBuyzhangProductId;
    private String notBuyZhangGroupName;
    private int notBuyClassProductId;
    private String notBuyClassGroupName;
    /**
     * Despite its name, the sample holds free promotional text over several lines, not a time
     * value.
     */
    private String recommendTime;

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    /**
     * Unset ids read as 0, the int default, so 0 can't be told apart from a missing id here.
     */
    public int getNotBuyDuanProductId() {
        return notBuyDuanProductId;
    }

    public void setNotBuyDuanProductId(int notBuyDuanProductId) {
        this.notBuyDuanProductId = notBuyDuanProductId;
    }

    public int getNotBuyHaiProductId() {
        return notBuyHaiProductId;
    }

    public void setNotBuyHaiProductId(int notBuyHaiProductId) {
        this.notBuyHaiProductId = notBuyHaiProductId;
    }

    public int getNotBuyzhangProductId() {
        return notBuyzhangProductId;
    }

    public void setNotBuyzhangProductId(int notBuyzhangProductId) {
        this.notBuyzhangProductId = notBuyzhangProductId;
    }

    public int getNotBuyClassProductId() {
        return notBuyClassProductId;
    }

    public void setNotBuyClassProductId(int notBuyClassProductId) {
        this.notBuyClassProductId = notBuyClassProductId;
    }

    public String getNotBuyDuanGroupName() {
        return notBuyDuanGroupName;
    }

    public void setNotBuyDuanGroupName(String notBuyDuanGroupName) {
        this.notBuyDuanGroupName = notBuyDuanGroupName;
    }

    public String getNotBuyHaiGroupName() {
        return notBuyHaiGroupName;
    }

    public void setNotBuyHaiGroupName(String notBuyHaiGroupName) {
        this.notBuyHaiGroupName = notBuyHaiGroupName;
    }

    public String getNotBuyZhangGroupName() {
        return notBuyZhangGroupName;
    }

    public void setNotBuyZhangGroupName(String notBuyZhangGroupName) {
        this.notBuyZhangGroupName = notBuyZhangGroupName;
    }

    public String getNotBuyClassGroupName() {
        return notBuyClassGroupName;
    }

    public void setNotBuyClassGroupName(String notBuyClassGroupName) {
        this.notBuyClassGroupName = notBuyClassGroupName;
    }
}
