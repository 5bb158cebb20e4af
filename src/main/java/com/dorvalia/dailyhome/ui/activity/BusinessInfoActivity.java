/*
 * Shows the details of one business entry that BusinessListActivity passes in under the "data"
 * extra: title, date, type, range, phone, address, HTML content and a row of images. ButterKnife
 * binds the fields in onCreate before initData fills them. The phone icon opens the dialer, and
 * tapping any image opens PicActivity with the full image list and the tapped index.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.model.response.BusinessListData;
import com.dorvalia.dailyhome.utils.TimeUtil;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;

import org.apache.commons.lang.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class BusinessInfoActivity extends BaseActivity
{
    @BindView(R.id.TopAPPReturnImage)       ImageView              TopAPPReturnImage;
    @BindView(R.id.business_info_title)     TextView               businessInfoTitle;
    @BindView(R.id.business_info_release_time)         TextView               businessInfoReleaseTime;
    @BindView(R.id.business_info_release_type)         TextView               businessInfoReleaseType;
    @BindView(R.id.business_info_release_range)        TextView               businessInfoReleaseRange;
    @BindView(R.id.business_info_release_phone)        TextView               businessInfoReleasePhone;
    @BindView(R.id.business_info_release_phone_call)   ImageView              businessInfoReleasePhoneCall;
    @BindView(R.id.business_info_release_address)      TextView               businessInfoReleaseAddress;
    @BindView(R.id.business_info_content)              TextView               businessInfoContent;
    @BindView(R.id.business_info_image)     LinearLayout              businessInfoImage;
    private   BusinessListData             data;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        ButterKnife.bind(this);
        ReturnImage();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Expects the extra to be present. The entry is kept in data because the click listeners
        // below read it later.
        data = (BusinessListData) intent.getExtras().getSerializable("data");
        //数据填充
        businessInfoTitle.setText(data.getTitle());
        // The raw time value is formatted with TimeUtil's dateFormatYMD pattern.
        businessInfoReleaseTime.setText(TimeUtil.getStringByFormat(data.getTime(),TimeUtil.dateFormatYMD));
        businessInfoReleaseType.setText(data.getTypes());
        businessInfoReleaseRange.setText(data.getAdds());
        businessInfoReleasePhone.setText(data.getTel());
        businessInfoReleaseAddress.setText(data.getAddress());
        //打开拨号界面
        businessInfoReleasePhoneCall.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer, and the user still places the
                // call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + data.getTel()));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContent.startActivity(dialIntent);
            }
        });
        // Entities are unescaped first so that Jsoup parses real tags rather than escaped text.
        String        content       = StringEscapeUtils.unescapeHtml(data.getContent());
        Elements      style         = Jsoup.parse(content).getElementsByTag("style");
        String        html          = style.html();
        //去掉内容中的样式块
        final String  styleBlock    = "<style type=\"text/css\">\n" + html + "\n</style>";
        final String  outHtmlString = content.replace(styleBlock, "");
        RichTextFig(outHtmlString, businessInfoContent);
        //加载图片
        initImge();


    }

    /**
     * Adds one inflated image view per URL to businessInfoImage in list order; an empty list adds
     * nothing.
     */
    private void initImge() {
        final ArrayList<String> img = data.getImg();
        for(int i=0 ; i<img.size();i++){
            View          inflate   = View.inflate(mContent, R.layout.image, null);
            ImageView     imageView = (ImageView) inflate.findViewById(R.id.image);
            Glide.with(mContent).load(img.get(i)).into(imageView);
            // A copy of the loop index, because the anonymous listener needs an effectively final
            // value.
            final  int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    // PicActivity receives the whole list under "pic" and the tapped index under
                    // "select".
                    bundle.putSerializable("pic",img);
                    bundle.putInt("select",finalI);
                    Intent intent = new Intent(mContent, PicActivity.class);
                    intent.putExtras(bundle);
                    mContent.startActivity(intent);
                }
            });
            businessInfoImage.addView(inflate);
        }
    }

    //富文本内容加载
    private void RichTextFig(String html, TextView view) {
        // Renders the HTML into the given TextView through RichText, with images fit-centred,
        // borders off and clicks enabled.
        RichText.from(html)
                .autoFix(true)
                .autoPlay(true)
                .showBorder(false)
                .scaleType(ImageHolder.ScaleType.fit_center)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .noImage(false)
                .resetSize(false)
                .clickable(true)
                .into(view);
    }
}
