/*
 * Holds the token and user id returned after sign-in or sign-up, read-only.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 登录、注册返回
 */
public class ReturnLoginBean {
    String token;
    String uid;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
