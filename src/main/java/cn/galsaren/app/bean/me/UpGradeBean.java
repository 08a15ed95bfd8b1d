/*
 * Wraps upgrade information: an int iterationVer, a focusUpgrade flag, an upgradeSummary text and
 * a packageUrl, read through getData and then DataBean's getters. getData returns null while the
 * wrapper is unfilled, so check it first.
 */
package cn.galsaren.app.bean.me;

public class UpGradeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int iterationVer;
        private boolean focusUpgrade;
        private String upgradeSummary;
        private String packageUrl;

        public int getIterationVer() {
            return iterationVer;
        }

        public boolean isFocusUpgrade() {
            return focusUpgrade;
        }

        public String getUpgradeSummary() {
            return upgradeSummary;
        }

        public String getPackageUrl() {
            return packageUrl;
        }
    }
}
