package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for UMeng's ShareAction: open() hands the link's title, the text, the description and
 * the URL to Android's share sheet (ACTION_SEND in a chooser), where the user picks the app. The
 * listener hears onStart, then onResult once the sheet is shown, or onError if it cannot be. The
 * platform reported is the first of the display list, since the sheet does not say which app was
 * picked.
 */
public class ShareAction {

    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        String title = web != null ? web.getTitle() : null;
        String description = web != null ? web.getDescription() : null;
        String url = web != null ? web.getUrl() : null;
        // Each non-empty part once, in this order, one per line.
        Set<String> parts = new LinkedHashSet<>();
        for (String part : new String[]{title, text, description, url}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", parts));
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            activity.startActivity(Intent.createChooser(send, title));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
