package com.zzhoujay.richtext;

/**
 * Stand-in for RichText's ImageHolder, kept only for its ScaleType: how an inline image is sized
 * against the width of the TextView.
 */
public class ImageHolder {

    public enum ScaleType {
        /**
         * The image keeps its own size, shrunk to the view's width if it is wider.
         */
        fit_center,
        /**
         * The image is stretched or shrunk to the view's width, keeping its ratio.
         */
        fit_auto
    }
}
