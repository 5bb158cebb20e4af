/*
 * A read-only holder for the WeChat Pay order parameters: app id, partner id, prepay id, nonce,
 * timestamp and signature, all kept as strings.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 微信支付下单参数
 */
public class ReturnWXDataBean {
    String appid;
    String partnerid;
    String prepayid;
    String noncestr;
    String timestamp;
    String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
