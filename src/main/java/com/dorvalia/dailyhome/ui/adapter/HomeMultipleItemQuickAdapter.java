/*
 * Binds a goods detail page as a vertical list of six row kinds: banner, title and price,
 * rich-text detail, comment count, one comment, and a bottom bar. Each ReturnGoodsBean in the list
 * carries the view type that selects its layout, and convert fills only the fields that its layout
 * needs. The banner row builds an auto-turning image carousel and registers this adapter as its
 * page and click listener. The bottom bar's order button passes the bean given to the constructor
 * to the order screen, so that bean must be the goods being shown, whichever row is clicked.
 */
package com.dorvalia.dailyhome.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.model.entity.MyBaseViewHolder;
import com.dorvalia.dailyhome.model.response.ReturnGoodsBean;
import com.dorvalia.dailyhome.ui.activity.OrderSureActivity;
import com.dorvalia.dailyhome.utils.NetworkImageHolderView;
import com.dorvalia.dailyhome.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Adapter
 */

public class HomeMultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<ReturnGoodsBean, MyBaseViewHolder> implements ViewPager.OnPageChangeListener, com.bigkoo.convenientbanner.listener.OnItemClickListener {
    private Context context;
    private String gid;
    private String uid;
    private ConvenientBanner mConvenientBanner;
    private List<String> networkImages;
    /**
     * Goods handed to the order screen when the bottom button is pressed; it is taken from the
     * constructor, not from a bound row.
     */
    ReturnGoodsBean mGoodsBean;

    public HomeMultipleItemQuickAdapter(List<ReturnGoodsBean> data, Context context, String gid, ReturnGoodsBean mGoodsBean) {
        super(data);
        this.mGoodsBean = mGoodsBean;
        this.context = context;
        this.gid = gid;
        // Reads the stored user id once at construction, with an empty string as the fallback, so
        // a later login is not reflected in this adapter.
        uid = PreferencesUtils.getString(context, "uid", "");
        // Each type number here must match the item type reported by the beans in the list;
        // convert switches on the same numbers 0 to 5.
        addItemType(0, R.layout.item_banner);
        addItemType(1, R.layout.item_detailtitle);
        addItemType(2, R.layout.item_detailcontent);
        addItemType(3, R.layout.item_commentnum);
        addItemType(4, R.layout.item_detailcomment);
        addItemType(5, R.layout.item_detailbottom);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, ReturnGoodsBean item) {
        // A type outside 0 to 5 matches no case, so that row keeps whatever its layout shows by
        // default.
        switch (helper.getItemViewType()) {
            //轮播图
            case 0:
                initBanner(helper, item);
                break;
            //标题
            case 1:
                helper.setText(R.id.DetailTitle, item.getTitle());
                // Price and unit name are joined directly with no separator between them.
                helper.setText(R.id.DetailePrice, item.getPrice() + item.getDwname());
                break;
            //图文详情
            case 2:
                helper.setRicText(R.id.mRichTextView, item.getContent());

                break;
            //订单评价
            case 3:
                helper.setText(R.id.CommentNum, "订单评价（" + item.getCommentNum() + "）");
                break;
            //评论
            case 4:
                // getCommentBeanList() returns a single comment object here, and it must not be
                // null for a type-4 row, or these calls throw.
                helper.setImagePic(R.id.CommentUserPic, item.getCommentBeanList().getImghead(), mContext);
                helper.setText(R.id.CommentUserName, item.getCommentBeanList().getUsername());
                helper.setText(R.id.CommentContent, item.getCommentBeanList().getContent());
                helper.setText(R.id.CommentScore, item.getCommentBeanList().getCom() + "分");

                break;
            //底部下单
            case 5:
                // Fewer than two comments passes false for the "look at comments" area and two or
                // more passes true; for example, a count of 1 gives false and a count of 2 gives
                // true.
                if (item.getCommentNum() < 2) {
                    helper.setVisibleGONE(R.id.LookCommentLayout, false);
                } else {
                    helper.setVisibleGONE(R.id.LookCommentLayout, true);
                }
                // A new click listener is attached on every bind, replacing the previous one on
                // the recycled view.
                helper.setOnClickListener(R.id.ImmediatelyButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(mContext, OrderSureActivity.class);
                        mIntent.putExtra("GoodsBean", mGoodsBean);
                        mContext.startActivity(mIntent);
                    }
                });

                break;
        }

    }

    /**
     * Ignores the bound item's data; every bind rebuilds the list of three fixed image addresses
     * and resets the banner's pages, indicator and listeners.
     */
    private void initBanner(BaseViewHolder helper, ReturnGoodsBean item) {
        networkImages = new ArrayList<>();
        //网络加载例子
        networkImages.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1508840482281&di=9a185f9b25c4e9231ebfa11b8aa2d435&imgtype=0&src=http%3A%2F%2Fe.hiphotos.baidu.com%2Fimage%2Fpic%2Fitem%2F267f9e2f0708283893e76b39b399a9014c08f131.jpg");
        networkImages.add("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3953482108,1349745515&fm=11&gp=0.jpg");
        networkImages.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1508840441060&di=c9ead23987501ae5f4edffbaad620713&imgtype=0&src=http%3A%2F%2Fb.hiphotos.baidu.com%2Fimage%2Fpic%2Fitem%2Ffcfaaf51f3deb48f7528041cf91f3a292cf578ab.jpg");

        mConvenientBanner = helper.getView(R.id.convenientBanner);

        // Focus is requested on the banner each time it is bound, so it takes focus whenever the
        // banner row is rebound.
        mConvenientBanner.setFocusable(true);
        mConvenientBanner.setFocusableInTouchMode(true);
        mConvenientBanner.requestFocus();
        mConvenientBanner.requestFocusFromTouch();
        mConvenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages)
                .setPageIndicator(new int[]{R.drawable.point_normal, R.drawable.point_press})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(this)//监听翻页事件
                .setOnItemClickListener(this);
        //设置自动切换（同时设置了切换时间间隔）
        mConvenientBanner.startTurning(5000);
    }

    /**
     * Banner clicks and page changes arrive here and in the methods below; all four bodies are
     * empty, so they have no effect.
     */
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
