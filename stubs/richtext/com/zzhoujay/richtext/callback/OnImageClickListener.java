package com.zzhoujay.richtext.callback;

import java.util.List;

/**
 * Stand-in for RichText's OnImageClickListener: told which inline image was tapped.
 */
public interface OnImageClickListener {

    /**
     * imageUrls holds the src of every image in the text, in order; position is the tapped one.
     */
    void imageClicked(List<String> imageUrls, int position);
}
