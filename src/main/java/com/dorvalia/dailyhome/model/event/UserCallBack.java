package com.dorvalia.dailyhome.model.event;

/**
 * @描述: 用户操作事件传递
 */
public class UserCallBack {
}
