/*
 * Extends the adapter library's BaseViewHolder with binders that fill a row's child views from
 * network or HTML data: Glide loads image URLs (plain, with a cross-fade, or circle-cropped), a
 * WebView renders an HTML string, RichText renders HTML into a TextView after its style block is
 * stripped, and a NineGridView shows a list of photo URLs. Each binder looks up the child by id
 * with getView and returns this, so calls can be chained while binding one row. The Glide binders
 * take a Context on every call rather than keeping one in the holder.
 */
package com.dorvalia.dailyhome.model.entity;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.orhanobut.logger.Logger;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichType;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * <p>
 * 为了方便从网络载入图片
 */
public class MyBaseViewHolder extends BaseViewHolder {

    public MyBaseViewHolder(final View view) {
        super(view);
    }

    /**
     * Glide loads value asynchronously and places the result into the ImageView when it is ready,
     * with no transform or transition.
     */
    public BaseViewHolder setImagePic(@IdRes final int viewId, final CharSequence value, final Context mContext) {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(value).into(view);
        return this;
    }

    /**
     * Adds only a cross-fade transition and no shape transform, so the picture keeps its source
     * corners.
     */
    public BaseViewHolder setRoundImagePic(@IdRes final int viewId, final CharSequence value, final Context mContext) {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(value).transition(new DrawableTransitionOptions()
                .crossFade()).into(view);
        return this;
    }

    /**
     * CircleCrop is applied to the bitmap before display, so the ImageView shows the picture cut
     * to a circle.
     */
    public BaseViewHolder setCricleImagePic(@IdRes final int viewId, final CharSequence value, final Context mContext) {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(value).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
        return this;
    }


    /**
     * False maps to GONE rather than INVISIBLE, so a hidden view also stops taking layout space.
     */
    public BaseViewHolder setVisibleGONE(@IdRes final int viewId, final boolean visible) {
        final View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The HTML string is loaded with a null base URL and declared as UTF-8 text/html; the settings
     * that follow enable zoom with built-in controls, a wide viewport, single-column layout and
     * overview mode.
     */
    public BaseViewHolder setWebView(@IdRes final int viewId, String mString) {
        WebView mH5WebView = getView(viewId);
        mH5WebView.loadDataWithBaseURL(null, mString, "text/html", "UTF-8", null);
        mH5WebView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        mH5WebView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        mH5WebView.getSettings().setBuiltInZoomControls(true);
        //扩大比例的缩放
        mH5WebView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        mH5WebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mH5WebView.getSettings().setLoadWithOverviewMode(true);

        return this;
    }


    public BaseViewHolder setEnabled(@IdRes final int viewId, final boolean enabled) {
        final View view = getView(viewId);
        view.setEnabled(enabled);
        return this;
    }

    /**
     * Logs the raw input, then uses Jsoup only to collect the contents of the style tags. It
     * rebuilds one block as the opening tag with type text/css, a newline, those contents, a
     * newline and the closing tag, and removes that exact text from the original string. A style
     * tag written any other way stays in the HTML passed to RichText.
     */
    public BaseViewHolder setRicText(@IdRes final int viewId, String text) {
        Logger.e(text);
        TextView view = getView(viewId);
        String htmlText = text;
        Document document = Jsoup.parse(htmlText);
        Elements styleElements = document.getElementsByTag("style");
        String styleText = "<style type=\"text/css\">\n" + styleElements.html() + "\n" + "</style>";
        htmlText = htmlText.replace(styleText, "");
        // The click handler only logs the URL at the clicked position.
        RichTextFig(htmlText, view, new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> imageUrls, int position) {
                Logger.e(imageUrls.get(position));

            }
        });
        return this;
    }

    /**
     * Renders the string as HTML with auto-fixed, auto-playing, clickable images, no border and
     * fit_auto scaling; Integer.MAX_VALUE and Integer.MIN_VALUE are passed to size() as given.
     */
    private void RichTextFig(String htmlText, TextView textView, OnImageClickListener imageClickListener) {
        RichText.from(htmlText)
                .type(RichType.html)
                .autoFix(true)
                .autoPlay(true)
                .showBorder(false)
                .scaleType(ImageHolder.ScaleType.fit_auto)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .noImage(false)
                .resetSize(false)
                .clickable(true)
                .imageClick(imageClickListener)
                .into(textView);
    }

    /**
     * Each URL becomes both the thumbnail and the large image of one ImageInfo. A null list still
     * reaches setAdapter, as an adapter over an empty list.
     */
    public BaseViewHolder setNinePhotoPic(Context mContext, @IdRes final int viewId, ArrayList<String> mPhotoList) {
        NineGridView ninePhotoLayout = getView(viewId);
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (mPhotoList != null) {
            for (String imageDetail : mPhotoList) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imageDetail);
                info.setBigImageUrl(imageDetail);
                imageInfo.add(info);
            }
        }
        NineGridViewClickAdapter mGridViewClickAdapter = new NineGridViewClickAdapter(mContext, imageInfo);
        ninePhotoLayout.setAdapter(mGridViewClickAdapter);
        return this;
    }

}
