/*
 * Models a product-type listing as plain public fields shaped like the sample JSON in its comment:
 * one type holds a list of product groups, and each group holds a list of activation records, with
 * no logic of its own.
 */
package cn.galsaren.app.bean.galsaren;

import java.util.ArrayList;

public class ProductTotalBean {

    /**
     * typeName : 牛课私教
     * typeId : 1
     * isProductActived : true
     * productGroup : [{"groupId":1,"groupName":"介绍","imageUrl":"","price":0,"originalPrice":0,"buyFlag":0,"latestRecommend":"牛课股市，专治割韭菜","duration":0,"counts":0,"productActivation":[],"productType":0}]
     */

    public String typeName;
    public int typeId;
    public boolean isProductActived;
    /**
     * Null until assigned; the sample shows an array of group objects.
     */
    public ArrayList<ProductGroupBean> productGroup;

    public static class ProductGroupBean {
        /**
         * groupId : 1
         * groupName : 介绍
         * imageUrl :
         * price : 0
         * originalPrice : 0
         * buyFlag : 0
         * latestRecommend : 牛课股市，专治割韭菜
         * duration : 0
         * counts : 0
         * productActivation : []
         * productType : 0
         */

        public int groupId;
        public String groupName;
        public String imageUrl;
        public int price;
        public int originalPrice;
        public int buyFlag;
        public String latestRecommend;
        public int duration;
        public int counts;
        public int productType;
        /**
         * Null until assigned; the sample shows an empty array here.
         */
        public ArrayList<ProductActivation> productActivation;

        /**
         * ProductActivation is an inner, non-static class, so each instance belongs to an
         * enclosing ProductGroupBean; startDate and endDate are long so timestamp values like the
         * sample's fit.
         */
        public class ProductActivation {
            /**
             * activeId : 31
             * productName : lively
             * startDate : 0
             * endDate : 1557566261
             * activeFlag : 2
             */

            public int activeId;
            public String productName;
            public long startDate;
            public long endDate;
            public int activeFlag;
        }
    }

}
