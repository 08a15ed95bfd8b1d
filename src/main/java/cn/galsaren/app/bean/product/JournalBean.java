/*
 * Holds a single read-only download URL string inside an otherwise empty outer class.
 */
package cn.galsaren.app.bean.product;

public class JournalBean {

    public static class DataBean {

        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
