/*
 * Shows a service goods detail screen. It reads a goods id from the launching Intent and fetches
 * the detail from the server. It builds typed rows for a grid adapter, then fetches comments and
 * rebuilds those rows in the same list. Scrolling fades the top bar and its icons based on the
 * total scroll distance. A menu popup offers share, collect, home and customer-service chat, and
 * the buy button opens a bottom popup where a spec and quantity are picked before
 * OrderSureActivity starts. Fields such as mReturnGoodsDetailBean, mList and mAdapter are first
 * filled by the detail request, and later steps read them.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.base.BaseAppManager;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.entity.ScaleAnimationEvent;
import com.dorvalia.dailyhome.model.event.OnSpecSelectedListener;
import com.dorvalia.dailyhome.model.response.ListProductBean;
import com.dorvalia.dailyhome.model.response.ProductDetailBean;
import com.dorvalia.dailyhome.model.response.ProductSpecBean;
import com.dorvalia.dailyhome.model.response.ReturnCommentBean;
import com.dorvalia.dailyhome.model.response.ReturnCustomerServiceBean;
import com.dorvalia.dailyhome.model.response.ReturnGoodsBean;
import com.dorvalia.dailyhome.model.response.ReturnGoodsDetailBean;
import com.dorvalia.dailyhome.model.response.ReturnSpecBean;
import com.dorvalia.dailyhome.model.response.SpecBean;
import com.dorvalia.dailyhome.model.response.SpecsModelBean;
import com.dorvalia.dailyhome.ui.adapter.ProductSpecRvAdapter;
import com.dorvalia.dailyhome.ui.adapter.ServiveDetailMultipleItemQuickAdapter;
import com.dorvalia.dailyhome.ui.view.AmountView;
import com.dorvalia.dailyhome.ui.view.AutoFitRecyclerView;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.utils.BarUtils;
import com.dorvalia.dailyhome.utils.BrightnessUtil;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.PriceUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zzhoujay.richtext.RichText;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ServiceDetailActivity extends BaseActivity implements OnSpecSelectedListener {

    private IRecyclerView mIRecyclerView;
    private ServiveDetailMultipleItemQuickAdapter mAdapter;
    /**
     * Parsed server detail. It stays null until getGoodShows succeeds, and every row in mList is
     * copied from it; the buy and customer-service clicks check it for null first.
     */
    private ReturnGoodsDetailBean mReturnGoodsDetailBean;
    private RelativeLayout TopLyout;
    private ImageView mReturn, mMoreImageView;
    private ProductDetailBean mBean;
    /**
     * Running sum of every dy the scroll listener receives, used as the current scroll offset for
     * the top bar fade; nothing resets it.
     */
    private int mDistanceY;
    private ProductSpecRvAdapter adapter;
    private View view;
    private ImageView mIcon;
    /**
     * Spec popup. The first buy click creates it, and later clicks only show it again, so the spec
     * and quantity chosen earlier stay in place.
     */
    private PopupWindow mWindow;
    /**
     * Row models for mAdapter. getGoodShows creates this list once, and intGoodsBeanList clears
     * and refills it in place, so the adapter keeps the same list object.
     */
    private List<ReturnGoodsDetailBean> mList;
    private TextView mMoney,mMinNumText;
    /**
     * mBuyNum is the quantity used for totals and sent as BuyNum; minNum is its lower bound. The
     * first buy click sets both from the detail's number before the popup is built.
     */
    private int mBuyNum=1,minNum=1;
    private RelativeLayout NumLayout;
    private Button mAddCart,mImmediatelyButton;
    private ReturnGoodsBean mReturnGoodsBean;
    private String mGoodsBeanId;
    private List<ReturnCommentBean> mCommentList;
    private TextView mServiceFinalPriceText;
    private View mServiceDeatailTopLine;
    /**
     * True while the selected spec is the first one (spec id 0). Only then is the quantity row
     * shown, checked against minNum and passed on; otherwise the order gets BuyNum 1.
     */
    private boolean mIsBuyNum=true;
    /**
     * Unit price of the first spec, parsed when the popup is built; the amount listener multiplies
     * it by mBuyNum for the total label.
     */
    private double mBuyNumPrice;
    /**
     * Spec handed to OrderSureActivity. initWindowView seeds it with the first spec's price and
     * types, and OnSpecChanged overwrites both when a spec is chosen.
     */
    ReturnSpecBean mReturnSpecBean=new ReturnSpecBean();
    /**
     * Anchor view that both bottom spec popup calls use for showAtLocation.
     */
    RelativeLayout mView;
    /**
     * User id from preferences, sent as "uid" by Collect.
     */
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before iniLister and before the request callbacks, because they use
        // the views it finds; initData then starts the detail request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        BarUtils.initSystemBar(this, Color.TRANSPARENT);
        initView();
        initData();
        iniLister();
    }

    private void initData() {
        // The detail id has two sources. A serialized ReturnGoodsBean extra takes precedence over
        // the GoodsBeanId string extra, e.g. a bean with id 42 sends "42" even when GoodsBeanId is
        // set. With neither extra, mGoodsBeanId stays null and goes into the request map that way.
        uid = PreferencesUtils.getString(mContent, "uid","");
        mReturnGoodsBean= (ReturnGoodsBean) getIntent().getSerializableExtra("GoodsBean");
        mGoodsBeanId=getIntent().getStringExtra("GoodsBeanId");
        if (mReturnGoodsBean!=null) {
            mGoodsBeanId=mReturnGoodsBean.getId()+"";
        }
        getGoodShows();

    }

    private void intGoodsBeanList() {
        // Clearing first matters because this runs twice: once after the detail arrives and again
        // after the comments arrive. Without the clear, the second run would duplicate every row.
        mList.clear();
        //头图
        ReturnGoodsDetailBean mBean0 = new ReturnGoodsDetailBean(0);

        mBean0.setGoods_pic(mReturnGoodsDetailBean.getGoods_pic());
        mList.add(mBean0);
        //价格,title等
        ReturnGoodsDetailBean mBean1 = new ReturnGoodsDetailBean(1);
        mBean1.setTitle(mReturnGoodsDetailBean.getTitle());
        mBean1.setPrice(mReturnGoodsDetailBean.getPrice());
        mBean1.setGnum(mReturnGoodsDetailBean.getGnum());
        mBean1.setSpecprice(mReturnGoodsDetailBean.getSpecprice());
        mBean1.setDwname(mReturnGoodsDetailBean.getDwname());
        mList.add(mBean1);
        //详细信息图片
        ReturnGoodsDetailBean mBean2 = new ReturnGoodsDetailBean(2);
        mBean2.setContent(mReturnGoodsDetailBean.getContent());
        mList.add(mBean2);
        //评论
        if (mCommentList!=null&&mCommentList.size()>0) {
            ReturnGoodsDetailBean mBean3=new ReturnGoodsDetailBean(3);
            mBean3.setCommentNum(mCommentList.size());
            mList.add(mBean3);
        }
        if (mCommentList!=null){
            for (int i = 0; i < mCommentList.size(); i++) {
                ReturnGoodsDetailBean mBean4=new ReturnGoodsDetailBean(4);
                mBean4.setCommentBeanList(mCommentList.get(i));
                mList.add(mBean4);
                // Breaking at index 2 stops after the third comment, so at most three comment rows
                // appear; shorter lists end the loop on their own.
                if (i==2){
                    break;
                }
            }
        }
        //底部
        ReturnGoodsDetailBean mBean5=new ReturnGoodsDetailBean(5);
        // The footer carries the full comment count, even though only three comments are listed
        // above it.
        if (mCommentList!=null){
            mBean5.setCommentNum(mCommentList.size());
        }
        mList.add(mBean5);
    }

    private void iniLister() {
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMoreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow();
            }
        });

        mImmediatelyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the detail has loaded. The first click takes the quantity
                // and the minimum from the detail's number and builds the popup. Later clicks
                // reshow the existing popup, and the dismiss listener set at creation still undoes
                // the dimming.
                if (mReturnGoodsDetailBean!=null) {
                    if (mWindow!=null){
                        mWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
                        // This repeats the dimming and the 0.9 scale event that
                        // ShowGoodsPopupWindow sends on its first show, so a reshown popup looks
                        // the same.
                        BrightnessUtil.lightOff(ServiceDetailActivity.this, 0.7f);
                        EventBus.getDefault().post(new ScaleAnimationEvent(0.9f,0.9f));
                    }else {
                        mBuyNum=mReturnGoodsDetailBean.getNumber();
                        minNum=mBuyNum;
                        ShowGoodsPopupWindow(mReturnGoodsDetailBean.getSpec());
                    }
                }

            }
        });

    }

    private void initView() {
        mIRecyclerView = (IRecyclerView) this.findViewById(R.id.recyclerView);
        TopLyout = (RelativeLayout) findViewById(R.id.TopLyout);
        mReturn = (ImageView) findViewById(R.id.TopAPPReturnImage);
        mMoreImageView = (ImageView) findViewById(R.id.MoreImageView);
        mMoreImageView = (ImageView) findViewById(R.id.MoreImageView);
        mImmediatelyButton= (Button) findViewById(R.id.ImmediatelyButton);
        mServiceFinalPriceText= (TextView) findViewById(R.id.ServiceFinalPriceText);
        mServiceDeatailTopLine=findViewById(R.id.ServiceDeatailTopLine);
        mView= (RelativeLayout) findViewById(R.id.ServiceLayout);

    }

    /**
     * Must run only after the detail and mAdapter exist. getGoodShows calls it as its last step.
     * Type "1" selects service comments.
     */
    private void getCommentList() {
        HashMap<String, String> map =new HashMap<>();
        map.put("id",mReturnGoodsDetailBean.getId()+"");
        Logger.e(mReturnGoodsDetailBean.getId()+"");
        map.put("type","1");  //1服务
        // The request is asynchronous, and both callbacks run after this method returns. A success
        // rebuilds the rows; a failure only shows the no-network toast, leaving the rows without
        // comments.
        RequestManager.getInstance(this).requestAsyn(Constant.GETCOMMENTLIST,
                RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())){
                                String data= Json_Utils.getData(result.getContentAsString());
                                // A parse that yields null for the list just rebuilds the rows
                                // without a header or comment rows, with the footer count left
                                // unset.
                                mCommentList= new Gson().fromJson(data,new TypeToken<List<ReturnCommentBean>>(){}.getType());
                                intGoodsBeanList();
                                // Because intGoodsBeanList refills the same list object the
                                // adapter holds, notifying is enough and no new adapter is needed.
                                mAdapter.notifyDataSetChanged();
                            }else {
                                String msg= Json_Utils.getMsg(result.getContentAsString());
                                ToastUtils.showLogger(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        ToastUtils.showNoNetWorkToast(mContent);
                    }
                });


    }


    private void getGoodShows(){
        HashMap<String, String> map =new HashMap<>();
        map.put("id",mGoodsBeanId);
        Logger.e("mGoodsBeanId="+mGoodsBeanId);
        // The whole screen is built inside this callback. If the response is unsuccessful or
        // parses to null, the list, adapter and scroll listener are never created.
        RequestManager.getInstance(this).requestAsyn(Constant.GETGOODSSHOW,
                RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())){
                                String data=Json_Utils.getData(result.getContentAsString());
                                mReturnGoodsDetailBean = new Gson().fromJson(data, new TypeToken<ReturnGoodsDetailBean>() {
                                }.getType());
                                if (mReturnGoodsDetailBean!=null){
                                    mList=new ArrayList<>();
                                    intGoodsBeanList();
                                    // The price label is built from specprice, which must parse as
                                    // a float. The result goes through PriceUtils.PriceTwo and is
                                    // followed by the unit suffix and dwname.
                                    mServiceFinalPriceText.setText(PriceUtils.PriceTwo(Float.parseFloat(mReturnGoodsDetailBean.getSpecprice()))+"元/"+mReturnGoodsDetailBean.getDwname());
                                    mAdapter=new ServiveDetailMultipleItemQuickAdapter(mList,mContent,mReturnGoodsDetailBean.getId()+"",mReturnGoodsDetailBean);
                                    // The grid has 20 spans per line, and each row's getSpanSize
                                    // gives its width in those spans; by standard
                                    // GridLayoutManager rules a row of 20 fills a line and a row
                                    // of 10 takes half.
                                    GridLayoutManager manager = new GridLayoutManager(mContent, 20);
                                    mIRecyclerView.setLayoutManager(manager);
                                    mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                                        @Override
                                        public int getSpanSize(GridLayoutManager gridLayoutManager,
                                                               int position) {
                                            // The lookup reads mList by position, so it depends on
                                            // the adapter and this list staying the same object,
                                            // as intGoodsBeanList ensures.
                                            return mList.get(position).getSpanSize();
                                        }
                                    });
                                    mIRecyclerView.setAdapter(mAdapter);
                                    mIRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                        @Override
                                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                                        }
                                    });

                                    mIRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                        @Override
                                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                            // The top bar fade has two phases measured against
                                            // twice the bar's height. Example with a TopLyout
                                            // bottom of 100px: at 50px, scale is 0.25, the
                                            // background alpha is 63 and the first icons' alpha is
                                            // 191. At 300px, the second icons show with alpha 127.
                                            // Past 400px the icons keep their last alpha.
                                            mDistanceY+=dy;
                                            // getBottom is the bar's bottom edge in its parent,
                                            // read again on every scroll, so it stays current with
                                            // the layout.
                                            int toolbarHeight=TopLyout.getBottom();
                                            if (mDistanceY<=toolbarHeight*2){
                                                mReturn.setImageResource(R.drawable.particulars_bt_1);
                                                mMoreImageView.setImageResource(R.drawable.particulars_bt_2);
                                                // The float cast keeps the division fractional;
                                                // integer division would make the scale 0 for every
                                                // offset below the limit.
                                                float scale=(float) mDistanceY/(toolbarHeight*2);
                                                float alpha=255*scale;
                                                float alpha2=255*(1-scale); //使return的key变淡看不见
                                                mReturn.setImageAlpha((int) alpha2);
                                                mMoreImageView.setImageAlpha((int) alpha2);
                                                TopLyout.setBackgroundColor(Color.argb((int) alpha,255,255,255));//使topLayout渐变出现
                                                mServiceDeatailTopLine.setBackgroundColor(Color.argb((int) alpha,204,204,204));
                                            }else {
                                                if (mDistanceY<=toolbarHeight*4){
                                                    // The second phase restarts the scale from 0 at
                                                    // twice the bar height, so the alternate icons fade
                                                    // back in from transparent while the background
                                                    // stays solid white.
                                                    float scale=(float) (mDistanceY-(toolbarHeight*2))/(toolbarHeight*2);
                                                    float alpha=255*scale;
                                                    mReturn.setImageResource(R.drawable.particulars_bt_11);
                                                    mMoreImageView.setImageResource(R.drawable.particulars_bt_22);
                                                    mReturn.setImageAlpha((int) alpha);
                                                    mMoreImageView.setImageAlpha((int) alpha);
                                                }
                                                TopLyout.setBackgroundResource(R.color.white);
                                            }
                                        }
                                    });
                                    // Comments are requested only now, because their callback
                                    // calls notifyDataSetChanged on mAdapter, which exists only
                                    // after this point.
                                    getCommentList();
                                }
                            }else {
                                String msg=Json_Utils.getMsg(result.getContentAsString());
                                ToastUtils.showLogger(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        ToastUtils.showNoNetWorkToast(mContent);
                    }
                });


    }
    /**
     * Menu popup. Each showWindow call builds a new PopupWindow around the same content view,
     * which is inflated only on the first call.
     */
    private PopupWindow popupWindow;

    private void showWindow() {
        if(popupWindow==null){
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.popupwindow_list, null);
        }
        popupWindow= new PopupWindow(view, 400, 480);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with setOutsideTouchable is what lets a PopupWindow close
        // on outside touches on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The x offset right-aligns the 400px popup with a 40px margin; e.g. a 1080px-wide display
        // gives 1080 - 400 - 40 = 640px from the anchor's left edge.
        int xPos = windowManager.getDefaultDisplay().getWidth() - popupWindow.getWidth() - 40;
        popupWindow.showAsDropDown(findViewById(R.id.TopLayout), xPos, 5);
        RelativeLayout mShareLayout = (RelativeLayout) view.findViewById(R.id.ShareLayout);
        RelativeLayout mHomeLayout = (RelativeLayout) view.findViewById(R.id.HomeLayout);
        RelativeLayout mCustomerServiceLayout = (RelativeLayout) view.findViewById(R.id.CustomerServiceLayout);
        RelativeLayout mCollectLayout= (RelativeLayout) view.findViewById(R.id.CollectLayout);

        //分享监听
        mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareWindow();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mCollectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Collect();
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
        mHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseAppManager.getInstance().clearTow();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mCustomerServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat needs the detail loaded, because the request sends its shuser_id; before
                // that, the click neither requests nor closes the menu.
                if (mReturnGoodsDetailBean!=null) {
                	getCustomerServiceUserId();
                    if (popupWindow!=null){
                        popupWindow.dismiss();
                    }
                }
             
    }
    });
    }



    private void ShowGoodsPopupWindow(List<ReturnSpecBean> mSpecList) {

        // initWindowView runs before the PopupWindow exists, so every field it sets, such as
        // mAmount, mMoney and mAddCart, is ready when the window first shows.
        View view = LayoutInflater.from(mContent).inflate(R.layout.popupwindow_goods_spec, null);
        initWindowView(view,mSpecList);
        mWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        mWindow.setAnimationStyle(R.style.PopupAnimation);
        mWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        // 设置背景颜色变暗
        BrightnessUtil.lightOff(this, 0.7f);
        EventBus.getDefault().post(new ScaleAnimationEvent(0.9f,0.9f));

        // The dismiss listener undoes the 0.7 dimming and posts a scale event of 1, pairing with
        // the 0.9 event sent when the popup shows.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BrightnessUtil.lightOn(ServiceDetailActivity.this);//设置屏幕透明度正常
                EventBus.getDefault().post(new ScaleAnimationEvent(1f,1f));
            }
        });

    }



    /**
     * Quantity stepper in the spec popup. Its change listener keeps mBuyNum in step, and the close
     * button reads it back.
     */
    AmountView mAmount;


    /**
     * mSpecList needs at least one entry, because index 0 is read before any size check; an empty
     * list throws IndexOutOfBoundsException. Both size branches build the same single spec group.
     * One spec shows the quantity row at once and sets stock to "10"; more than one sets stock to
     * minNum and formats the price label.
     */
    private void initWindowView(View view, List<ReturnSpecBean> mSpecList) {
        mIcon= (ImageView) view.findViewById(R.id.iv_goods_icon);
        NumLayout= (RelativeLayout) view.findViewById(R.id.NumLayout);
        mMoney=(TextView) view.findViewById(R.id.tv_goods_money);
        mMinNumText= (TextView) view.findViewById(R.id.MinNumText);
        // The minimum hint is filled in once, with minNum as it stands now; since the popup is
        // reused, later shows keep this text.
        mMinNumText.setText("最低不能少于"+minNum);
        ImageView mClose= (ImageView) view.findViewById(R.id.iv_window_close);
        mAddCart= (Button) view.findViewById(R.id.tv_add_cart);
        Button mBuyNow= (Button) view.findViewById(R.id.tv_buy_now);
        mBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In quantity mode, a count below minNum only shows a toast; e.g. with minNum 3,
                // an amount of 2 is refused and 3 starts the order with BuyNum 3. Outside quantity
                // mode the order always starts with BuyNum 1 and the minimum is not checked.
                if (mIsBuyNum){
                    if (mBuyNum<minNum) {
                        ToastUtils.showToast(mContent, "不能小于最小规格");
                    }else {
                        Intent mIntent=new Intent(getApplicationContext(), OrderSureActivity.class);
                        mIntent.putExtra("GoodsBean",mReturnGoodsDetailBean);
                        mIntent.putExtra("ReturnSpecBean",mReturnSpecBean);
                        if (mIsBuyNum){
                            mIntent.putExtra("BuyNum",mBuyNum);
                        }else {
                            mIntent.putExtra("BuyNum",1);
                        }
                        startActivity(mIntent);
                    }
                }else {
                    Intent mIntent=new Intent(getApplicationContext(), OrderSureActivity.class);
                    mIntent.putExtra("GoodsBean",mReturnGoodsDetailBean);
                    mIntent.putExtra("ReturnSpecBean",mReturnSpecBean);
                    if (mIsBuyNum){
                        mIntent.putExtra("BuyNum",mBuyNum);
                    }else {
                        mIntent.putExtra("BuyNum",1);
                    }
                    startActivity(mIntent);
                }
            }
        });
        mAmount = (AmountView) view.findViewById(R.id.amount_view);
        RecyclerView mRecyclerView = (AutoFitRecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mBean = new ProductDetailBean();
        ProductSpecBean mSpecBean = new ProductSpecBean();
        ArrayList<ListProductBean> listProduc = new ArrayList<>();
        ListProductBean mProductBean = new ListProductBean();
        mProductBean.setPrice(mSpecList.get(0).getPrice());
        mReturnSpecBean.setPrice(mSpecList.get(0).getPrice());
        // The first spec's price seeds three places at once: the product entry, the spec sent to
        // the order, and the unit price for totals. It must parse as a double.
        mBuyNumPrice= Double.parseDouble(mSpecList.get(0).getPrice());
        Glide.with(mContent).load(mReturnGoodsDetailBean.getGoods_pic()).into(mIcon);

        if (mSpecList.size()==1){
            NumLayout.setVisibility(View.VISIBLE);
            ArrayList<SpecBean> specBeenList = new ArrayList<>();
            SpecBean specBeen = new SpecBean("1", "2223",-1);
            specBeenList.add(specBeen);
            specBeenList.add(specBeen);
            specBeenList.add(specBeen);
            specBeenList.add(specBeen);
            specBeenList.add(specBeen);
            mProductBean.setSpeList(specBeenList);
            mProductBean.setStock("10");
            listProduc.add(mProductBean);
            mSpecBean.setListProduct(listProduc);
            ArrayList<SpecsModelBean> SpecsModelList = new ArrayList<>();
            SpecsModelBean modelBean = new SpecsModelBean();
            ArrayList<SpecBean> SpeValueslist = new ArrayList<>();
            // Each spec becomes one selectable value built from its price, its types and its index
            // i. OnSpecChanged reads the price back through getSpeValueId and treats spec id 0 as
            // quantity mode, so the first spec is the only one that allows a count.
            for (int i = 0; i < mSpecList.size(); i++) {
                SpecBean mSpecBeanbean = new SpecBean(mSpecList.get(i).getPrice(), mSpecList.get(i).getTypes(), i);
                SpeValueslist.add(mSpecBeanbean);
            }
            // Until the user picks something, the order carries the first spec's types, matching
            // the price set above.
            mReturnSpecBean.setTypes(SpeValueslist.get(0).getSpeValues());
            modelBean.setSpecName("请选择规格");
            modelBean.setSpeValues(SpeValueslist);
            SpecsModelList.add(modelBean);
            mSpecBean.setSpecsModel(SpecsModelList);
            mBean.setSpecs(mSpecBean);
            adapter = new ProductSpecRvAdapter(this, R.layout.item_product_spec, mBean.getSpecs().getSpecsModel());
            adapter.setOnSpecSelectedListener(this);
            mRecyclerView.setAdapter(adapter);
            // Product entries whose value list holds every currently selected value set the price
            // label, the total and the stock cap; e.g. price "25" with mBuyNum 2 passes 50 to
            // PriceTwo. Stock above 999 is capped at 999.
            for (ListProductBean bean : mBean.getSpecs().getListProduct()) {
                if (bean.getSpeList().containsAll(adapter.getSpeList())) {
                    mMoney.setText("￥"+bean.getPrice());
                    if (mIsBuyNum){
                        mAddCart.setText(PriceUtils.PriceTwo(Float.parseFloat(bean.getPrice())*mBuyNum));
                    }else {
                        mAddCart.setText(PriceUtils.PriceTwo(Float.parseFloat(bean.getPrice())*mBuyNum)+"");
                    }
                    if (Integer.valueOf(bean.getStock())>999){
                        mAmount.setGoods_storage(999);
                    }else {
                        mAmount.setGoods_storage(Integer.valueOf(bean.getStock()));
                    }
                }
            }
            // After the match loop, the stepper starts at minNum, refuses anything lower, and its
            // storage is set to 999 whatever stock the match gave.
            mAmount.setAmount(minNum);
            mAmount.setMinNum(minNum);
            mAmount.setGoods_storage(999);

        }else if (mSpecList.size()>1){
            ArrayList<SpecBean> specBeenList = new ArrayList<>();
            SpecBean specBeen = new SpecBean("1", "2223",-1);
            specBeenList.add(specBeen);
            specBeenList.add(specBeen);
            specBeenList.add(specBeen);
            specBeenList.add(specBeen);
            specBeenList.add(specBeen);
            mProductBean.setSpeList(specBeenList);
            mProductBean.setStock(minNum+"");
            listProduc.add(mProductBean);
            mSpecBean.setListProduct(listProduc);
            ArrayList<SpecsModelBean> SpecsModelList = new ArrayList<>();
            SpecsModelBean modelBean = new SpecsModelBean();
            ArrayList<SpecBean> SpeValueslist = new ArrayList<>();
            for (int i = 0; i < mSpecList.size(); i++) {
                SpecBean mSpecBeanbean = new SpecBean(mSpecList.get(i).getPrice(), mSpecList.get(i).getTypes(), i);
                SpeValueslist.add(mSpecBeanbean);
            }
            mReturnSpecBean.setTypes(SpeValueslist.get(0).getSpeValues());
            modelBean.setSpecName("请选择规格");
            modelBean.setSpeValues(SpeValueslist);
            SpecsModelList.add(modelBean);
            mSpecBean.setSpecsModel(SpecsModelList);
            mBean.setSpecs(mSpecBean);
            adapter = new ProductSpecRvAdapter(this, R.layout.item_product_spec, mBean.getSpecs().getSpecsModel());
            adapter.setOnSpecSelectedListener(this);
            mRecyclerView.setAdapter(adapter);
            for (ListProductBean bean : mBean.getSpecs().getListProduct()) {
                if (bean.getSpeList().containsAll(adapter.getSpeList())) {
                    // In this branch the price label goes through PriceTwo, while the single-spec
                    // branch shows the raw price string after the currency sign.
                    mMoney.setText("￥"+PriceUtils.PriceTwo(Float.parseFloat(bean.getPrice())));
                    if (mIsBuyNum){
                        mAddCart.setText(PriceUtils.PriceTwo(Float.parseFloat(bean.getPrice())*mBuyNum));
                    }else {
                        mAddCart.setText(PriceUtils.PriceTwo(Float.parseFloat(bean.getPrice())*mBuyNum)+"");
                    }
                    if (Integer.valueOf(bean.getStock())>999){
                        mAmount.setGoods_storage(999);
                    }else {
                        mAmount.setGoods_storage(Integer.valueOf(bean.getStock()));
                    }
                }
            }
            mAmount.setAmount(minNum);
            mAmount.setMinNum(minNum);
            mAmount.setGoods_storage(999);

        }

        mBuyNow.setVisibility(View.VISIBLE);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copying the stepper's amount back before dismissing keeps the chosen quantity
                // for the next time the popup is reshown.
                mBuyNum=Integer.valueOf(mAmount.getAmount());
                mWindow.dismiss();
            }
        });


        mAmount.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int  amount) {
                mBuyNum=amount;
                // The total is the first spec's unit price times the new amount, turned into a
                // string and parsed as a float; e.g. 12.5 × 4 gives "50.0", so PriceTwo receives
                // 50.0.
                mAddCart.setText(""+PriceUtils.PriceTwo(Float.parseFloat(mBuyNumPrice*mBuyNum+"")));
            }
        });



    }

    @Override
    public void OnSpecChanged() {
        for (ListProductBean listProductBean : mBean.getSpecs().getListProduct()) {
            boolean flag = true;
            for (SpecBean bean : listProductBean.getSpeList()) {
                boolean isEquals = false;
                for (SpecBean be : adapter.getSpeList()) {
                    if (bean.equals(be)) {
                        isEquals = true;
                        break;
                    }
                }
                if (!isEquals) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                break;
            }
        }


        // An empty selection changes nothing. With several selected values each one overwrites the
        // same labels and mReturnSpecBean, so the last non-null value wins.
        if (!adapter.getSpeList().isEmpty()) {
            StringBuilder builder = new StringBuilder();
            SpecBean bean=null;
            for (int i = 0; i < adapter.getSpeList().size(); i++) {
                 bean = adapter.getSpeList().get(i);
                if (bean != null) {
                    builder.append(bean.getSpeValues()).append("、");
                    // Spec id 0 (the first spec) turns quantity mode on; any other spec turns it
                    // off. INVISIBLE hides the quantity row but keeps its space, so the popup's
                    // height does not change.
                    if (bean.getSpecId()==0){
                        mIsBuyNum=true;
                        NumLayout.setVisibility(View.VISIBLE);
                    }else {
                        mIsBuyNum=false;
                        NumLayout.setVisibility(View.INVISIBLE);
                    }
                    mMoney.setText("￥"+PriceUtils.PriceTwo(Float.parseFloat(bean.getSpeValueId())));
                    // In quantity mode the total is the unit price times mBuyNum; otherwise it is
                    // the unit price alone, matching the BuyNum of 1 sent in that mode.
                    if (mIsBuyNum){
                        mAddCart.setText(PriceUtils.PriceTwo(Float.parseFloat(bean.getSpeValueId())*mBuyNum));
                    }else {
                        mAddCart.setText(PriceUtils.PriceTwo(Float.parseFloat(bean.getSpeValueId()))+"");
                    }

                    // The selected value's price and types go into the spec that Buy Now passes to
                    // OrderSureActivity.
                    mReturnSpecBean.setPrice(bean.getSpeValueId());
                    mReturnSpecBean.setTypes(bean.getSpeValues());

                }
            }

            if (builder.toString().length() > 0) {

            }


        }

    }

    private void Collect() {
        // Needs the detail loaded, since the goods id is read from it. The form sends the user id
        // and goods id, and the answer shows a success or failure toast, with the server message
        // also logged on failure.
        HashMap<String,String> map=new HashMap<>();
        map.put("uid",uid);
        map.put("gid",mReturnGoodsDetailBean.getId()+"");
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTCOLLADD, RequestManager.TYPE_POST_FORM,map, new ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())){
                                ToastUtils.showToast(mContent,"收藏成功");
                            }else {
                                ToastUtils.showToast(mContent,"收藏失败");
                                String msg=Json_Utils.getMsg(result.getContentAsString());
                                ToastUtils.showLogger(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        ToastUtils.showNoNetWorkToast(mContent);
                    }
                });
    }



    /**
     * Only logs the share outcome; onStart does nothing.
     */
    private UMShareListener shareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.w("成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.w("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.w("取消");

        }
    };

    private void ShareWindow() {
        // The share card takes its thumbnail from the goods picture and its title and description
        // from the detail, so the detail must be loaded. The share panel is limited to the four
        // listed platforms.
        UMImage image=new UMImage(this,mReturnGoodsDetailBean.getGoods_pic());
        UMWeb web=new UMWeb("https://download.example/app");
        web.setTitle(mReturnGoodsDetailBean.getTitle());
        web.setThumb(image);
        web.setDescription(mReturnGoodsDetailBean.getDtitle());
        new ShareAction(this).withText(mReturnGoodsDetailBean.getDtitle()).withMedia(web).setDisplayList(
                SHARE_MEDIA.WEIXIN,  SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS)
                .setCallback(shareListener).open();
    }

    //定制客服获取UserId
    private void getCustomerServiceUserId() {
        // The detail's shuser_id is sent under the key "gid". On success the returned id and name
        // open a RongIM private chat; an unsuccessful response only logs the server message.
        HashMap<String, String> map =new HashMap<>();
        Logger.e(mReturnGoodsDetailBean.getShuser_id()+"id");
        map.put("gid", mReturnGoodsDetailBean.getShuser_id()+"");
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTSHUSER, RequestManager.TYPE_POST_FORM,
                map, new ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())){
                                String data=Json_Utils.getData(result.getContentAsString());
                                ReturnCustomerServiceBean mReturnCustomerServiceBean = new Gson().fromJson(data, new TypeToken<ReturnCustomerServiceBean>() {
                                }.getType());
                                RongIM.getInstance().startPrivateChat(mContent, mReturnCustomerServiceBean.getId(), mReturnCustomerServiceBean.getName());

                            }else {
                                String msg=Json_Utils.getMsg(result.getContentAsString());
                                ToastUtils.showLogger(msg);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what the RichText library holds for this context once the screen is destroyed.
        RichText.clear(mContent);

    }
}
