/*
 * Keeps one lock-guarded stack of live activities so the app can finish all of them, or all but
 * the bottom one.
 */
package com.dorvalia.dailyhome.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中所有Activity的栈管理
 */
public class BaseAppManager {
    private static BaseAppManager instance;
    private final Stack<Activity> mActivities = new Stack<>();

    private BaseAppManager() {
    }

    public static synchronized BaseAppManager getInstance() {
        if (instance == null) {
            instance = new BaseAppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Removes only the first matching entry, so an activity added twice stays in the stack
        // once.
        mActivities.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public synchronized void clear() {
        while (!mActivities.isEmpty()) {
            mActivities.pop().finish();
        }
    }

    /**
     * 关闭返回栈中的所有Activity
     */
    public void clearBackActivities() {
        clear();
    }

    /**
     * 回到首页：只留下栈底的首页
     */
    public synchronized void clearTow() {
        // Pops from the top, finishing each activity, until one remains; e.g. with home, list and
        // detail it finishes detail, then list. Empty or one-entry stacks are left as they are.
        while (mActivities.size() > 1) {
            mActivities.pop().finish();
        }
    }
}
