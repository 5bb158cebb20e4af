/*
 * A RecyclerView that sizes its height to its whole content, for use inside dialogs.
 */
package com.dorvalia.dailyhome.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 高度随内容自适应的列表（用于弹窗里）
 */
public class AutoFitRecyclerView extends RecyclerView {

    public AutoFitRecyclerView(Context context) {
        super(context);
    }

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        //不限高度，按全部内容测量
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
