/*
 * Sets up process-wide services when the application starts: a static application context,
 * logging, rich-text caching, Glide-backed image loading for nine-grid views, and RongIM with a
 * user-info provider. Afterwards getAppContent hands out the stored context, and getCurProcessName
 * looks up this process's name in the running-process list.
 */
package com.dorvalia.dailyhome;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvalia.dailyhome.base.SealUserInfoManager;
import com.lzy.ninegrid.NineGridView;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.zzhoujay.richtext.RichText;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so it is null until the application has been created and getAppContent
     * returns null if called earlier.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
        RichText.initCacheDir(this);
        //九宫格图片用Glide加载
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                Glide.with(context).load(url).into(imageView);
            }
        });
        //融云：聊天用户的信息从服务器获取
        RongIM.init(this);
        // The provider only passes the id to SealUserInfoManager and then returns null, so RongIM
        // gets no UserInfo back from this call.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                SealUserInfoManager.getUserInfo(userId);
                return null;
            }
        }, true);
    }

    public static Context getAppContent() {
        return mContext;
    }

    //当前进程名
    public static String getCurProcessName(Context context) {
        // Compares this process's pid with each running process entry and returns that entry's
        // name. It returns null when the list is null or no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
