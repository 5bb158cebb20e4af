/*
 * Shows the account number screen by inflating activity_account_number, looking up its record
 * TextView and attaching a click listener to it.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;

public class AccountNumberActivity extends BaseActivity {
    TextView mRecordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_number);
        initView();
        // initLister reads mRecordText, so it must run after initView has assigned it.
        initLister();
    }

    private void initLister() {
        mRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initView() {
        mRecordText = (TextView) findViewById(R.id.RecordText);
    }
}
