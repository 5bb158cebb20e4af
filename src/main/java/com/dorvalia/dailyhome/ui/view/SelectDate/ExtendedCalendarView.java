/*
 * A month calendar: a seven-column grid filled by a CalendarAdapter created with the Calendar that
 * this view moves. previousMonth and nextMonth shift that Calendar by one month, ask the adapter
 * to refresh its days and redraw, and then pass the new year and month to the optional listener.
 * rebuildCalendar can also be called directly to redraw the current month.
 */
package com.dorvalia.dailyhome.ui.view.SelectDate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 月历视图:一个7列的GridView,由CalendarAdapter填充,可前后翻月
 */
public class ExtendedCalendarView extends LinearLayout {
    public CalendarAdapter mAdapter;
    private GridView mGridView;
    private Calendar cal;
    private previousMonth mPreviousMonth;

    public ExtendedCalendarView(Context context) {
        this(context, null);
    }

    public ExtendedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cal = Calendar.getInstance();
        mGridView = new GridView(context);
        mGridView.setNumColumns(7);
        // The adapter is kept in a public field so callers can reach it.
        mGridView.setAdapter(mAdapter = new CalendarAdapter(context, cal));
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 翻月后通知调用方加载该月数据,月份从0开始
     */
    public interface previousMonth {
        void onPreviousMonth(int year, int month);

        void onNextMonth(int year, int month);
    }

    public void setPreviousMonth(previousMonth previousMonth) {
        mPreviousMonth = previousMonth;
    }

    public void previousMonth() {
        // Calendar.add carries across years, so month 0 minus one becomes month 11 of the year
        // before.
        cal.add(Calendar.MONTH, -1);
        // The grid is rebuilt before the listener runs, so it already shows the new month when the
        // caller starts loading that month's data.
        rebuildCalendar();
        if (mPreviousMonth != null) {
            mPreviousMonth.onPreviousMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
        }
    }

    public void nextMonth() {
        cal.add(Calendar.MONTH, 1);
        rebuildCalendar();
        if (mPreviousMonth != null) {
            mPreviousMonth.onNextMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
        }
    }

    public void rebuildCalendar() {
        // refreshDays must run before notifyDataSetChanged so the grid redraws from the refreshed
        // days.
        mAdapter.refreshDays();
        mAdapter.notifyDataSetChanged();
    }
}
