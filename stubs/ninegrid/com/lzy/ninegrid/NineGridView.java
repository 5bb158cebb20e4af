package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for NineGridView: shows up to 9 images of its adapter in a grid of square cells, three
 * to a row (four images make a 2 x 2 grid). Images are drawn by the loader the app sets once with
 * setImageLoader(). The view is GONE while it has no images. A click on a cell goes to the
 * adapter.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private static ImageLoader imageLoader;

    private NineGridViewAdapter adapter;
    private final int spacing;
    private int cellSize;
    private int columns;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = Math.round(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the loader every NineGridView uses. Call it before the first grid is shown.
     */
    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    /**
     * Shows the adapter's images, reusing the cells already made.
     */
    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> list = adapter == null ? null : adapter.getImageInfo();
        int count = list == null ? 0 : Math.min(list.size(), MAX_COUNT);
        setVisibility(count == 0 ? GONE : VISIBLE);
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            addView(createCell(getChildCount()));
        }
        for (int i = 0; i < count; i++) {
            ImageView cell = (ImageView) getChildAt(i);
            cell.setImageDrawable(null);
            if (imageLoader != null) {
                imageLoader.onDisplayImage(getContext(), cell, list.get(i).getThumbnailUrl());
            }
        }
        requestLayout();
    }

    private ImageView createCell(final int index) {
        ImageView cell = new ImageView(getContext());
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.onImageItemClick(index);
                }
            }
        });
        return cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (count == 0) {
            setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : width, 0);
            return;
        }
        columns = count == 4 ? 2 : Math.min(count, 3);
        int rows = (count + columns - 1) / columns;
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || contentWidth <= 0) {
            // No width to share out: use 90dp cells and wrap them.
            cellSize = Math.round(90 * getResources().getDisplayMetrics().density);
            width = columns * cellSize + (columns - 1) * spacing + getPaddingLeft() + getPaddingRight();
        } else {
            cellSize = (contentWidth - 2 * spacing) / 3;
        }
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows * cellSize + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cellSize + spacing);
            int top = getPaddingTop() + (i / columns) * (cellSize + spacing);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }

    /**
     * Loads images into the cells; the app implements it (with Glide).
     */
    public interface ImageLoader {

        /**
         * Shows the image at url in imageView.
         */
        void onDisplayImage(Context context, ImageView imageView, String url);
    }
}
