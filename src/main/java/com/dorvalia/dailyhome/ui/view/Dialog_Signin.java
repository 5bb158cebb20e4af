/*
 * Shows a monthly sign-in calendar in a full-screen, bottom-anchored dialog. The constructor's
 * task dates mark the signed days. When its today flag is 1, the button starts in its signed state
 * and a SignCallBack event is posted. The arrows move the calendar and the year and month labels
 * back up to three months, and forward again no further than the current month, tracked by num.
 * Signing in sends the uid stored in preferences to the server. On success the earned points float
 * up, the button is locked and today is added to the calendar adapter, while a network failure
 * cancels the dialog.
 */
package com.dorvalia.dailyhome.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.event.SignCallBack;
import com.dorvalia.dailyhome.ui.view.SelectDate.Day;
import com.dorvalia.dailyhome.ui.view.SelectDate.ExtendedCalendarView;
import com.dorvalia.dailyhome.ui.view.SelectDate.TaskDate;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class Dialog_Signin extends Dialog {
    private ImageView PreviousImage, NextImage;
    private TextView YearText, MonthText;
    ExtendedCalendarView mExtendedCalendarView;
    Button SigninButton;
    TextView mScoreTextView;
    /**
     * Dates given to the calendar adapter; setmTaskDateList replaces them and rebuilds the
     * calendar.
     */
    List<TaskDate> mTaskDateList;
    private Context mContext;
    /**
     * 1 means the user has already signed in today; any other value leaves the button active.
     */
    int isToday;
    private Activity mActivity;
    private LinearLayout mOnTopLayout;
    private EditTextContent mText;
    /**
     * Offset from the current month: 0 is now and -3 is the earliest reachable month; each arrow
     * changes it by one.
     */
    int num = 0;
    /**
     * Handed to the calendar view in initView, so it must be set with setPreviousMonth before the
     * dialog is first shown.
     */
    private ExtendedCalendarView.previousMonth previousMonth;
    String uid;

    public Dialog_Signin(Activity activity, Context context, List<TaskDate> taskDateList, int today, int theme, EditTextContent editTextContent) {
        super(context, theme);
        this.mActivity = activity;
        this.mContext = context;
        this.mText = editTextContent;
        this.mTaskDateList = taskDateList;
        this.isToday = today;
    }

    public List<TaskDate> getmTaskDateList() {
        return mTaskDateList;
    }

    /**
     * This uses the calendar view, which is bound only in onCreate, so call it only after the
     * dialog has been shown.
     */
    public void setmTaskDateList(List<TaskDate> mTaskDateList) {
        this.mTaskDateList = mTaskDateList;
        mExtendedCalendarView.mAdapter.setTaskDateList(mTaskDateList);
        mExtendedCalendarView.rebuildCalendar();
    }

    public Dialog_Signin(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_in);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置弹出框的背景（设置透明色）
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        initView();
        initData();
        initListen();
    }

    private void initData() {
        if (isToday == 1) {
            SigninButton.setEnabled(false);
            SigninButton.setBackgroundResource(R.drawable.btn_cricle2);
            SigninButton.setTextColor(mContext.getResources().getColor(R.color.White));
            SigninButton.setText("已签到");
            // Tells subscribers that today's sign-in is already done.
            EventBus.getDefault().post(new SignCallBack());
        }
        // Empty string when no uid is stored; addSign sends whatever is read here.
        uid = PreferencesUtils.getString(mContext, "uid", "");
        Calendar nowTime = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. For example, a MONTH value of 4 shows "5月".
        MonthText.setText((nowTime.get(Calendar.MONTH) + 1) + "月");
        YearText.setText((nowTime.get(Calendar.YEAR)) + "年");
        mExtendedCalendarView.mAdapter.setTaskDateList(mTaskDateList);
        // Starts with no selected days.
        mExtendedCalendarView.mAdapter.setSelectList(new ArrayList<Day>());
        mExtendedCalendarView.mAdapter.notifyDataSetChanged();
    }

    public ExtendedCalendarView.previousMonth getPreviousMonth() {
        return previousMonth;
    }

    public void setPreviousMonth(ExtendedCalendarView.previousMonth previousMonth) {
        this.previousMonth = previousMonth;
    }

    private void initView() {
        PreviousImage = (ImageView) findViewById(R.id.PreviousImage);
        NextImage = (ImageView) findViewById(R.id.NextImage);
        YearText = (TextView) findViewById(R.id.YearText);
        MonthText = (TextView) findViewById(R.id.MonthText);
        mExtendedCalendarView = (ExtendedCalendarView) findViewById(R.id.calendar);
        SigninButton = (Button) findViewById(R.id.SigninButton);
        mScoreTextView = (TextView) findViewById(R.id.ScoreTextView);
        mOnTopLayout = (LinearLayout) findViewById(R.id.OnTopLayout);
        mExtendedCalendarView.setPreviousMonth(previousMonth);
    }

    private void initListen() {
        // Swallows clicks so touches on the content do not reach the dialog behind
        mOnTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        PreviousImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at -3, so the calendar goes at most three months back from the current
                // one.
                if (num > -3) {
                    num--;
                    mExtendedCalendarView.previousMonth();
                    int month = 0;
                    // The label is the month number followed by one character. "12月" has length 3
                    // and its first two characters give 12, while "5月" has length 2 and its first
                    // character gives 5.
                    if (MonthText.length() == 3) {
                        month = Integer.parseInt(MonthText.getText().toString().substring(0, 2));
                    } else if (MonthText.length() == 2) {
                        month = Integer.parseInt(MonthText.getText().toString().substring(0, 1));
                    }
                    // Going back from "1月" wraps to "12月" and subtracts one from the year, parsed
                    // from the first four characters of the year label.
                    if (month == 1) {
                        MonthText.setText("12月");
                        YearText.setText(Integer.parseInt(YearText.getText().toString().substring(0, 4)) - 1 + "年");
                    } else {
                        MonthText.setText(month - 1 + "月");
                    }
                }
            }
        });
        NextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only moves forward while behind the current month, so num never rises above 0.
                if (num < 0) {
                    num++;
                    mExtendedCalendarView.nextMonth();
                    int month = 0;
                    if (MonthText.length() == 3) {
                        month = Integer.parseInt(MonthText.getText().toString().substring(0, 2));
                    } else if (MonthText.length() == 2) {
                        month = Integer.parseInt(MonthText.getText().toString().substring(0, 1));
                    }
                    // From "12月" the year label goes up by one and the month wraps to "1月"; any
                    // other month just goes up, so "5月" becomes "6月".
                    if (month == 12) {
                        YearText.setText(Integer.parseInt(YearText.getText().toString().substring(0, 4)) + 1 + "年");
                        MonthText.setText(1 + "月");
                    } else {
                        MonthText.setText(month + 1 + "月");
                    }
                }
            }
        });
        SigninButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSign();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show() so the window fills the screen from the bottom, with no decor
        // padding.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    public interface EditTextContent {
        public void getEditText(String Content);
    }

    private void addSign() {
        HashMap<String, String> map = new HashMap<>();
        Logger.e("uid=" + uid);
        map.put("uid", uid);
        // GET request carrying only the uid. On success, the reply's data is a JSON string whose
        // "num" field is the number of points earned.
        RequestManager.getInstance(mContext).requestAsyn(Constant.GETADDSIGN, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        mScoreTextView.setText("+" + Json_Utils.getJsonString(Json_Utils.getData(result.getContentAsString()), "num"));
                        // Moves the score text 200 pixels up over one second. fillAfter is not
                        // set, so the text returns to its place when the animation ends.
                        TranslateAnimation mOutAnimation = new TranslateAnimation(0f, 0f, 0f, -200f);
                        mOutAnimation.setDuration(1000);
                        mScoreTextView.startAnimation(mOutAnimation);
                        SigninButton.setEnabled(false);
                        SigninButton.setBackgroundResource(R.drawable.btn_cricle2);
                        SigninButton.setTextColor(mContext.getResources().getColor(R.color.White));
                        SigninButton.setText("已签到");
                        TaskDate mTaskDate = new TaskDate();
                        Calendar nowTime = Calendar.getInstance();
                        mTaskDate.setDay(nowTime.get(Calendar.DAY_OF_MONTH));
                        // Calendar.MONTH is zero-based and is stored that way, with state 1
                        // marking the day as signed.
                        mTaskDate.setMonth(nowTime.get(Calendar.MONTH));
                        mTaskDate.setYear(nowTime.get(Calendar.YEAR));
                        mTaskDate.setState(1);
                        mExtendedCalendarView.mAdapter.addTaskDate(mTaskDate);

                    } else {
                        Toast.makeText(mContext, Json_Utils.getMsg(result.getContentAsString()), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A network failure closes the dialog through cancel, which runs any cancel
                // listener before dismissing, and then shows the error text.
                cancel();
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
