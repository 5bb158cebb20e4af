/*
 * A serializable record of one review: author name and avatar, text, a com value and a time, all
 * as strings and readable only through getters.
 */
package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;

/**
 * @描述: 评价
 */
public class ReturnCommentBean implements Serializable {
    String imghead;
    String username;
    String content;
    String com;
    String time;

    public String getImghead() {
        return imghead;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getCom() {
        return com;
    }

    public String getTime() {
        return time;
    }
}
