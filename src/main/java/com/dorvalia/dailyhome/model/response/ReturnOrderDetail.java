/*
 * A read-only order detail combining the order's codes, goods, amounts, status, payment method,
 * contact details and times.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 订单详情
 */
public class ReturnOrderDetail {
    String oid;
    String code;
    String gid;
    String title;
    String pic;
    String number;
    /**
     * A boxed Float, so it can be null. Unboxing a null getOprice result into a float throws
     * NullPointerException, while pricezk and coupon_price default to 0.
     */
    Float oprice;
    float pricezk;//实付（折后）
    float coupon_price;
    /**
     * zt and type are plain ints whose values are listed in the trailing comments; other values
     * have no stated meaning.
     */
    int zt;//0待付款 1等待派单 2上门服务中 3已完成
    int type;//支付方式 1余额 2微信 3支付宝
    String name;
    String tel;
    String address;
    String time;
    String stime;//上门时间

    public String getOid() {
        return oid;
    }

    public String getCode() {
        return code;
    }

    public String getGid() {
        return gid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getNumber() {
        return number;
    }

    public Float getOprice() {
        return oprice;
    }

    public float getPricezk() {
        return pricezk;
    }

    public float getCoupon_price() {
        return coupon_price;
    }

    public int getZt() {
        return zt;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public String getStime() {
        return stime;
    }
}
