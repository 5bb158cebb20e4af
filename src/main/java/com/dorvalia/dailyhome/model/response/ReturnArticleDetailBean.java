package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 文章详情
 */
public class ReturnArticleDetailBean {
    String title;
    String url;
    String content;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
