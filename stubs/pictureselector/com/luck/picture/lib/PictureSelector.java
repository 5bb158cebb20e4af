// Stand-in for the PictureSelector library: picking goes through Android's own picker
// (see PictureSelectionModel) and the answer comes back as LocalMedia; previews are shown
// in a full-screen pager.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    // 最近一次 forResult 的设置，取结果时按它复制、裁剪、压缩
    static PictureSelectionModel sPending;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, mimeType);
    }

    /**
     * 把系统选图器返回的 Uri 变成本地文件；没有待处理的选图时为空列表
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The result depends on the settings of the latest forResult kept in sPending, and with
        // none pending this gives an empty list even when data holds an answer. The library
        // instead reads the selection from the Intent's extras.
        if (sPending == null || data == null) {
            return new ArrayList<>();
        }
        return sPending.read(data);
    }

    /**
     * 全屏左右翻看图片，从 position 开始，点一下关闭
     */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        final List<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            if (media.getCompressPath() != null) {
                paths.add(media.getCompressPath());
            } else if (media.getCutPath() != null) {
                paths.add(media.getCutPath());
            } else {
                paths.add(media.getPath());
            }
        }
        // The preview is a full-screen Dialog over the calling activity, while the library starts
        // its own preview activity.
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(mActivity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(mActivity).load(paths.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }
}
