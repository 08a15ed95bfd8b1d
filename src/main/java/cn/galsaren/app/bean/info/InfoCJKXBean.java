/*
 * Nests results that each hold a list of articles, where every article carries only a publication
 * time and a presentation text. Reaching an article takes two list levels, getResults then
 * getArticles, and either list may be null because no field is initialized.
 */
package cn.galsaren.app.bean.info;

import java.util.List;

public class InfoCJKXBean {

    public static class DataBean {

        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {

            private List<ArticlesBean> articles;

            public List<ArticlesBean> getArticles() {
                return articles;
            }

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
