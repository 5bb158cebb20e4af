/*
 * Edits one delivery address: either a new one, or an existing one passed in the
 * "ReturnAddressBean" intent extra. initData prefills the form from that bean and reads the user
 * id from preferences. The save listener runs Verification, then posts to the insert endpoint when
 * no bean was passed, or to the update endpoint with the bean's id. The region row fetches a city
 * list and opens ChioceTimeDialog, whose pick is written into mAddressText as "province district".
 * isDefult tracks the default-address toggle and is sent as mo "1" or "0". With type 1, a
 * successful insert reopens AddressListActivity and forwards the result.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.dorvalia.dailyhome.model.response.CityList;
import com.dorvalia.dailyhome.model.response.ReturnAddressBean;
import com.dorvalia.dailyhome.ui.view.ChioceTimeDialog;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.dorvalia.dailyhome.utils.Verification_Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AddressAddActivity extends BaseActivity {
    EditText mAddressEditextName;
    EditText mAddressPhone;
    RelativeLayout mRegionLayout;
    TextView mAddressText;
    EditText mAddressDetailEditext;
    RelativeLayout mIsDefultLayout;
    ImageView mIsDefultImageView;
    TextView mSaveAddress;
    /**
     * Read from preferences key "uid", defaulting to ""; it is sent with both insert and update
     * requests.
     */
    private String uid;
    final int RESQUESTCODE = 1;
    /**
     * Mirrors the default-address toggle image; it is prefilled from the bean's mo value and
     * flipped by the toggle row.
     */
    private Boolean isDefult = false;
    /**
     * Null means add mode and non-null means edit mode; this decides which endpoint the save
     * button calls.
     */
    ReturnAddressBean mAddressBean;
    /**
     * Taken from the "type" extra with default 0; only the value 1 changes what a successful
     * insert does next.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        // initView runs first because initData and initLister both write to or attach to the views
        // it looks up.
        initView();
        ReturnImage();
        initData();
        initLister();
    }

    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        // getSerializableExtra returns null when the extra is absent, which leaves the screen in
        // add mode.
        mAddressBean = (ReturnAddressBean) getIntent().getSerializableExtra("ReturnAddressBean");
        if (mAddressBean != null) {
            mAddressEditextName.setText(mAddressBean.getName());
            mAddressPhone.setText(mAddressBean.getTel());
            mAddressDetailEditext.setText(mAddressBean.getAddress());
            // Puts the cursor after the prefilled name; this requires the bean's name to be
            // non-null.
            mAddressEditextName.setSelection(mAddressBean.getName().length());
            mAddressText.setText(mAddressBean.getCity());
            // Only mo == 1 selects the default image; any other value shows the non-default image.
            if (mAddressBean.getMo() == 1) {
                isDefult = true;
                mIsDefultImageView.setImageResource(R.drawable.address_bt_1);
            } else {
                isDefult = false;
                mIsDefultImageView.setImageResource(R.drawable.address_bt_4);
            }
        }
        uid = PreferencesUtils.getString(mContent, "uid", "");
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one toast
     * appears. For example, with the name and phone both empty only the missing-contact message
     * shows. Whitespace-only text passes the emptiness checks, because they compare against ""
     * without trimming. Returns true only when all five checks pass.
     */
    private boolean Verification() {
        if (mAddressEditextName.getText().toString().equals("")) {
            ToastUtils.showToast(mContent, "联系人不能为空");
            return false;
        }
        if (mAddressPhone.getText().toString().equals("")) {
            ToastUtils.showToast(mContent, "手机号不能为空");
            return false;
        }
        if (!Verification_Utils.checkMobileNumber(mAddressPhone.getText().toString())) {
            ToastUtils.showToast(mContent, "手机格式不正确");
            return false;
        }
        // The region text is filled only by the city dialog or by the prefilled bean, so this
        // check means "no region chosen yet".
        if (mAddressText.getText().length() <= 0) {
            ToastUtils.showToast(mContent, "请选择地区");
            return false;
        }
        if (mAddressDetailEditext.getText().toString().equals("")) {
            ToastUtils.showToast(mContent, "请输入详细地址");
            return false;
        }
        return true;
    }

    private void initLister() {
        mRegionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCityList();
            }
        });
        mIsDefultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image and the flag always change together, which keeps the icon matching
                // what will be sent as mo.
                if (isDefult) {
                    mIsDefultImageView.setImageResource(R.drawable.address_bt_4);
                    isDefult = false;
                } else {
                    mIsDefultImageView.setImageResource(R.drawable.address_bt_1);
                    isDefult = true;
                }
            }
        });
        mSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Verification()) {
                    // Edit mode reuses the bean's id as "aid", so the server updates the existing
                    // record instead of creating a new one.
                    if (mAddressBean == null) {
                        addAddress();
                    } else {
                        updateAddress(mAddressBean.getId());
                    }
                }
            }
        });
    }

    private void getCityList() {
        HashMap<String, String> map = new HashMap<>();
        // Every tap on the region row fetches the list again with a fixed lid of "1"; nothing is
        // cached between taps.
        map.put("lid", "1");
        RequestManager
                .getInstance(mContent)
                .requestAsyn(
                        Constant.CITYGETLIST,
                        RequestManager.TYPE_GET, map,
                        new ReqCallBack<ResponseEntity>() {

                            @Override
                            public void onReqSuccess(ResponseEntity result) {
                                Logger.e(result.getContentAsString());
                                try {
                                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                                        Gson mGson = new Gson();
                                        List<CityList> mCityLists = mGson.fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<CityList>>() {
                                        }.getType());
                                        ArrayList<String> mStrings = new ArrayList<String>();
                                        ArrayList<String> mArrayList = new ArrayList<String>();
                                        // Only the first entry of the reply is used, so the reply
                                        // must hold at least one entry. Its city becomes the
                                        // single first-column option, and the names in its
                                        // cityList fill the second column. For example, a reply
                                        // with [{city:A, cityList:[{city:X},{city:Y}]}] gives the
                                        // columns [A] and [X, Y].
                                        List<CityList.CityListBean> mCityList = mCityLists.get(0).getCityList();
                                        for (int i = 0; i < mCityList.size(); i++) {
                                            mArrayList.add(mCityList.get(i).getCity());
                                        }
                                        mStrings.add(mCityLists.get(0).getCity());
                                        ShowAppointmentTimeDialog(mStrings, mArrayList);
                                    } else {
                                        ToastUtils.showToast(mContent, "保存失败");
                                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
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

    private void initView() {
        mAddressEditextName = (EditText) findViewById(R.id.AddressEditextName);
        mAddressPhone = (EditText) findViewById(R.id.AddressPhone);
        mAddressText = (TextView) findViewById(R.id.AddressText);
        mAddressDetailEditext = (EditText) findViewById(R.id.AddressDetailEditext);
        mIsDefultLayout = (RelativeLayout) findViewById(R.id.IsDefultLayout);
        mIsDefultImageView = (ImageView) findViewById(R.id.IsDefultImageView);
        mSaveAddress = (TextView) findViewById(R.id.SaveAddress);
        mRegionLayout = (RelativeLayout) findViewById(R.id.RegionLayout);
    }

    public void addAddress() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("name", mAddressEditextName.getText().toString());
        map.put("tel", mAddressPhone.getText().toString());
        // The toggle state is sent as the string "1" for default or "0" otherwise, the same
        // encoding that initData reads back from getMo.
        if (isDefult) {
            map.put("mo", "1");
        } else {
            map.put("mo", "0");
        }
        map.put("city", mAddressText.getText().toString());
        map.put("address", mAddressDetailEditext.getText().toString());
        RequestManager
                .getInstance(mContent)
                .requestAsyn(
                        Constant.POSTINSERTADDRESS,
                        RequestManager.TYPE_POST_FORM, map,
                        new ReqCallBack<ResponseEntity>() {

                            @Override
                            public void onReqSuccess(ResponseEntity result) {
                                Logger.e(result.getContentAsString());
                                try {
                                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                                        ToastUtils.showToast(mContent, "保存成功");
                                        if(type == 1){
                                            Intent mIntent = new Intent(AddressAddActivity.this,AddressListActivity.class);
                                            mIntent.putExtra("type",1);
                                            startActivity(mIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));//选中的地址直接交回给调用方
                                            // Finishing right after starting the list screen
                                            // removes this form from the back stack, so Back from
                                            // the list skips it.
                                            finish();
                                        }else {
                                            finish();
                                        }
                                    } else {
                                        ToastUtils.showToast(mContent, "保存失败");
                                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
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

    public void updateAddress(String aid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("aid", aid);
        map.put("uid", uid);
        map.put("name", mAddressEditextName.getText().toString());
        map.put("tel", mAddressPhone.getText().toString());
        map.put("mo", isDefult ? "1" : "0");
        map.put("city", mAddressText.getText().toString());
        map.put("address", mAddressDetailEditext.getText().toString());
        RequestManager
                .getInstance(mContent)
                .requestAsyn(
                        Constant.POSTUPDATEADDRESS,
                        RequestManager.TYPE_POST_FORM, map,
                        new ReqCallBack<ResponseEntity>() {

                            @Override
                            public void onReqSuccess(ResponseEntity result) {
                                Logger.e(result.getContentAsString());
                                try {
                                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                                        ToastUtils.showToast(mContent, "保存成功");
                                        finish();
                                    } else {
                                        // A ret of 403 shows the server's own message to the user;
                                        // any other failure only logs that message and shows a
                                        // generic failure toast.
                                        if (Json_Utils.getRet(result.getContentAsString()) == 403) {
                                            ToastUtils.showToast(mContent, Json_Utils.getMsg(result.getContentAsString()));
                                        } else {
                                            ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                                            ToastUtils.showToast(mContent, "保存失败");
                                        }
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
     * The first list fills the dialog's "day" column and the second its "hour" column. The
     * preselected values are fixed strings, whatever the lists actually contain.
     */
    private void ShowAppointmentTimeDialog(ArrayList<String> day, ArrayList<String> hour) {
        ChioceTimeDialog mChangeBirthDialog = new ChioceTimeDialog(mContent, day, hour);
        mChangeBirthDialog.setSelectday("天津市");
        mChangeBirthDialog.setSelecthour("塘沽区");
        mChangeBirthDialog.show();
        mChangeBirthDialog.setClosingdateListener(new ChioceTimeDialog.OnClosingdateListener() {
            @Override
            public void onClick(String selectday, String hour) {
                // The two picks are joined with a single space, e.g. "A X", and this exact text is
                // later sent as the "city" field.
                mAddressText.setText(selectday + " " + hour);
            }
        });
    }
}
