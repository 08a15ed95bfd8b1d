/*
 * Holds one product's profile in a code/message/data envelope: names, a tag, two cover image
 * addresses, profit and fund figures and a nested rating table. todayProfit, netAsset,
 * lastMonProfit, totalProfit and startFunds are all kept as strings, so formatting or arithmetic
 * is left to the caller, which must parse them and handle null. RatingBean holds five numbered
 * pairs of strings, each with an n and a v slot, and has no list or count. Code reading the
 * ratings therefore walks the ten getters by hand. Nothing validates or derives any value; every
 * getter returns what was last set.
 */
package cn.galsaren.app.bean.product;

public class ZhangGuBean {

    /**
     * Numeric status of the response, not interpreted in this class.
     */
    private int code;
    /**
     * Payload; null until set, so getData() must be checked before reading any product field.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Flat product record with every field independent of the others.
     */
    public static class DataBean {

        /**
         * coverImageUrl and coverMobileImageUrl are two separate addresses. Either may be null
         * while the other is set, so a display picking one must check it first.
         */
        private String coverImageUrl;
        private String coverMobileImageUrl;
        /**
         * Kept as text rather than a number, so values such as a leading sign or a percent mark
         * stay exactly as received. Parsing is the reader's job.
         */
        private String lastMonProfit;
        private String netAsset;
        /**
         * Defaults to 0 when never set, which cannot be told apart from a real id of 0.
         */
        private int productId;
        private String productName;
        private String productTag;
        private long publicTime;
        /**
         * Nested rating table; null until setRating is called.
         */
        private RatingBean rating;
        private String startFunds;
        private String summary;
        private String todayProfit;
        /**
         * Like the other profit fields, a string with no relation enforced to startFunds or
         * netAsset. Any computed return must be derived by the caller.
         */
        private String totalProfit;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTodayProfit() {
            return todayProfit;
        }

        public void setTodayProfit(String todayProfit) {
            this.todayProfit = todayProfit;
        }

        public String getNetAsset() {
            return netAsset;
        }

        public void setNetAsset(String netAsset) {
            this.netAsset = netAsset;
        }

        public String getLastMonProfit() {
            return lastMonProfit;
        }

        public void setLastMonProfit(String lastMonProfit) {
            this.lastMonProfit = lastMonProfit;
        }

        public String getTotalProfit() {
            return totalProfit;
        }

        public void setTotalProfit(String totalProfit) {
            this.totalProfit = totalProfit;
        }

        public String getStartFunds() {
            return startFunds;
        }

        public void setStartFunds(String startFunds) {
            this.startFunds = startFunds;
        }

        public RatingBean getRating() {
            return rating;
        }

        public void setRating(RatingBean rating) {
            this.rating = rating;
        }

        public long getPublicTime() {
            return publicTime;
        }

        public void setPublicTime(int publicTime) {
            this.publicTime = publicTime;
        }

        public String getProductTag() {
            return productTag;
        }

        public void setProductTag(String productTag) {
            this.productTag = productTag;
        }


        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public String getCoverMobileImageUrl() {
            return coverMobileImageUrl;
        }

        public void setCoverMobileImageUrl(String coverMobileImageUrl) {
            this.coverMobileImageUrl = coverMobileImageUrl;
        }

        /**
         * Each rank k from 1 to 5 has a rating_kn and a rating_kv field. The two halves of a pair
         * are set separately, so one can be null while the other holds a value. Getter names keep
         * the underscores, such as getRating_1n, unlike the camelCase used elsewhere, which
         * matters to anything that matches accessors by name.
         */
        public static class RatingBean {

            private String rating_1n;
            private String rating_1v;
            private String rating_2n;
            private String rating_2v;
            private String rating_3n;
            private String rating_3v;
            private String rating_4n;
            private String rating_4v;
            private String rating_5n;
            private String rating_5v;

            public String getRating_1n() {
                return rating_1n;
            }

            public void setRating_1n(String rating_1n) {
                this.rating_1n = rating_1n;
            }

            public String getRating_1v() {
                return rating_1v;
            }

            public void setRating_1v(String rating_1v) {
                this.rating_1v = rating_1v;
            }

            public String getRating_2n() {
                return rating_2n;
            }

            public void setRating_2n(String rating_2n) {
                this.rating_2n = rating_2n;
            }

            public String getRating_2v() {
                return rating_2v;
            }

            public void setRating_2v(String rating_2v) {
                this.rating_2v = rating_2v;
            }

            public String getRating_3n() {
                return rating_3n;
            }

            public void setRating_3n(String rating_3n) {
                this.rating_3n = rating_3n;
            }

            public String getRating_3v() {
                return rating_3v;
            }

            public void setRating_3v(String rating_3v) {
                this.rating_3v = rating_3v;
            }

            public String getRating_4n() {
                return rating_4n;
            }

            public void setRating_4n(String rating_4n) {
                this.rating_4n = rating_4n;
            }

            public String getRating_4v() {
                return rating_4v;
            }

            public void setRating_4v(String rating_4v) {
                this.rating_4v = rating_4v;
            }

            public String getRating_5n() {
                return rating_5n;
            }

            public void setRating_5n(String rating_5n) {
                this.rating_5n = rating_5n;
            }

            public String getRating_5v() {
                return rating_5v;
            }

            public void setRating_5v(String rating_5v) {
                this.rating_5v = rating_5v;
            }
        }
    }
}
