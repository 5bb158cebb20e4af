// Stand-in for PictureSelector's constants: the request code and the multiple-choice mode.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
