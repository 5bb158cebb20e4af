/*
 * A plate-prefix dialog with two single-choice lists: provinces supplied by the caller, and the
 * letters A to Z. onCreate preselects the entries that match the prefix given to setSelecthour,
 * falling back to the first entry. OK passes "province letter" to the listener and closes.
 */
package com.dorvalia.dailyhome.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalia.dailyhome.R;

import java.util.ArrayList;

/**
 * 选择车牌前缀：左列省份简称，右列字母，确定后回传"省份 字母"（如"京 A"）
 */
public class ChioceLicensePlateDialog extends Dialog {
    ArrayList<String> mProvinces;
    ArrayList<String> mLetters = new ArrayList<String>();
    ListView mProvinceListView, mLetterListView;
    TextView mSureText;
    String mSelecthour = "";
    OnClosingdateListener mListener;

    public ChioceLicensePlateDialog(Context context, ArrayList<String> provinces) {
        super(context);
        this.mProvinces = provinces;
        // Steps the char from 'A' to 'Z', giving 26 entries.
        for (char c = 'A'; c <= 'Z'; c++) {
            mLetters.add(String.valueOf(c));
        }
    }

    /**
     * 当前已选的前缀，打开时选中
     */
    public void setSelecthour(String selecthour) {
        this.mSelecthour = selecthour;
    }

    public void setClosingdateListener(OnClosingdateListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_licenseplate);
        setTitle("选择车牌前缀");
        mProvinceListView = (ListView) findViewById(R.id.ProvinceListView);
        mLetterListView = (ListView) findViewById(R.id.LetterListView);
        mSureText = (TextView) findViewById(R.id.SureText);
        mProvinceListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, mProvinces));
        mLetterListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, mLetters));
        // 默认选中第一项，已有前缀时选中它
        int province = mSelecthour.length() > 0 ? mProvinces.indexOf(mSelecthour.substring(0, 1)) : 0;
        int letter = mSelecthour.length() > 2 ? mLetters.indexOf(mSelecthour.substring(2, 3)) : 0;
        // indexOf returns -1 for a value missing from the list, and Math.max turns that into the
        // first entry.
        mProvinceListView.setItemChecked(Math.max(province, 0), true);
        mLetterListView.setItemChecked(Math.max(letter, 0), true);
        // setSelection scrolls each list so its checked entry is visible.
        mProvinceListView.setSelection(Math.max(province, 0));
        mLetterListView.setSelection(Math.max(letter, 0));
        mSureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked positions are read at click time, so the user's latest taps are
                // used.
                mListener.onClick(mProvinces.get(mProvinceListView.getCheckedItemPosition()) + " "
                        + mLetters.get(mLetterListView.getCheckedItemPosition()));
                dismiss();
            }
        });
    }

    public interface OnClosingdateListener {
        void onClick(String hour);
    }
}
