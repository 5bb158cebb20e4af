/*
 * Shows the goods collected by the user whose uid is stored in preferences. Each row can remove
 * its entry or open a service detail screen. initData reads the uid, shows a loading dialog and
 * calls getCollect; that request's callbacks close the dialog with cancel(). A successful load
 * builds the adapter over mGoodsBeanList and hides the status text. Each row's delete button calls
 * deleteCollect, which on success removes the matching entry from that same list and refreshes the
 * adapter. The other button starts ServiceDetailActivity with the item id.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dorvalia.dailyhome.model.response.ReturnGoodsBean;
import com.dorvalia.dailyhome.ui.view.FullyLinearLayoutManager;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MyCollectActivity extends BaseActivity {
    IRecyclerView mRecyclerView;
    /**
     * Read in initData with an empty-string default. getCollect and deleteCollect both send it, so
     * initData must run before either of them.
     */
    String uid;
    private LinearLayoutManager linearLayoutManager;
    BaseQuickAdapter mAdapter;
    List<ReturnGoodsBean> mGoodsBeanList;
    /**
     * Stays visible until a successful load hides it. On any other outcome it keeps its layout
     * state.
     */
    private TextView   mStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ReturnImage();
        initView();
        initData();
        initLister();
    }

    private void initLister() {


    }

    private void initData() {
        // If no uid is stored, the request is still sent, with uid set to an empty string.
        uid = PreferencesUtils.getString(mContent, "uid", "");
        // The dialog opened here is closed by cancel() in both callbacks of getCollect. This holds
        // whether the response succeeds, has a false flag or fails to parse.
        showLoadingDia();
        getCollect();
    }

    private void initView() {
        mRecyclerView=(IRecyclerView) findViewById(R.id.RecyclerView);
        mStatus=(TextView) findViewById(R.id.status);
    }

    /**
     * 获取我的收藏
     */
    private void getCollect() {
        HashMap<String, String> map = new HashMap<>();
        Logger.e("uid=" + uid);
        map.put("uid", uid);
        RequestManager.getInstance(mContent)
                .requestAsyn(Constant.GETUSERCOLLECT, RequestManager.TYPE_GET, map,
                        new ReqCallBack<ResponseEntity>() {
                            @Override
                            public void onReqSuccess(ResponseEntity result) {
                                Logger.e(result.getContentAsString());
                                try {
                                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                                        // The data is parsed only after the success flag is checked,
                                        // since a failed response may carry a message instead of a
                                        // list. deleteCollect later searches this field.
                                        mGoodsBeanList = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnGoodsBean>>() {
                                        }.getType());

                                        linearLayoutManager = new FullyLinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false);
                                        mRecyclerView.setLayoutManager(linearLayoutManager);
                                        // This runs only inside the success branch, so an empty
                                        // collection from the server also hides the status text.
                                        mStatus.setVisibility(View.INVISIBLE);
                                        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<ReturnGoodsBean, MyBaseViewHolder>(R.layout.adapter_collectitem, mGoodsBeanList) {
                                            @Override
                                            protected void convert(MyBaseViewHolder helper, final ReturnGoodsBean item) {
                                                helper.setImagePic(R.id.CollectImage, item.getPic(), mContent);
                                                helper.setText(R.id.CollectTitle, item.getTitle());
                                                // The price is concatenated before the unit suffix,
                                                // so a price of 50 shows as 50元/小时.
                                                helper.setText(R.id.CollectPrice, item.getPrice() + "元/小时");
                                                helper.setOnClickListener(R.id.OrderButton2, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // item is final, so each listener captures its own
                                                        // row's bean and sends that bean's id to
                                                        // deleteCollect.
                                                        deleteCollect(item.getId());
                                                    }
                                                });
                                                helper.setOnClickListener(R.id.OrderButton1, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent mIntent = new Intent(mContext, ServiceDetailActivity.class);
                                                        // The id is turned into a String with "" + id, so
                                                        // the "GoodsBeanId" extra holds a String, not an
                                                        // int.
                                                        mIntent.putExtra("GoodsBeanId", "" + item.getId());
                                                        startActivity(mIntent);
                                                    }
                                                });
                                            }
                                        });

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This runs after the success path, the false-flag path and the
                                // parse-error path, so the loading dialog closes in every case
                                // that reaches this callback.
                                cancel();
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                cancel();
                                ToastUtils.showNoNetWorkToast(mContent);
                            }
                        });
    }

    /**
     * 删除收藏
     */
    private void deleteCollect(final int gid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // The int id is sent as its decimal string, for example 12 becomes "12".
        map.put("gid", gid + "");
        RequestManager.getInstance(mContent)
                .requestAsyn(Constant.POSTCOLLDELETE, RequestManager.TYPE_GET, map,
                        new ReqCallBack<ResponseEntity>() {
                            @Override
                            public void onReqSuccess(ResponseEntity result) {
                                Logger.e(result.getContentAsString());
                                try {
                                    if (Json_Utils.getSuccess(result.getContentAsString())) {

                                        // Linear search by id over the list the adapter was given
                                        // in getCollect. Only the first match is removed. If no
                                        // entry matches, the list and the adapter stay unchanged.
                                        for (int i = 0; i < mGoodsBeanList.size(); i++) {
                                            if (mGoodsBeanList.get(i).getId()==gid) {
                                                mGoodsBeanList.remove(i);
                                                // Removing from mGoodsBeanList and then notifying
                                                // redraws every row. The break that follows stops
                                                // the loop after indexes have shifted from the
                                                // removal.
                                                mAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                cancel();
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                cancel();
                                // On a transport failure, this request shows the raw errorMsg from
                                // the request layer rather than the no-network toast used by
                                // getCollect.
                                Toast.makeText(mContent, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
    }

}
