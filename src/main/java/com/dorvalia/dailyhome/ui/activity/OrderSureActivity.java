/*
 * Runs the order confirmation screen for buying one goods item. It reads the goods, an optional
 * spec and the quantity from the launching intent, then starts asynchronous requests for the user,
 * the discount, the addresses and the coupons, and their callbacks fill in the views. The user
 * picks an address, an appointment slot, remarks and a coupon on child screens, and their results
 * come back through onActivityResult keyed by result code. The first pay tap creates the order and
 * keeps its code in mOrderId; the payment popup then routes to a dialog-based method, WeChat or
 * Alipay. WeChat completion arrives as an EventBus event and Alipay completion through a
 * main-thread Handler; both end in a server state check that shows a result dialog. The final
 * price text, zk and the selected slot positions are state shared by these steps.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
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
import com.dorvalia.dailyhome.model.response.ReturnAddressBean;
import com.dorvalia.dailyhome.model.response.ReturnCouponBean;
import com.dorvalia.dailyhome.model.response.ReturnGetGoodsTime;
import com.dorvalia.dailyhome.model.response.ReturnGoodsDetailBean;
import com.dorvalia.dailyhome.model.response.ReturnSpecBean;
import com.dorvalia.dailyhome.model.response.ReturnUserBean;
import com.dorvalia.dailyhome.model.response.ReturnWXDataBean;
import com.dorvalia.dailyhome.ui.view.ChioceTwoTimeDialog;
import com.dorvalia.dailyhome.ui.view.Dialog_PaytypeOne;
import com.dorvalia.dailyhome.ui.view.Dialog_PaytypeTwo;
import com.dorvalia.dailyhome.ui.view.PayTypePopupWindow;
import com.dorvalia.dailyhome.utils.HideInputManager_Utils;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.PriceUtils;
import com.dorvalia.dailyhome.utils.Time_Now;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认下单
 */
public class OrderSureActivity extends BaseActivity {
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Request code shared by the add-address and address-list screens; onActivityResult never
     * looks at request codes and dispatches on the result codes below instead.
     */
    final int RESQUESTCODE = 1;
    /**
     * Result code an address screen returns together with a serialized "address" extra holding the
     * chosen ReturnAddressBean.
     */
    final int RESULTCODE = 2;
    /**
     * Request code for the coupon list; the chosen coupon comes back under RESULTCOUPONCODE with a
     * "ReturnCouponBean" extra.
     */
    final int RESQUESTCOUPONCODE = 3;
    final int RESULTCOUPONCODE = 4;
    /**
     * Result code the remarks editor returns with a "Remarks" string extra.
     */
    final int RESULTREMARKSCODE = 5;
    /**
     * Value of Message.what for an Alipay payV2 result that the payment thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Stays empty until addOrder succeeds, then holds the order "code" from the server. The pay
     * button, all three payment paths and both state checks reuse it, so later pay taps do not
     * create another order.
     */
    private String mOrderId = "";
    Boolean  isVIsiable =false;
    //----------------
    private int mBuyNum = 1;
    /**
     * Discount from the server in tenths, so 8 means paying 80 percent; 0 means no discount. It is
     * passed to the payment popup and used only when pricing the first payment dialog.
     */
    private double zk;
    private ReturnGoodsDetailBean mGoodsBean;
    /**
     * Optional chosen spec. When present, its string price replaces the goods price in the totals
     * and in the order request.
     */
    ReturnSpecBean mReturnSpecBean;

    /**
     * Null until fetchUser succeeds; it is handed to the payment popup and to the first payment
     * dialog.
     */
    private ReturnUserBean mReturnUser;
    List<ReturnCouponBean> mReturnCouponList;
    /**
     * Coupon chosen on the coupon screen; when set, its id goes into the order request and its
     * amount reduces the payable text.
     */
    ReturnCouponBean mReturnCouponBean;
    private PayTypePopupWindow mPopWindow;
    private Dialog_PaytypeOne dialog_paytypeOne;
    private Dialog_PaytypeTwo dialog_paytypeTwo;
    /**
     * Indices into goodsTimeList and into the chosen day's time1 list. The appointment dialog
     * updates them and addOrder reads them to build the time fields; both start at 0.
     */
    int Selectdayposition = 0;
    int Selecthourposition = 0;
    /**
     * Set to true when the user asks to change the payment type from the first payment dialog.
     */
    Boolean isChange = false;
    //----------------
    private RelativeLayout mAddAddressLayout;
    private RelativeLayout mAddressLayout;
    private TextView mAddAddressText, mAddressName;
    private TextView mShipAddress_userPhone;
    private TextView mAddressText;
    private TextView mDefaultTextView;
    private RelativeLayout mAppointmentLayout;
    private ImageView mServiceImageView;
    private TextView mServiceTitle;
    private TextView mUnitPriceText;
    private TextView mNumText;
    private TextView mTotalText;
    private TextView mTotalText2;
    private TextView mAppointmentTimeText;
    private TextView mRemarksText;
    private Button mPayBtn;
    private TextView mCouponText;
    private RelativeLayout mCouponLayout;
    private RelativeLayout mRemarksLayout;
    private TextView mServiceFinalPriceText;
    private TextView mDiscountText;
    /**
     * aid is the id of the delivery address; ordering is blocked while it is null or empty.
     */
    private String uid, aid;
    /**
     * Replaced on every getTimeList response; addOrder indexes into it with the saved positions.
     */
    List<ReturnGetGoodsTime> goodsTimeList;
    private List<ReturnAddressBean> mAddressBeanList;
// ------------------------------------------------------------------------------------------------
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before initView, whose findViewById calls need the inflated layout.
    setContentView(R.layout.activity_order_sure);

    // 通过WXAPIFactory工厂，获取IWXAPI的实例
    api = WXAPIFactory.createWXAPI(mContent, null);
    // Registers with WeChat under the app key stored as "wxappkey" in preferences, so that sendReq
    // in postWxpay can reach the WeChat app.
    api.registerApp(PreferencesUtils.getString(mContent, "wxappkey", ""));
    // Paired with unregister in onDestroy; without it onDataSynEvent never receives WeChat
    // results.
    EventBus.getDefault().register(this);

    // initView runs first because initData writes to the views it looks up; initLister attaches
    // the listeners last.
    initView();
    initData();
    ReturnImage();
    initLister();

}

    /**
     * Runs on the main thread when a WxPayCallBack is posted after a WeChat payment. It ignores
     * the event's contents and always asks the server for the state of mOrderId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(WxPayCallBack event) {
        postOrderWxState(mOrderId);
    }


    /**
     * Wires the add-address, address, pay, remarks and appointment rows; the coupon row gets its
     * listener later, in getCouponList.
     */
    private void initLister() {
    mAddAddressLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 添加地址
            if (mAddAddressText.getText().toString().equals("新建地址")) {
                Intent mIntent = new Intent(OrderSureActivity.this, AddressAddActivity.class);
                mIntent.putExtra("type",1);
                startActivityForResult(mIntent, RESQUESTCODE);
            } else if (mAddAddressText.getText().toString().equals("选择地址")) {

                Intent mIntent = new Intent(OrderSureActivity.this, AddressListActivity.class);
                mIntent.putExtra("type",1);
                startActivityForResult(mIntent, RESQUESTCODE);

            }
        }
    });
    mAddressLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 选择地址
            Intent mIntent = new Intent(OrderSureActivity.this, AddressListActivity.class);
            mIntent.putExtra("type",1);
            startActivityForResult(mIntent, RESQUESTCODE);

        }
    });
    mPayBtn.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // 下单
            if (aid != null && !aid.equals("")) {
                // Only the appointment dialog fills this text, so fewer than 8 characters means no
                // slot was picked. This also ensures goodsTimeList is loaded before addOrder
                // indexes into it.
                if (mAppointmentTimeText.getText().length()<8) {
                    showShortToast("请选择服务上门时间");
                    return;
                }

                // The first tap creates the order and opens the popup from its callback; later
                // taps reuse mOrderId and go straight to the popup.
                if (TextUtils.isEmpty(mOrderId)) {
                    addOrder();
                } else {
                    mPopWindow = new PayTypePopupWindow(OrderSureActivity.this,  itemsOnClick);
                    // The final price text is "实付金额：" followed by the amount. Dropping the
                    // 5-character prefix turns "实付金额：88.00" into 88.00 for the popup; getZheKou's
                    // response is what first sets this text.
                    mPopWindow.setType(1,mReturnUser, zk,Float.parseFloat(mServiceFinalPriceText.getText().toString().substring(5, mServiceFinalPriceText.getText().toString().length())));
                    mPopWindow.showAtLocation((View) findViewById(R.id.OrderLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else {
                showShortToast("请选择地址");
            }

        }
    });
    mRemarksLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the shared text editor in remarks mode with an empty starting value; the
            // entered text returns under RESULTREMARKSCODE.
            Bundle bundle = new Bundle();
            bundle.putString("Type", "备注");
            bundle.putString("TypeValue", "");
            goForResult(UserInformationUpdateActivity.class, bundle, RESULTREMARKSCODE);
        }
    });


    // Each tap fetches the slots again, and the dialog opens from the fresh list.
    mAppointmentLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 获取预约日期和时间
            getTimeList();
        }
    });

}

    /**
     * Reads the intent extras and fills the goods row; the quantity defaults to 1 when "BuyNum" is
     * missing. It ends by starting four independent requests whose callbacks may finish in any
     * order.
     */
    private void initData() {
    mGoodsBean = (ReturnGoodsDetailBean) getIntent().getSerializableExtra("GoodsBean");
    mReturnSpecBean = (ReturnSpecBean) getIntent().getSerializableExtra("ReturnSpecBean");
    mBuyNum = getIntent().getIntExtra("BuyNum", 1);

    mNumText.setText("×" + mBuyNum);

    uid = PreferencesUtils.getString(mContent, "uid", "");
    if (mGoodsBean != null) {
        mServiceTitle.setText(mGoodsBean.getTitle());
        Glide.with(mContent)
                .load(mGoodsBean.getGoods_pic())
                .transition(new DrawableTransitionOptions().crossFade())
                .into(mServiceImageView);
        mUnitPriceText.setText(mGoodsBean.getPrice() + mGoodsBean.getDwname());
        if (mReturnSpecBean != null) {
            // The spec price is a string parsed as a float, and the total is that price times the
            // quantity, e.g. "25.5" × 3 = 76.5, formatted by PriceTwo. Both total views show the
            // same value.
            mTotalText.setText(PriceUtils.PriceTwo(Float.parseFloat(mReturnSpecBean.getPrice()) * mBuyNum));
            mTotalText2.setText(PriceUtils.PriceTwo(Float.parseFloat(mReturnSpecBean.getPrice()) * mBuyNum));
        } else {
            mTotalText.setText(PriceUtils.PriceTwo(mGoodsBean.getPrice() * mBuyNum));
            mTotalText2.setText(PriceUtils.PriceTwo(mGoodsBean.getPrice() * mBuyNum));
        }


    }

    // A spec replaces the unit price text with the spec's type label.
    if (mReturnSpecBean != null) {
        mUnitPriceText.setText(mReturnSpecBean.getTypes());
    }

    // These calls come after the totals are set because getCouponList parses mTotalText as a
    // number for its price parameter.
    fetchUser();
    getZheKou();
    getAddressList();
    getCouponList();

}

    /**
     * Fetches the user's discount for this goods id; mGoodsBean must be non-null here.
     */
    private void getZheKou() {
    HashMap<String, String> map = new HashMap<>();
    map.put("uid", uid);
    map.put("gid", String.valueOf(mGoodsBean.getId()));
    RequestManager.getInstance(mContent).requestAsyn(Constant.GETZHEKOU,
            RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
                @Override
                public void onReqSuccess(ResponseEntity result) {
                    Logger.e(result.getContentAsString());
                    try {
                        String data = Json_Utils.getData(result.getContentAsString());
                        JSONObject jsonObject = new JSONObject(data);
                        // Reads "zk" from the response data. If the field is missing,
                        // JSONException skips both text updates below.
                        zk = jsonObject.getDouble("zk");
                        Logger.e(String.valueOf(zk));
                        if (zk == 0.0){
                            mDiscountText.setText("当前商品您无法享受折扣优惠");
                        }else {
                            mDiscountText.setText("您当前享受" + zk + "折优惠");}

                        // Writes the payable amount with the "实付金额：" prefix that the pay flow
                        // strips later. It is the undiscounted total, e.g. 30 × 2 = 60.00 whatever
                        // zk is; only the first payment dialog applies zk.
                        mServiceFinalPriceText.setText("实付金额："+PriceUtils.PriceTwo((mReturnSpecBean != null ? Float.parseFloat(mReturnSpecBean.getPrice()) : mGoodsBean.getPrice())*mBuyNum));
                        } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onReqFailed(String errorMsg) {


                }
            });
}

    private void initView() {
    mAddressName = findViewById(R.id.AddressName);
    mRemarksText = findViewById(R.id.RemarksText);
    mCouponLayout = findViewById(R.id.CouponLayout);
    mRemarksLayout = findViewById(R.id.RemarksLayout);
    mShipAddress_userPhone = findViewById(R.id.ShipAddress_userPhone);
    mAddressText = findViewById(R.id.AddressText);
    mDefaultTextView = findViewById(R.id.DefaultTextView);
    mServiceImageView = findViewById(R.id.ServiceImageView);
    mUnitPriceText = findViewById(R.id.UnitPriceText);
    mNumText = findViewById(R.id.NumText);
    mTotalText = findViewById(R.id.TotalText);
    mTotalText2 = findViewById(R.id.TotalText2);
    mAppointmentTimeText = findViewById(R.id.AppointmentTimeText);
    mCouponText = findViewById(R.id.CouponText);
    mDiscountText = findViewById(R.id.DiscountText);
    mAddAddressText = findViewById(R.id.addAddressText);
    mServiceTitle = findViewById(R.id.ServiceTitle);
    mAddAddressLayout = findViewById(R.id.addAddressLayout);
    mAddressLayout = findViewById(R.id.AddressLayout);
    mAppointmentLayout = findViewById(R.id.Appointment);
    mServiceFinalPriceText = findViewById(R.id.ServiceFinalPriceText);
    mPayBtn = findViewById(R.id.PayBtn);
}


    // 请求地址
    private void getAddressList() {
    // Loads the user's addresses. The first entry with mo == 1 is shown as the default and sets
    // aid.
    HashMap<String, String> map = new HashMap<>();
    map.put("uid", uid);
    RequestManager.getInstance(this).requestAsyn(Constant.GETADDRESSLIST,
            RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
                @Override
                public void onReqSuccess(ResponseEntity result) {
                    Logger.e(result.getContentAsString());
                    try {
                        if (Json_Utils.getSuccess(result.getContentAsString())) {
                            Gson gson = new Gson();
                            mAddressBeanList = gson.fromJson(Json_Utils.getData(result.getContentAsString()),
                                    new TypeToken<List<ReturnAddressBean>>() {
                                    }.getType());
                            Boolean mDefult = false;
                            // The loop breaks at the first default entry, so any later entry with
                            // mo == 1 is ignored.
                            for (int i = 0; i < mAddressBeanList.size(); i++) {
                                if (mAddressBeanList.get(i).getMo() == 1) {
                                    ReturnAddressBean mBean = mAddressBeanList.get(i);
                                    mAddressName.setText(mBean.getName());
                                    mShipAddress_userPhone.setText(mBean.getTel());
                                    mAddressText.setText(mBean.getCity() + " " + mBean.getAddress());
                                    mDefaultTextView.setVisibility(View.VISIBLE);
                                    mAddAddressLayout.setVisibility(View.GONE);
                                    mAddressLayout.setVisibility(View.VISIBLE);
                                    aid = mBean.getId();
                                    mDefult = true;
                                    break;
                                }
                            }

                            // With no default, aid is left unchanged and the add row stays
                            // visible. A non-empty list switches its label to "选择地址" so a tap
                            // opens the list; an empty list keeps the current label.
                            if (!mDefult) {
                                mAddAddressLayout.setVisibility(View.VISIBLE);
                                mAddressLayout.setVisibility(View.GONE);
                                if (mAddressBeanList.size() > 0) {
                                    mAddAddressLayout.setVisibility(View.VISIBLE);
                                    mAddAddressText.setText("选择地址");
                                    mAddressLayout.setVisibility(View.GONE);

                                } else {
                                    return;
                                }
                            }

                            return;
                        } else {
                            // When the server reports failure, its message is shown as a toast.
                            Toast.makeText(mContent, Json_Utils.getMsg(result.getContentAsString()), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onReqFailed(String errorMsg) {
                    Logger.e(errorMsg);
                }
            });

}
/*
 * @param :
 * @return
 * @description    ----------添加订单
 **/
    public void addOrder() {

    // Shows the loading dialog; both callbacks call cancel() before handling the result.
    showLoadingDia();
    HashMap<String, String> map = new HashMap<>();
    map.put("uid", uid);
    map.put("aid", aid);
    map.put("gid", "" + mGoodsBean.getId());
    // Both "time" and "smtime" carry the timecon of the selected slot. For example, positions (1,
    // 2) send goodsTimeList[1].time1[2].timecon.
    map.put("time", String.valueOf(goodsTimeList.get(Selectdayposition).getTime1().get(Selecthourposition).getTimecon()));
    map.put("number", "" + mBuyNum);
    // With a spec, "price" is the unit spec price and "spec" its type label. Without one, "price"
    // is the goods price times the quantity, e.g. 20 × 3 = "60.00".
    if (mReturnSpecBean != null) {
        map.put("price", mReturnSpecBean.getPrice());
        map.put("spec", mReturnSpecBean.getTypes());
    } else {
        map.put("price", PriceUtils.PriceTwo(mGoodsBean.getPrice() * mBuyNum));
    }
    // coupon_id is sent only when a coupon was chosen.
    if (mReturnCouponBean != null) {
        map.put("coupon_id", mReturnCouponBean.getCoupon_id());
    }
    Logger.e(""+goodsTimeList.get(Selectdayposition).getTime1().get(Selecthourposition).getTimecon());

    map.put("smtime", "" + goodsTimeList.get(Selectdayposition).getTime1().get(Selecthourposition).getTimecon());

    map.put("content", mRemarksText.getText().toString());
    RequestManager.getInstance(mContent).requestAsyn(Constant.POSTORDERADD,
            RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
                @Override
                public void onReqSuccess(ResponseEntity result) {
                    cancel();
                    Logger.e(result.getContentAsString());
                    try {
                        if (Json_Utils.getSuccess(result.getContentAsString())) {
                            // The order code sits under "code" in the data object. It is stored
                            // before the popup opens so every payment path can use it.
                            mOrderId = Json_Utils.getJsonString(Json_Utils.getData(result.getContentAsString()), "code");
                            mPopWindow = new PayTypePopupWindow(OrderSureActivity.this, itemsOnClick);
                            mPopWindow.setType(1,mReturnUser, zk,Float.parseFloat(mServiceFinalPriceText.getText().toString().substring(5, mServiceFinalPriceText.getText().toString().length())));
                            mPopWindow.showAtLocation((View) findViewById(R.id.OrderLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    cancel();
                    ToastUtils.showNoNetWorkToast(mContent);


                }
            });
}
    /*
     * @param :
     * @return
     * @description 预约时间弹窗
     **/
    private void ShowAppointmentTimeDialog(List<ReturnGetGoodsTime> day, List<ReturnGetGoodsTime> hour) {
    // Both parameters receive the same list from getTimeList. The dialog is seeded either with the
    // previous choice or with the first slot.
    ChioceTwoTimeDialog mChangeBirthDialog = new ChioceTwoTimeDialog(mContent, day, hour);
    // More than 9 characters means an earlier choice exists. The text is an 8-character day part,
    // a space, then the hour, so substring(0, 8) and substring(9) split it back, and the saved
    // positions are restored.
    if (mAppointmentTimeText.getText().length()>9) {
        // -------------------------二级联动上次位置数据---------------//

        mChangeBirthDialog.setSelectdayposition(Selectdayposition);
        mChangeBirthDialog.setSelecthourposition(Selecthourposition);
        mChangeBirthDialog.setSelectday(mAppointmentTimeText.getText().toString().substring(0,8));
        mChangeBirthDialog.setSelecthour(mAppointmentTimeText.getText().toString().substring(9,mAppointmentTimeText.getText().toString().length()));
    } else {
        // -------------------------二级联动首次数据---------------//

        mChangeBirthDialog.setSelectday(Time_Now.getYearDateTime(day.get(0).getTime().intValue()));
        // First-time seeding uses day 0 and its first slot, so the list must hold at least one day
        // with one slot; both positions are still 0 at this point.
        mChangeBirthDialog.setSelecthour(Time_Now.getHourTime(day.get(0).getTime1().get(0).getTimecon().intValue()));
        mChangeBirthDialog.setSelectdayposition(Selectdayposition);
        mChangeBirthDialog.setSelecthourposition(Selecthourposition);


    }
    mChangeBirthDialog.show();
    // The listener is set after show(). On confirm it stores both positions and rebuilds the text
    // from the list entries, not from the strings passed in.
    mChangeBirthDialog.setClosingdateListener(new ChioceTwoTimeDialog.OnClosingdateListener() {
        @Override
        public void onClick(String selectday, String hour, int dayposition, int hourposition) {
            Selecthourposition = hourposition;
            Selectdayposition = dayposition;


            mAppointmentTimeText.setText(Time_Now.getYearDateTime(day.get(dayposition).getTime().intValue()) + " " + Time_Now.getHourTime(day.get(dayposition).getTime1().get(hourposition).getTimecon().intValue()));

        }
    });

}


    /*
     * @param :
     * @return
     * @description    ----------微信支付方式
     **/
    public void postWxpay(String id) {
    // Asks the server for WeChat prepay parameters for the given order code.
    HashMap<String, String> map = new HashMap<>();
    map.put("code", id);
    map.put("uid", uid);
    RequestManager.getInstance(mContent).requestAsyn(Constant.POSTWXPAY,
            RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
                @Override
                public void onReqSuccess(ResponseEntity result) {
                    Logger.e(result.getContentAsString());
                    try {
                        if (Json_Utils.getSuccess(result.getContentAsString())) {

                            Gson gson = new Gson();

                            ReturnWXDataBean mWxDataBean = gson.fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnWXDataBean>() {
                            }.getType());
                            // Copies the server fields into a PayReq; "Sign=WXPay" is the fixed
                            // package value for WeChat app payments. The payment result is not
                            // handled here: it returns through onDataSynEvent.
                            if (api != null && mWxDataBean != null) {
                                PayReq req = new PayReq();
                                req.appId = mWxDataBean.getAppid();
                                req.partnerId = mWxDataBean.getPartnerid();
                                req.prepayId = mWxDataBean.getPrepayid();
                                req.nonceStr = mWxDataBean.getNoncestr();
                                req.timeStamp = mWxDataBean.getTimestamp();
                                req.packageValue = "Sign=WXPay";
                                req.sign = mWxDataBean.getSign();

                                api.sendReq(req);

                                Logger.e("req.appId=" + req.appId
                                        + "req.partnerId=" + req.partnerId
                                        + "req.prepayId=" + req.prepayId
                                        + "req.nonceStr=" + req.nonceStr
                                        + "req.timeStamp=" + req.timeStamp
                                        + "req.packageValue=" + req.packageValue
                                        + "req.sign=" + req.sign
                                );
                                // checkArgs reports whether the request passes the SDK's own field
                                // checks; the result is only logged.
                                Logger.e("checkArgs" + "=" + req.checkArgs());
                            }
                        } else {
                            Toast.makeText(mContent, Json_Utils.getMsg(result.getContentAsString()), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onReqFailed(String errorMsg) {
                    Toast.makeText(mContent, "请稍后重试", Toast.LENGTH_SHORT).show();

                }
            });
}

    /*
     * @param :
     * @return
     * @description    ----------支付宝支付方式
     **/
    public void postAlipay(String id) {
    // Gets the signed Alipay order string for the order code. The price sent is the goods' unit
    // price, not the payable text.
    HashMap<String, String> map = new HashMap<>();
    map.put("code", id);
    map.put("uid", uid);
    map.put("price", "" + mGoodsBean.getPrice());

    RequestManager.getInstance(mContent).requestAsyn(Constant.POSTALIPAY,
            RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
                @Override
                public void onReqSuccess(ResponseEntity result) {
                    Logger.e(result.getContentAsString());
                    try {
                        if (Json_Utils.getSuccess(result.getContentAsString())) {
                            String authInfo = Json_Utils.getData(result.getContentAsString());
                            Logger.e("authInfo="+authInfo);
                            // payV2 blocks until the Alipay screen returns, so it runs on a new
                            // thread and hands its result map to mHandler, which processes it on
                            // the main thread.
                            Runnable authRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // 构造PayTask 对象
                                    PayTask authTask = new PayTask(OrderSureActivity.this);
                                    // 调用支付接口，获取支付结果
                                    Map<String, String> result = authTask.payV2(authInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 在子线程中调用
                            Thread authThread = new Thread(authRunnable);
                            authThread.start();

                        } else {
                            Toast.makeText(mContent, Json_Utils.getMsg(result.getContentAsString()), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onReqFailed(String errorMsg) {
                    Toast.makeText(mContent, "请稍后重试", Toast.LENGTH_SHORT).show();

                }
            });
}


    /*
     * @param :
     * @return
     * @description    ----------微信验证订单
     **/
    public void postOrderWxState(String code) {
    // Confirms a WeChat payment with the server. Success shows the result dialog, whose buttons
    // lead home or to the order list.
    HashMap<String, String> map = new HashMap<>();
    map.put("code", code);
    map.put("uid", uid);
    Logger.e("code=" + code + "  uid" + uid);
    RequestManager.getInstance(mContent).requestAsyn(Constant.POSTORDERSWXTATE,
            RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
                @Override
                public void onReqSuccess(ResponseEntity result) {
                    Logger.e(result.getContentAsString());
                    try {
                        if (Json_Utils.getSuccess(result.getContentAsString())) {
                            dialog_paytypeTwo = new Dialog_PaytypeTwo(OrderSureActivity.this, mContent, 0, new Dialog_PaytypeTwo.EditTextContent() {
                                @Override
                                public void getEditText(String text) {
                                    // "返回首页" clears activities through BaseAppManager; "查看订单"
                                    // finishes this screen and opens the order list with to = 1.
                                    if (text.equals("返回首页")) {
                                        BaseAppManager.getInstance().clearTow();
                                    } else if (text.equals("查看订单")) {
                                        finish();
                                        Intent intent = new Intent(mContent, OrderListActivity.class);
                                        intent.putExtra("to", 1);
                                        startActivity(intent);

                                    }
                                }
                            });

                            // Cancelling the result dialog only finishes this screen.
                            dialog_paytypeTwo.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();

                                }
                            });
                            dialog_paytypeTwo.show();

                        } else {
                            showShortToast(Json_Utils.getMsg(result.getContentAsString()));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                // On a network failure the screen closes and the order list opens with to = 0, not
                // 1.
                @Override
                public void onReqFailed(String errorMsg) {
                    finish();
                    Intent intent = new Intent(mContent, OrderListActivity.class);
                    intent.putExtra("to", 0);
                    startActivity(intent);
                    Toast.makeText(mContent, "请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
}

    /*
     * @param :
     * @return
     * @description    ----------阿里验证订单
     **/
    public void postOrderAliState(String code) {
    // Follows the WeChat check but uses the Alipay endpoint and also sends the goods' unit price;
    // cancelling its dialog opens the order list with to = 1.
    HashMap<String, String> map = new HashMap<>();
    map.put("code", code);
    map.put("uid", uid);
    map.put("price", "" + mGoodsBean.getPrice());
    Logger.e("code=" + code + "  uid" + uid);
    RequestManager.getInstance(mContent).requestAsyn(Constant.POSTORDERALISTATE,
            RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
                @Override
                public void onReqSuccess(ResponseEntity result) {
                    Logger.e(result.getContentAsString());
                    try {
                        if (Json_Utils.getSuccess(result.getContentAsString())) {
                            dialog_paytypeTwo = new Dialog_PaytypeTwo(OrderSureActivity.this, mContent, 0, new Dialog_PaytypeTwo.EditTextContent() {
                                @Override
                                public void getEditText(String text) {
                                    if (text.equals("返回首页")) {
                                        BaseAppManager.getInstance().clearTow();
                                    } else if (text.equals("查看订单")) {
                                        finish();
                                        Intent intent = new Intent(mContent, OrderListActivity.class);
                                        intent.putExtra("to", 1);
                                        startActivity(intent);

                                    }
                                }
                            });

                            dialog_paytypeTwo.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();
                                    Intent intent = new Intent(mContent, OrderListActivity.class);
                                    intent.putExtra("to", 1);
                                    startActivity(intent);
                                }
                            });
                            dialog_paytypeTwo.show();

                        } else {
                            showShortToast(Json_Utils.getMsg(result.getContentAsString()));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onReqFailed(String errorMsg) {
                    Toast.makeText(mContent, "请稍后重试", Toast.LENGTH_SHORT).show();

                }
            });
}

    // 支付宝支付与授权结果处理
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
    // The handler is created as a field initializer on the main thread, so messages from the
    // Alipay thread are handled on the UI thread.
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG: {

                // Wraps the raw payV2 map so that its status can be read.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {

                    postOrderAliState(mOrderId);
                } else {

                    postOrderAliState(mOrderId);
                }
                break;
            }
            case SDK_AUTH_FLAG: {
                // For authorization results, success needs status "9000" and result code "200";
                // either way the code only shows a toast with the auth code.
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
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





    /*
     * @param :
     * @return
     * @description    ----------获取用户信息
     **/
    private void fetchUser() {
    // Loads the user profile into mReturnUser; a failure leaves the field as it was.
    HashMap<String, String> map = new HashMap<>();
    Logger.e("uid=" + uid);
    map.put("uid", uid);
    RequestManager.getInstance(mContent).requestAsyn(Constant.GETUSER,
            RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
                @Override
                public void onReqSuccess(ResponseEntity result) {
                    Logger.e(result.getContentAsString());
                    try {
                        if (Json_Utils.getSuccess(result.getContentAsString())) {
                            Gson gson = new Gson();
                            mReturnUser = gson.fromJson(Json_Utils.getData(result.getContentAsString()),
                                    new TypeToken<ReturnUserBean>() {
                                    }.getType());

                        } else {
                            ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onReqFailed(String errorMsg) {


                }
            });
}


@Override
protected void onResume() {
    super.onResume();
    // While no address id is set and the row still offers "新建地址", each resume reloads the list. An
    // address added on the child screen is then picked up as the default on return.
    if (aid == null || aid.equals("")) {
        if (mAddAddressText.getText().toString().equals("新建地址")) {
            getAddressList();
        }
    }
}

    @Override
protected void onDestroy() {
    super.onDestroy();
    // Matches the register call in onCreate.
    EventBus.getDefault().unregister(this);
}

    @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    String mRemarksString;
    // Dispatch uses the result code alone. A cancelled result or any unknown code falls to
    // default, so data is read only for the three known codes.
    switch (resultCode) {
        case RESULTREMARKSCODE:
            mRemarksString = data.getStringExtra("Remarks");
            mRemarksText.setText(mRemarksString);
            break;
        case RESULTCODE:

            // The address screen's choice replaces the current address and aid; a missing extra
            // changes nothing.
            ReturnAddressBean mBean = (ReturnAddressBean) data.getSerializableExtra("address");

            if (mBean != null) {


                mAddressName.setText(mBean.getName());
                mShipAddress_userPhone.setText(mBean.getTel());
                mAddressText.setText(mBean.getCity() + " " + mBean.getAddress());
                aid = mBean.getId();

                if (mBean.getMo() == 1) {
                    mDefaultTextView.setVisibility(View.VISIBLE);
                } else {
                    mDefaultTextView.setVisibility(View.GONE);
                }
                mAddAddressLayout.setVisibility(View.GONE);
                mAddressLayout.setVisibility(View.VISIBLE);
            }

            break;
        case RESULTCOUPONCODE:

            mReturnCouponBean = (ReturnCouponBean) data.getSerializableExtra("ReturnCouponBean");

            if (mReturnCouponBean != null) {
                mCouponText.setText("-"+mReturnCouponBean.getPrice()+"元");

                // Payable = base total − coupon, e.g. 30 × 2 − 10 = 50.00. With a 70 coupon, 60 −
                // 70 = −10 is not positive, so "1.00" is shown instead.
                Float mTempPrice = (mReturnSpecBean != null ? Float.parseFloat(mReturnSpecBean.getPrice()) : mGoodsBean.getPrice()) * mBuyNum - Float.parseFloat(mReturnCouponBean.getPrice());

                if (mTempPrice > 0) {
                    mServiceFinalPriceText.setText("实付金额："+PriceUtils.PriceTwo(mTempPrice));

                } else {
                    mServiceFinalPriceText.setText("实付金额："+"1.00");
                }


            }

            break;
        default:
            break;
    }

}

    /*
     * @param :
     * @return
     * @description    ----------获取优惠券列表
     **/
    private void getCouponList() {
    // Requests the coupons usable for the current total. The price comes from parsing mTotalText,
    // so initData must set it first.
    HashMap<String, String> map = new HashMap<>();
    map.put("uid", uid);
    map.put("type","0");
    map.put("price",""+ Double.parseDouble(mTotalText.getText().toString()));

    RequestManager.getInstance(mContent).requestAsyn(Constant.GETCOUPONLIST,
            RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
                @Override
                public void onReqSuccess(ResponseEntity result) {
                    Logger.e(result.getContentAsString());
                    try {
                        if (Json_Utils.getSuccess(result.getContentAsString())) {
                            Gson gson = new Gson();
                            mReturnCouponList = gson.fromJson(Json_Utils.getData(result.getContentAsString()),
                                    new TypeToken<List<ReturnCouponBean>>() {
                                    }.getType());
                            if (mReturnCouponList != null) {
                                if (mReturnCouponList.size() > 0) {
                                    mCouponText.setText("可用" + mReturnCouponList.size() + "张");
                                    // The coupon row becomes clickable only when coupons exist. It
                                    // opens the coupon list with type 3 and the current total; the
                                    // choice returns under RESQUESTCOUPONCODE.
                                    mCouponLayout.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent mIntent = new Intent(OrderSureActivity.this, CouponListActivity.class);
                                            mIntent.putExtra("type",3);
                                            mIntent.putExtra("price",Double.parseDouble(mTotalText.getText().toString()));

                                            startActivityForResult(mIntent, RESQUESTCOUPONCODE);

                                        }
                                    });
                                } else {
                                    mCouponText.setText("暂无优惠券可用");
                                }
                            } else {
                                mCouponText.setText("暂无优惠券可用");
                            }


                        } else {
                            ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onReqFailed(String errorMsg) {
                    cancel();
                    ToastUtils.showNoNetWorkToast(mContent);


                }
            });
}

//------------------------------------------------------------------------------------------------
// 支付弹窗事件监听
public View.OnClickListener itemsOnClick = new View.OnClickListener() {

    // Handles taps on the payment popup rows. After any row, including unknown ids, the popup is
    // dismissed.
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.PayTypeLayout1:
                HideInputManager_Utils.hideInputManager(OrderSureActivity.this);
                // The first row opens Dialog_PaytypeOne for the order. "close" dismisses the
                // popup, and "change" sets isChange and builds a new popup so another method can
                // be chosen.
                dialog_paytypeOne = new Dialog_PaytypeOne(OrderSureActivity.this, mContent, 0,mOrderId, new Dialog_PaytypeOne.EditTextContent() {
                    @Override
                    public void getEditText(String text) {
                        if (text.equals("close")) {
                            mPopWindow.dismiss();

                        } else if (text.equals("change")) {
                            isChange = true;
                            mPopWindow = new PayTypePopupWindow(OrderSureActivity.this, itemsOnClick);
                            mPopWindow.setType(1,mReturnUser, zk,Float.parseFloat(mServiceFinalPriceText.getText().toString().substring(5, mServiceFinalPriceText.getText().toString().length())));
                            mPopWindow.showAtLocation((View) findViewById(R.id.OrderLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                });
                // This second callback receives the result-dialog buttons and takes the same
                // actions as the WeChat and Alipay checks.
                dialog_paytypeOne.setEditTextContent(new Dialog_PaytypeTwo.EditTextContent() {
                    @Override
                    public void getEditText(String text) {
                        if (text.equals("返回首页")) {
                            BaseAppManager.getInstance().clearTow();
                        } else if (text.equals("查看订单")) {
                            finish();
                            Intent intent = new Intent(mContent, OrderListActivity.class);
                            intent.putExtra("to", 1);
                            startActivity(intent);
                        }
                    }
                });
                // zk为0表示没有折扣，按原价
                dialog_paytypeOne.setPrice(PriceUtils.PriceTwo((float) (Float.parseFloat((mServiceFinalPriceText.getText().toString().substring(5, mServiceFinalPriceText.getText().toString().length())))*(zk == 0 ? 10 : zk)*0.1 )), mReturnUser);
                dialog_paytypeOne.show();
                break;
            case R.id.PayTypeLayout2:
                postWxpay(mOrderId);
                break;
            case R.id.PayTypeLayout3:

                postAlipay(mOrderId);
                break;
            default:
                break;
        }
        // isVIsiable is true only while dismiss runs.
        isVIsiable =true;
        mPopWindow.dismiss();
        isVIsiable =false;
    }
};

    @Override
    public void onBackPressed() {
        // Back closes things in priority order: the popup, then the result dialog (which also
        // opens the order list with to = 1), then the first payment dialog; otherwise it finishes
        // the screen.
        if (mPopWindow != null && mPopWindow.isShowing())  {
            mPopWindow.dismiss();
        }else if(dialog_paytypeTwo != null && dialog_paytypeTwo.isShowing()) {
            dialog_paytypeTwo.dismiss();
            finish();
            Intent intent = new Intent(mContent, OrderListActivity.class);
            intent.putExtra("to", 1);
            startActivity(intent);

        }else if (dialog_paytypeOne != null && dialog_paytypeOne.isShowing()){
            dialog_paytypeOne.dismiss();
        } else {
            finish();
        }

    }
    /*
     * @param :
     * @return
     * @description    ----------获取预约时间列表
     **/
    private void getTimeList() {
    // Fetches the slots for this goods and opens the dialog from the response; the saved positions
    // are kept across fetches.
    HashMap<String, String> map = new HashMap<>();
    map.put("gid", "" + mGoodsBean.getId());
    RequestManager.getInstance(mContent).requestAsyn(Constant.GETGOODSTIME,
            RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
                @Override
                public void onReqSuccess(ResponseEntity result) {
                    Logger.e(result.getContentAsString());
                    try {
                        if (Json_Utils.getSuccess(result.getContentAsString())) {
                            Gson gson = new Gson();
                            goodsTimeList = gson.fromJson(Json_Utils.getData(result.getContentAsString()),
                                    new TypeToken<List<ReturnGetGoodsTime>>() {
                                    }.getType());
                            ShowAppointmentTimeDialog(goodsTimeList, goodsTimeList);

                        } else {
                            ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onReqFailed(String errorMsg) {
                    cancel();
                    ToastUtils.showNoNetWorkToast(mContent);


                }
            });
}
}
