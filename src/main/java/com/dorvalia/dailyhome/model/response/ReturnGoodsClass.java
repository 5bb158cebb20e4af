/*
 * A mutable category record with id, name, picture, banner image and banner link. Every field has
 * a plain getter and setter with no checks.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 商品分类
 */
public class ReturnGoodsClass {
    /**
     * An int, so a missing value reads as 0 rather than null, unlike the String fields.
     */
    int id;
    String name;
    String pic;
    String banner;
    String bannerurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBannerurl() {
        return bannerurl;
    }

    public void setBannerurl(String bannerurl) {
        this.bannerurl = bannerurl;
    }
}
