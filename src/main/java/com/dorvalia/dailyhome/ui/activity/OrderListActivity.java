/*
 * Hosts four OrderFragment pages, created with indexes 0 to 3, in a ViewPager kept in step with a
 * group of four radio buttons. onCreate finds the views, reads the starting page from the "to"
 * extra, builds the fragments and adapter, attaches the listeners and then selects the starting
 * page. Checking a button scrolls the pager to the matching page, and selecting a page checks its
 * button. Re-checking the checked button or selecting the current page fires no change event, so
 * this two-way link settles after one round.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.base.BaseFrament;
import com.dorvalia.dailyhome.ui.adapter.HomeFrament_Adapter;
import com.dorvalia.dailyhome.ui.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class OrderListActivity extends BaseActivity {
    ViewPager mOrderViewPager;
    RadioGroup mOrderRadioGroup;
    RadioButton mOrderRadioButton1;
    RadioButton mOrderRadioButton2;
    RadioButton mOrderRadioButton3;
    RadioButton mOrderRadioButton4;
    List<BaseFrament> mFramentList;
    FragmentManager mFragmentManager;
    HomeFrament_Adapter mAdapter;
    /**
     * Starting page index, read in initData. It defaults to 1, the second tab, when the intent has
     * no "to" extra.
     */
    private int   to;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ReturnImage();
        initView();
        initData();
        initFragment();
        initLister();
         // The listeners are attached before this call, so moving to a different starting page can
         // reach onPageSelected and check the matching button.
         mOrderViewPager.setCurrentItem(to);

    }

    private void initLister() {
        mOrderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                resetViewPager(checkedId);
            }
        });
        mOrderViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 3 map to buttons 1 to 4. Any other position leaves the radio group as
                // it is.
                switch (position) {
                    case 0:
                        mOrderRadioButton1.setChecked(true);
                        break;
                    case 1:
                        mOrderRadioButton2.setChecked(true);
                        break;
                    case 2:
                        mOrderRadioButton3.setChecked(true);
                        break;
                    case 3:
                        mOrderRadioButton4.setChecked(true);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps each button id to a page index from 0 to 3 with an animated scroll. Any other id, such
     * as -1 from a cleared group, leaves the pager unchanged.
     */
    private void resetViewPager(int checkId) {
        switch (checkId) {
            case R.id.OrderRadioButton1:
                mOrderViewPager.setCurrentItem(0, true);
                break;
            case R.id.OrderRadioButton2:
                mOrderViewPager.setCurrentItem(1, true);

                break;
            case R.id.OrderRadioButton3:
                mOrderViewPager.setCurrentItem(2, true);

                break;
            case R.id.OrderRadioButton4:
                mOrderViewPager.setCurrentItem(3, true);
                break;
        }
    }

    private void initFragment() {
        mFramentList = new ArrayList<BaseFrament>();
        // Each fragment gets its own index, 0 to 3. The same order must match both the radio
        // buttons and the switch in onPageSelected.
        mFramentList.add(OrderFragment.newInstance(0));
        mFramentList.add(OrderFragment.newInstance(1));
        mFramentList.add(OrderFragment.newInstance(2));
        mFramentList.add(OrderFragment.newInstance(3));
        mFragmentManager = getSupportFragmentManager();
        mAdapter = new HomeFrament_Adapter(mFragmentManager, mFramentList);
        mOrderViewPager.setAdapter(mAdapter);
        // With four pages, no page is more than three away from another, so a limit of 4 keeps
        // every fragment alive once created. Switching tabs therefore does not recreate a page.
        mOrderViewPager.setOffscreenPageLimit(4);
    }

    private void initData() {
        // Values outside 0 to 3 are not checked here; they are passed straight to setCurrentItem
        // in onCreate.
        to = getIntent().getIntExtra("to",1);
    }

    private void initView() {
        mOrderViewPager = (ViewPager) findViewById(R.id.OrderViewPager);
        mOrderRadioGroup = (RadioGroup) findViewById(R.id.OrderRadioGroup);
        mOrderRadioButton1 = (RadioButton) findViewById(R.id.OrderRadioButton1);
        mOrderRadioButton2 = (RadioButton) findViewById(R.id.OrderRadioButton2);
        mOrderRadioButton3 = (RadioButton) findViewById(R.id.OrderRadioButton3);
        mOrderRadioButton4 = (RadioButton) findViewById(R.id.OrderRadioButton4);
    }
}
