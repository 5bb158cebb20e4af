/*
 * A mutable holder that pairs a list of SpecBean entries with the price and stock for that
 * combination. Price and stock are kept as strings, so callers parse them before doing any
 * arithmetic.
 */
package com.dorvalia.dailyhome.model.response;

import java.util.ArrayList;

/**
 * @描述: 规格组合对应的价格和库存
 */
public class ListProductBean {
    String price;
    ArrayList<SpecBean> speList;
    String stock;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ArrayList<SpecBean> getSpeList() {
        return speList;
    }

    public void setSpeList(ArrayList<SpecBean> speList) {
        this.speList = speList;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
