/*
 * A serializable goods list item that also implements MultiItemEntity, so a multi-type adapter can
 * choose a row layout from itemType.
 */
package com.dorvalia.dailyhome.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * @描述: 商品列表（分类、收藏）
 */
public class ReturnGoodsBean implements MultiItemEntity, Serializable {
    /**
     * There is no setter or constructor that sets it here, so it stays 0 unless it is assigned
     * some other way, and every such item shares one view type.
     */
    int itemType;
    int id;
    String title;
    String pic;
    String goods_icon;
    String price;
    String dwname;
    String content;
    int commentNum;
    /**
     * Despite the List in the getter's name, this holds a single ReturnCommentBean.
     */
    ReturnCommentBean commentBeanList;

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getGoods_icon() {
        return goods_icon;
    }

    public String getPrice() {
        return price;
    }

    public String getDwname() {
        return dwname;
    }

    public String getContent() {
        return content;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public ReturnCommentBean getCommentBeanList() {
        return commentBeanList;
    }
}
