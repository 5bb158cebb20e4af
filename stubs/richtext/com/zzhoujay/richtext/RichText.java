package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for zzhoujay's RichText: from(html) starts a chain of options and into(TextView)
 * renders the HTML with android.text.Html. Inline images are loaded with Glide and sized by
 * scaleType, autoFix and size. When clickable, links work and, with imageClick set, a tap on an
 * image reports every image src and the tapped index. GIFs show their first frame; autoPlay,
 * showBorder and resetSize are accepted and have no effect.
 */
public class RichText {

    private static File cacheDir;
    private static Context appContext;
    /**
     * Image loads still running, by the Context of the TextView they are for.
     */
    private static final Map<Object, List<CustomTarget<Bitmap>>> loads = new HashMap<>();

    private final String source;
    private boolean autoFix = true;
    private ImageHolder.ScaleType scaleType = ImageHolder.ScaleType.fit_center;
    private int width = Integer.MAX_VALUE;
    private int height = Integer.MIN_VALUE;
    private boolean noImage;
    private boolean clickable;
    private OnImageClickListener imageClickListener;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /**
     * Stores a cache folder under the app's cache. Images are cached by Glide, which keeps its own
     * folder.
     */
    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
    }

    /**
     * Stops the image loads started for TextViews of this Context (e.g. an activity being
     * destroyed).
     */
    public static void clear(Object tag) {
        List<CustomTarget<Bitmap>> targets = loads.remove(tag);
        if (targets == null || appContext == null) {
            return;
        }
        for (CustomTarget<Bitmap> target : new ArrayList<>(targets)) {
            Glide.with(appContext).clear(target);
        }
    }

    /**
     * Only RichType.html exists, so the text is always read as HTML.
     */
    public RichText type(RichType type) {
        return this;
    }

    /**
     * When true, an image wider than the TextView is shrunk to its width.
     */
    public RichText autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public RichText autoPlay(boolean autoPlay) {
        return this;
    }

    public RichText showBorder(boolean showBorder) {
        return this;
    }

    public RichText scaleType(ImageHolder.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * Largest size of an image in pixels. Integer.MAX_VALUE or a value of 0 or less sets no limit
     * on that side.
     */
    public RichText size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * When true, images are left out.
     */
    public RichText noImage(boolean noImage) {
        this.noImage = noImage;
        return this;
    }

    public RichText resetSize(boolean resetSize) {
        return this;
    }

    /**
     * When true, links and (with imageClick) images in the text react to taps.
     */
    public RichText clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public RichText imageClick(OnImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void into(final TextView textView) {
        appContext = textView.getContext().getApplicationContext();
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                return loadImage(textView, src);
            }
        };
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, imageGetter, null));
        if (clickable) {
            if (imageClickListener != null) {
                addImageClicks(text);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }

    /**
     * Puts a ClickableSpan over each image, reporting its index among the images in text order.
     */
    private void addImageClicks(final SpannableStringBuilder text) {
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(images, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        final List<String> urls = new ArrayList<>();
        for (ImageSpan image : images) {
            urls.add(image.getSource());
        }
        for (int i = 0; i < images.length; i++) {
            final int position = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    imageClickListener.imageClicked(urls, position);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // No link colour or underline on images.
                }
            }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Returns an empty drawable at once and fills it when Glide has the bitmap. The text is then
     * set again so the lines make room for the image.
     */
    private Drawable loadImage(final TextView textView, String src) {
        final ImageDrawable drawable = new ImageDrawable();
        if (noImage || src == null || src.isEmpty()) {
            return drawable;
        }
        final Object tag = textView.getContext();
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                finished(tag, this);
                int[] size = imageSize(bitmap.getWidth(), bitmap.getHeight(), viewWidth(textView));
                drawable.setImage(new BitmapDrawable(textView.getResources(), bitmap), size[0], size[1]);
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                finished(tag, this);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // The bitmap may be reused by Glide from now on, so stop drawing it.
                drawable.setImage(null, 0, 0);
                textView.invalidate();
            }
        };
        List<CustomTarget<Bitmap>> targets = loads.get(tag);
        if (targets == null) {
            targets = new ArrayList<>();
            loads.put(tag, targets);
        }
        targets.add(target);
        Glide.with(appContext).asBitmap().load(src).into(target);
        return drawable;
    }

    private static void finished(Object tag, CustomTarget<Bitmap> target) {
        List<CustomTarget<Bitmap>> targets = loads.get(tag);
        if (targets != null) {
            targets.remove(target);
            if (targets.isEmpty()) {
                loads.remove(tag);
            }
        }
    }

    private static int viewWidth(TextView textView) {
        int width = textView.getWidth();
        if (width <= 0) {
            width = textView.getResources().getDisplayMetrics().widthPixels;
        }
        return Math.max(1, width - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight());
    }

    /**
     * fit_auto takes the view's width; fit_center keeps the image's own size, shrunk to the view
     * with autoFix. The result is then kept within size(). The ratio is kept throughout.
     */
    private int[] imageSize(int imageWidth, int imageHeight, int viewWidth) {
        float scale = 1f;
        if (scaleType == ImageHolder.ScaleType.fit_auto || (autoFix && imageWidth > viewWidth)) {
            scale = (float) viewWidth / imageWidth;
        }
        if (width > 0 && width != Integer.MAX_VALUE && imageWidth * scale > width) {
            scale = (float) width / imageWidth;
        }
        if (height > 0 && height != Integer.MAX_VALUE && imageHeight * scale > height) {
            scale = (float) height / imageHeight;
        }
        return new int[]{Math.round(imageWidth * scale), Math.round(imageHeight * scale)};
    }

    /**
     * Holds the place of an image in the text; empty until the bitmap arrives.
     */
    private static class ImageDrawable extends Drawable {

        private Drawable image;

        ImageDrawable() {
            setBounds(0, 0, 0, 0);
        }

        void setImage(Drawable image, int width, int height) {
            this.image = image;
            if (image != null) {
                image.setBounds(0, 0, width, height);
            }
            setBounds(0, 0, width, height);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
