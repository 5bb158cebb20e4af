package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for UMeng's UMImage: an image given by URL, used as the thumbnail of a UMWeb. Android's
 * share sheet carries text only, so the image is not sent.
 */
public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
