/*
 * Lists the current user's coupons of one type and, when given a price, lets the user pick one.
 * newInstance stores the type and optional price in the arguments. onCreateView finds the list
 * view, then initData reads the uid, type and price and calls getCouponList. A successful reply
 * builds a new adapter whose rows take a background chosen by type. When a price was given, a tap
 * returns the chosen coupon to the host activity and closes it.
 */
package com.dorvalia.dailyhome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.dorvalia.dailyhome.model.response.ReturnCouponBean;
import com.dorvalia.dailyhome.ui.view.FullyLinearLayoutManager;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.Time_Now;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class CouponFragment extends BaseFrament {
    private View fragmentView = null;
    IRecyclerView mIRecyclerView;
    /**
     * Parsed from the reply and shared by the adapter and the click handler, so a row position
     * indexes it directly.
     */
    List<ReturnCouponBean> mReturnCouponBean;
    BaseQuickAdapter mAdapter;

    private LinearLayoutManager linearLayoutManager;

    String uid;
    /**
     * Coupon type sent to the server; it also selects the row background.
     */
    int mType;
    /**
     * Order amount; only a value above 0 is sent, and only such a value turns on picking.
     */
    double mPrice;

    /**
     * Without a price, mPrice reads as 0 from the arguments, so no price is sent and rows cannot
     * be clicked.
     */
    public static CouponFragment newInstance(int mType) {
        CouponFragment newFragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", mType);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * For example, type 0 with price 50 sends the price as "50.0" and lets a tap return the chosen
     * coupon.
     */
    public static CouponFragment newInstance(int mType, double mPrice) {
        CouponFragment newFragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", mType);
        bundle.putDouble("price", mPrice);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview_xml, container, false);
        // initView runs first because the reply writes into mIRecyclerView.
        initView();
        initLister();
        initData();
        return fragmentView;
    }

    private void initLister() {

    }

    private void initData() {
        uid = PreferencesUtils.getString(getActivity(), "uid", "");
        Bundle args = getArguments();
        // With no arguments, the type and price keep their default of 0.
        if (args != null) {
            mType = args.getInt("type");
            mPrice = args.getDouble("price");
        }
        getCouponList();
    }

    private void initView() {
        mIRecyclerView = (IRecyclerView) fragmentView.findViewById(R.id.RecyclerView);
        mIRecyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.Bg));
    }

    private void getCouponList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", mType + "");
        // A price of 0 or below leaves the key out of the request.
        if (mPrice > 0) {
            map.put("price", mPrice + "");
        }
        RequestManager.getInstance(getActivity()).requestAsyn(Constant.GETCOUPONLIST, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        mReturnCouponBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new
                                TypeToken<List<ReturnCouponBean>>() {
                                }.getType());

                        // A new layout manager and adapter are made on every successful reply;
                        // nothing is reused.
                        linearLayoutManager = new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        mIRecyclerView.setLayoutManager(linearLayoutManager);
                        mIRecyclerView.setAdapter(
                                mAdapter = new BaseQuickAdapter<ReturnCouponBean, MyBaseViewHolder>(R.layout.adapter_couponitem,
                                        mReturnCouponBean) {
                                    @Override
                                    protected void convert(MyBaseViewHolder helper, ReturnCouponBean item) {
                                        // Set first as a base. The type branches below replace it
                                        // for types 0, 1 and 2, and any other type keeps it.
                                        helper.setImageResource(R.id.coupon_bg2, R.mipmap.coupan_bg);
                                        helper.setText(R.id.coupon_title, item.getTitle());
                                        helper.setText(R.id.coupan_price, item.getPrice());
                                        // The lower limit is wrapped in a fixed caption, and the
                                        // expiry below is formatted by Time_Now.getYearTime.
                                        helper.setText(R.id.coupan_fill, "满" + item.getLowprice() + "元可用");
                                        helper.setText(R.id.coupon_time, "有效期至" + Time_Now.getYearTime(item.getNotime()));
                                        if (mType == 0) {
                                            helper.setImageResource(R.id.coupon_bg2, R.mipmap.coupon_bg2_weishiy);
                                        } else if (mType == 2) {
                                            helper.setImageResource(R.id.coupon_bg2, R.mipmap.coupon_bg2_guoqi);
                                        } else if (mType == 1) {
                                            helper.setImageResource(R.id.coupon_bg2, R.mipmap.coupon_bg2);
                                        }

                                    }
                                });

                        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                        mAdapter.notifyDataSetChanged();

                        // Picking is enabled only when a price was given.
                        if (mPrice > 0) {
                            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent();
                                    intent.putExtra("ReturnCouponBean", mReturnCouponBean.get(position));
                                    // The coupon goes back under "ReturnCouponBean" with result
                                    // code 4, which the calling activity must check for.
                                    getActivity().setResult(4, intent);
                                    getActivity().finish();
                                }
                            });
                        }

                    } else {
                        // The server refused the request; its message is shown and no adapter is
                        // set.
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
                // A network failure shows the no-network toast, and the list stays without an
                // adapter.
                ToastUtils.showNoNetWorkToast(getActivity());
            }
        });
    }

}
