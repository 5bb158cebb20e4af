/*
 * Holds the id and name of one feedback type, read-only.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 反馈类型
 */
public class ReturnTypeBean {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
