/*
 * Feeds a month grid made of seven header cells, leading blank cells and one cell per day of the
 * month; getView draws each cell from dayList, and the days array sets the cell count. The field
 * cal holds the shown month pinned to day 1, refreshDays rebuilds the grid from it, and
 * setSelectList can move cal to the start of a two-date selection. Tapping a day that is today or
 * later runs SelectDay, which keeps mSelectList as one date or an ordered start and end pair, then
 * redraws. TaskDateList can expand that selection into mTaskDateList entries. getView first
 * highlights the selected range, then lets the mTaskDateList states read through IsTaskClock
 * choose each day's final background.
 */
package com.dorvalia.dailyhome.ui.view.SelectDate;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The adapter for a month's inner GridView
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * One string per grid cell, rebuilt by refreshDays and refreshBeforeDays; its length is the
     * cell count reported to the grid.
     */
    public String[] days;
    /**
     * Added to the header and blank counts in refreshDays; at 0 the grid starts on Sunday,
     * matching the header labels in getView.
     */
    static final int FIRST_DAY_OF_WEEK = 0;
    Boolean mIsSelect = true;
    /**
     * Empty, one date, or two dates ordered start then end as SelectDay keeps them; null until set
     * or until the first tap.
     */
    ArrayList<Day> mSelectList;
    /**
     * Per-date states read by IsTaskClock: in getView state 1 draws complete3x, 2 draws pitch_on3x
     * and 3 draws undone3x. It must be set before addTaskDate or TaskDateList is called.
     */
    List<TaskDate> mTaskDateList;
    Context context;
    Calendar cal;
    /**
     * Cell models aligned index for index with days: Day objects with day 0 for the header and
     * leading blank cells, then the days of the month.
     */
    ArrayList<Day> dayList = new ArrayList<Day>();
    /**
     * Filled only by refreshBeforeDays, with the same layout as dayList; getView reads dayList,
     * not this list.
     */
    ArrayList<Day> dayBeforeList = new ArrayList<>();

    /**
     * The passed Calendar is stored as is and moved to day 1, because refreshDays reads the
     * weekday of cal as the weekday of the month's first day.
     */
    public CalendarAdapter(Context context, Calendar cal) {
        this.cal = cal;
        this.context = context;
        cal.set(Calendar.DATE, 1);
        refreshDays();
    }

    public List<TaskDate> getTaskDateList() {
        return mTaskDateList;
    }

    public void setTaskDateList(List<TaskDate> taskDateList) {
        this.mTaskDateList = taskDateList;
    }

    /**
     * Needs setTaskDateList first; the redraw applies the new state to the matching cell.
     */
    public void addTaskDate(TaskDate taskDate) {
        mTaskDateList.add(taskDate);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return dayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * When cal is in January this also moves cal back one year before returning 11, so every call
     * made while cal is in January shifts its year; in other months it only returns the month
     * index minus one, for example 4 when cal is in month 5.
     */
    public int getPrevMonth() {
        int prevMonth;
        if (cal.get(Calendar.MONTH) == cal
                .getActualMinimum(Calendar.MONTH)) {
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
        }
        if (cal.get(Calendar.MONTH) == 0)
            prevMonth = 11;
        else
            prevMonth = cal.get(Calendar.MONTH) - 1;
        return prevMonth;
    }

    public int getMonth() {
        return cal.get(Calendar.MONTH);
    }

    //返回当前视图中选中的list
    public ArrayList<Day> getSelectList() {
        return mSelectList;
    }

    /**
     * Two dates move cal to the start date's year and month, leaving its day of month unchanged,
     * and rebuild the grid so the range start is shown; zero or one date keeps the current month.
     * A null list throws when its size is read.
     */
    public void setSelectList(ArrayList<Day> selectList) {
        mSelectList = selectList;
        if (mSelectList.size() == 2) {
            cal.set(Calendar.YEAR, mSelectList.get(0).getYear());
            cal.set(Calendar.MONTH, mSelectList.get(0).getMonth());
            refreshDays();

        }
        mIsSelect = false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View v;
        final Day day;

        // three cases:
        // 1. week days
        // 2. blank days
        // 3. days of month
        if (position >= 0 && position < 7) {

            v = vi.inflate(R.layout.day_of_week, null);

            TextView dayTV = (TextView) v.findViewById(R.id.textView1);


            if (position == 0)
                dayTV.setText(R.string.sunday);
            else if (position == 1)
                dayTV.setText(R.string.monday);
            else if (position == 2)
                dayTV.setText(R.string.tuesday);
            else if (position == 3)
                dayTV.setText(R.string.wednesday);
            else if (position == 4)
                dayTV.setText(R.string.thursday);
            else if (position == 5)
                dayTV.setText(R.string.friday);
            else if (position == 6)
                dayTV.setText(R.string.saturday);

        } else {
            // decides how the view look and collision situations
            v = vi.inflate(R.layout.day_view, null);
            // This local Calendar holds the current date and hides the field cal, so the colour
            // and click checks further down compare each day with today, not with the shown month.
            Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
                    Locale.getDefault());
            TextView dayTV = (TextView) v.findViewById(R.id.textView1);
            final RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl);
            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.RelayoutOnLister);
            dayTV.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
            day = dayList.get(position);
            // Day 0 marks header padding and leading blank cells, which get no text and no click
            // listener.
            if (day.getDay() == 0) {
                rl.setVisibility(View.GONE);
            } else {
                dayTV.setVisibility(View.VISIBLE);
                dayTV.setText(String.valueOf(day.getDay()));
                // Highlight pass: with start before end as SelectDay orders them, each branch
                // tests whether this day lies in that range.
                if (mSelectList != null) {
                    if (mSelectList.size() == 1) {
                        if (day.getYear() == mSelectList.get(0).getYear() && day.getMonth() == mSelectList.get(0).getMonth())
                            if (day.getDay() == mSelectList.get(0).getDay()) {
                                dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                            }
                    } else if (mSelectList.size() == 2) {
                        // Same-year range with the day in that year: same-month and next-month
                        // ranges are tested first, and a wider month gap falls to the general
                        // branch, where months strictly between start and end are highlighted
                        // whole.
                        if (mSelectList.get(0).getYear() == mSelectList.get(1).getYear() && day.getYear() == mSelectList.get(0).getYear()) {
                            if (mSelectList.get(0).getMonth() == mSelectList.get(1).getMonth()) {
                                if (day.getMonth() == mSelectList.get(0).getMonth()) {
                                    if (day.getDay() >= mSelectList.get(0).getDay() && day.getDay() <= mSelectList.get(1).getDay()) {
                                        dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                    }
                                }
                            } else if (mSelectList.get(0).getMonth() == mSelectList.get(1).getMonth() - 1) {
                                if (day.getMonth() == mSelectList.get(0).getMonth()) {//比较大小之后的第一个月
                                    if (day.getDay() >= mSelectList.get(0).getDay()) {
                                        dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                    }

                                } else if (day.getMonth() == mSelectList.get(1).getMonth()) {//比较大小之后的第二个月
                                    if (day.getDay() <= mSelectList.get(1).getDay()) {
                                        dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                    }
                                }
                            } else if (day.getMonth() >= mSelectList.get(0).getMonth() && mSelectList.get(1).getMonth() >= day.getMonth()) {//当前月份不小于开始月份,不大于结束月份
                                if (day.getMonth() == mSelectList.get(0).getMonth()) {//比较大小之后的第一个月
                                    if (day.getDay() >= mSelectList.get(0).getDay()) {
                                        dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                    }
                                } else if (day.getMonth() == mSelectList.get(1).getMonth()) {//比较大小之后的第二个月
                                    if (day.getDay() <= mSelectList.get(1).getDay()) {
                                        dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                    }
                                } else {
                                    dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                }
                            }


                        } else if (mSelectList.get(0).getYear() == mSelectList.get(1).getYear() - 1) {
                            if (day.getYear() == mSelectList.get(0).getYear()) {
                                if (day.getMonth() == mSelectList.get(0).getMonth()) {
                                    if (day.getDay() >= mSelectList.get(0).getDay()) {
                                        dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                    }
                                } else if (day.getMonth() > mSelectList.get(0).getMonth()) {
                                    dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                }
                            } else if (day.getYear() == mSelectList.get(1).getYear()) {
                                if (day.getMonth() == mSelectList.get(1).getMonth()) {
                                    if (day.getDay() <= mSelectList.get(1).getDay()) {
                                        dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                    }
                                } else if (day.getMonth() < mSelectList.get(1).getMonth()) {
                                    dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                }
                            }
                        } else {
                            if (day.getYear() == mSelectList.get(0).getYear()) {
                                if (day.getMonth() == mSelectList.get(0).getMonth()) {
                                    if (day.getDay() >= mSelectList.get(0).getDay()) {
                                        dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                    }
                                } else if (day.getMonth() > mSelectList.get(0).getMonth()) {
                                    dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                }
                            } else if (day.getYear() == mSelectList.get(1).getYear()) {
                                if (day.getMonth() == mSelectList.get(1).getMonth()) {
                                    if (day.getDay() <= mSelectList.get(1).getDay()) {
                                        dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                    }
                                } else if (day.getMonth() < mSelectList.get(1).getMonth()) {
                                    dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                                }
                            } else if (day.getYear() > mSelectList.get(0).getYear() && day.getYear() < mSelectList.get(1).getYear()) {
                                dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                            }
                        }
                    }
                }
                // Task states are applied after the range highlight, so a nonzero state replaces
                // its background while state 0 leaves the highlight in place.
                if (mTaskDateList != null) {
                    Logger.e("mTaskDateList.size=" + mTaskDateList.size());
                    if (IsTaskClock(day) == 1) {
                        dayTV.setBackgroundResource(R.drawable.complete3x);
                    } else if (IsTaskClock(day) == 2) {
                        dayTV.setBackgroundResource(R.drawable.pitch_on3x);
                    } else if (IsTaskClock(day) == 3) {
                        dayTV.setBackgroundResource(R.drawable.undone3x);
                    }
                }
                // Set on every day and removed below for past days, so only today and later can be
                // tapped; a tap updates mSelectList through SelectDay and redraws every cell.
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("年月日", day.getYear() + "年" + day.getMonth() + "月" + day.getDay() + "日");
                        SelectDay(day);
                        notifyDataSetChanged();
                    }
                });
                // Days before today by year, month or day get DescriptionColor and lose their
                // click listener; today and later days get ContentColor.
                if (day.getYear() > cal.get(Calendar.YEAR)) {
                    dayTV.setTextColor(context.getResources().getColor(R.color.ContentColor));
                } else if (day.getYear() < cal.get(Calendar.YEAR)) {
                    dayTV.setTextColor(context.getResources().getColor(R.color.DescriptionColor));
                    rl.setOnClickListener(null);
                } else {
                    if (day.getMonth() > cal.get(Calendar.MONTH)) {
                        dayTV.setTextColor(context.getResources().getColor(R.color.ContentColor));
                    } else if (day.getMonth() < cal.get(Calendar.MONTH)) {
                        dayTV.setTextColor(context.getResources().getColor(R.color.DescriptionColor));
                        rl.setOnClickListener(null);
                    } else {
                        if (day.getDay() > cal.get(Calendar.DAY_OF_MONTH)) {
                            dayTV.setTextColor(context.getResources().getColor(R.color.ContentColor));
                        } else if (day.getDay() < cal.get(Calendar.DAY_OF_MONTH)) {
                            dayTV.setTextColor(context.getResources().getColor(R.color.DescriptionColor));
                            rl.setOnClickListener(null);
                        } else {
                            dayTV.setTextColor(context.getResources().getColor(R.color.ContentColor));
                        }
                    }
                }
            }
        }
        return v;

    }

    //判断是否是打卡日期,参数是在mSelectList.size=2的时候
    public int IsTaskClock(Day day) {
        // When several mTaskDateList entries match the same date, the state of the last one is
        // returned.
        int state = 0;
        for (int i = 0; i < mTaskDateList.size(); i++) {
            if (day.getYear() == mTaskDateList.get(i).getYear()) {
                if (day.getMonth() == mTaskDateList.get(i).getMonth()) {
                    if (day.getDay() == mTaskDateList.get(i).getDay()) {
                        state = mTaskDateList.get(i).getState();
                    }
                }
            }
        }
        // A day with no recorded state that lies inside a two-date range and before today gets
        // state 3: with today on day 10 and a range from day 1 to day 15 of the same month, day 5
        // gives 3 while day 12 stays 0.
        if (state == 0) {
            if (mSelectList != null && mSelectList.size() == 2) {
                // Copies of today and of both range ends, so CompareSize compares them by year,
                // month and day only.
                Day mDay = new Day();
                Calendar now = Calendar.getInstance();
                mDay.setYear(now.get(Calendar.YEAR));
                mDay.setMonth(now.get(Calendar.MONTH));
                mDay.setDay(now.get(Calendar.DAY_OF_MONTH));

                Day mDay2 = new Day();
                mDay2.setYear(mSelectList.get(0).getYear());
                mDay2.setMonth(mSelectList.get(0).getMonth());
                mDay2.setDay(mSelectList.get(0).getDay());

                Day mDay3 = new Day();
                mDay3.setYear(mSelectList.get(1).getYear());
                mDay3.setMonth(mSelectList.get(1).getMonth());
                mDay3.setDay(mSelectList.get(1).getDay());
                if (CompareSize(mDay, day) == 1 && (CompareSize(day, mDay2) == 1 || CompareSize(mDay2, day) == 3) && (CompareSize(mDay3, day) == 1 || CompareSize(mDay3, day) == 3)) {
                    state = 3;
                }
            }
        }
        return state;
    }

    /**
     * For a 31-day month starting on Wednesday, DAY_OF_WEEK is 4, so days gets 31 + 7 + 3 = 41
     * cells: 7 headers, 3 blanks, then days 1 to 31.
     */
    public void refreshDays() {
        dayList.clear();

        int i = 0;
        int actualMaximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        int lastDay = actualMaximum + 7;
        int firstDay = cal.get(Calendar.DAY_OF_WEEK);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        TimeZone tz = TimeZone.getDefault();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; a month starting on Sunday needs
        // no leading blanks.
        if (firstDay == 1)
            days = new String[lastDay + FIRST_DAY_OF_WEEK];
        else
            days = new String[lastDay + firstDay - 1];
        int j;
        if (firstDay > 1) {
            // Adds firstDay + 7 blank cells; the removal below drops one, leaving the 7 headers
            // plus firstDay - 1 leading blanks, 10 cells for a Wednesday start.
            for (j = 0; j < firstDay + FIRST_DAY_OF_WEEK + 7; j++) {
                days[j] = "";
                Day d = new Day(context, 0, 0, 0);
                dayList.add(d);
            }

        } else {
            for (j = 0; j < FIRST_DAY_OF_WEEK + 7; j++) {
                days[j] = "";
                Day d = new Day(context, 0, 0, 0);
                dayList.add(d);
            }
            // With no leading blanks the day loop starts at index 0 of days, while dayList already
            // holds the 7 header blanks, so grid position 7 maps to day 1.
            j = FIRST_DAY_OF_WEEK + 1;
        }

        int dayNumber = 1;

        // Runs only when the month does not start on Sunday, where j is firstDay + 7; removing
        // index j - 1 trims the extra blank so dayList and days stay aligned.
        if (j > 0 && dayList.size() > 0 && j != 1) {
            dayList.remove(j - 1);
        }


        // Starts at the first day cell and fills to the end of days, numbering days from 1 and
        // tagging each with the shown year and month.
        for (i = j - 1; i < (days.length); i++) {
            Day d = new Day(context, dayNumber, year, month);


            // Julian day computed with the time zone offset, so daylight saving time is taken into account
            Calendar cTemp = Calendar.getInstance();
            cTemp.set(year, month, dayNumber);
            int startDay = Time.getJulianDay(cTemp.getTimeInMillis(),
                    TimeUnit.MILLISECONDS.toSeconds(
                            tz.getOffset(cTemp.getTimeInMillis())));

            d.setAdapter(this);
            d.setStartDay(startDay);
            days[i] = "" + dayNumber;
            dayNumber++;
            dayList.add(d);

        }

    }

    /**
     * Same grid layout as refreshDays for the month in cal, stored in dayBeforeList; it also
     * replaces days, which getCount reads.
     */
    public void refreshBeforeDays() {
        dayBeforeList.clear();
        int i = 0;
        int actualMaximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        int lastDay = actualMaximum + 7;
        int firstDay = cal.get(Calendar.DAY_OF_WEEK);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        TimeZone tz = TimeZone.getDefault();
        if (firstDay == 1)
            days = new String[lastDay + FIRST_DAY_OF_WEEK];
        else
            days = new String[lastDay + firstDay - 1];
        int j;
        if (firstDay > 1) {
            for (j = 0; j < firstDay + FIRST_DAY_OF_WEEK + 7; j++) {
                days[j] = "";
                Day d = new Day(context, 0, 0, 0);
                dayBeforeList.add(d);
            }

        } else {
            for (j = 0; j < FIRST_DAY_OF_WEEK + 7; j++) {
                days[j] = "";
                Day d = new Day(context, 0, 0, 0);
                dayBeforeList.add(d);
            }
            j = FIRST_DAY_OF_WEEK + 1;
        }

        int dayNumber = 1;

        if (j > 0 && dayBeforeList.size() > 0 && j != 1) {
            dayBeforeList.remove(j - 1);
        }


        for (i = j - 1; i < (days.length); i++) {
            Day d = new Day(context, dayNumber, year, month);


            Calendar cTemp = Calendar.getInstance();
            cTemp.set(year, month, dayNumber);
            int startDay = Time.getJulianDay(cTemp.getTimeInMillis(),
                    TimeUnit.MILLISECONDS.toSeconds(
                            tz.getOffset(cTemp.getTimeInMillis())));

            d.setAdapter(this);
            d.setStartDay(startDay);
            days[i] = "" + dayNumber;
            dayNumber++;
            dayBeforeList.add(d);

        }

    }

    //点击更改当前视图中的记录
    public void SelectDay(Day mDay) {
        if (mSelectList == null) {
            mSelectList = new ArrayList<>();
        }
        if (mSelectList.size() == 0) {
            mSelectList.add(mDay);
        } else if (mSelectList.size() == 1) {
            if (CompareSize(mDay, mSelectList.get(0)) == 3) {
                mSelectList.clear();
            } else if (CompareSize(mDay, mSelectList.get(0)) == 1) {
                mSelectList.add(mDay);
            } else {
                mSelectList.add(0, mDay);
            }

        } else if (mSelectList.size() == 2) {
            if (CompareSize(mDay, mSelectList.get(0)) == 3) {
                mSelectList.clear();
            } else if (CompareSize(mDay, mSelectList.get(0)) == 1) {
                mSelectList.remove(1);
                mSelectList.add(mDay);
            } else {
                mSelectList.remove(1);
                mSelectList.add(0, mDay);
            }
        }
    }

    //比较大小,返回1=mDay1大,返回2=mDay2大,返回3=同样大小
    public int CompareSize(Day mDay1, Day mDay2) {
        int state = 1;
        if (mDay1.getYear() > mDay2.getYear()) {
            state = 1;
        } else if (mDay1.getYear() < mDay2.getYear()) {
            state = 2;
        } else {
            if (mDay1.getMonth() > mDay2.getMonth()) {
                state = 1;
            } else if (mDay1.getMonth() < mDay2.getMonth()) {
                state = 2;
            } else {
                if (mDay1.getDay() > mDay2.getDay()) {
                    state = 1;
                } else if (mDay1.getDay() < mDay2.getDay()) {
                    state = 2;
                } else {
                    state = 3;
                }
            }
        }
        return state;

    }

    //根据选中的日期重建mTaskDateList
    public void TaskDateList() {
        mTaskDateList.clear();
        if (mSelectList.size() != 0) {
            if (mSelectList.size() == 1) {
                TaskDate mTaskDate = new TaskDate();
                mTaskDate.setYear(mSelectList.get(0).getYear());
                mTaskDate.setMonth(mSelectList.get(0).getMonth());
                mTaskDate.setDay(mSelectList.get(0).getDay());
                mTaskDate.setState(2);
                mTaskDateList.add(mTaskDate);
            } else if (mSelectList.size() == 2) {
                Calendar date = Calendar.getInstance();
                // clear() zeroes the time fields, so date and end compare by day only and the loop
                // includes the end date: start day 3 and end day 6 of one month give four entries.
                date.clear();
                date.set(mSelectList.get(0).getYear(), mSelectList.get(0).getMonth(), mSelectList.get(0).getDay());
                Calendar end = Calendar.getInstance();
                end.clear();
                end.set(mSelectList.get(1).getYear(), mSelectList.get(1).getMonth(), mSelectList.get(1).getDay());
                //逐日遍历,跨月跨年的区间也能完整覆盖
                while (!date.after(end)) {
                    TaskDate mTaskDate = new TaskDate();
                    mTaskDate.setYear(date.get(Calendar.YEAR));
                    mTaskDate.setMonth(date.get(Calendar.MONTH));
                    mTaskDate.setDay(date.get(Calendar.DAY_OF_MONTH));
                    mTaskDate.setState(2);
                    mTaskDateList.add(mTaskDate);
                    date.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        }

    }
}
