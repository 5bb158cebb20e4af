/*
 * A LinearLayoutManager that turns on auto-measure, so a RecyclerView placed inside a ScrollView
 * takes the full height of its items.
 */
package com.dorvalia.dailyhome.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌套在ScrollView中时按内容撑开的LinearLayoutManager
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
