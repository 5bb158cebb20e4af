/*
 * Pairs a top-level city name with a list of nested CityListBean entries, each holding one city
 * name.
 */
package com.dorvalia.dailyhome.model.response;

import java.util.List;

/**
 * @描述: 省市及其下属区县
 */
public class CityList {
    String city;
    List<CityListBean> cityList;

    public String getCity() {
        return city;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public static class CityListBean {
        String city;

        public String getCity() {
            return city;
        }
    }
}
