/*
 * A read-only holder for one article's title, link, body content and publish time, all kept as
 * strings, including the time.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 文章详情
 */
public class ReturnArticleDetailBean {
    String title;
    String url;
    String content;
    String publish_time;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getPublish_time() {
        return publish_time;
    }
}
