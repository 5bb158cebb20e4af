/*
 * A plain value holder for a marked calendar date and its state code, with getters and setters
 * only.
 */
package com.dorvalia.dailyhome.ui.view.SelectDate;

/**
 * 日历上标记的日期,月份从0开始;state 1已签到,2选中,3未完成
 */
public class TaskDate {
    int year;
    int month;
    int day;
    int state;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
