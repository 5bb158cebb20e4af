/*
 * A serializable record of one partner business, with descriptive text, contact fields, a time
 * value and a list of image values, all exposed through getters only.
 */
package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 合作商家
 */
public class BusinessListData implements Serializable {
    String title;
    String pic;
    String address;
    String tel;
    /**
     * A long, unlike the String time in ExpressBeanList, so it needs no parsing before arithmetic.
     */
    long time;
    String types;
    String adds;
    String content;
    /**
     * getImg returns this same list, so changes made through the getter also change this object.
     */
    ArrayList<String> img;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public long getTime() {
        return time;
    }

    public String getTypes() {
        return types;
    }

    public String getAdds() {
        return adds;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImg() {
        return img;
    }
}
