/*
 * Holds a partner's image and a description string that carries the partner id, read-only.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 首页底部合作商家（description为商家id）
 */
public class bottomData {
    String image;
    String description;

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
