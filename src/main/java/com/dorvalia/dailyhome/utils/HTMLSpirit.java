/*
 * Strips script and style blocks along with their content, then any remaining tags, and trims the
 * result.
 */
package com.dorvalia.dailyhome.utils;

/**
 * 去掉html标签
 */
public class HTMLSpirit {

    public static String delHTMLTag(String htmlStr) {
        return htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "").trim();
    }
}
