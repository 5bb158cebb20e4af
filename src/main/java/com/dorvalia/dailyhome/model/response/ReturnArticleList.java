/*
 * A serializable summary of one article in a list. Every field, including the reading count and
 * publish time, is a String, so any numeric or date use needs parsing by the caller. Getters
 * return the fields unchanged and there are no setters.
 */
package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;

/**
 * @描述: 文章列表
 */
public class ReturnArticleList implements Serializable {
    String id;
    String title;
    String pic;
    String url;
    String publish_time;
    String reading;
    String name;
    String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getReading() {
        return reading;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
