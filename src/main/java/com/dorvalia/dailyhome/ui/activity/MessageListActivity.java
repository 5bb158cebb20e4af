/*
 * Fetches one list of articles when the screen is created and shows it in a vertical list; tapping
 * a row opens MessageDetailActivity. onCreate sets the layout, finds the recycler view in
 * initView, then initData starts the asynchronous GET. Only a response whose success flag is set
 * builds the layout manager and adapter, so the list stays empty until then. The parsed list is
 * kept in mReturnArticleList, and the click listener reads it by row position.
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
import com.dorvalia.dailyhome.model.response.ReturnArticleList;
import com.dorvalia.dailyhome.ui.view.FullyLinearLayoutManager;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MessageListActivity extends BaseActivity {
    IRecyclerView mIRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    BaseQuickAdapter mAdapter;
    /**
     * Assigned only when a response has its success flag set. The click handler indexes this field
     * by adapter position, so rows and entries must stay in the same order.
     */
    private List<ReturnArticleList> mReturnArticleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ReturnImage();
        // initView must run before initData, because the request callback sets the layout manager
        // and adapter on mIRecyclerView.
        initView();
        initData();

    }

    private void initData() {
        getArticleList();
    }

    private void initView() {
        mIRecyclerView = (IRecyclerView) findViewById(R.id.RecyclerView);
    }


    private void getArticleList() {
        HashMap<String, String> map = new HashMap<>();
        // This is the only parameter sent. The value is a string because the request map holds
        // strings only.
        map.put("cid", "2");
        RequestManager.getInstance(mContent)
                .requestAsyn(Constant.GETARTICLELIST, RequestManager.TYPE_GET, map,
                        new ReqCallBack<ResponseEntity>() {
                            @Override
                            public void onReqSuccess(ResponseEntity result) {
                                Logger.e(result.getContentAsString());
                                try {
                                    // If the flag is false, no adapter is built and the server
                                    // message from the body goes to ToastUtils.showLogger instead.
                                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                                        mReturnArticleList = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnArticleList>>() {
                                        }.getType());
                                        // A new layout manager and adapter are created on each
                                        // successful response, so a repeated request replaces the
                                        // displayed adapter rather than adding rows to it.
                                        linearLayoutManager = new FullyLinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false);
                                        mIRecyclerView.setLayoutManager(linearLayoutManager);
                                        mIRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<ReturnArticleList, MyBaseViewHolder>(R.layout.adapter_message_item, mReturnArticleList) {
                                            @Override
                                            protected void convert(MyBaseViewHolder helper, ReturnArticleList item) {
                                                helper.setText(R.id.Title, item.getTitle());
                                                // The publish time must have at least 16 characters,
                                                // or substring throws. For a value in the form
                                                // yyyy-MM-dd HH:mm:ss, characters 0 to 9 give the
                                                // date, and characters 11 to 15 (next line) give
                                                // HH:mm, skipping the separator at index 10.
                                                helper.setText(R.id.TimeDate, item.getPublish_time().substring(0, 10));
                                                helper.setText(R.id.TimeDateHour, item.getPublish_time().substring(11, 16));
                                                helper.setText(R.id.LookNum, item.getReading());
                                                helper.setImagePic(R.id.MessageImageView, item.getPic(), mContext);
                                            }
                                        });
                                        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                                        mAdapter.notifyDataSetChanged();
                                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                Bundle bundle=new Bundle();
                                                // The whole item goes into the Bundle as a
                                                // Serializable extra under the key
                                                // "ReturnArticleList". putSerializable requires
                                                // ReturnArticleList to implement Serializable.
                                                bundle.putSerializable("ReturnArticleList",mReturnArticleList.get(position));
                                                go(MessageDetailActivity.class,bundle);
                                            }
                                        });
                                    } else {
                                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                                    }
                                } catch (JSONException e) {
                                    // A body that cannot be parsed is only printed. The user sees
                                    // nothing and the list keeps its previous state.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                // On a transport failure, cancel() runs first and then the shared
                                // no-network toast is shown. mReturnArticleList stays unset.
                                cancel();
                                ToastUtils.showNoNetWorkToast(mContent);
                            }
                        });
    }
}
