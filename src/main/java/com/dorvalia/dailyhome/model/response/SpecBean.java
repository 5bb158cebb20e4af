/*
 * Represents one selectable spec value, identified by its value id together with the spec level
 * number it belongs to. The display text is carried along but plays no part in equality or
 * hashing.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 商品规格
 */
@SuppressWarnings("SpellCheckingInspection")
public class SpecBean {
    /**
     * 规格的Id
     */
    private String SpeValueId;
    /**
     * 规格的值
     */
    private String SpeValues;
    /**
     * 一级或二级规格
     */
    private int SpecId = -1;

    /**
     * This is the only constructor and it sets all three fields, so the -1 default on SpecId is
     * always overwritten at construction.
     */
    public SpecBean(String speValueId, String speValues, int specId) {
        SpeValueId = speValueId;
        SpeValues = speValues;
        SpecId = specId;
    }

    public String getSpeValueId() {
        return SpeValueId;
    }

    public void setSpeValueId(String speValueId) {
        SpeValueId = speValueId;
    }

    public String getSpeValues() {
        return SpeValues;
    }

    public void setSpeValues(String speValues) {
        SpeValues = speValues;
    }

    public int getSpecId() {
        return SpecId;
    }

    public void setSpecId(int specId) {
        SpecId = specId;
    }

    @Override
    public String toString() {
        return "SpecBean{" +
                "SpeValueId='" + SpeValueId + '\'' +
                ", SpeValues='" + SpeValues + '\'' +
                ", SpecId='" + SpecId + '\'' +
                '}';
    }

    /**
     * Two beans are equal when their SpeValueId strings match (two nulls count as a match) and
     * their SpecId ints match; SpeValues is ignored. Example: ("7","Red",1) equals
     * ("7","Crimson",1) but not ("7","Red",2).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SpecBean specBean = (SpecBean) o;

        return (SpeValueId != null ? SpeValueId.equals(specBean.SpeValueId) : specBean.SpeValueId == null) &&
                SpecId == specBean.SpecId;

    }

    /**
     * Hashes only SpeValueId, which stays consistent with equals because equal beans share that
     * id; beans that differ only in SpecId get the same hash but compare unequal.
     */
    @Override
    public int hashCode() {
        return SpeValueId != null ? SpeValueId.hashCode() : 0;
    }


}
