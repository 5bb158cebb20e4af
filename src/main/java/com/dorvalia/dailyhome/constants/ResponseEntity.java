/*
 * Holds the response body text from RequestManager, already decoded as UTF-8 there, for callers to
 * read back unchanged.
 */
package com.dorvalia.dailyhome.constants;

/**
 * 服务器返回的内容
 */
public class ResponseEntity {
    private final String content;

    public ResponseEntity(String content) {
        this.content = content;
    }

    public String getContentAsString() {
        return content;
    }
}
