/*
 * Shows a VIP purchase screen and drives the payment flow. onCreate registers the WeChat API and
 * the event bus, then loads an article whose HTML is rendered into a rich-text view; only after
 * that succeeds is the VIP plan list fetched into the recycler. Tapping a plan's purchase button
 * creates an order on the server, stores its code and id in fields, and opens a pay-type popup.
 * The chosen option starts WeChat Pay, Alipay, or a separate dialog. Each payment result, whether
 * from the Alipay worker thread through mHandler or from a WxPayCallBack event, ends in
 * postOrderState, which asks the server whether the stored order is paid.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.dorvalia.dailyhome.model.entity.MyBaseViewHolder;
import com.dorvalia.dailyhome.model.entity.PayResult;
import com.dorvalia.dailyhome.model.event.WxPayCallBack;
import com.dorvalia.dailyhome.model.response.ReturnArticleDetailBean;
import com.dorvalia.dailyhome.model.response.ReturnVipList;
import com.dorvalia.dailyhome.model.response.ReturnWXDataBean;
import com.dorvalia.dailyhome.ui.view.Dialog_PaytypeOne;
import com.dorvalia.dailyhome.ui.view.Dialog_PaytypeTwo;
import com.dorvalia.dailyhome.ui.view.FullyLinearLayoutManager;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.ui.view.PayTypePopupWindow;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.dorvalia.dailyhome.utils.UnicodeUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class VipActivity extends BaseActivity {
    /**
     * Created and registered in onCreate with the app key read from preferences; postWxpay sends a
     * pay request only while this is non-null.
     */
    private IWXAPI api;

    /**
     * Message.what codes read by mHandler: a message with SDK_PAY_FLAG carries the result map from
     * the Alipay worker thread started in postAlipay, and one with SDK_AUTH_FLAG carries an
     * authorization result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    IRecyclerView mIRecyclerView;
    private String uid;
    private LinearLayoutManager linearLayoutManager;
    TextView mRichTextView;
    RelativeLayout RecommendLayout;
    /**
     * Parsed from the plan-list response and also used as the adapter's backing list, so it stays
     * null until getVipList succeeds.
     */
    private List<ReturnVipList> mReturnVipList;
    BaseQuickAdapter mAdapter;
    /**
     * Set by addVipOrder from the "code" field of the order response and sent as "code" to both
     * pay requests. mOrderId comes from the "id" field and is the "oid" sent by postOrderState. A
     * new order overwrites both, so later result checks refer to the latest order.
     */
    private String mOrderCode;
    private String mOrderId;
    /**
     * Recreated for each order. itemsOnClick dismisses it, so itemsOnClick must not run before an
     * order has opened it.
     */
    private PayTypePopupWindow mPopWindow;
    /**
     * Stays false until a pay option is clicked. The popup's dismiss listener reads it to tell a
     * dismissal with no choice, which leaves for the order list, from one that follows a choice.
     */
    Boolean isVIsiable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        api = WXAPIFactory.createWXAPI(mContent, null);
        // The WeChat app key comes from preferences, so an empty stored value registers with an
        // empty key.
        api.registerApp(PreferencesUtils.getString(mContent, "wxappkey", ""));
        // Registered here and unregistered in onDestroy; without this, onDataSynEvent never
        // receives WeChat results.
        EventBus.getDefault().register(this);
        ReturnImage();
        initView();
        uid = PreferencesUtils.getString(mContent, "uid", "");
        // Starts the load chain. getArticleDetail calls getVipList only after the article response
        // succeeds, so a failed article request leaves the plan list empty.
        getArticleDetail();

    }
    /**
     * Runs on the main thread. The event's contents are ignored, and the check always uses
     * mOrderId, so the outcome depends only on what the server reports for the most recent order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(WxPayCallBack event){
        postOrderState(mOrderId);
    }

    private void initView() {
        mIRecyclerView = (IRecyclerView) findViewById(R.id.IRecyclerView);
        mRichTextView = (TextView) findViewById(R.id.mRichTextView);
        RecommendLayout = (RelativeLayout) findViewById(R.id.RecommendLayout);
    }

    private void getVipList() {
        // A new layout manager is set even though getArticleDetail already set one; the field ends
        // up holding this one.
        linearLayoutManager = new FullyLinearLayoutManager(mContent, OrientationHelper.VERTICAL, false);
        mIRecyclerView.setLayoutManager(linearLayoutManager);
        HashMap<String, String> map = new HashMap<>();
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETVIPLIST, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    // Only a response that Json_Utils reports as successful is parsed. Its data
                    // part is read as a JSON array of ReturnVipList, and each item fills one
                    // adapter_vipitem row.
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        mReturnVipList = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()),
                                new TypeToken<List<ReturnVipList>>() {
                                }.getType());
                        // The adapter is assigned to mAdapter inline, so the openLoadAnimation
                        // call just below acts on this instance.
                        mIRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<ReturnVipList, MyBaseViewHolder>(R.layout.adapter_vipitem, mReturnVipList) {

                            @Override
                            protected void convert(final MyBaseViewHolder helper, final ReturnVipList item) {
                                helper.setText(R.id.VipTypeName, item.getTitle());
                                // For example, a plan whose price is "30" is shown as "¥30".
                                helper.setText(R.id.VipTypePrice, "¥" + item.getPrice());
                                helper.setOnClickListener(R.id.PurchaseBtn, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The button is disabled before the order request starts,
                                        // so a second tap on the same row cannot create another
                                        // order while the first is pending.
                                        helper.setEnabled(R.id.PurchaseBtn, false);
                                        // Sends the plan's id and its v value. The row item is
                                        // captured by this closure, so each button orders its own
                                        // plan.
                                        addVipOrder(item.getId(), item.getV());
                                    }
                                });
                            }
                        });
                        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                        // The recommend section is made visible only when at least one plan
                        // arrived; with an empty list its visibility is left as it was.
                        if (mReturnVipList.size() > 0) {
                            RecommendLayout.setVisibility(View.VISIBLE);
                        }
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
                // A network failure only calls cancel(); no message is shown and the list stays
                // unset.
                cancel();
            }
        });
    }

    private void getArticleDetail() {
        linearLayoutManager = new FullyLinearLayoutManager(mContent, OrientationHelper.VERTICAL, false);
        mIRecyclerView.setLayoutManager(linearLayoutManager);
        HashMap<String, String> map = new HashMap<>();
        // The article is always requested with the fixed id "12".
        map.put("id", "12");
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETARTICLEDETAIL, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                // Logged after Unicode decoding so escaped text shows readably; parsing below
                // still uses the raw string.
                Logger.e(UnicodeUtils.decodeUnicode(result.getContentAsString()));
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        ReturnArticleDetailBean mReturnArticleDetailBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()),
                                new TypeToken<ReturnArticleDetailBean>() {
                                }.getType());
                        // The content is HTML-escaped in the response, so it is unescaped before
                        // Jsoup parsing and rendering.
                        String bodyRT = StringEscapeUtils.unescapeHtml(mReturnArticleDetailBean.getContent());
                        Elements mElements = Jsoup.parse(bodyRT).getElementsByTag("style");
                        // The exact block "<style type=\"text/css\">\n" + CSS + "\n</style>" is
                        // removed by plain string replace. If the tag is written differently, for
                        // example with other attributes or no newlines, nothing matches and the
                        // CSS stays in the rendered text.
                        String contentRT = bodyRT.replace("<style type=\"text/css\">\n" + mElements.html() + "\n" + "</style>", "");
                        // The image-click listener is empty, so tapping images does nothing beyond
                        // what RichText does by itself.
                        RichTextFig(contentRT, mRichTextView, new OnImageClickListener() {
                            @Override
                            public void imageClicked(List<String> imageUrls, int position) {

                            }
                        });
                        // Chained here so the plan list loads only after the article has rendered.
                        getVipList();
                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
                // Unlike the plan and order requests, this failure also shows the no-network
                // toast.
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

    /**
     * Posts a form with the stored uid, the plan id and its v value. On a successful response it
     * saves the order code and id, then shows the pay-type popup anchored to the bottom centre of
     * VipLayout. An unsuccessful response produces no message.
     */
    private void addVipOrder(String vid, String v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("vid", vid);
        map.put("v", v);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTADDORDER, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        // Both values are read from the same data object; a missing key leaves the
                        // field as whatever Json_Utils.getJsonString returns.
                        mOrderCode = Json_Utils.getJsonString(Json_Utils.getData(result.getContentAsString()), "code");
                        mOrderId = Json_Utils.getJsonString(Json_Utils.getData(result.getContentAsString()), "id");
                        //实例化PayTypePopupWindow
                        mPopWindow = new PayTypePopupWindow(VipActivity.this, itemsOnClick);
                        //显示窗口
                        mPopWindow.showAtLocation((View) VipActivity.this.findViewById(R.id.VipLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                        // The listener runs on every dismissal, including the one itemsOnClick
                        // triggers itself.
                        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // A back press or an outside tap dismisses with isVIsiable still
                                // false, which closes this screen and opens the order list. After
                                // a pay choice the flag is true and the screen stays.
                                if (!isVIsiable) {
                                    finish();
                                    go(OrderListActivity.class);
                                }

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
            }
        });
    }

    /**
     * Renders HTML into the given TextView with RichText: images are fit to centre with no border,
     * GIFs autoplay, links and images are clickable, and image taps go to the supplied listener.
     */
    private void RichTextFig(String mRichTextHTML, TextView view, OnImageClickListener listener) {
        RichText.from(mRichTextHTML)
                .autoFix(true)
                .autoPlay(true)
                .showBorder(false)
                .scaleType(ImageHolder.ScaleType.fit_center)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .noImage(false)
                .resetSize(false)
                .clickable(true)
                .imageClick(listener)
                .into(view);
    }

    /**
     * Handles the three rows of the pay-type popup. Every branch, including default, then sets
     * isVIsiable and dismisses the popup. The popup window passes this listener in, so this is
     * where its clicks arrive.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.PayTypeLayout1:
                    // The first option opens Dialog_PaytypeOne instead of calling an online
                    // payment.
                    Dialog_PaytypeOne dialog_paytypeOne = new Dialog_PaytypeOne(VipActivity.this, mContent, 0, "", new Dialog_PaytypeOne.EditTextContent() {
                        @Override
                        public void getEditText(String string) {
                            // The dialog reports "close" to ask for the order list; any other
                            // string is shown as a toast and the screen stays open.
                            if (string.equals("close")) {
                                finish();
                                go(OrderListActivity.class);
                            } else {
                                Toast.makeText(VipActivity.this.mContent, string, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Cancelling the dialog, for example with back, also leaves for the order
                    // list.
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
                    // Both online options send mOrderCode, the "code" saved by addVipOrder, not
                    // the order id.
                    postWxpay(mOrderCode);
                    break;
                case R.id.PayTypeLayout3:
                    postAlipay(mOrderCode);
                    break;
                default:
                    break;
            }
            // The flag must be set before dismiss(), because dismiss() runs the dismiss listener
            // at once; in the other order the listener would see false, finish the activity and
            // open the order list.
            isVIsiable = true;
            mPopWindow.dismiss();
        }
    };
    /**
     * Created on the main thread as the activity is built, so messages sent from the Alipay worker
     * thread are handled on the main thread, where showing dialogs and toasts is allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Read but not used to decide the outcome: both branches below ask the server
                    // through postOrderState.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        postOrderState(mOrderId);

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        postOrderState(mOrderId);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    // The true argument is passed through to AuthResult along with the raw map.
                    @SuppressWarnings("unchecked")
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

    /**
     * 微信支付
     */
    public void postWxpay(String id) {
        // Asks the server to prepare a WeChat payment for the order code. On success it builds a
        // PayReq from the returned fields and hands it to the WeChat SDK. The final result is not
        // returned here; it is handled later by onDataSynEvent.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", id);
        map.put("uid", uid);
        // A fixed type value of "5" is sent, the same as in postAlipay.
        map.put("type", "5");
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTWXPAY, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        ReturnWXDataBean mWxDataBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()),
                                new TypeToken<ReturnWXDataBean>() {
                                }.getType());
                        // If the API or the parsed bean is null, nothing is sent and the user sees
                        // no message.
                        if (api != null && mWxDataBean != null) {
                            PayReq req = new PayReq();
                            req.appId = mWxDataBean.getAppid();
                            req.partnerId = mWxDataBean.getPartnerid();
                            req.prepayId = mWxDataBean.getPrepayid();
                            req.nonceStr = mWxDataBean.getNoncestr();
                            req.timeStamp = mWxDataBean.getTimestamp();
                            // The package value is a fixed literal; every other field comes from
                            // the server response.
                            req.packageValue = "Sign=WXPay";
                            req.sign = mWxDataBean.getSign();
                            // sendReq only hands the request to the WeChat app and returns at
                            // once; payment happens outside this activity.
                            api.sendReq(req);
                            Logger.e(
                                    "req.appId=" + req.appId +
                                            "req.partnerId=" + req.partnerId +
                                            "req.prepayId=" + req.prepayId +
                                            "req.nonceStr=" + req.nonceStr +
                                            "req.timeStamp=" + req.timeStamp +
                                            "req.packageValue=" + req.packageValue +
                                            "req.sign=" + req.sign
                            );
                            // checkArgs reports whether the SDK considers the assembled fields
                            // valid, which shows up in the log when sendReq does nothing visible.
                            Logger.e("checkArgs=" + req.checkArgs());
                        }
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
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

    /**
     * 支付宝支付
     */
    public void postAlipay(String id) {
        // Asks the server for an Alipay order string for the order code. payV2 blocks until the
        // user finishes paying, so it runs on a new thread, and its result map is sent to mHandler
        // under SDK_PAY_FLAG.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", id);
        map.put("uid", uid);
        map.put("type", "5");
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTALIPAY, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        // The data part of the response is passed to payV2 unchanged as the order
                        // info string.
                        final String authInfo = Json_Utils.getData(result.getContentAsString());
                        Logger.e("authInfo=" + authInfo);

                        Runnable authRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask authTask = new PayTask(VipActivity.this);
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = authTask.payV2(authInfo, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // sendMessage queues the result to the main-thread handler,
                                // because this code is running on the worker thread.
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 在子线程中调用
                        Thread authThread = new Thread(authRunnable);
                        // A plain thread is started for each payment attempt and ends after
                        // posting its one message.
                        authThread.start();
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
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

    public void postOrderState(String code) {
        HashMap<String, String> map = new HashMap<>();
        // The parameter carries mOrderId, not the order code; it is sent as "oid".
        map.put("oid", code);
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETVIPORDERSTATE, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        // Only a data value of exactly "1" counts as paid. Any other value in a
                        // successful response shows a failure toast and keeps this screen open.
                        if (Json_Utils.getData(result.getContentAsString()).equals("1")) {
                            Dialog_PaytypeTwo dialog_paytypeTwo = new Dialog_PaytypeTwo(VipActivity.this, mContent, 0, new Dialog_PaytypeTwo.EditTextContent() {
                                @Override
                                public void getEditText(String string) {
                                    // The dialog reports the chosen label. "返回首页" calls
                                    // BaseAppManager.clearTow, "查看订单" opens the order list, and
                                    // "关闭" only finishes this activity. Any other string does
                                    // nothing.
                                    if (string.equals("返回首页")) {
                                        BaseAppManager.getInstance().clearTow();
                                    } else if (string.equals("查看订单")) {
                                        finish();
                                        go(OrderListActivity.class);
                                    } else if (string.equals("关闭")) {
                                        finish();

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
                            dialog_paytypeTwo.setTage(true);
                            dialog_paytypeTwo.show();
                        } else {
                            ToastUtils.showToast(VipActivity.this.mContent, "支付失败");
                        }
                    } else {
                        // A response that is not successful closes this screen and opens the order
                        // list, just as cancelling the success dialog does.
                        finish();
                        go(OrderListActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A network failure leaves the order status unknown and only shows a toast;
                // nothing retries.
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the event bus stops delivering WxPayCallBack
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
