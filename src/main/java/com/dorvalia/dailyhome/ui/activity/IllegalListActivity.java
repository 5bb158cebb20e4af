/*
 * Shows a list of violation records handed in through the launching intent, each with time,
 * content, address, score and price. onCreate sets the layout and calls ReturnImage, then runs
 * initView before initData, because initData uses the two views that initView looks up. initData
 * either binds the list to the RecyclerView through an inline BaseQuickAdapter or, when there is
 * nothing to show, reveals the empty-state text instead.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.model.response.ReturnQueryBean;
import com.dorvalia.dailyhome.ui.view.FullyLinearLayoutManager;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章列表
 */


public class IllegalListActivity extends BaseActivity {
    private IRecyclerView mIRecyclerView;            //列表RecyclerView
    private LinearLayoutManager linearLayoutManager; //线性布局
    private BaseQuickAdapter mAdapter;              //适配器
    private List<ReturnQueryBean> mQueryBeanList;
    private TextView mEmptyTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_list);
        //状态栏图片创建
        ReturnImage();
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The extra under "ReturnQueryBean" is cast to ArrayList, so the sender must have put an
        // ArrayList there; a missing extra gives null.
        mQueryBeanList = (ArrayList<ReturnQueryBean>) getIntent().getSerializableExtra("ReturnQueryBean");
        // Null and empty lists both take the else branch, so the RecyclerView gets no layout
        // manager or adapter and only the empty text is visible.
        if(mQueryBeanList != null && mQueryBeanList.size()>0){
            linearLayoutManager = new FullyLinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false);
            mIRecyclerView.setLayoutManager(linearLayoutManager);
            mAdapter = new BaseQuickAdapter<ReturnQueryBean, BaseViewHolder>(R.layout.adapter_illegaitem, mQueryBeanList) {
                @Override
                protected void convert(BaseViewHolder helper, ReturnQueryBean item) {
                    // Each row copies five fields of its item into the five text views of
                    // adapter_illegaitem, in the same order as the getters.
                    helper.setText(R.id.IllegaTimeText, item.getTime());
                    helper.setText(R.id.IllegaContentText, item.getContent());
                    helper.setText(R.id.IllegaAddressText, item.getAddress());
                    helper.setText(R.id.ReduceScore, item.getScore());
                    helper.setText(R.id.PriceNumText, item.getPrice());
                }
            };
            mIRecyclerView.setAdapter(mAdapter);
            // Rows fade in (ALPHAIN) as they first appear.
            mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        }else{
            mEmptyTextView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mIRecyclerView = (IRecyclerView)findViewById(R.id.RecyclerView);
        mEmptyTextView = (TextView)findViewById(R.id.EmptyTextView);
    }
}
