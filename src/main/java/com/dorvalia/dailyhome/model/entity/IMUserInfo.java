/*
 * Holds a chat user's id, display name and avatar image value, readable only through getters.
 */
package com.dorvalia.dailyhome.model.entity;

/**
 * @描述: 聊天用户信息
 */
public class IMUserInfo {
    String id;
    String name;
    String headimg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadimg() {
        return headimg;
    }
}
