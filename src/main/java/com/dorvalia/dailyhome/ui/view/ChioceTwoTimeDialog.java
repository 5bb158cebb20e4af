/*
 * An appointment-time dialog with linked wheels. The day wheel lists the formatted dates in
 * mDayList, and the hour wheel lists the time slots from mHourList at the same position. Each
 * wheel keeps its index and string in the position and selectday/selecthour fields: the setters
 * seed them before showing, and the change listeners update them. Changing the day resets the slot
 * and rebuilds the hour wheel through setHours. OK reports both strings together with their
 * positions.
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
import com.dorvalia.dailyhome.model.response.ReturnGetGoodsTime;
import com.dorvalia.dailyhome.utils.Time_Now;

import java.util.List;

/**
 * 预约时间选择：日期和该日期下的时间段二级联动
 */
public class ChioceTwoTimeDialog extends Dialog {

    /**
     * Day i pairs with entry i of mHourList, whose time1 holds that day's slots.
     */
    private List<ReturnGetGoodsTime> mDayList;
    private List<ReturnGetGoodsTime> mHourList;
    private String selectday;
    private String selecthour;
    /**
     * Seeded by setSelectdayposition, then replaced if selectday matches one of the shown dates.
     */
    private int selectdayposition;
    private int selecthourposition;
    private NumberPicker mDayPicker;
    private NumberPicker mHourPicker;
    private OnClosingdateListener onClosingdateListener;

    public interface OnClosingdateListener {
        void onClick(String selectday, String hour, int dayposition, int hourposition);
    }

    public ChioceTwoTimeDialog(Context context, List<ReturnGetGoodsTime> day, List<ReturnGetGoodsTime> hour) {
        super(context);
        mDayList = day;
        mHourList = hour;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_chioce_two_time);
        mDayPicker = (NumberPicker) findViewById(R.id.DayPicker);
        mHourPicker = (NumberPicker) findViewById(R.id.HourPicker);
        TextView mSure = (TextView) findViewById(R.id.SureText);
        TextView mCancel = (TextView) findViewById(R.id.CancelText);

        String[] days = new String[mDayList.size()];
        for (int i = 0; i < days.length; i++) {
            // Each date is formatted from its time value. A date equal to the saved selectday
            // string overrides the saved position, and if several dates match, the last one wins.
            days[i] = Time_Now.getYearDateTime(mDayList.get(i).getTime().intValue());
            //上次选中的日期
            if (days[i].equals(selectday)) {
                selectdayposition = i;
            }
        }
        mDayPicker.setMinValue(0);
        mDayPicker.setMaxValue(days.length - 1);
        mDayPicker.setDisplayedValues(days);
        mDayPicker.setWrapSelectorWheel(false);
        // Math.min keeps a saved position inside a shorter list; for example, position 5 with 3
        // days becomes 2.
        mDayPicker.setValue(Math.min(selectdayposition, days.length - 1));
        // Reads the wheel value back so the position and the string agree even if setValue
        // adjusted the value.
        selectdayposition = mDayPicker.getValue();
        selectday = days[selectdayposition];
        // setHours needs the final day position to pick the right slot list.
        setHours();
        // Set after setHours has given the hour wheel its range.
        mHourPicker.setWrapSelectorWheel(false);

        mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                //换日期后时间段从第一个选起
                selectdayposition = newVal;
                // The string is taken from the wheel's own labels at the new index.
                selectday = mDayPicker.getDisplayedValues()[newVal];
                // Setting selecthour to null stops setHours from matching the old slot text, so
                // the new day starts at its first slot.
                selecthourposition = 0;
                selecthour = null;
                setHours();
            }
        });
        mHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selecthourposition = newVal;
                // Keeps the string and the index in step for the OK callback.
                selecthour = mHourPicker.getDisplayedValues()[newVal];
            }
        });
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClosingdateListener != null) {
                    // Reports the stored fields instead of reading the wheels again, so the
                    // listeners above must keep those fields current.
                    onClosingdateListener.onClick(selectday, selecthour, selectdayposition, selecthourposition);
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

    //所选日期的时间段
    private void setHours() {
        // Uses the current day position to choose that day's slots from mHourList.
        List<ReturnGetGoodsTime.ReturnHourTime> time1 = mHourList.get(selectdayposition).getTime1();
        String[] hours = new String[time1.size()];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = Time_Now.getHourTime(time1.get(i).getTimecon().intValue());
            // A slot matching the remembered text replaces the stored position; otherwise the
            // stored position is kept.
            if (hours[i].equals(selecthour)) {
                selecthourposition = i;
            }
        }
        // The labels are cleared before the range changes and set again afterwards, so the wheel
        // never holds a label array that does not match its range.
        mHourPicker.setDisplayedValues(null);
        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(hours.length - 1);
        mHourPicker.setDisplayedValues(hours);
        // Clamped like the day wheel: a stored slot of 4 on a day with 2 slots becomes 1.
        mHourPicker.setValue(Math.min(selecthourposition, hours.length - 1));
        selecthourposition = mHourPicker.getValue();
        selecthour = hours[selecthourposition];
    }

    public void setSelectday(String selectday) {
        this.selectday = selectday;
    }

    public void setSelecthour(String selecthour) {
        this.selecthour = selecthour;
    }

    /**
     * Seeds the day position; onCreate replaces it when selectday matches a shown date.
     */
    public void setSelectdayposition(int selectdayposition) {
        this.selectdayposition = selectdayposition;
    }

    public void setSelecthourposition(int selecthourposition) {
        this.selecthourposition = selecthourposition;
    }

    public void setClosingdateListener(OnClosingdateListener onClosingdateListener) {
        this.onClosingdateListener = onClosingdateListener;
    }
}
