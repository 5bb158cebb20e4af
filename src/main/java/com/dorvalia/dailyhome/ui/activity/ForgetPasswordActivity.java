/*
 * Runs two password flows on one screen, chosen by the intent's "type" extra: type 1 resets a
 * password with an SMS code, and type 2 changes it using the old password and the stored uid.
 * initView binds the views, initData adapts the layout to the type, and intiLister wires the two
 * buttons. Requesting a code starts a background thread that counts mCountdown down once a second
 * and posts messages to handler, which updates the resend button on the UI thread. mCountdown is
 * shared by that thread, the handler and onDestroy. Both submit paths validate with Verification
 * before posting the form.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.base.BaseAppManager;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.dorvalia.dailyhome.utils.Verification_Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ForgetPasswordActivity extends BaseActivity {
    RelativeLayout CodeLayout;
    RelativeLayout mOldPasswordLayout;
    Button RequestCodeButton;
    Button register_send_two;
    Button mNextButton;
    EditText mCodeEditText;
    EditText mPhoneEditext;
    EditText mPasswordEditText;
    EditText mOldPasswordEditText;
    EditText mSurePasswordEditText;
    RelativeLayout mPasswordLayout;
    RelativeLayout mSurePasswordLayout;
    TextView mForgetPasswordTitle;
    String uid;
    /**
     * 1 selects the SMS-code reset flow and 2 the change-password flow; with any other value the
     * code row stays visible and the next button does nothing.
     */
    int type = 1;
    /**
     * Set true only after a code request succeeds, and never set back to false in this class; the
     * type 1 submit path refuses to continue until it is true.
     */
    Boolean mCodeType = false;
    /**
     * Seconds left before another code can be requested; it is written by the countdown thread,
     * reset to 60 by the handler and set to 0 by onDestroy.
     */
    int mCountdown = 60;
    /**
     * Created as a field initializer while the activity is constructed on the main thread, so its
     * messages are handled on the UI thread, where the countdown thread may not touch views; -9 is
     * a tick and -8 ends the countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                // Values of 10 and up print as they are, and 1 to 9 get a leading zero, so 7 shows
                // as "07" before the seconds text; a value of 0 changes nothing.
                if (mCountdown >= 10) {
                    register_send_two.setText(mCountdown + "秒后重新发送");
                }
                if (mCountdown > 0 && mCountdown < 10) {
                    register_send_two.setText("0" + mCountdown + "秒后重新发送");
                }
            } else if (msg.what == -8) {
                register_send_two.setVisibility(View.GONE);
                RequestCodeButton.setVisibility(View.VISIBLE);
                RequestCodeButton.setEnabled(true);
                mCountdown = 60;
            } else {
                int index = msg.arg1;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ReturnImage();
        initView();
        initData();
        intiLister();

    }

    private void initData() {
        uid = PreferencesUtils.getString(mContent, "uid", "");
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with a bundle; a missing "type" key defaults to 1.
        type = getIntent().getExtras().getInt("type", 1);
        // Type 2 hides the SMS code row, shows the old password row and replaces the title text.
        if (type == 2) {
            CodeLayout.setVisibility(View.GONE);
            mOldPasswordLayout.setVisibility(View.VISIBLE);
            mForgetPasswordTitle.setText("修改密码");
        }


    }

    private void intiLister() {
        RequestCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VerificationPhone()) {
                    RequestCode(mPhoneEditext.getText().toString());
                }
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 checks, in order, that a code was requested successfully and that one was
                // typed, then runs the full Verification; type 2 goes straight to Verification
                // because no code is involved.
                if (type == 1) {
                    if (!mCodeType) {
                        ToastUtils.showToast(mContent, "请获取验证码");
                    } else if (mCodeEditText.getText().toString().equals("")) {
                        ToastUtils.showToast(mContent, "请输入验证码");
                    } else {
                        if (Verification()) {
                            ForgetPassword();

                        }
                    }
                }else if (type==2){
                    if (Verification()) {
                        UpdatePassword();

                    }
                }

            }
        });

    }

    private void RequestCode(String phone) {
        // Disabled before the request so repeated taps cannot send several SMS requests; every
        // failure branch below re-enables it, while success leaves it hidden until the countdown
        // ends.
        RequestCodeButton.setEnabled(false);//防止重复点击
        Map<String, String> map = new HashMap<>();
        map.put("tel", phone);
        RequestManager.getInstance(mContent).requestAsyn(Constant.Sms, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        mCodeType = true;
                        ToastUtils.showToast(mContent, "获取验证码成功");
                        // The countdown button replaces the request button; the thread posts one
                        // tick per second, so ticks at 60, 59 ... 1 take about 60 seconds, then
                        // the loop exits at 0 and posts -8.
                        register_send_two.setVisibility(View.VISIBLE);
                        RequestCodeButton.setVisibility(View.GONE);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (mCountdown > 0) {
                                    handler.sendEmptyMessage(-9);
                                    // Re-reads the counter after posting the tick, so a value set
                                    // to 0 by onDestroy since the loop test skips the sleep.
                                    if (mCountdown <= 0) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Decremented after the sleep, so each displayed value stays
                                    // on screen for about one second.
                                    mCountdown--;
                                }
                                handler.sendEmptyMessage(-8);
                            }
                        }).start();
                    } else {
                        // The server rejected the request: the button becomes usable again and the
                        // response message goes to showLogger.
                        RequestCodeButton.setEnabled(true);//防止重复点击
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    RequestCodeButton.setEnabled(true);//防止重复点击
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                RequestCodeButton.setEnabled(true);//防止重复点击
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

    private void ForgetPassword() {
        Map<String, String> map = new HashMap<>();
        // Sends the phone, the typed code and both password fields; the confirmation goes under
        // its own key even though Verification already required it to match.
        map.put("tel", mPhoneEditext.getText().toString());
        map.put("mobile_code", mCodeEditText.getText().toString());
        map.put("new_password", mPasswordEditText.getText().toString());
        map.put("news_password", mSurePasswordEditText.getText().toString());


        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTBACKPAW, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        ToastUtils.showToast(mContent, "设置密码成功");
                        // On success the screen closes; on failure it stays open with the typed
                        // values so the request can be retried.
                        ForgetPasswordActivity.this.finish();
                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                        ToastUtils.showToast(mContent, "设置密码失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

    private void UpdatePassword() {
        Map<String, String> map = new HashMap<>();
        // uid is the value read from preferences in initData; an empty string is sent when none
        // was stored.
        map.put("uid", uid);
        map.put("tel", mPhoneEditext.getText().toString());
        map.put("password", mOldPasswordEditText.getText().toString());
        map.put("new_password", mPasswordEditText.getText().toString());
        map.put("news_password", mSurePasswordEditText.getText().toString());


        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTPAW, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        ToastUtils.showToast(mContent, "修改密码成功");
                        // After a successful change this calls
                        // BaseAppManager.getInstance().clear(), opens LoginActivity and then
                        // blanks the stored token.
                        BaseAppManager.getInstance().clear();
                        go(LoginActivity.class);
                        PreferencesUtils.putString(mContent,"token","");

                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                        ToastUtils.showToast(mContent, "修改密码失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }


    private void initView() {
        CodeLayout = (RelativeLayout) findViewById(R.id.CodeLayout);
        mOldPasswordLayout = (RelativeLayout) findViewById(R.id.OldPasswordLayout);
        RequestCodeButton = (Button) findViewById(R.id.RequestCodeButton);
        register_send_two = (Button) findViewById(R.id.register_send_two);
        mPhoneEditext = (EditText) findViewById(R.id.PhoneEditext);
        mPasswordEditText = (EditText) findViewById(R.id.PasswordEditText);
        mOldPasswordEditText = (EditText) findViewById(R.id.OldPasswordEditText);
        mSurePasswordEditText = (EditText) findViewById(R.id.SurePasswordEditText);
        mPasswordLayout = (RelativeLayout) findViewById(R.id.PasswordLayout);
        mSurePasswordLayout = (RelativeLayout) findViewById(R.id.SurePasswordLayout);
        mNextButton = (Button) findViewById(R.id.NextButton);
        mCodeEditText = (EditText) findViewById(R.id.CodeEditText);
        mForgetPasswordTitle = (TextView) findViewById(R.id.ForgetPasswordTitle);
        // Pre-fills the phone field from the "tel" preference.
        String tel = PreferencesUtils.getString(mContent, "tel");
        mPhoneEditext.setText(tel);
    }

    //判断是否正确
    private boolean VerificationPhone() {
        // Returns true only for a non-empty phone that passes checkMobileNumber; each failure
        // shows its own toast and returns false.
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
     * Checks run in a fixed order and stop at the first failure with a toast: phone present, phone
     * format, the type-specific field (code for type 1, old password for type 2), new password,
     * confirmation, and finally an exact match between the two passwords.
     */
    private boolean Verification() {
        boolean flag = false;
        if (mPhoneEditext.getText().toString().equals("")) {
            ToastUtils.showToast(mContent, "手机号不能为空");
        } else if (!Verification_Utils.checkMobileNumber(mPhoneEditext.getText().toString())) {
            ToastUtils.showToast(mContent, "手机格式不正确");
        } else {
            if (this.type == 1) {
                if (mCodeEditText.getText().toString().equals("")) {
                    ToastUtils.showToast(mContent, "请输入验证码");
                    return flag;
                }
            } else if (this.type == 2) {
                if (mOldPasswordEditText.getText().toString().equals("")) {
                    ToastUtils.showToast(mContent, "请输入旧密码");
                    return flag;
                }
            }
            if (mPasswordEditText.getText().toString().equals("")) {
                ToastUtils.showToast(mContent, "请输入密码");
            } else if (mSurePasswordEditText.getText().toString().equals("")) {
                ToastUtils.showToast(mContent, "请输入确认密码");
            } else if (!mSurePasswordEditText.getText().toString().equals(mPasswordEditText.getText().toString())) {
                ToastUtils.showToast(mContent, "两次密码输入不一致");
            } else {
                flag = true;
            }

        }


        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the counter to 0 makes the countdown thread leave its loop at its next check, at
        // most about one sleep later; it still posts -8 to the handler afterwards.
        mCountdown = 0;//停止倒计时线程
    }
}
