/*
 * A two-wheel choice dialog: the left wheel picks from the day list and the right wheel from the
 * hour list. Each wheel is preselected from selectday or selecthour when that value is found in
 * its list. The static setValues fills a wheel with list indices shown as strings and is shared
 * with ChioceOneDialog. OK passes both chosen strings to the listener and closes.
 */
package com.dorvalia.dailyhome.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.dorvalia.dailyhome.R;

import java.util.ArrayList;

/**
 * 两列选择框:左列day,右列hour,确定后把两列选中的值回调出去
 */
public class ChioceTimeDialog extends Dialog {
    private ArrayList<String> mDays;
    private ArrayList<String> mHours;
    private String selectday;
    private String selecthour;
    private NumberPicker mDayPicker, mHourPicker;
    private OnClosingdateListener mListener;

    public ChioceTimeDialog(Context context, ArrayList<String> day, ArrayList<String> hour) {
        super(context);
        mDays = day;
        mHours = hour;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chioce_time);
        mDayPicker = (NumberPicker) findViewById(R.id.DayPicker);
        mHourPicker = (NumberPicker) findViewById(R.id.HourPicker);
        // The preselection fields are read here, so their setters must run before the dialog is
        // first shown.
        setValues(mDayPicker, mDays, selectday);
        setValues(mHourPicker, mHours, selecthour);
        findViewById(R.id.CancelText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.SureText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Wheel values are indices, so they are mapped back to their strings.
                    mListener.onClick(mDays.get(mDayPicker.getValue()), mHours.get(mHourPicker.getValue()));
                }
                dismiss();
            }
        });
    }

    //默认选中值不在列表里时选第一项
    static void setValues(NumberPicker picker, ArrayList<String> values, String select) {
        picker.setMinValue(0);
        // values must not be empty: an empty list gives a maximum of -1, which NumberPicker
        // rejects.
        picker.setMaxValue(values.size() - 1);
        // Set after the range so the label array matches the max - min + 1 positions.
        picker.setDisplayedValues(values.toArray(new String[0]));
        // Wrapping is turned off so the wheel stops at both ends.
        picker.setWrapSelectorWheel(false);
        // indexOf returns -1 for a select value that is missing or null, and Math.max turns that
        // into 0.
        picker.setValue(Math.max(values.indexOf(select), 0));
    }

    public void setSelectday(String selectday) {
        this.selectday = selectday;
    }

    public void setSelecthour(String selecthour) {
        this.selecthour = selecthour;
    }

    public void setClosingdateListener(OnClosingdateListener listener) {
        mListener = listener;
    }

    public interface OnClosingdateListener {
        void onClick(String selectday, String hour);
    }
}
