/*
 * Groups one month's senior courses under a year and month, with a click flag and each course's
 * time, title, teacher and state code.
 */
package cn.galsaren.app.bean.me;

import java.util.ArrayList;

public class MySeniorCourseTempBean {
    public String year;
    public String month;
    public boolean isOnClick;
    public ArrayList<SeniorCourse> courseBean;

    public static class SeniorCourse{
        public String time;//12:00
        public String title;//课程标题
        public String teacher;//讲师
        public int state;//0 预约 1 已完成 2 已延期 3 已取消
    }
}
