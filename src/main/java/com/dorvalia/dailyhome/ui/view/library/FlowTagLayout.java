/*
 * Lays out views built by a ListAdapter in rows, starting a new row when the next view would pass
 * the available width. reloadData rebuilds every child when an adapter is set or reports a change.
 * onMeasure and onLayout apply the same wrap rule, so both agree on the rows. In single mode a tap
 * selects one tag, deselects the rest, and hands the listener the selected position.
 */
package com.dorvalia.dailyhome.ui.view.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局：标签来自adapter，一行放不下就换行；可设为不选或单选
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;

    /**
     * Read only while reloadData builds the tags and when a tag is tapped. setTagCheckedMode does
     * not reload, so it must come before setAdapter for single mode to preselect the first tag.
     */
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private ListAdapter mAdapter;
    private OnTagSelectListener mOnTagSelectListener;
    /**
     * Positions of the selected tags; in single mode it holds at most one.
     */
    private List<Integer> mCheckedList = new ArrayList<>();

    /**
     * Rebuilds all tags whenever the adapter reports a data change, which also resets the
     * selection.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        mOnTagSelectListener = onTagSelectListener;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering the old adapter stops its later changes from rebuilding this layout.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        mCheckedList.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // A null convertView makes the adapter build a fresh view for each position. The final
            // copy of i lets each click listener keep its own position.
            View tag = mAdapter.getView(i, null, this);
            //单选默认选中第一个
            tag.setSelected(mTagCheckMode == FLOW_TAG_CHECKED_SINGLE && i == 0);
            // With an empty adapter nothing is selected, and the listener is not told about this
            // default selection.
            if (tag.isSelected()) {
                mCheckedList.add(i);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
            // Children are added in adapter order, so a child's index equals its adapter position,
            // which onTagClick relies on.
            addView(tag);
        }
    }

    private void onTagClick(int position) {
        // In none mode a tap changes nothing and the listener is never called.
        if (mTagCheckMode != FLOW_TAG_CHECKED_SINGLE) {
            return;
        }
        //单选：点中的选中，其它取消
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        mCheckedList.clear();
        mCheckedList.add(position);
        if (mOnTagSelectListener != null) {
            // The listener gets a copy of the list, and it is called even when the already
            // selected tag is tapped again.
            mOnTagSelectListener.onItemSelect(this, new ArrayList<>(mCheckedList));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available inside the padding; each child's width below counts its margins.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            //放不下就换行
            if (lineWidth + cw > maxWidth && lineWidth > 0) {
                // Closes the current row. With maxWidth 300 and children 120, 120, 120, the third
                // would make 360, so row one ends at 240 and its height is added. The lineWidth >
                // 0 test keeps an over-wide child alone on its row rather than leaving an empty
                // row before it.
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The loop never closes the last row, so its width and height are added here along with
        // the padding.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // An exact width is used as given; otherwise the widest row is reported.
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : width,
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for content. left starts after the left padding, so this wrap test matches
        // onMeasure's when the view gets the width it measured for.
        int maxWidth = r - l - getPaddingRight();
        int left = getPaddingLeft(), top = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (left + cw > maxWidth && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Places the child inside its margins at its measured size.
            child.layout(left + lp.leftMargin, top + lp.topMargin, left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            left += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    /**
     * These four overrides make every child carry MarginLayoutParams, which onMeasure and onLayout
     * cast to.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used when a tag arrives without layout params: wrap_content in both directions with zero
        // margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Converts params that fail checkLayoutParams, keeping their width and height.
        return new MarginLayoutParams(p);
    }
}
