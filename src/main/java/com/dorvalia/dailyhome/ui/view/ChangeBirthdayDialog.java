/*
 * A birthday dialog with three number wheels for year, month and day. onCreate reads the stored
 * fields to set the wheels, so setDate must be called before the dialog is first shown. Changing
 * the year or month recomputes the range of the day wheel. OK reports the year as plain text and
 * the month and day as two-digit strings, then closes.
 */
package com.dorvalia.dailyhome.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorvalia.dailyhome.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 生日选择：年、月、日
 */
public class ChangeBirthdayDialog extends Dialog {

    /**
     * Starting wheel values, used when setDate is not called.
     */
    private int year = 2000;
    private int month = 1;
    private int day = 1;
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;
    private OnClosingdateListener onClosingdateListener;

    public interface OnClosingdateListener {
        void onClick(String year, String month, String day);
    }

    /**
     * @param type 1=生日
     */
    public ChangeBirthdayDialog(Context context, int type) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature has to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_birthday);
        mYearPicker = (NumberPicker) findViewById(R.id.YearPicker);
        mMonthPicker = (NumberPicker) findViewById(R.id.MonthPicker);
        mDayPicker = (NumberPicker) findViewById(R.id.DayPicker);
        TextView mSure = (TextView) findViewById(R.id.SureText);
        TextView mCancel = (TextView) findViewById(R.id.CancelText);

        //生日最晚到今年
        mYearPicker.setMinValue(1900);
        // The upper limit is the current year on the device clock.
        mYearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        mYearPicker.setValue(year);
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        mMonthPicker.setValue(month);
        mDayPicker.setMinValue(1);
        // The day limit depends on the year and month already set, so setDays runs after both
        // wheels have values and before the day is applied.
        setDays();
        mDayPicker.setValue(day);

        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setDays();
            }
        };
        // One listener serves both year and month, since either can change the month's length. For
        // example, February has 29 days in 2000 but 28 in 2001.
        mYearPicker.setOnValueChangedListener(monthChange);
        mMonthPicker.setOnValueChangedListener(monthChange);
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClosingdateListener != null) {
                    // Month and day are zero-padded, so month 3 and day 7 become "03" and "07";
                    // the year is not padded.
                    onClosingdateListener.onClick(mYearPicker.getValue() + "",
                            String.format(Locale.CHINA, "%02d", mMonthPicker.getValue()),
                            String.format(Locale.CHINA, "%02d", mDayPicker.getValue()));
                }
                dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //当月天数
    private void setDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day 1 set next are
        // counted.
        calendar.clear();
        // Calendar months are zero-based, so the wheel's 1-12 value is shifted down by one.
        calendar.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
        // getActualMaximum gives the real length of the month; for year 2000 and wheel month 2,
        // the result is 29.
        mDayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Only stores the values. They reach the wheels in onCreate, which a Dialog runs once, so
     * calls made after the dialog has been created do not change the wheels.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setClosingdateListener(OnClosingdateListener onClosingdateListener) {
        this.onClosingdateListener = onClosingdateListener;
    }
}
