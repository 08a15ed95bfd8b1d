/*
 * Lists courses, each with a title, teacher name, long start and end times and four playback URLs.
 * Every field is private with a getter only, so the list stays null and the times zero unless
 * filled reflectively.
 */
package cn.galsaren.app.bean.me;

import java.util.List;

public class MySeniorCourseBean {

    public static class DataBean {

        private List<CoursesBean> courses;

        public List<CoursesBean> getCourses() {
            return courses;
        }

        public static class CoursesBean {

            private long startTime;
            private long endTime;
            private String title;
            private String teacherName;
            /**
             * Four separate URL fields are kept per course and any of them may be null, so code
             * choosing one must check it before use.
             */
            private String qcFlvUrl;
            private String mp4SdUrl;
            private String hlsMobileUrl;
            private String hlsHdUrl;

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public String getTitle() {
                return title;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getQcFlvUrl() {
                return qcFlvUrl;
            }

            public String getMp4SdUrl() {
                return mp4SdUrl;
            }

            public String getHlsMobileUrl() {
                return hlsMobileUrl;
            }

            public String getHlsHdUrl() {
                return hlsHdUrl;
            }
        }
    }
}
