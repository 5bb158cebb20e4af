/*
 * Changes the phone number of the user whose uid is stored in preferences, in two steps: request
 * an SMS code for the new number, then submit the number, code and password. The request-code
 * button validates the phone before RequestCode runs. On success, RequestCode sets mCodeType,
 * swaps the button for a countdown label and starts a background thread that posts ticks to
 * handler. The Next button refuses to submit until mCodeType is true, then runs Verification and
 * ChangePhone, which closes the screen on success. The timer thread, handler and onDestroy all
 * share countdown.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.dorvalia.dailyhome.utils.Verification_Utils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 更换手机
 */
public class PhoneChangeActivity extends BaseActivity {
    Button             RequestCodeButton;
    Button             mNextButton;
    EditText           mPhoneEditext;
    /**
     * The countdown label. It is shown in place of RequestCodeButton while a countdown runs and
     * hidden again by the -8 message.
     */
    Button              register_send_two;
    EditText           mCodeEditText;
    EditText           mPasswordEditText;
    String             uid;
    /**
     * Becomes true after a successful code request. Nothing in this class sets it back to false.
     */
    Boolean            mCodeType = false;
    /**
     * Seconds left. The timer thread decrements it, the handler reads it on the main thread, the
     * -8 message resets it to 60 and onDestroy sets it to 0.
     */
    int countdown = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_change);
        ReturnImage();
        initView();
        initData();
        intiLister();
    }

    private void initView() {
        RequestCodeButton = (Button) findViewById(R.id.RequestCodeButton);
        register_send_two = (Button) findViewById(R.id.register_send_two);
        mNextButton = (Button) findViewById(R.id.NextButton);
        mPhoneEditext = (EditText) findViewById(R.id.PhoneEditext);
        mPasswordEditText = (EditText) findViewById(R.id.PasswordEditText);
        mCodeEditText = (EditText) findViewById(R.id.CodeEditText);
    }
    /**
     * Checks only the phone field, first for empty text and then for format. It shows the first
     * failing message as a toast and returns false; it returns true only when both checks pass.
     */
    private boolean VerificationPhone () {
        boolean flag = false;
        if (mPhoneEditext.getText().toString().equals("")) {
            ToastUtils.showToast(mContent, "手机号不能为空");
        } else if (!Verification_Utils.checkMobileNumber(mPhoneEditext.getText().toString())) {
            ToastUtils.showToast(mContent, "手机格式不正确");
        } else {
            flag = true;
        }
        return flag;
    }
    /**
     * Checks in order: empty phone, phone format, empty code, empty password. It stops at the
     * first failure with its toast and returns true only when all four pass.
     */
    private boolean Verification() {
        boolean flag = false;
        if (mPhoneEditext.getText().toString().equals("")) {
            ToastUtils.showToast(mContent, "手机号不能为空");
        } else if (!Verification_Utils.checkMobileNumber(mPhoneEditext.getText().toString())) {
            ToastUtils.showToast(mContent, "手机格式不正确");
        } else if (mCodeEditText.getText().toString().equals("")) {
            ToastUtils.showToast(mContent, "请输入验证码");
        } else if (mPasswordEditText.getText().toString().equals("")) {
            ToastUtils.showToast(mContent, "请输入密码");
        } else {
            flag = true;
        }
        return flag;
    }

    private void initData() {
        // With no stored uid, ChangePhone sends an empty uid.
        uid = PreferencesUtils.getString(mContent, "uid", "");
    }

    /**
     * 更换手机执行
     */
    private void ChangePhone() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // The fields are read at submit time. If the number is edited after the code request, the
        // edited number is what gets sent.
        map.put("tel", mPhoneEditext.getText().toString());
        map.put("mobile_code", mCodeEditText.getText().toString());
        map.put("password", mPasswordEditText.getText().toString());
        RequestManager.getInstance(mContent)
                .requestAsyn(Constant.POSTCHANGEPHONE, RequestManager.TYPE_POST_FORM, map,
                        new ReqCallBack<ResponseEntity>() {
                            @Override
                            public void onReqSuccess(ResponseEntity result) {
                                Logger.e(result.getContentAsString());
                                try {
                                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                                        ToastUtils.showToast(mContent, "更换手机成功");
                                        finish();
                                    } else {
                                        // The server message goes only to the logger. The user
                                        // sees the generic failure toast, and the screen stays
                                        // open so the input can be corrected.
                                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                                        ToastUtils.showToast(mContent, "更换手机失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(mContent, "更换手机失败");
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                ToastUtils.showNoNetWorkToast(mContent);
                            }
                        });
    }

    private void intiLister() {
        RequestCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VerificationPhone()) {
                    RequestCode(mPhoneEditext.getText().toString());
                }
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order of checks is: a code was requested, then a code was entered, then the
                // full Verification, which checks the phone and password as well.
                if (!mCodeType) {
                    ToastUtils.showToast(mContent, "请获取验证码");
                } else if (mCodeEditText.getText().toString().equals("")) {
                    ToastUtils.showToast(mContent, "请输入验证码");
                } else if (Verification()) {
                    ChangePhone();
                }
            }
        });
    }
    /**
     * Message -9 is one countdown tick that refreshes the label. Message -8 ends the countdown,
     * shows the request button again and resets countdown. Other message codes change nothing
     * visible.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                // Formats the label. With a countdown of 60 it reads 60秒后重新发送, and with 7 it reads
                // 07秒后重新发送. At 0 neither branch runs, so the label keeps its last text.
                if (countdown >= 10) {
                    register_send_two.setText(countdown + "秒后重新发送");
                }
                if (countdown > 0 && countdown < 10) {
                    register_send_two.setText("0" + countdown + "秒后重新发送");
                }
            } else if (msg.what == -8) {
                register_send_two.setVisibility(View.GONE);
                // RequestCodeButton was disabled in RequestCode, so it has to be shown and enabled
                // here for the user to ask for a new code.
                RequestCodeButton.setVisibility(View.VISIBLE);
                RequestCodeButton.setEnabled(true);
                // The reset means the next successful code request starts its countdown from 60
                // again.
                countdown = 60;
               //reset time
            } else {
                int thisTime = msg.arg1;
            }
        };
    };
    /**
     * 获取短信验证码
     */
    private void RequestCode(String phone) {
        // Disabled before sending so repeated taps cannot start parallel SMS requests. Every
        // failure path enables it again.
        RequestCodeButton.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("tel", phone);
        RequestManager.getInstance(mContent)
                .requestAsyn(Constant.Sms, RequestManager.TYPE_POST_FORM, map,
                        new ReqCallBack<ResponseEntity>() {
                            @Override
                            public void onReqSuccess(ResponseEntity result) {
                                Logger.e(result.getContentAsString());
                                try {
                                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                                        mCodeType = true;
                                        ToastUtils.showToast(mContent, "获取验证码成功");
                                        // From here until the -8 message, the label takes the
                                        // button's place and the button stays disabled.
                                        register_send_two.setVisibility(View.VISIBLE);
                                        RequestCodeButton.setVisibility(View.GONE);
                                        // Sends a -9 tick, sleeps one second, then decrements
                                        // countdown. Starting from 60 that makes 60 ticks over
                                        // about a minute, then one -8 message.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // countdown is tested a second time after the tick
                                                // is sent. If onDestroy sets it to 0 between the
                                                // loop test and that point, the loop ends without
                                                // sleeping.
                                                while (countdown > 0) {
                                                    handler.sendEmptyMessage(-9);
                                                    if (countdown <= 0) {
                                                        break;
                                                    }
                                                    try {
                                                        // Ticks are about one second apart. Each decrement
                                                        // happens after the sleep, so the label shows 60
                                                        // first and 1 last.
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    countdown--;
                                                }
                                                // This message is sent however the loop ends,
                                                // including when onDestroy has set countdown to 0.
                                                handler.sendEmptyMessage(-8);
                                            }
                                        }).start();
                                    } else {
                                        RequestCodeButton.setEnabled(true);
                                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    RequestCodeButton.setEnabled(true);
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                RequestCodeButton.setEnabled(true);
                                ToastUtils.showNoNetWorkToast(mContent);
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting countdown to 0 ends the timer thread's loop once its current sleep, of at most
        // about a second, is over.
        countdown = 0;//停止倒计时线程
    }
}
