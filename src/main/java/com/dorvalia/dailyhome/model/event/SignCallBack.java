package com.dorvalia.dailyhome.model.event;

/**
 * @描述: 用户签到
 */
public class SignCallBack {
}
