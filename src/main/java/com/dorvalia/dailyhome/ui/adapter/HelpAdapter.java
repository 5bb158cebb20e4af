/*
 * Feeds an expandable list of help articles. Each article is one group that shows its title, and
 * each group has exactly one child that shows the article content with HTML tags removed. The list
 * passed in is stored by reference, so changes to it appear once the list view refreshes.
 */
package com.dorvalia.dailyhome.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.model.response.ReturnArticleList;
import com.dorvalia.dailyhome.utils.HTMLSpirit;

import java.util.List;

/**
 * 帮助中心：标题为一组，展开显示内容
 */
public class HelpAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<ReturnArticleList> mList;

    public HelpAdapter(Context context, List<ReturnArticleList> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has a single child, the article body, so the child position is always 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the raw content; getChildView shows it only after tag removal.
        return mList.get(groupPosition).getContent();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions and shift when the list changes, so false tells the list view
        // not to rely on them.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row view is inflated only when there is no recycled convertView to reuse.
            convertView = View.inflate(mContext, R.layout.adapter_help_group, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.HelpTitle);
        title.setText(mList.get(groupPosition).getTitle());
        // The title is marked selected while its group is expanded, so selector-based styling in
        // the layout can show the open state.
        title.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_help_child, null);
        }
        TextView content = (TextView) convertView.findViewById(R.id.HelpContent);
        // Only the group position is used, since each group has exactly one child.
        content.setText(HTMLSpirit.delHTMLTag(mList.get(groupPosition).getContent()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Content rows do not respond to taps.
        return false;
    }
}
