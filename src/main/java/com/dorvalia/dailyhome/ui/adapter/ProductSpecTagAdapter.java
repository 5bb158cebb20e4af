/*
 * Shows product spec tags in an adapter-backed view, using each item's toString() as the tag text.
 * Callers replace the whole set at once through onlyAddAll, which copies the items and triggers a
 * redraw.
 */
package com.dorvalia.dailyhome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvalia.dailyhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格标签
 */
public class ProductSpecTagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    /**
     * A private list, so later changes to the caller's list do not reach the display until
     * onlyAddAll runs again.
     */
    private final List<T> mDataList = new ArrayList<>();

    public ProductSpecTagAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every position, and convertView is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_spec_tag, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        textView.setText(mDataList.get(position).toString());
        return view;
    }

    //替换全部标签
    public void onlyAddAll(List<T> datas) {
        // Clearing first means no tags from the previous set remain, and passing an empty list
        // removes every tag.
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
