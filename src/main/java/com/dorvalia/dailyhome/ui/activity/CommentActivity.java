/*
 * Shows the comments for an order in a vertical list. onCreate keeps a fixed order: initView finds
 * the list first, and only then does initData read the extras and start the request, so
 * mRecyclerView exists before any response arrives. The GET request sends the order id and a type.
 * When the success flag is set, the data field is parsed with Gson into ReturnCommentBean items
 * and a new adapter is attached. When the flag is false, the server's message is shown. A network
 * failure calls cancel() and shows a network toast.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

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
import com.dorvalia.dailyhome.model.response.ReturnCommentBean;
import com.dorvalia.dailyhome.ui.view.FullyLinearLayoutManager;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class CommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
        ReturnImage();
        initData();
        initLister();
    }

    private void initLister() {

    }

    private void initData() {
        // The launching intent must carry extras with OrderId, because mBundle is used without a
        // check; type falls back to 2 when the extra is absent.
        Bundle mBundle = getIntent().getExtras();
        mOrderId = mBundle.getString("OrderId");
        type = mBundle.getInt("type",2);
        getCommentList();
    }

    IRecyclerView mRecyclerView;

    private void initView() {
        mRecyclerView = (IRecyclerView) findViewById(R.id.RecyclerView);
    }



    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;
    private LinearLayoutManager linearLayoutManager;
    BaseQuickAdapter mAdapter;
    List<ReturnCommentBean> mCommentBeanList;
    private String mOrderId;
    /**
     * Default of 2, which initData overwrites with the intent's value or the same fallback of 2.
     */
    int type =2;

    private void getCommentList() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("id", mOrderId);
        // The map holds only strings, so the int is turned into text; for example, type 2 is sent
        // as "2".
        maps.put("type", type+"");
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETCOMMENTLIST, RequestManager.TYPE_GET, maps, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    // Both the flag check and the data extraction parse the raw body and may throw
                    // JSONException, which is caught below.
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        // An anonymous TypeToken subclass keeps the generic
                        // List<ReturnCommentBean> element type at runtime, so Gson builds bean
                        // objects rather than maps.
                        mCommentBeanList = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnCommentBean>>() {
                        }.getType());
                        // The layout manager and adapter are created here, inside the success
                        // path, so the list stays without an adapter until a successful reply
                        // arrives.
                        linearLayoutManager = new FullyLinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false);
                        mRecyclerView.setLayoutManager(linearLayoutManager);
                        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<ReturnCommentBean, MyBaseViewHolder>(R.layout.adapter_commentitem, mCommentBeanList) {
                            @Override
                            protected void convert(MyBaseViewHolder helper, ReturnCommentBean item) {
                                helper.setText(R.id.CommentContent, item.getContent());
                                helper.setText(R.id.CommentUserName, item.getUsername());
                                // The score is joined with the suffix 分; for example, a value of 4
                                // is shown as "4分".
                                helper.setText(R.id.CommentScore,item.getCom()+"分");
                                helper.setCricleImagePic(R.id.CommentUesrPic, item.getImghead(), mContext);
                                ArrayList<String> photoList = new ArrayList<>();
                                helper.setNinePhotoPic(mContext, R.id.ninePhotoLayout, photoList);
                            }
                        });
                        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                        // The adapter was just built over mCommentBeanList, so this refresh
                        // redraws the rows with the freshly parsed items.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // cancel() is called on this failure path but not on the success path above.
                cancel();
                ToastUtils.showNoNetWorkToast(mContent);

            }
        });
    }


}
