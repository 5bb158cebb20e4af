/*
 * Lets the user choose a fuel card top-up amount of 100, 200, 500 or 1000, enter a card number,
 * create an order on the server, and then pay for it through WeChat Pay, Alipay or a third
 * dialog-based option. A tap on the recharge button calls getOrderFule, which stores the server's
 * order code in mOrderId and opens a payment popup. The popup's itemsOnClick starts the chosen
 * payment flow. The result comes back in one of two ways: WeChat results arrive as a WxPayCallBack
 * event handled by onDataSynEvent, and Alipay results arrive as a message to mHandler. Each result
 * path ends in a server state check (postOrderWxState or postOrderAliState) that shows a result
 * dialog or moves to OrderListActivity. The fields price, uid, mOrderId and isVIsiable are shared
 * between these callbacks, so uid must be loaded and an order created before any payment request
 * is meaningful.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.base.BaseAppManager;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.entity.AuthResult;
import com.dorvalia.dailyhome.model.entity.PayResult;
import com.dorvalia.dailyhome.model.event.WxPayCallBack;
import com.dorvalia.dailyhome.model.response.ReturnPhoneRechargeBean;
import com.dorvalia.dailyhome.model.response.ReturnWXDataBean;
import com.dorvalia.dailyhome.ui.view.Dialog_PaytypeOne;
import com.dorvalia.dailyhome.ui.view.Dialog_PaytypeTwo;
import com.dorvalia.dailyhome.ui.view.PayTypePopupWindow;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 加油卡充值
 */
public class RefuelingCardActivity extends BaseActivity {

    /**
     * The four amount tiles; their click listeners in initLister keep exactly one of them styled
     * as selected.
     */
    private LinearLayout mPrice100Layout, mPrice200Layout, mPrice500Layout, mPrice1000Layout;
    private TextView mText100, mText200, mText500, mText1000;
    private EditText mRefuelingNumEditext;
    private Button mRecharge_Immediately;
    /**
     * The amount sent to the server when creating the order and paying through Alipay. It starts
     * at 100, so pressing recharge without touching a tile orders 100. The tile listeners only
     * ever set it to 100, 200, 500 or 1000.
     */
    private int price = 100;
    /**
     * The order code returned by getOrderFule. It is null until that request succeeds, and every
     * payment request and state check reads it at the moment it runs.
     */
    String mOrderId;

    //微信支付相关
    private IWXAPI api;
    /**
     * The user id read from preferences in initData, or an empty string when none is stored; it is
     * sent with every request in this class.
     */
    private String uid;

    //支付宝支付相关
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The msg.what value that mHandler parses as an authorization result with AuthResult, kept
     * apart from SDK_PAY_FLAG, which carries payV2 results.
     */
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters: the layout must be set before initView looks up views,
        // and initView must run before initLister, because the listeners dereference the view
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refueling_card);
        // Creates the WeChat API object with the base activity's context and registers the app id;
        // postWxpay later sends its PayReq through this object.
        api = WXAPIFactory.createWXAPI(mContent, null);
        api.registerApp("YOUR_WX_APP_ID");
        // Registration is what lets a posted WxPayCallBack reach onDataSynEvent; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        ReturnImage();
        initView();
        initData();
        initLister();
    }

    private void initData() {
        // Must run before any request is built, because every request map reads uid.
        uid = PreferencesUtils.getString(mContent, "uid", "");
    }

    private void initLister() {
        // Each tile listener stores its amount in price and restyles all four tiles: the chosen
        // one gets loginbutton_shape and White text, the other three get white_shape5 and
        // ContentColor. For example, tapping the 500 tile sets price to 500 and highlights only
        // mPrice500Layout.
        mPrice100Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                price = 100;
                mPrice100Layout.setBackgroundResource(R.drawable.loginbutton_shape);
                mPrice200Layout.setBackgroundResource(R.drawable.white_shape5);
                mPrice500Layout.setBackgroundResource(R.drawable.white_shape5);
                mPrice1000Layout.setBackgroundResource(R.drawable.white_shape5);
                mText100.setTextColor(getResources().getColor(R.color.White));
                mText200.setTextColor(getResources().getColor(R.color.ContentColor));
                mText500.setTextColor(getResources().getColor(R.color.ContentColor));
                mText1000.setTextColor(getResources().getColor(R.color.ContentColor));
            }
        });
        // Same pattern as the 100 tile, but selects 200.
        mPrice200Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                price = 200;
                mPrice100Layout.setBackgroundResource(R.drawable.white_shape5);
                mPrice200Layout.setBackgroundResource(R.drawable.loginbutton_shape);
                mPrice500Layout.setBackgroundResource(R.drawable.white_shape5);
                mPrice1000Layout.setBackgroundResource(R.drawable.white_shape5);
                mText100.setTextColor(getResources().getColor(R.color.ContentColor));
                mText200.setTextColor(getResources().getColor(R.color.White));
                mText500.setTextColor(getResources().getColor(R.color.ContentColor));
                mText1000.setTextColor(getResources().getColor(R.color.ContentColor));
            }
        });
        // Same pattern, but selects 500.
        mPrice500Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                price = 500;
                mPrice100Layout.setBackgroundResource(R.drawable.white_shape5);
                mPrice200Layout.setBackgroundResource(R.drawable.white_shape5);
                mPrice500Layout.setBackgroundResource(R.drawable.loginbutton_shape);
                mPrice1000Layout.setBackgroundResource(R.drawable.white_shape5);
                mText100.setTextColor(getResources().getColor(R.color.ContentColor));
                mText200.setTextColor(getResources().getColor(R.color.ContentColor));
                mText500.setTextColor(getResources().getColor(R.color.White));
                mText1000.setTextColor(getResources().getColor(R.color.ContentColor));
            }
        });
        // Same pattern, but selects 1000.
        mPrice1000Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                price = 1000;
                mPrice100Layout.setBackgroundResource(R.drawable.white_shape5);
                mPrice200Layout.setBackgroundResource(R.drawable.white_shape5);
                mPrice500Layout.setBackgroundResource(R.drawable.white_shape5);
                mPrice1000Layout.setBackgroundResource(R.drawable.loginbutton_shape);
                mText100.setTextColor(getResources().getColor(R.color.ContentColor));
                mText200.setTextColor(getResources().getColor(R.color.ContentColor));
                mText500.setTextColor(getResources().getColor(R.color.ContentColor));
                mText1000.setTextColor(getResources().getColor(R.color.White));
            }
        });


        // Creates an order only when the card number field is not empty. The text is compared as
        // is, without trimming, so a number made only of spaces still passes.
        mRecharge_Immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mRefuelingNumEditext.getText().toString().equals("")) {
                    getOrderFule();
                } else {
                    ToastUtils.showToast(mContent, "加油卡号不能为空");
                }
            }
        });
    }

    /**
     * Binds the view fields from activity_refueling_card; initLister depends on these being
     * non-null.
     */
    private void initView() {
        mPrice100Layout = (LinearLayout) findViewById(R.id.Price100Layout);
        mPrice200Layout = (LinearLayout) findViewById(R.id.Price200Layout);
        mPrice500Layout = (LinearLayout) findViewById(R.id.Price500Layout);
        mPrice1000Layout = (LinearLayout) findViewById(R.id.Price1000Layout);
        mText100 = (TextView) findViewById(R.id.Text100);
        mText200 = (TextView) findViewById(R.id.Text200);
        mText500 = (TextView) findViewById(R.id.Text500);
        mText1000 = (TextView) findViewById(R.id.Text1000);
        mRefuelingNumEditext = (EditText) findViewById(R.id.RefuelingNumEditext);
        mRecharge_Immediately = (Button) findViewById(R.id.Recharge_Immediately);
    }


    /**
     * 加油卡充值
     */
    private void getOrderFule() {
        // The amount is sent as a decimal string, for example price 200 becomes "200"; the card
        // number is sent exactly as typed.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("amount", price + "");
        map.put("fulecode", mRefuelingNumEditext.getText().toString());
        // Asynchronous GET request; the callbacks below update the UI, such as showing the popup
        // and toasts.
        RequestManager.getInstance(mContent)
                .requestAsyn(Constant.GETAPPSTFULE, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            // On success the data part is parsed into ReturnPhoneRechargeBean, and
                            // its code becomes mOrderId, which every later payment step uses.
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                ReturnPhoneRechargeBean mReturnPhoneRechargeBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnPhoneRechargeBean>() {
                                }.getType());
                                mOrderId = mReturnPhoneRechargeBean.getCode();
                                //弹出选择支付面板
                                mPopWindow = new PayTypePopupWindow(RefuelingCardActivity.this, itemsOnClick);
                                // The popup is anchored to the bottom centre of the FuleLayout
                                // view.
                                mPopWindow.showAtLocation((View) findViewById(R.id.FuleLayout),
                                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                // If the popup is dismissed while isVIsiable is still false,
                                // meaning no payment item was tapped, the activity finishes and
                                // opens the order list, so the order created above can still be
                                // found there.
                                mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        if (!isVIsiable){
                                            finish();
                                            go(OrderListActivity.class);
                                        }
                                    }
                                });
                            } else {
                                // A server reply without the success flag shows the server's
                                // message, and no popup is opened.
                                ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                            }
                        } catch (JSONException e) {
                            // A JSON error is only printed, so the user sees no popup and no
                            // message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // On network failure this calls the inherited cancel() and then shows the
                        // no-network toast.
                        cancel();
                        ToastUtils.showNoNetWorkToast(mContent);
                    }

                });
    }

    /**
     * 支付跳转按钮
     */
    private PayTypePopupWindow mPopWindow;
    /**
     * Set to true by itemsOnClick just before it dismisses the popup. Nothing in this class sets
     * it back to false, so once an item has been tapped, later popup dismissals also skip the
     * redirect to the order list.
     */
    Boolean isVIsiable = false;
    /**
     * Starts the payment flow that matches the tapped row's view id, then closes the popup; an
     * unknown id only closes it.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                //微信支付
                case R.id.PayTypeLayout2:
                    // Payment uses the order code saved by getOrderFule.
                    postWxpay(mOrderId);
                    break;
                //支付宝支付
                case R.id.PayTypeLayout3:
                    postAlipay(mOrderId);
                    break;
                case R.id.PayTypeLayout1:
                    // Third payment option. If the dialog callback returns "close", the activity
                    // finishes and opens the order list; any other text is shown as a toast.
                    Dialog_PaytypeOne dialog_paytypeOne = new Dialog_PaytypeOne(RefuelingCardActivity.this, mContent, 0, "", new Dialog_PaytypeOne.EditTextContent() {
                        @Override
                        public void getEditText(String content) {
                            if (content.equals("close")) {
                                finish();
                                go(OrderListActivity.class);
                            } else {
                                Toast.makeText(mContent, content, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Cancelling the dialog leads to the same result as "close": the activity
                    // finishes and opens the order list.
                    dialog_paytypeOne.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                            go(OrderListActivity.class);
                        }
                    });
                    dialog_paytypeOne.show();
                    break;
                default:
                    break;
            }
            // The flag must be set before dismiss(), because dismiss() runs the popup's
            // OnDismissListener synchronously. Without it, choosing a payment would immediately
            // close the activity.
            isVIsiable = true;
            mPopWindow.dismiss();
        }
    };

    /**
     * 微信支付
     */
    public void postWxpay(String id) {
        // Parameters are the order code, uid and type "2"; unlike the Alipay request, no price is
        // sent.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", id);
        map.put("uid", uid);
        map.put("type", "2");
        RequestManager.getInstance(mContent)
                .requestAsyn(Constant.POSTWXPAY, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                // On success the data part is parsed into the fields WeChat needs
                                // to build a PayReq.
                                ReturnWXDataBean mWxDataBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnWXDataBean>() {
                                }.getType());
                                // If either the API object or the parsed data is null, nothing is
                                // sent and the user sees no feedback.
                                if (api != null && mWxDataBean != null) {
                                    PayReq req = new PayReq();
                                    req.appId = mWxDataBean.getAppid();
                                    req.partnerId = mWxDataBean.getPartnerid();
                                    req.prepayId = mWxDataBean.getPrepayid();
                                    req.nonceStr = mWxDataBean.getNoncestr();
                                    req.timeStamp = mWxDataBean.getTimestamp();
                                    // The package value is a fixed string rather than a value from
                                    // the server; every other field comes from ReturnWXDataBean.
                                    req.packageValue = "Sign=WXPay";
                                    req.sign = mWxDataBean.getSign();
                                    // sendReq hands control to WeChat and returns at once. The
                                    // payment result does not come back here; it arrives later as
                                    // a WxPayCallBack event handled by onDataSynEvent.
                                    api.sendReq(req);
                                    Logger.e("req.appId=" + req.appId + "req.partnerId=" + req.partnerId
                                            + "req.prepayId=" + req.prepayId + "req.nonceStr=" + req.nonceStr
                                            + "req.timeStamp=" + req.timeStamp + "req.packageValue=" + req.packageValue
                                            + "req.sign=" + req.sign);
                                    // checkArgs is only logged; its result does not decide whether
                                    // the request was sent.
                                    Logger.e("checkArgs=" + req.checkArgs());
                                }
                            } else {
                                ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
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

    /**
     * 支付宝支付
     */
    public void postAlipay(String id) {
        // Same parameters as the WeChat request plus the current price, so a tile change after the
        // order was created would send the new amount.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", id);
        map.put("uid", uid);
        map.put("type", "2");
        map.put("price", price + "");
        RequestManager.getInstance(mContent)
                .requestAsyn(Constant.POSTALIPAY, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                // The data part of the reply is passed unchanged to the Alipay SDK
                                // as its order string.
                                final String authInfo = Json_Utils.getData(result.getContentAsString());
                                Logger.e("authInfo=" + authInfo);
                                Runnable authRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // payV2 blocks until the user finishes in the Alipay UI,
                                        // so it runs on a new thread. Its result map is posted to
                                        // mHandler, which handles it on the main thread and can
                                        // safely start requests and show dialogs.
                                        PayTask authTask = new PayTask(RefuelingCardActivity.this);
                                        Map<String, String> result = authTask.payV2(authInfo, true);
                                        // The message's what is SDK_PAY_FLAG, which selects the
                                        // payment branch in mHandler, and its obj carries the
                                        // result map from payV2.
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                Thread authThread = new Thread(authRunnable);
                                authThread.start();
                            } else {
                                ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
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

    /**
     * 支付宝回调状态
     */
    public void postOrderAliState(String code) {
        // Form POST with the order code, uid and price; whether the payment succeeded is decided
        // by this server reply, not by the SDK status.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("uid", uid);
        map.put("price", price + "");
        Logger.e("code=" + code + "  uid" + uid);
        RequestManager.getInstance(mContent)
                .requestAsyn(Constant.POSTORDERALISTATE, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            // On success a result dialog is shown. "返回首页" calls
                            // BaseAppManager.clearTow, while "查看订单" or cancelling the dialog
                            // finishes the activity and opens the order list.
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                Dialog_PaytypeTwo dialog_paytypeTwo = new Dialog_PaytypeTwo(RefuelingCardActivity.this, mContent, 0, new Dialog_PaytypeTwo.EditTextContent() {
                                    @Override
                                    public void getEditText(String content) {
                                        if (content.equals("返回首页")) {
                                            BaseAppManager.getInstance().clearTow();
                                        } else if (content.equals("查看订单")) {
                                            finish();
                                            go(OrderListActivity.class);
                                        }
                                    }
                                });
                                dialog_paytypeTwo.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        finish();
                                        go(OrderListActivity.class);
                                    }
                                });
                                dialog_paytypeTwo.show();
                            } else {
                                // A non-success reply skips the dialog and goes straight to the
                                // order list.
                                finish();
                                go(OrderListActivity.class);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // On network failure only a toast is shown, and the activity stays open.
                        ToastUtils.showNoNetWorkToast(mContent);
                    }
                });
    }

    /**
     * 微信支付回调状态
     */
    public void postOrderWxState(String code) {
        // Same as postOrderAliState but without price, and with different exits: cancelling the
        // result dialog only finishes the activity, and a network failure also opens the order
        // list.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("uid", uid);
        Logger.e("code=" + code + "  uid" + uid);
        RequestManager.getInstance(mContent)
                .requestAsyn(Constant.POSTORDERSWXTATE, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                Dialog_PaytypeTwo dialog_paytypeTwo = new Dialog_PaytypeTwo(RefuelingCardActivity.this, mContent, 0, new Dialog_PaytypeTwo.EditTextContent() {
                                    @Override
                                    public void getEditText(String content) {
                                        if (content.equals("返回首页")) {
                                            BaseAppManager.getInstance().clearTow();
                                        } else if (content.equals("查看订单")) {
                                            finish();
                                            go(OrderListActivity.class);
                                        }
                                    }
                                });
                                dialog_paytypeTwo.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Unlike the Alipay version, this only closes the activity
                                        // and does not open the order list.
                                        finish();
                                    }
                                });
                                dialog_paytypeTwo.show();
                            } else {
                                finish();
                                go(OrderListActivity.class);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failed state request still leaves this screen for the order list,
                        // where the order can be checked.
                        finish();
                        go(OrderListActivity.class);
                    }
                });
    }

    /**
     * 消息bus返回 微信支付状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(WxPayCallBack event) {
        // Delivered on the main thread by EventBus. The event's contents are ignored, and the
        // check uses whatever mOrderId holds when the event arrives.
        postOrderWxState(mOrderId);
    }



    /**
     * 支付宝回调状态
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Receives the messages posted from the Alipay worker thread and dispatches them on
        // msg.what.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 成功与否都交由服务端查询订单状态
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both branches make the same call, so a cancelled or failed payment also
                        // triggers a state check. A non-success server reply then sends the user
                        // to the order list.
                        postOrderAliState(mOrderId);
                    } else {
                        postOrderAliState(mOrderId);
                    }
                    break;
                }
                // Authorization branch: reads its status and code through AuthResult rather than
                // PayResult.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The toast shows the auth code inside the format "authCode:%s"; the
                        // failure toast below uses the same format.
                        ToastUtils.showToast(mContent, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        ToastUtils.showToast(mContent, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and could still
        // call onDataSynEvent on it.
        EventBus.getDefault().unregister(this);
    }
}
