package cn.galsaren.app.bean.info;

public class InfoCJKXBean {

    public static class DataBean {

        public static class ResultsBean {

            public static class ArticlesBean {

                private long publicTime;
                private String presentation;

                public long getPublicTime() {
                    return publicTime;
                }

                public String getPresentation() {
                    return presentation;
                }
            }
        }
    }
}
