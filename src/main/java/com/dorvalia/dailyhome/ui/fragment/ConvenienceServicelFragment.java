/*
 * Shows a page of service tiles, three of which open their own screens: phone recharge, express
 * query and violation inquiry. onCreateView inflates the layout, finds those three tiles and then
 * attaches a click listener to each.
 */
package com.dorvalia.dailyhome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseFrament;
import com.dorvalia.dailyhome.ui.activity.ExpressQueryActivity;
import com.dorvalia.dailyhome.ui.activity.PhoneRechargeActivity;
import com.dorvalia.dailyhome.ui.activity.ViolationInquirylActivity;

public class ConvenienceServicelFragment extends BaseFrament {
    private View fragmentView = null;

    /**
     * Only these three tiles are looked up, and each opens one activity.
     */
    private RelativeLayout convenience_bt_2Layout, convenience_bt_6Layout, convenience_bt_7Layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_convenienceservice, container, false);
        // initView must run before initLister, since the listeners are set on the fields that
        // initView fills.
        initView(fragmentView);
        initLister();
        return fragmentView;
    }

    private void initLister() {
        convenience_bt_2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile starts its activity with a plain intent and no extras.
                Intent mIntent =new Intent(getActivity(), PhoneRechargeActivity.class);
                startActivity(mIntent);
            }
        });

        convenience_bt_6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent =new Intent(getActivity(), ExpressQueryActivity.class);
                startActivity(mIntent);
            }
        });
        convenience_bt_7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent =new Intent(getActivity(), ViolationInquirylActivity.class);
                startActivity(mIntent);
            }
        });
    }

    private void initData() {

    }

    /**
     * The casts require these ids to be RelativeLayouts in fragment_convenienceservice.
     */
    private void initView(View view) {
        convenience_bt_2Layout = (RelativeLayout) view.findViewById(R.id.convenience_bt_2Layout);
        convenience_bt_6Layout = (RelativeLayout) view.findViewById(R.id.convenience_bt_6Layout);
        convenience_bt_7Layout = (RelativeLayout) view.findViewById(R.id.convenience_bt_7Layout);
    }
}
