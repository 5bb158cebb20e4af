/*
 * A ScrollView that forwards each scroll-position change, with the new and old offsets, to one
 * optional listener.
 */
package com.dorvalia.dailyhome.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滑动距离的ScrollView
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener mOnScrollListener;

    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent call runs first, so the view's own state is updated before the listener sees
        // it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            // Offsets are in pixels, and t minus oldt gives the vertical step; for example, 120
            // and 80 mean 40 pixels down.
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
