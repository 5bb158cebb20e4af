/*
 * A serializable, mutable spec option that pairs a price string with its types label; the setters
 * assign values with no checks or parsing.
 */
package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;

/**
 * @描述: 商品规格（价格、规格名）
 */
public class ReturnSpecBean implements Serializable {
    String price;
    String types;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }
}
