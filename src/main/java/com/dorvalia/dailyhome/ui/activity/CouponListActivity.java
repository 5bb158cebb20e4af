/*
 * Shows coupons on three pager pages, each a CouponFragment for index 0, 1 or 2, and keeps the
 * pages in step with three radio buttons. initView must run before initData and initLister,
 * because both use the view fields it fills. Checking a radio button moves the pager, and
 * selecting a page checks the matching button. A positive price extra hides the tab group and
 * gives each fragment that price.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.base.BaseFrament;
import com.dorvalia.dailyhome.ui.adapter.HomeFrament_Adapter;
import com.dorvalia.dailyhome.ui.fragment.CouponFragment;
import com.dorvalia.dailyhome.ui.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/*代金券列表类*/
public class CouponListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponlist);
        ReturnImage();
        initView();
        initData();
        initLister();
    }

    private void initLister() {
        // A radio check moves the pager, whose page callback then checks the same button again.
        // setChecked on a button that is already checked fires no new change, so the exchange
        // stops there.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                resetViewPager(checkedId);
            }
        });
        mCouponViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 2 map to a button, matching the three fragments added in
                // initData; any other position is ignored.
                switch (position) {
                    case 0:
                        mLayout_1.setChecked(true);
                        break;
                    case 1:
                        mLayout_2.setChecked(true);
                        break;
                    case 2:
                        mLayout_3.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void resetViewPager(int checkId) {
        // Ids other than the three buttons are ignored; the true argument makes the pager scroll
        // smoothly to the page.
        switch (checkId) {
            case R.id.mLayout_1:
                mCouponViewPager.setCurrentItem(0, true);
                break;
            case R.id.mLayout_2:
                mCouponViewPager.setCurrentItem(1, true);
                break;
            case R.id.mLayout_3:
                mCouponViewPager.setCurrentItem(2, true);
                break;
        }
    }

    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        // Missing price defaults to 0.0, which takes the else branch below, so the tabs stay
        // visible and the fragments get no price.
        price = getIntent().getDoubleExtra("price", 0.0);
        mFragments = new ArrayList<>();
        // For example, price 25.5 hides the group and builds newInstance(0, 25.5), newInstance(1,
        // 25.5) and newInstance(2, 25.5).
        if (price > 0.0) {
            mGroup.setVisibility(View.GONE);
            mFragments.add(CouponFragment.newInstance(0, price));
            mFragments.add(CouponFragment.newInstance(1, price));
            mFragments.add(CouponFragment.newInstance(2, price));
        } else {
            mFragments.add(CouponFragment.newInstance(0));
            mFragments.add(CouponFragment.newInstance(1));
            mFragments.add(CouponFragment.newInstance(2));
        }
        mFragmentManager = getSupportFragmentManager();
        // The order of mFragments sets the page indexes, which must match the 0 to 2 mapping used
        // by both listeners.
        mAdapter = new HomeFrament_Adapter(mFragmentManager, mFragments);
        mCouponViewPager.setAdapter(mAdapter);

    }

    NoScrollViewPager mCouponViewPager;
    int type = 0;
    RadioGroup mGroup;
    RadioButton mLayout_1, mLayout_2, mLayout_3;
    private List<BaseFrament> mFragments;
    FragmentManager mFragmentManager;
    HomeFrament_Adapter mAdapter;
    /**
     * Boxed Double, filled from the primitive extra, which is never null because of the 0.0
     * default.
     */
    Double price;

    private void initView() {
        mCouponViewPager = (NoScrollViewPager) findViewById(R.id.CouponViewPager);
        mGroup = (RadioGroup) findViewById(R.id.Group);
        mLayout_1 = (RadioButton) findViewById(R.id.mLayout_1);
        mLayout_2 = (RadioButton) findViewById(R.id.mLayout_2);
        mLayout_3 = (RadioButton) findViewById(R.id.mLayout_3);
    }
}
