/*
 * Holds sharing settings as seven strings, each with a plain getter and setter and no checks on
 * the values.
 */
package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;

/**
 * @描述: 分享信息
 */
public class ReturnShareBean implements Serializable{
    /**
     * The fields have package access, so other classes in this package can read and write them
     * without the accessors; any field never set stays null.
     */
    String wxappid;
    String royunappkey;
    String royunappsecret;
    String wxurl;
    String wxtitle;
    String wxdescribe;
    String wxpic;

    public String getWxappid() {
        return wxappid;
    }

    public void setWxappid(String wxappid) {
        this.wxappid = wxappid;
    }

    public String getRoyunappkey() {
        return royunappkey;
    }

    public void setRoyunappkey(String royunappkey) {
        this.royunappkey = royunappkey;
    }

    public String getRoyunappsecret() {
        return royunappsecret;
    }

    public void setRoyunappsecret(String royunappsecret) {
        this.royunappsecret = royunappsecret;
    }

    public String getWxurl() {
        return wxurl;
    }

    public void setWxurl(String wxurl) {
        this.wxurl = wxurl;
    }

    public String getWxtitle() {
        return wxtitle;
    }

    public void setWxtitle(String wxtitle) {
        this.wxtitle = wxtitle;
    }

    public String getWxdescribe() {
        return wxdescribe;
    }

    public void setWxdescribe(String wxdescribe) {
        this.wxdescribe = wxdescribe;
    }

    public String getWxpic() {
        return wxpic;
    }

    public void setWxpic(String wxpic) {
        this.wxpic = wxpic;
    }
}
