/*
 * Carries one product's detail data as a mutable, Serializable bean: id and title, picture lists,
 * display text such as price, address and review count, four flags and a nested ProductSpecBean
 * with the purchasable variants. Prices, counts and freight are kept as strings as received, so
 * nothing here parses or checks them. Every getter returns the stored reference, so the list
 * getters hand out the same ArrayList the bean holds.
 */
package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 商品详情model
 */
@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection"})
public class ProductDetailBean implements Serializable {

    /**
     * 基础商品号
     */
    private String BaseId;
    /**
     * 商品标题
     */
    private String Title;

    /**
     * 店铺Id
     */
    private String ShopId;

    // ShopId has this getter but no setter in the class, and toString leaves it out.
    public String getShopId() {
        return ShopId;
    }

    /**
     * 商品介绍图片
     */
    private ArrayList<String> ProductImgs;
    /**
     * 已经一起购买用户的头像
     */
    private ArrayList<String> FriendsBuyHeadImgs;
    // Stored as text apart from FriendsBuyHeadImgs; nothing here ties its value to the size of
    // that list.
    private String FriendsBuy;
    /**
     * 地址
     */
    private String Address;
    /**
     * 评价总数
     */
    private String EvalTotal;
    /**
     * 商品广告语
     */
    private String ProAd;
    /**
     * 基础价格(可以显示的默认价格)
     */
    private String Price;
    /**
     * 是否可以购买(true，表示商品有库存，可以继续购买,false表示出现缺货)
     */
    private boolean IsValid;
    /**
     * 是否是促销商品
     */
    private boolean IsPromotion;
    /**
     * 是否是现货
     */
    private boolean IsPick;
    /**
     * 运费
     */
    private String ShppingPrice;
    /**
     * 商品收藏状态（true表示已收藏，false表示未收藏）
     */
    private boolean IsCollect;
    /**
     * 商品规格
     */
    private ProductSpecBean Specs;

    public String getBaseId() {
        return BaseId;
    }

    public void setBaseId(String baseId) {
        BaseId = baseId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    // Returns the stored list itself, or null if it was never set, so callers should check for
    // null before iterating.
    public ArrayList<String> getProductImgs() {
        return ProductImgs;
    }

    public void setProductImgs(ArrayList<String> productImgs) {
        ProductImgs = productImgs;
    }

    public ArrayList<String> getFriendsBuyHeadImgs() {
        return FriendsBuyHeadImgs;
    }

    public void setFriendsBuyHeadImgs(ArrayList<String> friendsBuyHeadImgs) {
        FriendsBuyHeadImgs = friendsBuyHeadImgs;
    }

    public String getFriendsBuy() {
        return FriendsBuy;
    }

    public void setFriendsBuy(String friendsBuy) {
        FriendsBuy = friendsBuy;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getEvalTotal() {
        return EvalTotal;
    }

    public void setEvalTotal(String evalTotal) {
        EvalTotal = evalTotal;
    }

    public String getProAd() {
        return ProAd;
    }

    public void setProAd(String proAd) {
        ProAd = proAd;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    // Boolean accessors drop the Is prefix: the field IsValid is read through isValid() and
    // written through setValid(), and the other three flags follow the same pattern.
    public boolean isValid() {
        return IsValid;
    }

    public void setValid(boolean valid) {
        IsValid = valid;
    }

    public boolean isPromotion() {
        return IsPromotion;
    }

    public void setPromotion(boolean promotion) {
        IsPromotion = promotion;
    }

    public boolean isPick() {
        return IsPick;
    }

    public void setPick(boolean pick) {
        IsPick = pick;
    }

    // Field, getter and setter all keep the spelling ShppingPrice, so code that refers to it must
    // use that spelling.
    public String getShppingPrice() {
        return ShppingPrice;
    }

    public void setShppingPrice(String shppingPrice) {
        ShppingPrice = shppingPrice;
    }

    public boolean isCollect() {
        return IsCollect;
    }

    public void setCollect(boolean collect) {
        IsCollect = collect;
    }

    // Returns the nested spec model or null; through it come the default variant id, the variant
    // list and the spec groups.
    public ProductSpecBean getSpecs() {
        return Specs;
    }

    public void setSpecs(ProductSpecBean specs) {
        Specs = specs;
    }

    // Builds a debug string in a fixed field order; lists and Specs print through their own
    // toString, and unset fields show as the text null.
    @Override
    public String toString() {
        return "ProductDetailBean{" +
                "BaseId='" + BaseId + '\'' +
                ", Title='" + Title + '\'' +
                ", ProductImgs=" + ProductImgs +
                ", FriendsBuyHeadImgs=" + FriendsBuyHeadImgs +
                ", FriendsBuy='" + FriendsBuy + '\'' +
                ", Address='" + Address + '\'' +
                ", EvalTotal='" + EvalTotal + '\'' +
                ", ProAd='" + ProAd + '\'' +
                ", Price='" + Price + '\'' +
                ", ShppingPrice='" + ShppingPrice + '\'' +
                ", IsValid=" + IsValid +
                ", IsPromotion=" + IsPromotion +
                ", IsPick=" + IsPick +
                ", IsCollect=" + IsCollect +
                ", Specs=" + Specs +
                '}';
    }
}
