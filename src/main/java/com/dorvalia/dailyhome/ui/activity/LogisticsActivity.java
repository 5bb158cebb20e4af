/*
 * Shows shipment tracking for one order: a header with status, carrier and tracking number, then a
 * timeline of status entries. onCreate runs initView first, because initData writes into the views
 * it looks up. initData reads a ReturnExpressBean from the intent extras, fills the header and
 * builds the list adapter from the bean's entry list.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.model.entity.MyBaseViewHolder;
import com.dorvalia.dailyhome.model.response.ExpressBeanList;
import com.dorvalia.dailyhome.model.response.ReturnExpressBean;
import com.dorvalia.dailyhome.ui.view.FullyLinearLayoutManager;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;

/**
 * 物流信息展示
 */

public class LogisticsActivity extends BaseActivity {
    TextView mMy_Order_Logistics_state,mMy_Order_Logistics_number,mMy_Order_Logistics_company;
    IRecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager; //线性布局
    private BaseQuickAdapter mAdapter;              //适配器
    ReturnExpressBean mExpressBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logistics);
        initView();
        ReturnImage();
        initData();
        initLister();
    }

    private void initLister() {

    }
    private void initData() {
        // Reads the bean stored under "ReturnExpressBean"; a null result skips the header, but the
        // list is still set up below.
        mExpressBean = (ReturnExpressBean)getIntent().getExtras().getSerializable("ReturnExpressBean");
        if (mExpressBean!=null){
            // deliverystatus values 1 to 4 map to in transit, out for delivery, signed for and
            // delivery failed; any other value leaves the state text as the layout defines it.
            if (mExpressBean.getDeliverystatus() == 1){
                mMy_Order_Logistics_state.setText("在途中");
            }else if (mExpressBean.getDeliverystatus() ==2){
                mMy_Order_Logistics_state.setText("派件中");
            }else if (mExpressBean.getDeliverystatus() ==3){
                mMy_Order_Logistics_state.setText("已签收");
            }else if (mExpressBean.getDeliverystatus() ==4){
                mMy_Order_Logistics_state.setText("派送失败");
            }
            mMy_Order_Logistics_company.setText(mExpressBean.getTypename());
            mMy_Order_Logistics_number.setText(mExpressBean.getNumber());
        }

        // The adapter is created whether or not a bean arrived; without one, null is passed as its
        // data list.
        linearLayoutManager = new FullyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new BaseQuickAdapter<ExpressBeanList, MyBaseViewHolder>(R.layout.my_order_logistics_item, mExpressBean != null ? mExpressBean.getList() : null) {
        @Override
            protected void convert(MyBaseViewHolder helper, ExpressBeanList item) {
            // 第一条记录使用不同的图标
            if (helper.getLayoutPosition()==0){
                helper.setImageResource(R.id.my_OrderLogistics_item_image,R.drawable.a3e);
            }else{
                helper.setImageResource(R.id.my_OrderLogistics_item_image,R.drawable.a3d);
            }
                // Each row shows the entry's status text above its time.
                helper.setText(R.id.my_OrderLogistics_item_content, item.getStatus());
                helper.setText(R.id.my_OrderLogistics_item_time, item.getTime());

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mRecyclerView = (IRecyclerView) findViewById(R.id.LogisticsRecyclerView);
        mMy_Order_Logistics_state = (TextView)findViewById(R.id.My_Order_Logistics_state);
        mMy_Order_Logistics_number = (TextView)findViewById(R.id.My_Order_Logistics_number);
        mMy_Order_Logistics_company = (TextView)findViewById(R.id.My_Order_Logistics_company);

    }
}
