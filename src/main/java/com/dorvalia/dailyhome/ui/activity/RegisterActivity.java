/*
 * Registers a new account by phone number in two steps: the user first asks for an SMS code, then
 * submits the phone, password, code and device IMEI, and on success the returned token and uid are
 * saved in preferences and HomeActivity opens. VerificationPhone must pass before RequestCode
 * runs, and Verification must pass before Register runs. A successful code request starts a
 * background thread that counts down from 60 and posts message codes to the handler. The handler
 * updates the countdown button on the main thread and, at the end, brings back the request button.
 * The countdown field is shared by that thread, the handler and onDestroy.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.response.ReturnLoginBean;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.dorvalia.dailyhome.utils.Verification_Utils;

import java.util.HashMap;

import org.json.JSONException;

public class RegisterActivity extends BaseActivity {

     EditText mPhoneEditext;
     EditText mCodeEditText;
     EditText mPasswordEditText;
     EditText mSurePasswordEditText;
     Button mRegisterBtn;
     Button RequestCodeButton;
     Boolean mCodeType;//是否发送过验证码
     Button register_send_two;
     /**
      * Seconds left before another code may be requested. The countdown thread decrements it, the
      * handler resets it to 60 when the countdown ends, and onDestroy sets it to 0.
      */
     int countdown = 60;//倒计时时间
     TextView mUserAggrementText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ReturnImage();
        initView();
        // Must run after initView, because every listener is attached to a view field that
        // initView fills in; before that the fields are null.
        initLister();
    }

    //点击监听
    private void initLister() {
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Verification shows a toast for the first field that fails, so Register is only
                // sent with a complete, matching form.
                if (Verification()){
                    Register();
                }
            }
        });
        RequestCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the phone number is checked here; the code and password fields can still be
                // empty when a code is requested.
                if (VerificationPhone()){
                    RequestCode(mPhoneEditext.getText().toString());

                }
            }
        });
        mUserAggrementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(UserAggrementActivity.class);
            }
        });
    }

    /**
     * Returns true only for a non-empty number that passes checkMobileNumber. Otherwise it shows a
     * toast saying whether the number is empty or badly formatted, and returns false.
     */
    private boolean VerificationPhone() {
        boolean flag = false;
        if (mPhoneEditext.getText().toString().equals("")) {
            ToastUtils.showToast(mContent, "手机号不能为空");
        } else {
            if (Verification_Utils.checkMobileNumber(mPhoneEditext.getText().toString())) {
                flag = true;
            } else {
                ToastUtils.showToast(mContent, "手机格式不正确");
            }
        }
        return flag;
    }

    //    发送验证码
    private void RequestCode(String mTel) {
        // The button is disabled while the request is pending so repeated taps do not send several
        // SMS requests. Each failure path below enables it again: a server refusal, a JSON error
        // or a network failure. On success it stays disabled and hidden until the handler receives
        // -8.
        RequestCodeButton.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("tel", mTel);
        RequestManager.getInstance(mContent).requestAsyn(Constant.Sms, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    // getSuccess parses the response body; malformed JSON lands in the catch
                    // below, which also enables the button again.
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        mCodeType = true;
                        showShortToast(getString(R.string.RequestCode_suc));
                        // The countdown button takes the request button's place and shows the
                        // remaining seconds until the countdown ends.
                        register_send_two.setVisibility(View.VISIBLE);
                        RequestCodeButton.setVisibility(View.GONE);
                        // Each pass posts -9, sleeps one second, then decrements. Starting from
                        // 60, labels are posted for 60 down to 1. After the sleep that follows 1,
                        // countdown reaches 0, the loop exits and -8 is posted, roughly 60 seconds
                        // in all.
                        new Thread(new Runnable() {
                            public void run() {
                                while (countdown > 0) {
                                    handler.sendEmptyMessage(-9);
                                    // onDestroy can set countdown to 0 on the main thread after
                                    // the loop test; this check then leaves the loop without
                                    // sleeping another second.
                                    if (countdown <= 0) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    countdown--;
                                }
                                // Sent however the loop ended, including when onDestroy zeroed the
                                // counter.
                                handler.sendEmptyMessage(-8);
                            }
                        }).start();
                    } else {
                        showShortToast(getString(R.string.RequestCode_fail));
                        RequestCodeButton.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    RequestCodeButton.setEnabled(true);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                RequestCodeButton.setEnabled(true);
                showNoNetWorkToast();
            }
        });
    }

    /**
     * Created as a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch views; the countdown thread only sends the codes -9
     * (tick) and -8 (finished).
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                // The label always shows two digits: 10 to 60 are shown as they are, and 1 to 9
                // get a leading zero, so 7 becomes "07秒后重新发送" (resend in 07 seconds). At 0 or
                // below the label is left unchanged.
                if (countdown >= 10) {
                    register_send_two.setText(countdown + "秒后重新发送");
                }

                if (countdown > 0 && countdown < 10) {
                    register_send_two.setText("0" + countdown + "秒后重新发送");
                }

            } else if (msg.what == -8) {
                register_send_two.setVisibility(View.GONE);
                RequestCodeButton.setVisibility(View.VISIBLE);
                RequestCodeButton.setEnabled(true);
                // Restores the full 60 seconds so the next successful request counts down from the
                // start again.
                countdown = 60;
            } else {
                int msgNum = msg.arg1;

            }

        }
    };

    /**
     * Checks, in order, phone empty, phone format, code empty, password empty, confirmation empty,
     * and confirmation equal to password. It stops at the first failure with its own toast and
     * returns true only when all pass.
     */
    private boolean Verification() {
        boolean flag = false;
        if (mPhoneEditext.getText().toString().equals("")) {
            Toast.makeText(mContent, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (!Verification_Utils.checkMobileNumber(mPhoneEditext.getText().toString())) {
                Toast.makeText(mContent, "手机格式不正确", Toast.LENGTH_SHORT).show();
            } else {
                if (mCodeEditText.getText().toString().equals("")) {
                    Toast.makeText(mContent, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (mPasswordEditText.getText().toString().equals("")) {
                        Toast.makeText(mContent, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mSurePasswordEditText.getText().toString().equals("")) {
                            Toast.makeText(mContent, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!mSurePasswordEditText.getText().toString().equals(mPasswordEditText.getText().toString())) {
                                Toast.makeText(mContent, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                            } else {
                                flag = true;
                            }
                        }
                    }
                }
            }

        }
        return flag;
    }

    private void initView() {
        ReturnImage();
        mPhoneEditext = ((EditText) findViewById(R.id.PhoneEditext));
        mCodeEditText = ((EditText) findViewById(R.id.CodeEditText));
        mPasswordEditText = ((EditText) findViewById(R.id.PasswordEditText));
        mSurePasswordEditText = ((EditText) findViewById(R.id.SurePasswordEditText));
        mCodeEditText = ((EditText) findViewById(R.id.CodeEditText));
        mRegisterBtn = ((Button) findViewById(R.id.RegisterBtn));
        RequestCodeButton = ((Button) findViewById(R.id.RequestCodeButton));
        register_send_two = (Button) findViewById(R.id.register_send_two);
        mUserAggrementText = ((TextView) findViewById(R.id.UserAggrementText));

    }
    private void Register(){
        // getDeviceId needs the READ_PHONE_STATE permission; the value it returns is sent as the
        // imei form field.
        TelephonyManager tm = (TelephonyManager) mContent.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        HashMap<String, String> map = new HashMap<>();
        // The phone number doubles as the account id in the uid field.
        map.put("uid", mPhoneEditext.getText().toString());
        map.put("password", mPasswordEditText.getText().toString());
        map.put("mobile_code", mCodeEditText.getText().toString());
        map.put("imei", imei);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTREG, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {

            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())){
                        // The data part of the response is parsed into ReturnLoginBean. Its token
                        // and uid are stored under the keys "token" and "uid", which the comment
                        // and settings screens read or clear later.
                        ReturnLoginBean mReturnLoginBean=new Gson().fromJson(Json_Utils.getData(result.getContentAsString()),new TypeToken<ReturnLoginBean>(){}.getType());
                        PreferencesUtils.putString(mContent,"token",mReturnLoginBean.getToken());
                        PreferencesUtils.putString(mContent,"uid",mReturnLoginBean.getUid());
                        Toast.makeText(mContent,"注册成功",Toast.LENGTH_SHORT).show();
                        Intent intentlogin = new Intent(mContent,
                                HomeActivity.class);
                        startActivity(intentlogin);
                        // Finishing removes the registration screen, so Back from HomeActivity
                        // does not return to it.
                        finish();
                    }else {
                        // On refusal the server's own msg text is shown, and the form stays as
                        // entered so the user can retry.
                        Toast.makeText(mContent,Json_Utils.getMsg(result.getContentAsString()),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                Logger.e(errorMsg);
                showNoNetWorkToast();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown thread sees 0 at its next loop test, after its current sleep and
        // decrement, so it exits and posts -8 instead of running on after the screen closes.
        countdown = 0;//停止倒计时线程
    }
}
