/*
 * A goods detail record that also serves as a row model for a multi-type list. The constructor
 * fixes itemType, which getItemType reports, and getSpanSize always returns 20 so each row takes a
 * 20-span grid line. The same class carries the product data, its spec list and a single comment,
 * with setters for the fields a row may need to change.
 */
package com.dorvalia.dailyhome.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @描述: 商品详情（详情页每一行也用它，itemType区分）
 */
public class ReturnGoodsDetailBean implements MultiItemEntity, Serializable {
    int itemType;
    int id;
    String shuser_id;
    String dtitle;
    String goods_pic;
    String title;
    /**
     * A float, while specprice and gnum are strings, so spec prices must be parsed before they can
     * be compared with it.
     */
    float price;
    String gnum;
    String specprice;
    String dwname;
    String content;
    int number;
    List<ReturnSpecBean> spec;
    int commentNum;
    ReturnCommentBean commentBeanList;

    /**
     * This is the only constructor, so every instance must name its row type; all other fields
     * start as null or 0.
     */
    public ReturnGoodsDetailBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    //每行占满20格
    public int getSpanSize() {
        // Constant. In a 20-span grid, 20 of 20 gives one item per line; a grid with more spans
        // would fit extra items beside it.
        return 20;
    }

    public int getId() {
        return id;
    }

    public String getShuser_id() {
        return shuser_id;
    }

    public String getDtitle() {
        return dtitle;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getGnum() {
        return gnum;
    }

    public void setGnum(String gnum) {
        this.gnum = gnum;
    }

    public String getSpecprice() {
        return specprice;
    }

    public void setSpecprice(String specprice) {
        this.specprice = specprice;
    }

    public String getDwname() {
        return dwname;
    }

    public void setDwname(String dwname) {
        this.dwname = dwname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNumber() {
        return number;
    }

    public List<ReturnSpecBean> getSpec() {
        return spec;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public ReturnCommentBean getCommentBeanList() {
        return commentBeanList;
    }

    public void setCommentBeanList(ReturnCommentBean commentBeanList) {
        this.commentBeanList = commentBeanList;
    }
}
