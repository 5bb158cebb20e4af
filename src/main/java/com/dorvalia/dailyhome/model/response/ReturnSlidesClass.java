/*
 * Holds one carousel or ad slot's image, link and lid values as strings, read-only.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 轮播图、广告位
 */
public class ReturnSlidesClass {
    String image;
    String link;
    String lid;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getLid() {
        return lid;
    }
}
