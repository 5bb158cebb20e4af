/*
 * Loads the articles for category id "1" from Constant.GETARTICLELIST and shows them in a vertical
 * list once the reply arrives. The layout manager, adapter and item click listener are all created
 * inside the success callback, so until then mIRecyclerView has no adapter and shows nothing.
 * mReturnArticleList holds the parsed items and is shared by two readers. The adapter renders each
 * item's picture, date and title, and the click listener opens H5WebViewActivity with the item's
 * id when that item has a usable url. A failed request or an unsuccessful reply leaves the list
 * empty.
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
import com.dorvalia.dailyhome.utils.UnicodeUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ActivityListActivity extends BaseActivity {
    IRecyclerView mIRecyclerView;
    BaseQuickAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Assigned only in the success callback; the click listener indexes it by adapter position, so
     * it must stay the same list the adapter was built from.
     */
    private List<ReturnArticleList> mReturnArticleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        ReturnImage();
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
        // The category id is fixed, so this screen always requests the same article category.
        map.put("cid", "1");
        RequestManager
                .getInstance(mContent)
                .requestAsyn(
                        Constant.GETARTICLELIST,
                        RequestManager.TYPE_GET, map,
                        new ReqCallBack<ResponseEntity>() {

                            @Override
                            public void onReqSuccess(ResponseEntity result) {
                                // The logged copy is Unicode-unescaped for readability; parsing
                                // below still works on the raw body.
                                Logger.e(UnicodeUtils.decodeUnicode(result.getContentAsString()));
                                try {
                                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                                        Gson mGson = new Gson();
                                        // The TypeToken carries the generic
                                        // List<ReturnArticleList> type to Gson, which would
                                        // otherwise lose the element type to erasure.
                                        mReturnArticleList = mGson.fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnArticleList>>() {
                                        }.getType());
                                        // Each successful reply creates a fresh layout manager and
                                        // adapter instead of updating existing ones.
                                        linearLayoutManager = new FullyLinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false);
                                        mIRecyclerView.setLayoutManager(linearLayoutManager);
                                        mIRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<ReturnArticleList, MyBaseViewHolder>(R.layout.adapter_activityitem, mReturnArticleList) {

                                            @Override
                                            protected void convert(MyBaseViewHolder helper, ReturnArticleList item) {
                                                helper.setImagePic(R.id.AvtivityImage, item.getPic(), mContext);
                                                // Keeps only the first ten characters of
                                                // publish_time, so that value must be at least ten
                                                // characters long or substring throws.
                                                helper.setText(R.id.ActivityTime, "活动日期：" + item.getPublish_time().substring(0, 10));
                                                helper.setText(R.id.ActivityTitle, item.getTitle());
                                            }
                                        });
                                        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                                        mAdapter.notifyDataSetChanged();
                                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // Both a real null and the literal text "null" count
                                                // as having no url; tapping such an item does
                                                // nothing.
                                                if (mReturnArticleList.get(position).getUrl() != null && !mReturnArticleList.get(position).getUrl().equals("null")) {
                                                    Bundle bundle = new Bundle();
                                                    // Only the article id is passed on under
                                                    // "ReturnArticleId"; the target screen receives the
                                                    // id, not the url itself.
                                                    bundle.putString("ReturnArticleId", mReturnArticleList.get(position).getId());
                                                    go(H5WebViewActivity.class, bundle);
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                // cancel() runs before the no-network toast, and nothing is bound
                                // to the list, so it stays empty.
                                cancel();
                                ToastUtils.showNoNetWorkToast(mContent);
                            }
                        });
    }

}
