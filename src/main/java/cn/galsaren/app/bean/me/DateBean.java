/*
 * Holds a year, a month and a public isOnClick flag.
 */
package cn.galsaren.app.bean.me;

public class DateBean {

    private int year;
    private int month;
    public boolean isOnClick;

    public DateBean(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Year 1234 and month 5 give 123400 + 5, so "123405".
     */
    public String getyyyyMM() {
        return String.valueOf(year * 100 + month);
    }
}
