package com.dorvalia.dailyhome.constants;

/**
 * 服务器返回的内容
 */
public class ResponseEntity {
    private final int code;
    private final String content;

    public ResponseEntity(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContentAsString() {
        return content;
    }
}
