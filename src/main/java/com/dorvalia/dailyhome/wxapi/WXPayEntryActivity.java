/*
 * Receives WeChat SDK callbacks. It builds the API with the app id saved under wxappkey and passes
 * each incoming intent to handleIntent, which calls onReq or onResp. On a payment response it
 * posts a WxPayCallBack on the default EventBus, then closes.
 */
package com.dorvalia.dailyhome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvalia.dailyhome.model.event.WxPayCallBack;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：交给支付页面（WxPayCallBack），由它向服务器查询订单是否已付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PreferencesUtils.getString(this, "wxappkey", ""));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The event carries none of the response's fields.
            EventBus.getDefault().post(new WxPayCallBack());
        }
        // The activity finishes after any response, whether it is a payment or not.
        finish();
    }
}
