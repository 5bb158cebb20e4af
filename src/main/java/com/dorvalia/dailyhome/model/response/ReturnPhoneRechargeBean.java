/*
 * Holds only the code string of a recharge order, read through its getter.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 充值订单
 */
public class ReturnPhoneRechargeBean {
    String code;

    public String getCode() {
        return code;
    }
}
