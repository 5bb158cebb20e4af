/*
 * Draws each goods row of the right-hand list as its title with its icon, loaded through the
 * holder's image helper.
 */
package com.dorvalia.dailyhome.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.model.entity.MyBaseViewHolder;
import com.dorvalia.dailyhome.model.response.ReturnGoodsBean;

import java.util.List;

public class RightAdapter extends BaseQuickAdapter<ReturnGoodsBean, MyBaseViewHolder> {

    public RightAdapter(List<ReturnGoodsBean> data) {
        super(R.layout.adapter_rightitem,data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, ReturnGoodsBean listBean) {
        helper.setText(R.id.ClassTextView,listBean.getTitle());
        helper.setImagePic(R.id.ClassImageView, listBean.getGoods_icon(), mContext);


    }
}
