/*
 * A serializable tracking result with a tracking number, a carrier name, a numeric delivery state
 * and a list of ExpressBeanList entries.
 */
package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * @描述: 快递查询结果
 */
public class ReturnExpressBean implements Serializable {
    String number;
    String typename;
    int deliverystatus;//1在途中,2派件中,3已签收,4派送失败
    /**
     * Null if it was never set; getList returns this same list, not a copy.
     */
    List<ExpressBeanList> list;

    public String getNumber() {
        return number;
    }

    public String getTypename() {
        return typename;
    }

    public int getDeliverystatus() {
        return deliverystatus;
    }

    public List<ExpressBeanList> getList() {
        return list;
    }
}
