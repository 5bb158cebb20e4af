/*
 * Binds a service detail page as six row kinds, like the home detail list: one goods picture,
 * number/title/price, rich-text detail, comment count, one comment with its date, and a bottom row
 * that links to the full comment list. The view type of each ReturnGoodsDetailBean picks its
 * layout, and convert fills that layout's fields. The bottom link opens the comment screen with
 * the gid given to the constructor. The page-change and banner-click callbacks are implemented
 * with empty bodies.
 */
package com.dorvalia.dailyhome.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.model.entity.MyBaseViewHolder;
import com.dorvalia.dailyhome.model.response.ReturnGoodsDetailBean;
import com.dorvalia.dailyhome.ui.activity.CommentActivity;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.PriceUtils;
import com.dorvalia.dailyhome.utils.TimeUtil;

import java.util.List;

/**
 * 服务详情Adapter
 */

public class ServiveDetailMultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<ReturnGoodsDetailBean, MyBaseViewHolder> implements ViewPager.OnPageChangeListener, com.bigkoo.convenientbanner.listener.OnItemClickListener {
    private Context context;
    private String gid;
    private String uid;
    /**
     * Despite its name, this holds a plain ImageView that shows one picture, not a carousel.
     */
    private ImageView mConvenientBanner;
    private List<String> networkImages;
    ReturnGoodsDetailBean mGoodsBean;

    public ServiveDetailMultipleItemQuickAdapter(List<ReturnGoodsDetailBean> data, Context context, String gid, ReturnGoodsDetailBean mGoodsBean) {
        super(data);
        this.mGoodsBean = mGoodsBean;
        this.context = context;
        this.gid = gid;
        uid = PreferencesUtils.getString(context, "uid", "");
        addItemType(0, R.layout.item_banner);
        addItemType(1, R.layout.item_detailtitle);
        addItemType(2, R.layout.item_detailcontent);
        addItemType(3, R.layout.item_commentnum);
        addItemType(4, R.layout.item_detailcomment);
        addItemType(5, R.layout.item_detailbottom);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, ReturnGoodsDetailBean item) {
        switch (helper.getItemViewType()) {
            //轮播图
            case 0:
                initBanner(helper, item);
                break;
            //标题
            case 1:
                helper.setText(R.id.OrderNum, item.getGnum());
                helper.setText(R.id.DetailTitle, item.getTitle());
                // specprice must be numeric text, or parseFloat throws; the parsed value is
                // formatted by PriceTwo and followed by the yuan sign, a slash and the unit name.
                helper.setText(R.id.DetailePrice, PriceUtils.PriceTwo(Float.parseFloat(item.getSpecprice())) + "元/" + item.getDwname());
                break;
            //图文详情
            case 2:
                helper.setRicText(R.id.mRichTextView, item.getContent());
                break;
            //订单评价
            case 3:
                helper.setText(R.id.CommentNum, "订单评价（" + item.getCommentNum() + ")");
                break;
            //评论
            case 4:
                // The commenter's head picture goes through the holder's circle-image helper.
                helper.setCricleImagePic(R.id.CommentUserPic, item.getCommentBeanList().getImghead(), mContext);
                helper.setText(R.id.CommentUserName, item.getCommentBeanList().getUsername());
                helper.setText(R.id.CommentContent, item.getCommentBeanList().getContent());
                helper.setText(R.id.CommentScore, item.getCommentBeanList().getCom() + "分");
                String time = item.getCommentBeanList().getTime();
                // The comment time is read as a number passed to Long.parseLong, so it must be
                // numeric text; it is then formatted with the year-month-day pattern.
                String formatData = TimeUtil.formatData(TimeUtil.dateFormatYMD, Long.parseLong(time));
                helper.setText(R.id.CommentTime, formatData);
                break;
            //底部查看更多评价
            case 5:
                // The comment area gets false for counts up to two and true for three or more; for
                // example, a count of 2 gives false here, whereas the home adapter passes true for
                // 2.
                if (item.getCommentNum() <= 2) {
                    helper.setVisibleGONE(R.id.LookCommentLayout, false);
                } else {
                    helper.setVisibleGONE(R.id.LookCommentLayout, true);
                    // The click listener is attached only when the area is shown, so it is not
                    // attached at all for counts of two or fewer.
                    helper.setOnClickListener(R.id.LookCommentLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(mContext, CommentActivity.class);
                            Bundle bundle = new Bundle();
                            // The goods id from the constructor is sent under the key "OrderId",
                            // with type 1, to the comment screen.
                            bundle.putSerializable("OrderId", gid);
                            bundle.putSerializable("type", 1);
                            mIntent.putExtras(bundle);
                            mContext.startActivity(mIntent);
                        }
                    });
                }

                break;
        }

    }

    /**
     * Loads the single goods_pic address into the picture with Glide and logs it; no carousel or
     * listener is set up here.
     */
    private void initBanner(BaseViewHolder helper, ReturnGoodsDetailBean item) {
        String goods_pic = item.getGoods_pic();
        mConvenientBanner = helper.getView(R.id.convenientBanner);
        Glide.with(mContext).load(goods_pic).into(mConvenientBanner);
        Logger.e("哈哈哈哈", goods_pic);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
