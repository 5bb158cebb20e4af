/*
 * Describes one spec group: an int id, a display name and the list of SpecBean values offered
 * under it, all held in plain mutable fields.
 */
package com.dorvalia.dailyhome.model.response;

import java.util.ArrayList;

/**
 * @描述: 商品的规格
 */
public class SpecsModelBean {
    /**
     * 规格的Id
     */
    private int SpecId;
    /**
     * 规格的名字
     */
    private String SpecName;
    /**
     * 规格的值
     */
    private ArrayList<SpecBean> SpeValues;

    public int getSpecId() {
        return SpecId;
    }

    public void setSpecId(int specId) {
        SpecId = specId;
    }

    public String getSpecName() {
        return SpecName;
    }

    public void setSpecName(String specName) {
        SpecName = specName;
    }

    /**
     * Returns the stored list or null; each SpecBean in it carries its own SpecId, and nothing
     * here forces that to equal this group's SpecId.
     */
    public ArrayList<SpecBean> getSpeValues() {
        return SpeValues;
    }

    public void setSpeValues(ArrayList<SpecBean> speValues) {
        SpeValues = speValues;
    }


    /**
     * The int SpecId is printed inside quotes like the string fields.
     */
    @Override
    public String toString() {
        return "SpecsModelBean{" +
                "SpecId='" + SpecId + '\'' +
                ", SpecName='" + SpecName + '\'' +
                ", SpeValues=" + SpeValues +
                '}';
    }
}
