/*
 * Runs a balance-payment step as a full-screen, bottom-anchored dialog. On creation it fills in
 * the price and balance given to setPrice, registers its listeners and asks the server to send the
 * user an SMS code. When the code view reports a complete code, that code is posted together with
 * the order code from the constructor. A confirmed payment opens Dialog_PaytypeTwo, whose
 * dismissal finishes the host activity and opens OrderListActivity with type 1. Cancel and
 * switch-method taps are reported as "close" and "change" through EditTextContent before the
 * dialog closes.
 */
package com.dorvalia.dailyhome.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jyn.vcview.VerificationCodeView;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.MyApplication;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.response.ReturnUserBean;
import com.dorvalia.dailyhome.ui.activity.OrderListActivity;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;

public class Dialog_PaytypeOne extends Dialog {
    Context mContext;
    /**
     * Host callback, set only by the five-argument constructor; it receives "close" or "change"
     * from the two header controls.
     */
    EditTextContent mText;
    TextView mChangeType;
    /**
     * Order code sent as the "code" field of the payment submit.
     */
    String mCode;
    ImageView mCancel;
    VerificationCodeView mEditText;
    TextView mPriceText;
    TextView mBalanceText;
    String price;
    ReturnUserBean mUserBean;
    Activity mActivity;
    /**
     * Success dialog, null until the server confirms a payment.
     */
    public Dialog_PaytypeTwo dialog_paytypeTwo;
    /**
     * Listener handed unchanged to the success dialog. It is read when that dialog is built, so
     * set it with setEditTextContent before the code is submitted.
     */
    Dialog_PaytypeTwo.EditTextContent editTextContent;

    public String getPrice() {
        return price;
    }

    /**
     * Must be called before the first show(). onCreate reads mUserBean in initData and getPaySms,
     * and price is shown as "¥" + price.
     */
    public void setPrice(String price, ReturnUserBean mUserBean) {
        this.price = price;
        this.mUserBean = mUserBean;
    }

    public Dialog_PaytypeOne(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The activity is kept so a confirmed payment can finish it and start the order list from it.
     */
    public Dialog_PaytypeOne(Activity activity, Context context, int theme, String Code, EditTextContent text) {
        super(context, theme);
        mActivity = activity;
        this.mContext = context;
        this.mText = text;
        this.mCode = Code;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paytypeone);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置弹出框的背景（设置透明色）
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Views must be bound before initData and initListen use them. getPaySms runs last, so the
        // SMS request starts only once the dialog is ready.
        initView();
        initData();
        initListen();
        getPaySms();
    }

    private void initData() {
        mPriceText.setText("¥" + price);
        mBalanceText.setText("余额:" + mUserBean.getBalance() + "元");
    }

    private void initView() {
        mChangeType = (TextView) findViewById(R.id.ChangeType);
        mCancel = (ImageView) findViewById(R.id.CancleImage);
        mEditText = (VerificationCodeView) findViewById(R.id.verificationcodeview);
        mPriceText = (TextView) this.findViewById(R.id.PriceText);
        mBalanceText = (TextView) this.findViewById(R.id.BalanceText);
    }

    private void initListen() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mText.getEditText("close");
                dismiss();
            }
        });
        mChangeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so that a second tap before the dismiss takes effect cannot
                // report "change" again.
                mChangeType.setEnabled(false);
                mText.getEditText("change");
                dismiss();
            }
        });
        mEditText.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                // The submit is asynchronous, so this toast appears while the request is still in
                // flight.
                SubmitBanlance(content);
                ToastUtils.showToast(mContext, "支付中...，请稍后");
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show(), which builds the window content, so the
        // dialog fills the screen anchored at the bottom. Zeroing the decor padding removes the
        // default dialog inset.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    public interface EditTextContent {
        public void getEditText(String Content);
    }

    private void getPaySms() {
        HashMap<String, String> map = new HashMap<>();
        // Only the user id is sent and the server delivers the code by SMS. A success reply whose
        // data is "提交成功" gets a confirming toast, and a failure reply shows the server's message.
        map.put("uid", mUserBean.getId());
        RequestManager.getInstance(mContext).requestAsyn(Constant.GETPAYSMS, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        if (Json_Utils.getData(result.getContentAsString()).equals("提交成功")) {
                            ToastUtils.showToast(mContext, "获取验证码成功");
                        }
                    } else {
                        ToastUtils.showToast(mContext, Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showNoNetWorkToast(mContext);
            }
        });
    }


    public Dialog_PaytypeTwo.EditTextContent getEditTextContent() {
        return editTextContent;
    }

    public void setEditTextContent(Dialog_PaytypeTwo.EditTextContent content) {
        this.editTextContent = content;
    }

    private void SubmitBanlance(String yzm) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", mUserBean.getId());
        // The form carries three fields: the user id, the order code from the constructor, and the
        // code the user typed as "yzm".
        map.put("code", mCode);
        map.put("yzm", yzm);
        RequestManager.getInstance(mContext).requestAsyn(Constant.GETPAYSUBMIT, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        // Data "1" means the payment went through; any other data on a success
                        // reply is shown as a wrong-code toast.
                        if (Json_Utils.getData(result.getContentAsString()).equals("1")) {
                            // Theme 0 lets Dialog fall back to the context's default dialog theme.
                            dialog_paytypeTwo = new Dialog_PaytypeTwo(mActivity, mContext, 0, editTextContent);
                            dialog_paytypeTwo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Runs whenever the success dialog is dismissed. It finishes
                                    // the host activity and opens the order list with "type" set
                                    // to 1.
                                    mActivity.finish();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 1);
                                    Intent intent = new Intent(mActivity, OrderListActivity.class);
                                    intent.putExtras(bundle);
                                    mActivity.startActivity(intent);
                                }
                            });
                            dialog_paytypeTwo.show();
                        } else {
                            ToastUtils.showToast(MyApplication.getAppContent(), "验证码错误");
                        }
                    } else {
                        ToastUtils.showToast(MyApplication.getAppContent(), Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a success reply, a failure reply or a JSONException alike, so this
                // dialog closes once the server answers. The success dialog is a separate window
                // and stays shown.
                dismiss();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showNoNetWorkToast(mContext);
                dismiss();
            }
        });
    }

}
