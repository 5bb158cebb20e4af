/*
 * Shows one order's details. initData takes the OrderId string from the launching intent's extras,
 * and getOrderDetail requests that order by oid while a loading dialog shows. A successful reply
 * is parsed into mOrderDetail and spread across the eight text views. The paid price, the status
 * heading and the payment label are chosen from pricezk, zt and type. The dialog is cancelled
 * after success, a false flag or a caught JSONException.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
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
import com.dorvalia.dailyhome.model.response.ReturnOrderDetail;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PriceUtils;
import com.dorvalia.dailyhome.utils.Time_Now;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;

public class TransactionRecordDetailActivity extends BaseActivity {


    TextView mRecordTitle;
    TextView mRecordDTitle;
    TextView mRecordPrice;
    TextView mServicePrice;
    TextView mCouponPrice;
    TextView mPayType;
    TextView mRecordTime;
    TextView mRecordOrderNum;
    private ReturnOrderDetail mOrderDetail;
    String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record_detail);
        ReturnImage();
        initView();
        initData();
    }

    private void initView() {
        mRecordTitle = (TextView) findViewById(R.id.RecordTitle);
        mRecordDTitle = (TextView) findViewById(R.id.RecordDTitle);
        mRecordPrice = (TextView) findViewById(R.id.RecordPrice);
        mServicePrice = (TextView) findViewById(R.id.ServicePrice);
        mCouponPrice = (TextView) findViewById(R.id.CouponPrice);
        mPayType = (TextView) findViewById(R.id.PayType);
        mRecordTime = (TextView) findViewById(R.id.RecordTime);
        mRecordOrderNum = (TextView) findViewById(R.id.RecordOrderNum);
    }

    private void initData() {
        // The id is the value the list screen's row click put under OrderId.
        mOrderId = getIntent().getExtras().getString("OrderId");
        getOrderDetail();
    }

    private void getOrderDetail() {
        showLoadingDia();
        HashMap<String, String> map = new HashMap<>();
        map.put("oid", mOrderId);
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETORDERSHOW, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        mOrderDetail = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnOrderDetail>() {
                        }.getType());
                        mRecordOrderNum.setText(mOrderDetail.getCode());
                        mRecordTime.setText(Time_Now.getYearStringTime(mOrderDetail.getTime()));
                        // The service price always shows oprice, converted to float for
                        // PriceUtils.PriceTwo.
                        mServicePrice.setText(PriceUtils.PriceTwo(mOrderDetail.getOprice().floatValue()));
                        // A nonzero pricezk is taken as the price paid. When it is 0, the record
                        // price falls back to oprice, so both price fields show the same amount.
                        if (mOrderDetail.getPricezk() != 0.00f) {
                            mRecordPrice.setText(PriceUtils.PriceTwo(mOrderDetail.getPricezk()));
                        } else {
                            mRecordPrice.setText(PriceUtils.PriceTwo(mOrderDetail.getOprice().floatValue()));
                        }
                        mRecordTitle.setText(mOrderDetail.getTitle());
                        mCouponPrice.setText(PriceUtils.PriceTwo(mOrderDetail.getCoupon_price()));
                        // zt 0 marks an unpaid order: the pay type and heading show waiting text,
                        // and the type field is not consulted. Any other zt is shown as paid.
                        if (mOrderDetail.getZt() == 0) {
                            mPayType.setText("未支付");
                            mRecordDTitle.setText("等待支付");
                        } else {
                            mRecordDTitle.setText("支付成功");
                            if (mOrderDetail.getZt() == 1) {

                            } else if (mOrderDetail.getZt() == 2) {

                            } else if (mOrderDetail.getZt() == 3) {


                            }
                            // Types 1, 2 and 3 each map to their own payment-method label. Any
                            // other type leaves mPayType with its layout text.
                            if (mOrderDetail.getType() == 1) {
                                mPayType.setText("支付方式：余额");
                            } else if (mOrderDetail.getType() == 2) {
                                mPayType.setText("支付方式：微信");
                            } else if (mOrderDetail.getType() == 3) {
                                mPayType.setText("支付方式：支付宝");
                            }
                        }
                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so it runs after success, a false flag, or a caught parse
                // error alike.
                cancel();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A transport failure closes the dialog and shows the no-network toast, leaving
                // every field with its layout text.
                cancel();
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

}
