/*
 * Draws the category column, in which one row at selectPos gets a white background and green text
 * and every other row gets grey.
 */
package com.dorvalia.dailyhome.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.model.entity.MyBaseViewHolder;
import com.dorvalia.dailyhome.model.response.ReturnGoodsClass;

import java.util.List;

public class LeftAdapter extends BaseQuickAdapter<ReturnGoodsClass, MyBaseViewHolder> {

    /**
     * Position of the highlighted row; it starts at 0, so the first category is highlighted until
     * it is changed.
     */
    private int selectPos = 0;

    public LeftAdapter(List<ReturnGoodsClass> data) {
        super(R.layout.adapter_leftitem,data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, ReturnGoodsClass bean) {

        // The position is compared to the adapter position at bind time, so only rows bound after
        // selectPos changes show the new highlight.
        if (selectPos == helper.getAdapterPosition()) {
            helper.setText(R.id.ClassTextView,bean.getName());
            helper.setImagePic(R.id.ClassImageView,bean.getPic(),mContext);
            helper.convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            helper.setTextColor(R.id.ClassTextView, Color.parseColor("#a6d24e"));
        } else {
            helper.setText(R.id.ClassTextView,bean.getName());
            helper.setImagePic(R.id.ClassImageView,bean.getPic(),mContext);
            helper.convertView.setBackgroundColor(Color.parseColor("#e6e6e6"));
            helper.setTextColor(R.id.ClassTextView, Color.parseColor("#333333"));

        }
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Only stores the index and triggers no redraw; the caller has to have the rows bound again,
     * for example by notifying the adapter, for the highlight to move.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

}
