/*
 * A read-only summary of one order in a list, with the status and the review flag held as ints.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 订单列表（交易记录）
 */
public class ReturnOrderListBean {
    String id;
    String code;
    String title;
    String pic;
    String time;
    /**
     * A boxed Float, so it can be null; unboxing a null value throws NullPointerException.
     */
    Float oprice;
    String number;
    int zt;//0待付款 1等待派单 2上门服务中 3已完成
    /**
     * Only the value 0 is described; any other value is left for the caller to interpret.
     */
    int com;//0已评价

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getTime() {
        return time;
    }

    public Float getOprice() {
        return oprice;
    }

    public String getNumber() {
        return number;
    }

    public int getZt() {
        return zt;
    }

    public int getCom() {
        return com;
    }
}
