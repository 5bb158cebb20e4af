/*
 * Shows a web page in an in-app WebView: it loads the "url" extra with the stored token appended,
 * keeps link clicks in the same view, and gives page scripts a "wjj" object whose startFunction
 * opens the phone dialer for a given number.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.utils.PreferencesUtils;

public class H5WebView2Activity extends BaseActivity {
    WebView mH5WebView;
    String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_web_view);
        initView();
        ReturnImage();
        initData();
        initJsFuc();

    }


    private void initJsFuc() {
        mH5WebView.addJavascriptInterface(new Js(), "wjj");


    }


    private void initData() {
        String url = getIntent().getExtras().getString("url");
        // The token is appended as it is, with no separator, so the extra must already end where
        // the token belongs; a missing token adds an empty string.
        mUrl = url + PreferencesUtils.getString(mContent, "token", "");
        Logger.e(url);
        mH5WebView.loadUrl(mUrl);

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

                // Loading the url here and returning true keeps navigation inside this WebView
                // instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public class Js {

        @JavascriptInterface
        public void startFunction(String telephone) {
            // Called from page script on a WebView background thread; builds a tel: URI from the
            // given string and opens the dialer with it without placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContent.startActivity(intent);

        }
    }

    private void initView() {
        mH5WebView = (WebView) findViewById(R.id.H5WebView);

    }


}
