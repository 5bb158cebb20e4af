package com.dorvalia.dailyhome.model.event;

/**
 * 余额支付回调
 **/
@SuppressWarnings("SpellCheckingInspection")
public class BalancePayCallBack {
}
