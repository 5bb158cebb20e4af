/*
 * Shows one category of the user's orders as a vertical list fetched from the server, chosen by an
 * integer type passed through newInstance. Each resume and some update events call getOrderList,
 * which sends the stored uid and the type, parses the data array into order beans and rebuilds the
 * layout manager and adapter from scratch. Each row draws its buttons and status from the order's
 * zt value. Confirming a visit calls postOrderSure, which on success broadcasts an
 * OrderListUpdateCallBack so fragments of types 3 and 4 reload, and then reloads this list itself.
 * The EventBus subscription lasts from onCreateView to onDestroyView.
 */
package com.dorvalia.dailyhome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseFrament;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.entity.MyBaseViewHolder;
import com.dorvalia.dailyhome.model.event.OrderListUpdateCallBack;
import com.dorvalia.dailyhome.model.response.ReturnOrderListBean;
import com.dorvalia.dailyhome.ui.activity.OrderDetailActivity;
import com.dorvalia.dailyhome.ui.activity.ReleaseCommentActivity;
import com.dorvalia.dailyhome.ui.view.FullyLinearLayoutManager;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.PriceUtils;
import com.dorvalia.dailyhome.utils.Time_Now;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class OrderFragment extends BaseFrament {
    /**
     * Stays -1 until onCreateView reads the "type" argument, and remains -1 if the fragment has no
     * arguments.
     */
    private int mType = -1;
    private View fragmentView = null;
    IRecyclerView mIRecyclerView;
    BaseQuickAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Read from preferences in initData, with an empty string when absent, and sent with each list
     * request.
     */
    String uid;
    private TextView status;

    /**
     * The type goes into the argument bundle rather than a field because Android restores fragment
     * arguments when it recreates the fragment, so onCreateView can read it back.
     */
    public static OrderFragment newInstance(int mType) {
        OrderFragment newFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", mType);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Runs on the main thread for each posted OrderListUpdateCallBack; only fragments showing type
     * 3 or 4 reload, and the others ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(OrderListUpdateCallBack event) {
        if (mType == 3 || mType == 4) {
            getOrderList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container,Bundle savedInstanceState) {
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.ordfragment, container, false);
        final Bundle args = getArguments();
        if (args != null) {
            // Read here, before any request, because onResume fires later and sends this value as
            // the type parameter.
            mType = args.getInt("type");
        }
        mIRecyclerView = (IRecyclerView)fragmentView.findViewById(R.id.RecyclerView);
        status = (TextView) fragmentView.findViewById(R.id.status);
        initData();
        return fragmentView;
    }

    /**
     * Called once per view creation; EventBus throws if the same subscriber registers twice
     * without unregistering in between.
     */
    private void initData() {
        uid = PreferencesUtils.getString(getActivity(),"uid","");
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * Fetches the orders for uid and mType, so type 3 sends type="3". Only type 0 shows the
     * loading dialog, and on success only type 0 closes it.
     */
    private void getOrderList() {
        //更新订单信息
        if (mType == 0)
            showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", mType + "");
        // The callback receives the whole response envelope, and Json_Utils extracts the success
        // flag, the data and the message from it.
        RequestManager.getInstance(getActivity()).requestAsyn(Constant.GETORDERLIST, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    // The data part is parsed before the success flag is checked, and a
                    // JSONException from either call skips the whole list update.
                    final List<ReturnOrderListBean> mReturnOrderList = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnOrderListBean>>() {
                    }.getType());
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        // The empty-state label is hidden for a list with orders and shown again
                        // for an empty one.
                        if(mReturnOrderList.size()!=0){
                            status.setVisibility(View.INVISIBLE);
                        }else {
                            status.setVisibility(View.VISIBLE);
                        }
                        // A fresh layout manager and adapter are built on every load, so earlier
                        // rows and listeners are replaced, not merged.
                        linearLayoutManager = new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        mIRecyclerView.setLayoutManager(linearLayoutManager);
                        mIRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<ReturnOrderListBean, MyBaseViewHolder>(R.layout.adapter_orderitem, mReturnOrderList) {
                            @Override
                            protected void convert(MyBaseViewHolder helper, final ReturnOrderListBean item) {
                                helper.setImagePic(R.id.ServiceImage, item.getPic(), getActivity());
                                helper.setText(R.id.OrderTime, "订单时间："+Time_Now.getStringTime(item.getTime()));
                                helper.setText(R.id.OrderTitle, item.getTitle());
                                helper.setText(R.id.OrderPrice, "￥" + PriceUtils.PriceTwo(item.getOprice().floatValue()));
                                helper.setText(R.id.OrderNum, "×" + item.getNumber());
                                // Each state branch sets the visibility of both buttons explicitly
                                // because RecyclerView reuses row views across orders; zt 0 to 3
                                // each set the state image and text, and any other zt sets neither
                                // buttons nor state here.
                                if (item.getZt() == 0) {//待付款
                                    helper.setVisible(R.id.OrderButton3, false);
                                    helper.setVisible(R.id.OrderButton2, true);
                                    helper.setText(R.id.OrderButton2, "去支付");
                                    helper.setImageResource(R.id.OrderStateImageView, R.drawable.indent_ic_1);
                                    helper.setText(R.id.OrderStateTextView, "等待付款");
                                } else if (item.getZt() == 1) {//等待派单
                                    helper.setVisible(R.id.OrderButton3, false);
                                    helper.setImageResource(R.id.OrderStateImageView, R.drawable.indenti_ic_3);
                                    helper.setVisible(R.id.OrderButton2, false);
                                    helper.setText(R.id.OrderStateTextView, "等待派单");
                                } else if (item.getZt() == 2) {//上门服务中
                                    helper.setVisible(R.id.OrderButton3, false);
                                    helper.setVisible(R.id.OrderButton2, true);
                                    helper.setText(R.id.OrderStateTextView, "上门服务中");
                                    helper.setImageResource(R.id.OrderStateImageView, R.drawable.indent_ic_2);
                                    helper.setText(R.id.OrderButton2, "确认完成");
                                    // The listener rechecks zt at click time, so only an order
                                    // still in state 2 is confirmed, using its code.
                                    helper.setOnClickListener(R.id.OrderButton2, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (item.getZt() == 2) {//上门服务中
                                                postOrderSure(item.getCode());
                                            }
                                        }
                                    });
                                } else if (item.getZt() == 3) {//评价有礼
                                    helper.setVisible(R.id.OrderButton3, false);
                                    helper.setVisible(R.id.OrderButton2, true);
                                    helper.setText(R.id.OrderButton2, "评价晒单");
                                    // com decides the review button: 0 hides it and any other
                                    // value shows it, overriding the setVisible call just above.
                                    if (item.getCom() == 0) {
                                        helper.setVisible(R.id.OrderButton2, false);
                                    } else {
                                        helper.setVisible(R.id.OrderButton2, true);
                                    }
                                    helper.setOnClickListener(R.id.OrderButton2, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (item.getZt() == 3) {//评价有礼
                                                // Opens the comment screen with the order id under
                                                // the key OrderId.
                                                Intent intent = new Intent(getActivity(), ReleaseCommentActivity.class);
                                                Bundle mBundle = new Bundle();
                                                mBundle.putString("OrderId", item.getId());
                                                intent.putExtras(mBundle);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    helper.setImageResource(R.id.OrderStateImageView, R.drawable.indent_ic_5);
                                    helper.setText(R.id.OrderStateTextView, "评价有礼");
                                }
                            }
                        });
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Position indexes the same list given to the adapter, so it maps
                                // to the clicked order; the detail screen gets that order's id and
                                // com value.
                                Intent mIntent = new Intent(getActivity(), OrderDetailActivity.class);
                                mIntent.putExtra("OrderId", mReturnOrderList.get(position).getId());
                                mIntent.putExtra("com", mReturnOrderList.get(position).getCom());
                               startActivity(mIntent);
                            }
                        });
                        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                    } else {
                        // When the success flag is false, only the server message is shown and the
                        // rows already on screen stay.
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mType == 0)
                    cancel();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Closes the dialog and shows a no-network toast; the rows already on screen stay.
                cancel();
                ToastUtils.showNoNetWorkToast(getActivity());
            }
        });
    }

    /**
     * Confirms completion of the order identified by mCode with a form POST. Success needs both
     * the success flag and a data value of exactly "1"; then the update event is posted and this
     * list reloads.
     */
    private void postOrderSure(String mCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", mCode);
        RequestManager.getInstance(getActivity()).requestAsyn(Constant.POSTORDERSURE, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        if (Json_Utils.getData(result.getContentAsString()).equals("1")) {
                            ToastUtils.showToast(getActivity(), "确认成功");
                            // Posting first lets every type 3 or 4 fragment refresh through
                            // onDataSynEvent, including this one if it has such a type.
                            EventBus.getDefault().post(new OrderListUpdateCallBack());
                            getOrderList();
                        } else {
                            ToastUtils.showToast(getActivity(), "确认失败，请稍候重试");
                        }
                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                    // Runs after every reply that parsed, whatever its outcome.
                    cancel();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
                ToastUtils.showNoNetWorkToast(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, including the return from screens started from this list.
        getOrderList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in initData, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
    }
}
