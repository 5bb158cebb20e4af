/*
 * Hosts four tab fragments in one container. All four are added once at creation; after that,
 * exactly one is shown and the rest hidden whenever the radio group's checked tab changes. It also
 * listens on the EventBus for UserCallBack and ChannelCallBack and responds by checking the fourth
 * or second tab, which fires the tab listener. It registers with the EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.base.BaseFrament;
import com.dorvalia.dailyhome.model.event.ChannelCallBack;
import com.dorvalia.dailyhome.model.event.UserCallBack;
import com.dorvalia.dailyhome.ui.fragment.ChannelFragment;
import com.dorvalia.dailyhome.ui.fragment.ConvenienceServicelFragment;
import com.dorvalia.dailyhome.ui.fragment.HomeFragment;
import com.dorvalia.dailyhome.ui.fragment.UserFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：首页、分类、服务、我的 四个标签页
 */
public class HomeActivity extends BaseActivity {
    RadioGroup mHomeTabGroup;
    /**
     * The indexes line up with mTabs: the fragment at index i belongs to the radio button at
     * mTabs[i].
     */
    BaseFrament[] mFragments = {new HomeFragment(), new ChannelFragment(), new ConvenienceServicelFragment(), new UserFragment()};
    int[] mTabs = {R.id.HomeTab1, R.id.HomeTab2, R.id.HomeTab3, R.id.HomeTab4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        EventBus.getDefault().register(this);
        mHomeTabGroup = (RadioGroup) findViewById(R.id.HomeTabGroup);
        //四个页面都先加入，切换时显示/隐藏
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFrament fragment : mFragments) {
            transaction.add(R.id.HomeFrameLayout, fragment);
        }
        // commitNow adds the fragments synchronously, so the hide and show calls in showTab act on
        // fragments that are already attached.
        transaction.commitNow();
        // Shows the first fragment directly; this does not itself check any radio button.
        showTab(0);
        mHomeTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < mTabs.length; i++) {
                    if (mTabs[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commit();
    }

    //首页的入口打开“我的”
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UserCallBack event) {
        // check triggers the listener set in onCreate, which maps HomeTab4 to index 3 and shows
        // that fragment.
        mHomeTabGroup.check(R.id.HomeTab4);
    }

    //首页的分类入口打开“分类”，分类页自己选中该分类
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ChannelCallBack event) {
        // The event's channel id is not read here; only the second tab is selected.
        mHomeTabGroup.check(R.id.HomeTab2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
