// Stand-in for PictureSelector's option chain. Picking is done by Android's own picker
// (ACTION_GET_CONTENT, image/*); the chosen pictures are copied into the cache, then cropped
// (centre cut to the aspect ratio) and compressed here when asked. Options that only shape the
// library's own gallery and crop screens (theme, grid, camera tile, crop frame...) have no
// counterpart in Android's picker and change nothing.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private Activity mActivity;
    private final Context mContext;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean enableCrop;
    private int aspectRatioX;
    private int aspectRatioY;
    private boolean compress;
    private int minimumCompressSize = 100;
    private List<LocalMedia> selectionMedia = new ArrayList<>();

    PictureSelectionModel(Activity activity, int mimeType) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * Ignored here; the library's gallery will not finish until at least this many pictures are
     * chosen.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    /**
     * 小于等于这个大小（KB）的图不压缩
     */
    public PictureSelectionModel minimumCompressSize(int size) {
        this.minimumCompressSize = size;
        return this;
    }

    /**
     * 已选的图：新选的图排在它们后面，总数超过 maxSelectNum 时去掉最早的
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selectionMedia);
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        this.compress = isCompress;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple()) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // 静态保存设置以便取结果，所以不再持有 Activity
        Activity activity = mActivity;
        mActivity = null;
        PictureSelector.sPending = this;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以选择图片的应用", Toast.LENGTH_SHORT).show();
        }
    }

    List<LocalMedia> read(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        if (multiple()) {
            result.addAll(selectionMedia);
        }
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < uris.size(); i++) {
            try {
                String path = copy(uris.get(i), stamp + "_" + i);
                // Only the three paths are set. The library also fills in fields such as the mime
                // type, width, height and the cut and compressed flags, which keep their defaults
                // here.
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                if (enableCrop) {
                    media.setCutPath(crop(path, stamp + "_" + i));
                }
                if (compress) {
                    String source = media.getCutPath() != null ? media.getCutPath() : path;
                    media.setCompressPath(compress(source, stamp + "_" + i));
                }
                result.add(media);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Android's picker has no count limit, so the cap is applied after picking, unlike the
        // library's gallery, which stops selection at maxSelectNum. In multiple mode the earliest
        // entries are dropped; otherwise only the first picture is kept.
        int max = multiple() ? maxSelectNum : 1;
        while (result.size() > max) {
            result.remove(multiple() ? 0 : result.size() - 1);
        }
        return result;
    }

    private boolean multiple() {
        return selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1;
    }

    /**
     * file: 直接用其路径，content: 复制到缓存目录
     */
    private String copy(Uri uri, String name) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = mContext.getContentResolver();
        String type = resolver.getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File out = newFile("pick_" + name + "." + (ext == null ? "jpg" : ext));
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (InputStream input = in; OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        }
        return out.getPath();
    }

    /**
     * 按比例从中间裁出一块；比例未设时保留整张
     */
    private String crop(String path, String name) throws IOException {
        Bitmap bitmap = decode(path, 1080);
        if (bitmap == null) {
            return path;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                width = height * aspectRatioX / aspectRatioY;
            } else {
                height = width * aspectRatioY / aspectRatioX;
            }
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        return save(cut, "cut_" + name, 90);
    }

    private String compress(String path, String name) throws IOException {
        if (new File(path).length() <= minimumCompressSize * 1024L) {
            return path;
        }
        Bitmap bitmap = decode(path, 1280);
        return bitmap == null ? path : save(bitmap, "compress_" + name, 80);
    }

    // 按 2 的倍数缩小到最长边不低于 maxSide，并按 EXIF 转正
    private Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private String save(Bitmap bitmap, String name, int quality) throws IOException {
        File out = newFile(name + ".jpg");
        try (OutputStream output = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return out.getPath();
    }

    // 与 PictureFileUtils.deleteCacheDirFile 清理的是同一个目录
    private File newFile(String name) {
        File dir = new File(mContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return new File(dir, name);
    }
}
