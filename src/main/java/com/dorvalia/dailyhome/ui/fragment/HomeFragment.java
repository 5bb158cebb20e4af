/*
 * Builds the home tab by inflating one layout, binding its views, attaching scroll and click
 * handlers, and then firing independent asynchronous requests that each fill one section when
 * their reply arrives. The slide endpoint is queried four times, with cid 1, 2, 3 and 7, and the
 * reply's type picks whether it feeds the auto-turning banner, the five product images, the three
 * help images or the four partner logos. Separate class, article and VIP requests fill the
 * category grid, the two vertical marquees and the VIP block. Parsed lists are kept in fields, and
 * click listeners read those fields when tapped rather than when built. Views must be bound before
 * any request is sent, since the reply callbacks write straight into them.
 */
package com.dorvalia.dailyhome.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dreamlive.upmarqueeview.UPMarqueeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseFrament;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.entity.MyBaseViewHolder;
import com.dorvalia.dailyhome.model.event.ChannelCallBack;
import com.dorvalia.dailyhome.model.event.UserCallBack;
import com.dorvalia.dailyhome.model.response.BusinessListData;
import com.dorvalia.dailyhome.model.response.ReturnArticleList;
import com.dorvalia.dailyhome.model.response.ReturnCustomerServiceBean;
import com.dorvalia.dailyhome.model.response.ReturnGoodsClass;
import com.dorvalia.dailyhome.model.response.ReturnSlidesClass;
import com.dorvalia.dailyhome.model.response.ReturnVipList;
import com.dorvalia.dailyhome.model.response.bottomData;
import com.dorvalia.dailyhome.ui.activity.ActivityListActivity;
import com.dorvalia.dailyhome.ui.activity.BusinessInfoActivity;
import com.dorvalia.dailyhome.ui.activity.BusinessListActivity;
import com.dorvalia.dailyhome.ui.activity.H5WebView2Activity;
import com.dorvalia.dailyhome.ui.activity.H5WebViewActivity;
import com.dorvalia.dailyhome.ui.activity.MessageDetailActivity;
import com.dorvalia.dailyhome.ui.activity.MessageListActivity;
import com.dorvalia.dailyhome.ui.activity.ServiceDetailActivity;
import com.dorvalia.dailyhome.ui.activity.VipActivity;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.ui.view.MyScrollView;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.NetworkImageHolderView;
import com.dorvalia.dailyhome.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 主页页面
 * Home screen that fills the banner, product, help, partner, class, article and VIP sections, each
 * from its own request.
 */

public class HomeFragment extends BaseFrament implements ViewPager.OnPageChangeListener, OnItemClickListener {
    /**
     * The field has the same name as its type, so the bare identifier in
     * MyScrollView.setOnScrollListener resolves to this field, while new
     * MyScrollView.OnScrollListener() names the nested type.
     */
    MyScrollView MyScrollView;
    /**
     * Filled by the type-1 reply. Banner page positions index straight into it, so it must keep
     * the same order as networkImages.
     */
    private List<ReturnSlidesClass> mReturnSlidesClass1;//首页头部轮播图
    private List<ReturnSlidesClass> mReturnSlidesClass2;//产品展示
    private List<ReturnSlidesClass> mReturnSlidesClass3;//日常帮助
    /**
     * Banner image URLs, rebuilt from mReturnSlidesClass1 in list order on each type-1 reply and
     * handed to the banner by initBanner.
     */
    private List<String> networkImages;
    /**
     * Root view inflated in onCreateView; initView looks every other view up inside it.
     */
    private View fragmentView = null;
    private IRecyclerView mIRecyclerView;
    /**
     * Parsed category list; the grid's click listener reads it by adapter position at tap time.
     */
    private List<ReturnGoodsClass> mGoodsClasses;//首页分类标签
    /**
     * Raw-typed handle on the category grid adapter, which is created anew on each successful
     * class reply.
     */
    private BaseQuickAdapter mQuickAdapter;
    private UPMarqueeView upview1, upview2;
    /**
     * Rows for upview1, built by setView. Like views2 for upview2, it is only ever appended to in
     * this class, never cleared.
     */
    private List<View> views = new ArrayList<>();
    private List<View> views2 = new ArrayList<>();
    /**
     * Article list that both marquees are built from, one row per item in each.
     */
    private List<ReturnArticleList> mReturnArticleList;//主页文章列表
    /**
     * Top bar whose background alpha follows the scroll offset; its getBottom() is also the unit
     * for the fade distance.
     */
    RelativeLayout HomeTopLayout;
    LinearLayout mVipLayout;
    /**
     * Parsed VIP list; only its first two items are shown.
     */
    private List<ReturnVipList> mReturnVipList;//VIP图片列表
    ImageView mChatImageView;
    private ImageView Type2ImageView1;
    private ImageView Type2ImageView2;
    private ImageView Type2ImageView3;
    private ImageView Type2ImageView4;
    private ImageView Type2ImageView5;
    private TextView mHomeTitle;//主页顶部标题
    View mHomeTopLine;//主页title底部线
    private ImageView Type3ImageView1;
    private ImageView Type3ImageView2;
    private ImageView Type3ImageView3;
    private ImageView mVipImageView1;
    private ImageView mVipImageView2;
    private TextView mVipTextView1;
    private TextView mVipTextView2;
    /**
     * Auto-turning image banner fed by the type-1 slide reply and tapped through onItemClick.
     */
    private ConvenientBanner mConvenientBanner;
    /**
     * Latest vertical scroll offset passed to the scroll listener; it is only read inside that
     * callback.
     */
    private int mDistanceY;
    /**
     * Type-7 reply list; the partner logo click listeners index into it at tap time, not when they
     * are attached.
     */
    private ArrayList<bottomData> bottomDataArrayList;

    //列表底部合作商家
    private ImageView bottom1;
    private ImageView bottom2;
    private ImageView bottom3;
    private ImageView bottom4;
    private TextView bottomNext;

    /**
     * Order matters here. initView binds every view field, initLister attaches listeners to some
     * of them, and initData sends requests whose callbacks write into the rest, so each step
     * relies on the one before it. Inflating with the container and attachToRoot false gives the
     * layout the parent's layout params without attaching it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, container, false);
        initView(fragmentView);
        initLister();
        initData();
        return fragmentView;
    }

    private void initLister() {
        // The top bar fades in over the first two bar heights of scrolling: title opacity and
        // background alpha rise linearly with the offset. For example, a toolbarHeight of 100 and
        // a scrollY of 50 give alpha = 50 / 200 * 255 = 63.75, so the title sits at 0.25 opacity
        // and the background and line get alpha 63 after the int cast.
        MyScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int scrolloldX, int scrolloldY) {
                mDistanceY = scrollY;
                // getBottom() is the bar's lower edge in its parent's coordinates and serves as
                // the bar height. It is read on every scroll event, so it follows later layout
                // changes.
                int toolbarHeight = HomeTopLayout.getBottom();
                Logger.e("scrollX==" + scrollX + "scrollY==" + scrollY + "scrolloldX==" + scrolloldX + "scrolloldY==" + scrolloldY + "toolbarHeight=" + toolbarHeight);
                // Negative offsets, as from overscroll, leave the bar as it is.
                if (mDistanceY >= 0) {
                    if (mDistanceY <= toolbarHeight * 2) {
                        // The float cast is needed. Integer division would yield 0 for every
                        // offset below twice the bar height, so nothing would fade in.
                        float alpha = ((float) mDistanceY / (toolbarHeight * 2)) * 255;
                        mHomeTitle.setAlpha(alpha / 255);//文字渐显
                        Logger.e("alpha=", "" + alpha);
                        HomeTopLayout.setBackgroundColor(Color.argb((int) alpha, 0xff, 0xff, 0xff));//背景渐显
                        mHomeTopLine.setBackgroundColor(Color.argb((int) alpha, 0xcc, 0xcc, 0xcc));//下横线渐显
                    } else {
                        HomeTopLayout.setBackgroundResource(R.color.white);
                    }
                }
            }
        });
        mVipLayout.setOnClickListener(new View.OnClickListener() {//点击前往VIP活动页
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), VipActivity.class);
                startActivity(mIntent);
            }
        });

        // A tap does not open a chat straight away. It first asks the server for the account to
        // talk to, and only the reply opens the conversation.
        mChatImageView.setOnClickListener(new View.OnClickListener() {//聊天图标
            @Override
            public void onClick(View v) {
                getCustomerServiceUserId();
            }
        });
    }

    /**
     * Posts gid=1 to the customer-service endpoint. On success, the data part is parsed into
     * ReturnCustomerServiceBean, and its id and name open the chat, so the chat partner is fetched
     * from the server on every tap. A failure flag only passes the server message to
     * ToastUtils.showLogger, and a JSONException is printed with nothing opened.
     */
    private void getCustomerServiceUserId() {//获取客服id用于融云聊天，先获取再进入
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", "1");
        // This is the only request in the class that uses TYPE_POST_FORM; every other one uses
        // TYPE_GET.
        RequestManager.getInstance(getActivity()).requestAsyn(Constant.POSTSHUSER, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    // Json_Utils.getSuccess picks the branch, and Json_Utils.getData extracts the
                    // payload string that Gson then parses.
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        ReturnCustomerServiceBean mReturnCustomerServiceBean = (new Gson()).fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnCustomerServiceBean>() {
                        }.getType());
                        // RongIM opens a PRIVATE conversation whose target id is the returned id
                        // and whose title is the returned name.
                        RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, mReturnCustomerServiceBean.getId(),
                                mReturnCustomerServiceBean.getName());
                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Only the transport-failure path here calls cancel and shows the no-network
                // toast; the success path calls neither.
                cancel();
                ToastUtils.showNoNetWorkToast(getActivity());
            }
        });
    }

    /**
     * Every request is asynchronous and independent, so replies can come back in any order, and
     * each callback touches only its own section. Of the requests started here, only getSlidesList
     * calls cancel on its success path. The class, article and VIP requests call it only on
     * transport failure.
     */
    private void initData() {
        showLoading();
        getSlidesList(1);
        getSlidesList(2);
        getSlidesList(3);
        getClassList();
        getArticleList();
        getVipList();
        // cid 7 fills the bottom partner logos. It is sent last, but nothing waits on the earlier
        // replies, so it may well be answered first.
        getSlidesList(7);
    }

    /**
     * Only looks views up and sets banner focus; it attaches no data or listeners. It must run
     * before initLister and before any reply callback dereferences these fields, or they would
     * still be null.
     */
    private void initView(View mView) {
        upview1 = (UPMarqueeView) mView.findViewById(R.id.upview1);
        upview2 = (UPMarqueeView) mView.findViewById(R.id.upview2);
        MyScrollView = (MyScrollView) mView.findViewById(R.id.MyScrollView);
        HomeTopLayout = (RelativeLayout) mView.findViewById(R.id.HomeTopLayout);
        mVipLayout = (LinearLayout) mView.findViewById(R.id.VipLayout);
        mConvenientBanner = (ConvenientBanner) mView.findViewById(R.id.convenientBanner);
        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.IRecyclerView);
        Type2ImageView1 = (ImageView) mView.findViewById(R.id.Type2ImageView1);
        Type2ImageView2 = (ImageView) mView.findViewById(R.id.Type2ImageView2);
        Type2ImageView3 = (ImageView) mView.findViewById(R.id.Type2ImageView3);
        Type2ImageView4 = (ImageView) mView.findViewById(R.id.Type2ImageView4);
        Type2ImageView5 = (ImageView) mView.findViewById(R.id.Type2ImageView5);

        Type3ImageView1 = (ImageView) mView.findViewById(R.id.Type3ImageView1);
        Type3ImageView2 = (ImageView) mView.findViewById(R.id.Type3ImageView2);
        Type3ImageView3 = (ImageView) mView.findViewById(R.id.Type3ImageView3);

        mVipImageView1 = (ImageView) mView.findViewById(R.id.VipImageView1);
        mVipImageView2 = (ImageView) mView.findViewById(R.id.VipImageView2);

        mVipTextView1 = (TextView) mView.findViewById(R.id.VipTextView1);
        mVipTextView2 = (TextView) mView.findViewById(R.id.VipTextView2);
        bottomNext = (TextView) mView.findViewById(R.id.bottom_next);
        mHomeTitle = (TextView) mView.findViewById(R.id.HomeTitle);
        mHomeTopLine = mView.findViewById(R.id.HomeTopLine);
        // The banner is made focusable, including in touch mode, and takes focus as soon as the
        // views are bound.
        mConvenientBanner.setFocusable(true);
        mConvenientBanner.setFocusableInTouchMode(true);
        mConvenientBanner.requestFocus();
        mConvenientBanner.requestFocusFromTouch();
        mChatImageView = (ImageView) mView.findViewById(R.id.ChatImageView);

        //底部合作商
        bottom1 = (ImageView) mView.findViewById(R.id.bottom1);
        bottom2 = (ImageView) mView.findViewById(R.id.bottom2);
        bottom3 = (ImageView) mView.findViewById(R.id.bottom3);
        bottom4 = (ImageView) mView.findViewById(R.id.bottom4);


    }

    /*Banner初始方法*/
    private void initBanner() {
        // Called only from the type-1 reply, after networkImages has been built, so each new reply
        // replaces the banner's pages. The creator makes one NetworkImageHolderView per page.
        // Registering this fragment as the item-click listener is what routes taps to onItemClick
        // below.
        mConvenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.drawable.point_normal, R.drawable.point_press})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(this)//监听翻页事件
                .setOnItemClickListener(this);

    }

    /**
     * Auto-turning is tied to the visible lifecycle: it starts here with a 5000 ms interval and
     * stops in onPause, so each resume restarts it.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mConvenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mConvenientBanner.stopTurning();
    }


    /**
     * The three page-change callbacks are required by ViewPager.OnPageChangeListener and left
     * empty; initBanner registers this fragment as the banner's listener.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * position is the banner page index, which matches mReturnSlidesClass1 because networkImages
     * was built from that list in order. The link code picks the target. "1" passes getLid() as
     * GoodsBeanId to ServiceDetailActivity, "2" passes it as a Serializable ArticleId to
     * MessageDetailActivity, and "3" passes it as a string url to H5WebView2Activity. Any other
     * code does nothing.
     */
    @Override
    public void onItemClick(int position) {//Banner点击事件

        if ((mReturnSlidesClass1.get(position).getLink()).equals("1")) {//跳转商品详情
            Intent mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
            mIntent.putExtra("GoodsBeanId", mReturnSlidesClass1.get(position).getLid());
            startActivity(mIntent);
        } else if ((mReturnSlidesClass1.get(position).getLink()).equals("2")) {//跳转文章
            Bundle bundle = new Bundle();
            bundle.putSerializable("ArticleId", mReturnSlidesClass1.get(position).getLid());
            Intent mIntent = new Intent(getActivity(), MessageDetailActivity.class);
            mIntent.putExtras(bundle);
            startActivity(mIntent);
        } else if ((mReturnSlidesClass1.get(position).getLink()).equals("3")) {
            Bundle bundle = new Bundle();
            // Appending to "" turns whatever type getLid() returns into a String, which
            // H5WebView2Activity receives under the key url.
            bundle.putString("url", mReturnSlidesClass1.get(position).getLid() + "");
            Intent mIntent = new Intent(getActivity(), H5WebView2Activity.class);
            mIntent.putExtras(bundle);
            startActivity(mIntent);
        }
    }

    //获取主页分类标签
    private void getClassList() {
        // Loads categories with an empty GET. On success, it sets the grid's layout manager and a
        // new adapter together, and the adapter binds each item's name and picture into
        // adapter_class_item. A tapped cell posts a ChannelCallBack with that category's id on the
        // default EventBus; the reaction is up to whichever subscriber receives it, not this
        // fragment.
        HashMap<String, String> map = new HashMap<>();
        RequestManager.getInstance(getActivity()).requestAsyn(Constant.GETCLASSLIST, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>
                () {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        mGoodsClasses = (new Gson()).fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnGoodsClass>>() {
                        }.getType());

                        // Four columns; for example, eight categories fill two rows of four.
                        mIRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                        mIRecyclerView.setAdapter(mQuickAdapter = new BaseQuickAdapter<ReturnGoodsClass, MyBaseViewHolder>(R.layout.adapter_class_item, mGoodsClasses) {
                            @Override
                            protected void convert(MyBaseViewHolder helper, ReturnGoodsClass item) {
                                helper.setText(R.id.ClassTextView, item.getName());
                                helper.setImagePic(R.id.ClassImageView, item.getPic(), mContext);
                            }
                        });
                        mQuickAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//动画
                        // position is the adapter position and is read against mGoodsClasses at
                        // tap time. The two line up because that same list was handed to the
                        // adapter.
                        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                EventBus.getDefault().post(new ChannelCallBack(mGoodsClasses.get(position).getId()));//更新分类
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
                ToastUtils.showNoNetWorkToast(getActivity());
            }
        });
    }

    //    获取主页轮播图
    private void getSlidesList(final int type) {
        // One method serves four sections. The same endpoint is called with cid set to type, and
        // the callback captures the final type to choose which branch parses and shows the reply.
        // A type other than 1, 2, 3 or 7 is parsed by no branch but still reaches cancel. Success,
        // a failure flag, a JSONException and a transport failure each call cancel; the early
        // return for a missing activity does not.
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", type + "");
        RequestManager.getInstance(getActivity()).requestAsyn(Constant.GETSLIDELIST, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>
                () {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e("type=" + type + result.getContentAsString());
                // The screen was left before the reply came.
                if (getActivity() == null) {
                    return;
                }
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        if (type == 1) {//头部轮播
                            mReturnSlidesClass1 = (new Gson()).fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnSlidesClass>>() {
                            }.getType());
                            // networkImages is replaced rather than appended to, so a repeated
                            // type-1 reply rebuilds the banner from scratch, and an empty list
                            // gives a banner with no pages.
                            networkImages = new ArrayList<>();
                            for (int i = 0; i < mReturnSlidesClass1.size(); i++) {

                                networkImages.add(mReturnSlidesClass1.get(i).getImage());
                            }
                            // initBanner runs only after the URL list is complete, so banner
                            // positions and mReturnSlidesClass1 indexes agree.
                            initBanner();
                        } else if (type == 2) {//商品展示

                            mReturnSlidesClass2 = (new Gson()).fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnSlidesClass>>() {
                            }.getType());

                            // This branch fills indexes 0 to 4, each only when the type-2
                            // response holds it; missing slots keep their layout defaults.
                            if (mReturnSlidesClass2.size() > 0) {
                                // Glide is tied to the activity, so the load follows its
                                // lifecycle, and crossFade blends the new image over whatever the
                                // view was showing.
                                Glide.with(getActivity())
                                        .load(mReturnSlidesClass2.get(0).getImage())
                                        .transition(new DrawableTransitionOptions()
                                                .crossFade())
                                        .into(Type2ImageView1);
                                // The listener reads mReturnSlidesClass2 when tapped, not when
                                // attached, so it resolves against the latest type-2 list. The
                                // link codes work as in the banner: "1" opens product detail, "2"
                                // article detail and "3" a web page by url; other codes are
                                // ignored.
                                Type2ImageView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mReturnSlidesClass2.get(0).getLink().equals("1")) {//跳转商品详情
                                            Intent mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                                            mIntent.putExtra("GoodsBeanId", mReturnSlidesClass2.get(0).getLid());
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass2.get(0).getLink().equals("2")) {//跳转文章
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("ArticleId", mReturnSlidesClass2.get(0).getLid());
                                            Intent mIntent = new Intent(getActivity(), MessageDetailActivity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass2.get(0).getLink().equals("3")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", mReturnSlidesClass2.get(0).getLid() + "");
                                            Intent mIntent = new Intent(getActivity(), H5WebView2Activity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        }
                                    }
                                });
                            }
                            // Same pattern as slot 0, shifted to index 1 and Type2ImageView2. A
                            // reply holding exactly one item stops before this block.
                            if (mReturnSlidesClass2.size() > 1) {
                                Glide.with(getActivity())
                                        .load(mReturnSlidesClass2.get(1).getImage())
                                        .transition(new DrawableTransitionOptions()
                                                .crossFade())
                                        .into(Type2ImageView2);
                                Type2ImageView2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (mReturnSlidesClass2.get(1).getLink().equals("1")) {//跳转商品详情
                                            Intent mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                                            mIntent.putExtra("GoodsBeanId", mReturnSlidesClass2.get(1).getLid());
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass2.get(1).getLink().equals("2")) {//跳转文章
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("ArticleId", mReturnSlidesClass2.get(1).getLid());
                                            Intent mIntent = new Intent(getActivity(), MessageDetailActivity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass2.get(1).getLink().equals("3")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", mReturnSlidesClass2.get(1).getLid() + "");
                                            Intent mIntent = new Intent(getActivity(), H5WebView2Activity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        }
                                    }
                                });
                            }
                            // For example, a reply of three items fills Type2ImageView1 to
                            // Type2ImageView3 and leaves slots 4 and 5 with their layout defaults
                            // and no listener set here.
                            if (mReturnSlidesClass2.size() > 2) {
                                Glide.with(getActivity())
                                        .load(mReturnSlidesClass2.get(2).getImage())
                                        .transition(new DrawableTransitionOptions()
                                                .crossFade())
                                        .into(Type2ImageView3);
                                Type2ImageView3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mReturnSlidesClass2.get(2).getLink().equals("1")) {//跳转商品详情
                                            Intent mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                                            mIntent.putExtra("GoodsBeanId", mReturnSlidesClass2.get(2).getLid());
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass2.get(2).getLink().equals("2")) {//跳转文章
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("ArticleId", mReturnSlidesClass2.get(2).getLid());
                                            Intent mIntent = new Intent(getActivity(), MessageDetailActivity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass2.get(2).getLink().equals("3")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", mReturnSlidesClass2.get(2).getLid() + "");
                                            Intent mIntent = new Intent(getActivity(), H5WebView2Activity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        }
                                    }
                                });
                            }
                            // Index 3 goes to Type2ImageView4, with the same three link codes read
                            // at tap time.
                            if (mReturnSlidesClass2.size() > 3) {
                                Glide.with(getActivity())
                                        .load(mReturnSlidesClass2.get(3).getImage())
                                        .transition(new DrawableTransitionOptions()
                                                .crossFade())
                                        .into(Type2ImageView4);
                                Type2ImageView4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mReturnSlidesClass2.get(3).getLink().equals("1")) {//跳转商品详情
                                            Intent mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                                            mIntent.putExtra("GoodsBeanId", mReturnSlidesClass2.get(3).getLid());
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass2.get(3).getLink().equals("2")) {//跳转文章
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("ArticleId", mReturnSlidesClass2.get(3).getLid());
                                            Intent mIntent = new Intent(getActivity(), MessageDetailActivity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass2.get(3).getLink().equals("3")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", mReturnSlidesClass2.get(3).getLid() + "");
                                            Intent mIntent = new Intent(getActivity(), H5WebView2Activity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        }
                                    }
                                });
                            }
                            // Items beyond index 4 are ignored, since the product section has five
                            // slots.
                            if (mReturnSlidesClass2.size() > 4) {
                                Glide.with(getActivity())
                                        .load(mReturnSlidesClass2.get(4).getImage())
                                        .transition(new DrawableTransitionOptions()
                                                .crossFade())
                                        .into(Type2ImageView5);
                                Type2ImageView5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mReturnSlidesClass2.get(4).getLink().equals("1")) {//跳转商品详情
                                            Intent mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                                            mIntent.putExtra("GoodsBeanId", mReturnSlidesClass2.get(4).getLid());
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass2.get(4).getLink().equals("2")) {//跳转文章
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("ArticleId", mReturnSlidesClass2.get(4).getLid());
                                            Intent mIntent = new Intent(getActivity(), MessageDetailActivity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass2.get(4).getLink().equals("3")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", mReturnSlidesClass2.get(4).getLid() + "");
                                            Intent mIntent = new Intent(getActivity(), H5WebView2Activity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        }
                                    }
                                });
                            }

                        } else if (type == 3) {//日常帮助
                            // Indexes 0 to 2 are filled only when the type-3 response holds
                            // them.
                            mReturnSlidesClass3 = (new Gson()).fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnSlidesClass>>() {
                            }.getType());

                            // Items beyond index 2 are ignored, since the help section has three
                            // image slots.
                            if (mReturnSlidesClass3.size() > 0) {
                                Glide.with(getActivity())
                                        .load(mReturnSlidesClass3.get(0).getImage())
                                        .transition(new DrawableTransitionOptions()
                                                .crossFade())
                                        .into(Type3ImageView1);
                                Type3ImageView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Type-3 images accept three more link codes than the other
                                        // sections. Code "4" opens the article getLid() as a web page
                                        // (ReturnArticleId), "5" only posts a UserCallBack event, and
                                        // "6" opens the activity list.
                                        if (mReturnSlidesClass3.get(0).getLink().equals("1")) {//跳转商品详情
                                            Intent mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                                            mIntent.putExtra("GoodsBeanId", mReturnSlidesClass3.get(0).getLid());
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass3.get(0).getLink().equals("2")) {//跳转文章
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("ArticleId", mReturnSlidesClass3.get(0).getLid());
                                            Intent mIntent = new Intent(getActivity(), MessageDetailActivity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass3.get(0).getLink().equals("3")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", mReturnSlidesClass3.get(0).getLid() + "");
                                            Intent mIntent = new Intent(getActivity(), H5WebView2Activity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass3.get(0).getLink().equals("4")) {
                                            Bundle bundle = new Bundle();
                                            // Unlike code "3", which sends a url extra to
                                            // H5WebView2Activity, this code sends the lid string
                                            // under ReturnArticleId to H5WebViewActivity.
                                            bundle.putString("ReturnArticleId", mReturnSlidesClass3.get(0).getLid() + "");
                                            Intent mIntent = new Intent(getActivity(), H5WebViewActivity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass3.get(0).getLink().equals("5")) {
                                            // UserCallBack carries no data, so the whole effect of
                                            // this tap depends on whichever EventBus subscriber
                                            // receives it.
                                            EventBus.getDefault().post(new UserCallBack());
                                        } else if (mReturnSlidesClass3.get(0).getLink().equals("6")) {//活动列表
                                            Intent mIntent = new Intent(getActivity(), ActivityListActivity.class);
                                            startActivity(mIntent);
                                        }
                                    }
                                });
                            }
                            // Same six-code dispatch as slot 0, read from index 1 and shown in
                            // Type3ImageView2.
                            if (mReturnSlidesClass3.size() > 1) {
                                Glide.with(getActivity())
                                        .load(mReturnSlidesClass3.get(1).getImage())
                                        .transition(new DrawableTransitionOptions()
                                                .crossFade())
                                        .into(Type3ImageView2);
                                Type3ImageView2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mReturnSlidesClass3.get(1).getLink().equals("1")) {//跳转商品详情
                                            Intent mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                                            mIntent.putExtra("GoodsBeanId", mReturnSlidesClass3.get(1).getLid());
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass3.get(1).getLink().equals("2")) {//跳转文章
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("ArticleId", mReturnSlidesClass3.get(1).getLid());
                                            Intent mIntent = new Intent(getActivity(), MessageDetailActivity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass3.get(1).getLink().equals("3")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", mReturnSlidesClass3.get(1).getLid() + "");
                                            Intent mIntent = new Intent(getActivity(), H5WebView2Activity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass3.get(1).getLink().equals("4")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("ReturnArticleId", mReturnSlidesClass3.get(1).getLid() + "");
                                            Intent mIntent = new Intent(getActivity(), H5WebViewActivity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass3.get(1).getLink().equals("5")) {
                                            EventBus.getDefault().post(new UserCallBack());
                                        } else if (mReturnSlidesClass3.get(1).getLink().equals("6")) {//活动列表
                                            Intent mIntent = new Intent(getActivity(), ActivityListActivity.class);
                                            startActivity(mIntent);
                                        }
                                    }
                                });
                            }
                            // Same six-code dispatch as slot 0, read from index 2 and shown in
                            // Type3ImageView3.
                            if (mReturnSlidesClass3.size() > 2) {
                                Glide.with(getActivity())
                                        .load(mReturnSlidesClass3.get(2).getImage())
                                        .transition(new DrawableTransitionOptions()
                                                .crossFade())
                                        .into(Type3ImageView3);
                                Type3ImageView3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mReturnSlidesClass3.get(2).getLink().equals("1")) {//跳转商品详情
                                            Intent mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                                            mIntent.putExtra("GoodsBeanId", mReturnSlidesClass3.get(2).getLid());
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass3.get(2).getLink().equals("2")) {//跳转文章
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("ArticleId", mReturnSlidesClass3.get(2).getLid());
                                            Intent mIntent = new Intent(getActivity(), MessageDetailActivity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass3.get(2).getLink().equals("3")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", mReturnSlidesClass3.get(2).getLid() + "");
                                            Intent mIntent = new Intent(getActivity(), H5WebView2Activity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass3.get(2).getLink().equals("4")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("ReturnArticleId", mReturnSlidesClass3.get(2).getLid() + "");
                                            Intent mIntent = new Intent(getActivity(), H5WebViewActivity.class);
                                            mIntent.putExtras(bundle);
                                            startActivity(mIntent);
                                        } else if (mReturnSlidesClass3.get(2).getLink().equals("5")) {
                                            EventBus.getDefault().post(new UserCallBack());
                                        } else if (mReturnSlidesClass3.get(2).getLink().equals("6")) {//活动列表
                                            Intent mIntent = new Intent(getActivity(), ActivityListActivity.class);
                                            startActivity(mIntent);
                                        }

                                    }
                                });
                            }
                        }else if (type == 7) {
                            //获取底部的几个合作商
                            bottomDataArrayList = (new Gson()).fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<bottomData>>() {
                            }.getType());

                            // Images and listeners are set in two separate passes with the same
                            // size checks, so a reply of n items, up to four, shows and wires
                            // exactly the first n logos. For example, two items fill bottom1 and
                            // bottom2 and set no listener on bottom3 or bottom4.
                            if (bottomDataArrayList.size() > 0) {
                                Glide.with(getActivity())
                                        .load(bottomDataArrayList.get(0).getImage())
                                        .transition(new DrawableTransitionOptions()
                                                .crossFade())
                                        .into(bottom1);
                            }
                            if (bottomDataArrayList.size() > 1) {
                                Glide.with(getActivity())
                                        .load(bottomDataArrayList.get(1).getImage())
                                        .transition(new DrawableTransitionOptions()
                                                .crossFade())
                                        .into(bottom2);
                            }
                            if (bottomDataArrayList.size() > 2) {
                                Glide.with(getActivity())
                                        .load(bottomDataArrayList.get(2).getImage())
                                        .transition(new DrawableTransitionOptions()
                                                .crossFade())
                                        .into(bottom3);
                            }
                            if (bottomDataArrayList.size() > 3) {
                                Glide.with(getActivity())
                                        .load(bottomDataArrayList.get(3).getImage())
                                        .transition(new DrawableTransitionOptions()
                                                .crossFade())
                                        .into(bottom4);
                            }
                            // A tap sends that item's description to getBottomData as the partner
                            // id. The listener reads bottomDataArrayList at tap time.
                            if (bottomDataArrayList.size() > 0) {
                                bottom1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getBottomData(bottomDataArrayList.get(0).getDescription());
                                    }
                                });
                            }
                            if (bottomDataArrayList.size() > 1) {
                                bottom2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getBottomData(bottomDataArrayList.get(1).getDescription());
                                    }
                                });
                            }
                            if (bottomDataArrayList.size() > 2) {
                                bottom3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getBottomData(bottomDataArrayList.get(2).getDescription());

                                    }
                                });
                            }
                            if (bottomDataArrayList.size() > 3) {
                                bottom4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getBottomData(bottomDataArrayList.get(3).getDescription());

                                    }
                                });
                            }
                            // This link is wired on every successful type-7 reply, even an empty
                            // one, and opens BusinessListActivity with no extras.
                            bottomNext.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent mIntent = new Intent(getActivity(), BusinessListActivity.class);
                                    startActivity(mIntent);
                                }
                            });

                        }
                        // cancel runs once after whichever branch handled a successful reply,
                        // matching the cancel calls on the failure paths below.
                        cancel();
                    } else {
                        cancel();
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    // A JSONException also calls cancel before the trace is printed.
                    cancel();
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
                ToastUtils.showNoNetWorkToast(getActivity());
            }
        });
    }

    //    获取合作商详情
    private void getBottomData(String id) {
        // Fetches one partner by id and, on success, opens BusinessInfoActivity with the parsed
        // BusinessListData under the key data. putSerializable accepts it only because
        // BusinessListData is a Serializable type, so the whole object travels inside the intent.
        // A failure flag only shows the server message, and nothing opens.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        RequestManager.getInstance(getActivity()).requestAsyn(Constant.COOPERATIONSHOW, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        BusinessListData businessListData= (new Gson()).fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<BusinessListData>() {
                        }.getType());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data",  businessListData);
                        Intent intent = new Intent(getActivity(), BusinessInfoActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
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
                ToastUtils.showNoNetWorkToast(getActivity());
            }
        });
    }

    /*获取文章列表*/
    private void getArticleList() {
        // Requests articles with cid=2 and builds both marquees from the same list. upview1 gets
        // its rows at once. upview2 gets them from a posted runnable after a one-second sleep, so
        // the two marquees start roughly a second out of step.
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", "2");
        RequestManager.getInstance(getActivity()).requestAsyn(Constant.GETARTICLELIST, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                // The screen was left before the reply came.
                if (getActivity() == null) {
                    return;
                }
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        mReturnArticleList = (new Gson()).fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnArticleList>>() {
                        }.getType());
                        // setView and setView2 append to views and views2 instead of replacing
                        // them, so a second successful reply would add its rows after the first
                        // set.
                        setView();
                        setView2();
                        upview1.setViews(views);
                        // new Handler() binds to the looper of the thread running this callback.
                        // The posted runnable sleeps 1000 ms on that same thread, holding it for
                        // that time, and then hands views2 to upview2.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // An InterruptedException is only printed, and upview2 still
                                    // receives its rows.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                upview2.setViews(views2);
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
                ToastUtils.showNoNetWorkToast(getActivity());
            }
        });
    }

    /**
     * Sends an empty GET. On success, the parsed list is stored, and only its first two items are
     * shown, each as a Glide-loaded picture with its title. Items past index 1 are ignored, and a
     * failure flag only shows the server message.
     */
    private void getVipList() {
        HashMap<String, String> map = new HashMap<>();
        RequestManager.getInstance(getActivity()).requestAsyn(Constant.GETVIPLIST, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                // The screen was left before the reply came.
                if (getActivity() == null) {
                    return;
                }
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        mReturnVipList = (new Gson()).fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnVipList>>() {
                        }.getType());

                        // Index 0 fills the first image and text and index 1 fills the second,
                        // each only when the VIP response holds it.
                        if (mReturnVipList.size() > 0) {
                            Glide.with(getActivity())
                                    .load(mReturnVipList.get(0).getPic())
                                    .transition(new DrawableTransitionOptions()
                                            .crossFade())
                                    .into(mVipImageView1);
                            mVipTextView1.setText(mReturnVipList.get(0).getTitle());
                        }
                        if (mReturnVipList.size() > 1) {
                            Glide.with(getActivity())
                                    .load(mReturnVipList.get(1).getPic())
                                    .transition(new DrawableTransitionOptions()
                                            .crossFade())
                                    .into(mVipImageView2);
                            mVipTextView2.setText(mReturnVipList.get(1).getTitle());
                        }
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
                ToastUtils.showNoNetWorkToast(getActivity());
            }
        });
    }


    /**
     * 设置滚动的View
     */
    private void setView() {
        // Each article becomes one item_view row showing its title, in list order. Every row's rl
        // click opens MessageListActivity with no extras, so the tapped row picks no particular
        // article. Inflating with a null parent leaves the root's layout_ attributes unapplied.
        for (int i = 0; i < mReturnArticleList.size(); i++) {
            // 设置滚动的单个布局
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view, null);
            // 初始化布局的控件
            TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);

            moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getActivity(), MessageListActivity.class);
                    startActivity(mIntent);
                }
            });
            // 进行对控件赋值
            tv1.setText(mReturnArticleList.get(i).getTitle());

            // 添加到循环滚动数组里面去
            views.add(moreView);
        }
    }

    /**
     * Mirrors setView with item_view2 rows appended to views2 for upview2. Both loops read
     * mReturnArticleList, so the two marquees list the same titles in the same order.
     */
    private void setView2() {
        for (int i = 0; i < mReturnArticleList.size(); i++) {
            // 设置滚动的单个布局
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view2, null);
            // 初始化布局的控件
            TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);

            moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getActivity(), MessageListActivity.class);
                    startActivity(mIntent);
                }
            });
            // 进行对控件赋值
            tv1.setText(mReturnArticleList.get(i).getTitle());


            // 添加到循环滚动数组里面去
            views2.add(moreView);
        }
    }

}
