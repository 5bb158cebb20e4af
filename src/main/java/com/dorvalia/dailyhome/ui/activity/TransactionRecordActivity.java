/*
 * Lists the user's transaction records. onCreate binds the recycler view; then initData reads uid
 * from preferences, and getOrderList fetches orders of type 4 for it while a loading dialog shows.
 * On a success flag, the data array is parsed into mReturnOrderList, a vertical layout manager and
 * a new adapter over that list are installed, and tapping a row opens
 * TransactionRecordDetailActivity with that row's order id. mReturnOrderList is shared by the
 * adapter and the click listener, so both read the same positions.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.entity.MyBaseViewHolder;
import com.dorvalia.dailyhome.model.response.ReturnOrderListBean;
import com.dorvalia.dailyhome.ui.view.FullyLinearLayoutManager;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.Time_Now;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class TransactionRecordActivity extends BaseActivity {

    IRecyclerView mIRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    BaseQuickAdapter mAdapter;
    private String uid;
    List<ReturnOrderListBean> mReturnOrderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);
        ReturnImage();
        initView();
        initData();
    }

    private void initData() {
        // The empty default is used when uid was never saved, and the request is still sent with
        // that value.
        uid = PreferencesUtils.getString(mContent, "uid", "");
        getOrderList();
    }

    private void getOrderList() {
        showLoadingDia();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // A type value of 4 selects which orders the server returns; the detail screen later
        // fetches one of them by id.
        map.put("type", "4");
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETORDERLIST, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        mReturnOrderList = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnOrderListBean>>() {
                        }.getType());
                        // The layout manager and adapter are created inside the callback, so the
                        // list view has no adapter until the first successful reply.
                        linearLayoutManager = new FullyLinearLayoutManager(TransactionRecordActivity.this.mContent, LinearLayoutManager.VERTICAL, false);
                        mIRecyclerView.setLayoutManager(linearLayoutManager);
                        mIRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<ReturnOrderListBean, MyBaseViewHolder>(R.layout.adapter_transactionrecord_item, mReturnOrderList) {
                            @Override
                            protected void convert(MyBaseViewHolder helper, ReturnOrderListBean item) {
                                // Each row shows the title, the time formatted by
                                // Time_Now.getStringTime, and oprice joined to a yuan sign as is,
                                // without rounding.
                                helper.setText(R.id.Title, item.getTitle());
                                helper.setText(R.id.TimeDate, Time_Now.getStringTime(item.getTime()));
                                helper.setText(R.id.Price, "¥" + item.getOprice());
                            }
                        });
                        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                        mAdapter.notifyDataSetChanged();
                        //点击跳转订单详情
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Bundle bundle = new Bundle();
                                // position indexes mReturnOrderList directly. This holds because
                                // the adapter was built over that same list object.
                                bundle.putSerializable("OrderId", mReturnOrderList.get(position).getId());
                                TransactionRecordActivity.this.go(TransactionRecordDetailActivity.class, bundle);
                            }
                        });
                        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                    } else {
                        // On a false success flag, the server's msg goes to showLogger and the
                        // list stays as it was.
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                    // Reached whether or not the success flag is set; the catch closes it when
                    // parsing throws a JSONException.
                    cancel();
                } catch (JSONException e) {
                    e.printStackTrace();
                    cancel();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A transport failure closes the loading dialog and shows the no-network toast; no
                // list is built.
                cancel();
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

    private void initView() {
        mIRecyclerView = (IRecyclerView) findViewById(R.id.RecyclerView);
    }
}
