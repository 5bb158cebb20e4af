/*
 * Logs a user in with a phone number and password. onCreate finds the views, pre-fills the phone
 * field from the "tel" preference saved by the last successful login, then attaches listeners. A
 * login tap runs Verification, and only when it passes does Login ask for READ_PHONE_STATE, read
 * the device ID and post tel, password and imei as a form. A successful response stores token, uid
 * and tel in preferences, opens HomeActivity and finishes this screen, while the other two buttons
 * only navigate to the register and forgot-password screens.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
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

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.json.JSONException;

public class LoginActivity extends BaseActivity {
    Button mLoginBtn,mRegisterBtn;
    EditText mLoginPhoneEditext,mLoginPasswordEditext;
    TextView ForgetPassword;
    /**
     * Last saved phone number, read once in initData; Login's own tel parameter shadows this
     * field.
     */
    String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
        initLister();
    }

    private void initData() {
        // The empty default leaves the phone field blank on the first launch.
        tel =  PreferencesUtils.getString(content, "tel","");
        mLoginPhoneEditext.setText(tel);
    }

    private void initLister() {
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //登录前先进行相关的规范验证
                if (Verification()) {
                    // Passes the raw field text, the same text Verification just checked, with
                    // nothing trimmed.
                    Login(mLoginPhoneEditext.getText().toString(), mLoginPasswordEditext.getText().toString());
                }
            }
        });

        ForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("type",1);
                go(ForgetPasswordActivity.class,bundle);  // 跳转至忘记密码页面


            }
        });

        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go(RegisterActivity.class);  // 跳转至注册页面
            }
        });
    }

    /**
     *进行字符串验证
     */
    private boolean Verification() {
        // The checks run in order and stop at the first failure, so only one toast appears: empty
        // phone, then empty password, then phone format. For example, an empty phone and an empty
        // password show only the phone message, and flag becomes true only when all three checks
        // pass.
        boolean flag = false;

        if (mLoginPhoneEditext.getText().toString().equals("")) {
            ToastUtils.showToast(mContent,"手机号不能为空");
        } else if (mLoginPasswordEditext.getText().toString().equals("")) {
            ToastUtils.showToast(mContent,"密码不能为空");
        } else if (!Verification_Utils.checkMobileNumber(mLoginPhoneEditext.getText().toString())) {  //使用正则表达式进行手机号验证
            ToastUtils.showToast(mContent,"手机格式不正确");
        } else {
            flag = true;
        }
        return flag;
    }

    private void initView() {
        mLoginBtn = (Button)findViewById(R.id.LoginBtn);
        mRegisterBtn = (Button)findViewById(R.id.RegisterBtn);
        mLoginPhoneEditext = (EditText)findViewById(R.id.LoginPhoneEditext);
        mLoginPasswordEditext = (EditText)findViewById(R.id.LoginPasswordEditext);
        ForgetPassword = (TextView)findViewById(R.id.ForgetPassword);
    }

    /**
     * The permission is needed because the request carries the device ID as imei; requestEach
     * emits one Permission for the single permission asked.
     */
    public void Login(final String tel, final String password) {
        //使用rx进行权限请求
        RxPermissions rxPermissions = new RxPermissions((Activity) content);
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Only the granted branch sends anything; the two denial branches just
                        // log, so a denied permission leaves the screen unchanged with no toast.
                        if (permission.granted) {
                            //获取读取手机状态权限成功
                            //显示loading
                            showLoadingDia();
                            // The loading dialog shown just above is dismissed by cancel() in both
                            // request callbacks.
                            TelephonyManager tm = (TelephonyManager) mContent.getSystemService(TELEPHONY_SERVICE);
                            // getDeviceId is reached only after the grant check above, which is
                            // why the lint warning is suppressed here.
                            @SuppressLint("MissingPermission") String imei = tm.getDeviceId();
                            HashMap<String, String> map = new HashMap<>();
                            Logger.e(tel);
                            map.put("tel", tel);
                            map.put("password", password);
                            map.put("imei", imei);
                            // The request is asynchronous, and its outcome arrives in one of the
                            // two callbacks below.
                            RequestManager.getInstance(mContent).requestAsyn(Constant.LOGIN, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
                                @Override
                                public void onReqSuccess(ResponseEntity result) {
                                    // The dialog is dismissed before the body is inspected, so it
                                    // closes on both accepted and refused logins.
                                    cancel();
                                    try {
                                        // Json_Utils.getSuccess decides the outcome from the
                                        // response body; only then is the data part parsed into
                                        // ReturnLoginBean with Gson.
                                        if (Json_Utils.getSuccess(result.getContentAsString())){
                                            ReturnLoginBean mReturnLoginBean=new Gson().fromJson(Json_Utils.getData(result.getContentAsString()),new TypeToken<ReturnLoginBean>(){}.getType());
                                            //存储Token
                                            PreferencesUtils.putString(mContent, "token",mReturnLoginBean.getToken());
                                            //存储UID
                                            PreferencesUtils.putString(mContent,"uid",mReturnLoginBean.getUid());
                                            //存储手机号
                                            PreferencesUtils.putString(mContent, "tel",mLoginPhoneEditext.getText().toString());
                                            // The phone number saved just above comes from the
                                            // field as it reads when the response arrives, not
                                            // from the tel argument; initData pre-fills it on the
                                            // next launch.
                                            showShortToast(getString(R.string.login_suc));
                                            //进行跳转
                                            go(HomeActivity.class);
                                            // finish removes the login screen, so Back from
                                            // HomeActivity does not return here.
                                            finish();
                                        }else{
                                            // A refused login shows the server's message, and the
                                            // user stays on this screen.
                                            showShortToast(Json_Utils.getMsg(result.getContentAsString()));
                                        }
                                    } catch (JSONException e) {
                                        // A malformed body is only printed; the dialog is already
                                        // closed and no message is shown.
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onReqFailed(String errorMsg) {
                                    cancel();
                                    // Any transport failure maps to the generic no-network toast,
                                    // and errorMsg is not shown.
                                    showNoNetWorkToast();
                                }
                            });
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，但没有选中『不再询问』,此时当用户再次选择拒绝的时候，会有一个提示弹窗
                            Log.d(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            Log.d(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }


}
