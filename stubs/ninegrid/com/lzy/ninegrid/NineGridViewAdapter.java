package com.lzy.ninegrid;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for NineGridView's NineGridViewAdapter: the images a NineGridView shows and what a
 * click on one of them does (nothing here; subclasses decide).
 */
public class NineGridViewAdapter {

    protected final Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /**
     * Called with the index of the clicked cell in getImageInfo().
     */
    protected void onImageItemClick(int index) {
    }
}
