package cn.galsaren.app.bean.galsaren;

public class ProductControlBean {

    /**
     * token : wx123456
     * activeFlag : 1
     * displayFlag : true
     * groupId : 144
     * groupName : 游资打板
     * lastRecommendAt : 最近一次推荐：6 月 13 日
     * activationsId : 102
     * productName : 牛课私董会
     * productId : 99
     * productPrice : 6600
     * buyPrice : 6600
     * stopPrice : 6266
     * productType : 2
     * productPeriod : 3
     * releasedAt : 1560507092
     * content : 牛课情报标签打标作为牛精金矿的优势点。
     * space : 牛课给个推荐个你，你也给个服务
     * title : 服务详情
     */

    public String token;
    public int activeFlag;
    public boolean displayFlag;
    public int groupId;
    public String groupName;
    public String lastRecommendAt;
    public int activationsId;
    public String productName;
    public int productId;
    /**
     * Prices are strings, unlike the int productId, so parse productPrice, buyPrice and stopPrice
     * before any arithmetic; the sample sends 6600 and 6266 as text.
     */
    public String productPrice;
    public String buyPrice;
    public String stopPrice;
    public int productType;
    public String productPeriod;
    /**
     * releasedAt is a long; the sample 1560507092 is in seconds, so multiply by 1000 before
     * building a Date.
     */
    public long releasedAt;
    public String content;
    public String space;
    public String title;
    public String targetPrice;
    public String stockCode;
    public String stockName;
    public String productImg;
    public int recommendId;

}
