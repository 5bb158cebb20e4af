/*
 * Groups a product's purchasable variants: a default product id, the list of concrete products and
 * the spec groups users choose from. Each list is returned as the stored reference, or null when
 * unset.
 */
package com.dorvalia.dailyhome.model.response;

import java.util.ArrayList;

/**
 * @描述: 商品的规格
 */
@SuppressWarnings("SpellCheckingInspection")
public class ProductSpecBean {
    /**
     * Kept as a string; nothing in this class checks that it matches an entry in ListProduct.
     */
    private String DefaultProId;
    private ArrayList<ListProductBean> ListProduct;
    private ArrayList<SpecsModelBean> SpecsModel;

    public String getDefaultProId() {
        return DefaultProId;
    }

    public void setDefaultProId(String defaultProId) {
        DefaultProId = defaultProId;
    }

    public ArrayList<ListProductBean> getListProduct() {
        return ListProduct;
    }

    public void setListProduct(ArrayList<ListProductBean> listProduct) {
        ListProduct = listProduct;
    }

    public ArrayList<SpecsModelBean> getSpecsModel() {
        return SpecsModel;
    }

    public void setSpecsModel(ArrayList<SpecsModelBean> specsModel) {
        SpecsModel = specsModel;
    }

    /**
     * Prints the nested lists through their elements' own toString.
     */
    @Override
    public String toString() {
        return "ProductSpecBean{" +
                "DefaultProId='" + DefaultProId + '\'' +
                ", ListProduct=" + ListProduct +
                ", SpecsModel=" + SpecsModel +
                '}';
    }
}
