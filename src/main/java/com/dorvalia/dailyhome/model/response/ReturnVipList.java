/*
 * A read-only membership card entry with id, title, price, picture and a v value, all held as
 * strings.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 会员卡
 */
public class ReturnVipList {
    String id;
    String title;
    String price;
    String pic;
    String v;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPic() {
        return pic;
    }

    public String getV() {
        return v;
    }
}
