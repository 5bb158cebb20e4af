/*
 * Displays a fixed article, id 22, as rich text. initData calls getArticleDetail, which fetches
 * the article and unescapes its HTML entities. It then parses the result with Jsoup, drops the
 * style elements, and hands the body's inner HTML to RichTextFig to render into RichTextView. This
 * screen shows no loading dialog; a false success flag only passes the server message to
 * showLogger.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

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
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class UserAggrementActivity extends BaseActivity {
    TextView RichTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useraggrement_detail);
        ReturnImage();
        initView();
        initData();
    }

    private void initView() {
        RichTextView = (TextView) findViewById(R.id.RichTextView);
    }

    private void getArticleDetail() {
        HashMap<String, String> map = new HashMap<>();
        // The article id is fixed, so this screen always requests the same article.
        map.put("id", "22");
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETARTICLEDETAIL, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        ReturnArticleDetailBean mReturnArticleDetailBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnArticleDetailBean>() {
                        }.getType());
                        // Unescaping first lets Jsoup see real tags; for example, &lt;p&gt;
                        // becomes <p> before parsing.
                        String unescapeHtml = StringEscapeUtils.unescapeHtml(mReturnArticleDetailBean.getContent());
                        Document document = Jsoup.parse(unescapeHtml);
                        Elements element = document.getElementsByTag("style");
                        // Removes every style element, whatever its attributes or spacing, and
                        // shows the rest of the body.
                        element.remove();
                        // body().html() returns only the body's inner HTML, so head content such
                        // as a title is not rendered.
                        String output = document.body().html();
                        // The image click listener is empty, so tapping an image triggers no
                        // action of this screen's own.
                        RichTextFig(output, RichTextView, new OnImageClickListener() {
                            @Override
                            public void imageClicked(List<String> imageUrls, int position) {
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
                cancel();
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

    private void initData() {
        getArticleDetail();

    }

    /**
     * Configures the RichText builder and renders into the given view. Images are auto-fixed,
     * drawn without borders, scaled with fit_auto and routed to listener on click, and autoPlay is
     * on. size receives Integer.MAX_VALUE and Integer.MIN_VALUE as its two arguments.
     */
    private void RichTextFig(String richTextString, TextView richTextView, OnImageClickListener listener) {
        RichText.from(richTextString)
                .autoFix(true)
                .autoPlay(true)
                .showBorder(false)
                .scaleType(ImageHolder.ScaleType.fit_auto)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .noImage(false)
                .resetSize(false)
                .clickable(true)
                .imageClick(listener)
                .into(richTextView);
    }
}
