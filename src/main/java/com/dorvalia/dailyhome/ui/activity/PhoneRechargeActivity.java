/*
 * Sells a mobile phone top-up in two server steps with a payment step between them. The user picks
 * one of six amounts and enters a number; submitting a valid number creates an order on the
 * server, whose returned code is kept in mOrderId. A pop-up then offers three payment choices.
 * Alipay finishes on a background thread and reports back through mHandler. WeChat Pay finishes
 * through a WxPayCallBack event received over EventBus. Either success path calls getFinalMobile,
 * which sends the same order code to complete the top-up and shows a result dialog.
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
import com.dorvalia.dailyhome.utils.HideInputManager_Utils;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.dorvalia.dailyhome.utils.Verification_Utils;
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
 * Keeps the selection, order and payment state for one top-up in fields shared by the click
 * listeners, the network callbacks, the Handler and the EventBus subscriber, all of which run on
 * the main thread.
 */
public class PhoneRechargeActivity extends BaseActivity {
    /**
     * The six amount tiles act as one radio group. Each tile's listener highlights itself and
     * resets the other five, so adding or removing a tile means editing every listener.
     */
    private LinearLayout Price10Layout;
    private LinearLayout Price20Layout;
    private LinearLayout Price50Layout;
    private LinearLayout Price100Layout;
    private LinearLayout Price200Layout;
    private LinearLayout Price300Layout;
    private Button mRecharge_Immediately;
    private IWXAPI api;//微信API
    private TextView Text10;
    private TextView Text20;
    private TextView Text50;
    private TextView Text100;
    private TextView Text200;
    private TextView Text300;
    private EditText PhoneNumEditext;
    /**
     * The amount currently selected, sent as a string (for example 50 becomes "50") as amount when
     * the order is created and as price to the Alipay request. It starts at 10 before any tile is
     * tapped.
     */
    private int price = 10;
    /**
     * Created again each time an order succeeds. itemsOnClick dismisses it, so a payment choice
     * can only arrive after getMobile has set it.
     */
    private PayTypePopupWindow mPopWindow;
    /**
     * The order code returned by the order request. It stays null until that request succeeds, and
     * it is what both payment requests and the final top-up request send as code.
     */
    String mOrderId;
    /**
     * Set to true just before itemsOnClick dismisses the pop-up. A dismissal that happens while it
     * is still false, such as a tap outside the pop-up, makes the dismiss listener close this
     * screen and open the order list instead.
     */
    Boolean isVIsiable = false;

    /**
     * Order matters here: the views must be bound in initView before initLister attaches listeners
     * to them, and uid must be loaded by initData before any request reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_recharge);
        // initData later builds and registers another instance and stores it in the same field, so
        // that later instance is the one postWxpay sends requests through.
        api = WXAPIFactory.createWXAPI(mContent, null);
        api.registerApp(PreferencesUtils.getString(mContent, "wxappkey", ""));
        // Registration has to last until a WeChat payment result is posted. It is paired with the
        // unregister in onDestroy, so the bus stops delivering to this instance once it is
        // destroyed.
        EventBus.getDefault().register(this);
        ReturnImage();
        initView();
        initData();
        initLister();

    }

    /**
     * Read once from preferences. It defaults to an empty string, which is then sent as-is in the
     * order and payment requests.
     */
    private String uid;

    /**
     * Loads the user id and replaces the WeChat API instance created in onCreate with one
     * registered under the literal id below.
     */
    private void initData() {
        api = WXAPIFactory.createWXAPI(mContent, null);
        api.registerApp("YOUR_WX_APP_ID");
        uid = PreferencesUtils.getString(mContent, "uid", "");
    }

    /**
     * Wires the submit button and the six amount tiles. It must run after initView, because every
     * listener dereferences the bound view fields.
     */
    private void initLister() {
        mRecharge_Immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked on the client before any network call. An invalid or empty
                // number only shows a toast, and no order is created.
                if (Verification_Utils.checkMobileNumber(PhoneNumEditext.getText().toString())) {
                    getMobile();
                } else {
                    Toast.makeText(mContent, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Price10Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same pattern repeats for each tile: set price first, then give this tile the
                // highlighted background and white text, and set the other five to the plain
                // background and content color. This keeps exactly one tile marked, matching
                // price.
                price = 10;
                Price10Layout.setBackgroundResource(R.drawable.loginbutton_shape);
                Price20Layout.setBackgroundResource(R.drawable.white_shape5);
                Price50Layout.setBackgroundResource(R.drawable.white_shape5);
                Price100Layout.setBackgroundResource(R.drawable.white_shape5);
                Price200Layout.setBackgroundResource(R.drawable.white_shape5);
                Price300Layout.setBackgroundResource(R.drawable.white_shape5);
                Text10.setTextColor(getResources().getColor(R.color.White));
                Text20.setTextColor(getResources().getColor(R.color.ContentColor));
                Text50.setTextColor(getResources().getColor(R.color.ContentColor));
                Text100.setTextColor(getResources().getColor(R.color.ContentColor));
                Text200.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300.setTextColor(getResources().getColor(R.color.ContentColor));

            }
        });
        // Selecting 20 sets price before any visuals change, so a submit right after this tap
        // already uses 20.
        Price20Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price = 20;
                Price10Layout.setBackgroundResource(R.drawable.white_shape5);
                Price20Layout.setBackgroundResource(R.drawable.loginbutton_shape);
                Price50Layout.setBackgroundResource(R.drawable.white_shape5);
                Price100Layout.setBackgroundResource(R.drawable.white_shape5);
                Price200Layout.setBackgroundResource(R.drawable.white_shape5);
                Price300Layout.setBackgroundResource(R.drawable.white_shape5);
                Text10.setTextColor(getResources().getColor(R.color.ContentColor));
                Text20.setTextColor(getResources().getColor(R.color.White));
                Text50.setTextColor(getResources().getColor(R.color.ContentColor));
                Text100.setTextColor(getResources().getColor(R.color.ContentColor));
                Text200.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300.setTextColor(getResources().getColor(R.color.ContentColor));
            }
        });
        Price50Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price = 50;
                Price10Layout.setBackgroundResource(R.drawable.white_shape5);
                Price20Layout.setBackgroundResource(R.drawable.white_shape5);
                Price50Layout.setBackgroundResource(R.drawable.loginbutton_shape);
                Price100Layout.setBackgroundResource(R.drawable.white_shape5);
                Price200Layout.setBackgroundResource(R.drawable.white_shape5);
                Price300Layout.setBackgroundResource(R.drawable.white_shape5);
                Text10.setTextColor(getResources().getColor(R.color.ContentColor));
                Text20.setTextColor(getResources().getColor(R.color.ContentColor));
                Text50.setTextColor(getResources().getColor(R.color.White));
                Text100.setTextColor(getResources().getColor(R.color.ContentColor));
                Text200.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300.setTextColor(getResources().getColor(R.color.ContentColor));
            }
        });
        Price100Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price = 100;
                Price10Layout.setBackgroundResource(R.drawable.white_shape5);
                Price20Layout.setBackgroundResource(R.drawable.white_shape5);
                Price50Layout.setBackgroundResource(R.drawable.white_shape5);
                Price100Layout.setBackgroundResource(R.drawable.loginbutton_shape);
                Price200Layout.setBackgroundResource(R.drawable.white_shape5);
                Price300Layout.setBackgroundResource(R.drawable.white_shape5);
                Text10.setTextColor(getResources().getColor(R.color.ContentColor));
                Text20.setTextColor(getResources().getColor(R.color.ContentColor));
                Text50.setTextColor(getResources().getColor(R.color.ContentColor));
                Text100.setTextColor(getResources().getColor(R.color.White));
                Text200.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300.setTextColor(getResources().getColor(R.color.ContentColor));
            }
        });
        Price200Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price = 200;
                Price10Layout.setBackgroundResource(R.drawable.white_shape5);
                Price20Layout.setBackgroundResource(R.drawable.white_shape5);
                Price50Layout.setBackgroundResource(R.drawable.white_shape5);
                Price100Layout.setBackgroundResource(R.drawable.white_shape5);
                Price200Layout.setBackgroundResource(R.drawable.loginbutton_shape);
                Price300Layout.setBackgroundResource(R.drawable.white_shape5);
                Text10.setTextColor(getResources().getColor(R.color.ContentColor));
                Text20.setTextColor(getResources().getColor(R.color.ContentColor));
                Text50.setTextColor(getResources().getColor(R.color.ContentColor));
                Text100.setTextColor(getResources().getColor(R.color.ContentColor));
                Text200.setTextColor(getResources().getColor(R.color.White));
                Text300.setTextColor(getResources().getColor(R.color.ContentColor));
            }
        });
        Price300Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Last tile of the group. If the set of amounts changes, the server side must also
                // accept the new amount value.
                price = 300;
                Price10Layout.setBackgroundResource(R.drawable.white_shape5);
                Price20Layout.setBackgroundResource(R.drawable.white_shape5);
                Price50Layout.setBackgroundResource(R.drawable.white_shape5);
                Price100Layout.setBackgroundResource(R.drawable.white_shape5);
                Price200Layout.setBackgroundResource(R.drawable.white_shape5);
                Price300Layout.setBackgroundResource(R.drawable.loginbutton_shape);
                Text10.setTextColor(getResources().getColor(R.color.ContentColor));
                Text20.setTextColor(getResources().getColor(R.color.ContentColor));
                Text50.setTextColor(getResources().getColor(R.color.ContentColor));
                Text100.setTextColor(getResources().getColor(R.color.ContentColor));
                Text200.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300.setTextColor(getResources().getColor(R.color.White));
            }
        });
    }

    /**
     * Binds the fields from activity_phone_recharge. Every later method assumes these lookups are
     * non-null.
     */
    private void initView() {//初始化
        mRecharge_Immediately = (Button) findViewById(R.id.Recharge_Immediately);
        Price10Layout = (LinearLayout) findViewById(R.id.Price10Layout);
        Price20Layout = (LinearLayout) findViewById(R.id.Price20Layout);
        Price50Layout = (LinearLayout) findViewById(R.id.Price50Layout);
        Price100Layout = (LinearLayout) findViewById(R.id.Price100Layout);
        Price200Layout = (LinearLayout) findViewById(R.id.Price200Layout);
        Price300Layout = (LinearLayout) findViewById(R.id.Price300Layout);
        PhoneNumEditext = (EditText) findViewById(R.id.PhoneNumEditext);

        Text10 = (TextView) findViewById(R.id.Text10);
        Text20 = (TextView) findViewById(R.id.Text20);
        Text50 = (TextView) findViewById(R.id.Text50);
        Text100 = (TextView) findViewById(R.id.Text100);
        Text200 = (TextView) findViewById(R.id.Text200);
        Text300 = (TextView) findViewById(R.id.Text300);

    }

    //订单提交
    private void getMobile() {
        // Creates the order from uid, the selected amount and the typed number. On success it
        // stores the order code and shows the payment pop-up anchored to the bottom centre of the
        // root layout.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("amount", price + "");
        map.put("mobile", PhoneNumEditext.getText().toString());
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETAPPSTOREMOBILE, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {

            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    // Only a response reported as successful is parsed into the bean. Otherwise
                    // the server's message is shown as a toast and no pop-up appears.
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        Gson mGson = new Gson();
                        ReturnPhoneRechargeBean mReturnPhoneRechargeBean = mGson.fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnPhoneRechargeBean>() {
                        }.getType());
                        HideInputManager_Utils.hideInputManager(PhoneRechargeActivity.this);
                        // Stored before the pop-up is shown, because the pop-up's choices read
                        // mOrderId when they are tapped.
                        mOrderId = mReturnPhoneRechargeBean.getCode();
                        // itemsOnClick is handed to the pop-up, so all three payment choices come
                        // back to this activity's listener.
                        mPopWindow = new PayTypePopupWindow(PhoneRechargeActivity.this, itemsOnClick);
                        //显示窗口
                        mPopWindow.showAtLocation((View) findViewById(R.id.PhoneRechargeLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // If the pop-up closes without a payment choice, the order already
                                // exists on the server, so the user is sent to the order list
                                // rather than left on this screen.
                                if (!isVIsiable) {
                                    finish();
                                    go(OrderListActivity.class);
                                }
                            }
                        });
                    } else {
                        // For a reported failure, the server's message text is what the user sees.
                        Toast.makeText(mContent, Json_Utils.getMsg(result.getContentAsString()), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A JSON parse failure is only printed. No toast or pop-up appears, so the
                    // screen stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On a transport failure, cancel from the base class runs before the error text is
                // toasted.
                cancel();
                Toast.makeText(mContent, errorMsg, Toast.LENGTH_SHORT).show();
            }

        });
    }

    //充值
    private void getFinalMobile() {
        // Completes the top-up for the order already paid, sending only the stored order code. The
        // toast appears as soon as the request starts, before any result.
        Toast.makeText(mContent, "正在充值中，请稍后", Toast.LENGTH_SHORT).show();
        HashMap<String, String> map = new HashMap<>();
        // This relies on mOrderId from getMobile. Both success paths (mHandler for Alipay,
        // onDataSynEvent for WeChat) only run after an order exists.
        map.put("code", mOrderId);
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETAPPSTMOBILE, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {

            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    // On success, a result dialog titled with the success text is shown. Its text
                    // callback is empty, so only the cancel listener and the close link act.
                    if (Json_Utils.getSuccess(result.getContentAsString())) {

                        Dialog_PaytypeTwo dialog_paytypeTwo = new Dialog_PaytypeTwo(PhoneRechargeActivity.this, mContent, 0,
                                new Dialog_PaytypeTwo.EditTextContent() {
                                    @Override
                                    public void getEditText(String EditTextContent) {

                                    }
                                });
                        dialog_paytypeTwo.setTitle("充值成功");
                        // Cancelling the result dialog, for example with the back key, leaves this
                        // screen and opens the order list, the same as an unfinished pop-up.
                        dialog_paytypeTwo.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                                go(OrderListActivity.class);
                            }
                        });
                        dialog_paytypeTwo.show();
                        // The visibility changes are applied after show(). They leave only the
                        // close link visible, relabelled to go back to the home page.
                        dialog_paytypeTwo.mLookMyOrderText.setVisibility(View.GONE);
                        dialog_paytypeTwo.mBackHomeText.setVisibility(View.GONE);
                        dialog_paytypeTwo.mCloseText.setVisibility(View.VISIBLE);
                        dialog_paytypeTwo.mCloseText.setText("返回首页");
                        // The relabelled link does not dismiss the dialog itself; it only calls
                        // clearTow on the app manager.
                        dialog_paytypeTwo.mCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BaseAppManager.getInstance().clearTow();
                            }
                        });
                    } else {
                        // A reported failure leaves the user on this screen with the server's
                        // message, and no dialog is shown.
                        Toast.makeText(mContent, Json_Utils.getMsg(result.getContentAsString()), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
                Toast.makeText(mContent, errorMsg, Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * Handles a tap on one of the pop-up's payment choices. It routes by view id, marks the choice
     * as made and closes the pop-up.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // The first choice opens Dialog_PaytypeOne with an empty initial text. Its
                // callback and cancel listener decide where the user goes next.
                case R.id.PayTypeLayout1:
                    Dialog_PaytypeOne dialog_paytypeOne = new Dialog_PaytypeOne(PhoneRechargeActivity.this, mContent, 0,
                            "", new Dialog_PaytypeOne.EditTextContent() {
                        @Override
                        public void getEditText(String EditTextContent) {
                            // The dialog signals through its text callback. The literal close
                            // leaves for the order list, and any other string is shown as a toast.
                            if (EditTextContent.equals("close")) {
                                finish();
                                go(OrderListActivity.class);
                            } else {
                                Toast.makeText(mContent, EditTextContent, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog_paytypeOne.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                            go(OrderListActivity.class);
                        }
                    });
                    dialog_paytypeOne.show();
                    break;
                case R.id.PayTypeLayout2:
                    // WeChat Pay result handling is asynchronous; completion arrives later as a
                    // WxPayCallBack event, handled in onDataSynEvent.
                    postWxpay(mOrderId);
                    break;
                case R.id.PayTypeLayout3:
                    postAlipay(mOrderId);
                    break;
            }
            // Set before dismiss(), because dismiss() runs the dismiss listener synchronously and
            // that listener reads this flag. It is set for every tapped id, including ids no case
            // matches.
            isVIsiable = true;
            mPopWindow.dismiss();
        }

    };

    //微信支付
    public void postWxpay(String code) {
        // Asks the server to prepare a WeChat payment for the order, then builds a PayReq from the
        // returned fields and hands it to the WeChat app through api.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("uid", uid);
        // type is sent as the fixed value 2 by both payment requests in this screen.
        map.put("type", "2");
        Logger.e(code);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTWXPAY, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        Gson mGson = new Gson();
                        ReturnWXDataBean mWxDataBean = mGson.fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnWXDataBean>() {
                        }.getType());

                        // If the data parses to null, nothing is sent and the user gets no
                        // message; the pop-up has already closed at this point.
                        if (api != null && mWxDataBean != null) {
                            PayReq req = new PayReq();
                            req.appId = mWxDataBean.getAppid();
                            req.partnerId = mWxDataBean.getPartnerid();
                            req.prepayId = mWxDataBean.getPrepayid();
                            req.nonceStr = mWxDataBean.getNoncestr();
                            req.timeStamp = mWxDataBean.getTimestamp();
                            // A fixed package value, unlike the other fields, which all come from
                            // the server response.
                            req.packageValue = "Sign=WXPay";
                            req.sign = mWxDataBean.getSign();

                            // sendReq only starts the payment in the WeChat app. The outcome does
                            // not come back here, so this method never calls getFinalMobile.
                            api.sendReq(req);
                            Logger.e("req.appId=" + req.appId + "req.partnerId=" + req.partnerId
                                    + "req.prepayId=" + req.prepayId
                                    + "req.nonceStr=" + req.nonceStr
                                    + "req.timeStamp=" + req.timeStamp
                                    + "req.packageValue=" + req.packageValue
                                    + "req.sign=" + req.sign);
                            // Logs whether the request passes the SDK's own argument check, which
                            // helps when sendReq seems to do nothing.
                            Logger.e("checkArgs=" + req.checkArgs());
                        }
                    } else {
                        // A reported failure goes through ToastUtils.showLogger with the server's
                        // message.
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Any request failure shows the generic no-network toast, and errorMsg is ignored.
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

    //支付宝支付
    public void postAlipay(String code) {
        // Fetches the signed Alipay order string for this order and amount, then runs the Alipay
        // SDK on a new thread and forwards the SDK's result map to mHandler.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("uid", uid);
        map.put("type", "2");
        // Unlike postWxpay, the selected amount is sent here as well as the order code.
        map.put("price", "" + price);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTALIPAY, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        // The data field is taken as a raw string and passed unchanged to payV2;
                        // it is not parsed on the client.
                        final String authInfo = Json_Utils.getData(result.getContentAsString()); // 订单信息
                        Logger.e("authInfo=" + authInfo);
                        // payV2 blocks until the Alipay flow ends, so it runs off the main thread.
                        // Its result returns to the UI only through mHandler.
                        Runnable authRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask authTask = new PayTask(PhoneRechargeActivity.this);
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = authTask.payV2(authInfo, true);

                                // SDK_PAY_FLAG tells mHandler to read obj as the payment result
                                // map.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 在子线程中调用
                        Thread authThread = new Thread(authRunnable);
                        // A new thread is started for each payment attempt; nothing here joins or
                        // cancels it.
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
     * Message codes shared by the background thread and mHandler. They must stay distinct because
     * handleMessage switches on them.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created with no Looper argument during construction on the main thread, so it runs
     * handleMessage there. That lets the thread above touch UI code by way of this Handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // The branch taken depends on the what code set by the sender.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The unchecked cast relies on the sender putting the Map returned by payV2
                    // into obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only a resultStatus of exactly "9000" completes the top-up; for example
                        // "6001" shows the failure toast and makes no further request.
                        // getFinalMobile runs before the success toast, so its own progress toast
                        // is queued first.
                        getFinalMobile();
                        Toast.makeText(mContent, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContent, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Reads the map as an auth result. Success requires both a status of "9000" and a
                // result code of "200"; either one differing shows the failure text.
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(),
                            "200")) {
                        // Both branches include the auth code in the toast text.
                        Toast.makeText(PhoneRechargeActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PhoneRechargeActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();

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
        // The unregister must stay paired with the register in onCreate. Without it the bus would
        // keep delivering events to a destroyed screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, so it can start a request and show
     * toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(WxPayCallBack event) {
        // The event's contents are not read; receiving any WxPayCallBack while this screen is
        // registered completes the top-up for the current mOrderId.
        getFinalMobile();
    }
}
