/*
 * Fetches an article list with a GET request whose cid is "5" and shows it in an
 * ExpandableListView through HelpAdapter. The list acts as an accordion, so expanding one group
 * collapses all the others. A rejected response passes its message to showLogger, and a network
 * failure calls cancel() and shows a no-network toast.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.response.ReturnArticleList;
import com.dorvalia.dailyhome.ui.adapter.HelpAdapter;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HelpActivity extends BaseActivity {
    ExpandableListView mCurriculumEl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initView();
        initData();
        ReturnImage();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", "5");

        RequestManager.getInstance(mContent).requestAsyn(Constant.GETARTICLELIST, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                String data = result.getContentAsString();
                Logger.e(data);
                try {
                    if (Json_Utils.getSuccess(data)) {
                        // The payload is a JSON array mapped into a List<ReturnArticleList>; the
                        // adapter is created only here, so the list stays empty until the request
                        // succeeds.
                        List<ReturnArticleList> mReturnArticleList = new Gson().fromJson(Json_Utils.getData(data), new TypeToken<List<ReturnArticleList>>() {
                        }.getType());

                        HelpAdapter curriculumAdapter = new HelpAdapter(content, mReturnArticleList);


                        mCurriculumEl.setAdapter(curriculumAdapter);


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
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

    private void initView() {
        mCurriculumEl = (ExpandableListView) findViewById(R.id.curriculum_el);
        // A transparent selector removes the default press highlight on rows.
        mCurriculumEl.setSelector(new ColorDrawable(Color.TRANSPARENT));


        // Attached before any adapter exists; it reads the adapter only when a group expands,
        // which can happen only after setAdapter has run in the success callback.
        mCurriculumEl.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                //展开一组时收起其他所有组
                int count = mCurriculumEl.getExpandableListAdapter().getGroupCount();
                // Collapses every group except the one just expanded; with 4 groups and group 2
                // opened, groups 0, 1 and 3 are collapsed, and collapsing a group that is already
                // closed has no effect.
                for (int j = 0; j < count; j++) {
                    if (j != groupPosition) {

                        mCurriculumEl.collapseGroup(j);
                    }
                }
            }

        });
    }
}
