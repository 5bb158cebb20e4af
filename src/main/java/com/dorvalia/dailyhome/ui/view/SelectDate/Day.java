/*
 * Holds the data for one calendar cell: the day of month, year, month and startDay, plus the
 * context and adapter it was given. Nothing here computes a value; each field is only read and
 * written through its getter or setter, and the context is set only by the four-argument
 * constructor.
 */
package com.dorvalia.dailyhome.ui.view.SelectDate;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * 日历中的一天,day为0时是月初的空白格
 */
public class Day {
    int day;
    int year;
    int month;
    /**
     * 儒略日
     */
    int startDay;
    Context context;
    BaseAdapter adapter;

    public Day() {
    }

    public Day(Context context, int day, int year, int month) {
        this.context = context;
        this.day = day;
        this.year = year;
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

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

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
