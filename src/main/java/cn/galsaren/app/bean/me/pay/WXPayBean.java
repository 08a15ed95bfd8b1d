/*
 * A read-only holder for an order number plus the string values used to start a payment. The
 * timestamp is kept as a String, and with no setters the shown code never assigns any field.
 */
package cn.galsaren.app.bean.me.pay;

public class WXPayBean {

    private long orderNo;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timestamp;
    private String packageX;
    private String sign;

    public long getOrderNo() {
        return orderNo;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
