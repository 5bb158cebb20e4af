/*
 * Shows one article in a WebView. The "ReturnArticleId" extra is sent as "id" in a GET request,
 * and the response's data is parsed into a ReturnArticleDetailBean; its url, with the stored token
 * appended, is then loaded. The WebView is configured only after a successful response, so nothing
 * is shown before then. A rejected response passes its message to showLogger, and a network
 * failure calls cancel() and shows the no-network toast.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.response.ReturnArticleDetailBean;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class H5WebViewActivity extends BaseActivity {
    WebView mH5WebView;
    String mUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_web_view);
        initView();
        ReturnImage();
        initData();

    }

    private void initData() {
        // getExtras() is null when the intent has no extras, so this screen must be started with a
        // bundle; a missing id key yields null, which goes into the request map as it is.
        String mReturnArticleId = getIntent().getExtras().getString("ReturnArticleId");
        getArticleDetail(mReturnArticleId);

    }

    private void getArticleDetail(String mId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", mId);
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETARTICLEDETAIL, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        // Json_Utils.getData extracts the payload, and the TypeToken tells Gson
                        // which bean type to build from it.
                        ReturnArticleDetailBean mReturnArticleDetailBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnArticleDetailBean>() {
                        }.getType());

                        // The token is appended with no separator, and an empty string is appended
                        // when no token is stored.
                        mUrl = mReturnArticleDetailBean.getUrl() + PreferencesUtils.getString(mContent, "token", "");
                        mH5WebView.loadUrl(mUrl);
                        Logger.e(mReturnArticleDetailBean.getUrl());

                        // Applied right after loadUrl is called: script, pinch and built-in zoom,
                        // a wide viewport zoomed out to fit on first load, and a single-column
                        // layout.
                        mH5WebView.getSettings().setJavaScriptEnabled(true);
                        mH5WebView.getSettings().setSupportZoom(true);
                        mH5WebView.getSettings().setBuiltInZoomControls(true);
                        mH5WebView.getSettings().setUseWideViewPort(true);
                        mH5WebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        mH5WebView.getSettings().setLoadWithOverviewMode(true);


                        //设置不用系统浏览器打开,直接显示在当前Webview
                        mH5WebView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                // Returning true after loading the url here keeps link clicks
                                // inside this WebView.
                                view.loadUrl(url);
                                return true;
                            }
                        });

                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // cancel() runs before the toast; the WebView stays blank because no url was
                // loaded.
                cancel();
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }


    private void initView() {
        mH5WebView = (WebView) findViewById(R.id.H5WebView);

    }


}
