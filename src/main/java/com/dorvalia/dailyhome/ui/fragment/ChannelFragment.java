/*
 * Loads the goods classes once when the view is created, puts an extra class with id 0 in front of
 * them, and then loads the goods of the selected class, starting with position 0. A selection
 * comes either from a tap on the left list or from a ChannelCallBack event posted through
 * EventBus. Both paths set the selected position, swap the banner and title, and then either read
 * the cache or call getGoodsList. getGoodsList's reply stores the class's banner image and link on
 * its ReturnGoodsClass, caches the goods, and fills the right pane only if that class is still
 * selected. mGoodsClasses, mCacheIndex and the left list all use the same position numbering.
 */
package com.dorvalia.dailyhome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseFrament;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.event.ChannelCallBack;
import com.dorvalia.dailyhome.model.response.ReturnGoodsBean;
import com.dorvalia.dailyhome.model.response.ReturnGoodsClass;
import com.dorvalia.dailyhome.ui.activity.H5WebView2Activity;
import com.dorvalia.dailyhome.ui.activity.ServiceDetailActivity;
import com.dorvalia.dailyhome.ui.adapter.LeftAdapter;
import com.dorvalia.dailyhome.ui.adapter.RightAdapter;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-pane category screen. The left list holds goods classes. The right grid shows the goods of
 * the selected class, with a banner above it. Each class's goods are fetched once shown and then
 * served from a cache.
 */
public class ChannelFragment extends BaseFrament {
    /**
     * Root view inflated in onCreateView; initView finds its children through it.
     */
    private View fragmentView = null;

    IRecyclerView mLeftIRecyclerView, mRightIRecyclerView;
    /**
     * Created on the first successful goods reply and reused after that, so it is null until then.
     * leftAdapter is created when the class list arrives and holds the selected position that
     * every selection path reads.
     */
    RightAdapter rightAdapter;
    LeftAdapter leftAdapter;

    /**
     * Title above the grid, set to the selected class's name.
     */
    TextView mServiceText;

    /**
     * Classes in display order, with position 0 being the extra entry added in getClassList. It is
     * null until the class list arrives.
     */
    private List<ReturnGoodsClass> mGoodsClasses;
    /**
     * Banner above the grid; a tap on it opens the selected class's banner link.
     */
    ImageView mRightTopImage;

    /**
     * Cache of fetched goods lists, appended in the order the responses arrive. Its indices do not
     * follow class positions; mCacheIndex holds that mapping.
     */
    List<List<ReturnGoodsBean>> mGoodsListCache;
    /**
     * The list the right adapter shows. It is refilled in place with clear and addAll rather than
     * replaced, because the adapter keeps this same object and item clicks index into it.
     */
    List<ReturnGoodsBean> mReturnGoodsBeanList;

    /**
     * One slot per class position: the index into mGoodsListCache of that class's cached goods, or
     * -1 while nothing is cached. For example, fetching positions 0 then 3 gives mCacheIndex[0] = 0
     * and mCacheIndex[3] = 1.
     */
    int[] mCacheIndex;

    /**
     * Views are looked up before initData starts the class request, since that request's reply
     * writes into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_channel, container, false);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initView(fragmentView);
        initData();
        initLister();
        return fragmentView;
    }

    /**
     * Selects the class whose id matches the event's channel id, the same way a left-list tap
     * does, and also scrolls the left list to it. This needs the class list to have loaded, since
     * mGoodsClasses, leftAdapter and mCacheIndex are set only then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ChannelCallBack event) {
        // Falls back to position 0, the extra entry, when no class id matches. For example, an
        // event carrying an id that is absent from the list selects position 0.
        int i = 0;
        for (int m = 0; m < mGoodsClasses.size(); m++) {
            if (mGoodsClasses.get(m).getId() == event.getChannelId()) {
                i = m;
                break;
            }
        }
        // Redrawing the left list moves the highlight to the new position.
        leftAdapter.setSelectPos(i);
        leftAdapter.notifyDataSetChanged();
        Glide.with(getActivity()).load(mGoodsClasses.get(i).getBanner()).transition(new DrawableTransitionOptions().crossFade()).into
                (mRightTopImage);
        mServiceText.setText(mGoodsClasses.get(i).getName());
        // A slot of -1 means nothing is cached, so the goods are fetched. The reply fills the
        // right pane only if this position is still selected by then.
        if (mCacheIndex[i] == -1) {
            getGoodsList(mGoodsClasses.get(i).getId() + "", i);
        } else {
            // A cache entry exists only after a goods reply that also created rightAdapter, so
            // rightAdapter is non-null on this branch.
            mReturnGoodsBeanList.clear();
            mReturnGoodsBeanList.addAll(mGoodsListCache.get(mCacheIndex[i]));
            rightAdapter.notifyDataSetChanged();
        }
        // Unlike the tap handler, this path also scrolls the left list so that the chosen row is
        // visible.
        mLeftIRecyclerView.scrollToPosition(i);
    }


    /**
     * Wires the right grid; only a plain item click does anything.
     */
    private void initLister() {
        mRightIRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mReturnGoodsBeanList, the same list the right adapter
                // displays, so it matches the tapped cell. For this putExtra call to compile,
                // ReturnGoodsBean must be Serializable or Parcelable.
                Intent mIntent = new Intent(getContext(), ServiceDetailActivity.class);
                mIntent.putExtra("GoodsBean", mReturnGoodsBeanList.get(position));
                startActivity(mIntent);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void initData() {
        // Both lists are created before the class request starts, since the reply callbacks add to
        // them.
        mGoodsListCache = new ArrayList<>();
        mReturnGoodsBeanList = new ArrayList<>();
        getClassList();
    }

    private void initView(View mView) {
        mLeftIRecyclerView = (IRecyclerView) mView.findViewById(R.id.LeftIRecyclerView);
        mRightIRecyclerView = (IRecyclerView) mView.findViewById(R.id.RightIRecyclerView);
        mServiceText = (TextView) mView.findViewById(R.id.ServiceText);
        mRightTopImage = (ImageView) mView.findViewById(R.id.RightTopImage);
        mRightTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link comes from the selected class, where getGoodsList writes the url from
                // each goods reply.
                int selectPos = leftAdapter.getSelectPos();
                ReturnGoodsClass returnGoodsClass = mGoodsClasses.get(selectPos);
                String bannerurl = returnGoodsClass.getBannerurl();
                // An empty link or "#" means the banner has no page, and the tap does nothing.
                if (!TextUtils.isEmpty(bannerurl) && !bannerurl.equals("#")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bannerurl);
                    Intent mIntent = new Intent(getActivity(), H5WebView2Activity.class);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }
            }
        });
    }

    //获取分类列表
    private void getClassList() {
        // The class list request sends no query parameters.
        HashMap<String, String> map = new HashMap<>();
        RequestManager.getInstance(getActivity()).requestAsyn(Constant.GETCLASSLIST, RequestManager.TYPE_GET, map, new
                ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        // The screen was left before the reply came.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                // Replaces the whole class list; all positions set up below refer
                                // to this new list.
                                mGoodsClasses = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new
                                        TypeToken<List<ReturnGoodsClass>>() {
                                        }.getType());

                                //添加推荐
                                ReturnGoodsClass mGoodsClass0 = new ReturnGoodsClass();
                                mGoodsClass0.setName("推荐服务");
                                // Id 0 is sent to getGoodsList like any real class id.
                                mGoodsClass0.setId(0);
                                mGoodsClass0.setPic("http://api.shop.example/upload/goodsclass/channel_bt_1.png");
                                // Inserting at position 0 moves every server class down by one, so
                                // server class k appears at position k + 1.
                                mGoodsClasses.add(0, mGoodsClass0);

                                // Sized after the insert so that every position, the extra one
                                // included, has a slot. For example, 5 server classes give 6
                                // slots, all set to -1 below.
                                mCacheIndex = new int[mGoodsClasses.size()];
                                for (int i = 0; i < mCacheIndex.length; i++) {
                                    mCacheIndex[i] = -1;
                                }
                                //首次获取第一个分类的列表
                                if (mGoodsClasses.size() > 0) {
                                    // Position 0 is loaded without a tap, together with its title
                                    // and banner.
                                    getGoodsList(mGoodsClasses.get(0).getId() + "", 0);
                                    mServiceText.setText(mGoodsClasses.get(0).getName());
                                    // This banner comes from the class list. If position 0 is
                                    // still selected when its goods reply arrives, the image named
                                    // in that reply replaces it.
                                    Glide.with(getActivity()).load(mGoodsClasses.get(0).getBanner()).transition(new
                                            DrawableTransitionOptions().crossFade()).into(mRightTopImage);
                                }
                                // The adapter is created only here, so leftAdapter is null until
                                // the class list arrives; every selection path depends on it.
                                leftAdapter = new LeftAdapter(mGoodsClasses);
                                mLeftIRecyclerView.setAdapter(leftAdapter);
                                mLeftIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                leftAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                                // A tap changes the selection, banner and title at once. The goods
                                // come from the cache or from a new fetch, as in onDataSynEvent.
                                mLeftIRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                                    }

                                    @Override
                                    public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                                    }

                                    @Override
                                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                        leftAdapter.setSelectPos(i);
                                        leftAdapter.notifyDataSetChanged();
                                        Glide.with(getActivity()).load(mGoodsClasses.get(i).getBanner()).transition(new
                                                DrawableTransitionOptions().crossFade()).into(mRightTopImage);
                                        mServiceText.setText(mGoodsClasses.get(i).getName());
                                        if (mCacheIndex[i] == -1) {
                                            getGoodsList(mGoodsClasses.get(i).getId() + "", i);
                                        } else {
                                            mReturnGoodsBeanList.clear();
                                            mReturnGoodsBeanList.addAll(mGoodsListCache.get(mCacheIndex[i]));
                                            rightAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                                    }
                                });

                            } else {
                                // The server refused the request; its message is shown and no
                                // class state is set up.
                                ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed, so the screen stays without
                            // classes.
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

    //获取商品列表
    private void getGoodsList(String id, final int position) {
        // Requests the goods of one class; type is always sent as "1".
        HashMap<String, String> map = new HashMap<>();
        // id is the class id as text, for example "0" for the extra entry.
        map.put("id", id);
        map.put("type", "1");
        RequestManager.getInstance(getActivity()).requestAsyn(Constant.GETGOODSLIST, RequestManager.TYPE_GET, map, new
                ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        // The screen was left before the reply came.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                // data must be an object holding "list", the goods array read as
                                // JSON text, and "banner", an object with "img" and "url". Any
                                // missing key throws a JSONException, which is caught below.
                                String data = Json_Utils.getData(result.getContentAsString());
                                JSONObject jsonObject = new JSONObject(data);
                                String list = jsonObject.getString("list");

                                String banner = jsonObject.getString("banner");
                                JSONObject bannerObject = new JSONObject(banner);
                                String img = bannerObject.getString("img");
                                String url = bannerObject.getString("url");

                                // The banner fields are stored on the class before the selection
                                // check, so a class left before its reply still shows the new
                                // banner when it is chosen later.
                                mGoodsClasses.get(position).setBanner(img);
                                mGoodsClasses.get(position).setBannerurl(url);
                                Logger.e(url);
                                // Another class was chosen before this reply came, so the right
                                // pane stays with that one.
                                if (position != leftAdapter.getSelectPos()) {
                                    // Returning here skips caching: mCacheIndex stays -1, so the
                                    // next selection of this class fetches again.
                                    return;
                                }

                                //更换广告图
                                Glide.with(getActivity()).load(img).transition(new DrawableTransitionOptions().crossFade()).into
                                        (mRightTopImage);

                                // Parsed only after the selection check, so goods of a class that
                                // is no longer selected are never parsed.
                                List<ReturnGoodsBean> mTempList = new Gson().fromJson(list, new TypeToken<List<ReturnGoodsBean>>() {
                                }.getType());
                                // Added even when parsing gives null. In that case mCacheIndex
                                // stays -1 for this position, so the next selection fetches again
                                // and the null entry's index is never used.
                                mGoodsListCache.add(mTempList);
                                Glide.with(getActivity()).load(img).transition(new DrawableTransitionOptions().crossFade()).into
                                        (mRightTopImage);


                                if (mTempList != null) {
                                    // The list was appended just above, so its index is size - 1.
                                    // For example, the third cached list gets index 2.
                                    mCacheIndex[position] = mGoodsListCache.size() - 1;
                                    mReturnGoodsBeanList.clear();
                                    mReturnGoodsBeanList.addAll(mTempList);
                                } else {
                                    // A null parse empties the right pane without caching
                                    // anything.
                                    mReturnGoodsBeanList.clear();
                                }
                                // The adapter is bound once to mReturnGoodsBeanList in a 3-column
                                // grid. Later replies only refill that list and call notify.
                                if (rightAdapter == null) {
                                    rightAdapter = new RightAdapter(mReturnGoodsBeanList);
                                    mRightIRecyclerView.setAdapter(rightAdapter);
                                    mRightIRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                    rightAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                                } else {

                                    rightAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // The server refused the request; the message is shown and nothing
                                // is cached.
                                ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Nothing is cached on failure, so the class is fetched again the next
                        // time it is selected.
                        cancel();
                        ToastUtils.showNoNetWorkToast(getActivity());
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, EventBus would keep delivering events to a fragment whose view is gone.
        EventBus.getDefault().unregister(this);
    }

}
