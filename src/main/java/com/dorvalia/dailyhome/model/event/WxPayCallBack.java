package com.dorvalia.dailyhome.model.event;

/**
 * @描述: 微信支付回调
 */
public class WxPayCallBack {
}
