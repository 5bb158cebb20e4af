/*
 * Shows the signed-in user's balance, VIP title and level, fetched once from the server with the
 * uid stored in preferences. The same response also sets the user's id, name and avatar as
 * RongIM's current user info. Two rows open VipActivity and TransactionRecordActivity.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.net.Uri;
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
import com.dorvalia.dailyhome.model.response.ReturnUserBean;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

import org.json.JSONException;

public class VipBalanceActivity extends BaseActivity {
    /**
     * Read from preferences in initData; an empty stored value is still sent as the uid parameter.
     */
    String uid;
    TextView mVipTitleTextView,mBalanceText;
    TextView mVipNum;
    RelativeLayout mBuyVipLayout,mTransactionRecordLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_balance);
        // initView runs first because both initData, whose callback writes into the views, and
        // initLister use the fields it fills.
        initView();
        initData();
        ReturnImage();
        initLister();

    }

    private void initData() {
        uid = PreferencesUtils.getString(mContent, "uid", "");
        // The request runs asynchronously, so the views keep their layout values until the
        // response arrives.
        fetchUser();
    }

    private void initLister() {
        mBuyVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(VipActivity.class);
            }
        });
        mTransactionRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(TransactionRecordActivity.class);
            }
        });
    }

    private void initView() {
        mTransactionRecordLayout = (RelativeLayout) findViewById(R.id.TransactionRecordLayout);
        mBuyVipLayout = (RelativeLayout) findViewById(R.id.BuyVipLayout);
        mBalanceText = (TextView) findViewById(R.id.BalanceText);
        mVipTitleTextView = (TextView) findViewById(R.id.VipTitleTextView);
        mVipNum = (TextView) findViewById(R.id.VipNum);
    }

    private void fetchUser() {
        // The loading state started here is ended by cancel() on both the success and failure
        // paths.
        showLoadingDia();
        HashMap<String, String> map = new HashMap<>();
        Logger.e("uid=" + uid);
        map.put("uid", uid);

        RequestManager.getInstance(mContent).requestAsyn(Constant.GETUSER, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                // Called before parsing, so the loading state ends even if the JSON is
                // unsuccessful or throws; the later call at the end of the branch repeats it.
                cancel();
                Logger.e(result.getContentAsString());
                try {
                    //解析User
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        ReturnUserBean mReturnUser = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()),                                new TypeToken<ReturnUserBean>() {
                                }.getType());
                        // Concatenating with "" turns the value into text. If the getter returns
                        // an int, passing it directly to setText would make TextView read it as a
                        // string resource id.
                        mBalanceText.setText(mReturnUser.getBalance()+"");
                        mVipTitleTextView.setText(mReturnUser.getViptitle());
                        mVipNum.setText(mReturnUser.getLv()+"");
                        // The avatar string is parsed as a Uri without checking, and the user is
                        // registered as RongIM's current user every time this screen loads.
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(mReturnUser.getId(), mReturnUser.getUsername(),
                                Uri.parse(mReturnUser.getImghead())));
                        // With this enabled, RongIM attaches the current user info just set to
                        // outgoing messages.
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        cancel();
                    } else {
                        //错误信息
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
                // On network failure the fields are left unfilled and a no-network toast is shown.
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

}
