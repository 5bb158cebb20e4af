/*
 * Shows the user's addresses in a recycler list and lets the user add one, edit one, delete one or
 * mark one as default. onCreate finds the views and reads the caller's type extra and the stored
 * uid. onResume then fetches the list, so the list is reloaded every time the screen comes back,
 * including after returning from AddressAddActivity. Delete and set-default each send their own
 * request, and on a success flag with data "1" they call getAddressList again to redraw every row.
 * When the screen is opened with type 1, tapping a row hands that address back to the caller as
 * the result and closes the screen.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.entity.MyBaseViewHolder;
import com.dorvalia.dailyhome.model.response.ReturnAddressBean;
import com.dorvalia.dailyhome.ui.view.FullyLinearLayoutManager;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AddressListActivity extends BaseActivity
{
    /**
     * Holds the delete confirmation built most recently; its two button listeners dismiss the
     * dialog through this field rather than through the dialog argument they receive.
     */
    private   AlertDialog          alertDialog;
    //----View
    TextView                       mAddAddressText;
    private   IRecyclerView        mRecyclerView;
    private   LinearLayoutManager  linearLayoutManager;
    private   BaseQuickAdapter     mAdapter;
    //----Data
    List<ReturnAddressBean> mAddressBeanList = new ArrayList<>();
    /**
     * Read once in initData from preferences, with an empty string as the default; sent with both
     * the list request and the set-default request.
     */
    private   String        uid;//用户id
    /**
     * The empty-list message: shown when the fetched list has no entries and hidden otherwise.
     */
    private   TextView      status;
    /**
     * The caller's mode from the "type" extra, 0 when the extra is absent. Only the value 1 makes
     * a row tap return the address.
     */
    int type = 0;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // initView must come first because later steps and the first fetch in onResume use the
        // views it finds. initData runs in onCreate, which comes before onResume, so uid is
        // already set when the first request map is built.
        initView();
        ReturnImage();
        initData();
        initLister();
    }


    @Override protected void onResume() {
        super.onResume();
        // Runs on the first start and on every return to this screen, so additions and edits made
        // in AddressAddActivity appear without any result handling.
        getAddressList();
    }

    /**
     * 获取地址列表
     */
    private void getAddressList() {
        // The loading dialog is closed by cancel() on the server-error, request-failure,
        // unreadable-answer and success paths.
        showLoadingDia();
        // The only parameter is uid, taken from initData.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        RequestManager.getInstance(this).requestAsyn(
                Constant.GETADDRESSLIST, RequestManager.TYPE_GET,
                map, new ReqCallBack<ResponseEntity>() {
                    @Override public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                // Parsed only after the success flag is checked, since a failed
                                // response may carry a message. A JSONException from Json_Utils
                                // lands in the catch below.
                                List<ReturnAddressBean> mAddressBeanListtemp =
                                        new Gson().fromJson(
                                                Json_Utils.getData(result.getContentAsString()),
                                                new TypeToken<List<ReturnAddressBean>>() {
                                                }.getType());
                                // The shared list is refilled rather than replaced, so the adapter
                                // and the row-click handler both see the new entries.
                                mAddressBeanList.clear();
                                mAddressBeanList.addAll(mAddressBeanListtemp);
                                if (mAddressBeanListtemp.size() != 0) {
                                    // INVISIBLE rather than GONE keeps the message's layout space
                                    // while it is hidden.
                                    status.setVisibility(View.INVISIBLE);
                                } else {
                                    status.setVisibility(View.VISIBLE);
                                }
                                // Every successful fetch creates a new layout manager and a new
                                // adapter, replacing the ones from the previous load.
                                linearLayoutManager = new FullyLinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false);
                                mRecyclerView.setLayoutManager(linearLayoutManager);
                                mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<ReturnAddressBean, MyBaseViewHolder>(R.layout.adapter_addressitem, mAddressBeanList) {
                                    @Override protected void convert(MyBaseViewHolder helper, final ReturnAddressBean item) {
                                        helper.setText(R.id.my_ShipAddress_userName, item.getName());
                                        helper.setText(R.id.my_ShipAddress_userAddress, item.getAddress());
                                        helper.setText(R.id.my_ShipAddress_userPhone, item.getTel());

                                        // Only mo == 1 marks the default address. Any other value
                                        // is drawn as not default. The recycled row's old listener is
                                        // dropped first, so setChecked does not fire it.
                                        helper.setOnCheckedChangeListener(R.id.DefultCheckBox, null);
                                        if (item.getMo() == 1) {
                                            helper.setTextColor(R.id.DefultText, getResources().getColor(R.color.Green));
                                            helper.setChecked(R.id.DefultCheckBox, true);
                                        } else {
                                            helper.setTextColor(R.id.DefultText, getResources().getColor(R.color.DescriptionColor));
                                            helper.setChecked(R.id.DefultCheckBox, false);
                                        }
                                        //删除地址
                                        helper.setOnClickListener(R.id.my_ShipAddress_delete, new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                // The dialog is built fresh on each tap and stored
                                                // in alertDialog, so both buttons dismiss the one
                                                // just shown. Only the positive button sends the
                                                // delete, using the id captured from this row's
                                                // item.
                                                alertDialog = new AlertDialog.Builder(content).setIcon(R.mipmap.icon).setMessage("确定删除该地址吗?").
                                                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override public void onClick(DialogInterface dialog, int which) {
                                                                deleteAddress(item.getId());
                                                                alertDialog.dismiss();
                                                            }
                                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override public void onClick(DialogInterface dialog, int which) {
                                                        alertDialog.dismiss();
                                                    }
                                                }).create();
                                                alertDialog.show();
                                            }
                                        });
                                        //跳转到编辑地址
                                        helper.setOnClickListener(R.id.my_ShipAddress_editing, new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                // The whole row item is passed under the key
                                                // "ReturnAddressBean". No result is awaited, because
                                                // the refresh comes from onResume.
                                                Intent mIntent = new Intent(mContext, AddressAddActivity.class);
                                                mIntent.putExtra("ReturnAddressBean", item);
                                                startActivity(mIntent);
                                            }
                                        });

                                        //设置默认地址
                                        helper.setOnCheckedChangeListener(R.id.DefultCheckBox, new CompoundButton.OnCheckedChangeListener() {
                                            // isChecked is not read, so checking or unchecking the
                                            // box both send a set-default request for this row's
                                            // id. Binding a row never triggers it, because this
                                            // listener is attached after setChecked.
                                            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                updateMoAddress(item.getId());
                                            }
                                        });
                                    }
                                });
                                // With type 0 the adapter gets no row-click listener. Any other
                                // value attaches one, but only 1 acts on the tap.
                                if (type != 0) {
                                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            //选中地址后返回给调用方
                                            if (type == 1) {
                                                Intent intent = new Intent();
                                                // Returns the tapped address under "address" with
                                                // result code 2, then closes this screen.
                                                intent.putExtra("address", mAddressBeanList.get(position));
                                                setResult(2, intent);
                                                finish();
                                            }
                                        }
                                    });
                                }
                                mAdapter.notifyDataSetChanged();
                                cancel();
                            } else {
                                // A false success flag shows the server message as a toast and
                                // leaves the previous entries in the list untouched.
                                Toast.makeText(mContent, Json_Utils.getMsg(result.getContentAsString()), Toast.LENGTH_SHORT).show();
                                cancel();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cancel();
                        }
                    }

                    // A request failure is only logged, and the list keeps whatever it held
                    // before.
                    @Override public void onReqFailed(String errorMsg) {
                        Logger.e(errorMsg);
                        cancel();
                    }
                }
        );
    }

    /**
     * 删除地址
     *
     * @param aid
     */
    private void deleteAddress(String aid) {
        // Posts the address id as a form. A success flag with data "1" counts as deleted and
        // triggers a full reload; any other data value shows a failure toast.
        showLoadingDia();
        HashMap<String, String> map = new HashMap<>();
        map.put("aid", aid);
        RequestManager.getInstance(this).requestAsyn(
                Constant.GETDELETEADRESS, RequestManager.TYPE_POST_FORM,
                map, new ReqCallBack<ResponseEntity>() {
                    @Override public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        // cancel() runs before the answer is read, so it is called for every
                        // reply, including one that fails to parse. A reload after a successful
                        // delete then calls showLoadingDia again itself.
                        cancel();
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                if (Json_Utils.getData(result.getContentAsString()).equals("1")) {
                                    ToastUtils.showToast(mContent, "删除成功");
                                    getAddressList();
                                } else {
                                    ToastUtils.showToast(mContent, "删除失败");
                                }
                            } else {
                                // A false success flag only passes the server message to
                                // ToastUtils.showLogger, and the list is not reloaded.
                                ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onReqFailed(String errorMsg) {
                        ToastUtils.showNoNetWorkToast(mContent);
                        cancel();
                    }
                }
        );
    }

    /**
     * Only the add-address text gets a listener here; the controls inside each row are wired in
     * the adapter's convert.
     */
    private void initLister() {
        //----------跳转到添加地址----------------
        mAddAddressText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                go(AddressAddActivity.class);
            }
        });
    }

    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        // When no uid is stored, the empty default is what later requests send.
        uid = PreferencesUtils.getString(mContent, "uid", "");
    }

    private void initView() {
        mRecyclerView = (IRecyclerView) findViewById(R.id.RecyclerView);
        mAddAddressText = (TextView) findViewById(R.id.AddAddressText);
        status=(TextView) findViewById(R.id.status);
    }

    /**
     * 更换默认地址
     *
     * @param aid
     */
    private void updateMoAddress(String aid) {
        // Sends the chosen address id together with uid. On data "1" the success toast is shown
        // and the list is reloaded, so each row's checkbox and label colour are redrawn from the
        // new mo values. Every branch, including a parse error, calls cancel().
        showLoadingDia();
        HashMap<String, String> map = new HashMap<>();
        map.put("aid", aid);
        map.put("uid", uid);
        RequestManager.getInstance(this).requestAsyn(
                Constant.POSTUPDATEADRESSMO, RequestManager.TYPE_POST_FORM,
                map, new ReqCallBack<ResponseEntity>() {
                    @Override public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                if (Json_Utils.getData(result.getContentAsString()).equals("1")) {
                                    ToastUtils.showToast(mContent, "设置默认成功");
                                    cancel();
                                    //重新获取地址列表
                                    getAddressList();
                                } else {
                                    ToastUtils.showToast(mContent, "设置默认失败");
                                    cancel();
                                }
                            } else {
                                ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                                cancel();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike deleteAddress, an unreadable reply here also tells the user
                            // that the change failed.
                            ToastUtils.showToast(mContent, "设置默认失败");
                            cancel();
                        }
                    }

                    @Override public void onReqFailed(String errorMsg) {
                        ToastUtils.showNoNetWorkToast(mContent);
                        cancel();
                    }
                }
        );
    }
}
