/*
 * Shows one service order fetched by its id. It lets the user pay for an unpaid order by account
 * balance, WeChat or Alipay, and opens a customer service chat. onCreate registers with EventBus
 * and the WeChat API, binds the views, then starts the order and user requests. The order response
 * fills mOrderDetail and only then starts the discount request, which needs the order's gid. The
 * pay button opens a popup whose item clicks go to itemsOnClick. A WeChat result comes back as a
 * WxPayCallBack event and an Alipay result through mHandler; both are reported to the server, and
 * a server success shows a result dialog whose cancel re-fetches the order.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.entity.AuthResult;
import com.dorvalia.dailyhome.model.entity.PayResult;
import com.dorvalia.dailyhome.model.event.BalancePayCallBack;
import com.dorvalia.dailyhome.model.event.WxPayCallBack;
import com.dorvalia.dailyhome.model.response.ReturnCustomerServiceBean;
import com.dorvalia.dailyhome.model.response.ReturnOrderDetail;
import com.dorvalia.dailyhome.model.response.ReturnUserBean;
import com.dorvalia.dailyhome.model.response.ReturnWXDataBean;
import com.dorvalia.dailyhome.ui.view.Dialog_PaytypeOne;
import com.dorvalia.dailyhome.ui.view.Dialog_PaytypeTwo;
import com.dorvalia.dailyhome.ui.view.PayTypePopupWindow;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.PriceUtils;
import com.dorvalia.dailyhome.utils.Time_Now;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContent, content, go, showLoadingDia, cancel and showShortToast are not declared here and come
 * from BaseActivity.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Read from the "OrderId" intent extra in initData and sent as oid when fetching the order
     * details.
     */
    private String mOrderId;
    /**
     * Set by getOrderDetail's success callback and replaced on every re-fetch. The click handlers,
     * the pay dialogs and the payment state reports all read code, gid, oid, prices or zt from it,
     * so they rely on the first fetch having succeeded.
     */
    private ReturnOrderDetail mOrderDetail;
    /**
     * Four step icons whose drawables getOrderDetail picks from the order's zt value.
     */
    private ImageView mOrderTypeImage1,mOrderTypeImage2,mOrderTypeImage3,mOrderTypeImage4;
    private ImageView orderService;
    private ImageView mServiceImageView;
    private RelativeLayout mCommentLayout;
    /**
     * mPayBtn is shown only while zt is 0 and mPayBtn2 only when zt is 2; every other zt hides
     * both.
     */
    private Button mPayBtn,mPayBtn2;
    private TextView mAddressName,mServiceNum,mAddressPhone,mAddressText,mServiceTitle,
            mOrderPrice,mServiceTime,mOrderNum,mOrderTime,mPayType,mServiceTime2;
    /**
     * Kept as a field so onBackPressed can test whether it is showing and dismiss it.
     */
    private Dialog_PaytypeOne dialog_paytypeOne;
    /**
     * Assigned by postOrderWxState or postOrderAliState when the server confirms a payment.
     */
    private Dialog_PaytypeTwo dialogPaytypeTwo;
    //折扣
    private double zk;

    /**
     * Created anew on each pay button tap and on a "change" reply from the balance dialog, so it
     * always holds the latest popup, which itemsOnClick dismisses after handling a click.
     */
    private PayTypePopupWindow mPopWindow;
    /**
     * Read from preferences under "uid" and sent with the discount, payment, payment state and
     * user requests.
     */
    String uid;

    /**
     * Filled asynchronously by fetchUser and passed to the pay popup and the balance dialog; it
     * stays null until that request succeeds.
     */
    private ReturnUserBean mReturnUser;
    /**
     * Read from the "com" extra, defaulting to 1 when absent; for a zt 3 order, 0 makes the
     * comment entry invisible and any other value shows it.
     */
    private int com;

    private boolean ispayShow;

    /**
     * Checks the overlays in a fixed order and acts only on the first one showing. The popup or
     * the balance dialog is only dismissed, so the activity stays. The result dialog, whether held
     * here or inside the balance dialog, is dismissed and the activity also finishes. With nothing
     * showing, the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (mPopWindow!= null&&mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }else if(dialog_paytypeOne != null && dialog_paytypeOne.isShowing()){
            dialog_paytypeOne.dismiss();
        }else if(dialogPaytypeTwo != null && dialogPaytypeTwo.isShowing()){
            dialogPaytypeTwo.dismiss();
            finish();
        }else if(  null != dialog_paytypeOne && dialog_paytypeOne.dialog_paytypeTwo != null && dialog_paytypeOne.dialog_paytypeTwo.isShowing()){
            dialog_paytypeOne.dialog_paytypeTwo.dismiss();
            finish();
        }
        else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Registered here and unregistered in onDestroy, so the WxPayCallBack event is delivered
        // to this activity only during that span.
        EventBus.getDefault().register(this);
        // The API is created and registered before any pay action can run, since postWxpay sends
        // its PayReq through this instance.
        api = WXAPIFactory.createWXAPI(mContent, null);
        //初始化并注册微信支付
        api.registerApp(PreferencesUtils.getString(mContent,"wxappkey",""));
        //获取布局控件
        initView();
        //获取网络数据
        initData();
        //事件监听
        initLister();

        ReturnImage();
    }

    /*帐户支付成功*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(BalancePayCallBack event) {
    }

    /*微信支付成功*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(WxPayCallBack event) {
        // Delivered on the main thread; sends the loaded order's code so the server, not the
        // event, decides whether to show the success dialog.
        postOrderWxState(mOrderDetail.getCode());
    }

    //监听
    private void initLister(){
        // Passes the order's oid under "OrderId" to ReleaseCommentActivity; getOrderDetail sets
        // this layout visible only in its zt 3 branch.
        mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("OrderId", mOrderDetail.getOid());
                go(ReleaseCommentActivity.class, bundle);
            }
        });

        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setType gets type 1, the user, zk and a price: pricezk when it is nonzero,
                // otherwise oprice. For example, with pricezk 0 and oprice 120, 120 is passed.
                mPopWindow = new PayTypePopupWindow(OrderDetailActivity.this, itemsOnClick);
                if(mOrderDetail.getPricezk() != 0){
                    mPopWindow.setType(1,mReturnUser,zk,mOrderDetail.getPricezk());
                }else {
                    mPopWindow.setType(1,mReturnUser,zk,mOrderDetail.getOprice());
                }
                // Anchored to the bottom center of the OrderLayout view.
                mPopWindow.showAtLocation((View) findViewById(R.id.OrderLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        orderService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zt 3 order only shows a toast and sends no request; any other state looks up
                // the service account.
                if (mOrderDetail.getZt()==3){
                    showShortToast("订单已完成");
                }else {
                    getCustomerServiceUserId();
                }

            }
        });
    }

    /**
     * Posts the order's gid to POSTSHUSER. On a success flag it parses the account id and name and
     * opens a RongIM private conversation with that account. A failure flag logs the server
     * message, and a JSON error is only printed.
     */
    private void getCustomerServiceUserId() {
        HashMap<String, String> par = new HashMap<>();
        par.put("gid", mOrderDetail.getGid());
        RequestManager.getInstance(this).requestAsyn(Constant.POSTSHUSER, RequestManager.TYPE_POST_FORM, par, new ReqCallBack<ResponseEntity>() {

            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        ReturnCustomerServiceBean mReturnCustomerServiceBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnCustomerServiceBean>() {
                        }.getType());
                        RongIM.getInstance().startConversation(content, Conversation.ConversationType.PRIVATE, mReturnCustomerServiceBean.getId(), mReturnCustomerServiceBean.getName());
                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Calls cancel() the same way getOrderDetail does before showing the no-network
                // toast.
                cancel();
                ToastUtils.showNoNetWorkToast(content);
            }
        });
    }

    //初始化
    private void initView() {
        // Must run before initData, because the request callbacks write straight into these views.
        mOrderTypeImage1 = (ImageView) findViewById(R.id.OrderTypeImage1);
        mOrderTypeImage2 = (ImageView) findViewById(R.id.OrderTypeImage2);
        mOrderTypeImage3 = (ImageView) findViewById(R.id.OrderTypeImage3);
        mOrderTypeImage4 = (ImageView) findViewById(R.id.OrderTypeImage4);
        orderService=(ImageView) findViewById(R.id.order_service);
        mServiceImageView = (ImageView) findViewById(R.id.ServiceImageView);
        mPayBtn = (Button) findViewById(R.id.PayBtn);
        mPayBtn2 = (Button) findViewById(R.id.PayBtn2);
        mAddressName = (TextView) findViewById(R.id.AddressName);
        mServiceNum = (TextView) findViewById(R.id.ServiceNum);
        mAddressPhone = (TextView) findViewById(R.id.AddressPhone);
        mAddressText = (TextView) findViewById(R.id.AddressText);
        mServiceTitle = (TextView) findViewById(R.id.ServiceTitle);
        mOrderPrice = (TextView) findViewById(R.id.OrderPrice);
        mServiceTime = (TextView) findViewById(R.id.ServiceTime);
        mOrderNum = (TextView) findViewById(R.id.OrderNum);
        mOrderTime = (TextView) findViewById(R.id.OrderTime);
        mPayType = (TextView) findViewById(R.id.PayType);
        mServiceTime2 = (TextView) findViewById(R.id.ServiceTime2);
        mCommentLayout = (RelativeLayout) findViewById(R.id.CommentLayout);
    }


    /**
     * Reads the extras and the stored uid first, because both requests started here use them;
     * their two responses can arrive in either order.
     */
    private void initData(){
        mOrderId = getIntent().getStringExtra("OrderId");
        // Defaults to 1, so the comment entry is shown unless the caller passes 0.
        com = getIntent().getIntExtra("com",1);
        uid = PreferencesUtils.getString(mContent,"uid","");
        getOrderDetail();
        fetchUser();

    }

    //获取折扣
    private void getZheKou(){
        // Sends uid and gid, then reads "zk" from the returned data object. A JSON error or a
        // failed request leaves zk at its previous value, 0 at first, which the balance price
        // formula treats as no discount.
        HashMap<String,String> par= new HashMap<>();
        par.put("uid",uid);
        par.put("gid",String.valueOf(mOrderDetail.getGid()));
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETZHEKOU, RequestManager.TYPE_GET, par, new ReqCallBack<ResponseEntity>() {

            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    String data = Json_Utils.getData(result.getContentAsString());
                    JSONObject jsonObject = new JSONObject(data);
                    zk = jsonObject.getDouble("zk");
                    Logger.e(String.valueOf(zk));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**获取订单详情**/
    private void getOrderDetail(){
        // The loading indicator opened here is closed by cancel() on every path: after the try
        // block for any response (success flag, failure flag or JSON error) and in onReqFailed.
        showLoadingDia();
        HashMap<String,String> par= new HashMap<>();
        par.put("oid",mOrderId);
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETORDERSHOW, RequestManager.TYPE_GET, par, new ReqCallBack<ResponseEntity>() {

            @Override
        public void onReqSuccess(ResponseEntity result) {
            Logger.e(result.getContentAsString());
            try {
                if (Json_Utils.getSuccess(result.getContentAsString())) {
                    // Overwrites the previous detail, so a re-fetch after payment refreshes every
                    // label and button below.
                    mOrderDetail = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnOrderDetail>(){}.getType());
                    mAddressName.setText(mOrderDetail.getName());
                    mAddressPhone.setText(mOrderDetail.getTel());
                    mOrderNum.setText("订单编号："+mOrderDetail.getCode());
                    mOrderTime.setText("下单时间："+ Time_Now.getYearStringTime(mOrderDetail.getTime()));
                    mAddressText.setText("地址："+mOrderDetail.getAddress());
                    mServiceTitle.setText(mOrderDetail.getTitle());
                    mServiceNum.setText("×"+mOrderDetail.getNumber());

                    mServiceTime2.setText("上门时间："+ Time_Now.getYearStringTime(mOrderDetail.getStime()));
                    // The paid amount is pricezk when nonzero, otherwise oprice taken through
                    // floatValue. For example, pricezk 0 with oprice 100 shows 100 through
                    // PriceTwo, while pricezk 88.5 shows 88.5.
                    if(mOrderDetail.getPricezk() != 0){
                        mOrderPrice.setText("实付款：¥"+ PriceUtils.PriceTwo(mOrderDetail.getPricezk()));
                    }else {
                        mOrderPrice.setText("实付款：¥"+ PriceUtils.PriceTwo(mOrderDetail.getOprice().floatValue()));
                    }

                    // Only zt 0 shows mPayBtn and the unpaid label; the payment type label below
                    // is written only for nonzero zt.
                    if (mOrderDetail.getZt() == 0) {
                        mPayType.setText("支付方式：未支付");
                        mPayBtn.setVisibility(View.VISIBLE);
                        mOrderTypeImage1.setImageResource(R.drawable.indent_ic_9);
                        mOrderTypeImage2.setImageResource(R.drawable.indent_ic_10);
                        mOrderTypeImage3.setImageResource(R.drawable.indent_ic_11);
                        mOrderTypeImage4.setImageResource(R.drawable.indent_ic_12);
                    } else {
                        // Both buttons are hidden first and zt 2 then shows mPayBtn2 again. A zt
                        // outside 1 to 3 leaves the step icons as the layout or an earlier load
                        // set them.
                        mPayBtn.setVisibility(View.GONE);
                        mPayBtn2.setVisibility(View.GONE);
                        if (mOrderDetail.getZt() == 1) {
                            mOrderTypeImage1.setImageResource(R.drawable.indent_ic_14);
                            mOrderTypeImage2.setImageResource(R.drawable.indent_ic_15);
                            mOrderTypeImage3.setImageResource(R.drawable.indent_ic_11);
                            mOrderTypeImage4.setImageResource(R.drawable.indent_ic_12);
                        } else if (mOrderDetail.getZt() == 2) {
                            mPayBtn2.setVisibility(View.VISIBLE);
                            mOrderTypeImage1.setImageResource(R.drawable.indent_ic_14);
                            mOrderTypeImage2.setImageResource(R.drawable.indent_ic_10);
                            mOrderTypeImage3.setImageResource(R.drawable.indent_ic_16);
                            mOrderTypeImage4.setImageResource(R.drawable.indent_ic_12);
                        } else if (mOrderDetail.getZt() == 3) {
                            mOrderTypeImage1.setImageResource(R.drawable.indent_ic_14);
                            mOrderTypeImage2.setImageResource(R.drawable.indent_ic_10);
                            mOrderTypeImage3.setImageResource(R.drawable.indent_ic_11);
                            mOrderTypeImage4.setImageResource(R.drawable.indent_ic_17);
                            Logger.e("mCommentLayoutcom",""+com);
                            // INVISIBLE keeps the entry's space in the layout, while VISIBLE shows
                            // the entry.
                            mCommentLayout.setVisibility(com==0?View.INVISIBLE:View.VISIBLE);
                        }
                        // Types 1, 2 and 3 map to the balance, WeChat and Alipay labels; any other
                        // type leaves the earlier mPayType text.
                        if (mOrderDetail.getType() == 1) {
                            mPayType.setText("支付方式：余额");
                        }else if(mOrderDetail.getType() == 2){
                            mPayType.setText("支付方式：微信");
                        }else  if(mOrderDetail.getType() == 3){
                            mPayType.setText("支付方式：支付宝");
                        }
                    }

                    // Loads the order's picture URL into the service image through Glide.
                    Glide.with(mContent).load(mOrderDetail.getPic()).into(mServiceImageView);

                    // Requested only after a successful parse because it needs the gid; the
                    // failure branch never fetches the discount.
                    getZheKou();
                } else {
                    ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cancel();
        }

        @Override
        public void onReqFailed(String errorMsg) {
            cancel();
            ToastUtils.showNoNetWorkToast(mContent);
        }
    });
    }

    //回调监听
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles three popup item ids; mPopWindow is dismissed after the switch for every
            // click, including ids that match no case.
            switch (v.getId()){
                //余额
                case R.id.PayTypeLayout1:
                    // Opens the balance dialog with 0 and the order code. Its reply "close" does
                    // nothing, and "change" rebuilds and reopens the pay popup with the same price
                    // rule as the pay button.
                    dialog_paytypeOne = new Dialog_PaytypeOne(OrderDetailActivity.this,mContent,
                            0,mOrderDetail.getCode(),new Dialog_PaytypeOne.EditTextContent() {
                        @Override
                        public void getEditText(String str) {
                            //dialog回调出来的值
                            if(str.equals("close")){
                            }else if(str.equals("change")){
                                mPopWindow = new PayTypePopupWindow(OrderDetailActivity.this, itemsOnClick);
                                if(mOrderDetail.getPricezk() != 0){
                                    mPopWindow.setType(1,mReturnUser,zk,mOrderDetail.getPricezk());
                                }else {
                                    mPopWindow.setType(1,mReturnUser,zk,mOrderDetail.getOprice());
                                }
                                mPopWindow.showAtLocation((View) findViewById(R.id.OrderLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        }
                    });
                    // Installs an empty listener of the result dialog's callback type on the
                    // balance dialog.
                    dialog_paytypeOne.setEditTextContent(new Dialog_PaytypeTwo.EditTextContent() {
                        @Override
                        public void getEditText(String str) {
                        }
                    });
                    // 有折后价(pricezk)时按它算；zk为0表示没有折扣，按原价
                    dialog_paytypeOne.setPrice(PriceUtils.PriceTwo((float)((mOrderDetail.getPricezk() != 0 ? mOrderDetail.getPricezk() : mOrderDetail.getOprice().floatValue()) * (zk == 0 ? 10 : zk) / 10)),mReturnUser);
                    // The price set just above is base × (zk, or 10 when zk is 0) / 10. For
                    // example, base 100 with zk 8 gives 100 × 8 / 10 = 80, and with zk 0 it gives
                    // 100 × 10 / 10 = 100.
                    dialog_paytypeOne.show();
                    break;
                //微信支付
                case R.id.PayTypeLayout2:
                    // Only starts the WeChat payment; the outcome returns later as a WxPayCallBack
                    // event handled in onDataSynEvent.
                    postWxpay(mOrderDetail.getCode());
                    break;
                //支付宝
                case R.id.PayTypeLayout3:
                    // Starts the Alipay payment; its outcome returns through mHandler as an
                    // SDK_PAY_FLAG message.
                    postAlipay(mOrderDetail.getCode());
                    break;
            }
            mPopWindow.dismiss();
        }
    };




    //带出来的参数：1.订单编号code 2.用户ID
    public void postWxpay(String id) {
        // Sends the order code and uid to POSTWXPAY. On a success flag the returned bean fills a
        // PayReq that goes out through api. A failure flag toasts the server message, and a failed
        // request toasts a retry prompt.
        HashMap<String,String> par = new HashMap<>();
        par.put("code",id);
        par.put("uid",uid);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTWXPAY, RequestManager.TYPE_GET, par, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        ReturnWXDataBean mWxDataBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnWXDataBean>(){}.getType());

                        //调起支付的方法
                        if(api != null && mWxDataBean != null){
                            PayReq req = new PayReq();
                            req.appId = mWxDataBean.getAppid(); //应用的appid
                            req.partnerId = mWxDataBean.getPartnerid(); //商户号
                            req.prepayId = mWxDataBean.getPrepayid();   //预支付交易会话ID
                            req.nonceStr = mWxDataBean.getNoncestr();   //随机字符串
                            req.timeStamp = mWxDataBean.getTimestamp(); //时间戳
                            // A fixed value, not a field of the server response.
                            req.packageValue = "Sign=WXPay";
                            req.sign = mWxDataBean.getSign();
                            api.sendReq(req);

                            // Logs every request field, including the sign, after the request has
                            // already been sent.
                            Logger.e( "req.appId=" + req.appId +
                                    "req.partnerId="+ req.partnerId +
                                    "req.prepayId=" + req.prepayId +
                                    "req.nonceStr=" + req.nonceStr +
                                    "req.timeStamp=" + req.timeStamp +
                                    "req.packageValue=" + req.packageValue +
                                    "req.sign=" + req.sign);
                            // The checkArgs result is only logged; sendReq has already run
                            // whatever it returns.
                            Logger.e("checkArgs="+req.checkArgs());
                        }
                    } else {
                        Toast.makeText(mContent, Json_Utils.getMsg(result.getContentAsString()), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(mContent, "请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * what codes telling mHandler's two branches apart; postAlipay posts SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both branches call postOrderAliState with the same code, so the server's
                        // reply, not resultStatus, decides whether the success dialog appears.
                        postOrderAliState(mOrderDetail.getCode());

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        postOrderAliState(mOrderDetail.getCode());
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Builds the auth result from the message map and toasts the auth code with a
                    // success or failure label.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showToast(mContent,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showToast(mContent,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sends code and uid to POSTALIPAY, whose data string is passed unchanged to PayTask.payV2. On
     * a success flag the payment runs on a new thread. A failure flag toasts the server message,
     * and a failed request toasts a retry prompt.
     */
    public void postAlipay(String id) {
        HashMap<String,String> par = new HashMap<>();
        par.put("code",id);
        par.put("uid",uid);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTALIPAY, RequestManager.TYPE_GET, par, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        final String authInfo = Json_Utils.getData(result.getContentAsString());
                        Logger.e("authInfo="+authInfo);

                        Runnable authRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask authTask = new PayTask(OrderDetailActivity.this);
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = authTask.payV2(authInfo, true);
                                // Carries the result map under SDK_PAY_FLAG to mHandler, which
                                // casts obj back to Map<String, String>.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread authThread = new Thread(authRunnable);
                        // payV2 blocks until the payment finishes, which is why it runs on its own
                        // thread and hands its result back through mHandler.
                        authThread.start();
                    } else {
                        Toast.makeText(mContent, Json_Utils.getMsg(result.getContentAsString()), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(mContent, "请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }




    /**
     * Assigned and registered in onCreate; postWxpay checks it for null before use.
     */
    private IWXAPI api;
    /**
     * Posts code and uid to POSTORDERSWXTATE. A success flag shows the result dialog, and a
     * failure flag toasts a payment failure message. A failed request finishes this screen and
     * opens OrderListActivity.
     */
    public void postOrderWxState(String code){
        HashMap<String,String> par = new HashMap<>();
        par.put("code",code);
        par.put("uid",uid);
        Logger.e("code="+code+"  uid"+uid);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTORDERSWXTATE, RequestManager.TYPE_POST_FORM, par, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        dialogPaytypeTwo = new Dialog_PaytypeTwo(OrderDetailActivity.this,mContent,0, new Dialog_PaytypeTwo.EditTextContent() {
                            @Override
                            public void getEditText(String str) {

                            }
                        });

                        dialogPaytypeTwo.setTage(true);
                        // Cancelling the result dialog re-runs getOrderDetail so the zt-driven
                        // buttons, icons and labels refresh.
                        dialogPaytypeTwo.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                getOrderDetail();
                            }
                        });
                        dialogPaytypeTwo.show();
                    } else {
                        ToastUtils.showToast(mContent,"支付失败，请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Finishes this activity before opening the order list, so this screen is not left
                // under the order list.
                finish();
                go(OrderListActivity.class);
                Toast.makeText(mContent, "请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows the same steps as postOrderWxState against POSTORDERALISTATE, except that a failed
     * request only toasts a retry prompt and leaves the screen open.
     */
    public void postOrderAliState(String code){
        HashMap<String,String> par = new HashMap<>();
        par.put("code",code);
        par.put("uid",uid);
        Logger.e("code="+code+"  uid"+uid);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTORDERALISTATE, RequestManager.TYPE_POST_FORM, par, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        dialogPaytypeTwo = new Dialog_PaytypeTwo(OrderDetailActivity.this,mContent,0, new Dialog_PaytypeTwo.EditTextContent() {
                            @Override
                            public void getEditText(String str) {

                            }
                        });

                        dialogPaytypeTwo.setTage(true);
                        // As in the WeChat path, cancelling re-fetches the order so the screen
                        // shows the updated state.
                        dialogPaytypeTwo.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                getOrderDetail();
                            }
                        });
                        dialogPaytypeTwo.show();
                    } else {
                        showShortToast("支付失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(mContent, "请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so later WxPayCallBack events no longer reach
        // this activity.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Sends uid to GETUSER and stores the parsed user in mReturnUser. A failure flag logs the
     * message, and a failed request does nothing, leaving mReturnUser as it was.
     */
    private void fetchUser(){
        HashMap<String,String> par= new HashMap<>();
        Logger.e("uid="+uid);
        par.put("uid",uid);
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETUSER, RequestManager.TYPE_GET, par, new ReqCallBack<ResponseEntity>() {

            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        mReturnUser = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnUserBean>(){}.getType());
                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }
}
