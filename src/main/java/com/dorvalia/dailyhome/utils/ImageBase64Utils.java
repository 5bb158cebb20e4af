/*
 * Reads a whole file into memory in 8 KB chunks and returns it as a single Base64 line with no
 * line breaks (NO_WRAP).
 */
package com.dorvalia.dailyhome.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件转Base64
 */
public class ImageBase64Utils {

    public static String encode(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // Any IOException, including a missing file, yields an empty string instead of an
            // exception.
            return "";
        }
    }
}
