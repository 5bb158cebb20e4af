/*
 * Settings screen: it shows the app's cache size and recomputes it after clearing, opens the
 * feedback and About screens, and logs out. Logging out blanks the stored "token" preference,
 * calls BaseAppManager.getInstance().clear(), then opens LoginActivity. The views are looked up in
 * initView before initData and initLister use them.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.base.BaseAppManager;
import com.dorvalia.dailyhome.utils.CleanMessageUtil;
import com.dorvalia.dailyhome.utils.PreferencesUtils;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    private RelativeLayout mSettingLayou1, mSettingLayou2, mSettingLayou3, mSettingLayou4, mSettingLayou5;
    private TextView mCacheText;
    private Button mExitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ReturnImage();
        initView();
        initData();
        initLister();
    }

    private void initLister() {
        //清理缓存
        mSettingLayou4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is read again after clearing so the label shows what is left. If
                // getTotalCacheSize throws, the error is printed and the label keeps its old text.
                CleanMessageUtil.clearAllCache(mContent);
                try {
                    mCacheText.setText(CleanMessageUtil.getTotalCacheSize(mContent));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //退出登录
        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the token is blanked; the uid saved at registration stays in preferences.
                PreferencesUtils.putString(mContent,"token","");
                // The clear runs before go, so LoginActivity is started after it.
                BaseAppManager.getInstance().clear();
                go(LoginActivity.class);
            }
        });
        //关于界面
        mSettingLayou5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(AboutActivity.class);
            }
        });
        //问题提交
        mSettingLayou1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(QuestCommitActivity.class);
            }
        });

    }

    private void initData() {
        try {
            // Fills in the cache size when the screen opens; an exception is printed and leaves
            // the label unchanged.
            mCacheText.setText(CleanMessageUtil.getTotalCacheSize(mContent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mSettingLayou1 = ((RelativeLayout) findViewById(R.id.SettingLayou1));
        mSettingLayou2 = ((RelativeLayout) findViewById(R.id.SettingLayou2));
        mSettingLayou3 = ((RelativeLayout) findViewById(R.id.SettingLayou3));
        mSettingLayou4 = ((RelativeLayout) findViewById(R.id.SettingLayou4));
        mSettingLayou5 = ((RelativeLayout) findViewById(R.id.SettingLayou5));
        mCacheText = ((TextView) findViewById(R.id.CacheText));
        mExitButton = ((Button) findViewById(R.id.ExitButton));

    }
}
