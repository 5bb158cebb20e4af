/*
 * Shows the signed-in user's account screen: it inflates the layout, binds the header views and
 * menu rows, and sends most rows to their own activity. On view creation it fetches the share
 * settings once; on every resume it requests the profile and the coupon count again, and a
 * successful profile reply leads to a RongIM token request and then a connection. The sign-in row
 * loads sign records into a calendar dialog that is built on the first successful reply and reused
 * after that. Month navigation in that dialog requests records again, and closing it refreshes the
 * profile. A SignCallBack event delivered through EventBus also refreshes the profile, and uid,
 * read once from preferences, goes with the user, coupon, token and sign requests.
 */
package com.dorvalia.dailyhome.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.MyApplication;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseFrament;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.event.SignCallBack;
import com.dorvalia.dailyhome.model.response.ReturnCouponBean;
import com.dorvalia.dailyhome.model.response.ReturnShareBean;
import com.dorvalia.dailyhome.model.response.ReturnSignBean;
import com.dorvalia.dailyhome.model.response.ReturnUserBean;
import com.dorvalia.dailyhome.ui.activity.ActivityListActivity;
import com.dorvalia.dailyhome.ui.activity.AddressListActivity;
import com.dorvalia.dailyhome.ui.activity.CouponListActivity;
import com.dorvalia.dailyhome.ui.activity.HelpActivity;
import com.dorvalia.dailyhome.ui.activity.MyCollectActivity;
import com.dorvalia.dailyhome.ui.activity.OrderListActivity;
import com.dorvalia.dailyhome.ui.activity.SettingActivity;
import com.dorvalia.dailyhome.ui.activity.UserInformationActivity;
import com.dorvalia.dailyhome.ui.activity.VipActivity;
import com.dorvalia.dailyhome.ui.activity.VipBalanceActivity;
import com.dorvalia.dailyhome.ui.view.Dialog_Signin;
import com.dorvalia.dailyhome.ui.view.SelectDate.ExtendedCalendarView;
import com.dorvalia.dailyhome.ui.view.SelectDate.TaskDate;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.Time_Now;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class UserFragment extends BaseFrament {
    /**
     * Root view inflated in onCreateView and returned from it; initView looks up every field below
     * inside it.
     */
    private View fragmentView = null;
    /**
     * Set to the host activity in initData. getWXcode, getUser, getRuYunToken and getSignList pass
     * it to RequestManager or PreferencesUtils, so initData has to run before any of them.
     */
    Context mContent;
    TextView mUserName;
    TextView mBalanceText;
    TextView mIntegralTextView;
    TextView mSigninTextView;
    TextView mCouponNum;
    ImageView mUserPic;
    RelativeLayout mOrderLayout;
    RelativeLayout mAddressLayout;
    RelativeLayout mVipLayout;
    RelativeLayout mActivityLayout;
    RelativeLayout mShareLayout;
    RelativeLayout mCollectLayout;
    RelativeLayout mHelpLayout;
    RelativeLayout mUserInformationLayout;
    TextView mSettingImageView;
    LinearLayout mVipBalanceLayout;
    LinearLayout mCouponLayout;
    /**
     * Null until the first successful sign-list reply creates it. Later replies only hand it the
     * refilled date list and show it again.
     */
    private Dialog_Signin mDialog_signin;
    /**
     * Allocated once in initData. Each successful sign-list reply clears and refills this same
     * list object, which is the one handed to the dialog.
     */
    List<TaskDate> mTaskDateList;
    /**
     * Read from preferences in initData with "" as the default, and sent as the "uid" parameter of
     * the user, coupon, token and sign requests.
     */
    String uid;
    /**
     * Last parsed coupon list; only its size is shown, in mCouponNum.
     */
    List<ReturnCouponBean> mReturnCouponBean;
    /**
     * Null until getWXcode succeeds; ShareWindow returns without doing anything while it is null.
     */
    ReturnShareBean mReturnShareBean;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user, container, false);
        // This registration is paired with the unregister in onDestroyView. onDataSynEvent receives
        // SignCallBack while the fragment is registered.
        EventBus.getDefault().register(this);
        // initView must run before initLister, because the listeners are set on the fields it
        // fills. initData must run before getWXcode, which reads mContent.
        initView(fragmentView);
        initData();
        initLister();

        // Runs once per view creation, unlike the profile and coupon requests, which run in
        // onResume.
        getWXcode();
        return fragmentView;
    }

    /**
     * The event's contents are not read. Any SignCallBack just triggers a profile reload,
     * delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SignCallBack event) {
        getUser();
    }


    /**
     * Each row starts its activity with a bare Intent and no extras. The share row opens the share
     * panel, and the sign-in row requests this month's sign records.
     */
    private void initLister() {
        mOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getContext(), OrderListActivity.class);
                startActivity(mIntent);
            }
        });
        mSettingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getContext(), SettingActivity.class);
                startActivity(mIntent);
            }
        });
        mVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getContext(), VipActivity.class);
                startActivity(mIntent);
            }
        });
        mUserInformationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getContext(), UserInformationActivity.class);
                startActivity(mIntent);
            }
        });
        mAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getContext(), AddressListActivity.class);
                startActivity(mIntent);
            }
        });
        mCollectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getContext(), MyCollectActivity.class);
                startActivity(mIntent);
            }
        });
        mHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getContext(), HelpActivity.class);
                startActivity(mIntent);
            }
        });
        mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareWindow();
            }
        });

        mVipBalanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getContext(), VipBalanceActivity.class);
                startActivity(mIntent);
            }
        });
        mActivityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getContext(), ActivityListActivity.class);
                startActivity(mIntent);
            }
        });

        mCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getContext(), CouponListActivity.class);
                startActivity(mIntent);
            }
        });

        mSigninTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.MONTH is zero-based. In March it yields 2 here, and getSignList adds
                // one, so "3" is what gets sent.
                Calendar instance = Calendar.getInstance();
                getSignList(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH));
            }
        });
    }

    /**
     * 分享弹框
     */
    private void ShareWindow() {
        // Nothing to share until the share settings have loaded.
        if (mReturnShareBean == null) {
            return;
        }
        // The thumbnail comes from wxpic and the link target from wxurl; title and description are
        // set on the same link below.
        UMImage image = new UMImage(getActivity(), mReturnShareBean.getWxpic());
        UMWeb web = new UMWeb(mReturnShareBean.getWxurl());
        web.setTitle(mReturnShareBean.getWxtitle());
        web.setThumb(image);
        web.setDescription(mReturnShareBean.getWxdescribe());
        // Opens a panel offering four targets. The outcome of the chosen share is reported to
        // shareListener, which only shows a toast.
        new ShareAction(getActivity())
                .withText(mReturnShareBean.getWxdescribe())
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS)
                .setCallback(shareListener)
                .open();
    }

    /**
     * Sends a GET with no parameters. On success it stores wxappid in preferences under "wxappkey"
     * and parses the whole data object into mReturnShareBean for ShareWindow.
     */
    private void getWXcode() {
        HashMap<String, String> map = new HashMap<>();
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETWXAPPID, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        PreferencesUtils.putString(mContent, "wxappkey", Json_Utils.getJsonString(Json_Utils.getData(result.getContentAsString()), "wxappid"));

                        // The anonymous TypeToken subclass keeps the target type available at
                        // runtime so Gson knows what to build.
                        mReturnShareBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnShareBean>() {
                        }.getType());
                        PreferencesUtils.putString(mContent, "wxappkey", mReturnShareBean.getWxappid());
                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Unlike the success path, a failed request closes the loading view and shows the
                // no-network toast.
                cancel();
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

    /**
     * Sets up the shared state that the requests below depend on, so it has to run before
     * getWXcode and before the first onResume request.
     */
    private void initData() {
        mTaskDateList = new ArrayList<>();
        mContent = getActivity();
        // Without a stored uid the value is "", and the requests are still sent with that empty
        // uid.
        uid = PreferencesUtils.getString(mContent, "uid", "");
        // getUser's reply is the only one that calls cancel(). Every request failure path also
        // calls it.
        showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        getUser();
        getCouponList();
    }

    /**
     * onStart does nothing; each of the other three callbacks only shows a toast describing the
     * outcome.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(getActivity(), "成功了");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The platform's error message is appended to the failure toast.
            ToastUtils.showToast(getActivity(), "失败" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(getActivity(), "取消了");
        }
    };

    /**
     * Fetches the profile for uid and fills the header views. It sets the RongIM user, then
     * requests a RongIM token. A non-success response only logs the message. The loading dialog is
     * closed on every reply.
     */
    private void getUser() {
        HashMap<String, String> map = new HashMap<>();
        Logger.e("uid=================================================" + uid);
        map.put("uid", uid);
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETUSER, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                // The screen was left before the reply came.
                if (getActivity() == null) {
                    return;
                }
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        ReturnUserBean mReturnUser = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnUserBean>() {
                        }.getType());
                        Logger.e("头像", mReturnUser.getImghead());
                        // Loads the avatar URL into mUserPic with a circular crop.
                        Glide.with(getActivity()).load(mReturnUser.getImghead()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mUserPic);
                        mUserName.setText(mReturnUser.getUsername());
                        // Concatenating with "" turns the value into a String, so setText treats
                        // it as text whatever its numeric type.
                        mBalanceText.setText("" + mReturnUser.getBalance());
                        mIntegralTextView.setText("" + mReturnUser.getNumber());
                        //设置当前用户信息

                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(mReturnUser.getId(), mReturnUser.getUsername(), Uri.parse(mReturnUser.getImghead())));
                        // With this set, RongIM attaches the current user info set above to
                        // outgoing messages.
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        // The token request is chained here, so it is only sent after a successful
                        // profile reply, carrying that reply's name and avatar.
                        getRuYunToken(mReturnUser.getUsername() ,mReturnUser.getImghead());
                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success, after a non-success reply and after a JSONException, so
                // each of those paths closes the loading view.
                cancel();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
                ToastUtils.showNoNetWorkToast(getActivity());
            }
        });
    }

    /**
     * 初始化控件
     *
     * @param mView
     */
    private void initView(View mView) {
        mUserName = mView.findViewById(R.id.UserName);
        mBalanceText = mView.findViewById(R.id.BalanceText);
        mIntegralTextView = mView.findViewById(R.id.IntegralTextView);
        mSigninTextView = mView.findViewById(R.id.SigninTextView);
        mCouponNum = mView.findViewById(R.id.CouponNum);
        mUserPic = mView.findViewById(R.id.UserPic);
        mOrderLayout = mView.findViewById(R.id.OrderLayout);
        mAddressLayout = mView.findViewById(R.id.AddressLayout);
        mVipLayout = mView.findViewById(R.id.VipLayout);
        mActivityLayout = mView.findViewById(R.id.ActivityLayout);
        mShareLayout = mView.findViewById(R.id.ShareLayout);
        mCollectLayout = mView.findViewById(R.id.CollectLayout);
        mHelpLayout = mView.findViewById(R.id.HelpLayout);
        mUserInformationLayout = mView.findViewById(R.id.UserInformationLayout);
        mSettingImageView = mView.findViewById(R.id.SettingImageView);
        mVipBalanceLayout = mView.findViewById(R.id.VipBalanceLayout);
        mCouponLayout = mView.findViewById(R.id.CouponLayout);
    }

    /**
     * 获取优惠券
     */
    private void getCouponList() {
        // The count shown is the size of the returned list: three coupons show "3", and a parse
        // that yields null shows "0".
        HashMap<String, String> map = new HashMap<>();

        map.put("uid", uid);
        map.put("type", "0");

        // Fires together with getUser in onResume, and each reply updates only its own views.
        RequestManager.getInstance(getActivity()).requestAsyn(Constant.GETCOUPONLIST, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        mReturnCouponBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnCouponBean>>() {
                        }.getType());
                        if (mReturnCouponBean != null) {
                            mCouponNum.setText("" + mReturnCouponBean.size());
                        } else {
                            mCouponNum.setText("0");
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
     * Connects only when the current process name equals the package name, so a second process
     * running this code does not open another RongIM connection.
     */
    private void connect(String token) {
        if (getActivity().getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getActivity().getApplicationContext()))) {

            /**
             * 建立与服务器的连接
             */
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                // An incorrect token and connection errors are ignored; only success is logged.
                @Override
                public void onTokenIncorrect() {

                }

                /**
                 * 连接融云成功
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    Logger.e( "LoginActivity", "--onSuccess" + userid);

                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }

            });
        }
    }

    /**
     * Posts uid, username and headimg as a form. On success the "token" field of the data object
     * is passed to connect.
     */
    private void getRuYunToken(String username, String headimg) {
        HashMap<String, String> map = new HashMap<>();
        Logger.e("uid=" + uid);
        map.put("uid", uid);
        map.put("username", username);
        map.put("headimg", headimg);
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETTYUNTOKEN, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        connect(Json_Utils.getJsonString(Json_Utils.getData(result.getContentAsString()), "token"));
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
     * month is zero-based, as Calendar gives it, and is sent plus one. Called from the sign-in row
     * and from the dialog's month-navigation callbacks with their year and month.
     */
    private void getSignList(int year, int month) {
        HashMap<String, String> map = new HashMap<>();
        //客户的用户id
        map.put("uid", uid);
        map.put("year", String.valueOf(year));
        map.put("month", String.valueOf(month + 1));
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETSIGNLIST, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        // Cleared first so that switching months does not keep the previous
                        // month's dates in the list.
                        mTaskDateList.clear();
                        List<ReturnSignBean> mReturnSignBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnSignBean>>() {
                        }.getType());
                        // These fields hold today's date, not the requested month; they are used
                        // only to decide isToday.
                        Calendar c = Calendar.getInstance();
                        Integer year = c.get(Calendar.YEAR);  //获取年
                        Integer month = c.get(Calendar.MONTH);  //获取月
                        Integer date = c.get(Calendar.DATE);  //获取日
                        int isToday = 0;
                        for (int i = 0; i < mReturnSignBean.size(); i++) {
                            // The formatted time is split on "-" into year, month and day. A month
                            // part of "03" parses to 3 and is stored as 2, matching Calendar's
                            // zero-based months.
                            String[] mDateStringSplite = Time_Now.getYearTime(mReturnSignBean.get(i).getTime()).split("-");
                            TaskDate mTaskDate = new TaskDate();
                            mTaskDate.setYear(Integer.parseInt(mDateStringSplite[0]));
                            mTaskDate.setMonth(Integer.parseInt(mDateStringSplite[1]) - 1);
                            mTaskDate.setDay(Integer.parseInt(mDateStringSplite[2]));
                            // Every returned record is marked with state 1.
                            mTaskDate.setState(1);
                            // year, month and date are Integer and are compared with int values,
                            // so they are unboxed and compared by value. A single record on
                            // today's date sets isToday to 1.
                            if (month == (Integer.parseInt(mDateStringSplite[1]) - 1) && date == (Integer.parseInt(mDateStringSplite[2])) && year == (Integer.parseInt(mDateStringSplite[0]))) {
                                isToday = 1;
                            }
                            mTaskDateList.add(mTaskDate);
                        }
                        if (mDialog_signin == null) {
                            // isToday and the list are given to the dialog here, when it is first
                            // built.
                            mDialog_signin = new Dialog_Signin(getActivity(), mContent, mTaskDateList, isToday ,0, new Dialog_Signin.EditTextContent() {
                                @Override
                                public void getEditText(String editText) {
                                }
                            });
                            // Both directions request the newly shown month. Because the dialog
                            // already exists by then, that reply takes the else branch, which
                            // replaces the list and shows the dialog again.
                            mDialog_signin.setPreviousMonth(new ExtendedCalendarView.previousMonth() {
                                @Override
                                public void onPreviousMonth(int year, int month) {
                                    Logger.e("year==" + year + ".......................month=" + month);
                                    getSignList(year, month);
                                }

                                @Override
                                public void onNextMonth(int year, int month) {
                                    Logger.e("year==" + year + ".......................month=" + month);
                                    getSignList(year, month);
                                }

                            });
                            mDialog_signin.show();
                            // Closing the dialog reloads the profile, so the header values reflect
                            // a sign-in made inside it.
                            mDialog_signin.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    getUser();
                                }
                            });
                        } else {
                            // Passes the same list object that was just refilled, then shows the
                            // dialog again.
                            mDialog_signin.setmTaskDateList(mTaskDateList);
                            mDialog_signin.show();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView. Without it, EventBus would keep delivering
        // events to this fragment after its view is gone, and the next onCreateView would register
        // it a second time, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
    }
}
