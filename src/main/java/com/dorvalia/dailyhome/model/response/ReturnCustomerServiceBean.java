/*
 * Holds the id and name of one customer-service chat contact, read-only.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 客服（融云聊天对象）
 */
public class ReturnCustomerServiceBean {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
