/*
 * A serializable coupon record whose amount, minimum spend and expiry are all strings, so callers
 * parse them before comparing. The expiry, being in seconds, must be multiplied by 1000 before use
 * as a Java millisecond time.
 */
package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;

/**
 * @描述: 优惠券
 */
public class ReturnCouponBean implements Serializable {
    String coupon_id;
    String title;
    /**
     * 优惠金额
     */
    String price;
    /**
     * 满多少元可用
     */
    String lowprice;
    /**
     * 有效期至(时间戳,秒)
     */
    String notime;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getLowprice() {
        return lowprice;
    }

    public String getNotime() {
        return notime;
    }
}
