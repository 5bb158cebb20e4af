/*
 * Shows one article as rendered rich text and lets the user share it. initData takes one of two
 * paths: if a ReturnArticleList came in the extras, it fills the header and body at once;
 * otherwise it fetches the article by the "ArticleId" extra with a GET request and fills the views
 * in the callback. Both paths strip an inline style block from the HTML before RichTextFig renders
 * it. The share icon opens ShareWindow, which reads mArticle and so relies on one of those paths
 * having set it, and shareListener reports the outcome of the share.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.dorvalia.dailyhome.model.response.ReturnArticleList;
import com.dorvalia.dailyhome.utils.HTMLSpirit;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class MessageDetailActivity extends BaseActivity {
    TextView mMessageDetailTitle,mComeHereText,mTimeDate,mTimeDateHour,mLookNumText,mClassficationText,RichTextView;
    ImageView SharePic;
    /**
     * Set from the extras or, after a fetch, from the same response data; ShareWindow reads its
     * title and content.
     */
    ReturnArticleList mArticle;
    /**
     * Used only when no article object was passed in the extras.
     */
    String mArticleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ReturnImage();
        initView();
        initData();
        initLister();
    }

    private void initLister() {
        SharePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareWindow();
            }
        });
    }

    private void initView() {
        mMessageDetailTitle = (TextView)findViewById(R.id.MessageDetailTitle);
        mComeHereText = (TextView)findViewById(R.id.ComeHereText);
        mTimeDate = (TextView)findViewById(R.id.TimeDate);
        mTimeDateHour = (TextView)findViewById(R.id.TimeDateHour);
        mLookNumText = (TextView)findViewById(R.id.LookNumText);
        mClassficationText = (TextView)findViewById(R.id.ClassficationText);
        RichTextView = (TextView)findViewById(R.id.RichTextView);
        SharePic = (ImageView)findViewById(R.id.SharePic);
    }


    /**
     * Builds a web share whose title is the article title and whose description is the article
     * HTML with its tags removed by HTMLSpirit.delHTMLTag; the thumbnail and the link are a fixed
     * image address.
     */
    private void ShareWindow() {
        UMImage image = new UMImage(mContent, "http://mpic.tiankong.com/d67/453/d67453f450cf97c87f40389a82f37ca5/640.jpg");//网络图片
        UMWeb web = new UMWeb("http://mpic.tiankong.com/d67/453/d67453f450cf97c87f40389a82f37ca5/640.jpg");
        web.setTitle(mArticle.getTitle());//标题
        web.setThumb(image);  //缩略图
        web.setDescription(HTMLSpirit.delHTMLTag(mArticle.getContent()));//描述
        // ShareAction opens a panel limited to the four platforms in setDisplayList and hands the
        // outcome to shareListener.
        new ShareAction(this)
                .withText(mArticle.getTitle())
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,  SHARE_MEDIA.SMS)
                .setCallback(shareListener)
                .open();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        mArticle= (ReturnArticleList) bundle.getSerializable("ReturnArticleList");
        mArticleId =bundle.getString("ArticleId");
        if (mArticle!=null){
            mMessageDetailTitle.setText(mArticle.getTitle());
            // publish_time is sliced by position: for a value shaped like yyyy-MM-dd HH:mm:ss,
            // characters 0 to 10 give yyyy-MM-dd and 11 to 16 give HH:mm. A string shorter than 16
            // characters makes substring throw StringIndexOutOfBoundsException.
            mTimeDate.setText(mArticle.getPublish_time().substring(0,10));
            mTimeDateHour.setText(mArticle.getPublish_time().substring(11,16));
            mClassficationText.setText(mArticle.getName());
            mLookNumText.setText(mArticle.getReading());
            // The raw HTML is set first, and RichTextFig below replaces it with the rendered
            // version.
            RichTextView.setText(mArticle.getContent());
            // Jsoup collects the style elements, and their html() returns the CSS inside them.
            Elements style= Jsoup.parse(mArticle.getContent()).getElementsByTag("style");
            // The replace is literal: it removes the block only when the content holds exactly the
            // opening style tag, a newline, that CSS, a newline and the closing tag; any other
            // spacing leaves the content unchanged.
            String outHtmlString=mArticle.getContent().replace("<style type=\"text/css\">\n" + style.html() + "\n</style>","");
            RichTextFig(outHtmlString,RichTextView,
                    new OnImageClickListener() {
                        @Override
                        public void imageClicked(List<String> imageUrls, int position) {
                        }
                    });
        }else{
            // With no article object, the article is fetched by id, and the views keep their
            // layout values until the response arrives.
            getArticleDetail(mArticleId);
        }
    }

    /**
     *  富文本解析
     * @param text
     * @param textView
     */
    private void RichTextFig(String text, TextView textView, OnImageClickListener onImageClickListener) {
        // Renders the HTML into the text view with images fitted, autoplay on and the view
        // clickable; onImageClickListener receives image clicks.
        RichText.from(text)
                // 是否自动修复，例如 width 超出 parent，将会被修改为 match_parent，置为 false 将使用原始尺寸
                .autoFix(true)
                // 是否自动播放，对于可支持的富文本，例如 gif，视频，音频等，你可以控制是否需要自动播放
                .autoPlay(true)
                // 当图片没有指定宽高时，图片是否展示边框
                .showBorder(false)
                // 图片是否自动缩放，只针对网络图片
                .scaleType(ImageHolder.ScaleType.fit_auto)
                // 设置图片大小
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                // 当图片无法获取大小被显示为错误图时，点击图片是否重新获取图片资源
                .noImage(false)
                // 当改变视图尺寸（例如 getLayout() 被调用）时、当屏幕发生旋转时，
                // 检查当前图片的尺寸变化，如果需要更新大小则触发图片的重新绘制
                .resetSize(false)
                // TextView 是否可点击，默认是 false
                // 当图片可以点击或者富文本中存在 href 属性时，该属性将会被置为 true
                .clickable(true)
                .imageClick(onImageClickListener) // 图片点击回调
                .into(textView);
    }

    /**
     * Sends the id as a GET parameter and, on success, fills the same views as initData except the
     * category and reading-count texts.
     */
    private void getArticleDetail( String mId) {
        HashMap<String,String> map=new HashMap<>();
        map.put("id",mId);
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETARTICLEDETAIL, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())){
                        // The data part is parsed twice: into ReturnArticleDetailBean for the
                        // views, and into ReturnArticleList so that ShareWindow finds mArticle
                        // set.
                        ReturnArticleDetailBean mReturnArticleDetailBean=new Gson().fromJson(Json_Utils.getData(result.getContentAsString()),new TypeToken<ReturnArticleDetailBean>(){}.getType());
                        mArticle = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), ReturnArticleList.class);//分享用
                        mMessageDetailTitle.setText(mReturnArticleDetailBean.getTitle());
                        // Same positional slicing of publish_time as in initData, with the same
                        // length requirement.
                        mTimeDate.setText(mReturnArticleDetailBean.getPublish_time().substring(0,10));
                        mTimeDateHour.setText(mReturnArticleDetailBean.getPublish_time().substring(11,16));
                        RichTextView.setText(mReturnArticleDetailBean.getContent());
                        Elements style= Jsoup.parse(mReturnArticleDetailBean.getContent()).getElementsByTag("style");
                        // Same literal style-block removal as in initData.
                        String outHtmlString=mReturnArticleDetailBean.getContent().replace("<style type=\"text/css\">\n" + style.html() + "\n</style>","");
                        RichTextFig(outHtmlString,RichTextView,
                                new OnImageClickListener() {
                                    @Override
                                    public void imageClicked(List<String> imageUrls, int position) {
                                    }
                                });
                    }else{
                    // A refused request only passes the server message to ToastUtils.showLogger,
                    // and the views keep their layout values.
                    ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                           }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
                // Transport failures show the no-network toast.
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });


    }



    /**
     * Created with the activity and handed to each ShareAction through setCallback; onStart does
     * nothing, and each of the other three callbacks shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {        //分享回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(mContent,"成功了");
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error toast appends the throwable's message, so a null message shows as the text
            // "null".
            ToastUtils.showToast(mContent,"失败"+t.getMessage());
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(mContent,"取消了");
        }
    };

}
