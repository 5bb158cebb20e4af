/*
 * Shows the about screen and fetches version information once, when the screen is created, so the
 * user can start an app update. getVersion sends the installed versionName as the "code" parameter
 * to Constant.GETVERSION. On a successful reply it stores the parsed ReturnVersionBean in
 * mReturnVersionBean, the only state the update click listener reads. The listener ignores taps
 * until that field is set, so a tap before the reply arrives, or after a failed request, does
 * nothing. An error value of 1 both reveals mIsNewVersion and lets a tap start UpdateAppUtils.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.response.ReturnVersionBean;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;

import util.UpdateAppUtils;

public class AboutActivity extends BaseActivity {
    RelativeLayout mUpdateLayout;
    RelativeLayout mUserServiceLayout;
    TextView mIsNewVersion;
    /**
     * Null until a successful version reply has been parsed; the update listener treats null as
     * "nothing to offer yet".
     */
    ReturnVersionBean mReturnVersionBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initView must run before initLister and getVersion, because both dereference the view
        // fields it assigns.
        initView();
        initLister();
        getVersion();
    }

    private void initLister() {
        mUserServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(UserAggrementActivity.class);
            }
        });
        mUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 版本信息尚未加载
                if (mReturnVersionBean == null) {
                    return;
                }
                // Only a force value of exactly 1 makes the update mandatory; 0 or any other
                // number leaves it optional.
                boolean isForce = false;
                if (mReturnVersionBean.getForce() == 1) {
                    isForce = true;
                }
                // The same error == 1 test that shows the new-version badge guards the update, so
                // a tap without the badge showing starts nothing.
                if (mReturnVersionBean.getError() == 1) {
                    UpdateAppUtils
                            .from(AboutActivity.this)
                            .serverVersionCode(mReturnVersionBean.getCode())
                            .serverVersionName(mReturnVersionBean.getVersion())
                            .needFitAndroidN(false)
                            .apkPath(mReturnVersionBean.getUri())
                            .isForce(isForce)
                            .update();
                }
            }
        });
    }

    private void initView() {
        mUpdateLayout = (RelativeLayout) findViewById(R.id.UpdateLayout);
        mUserServiceLayout = (RelativeLayout) findViewById(R.id.UserServiceLayout);
        mIsNewVersion = (TextView) findViewById(R.id.IsNewVersion);
    }

    private void getVersion() {
        HashMap<String, String> map = new HashMap<>();
        // If the package lookup throws, the exception is only printed and the request is still
        // sent, with an empty parameter map.
        try {
            map.put("code", getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestManager
                .getInstance(mContent)
                .requestAsyn(
                        Constant.GETVERSION,
                        RequestManager.TYPE_GET, map,
                        new ReqCallBack<ResponseEntity>() {

                            @Override
                            public void onReqSuccess(ResponseEntity result) {
                                Logger.e(result.getContentAsString());
                                try {
                                    if (Json_Utils.getSuccess(result.getContentAsString())){
                                        Gson mGson = new Gson();
                                        mReturnVersionBean = mGson.fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnVersionBean>() {
                                        }.getType());
                                        // An error value of 1 marks a newer server version; any
                                        // other value leaves the badge in its layout-defined
                                        // visibility.
                                        if (mReturnVersionBean.getError() == 1) {
                                            mIsNewVersion.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    // This broader catch keeps any parse or field-access failure
                                    // inside the callback; it is only printed, and the badge state
                                    // is left unchanged.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                // On a failed request mReturnVersionBean stays null, so later taps
                                // on the update row are ignored.
                                cancel();
                                ToastUtils.showNoNetWorkToast(mContent);
                            }
                        });
    }

    //获取版本号
    private String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // This is the versionName string, not the integer versionCode, and it is what the request
        // sends under the key "code".
        String version = packInfo.versionName;
        return version;
    }
}
