/*
 * Lists business entries fetched from the server and opens the detail screen for a tapped entry.
 * onCreate binds the views, then initData sends one GET request. On a success flag the data array
 * is parsed into arrayList, and a new adapter is built on that list. Each row shows a picture,
 * title and address, and its phone control opens the dialer. Tapping a row passes that entry as a
 * Serializable under "data" to BusinessInfoActivity, which reads the same key.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.dorvalia.dailyhome.model.response.BusinessListData;
import com.dorvalia.dailyhome.ui.view.FullyLinearLayoutManager;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class BusinessListActivity extends BaseActivity
{
    @BindView(R.id.TopAPPReturnImage)    ImageView                                    TopAPPReturnImage;
    @BindView(R.id.RecyclerView)         IRecyclerView                                RecyclerView;
    private   BaseQuickAdapter<BusinessListData, MyBaseViewHolder>    adapter;
    /**
     * Filled from the response. The adapter is built on this same list, so a row position indexes
     * straight into it.
     */
    private   ArrayList<BusinessListData> arrayList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_list);
        ButterKnife.bind(this);
        ReturnImage();
        initData();
    }


    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // The only parameter is cid, always "2" here.
        map.put("cid", "2");
        RequestManager.getInstance(this).requestAsyn(
                Constant.COOPERATION, RequestManager.TYPE_GET,
                map, new ReqCallBack<ResponseEntity>()
                {
                    @Override public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                // Gson needs the TypeToken to know the element type of the list.
                                arrayList =
                                        new Gson().fromJson(Json_Utils.getData(result
                                                                                       .getContentAsString()),
                                                            new TypeToken<List<BusinessListData>>() {
                                                            }.getType());

                                // The layout manager and adapter are attached only after a
                                // successful parse, so a failed or unreadable answer leaves the
                                // list empty.
                                FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false);
                                RecyclerView.setLayoutManager(fullyLinearLayoutManager);
                                RecyclerView.setAdapter(adapter = new BaseQuickAdapter<BusinessListData, MyBaseViewHolder>(R.layout.adapter_business_item, arrayList)
                                {
                                    @Override protected void convert(MyBaseViewHolder helper, final BusinessListData item) {
                                        helper.setImagePic(R.id.business_pic, item.getPic(), mContext);
                                        helper.setText(R.id.business_title, item.getTitle());
                                        helper.setText(R.id.business_content, item.getAddress());
                                        // The phone control handles its own click, separate from
                                        // the row click set below.
                                        helper.setOnClickListener(R.id.business_phone, new View.OnClickListener()
                                        {
                                            @Override public void onClick(View v) {
                                                Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                                                         Uri.parse("tel:" + item.getTel()));
                                                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContent.startActivity(dialIntent);
                                            }
                                        });
                                    }
                                });
                                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
                                {
                                    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // The position comes from the adapter and matches
                                        // arrayList order.
                                        BusinessListData businessListData = arrayList.get(position);
                                        Bundle           bundle           = new Bundle();
                                        bundle.putSerializable("data", businessListData);
                                        Intent intent = new Intent(mContent, BusinessInfoActivity.class);
                                        intent.putExtras(bundle);
                                        mContent.startActivity(intent);
                                    }
                                });
                            } else {
                                // A false success flag only passes the server message to
                                // ToastUtils.showLogger, and no list is shown.
                                ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onReqFailed(String errorMsg) {
                        // On request failure the screen stays without a list and shows the
                        // no-network toast.
                        cancel();
                        ToastUtils.showNoNetWorkToast(mContent);
                    }
                });


    }


}
