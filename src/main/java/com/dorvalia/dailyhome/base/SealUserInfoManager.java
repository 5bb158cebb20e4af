/*
 * Fetches one user's profile from the server and hands it to RongIM as the current user info.
 * getUserInfo sends an asynchronous GET through RequestManager. On success the reply is
 * Unicode-decoded, checked for its success flag and parsed into IMUserInfo with Gson. Its avatar
 * path is turned into a Uri before RongIM.setCurrentUserInfo is called.
 */
package com.dorvalia.dailyhome.base;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.MyApplication;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.entity.IMUserInfo;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.UnicodeUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

import org.json.JSONException;

public class SealUserInfoManager {
    public static void getUserInfo(String userId) {

        // A null or empty userId sends no request and nothing changes.
        if (!TextUtils.isEmpty(userId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", userId);


            RequestManager.getInstance(MyApplication.getAppContent()).requestAsyn(Constant.GETUSERINFO, RequestManager.TYPE_GET, params, new ReqCallBack<ResponseEntity>() {
                @Override
                public void onReqSuccess(ResponseEntity result) {
                    // Unicode escapes are decoded first so the logged text and the JSON passed to
                    // Json_Utils hold readable characters.
                    String msg = UnicodeUtils.decodeUnicode(result.getContentAsString());
                    Logger.e(msg);
                    try {
                        if (Json_Utils.getSuccess(msg)) {
                            Gson gson = new Gson();
                            IMUserInfo oBean = gson.fromJson(Json_Utils.getData(msg), new TypeToken<IMUserInfo>() {
                            }.getType());
                            String userid = oBean.getId();
                            String userName = oBean.getName();
                            Uri headimge = null;
                            if (!TextUtils.isEmpty(oBean.getHeadimg())) {
                                // A value starting with "http" is used as is; any other non-empty
                                // value loses its first and last characters and is appended to the
                                // fixed host, so "[/up/a.jpg]" becomes "/up/a.jpg" after the host.
                                // A one-character value makes substring throw
                                // StringIndexOutOfBoundsException, which the JSONException catch
                                // does not handle.
                                if (oBean.getHeadimg().startsWith("http")) {
                                    headimge = Uri.parse(oBean.getHeadimg());
                                } else {
                                    // 相对路径：去掉首尾字符后拼接服务器地址
                                    String tmp = "http://api.homeservice.example" + oBean.getHeadimg().substring(1, oBean.getHeadimg().length() - 1);
                                    headimge = Uri.parse(tmp);
                                }

                            }
                            // headimge stays null when the reply has no avatar.
                            UserInfo userInfo = new UserInfo(userid, userName, headimge);
                            RongIM.getInstance().setCurrentUserInfo(userInfo);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Failures are ignored, so RongIM keeps whatever user info it already had.
                @Override
                public void onReqFailed(String errorMsg) {

                }
            });

        }
    }
}
