package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;

/**
 * @描述: 充值订单
 */
public class ReturnPhoneRechargeBean implements Serializable {
    String code;

    public String getCode() {
        return code;
    }
}
