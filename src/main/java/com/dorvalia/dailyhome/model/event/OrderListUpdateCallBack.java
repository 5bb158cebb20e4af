package com.dorvalia.dailyhome.model.event;

/**
 * @描述 订单列表更新后的回调用户刷新列表
 **/
@SuppressWarnings("SpellCheckingInspection")
public class OrderListUpdateCallBack {
}
