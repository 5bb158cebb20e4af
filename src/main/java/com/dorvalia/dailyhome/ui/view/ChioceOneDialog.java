/*
 * A single-wheel choice dialog with a title. onCreate reads the title, the preselected value and
 * the list, so setTitle and setSelecthour must be called before showing. The wheel is filled by
 * ChioceTimeDialog.setValues, and OK reports the chosen string.
 */
package com.dorvalia.dailyhome.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorvalia.dailyhome.R;

import java.util.ArrayList;

/**
 * 单列选择框:带标题,确定后把选中的值回调出去
 */
public class ChioceOneDialog extends Dialog {
    private ArrayList<String> mHours;
    private String selecthour;
    /**
     * Empty until setTitle is called; it is read once, in onCreate.
     */
    private String title = "";
    private NumberPicker mHourPicker;
    private OnClosingdateListener mListener;

    public ChioceOneDialog(Context context, ArrayList<String> hour) {
        super(context);
        mHours = hour;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chioce_one);
        ((TextView) findViewById(R.id.TitleText)).setText(title);
        mHourPicker = (NumberPicker) findViewById(R.id.HourPicker);
        // The shared helper makes the wheel hold list indices while it shows the strings. A
        // selecthour that is not in the list selects the first entry.
        ChioceTimeDialog.setValues(mHourPicker, mHours, selecthour);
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
                    // getValue is an index into mHours, because the wheel's range is 0 to size-1.
                    mListener.onClick(mHours.get(mHourPicker.getValue()));
                }
                dismiss();
            }
        });
    }

    /**
     * A String overload that only stores text for the custom TitleText view, which onCreate fills.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelecthour(String selecthour) {
        this.selecthour = selecthour;
    }

    public void setClosingdateListener(OnClosingdateListener listener) {
        mListener = listener;
    }

    public interface OnClosingdateListener {
        void onClick(String hour);
    }
}
