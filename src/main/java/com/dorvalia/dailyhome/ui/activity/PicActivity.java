/*
 * Shows a list of pictures full screen in a swipeable pager and opens at the one that was tapped.
 * onCreate inflates the layout, and initView finds the pager. initData then reads the URL list and
 * start index from the launching intent, installs an adapter that builds one PicFragment per URL,
 * and jumps to the start index.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.ui.fragment.PicFragment;

import java.util.ArrayList;

/**
 * 查看大图：左右滑动，从点击的那张开始
 */
public class PicActivity extends BaseActivity {
    ViewPager mPicViewPager;
    ArrayList<String> mPicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        // initView must run before initData, because initData uses the pager that initView finds.
        initView();
        initData();
    }

    private void initView() {
        mPicViewPager = (ViewPager) findViewById(R.id.PicViewPager);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // The "pic" extra must hold a serializable ArrayList of URL strings, and its size sets the
        // page count.
        mPicList = (ArrayList<String>) bundle.getSerializable("pic");
        mPicViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets a new fragment whose only argument is its URL, stored under
                // "url".
                PicFragment fragment = new PicFragment();
                Bundle args = new Bundle();
                args.putString("url", mPicList.get(position));
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return mPicList.size();
            }
        });
        // The adapter is set first so the pager has pages to select. When "select" is absent,
        // getInt returns 0 and the first picture opens.
        mPicViewPager.setCurrentItem(bundle.getInt("select"));
    }
}
