/*
 * Runs HTTP GET or form-POST calls against a configurable host on a shared thread pool and hands
 * each result or failure back on the main thread. requestAsyn schedules the work, and request
 * builds the URL or body, reads the response and turns any status other than 200 into an
 * exception. The main-thread Handler then posts the callback.
 */
package com.dorvalia.dailyhome.constants;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：接口地址为 api.host + "/?s=" + 接口名；回调在主线程执行
 */
public class RequestManager {
    public static final int TYPE_POST_FORM = 2;//post表单
    public static final int TYPE_GET = 3;//get请求
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance;
     * the Context argument there is not used.
     */
    private static volatile RequestManager mInstance;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private RequestManager() {
    }

    public static RequestManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (RequestManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the base URL from the api.host system property and falls back to the built-in default
     * when the property is unset.
     */
    private static String host() {
        return System.getProperty("api.host", "http://api.homeservice.example");
    }

    public void requestAsyn(final String actionUrl, final int requestType, final Map<String, String> paramsMap, final ReqCallBack<ResponseEntity> callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a pool thread. Any exception, including the one thrown for a non-200
                    // status, skips the success post and goes to the catch block.
                    final ResponseEntity entity = request(actionUrl, requestType, paramsMap);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onReqSuccess(entity);
                        }
                    });
                } catch (final Exception e) {
                    Logger.e(actionUrl + " " + e);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The message is the exception's toString, e.g. java.lang.Exception:
                            // HTTP 500.
                            callBack.onReqFailed(e.toString());
                        }
                    });
                }
            }
        });
    }

    private ResponseEntity request(String actionUrl, int requestType, Map<String, String> paramsMap) throws Exception {
        StringBuilder params = new StringBuilder();
        if (paramsMap != null) {
            // Every pair gets a leading '&', so {a=1, b=x y} gives &a=1&b=x+y. A null value is
            // sent as empty, and the order follows the map's iteration order.
            for (Map.Entry<String, String> e : paramsMap.entrySet()) {
                params.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        String url = host() + "/?s=" + actionUrl;
        // Any type other than TYPE_POST_FORM, including TYPE_GET, appends the parameters to the
        // URL, e.g. host/?s=login&a=1.
        if (requestType != TYPE_POST_FORM) {
            url += params;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (requestType == TYPE_POST_FORM) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // substring(1) drops the leading '&', so the body reads a=1&b=2; with no parameters an
            // empty body is sent.
            out.write(params.length() > 0 ? params.substring(1).getBytes("UTF-8") : new byte[0]);
            out.close();
        }
        int code = conn.getResponseCode();
        // For statuses of 400 and above the body comes from the error stream, which can be null;
        // the loop checks for that.
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        conn.disconnect();
        // The body is read before this check, but only an exact 200 succeeds, so a 204 or a
        // redirect status also throws.
        if (code != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + code);
        }
        return new ResponseEntity(bytes.toString("UTF-8"));
    }
}
