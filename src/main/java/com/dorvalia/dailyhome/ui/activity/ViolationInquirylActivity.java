/*
 * Collects a plate prefix, a plate number and the last six characters of the frame and engine
 * numbers, checks them, and posts them to a query endpoint. onCreate finds the views, loads the
 * province list and attaches the click listeners. The plate layout opens a picker dialog that
 * writes the chosen prefix into mProvincesText, which both the check and the request later cut
 * apart by character position. On a successful reply it opens IllegalListActivity, with the parsed
 * records if there are any, and closes itself.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.dorvalia.dailyhome.model.response.ReturnQueryBean;
import com.dorvalia.dailyhome.ui.view.ChioceLicensePlateDialog;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.dorvalia.dailyhome.utils.Verification_Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ViolationInquirylActivity extends BaseActivity {

    RelativeLayout mLicensePlateLayout;
    TextView mProvincesText;
    Button mFindButton;
    EditText mNum1EdtText;
    EditText mNum2EdtText;
    EditText mNum3EdtText;

    /**
     * Filled once in initData from the provinces string array and handed to a new picker dialog on
     * every click.
     */
    ArrayList<String> arry_provinces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_inquiryl);
        // Views must be found before initLister attaches listeners to them, and the province list
        // must be loaded before the dialog can be opened.
        ReturnImage();
        initView();
        initData();
        initLister();
    }

    private void initLister() {
        mLicensePlateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCompanyDialog();
            }
        });
        mFindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Verification()){
                    getQuery();
                }
            }
        });
    }

    /**
     * Runs the checks in order and shows a toast only for the first one that fails; it returns
     * true only when every check passes.
     */
    private boolean Verification() {
        if(mProvincesText.getText().length() <= 0){
            ToastUtils.showToast(mContent, "请选择车牌前缀");
        }else if(mNum1EdtText.getText().length() <= 0){
            ToastUtils.showToast(mContent, "请输入车牌号码");
        }else if(!Verification_Utils.isCarnumberNO(mProvincesText.getText().toString().substring(0,1)+mProvincesText.getText().toString().substring(2,3)+convertString(mNum1EdtText.getText().toString(),true))){
            ToastUtils.showToast(mContent, "请输入正确的车牌号码");
        }else if(mNum2EdtText.getText().length() <= 0){
            ToastUtils.showToast(mContent, "请输入车型编号");
        }else if(mNum2EdtText.getText().length() != 6){
            ToastUtils.showToast(mContent, "请输入后6位车型编号");
        }else if(mNum3EdtText.getText().length() <= 0){
            ToastUtils.showToast(mContent, "请输入发动机编号");
        }else if(mNum3EdtText.getText().length() != 6){
            ToastUtils.showToast(mContent, "请输入后6位发动机编号");
        }else{
            return true;
        }
        return false;
    }

    private void getQuery() {
        // The loading dialog opened here is closed by cancel() in both the success and the failure
        // callback.
        showLoadingDia();
        HashMap<String, String> map = new HashMap<String, String>();
        // Split the same way as in Verification. For a three-character prefix, the first character
        // becomes lsprefix and the third leads lsnum. The number is sent upper-cased, as
        // checked.
        map.put("lsprefix",mProvincesText.getText().toString().substring(0,1));
        map.put("lsnum",mProvincesText.getText().toString().substring(2,3)+convertString(mNum1EdtText.getText().toString(),true));
        map.put("frameno", mNum2EdtText.getText().toString());
        map.put("engineno", mNum3EdtText.getText().toString());
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETQUERY, RequestManager.TYPE_POST_FORM,
                map, new ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());
                        try {
                            if(Json_Utils.getSuccess(result.getContentAsString())){
                                // A data field holding the text "null" means the query succeeded
                                // with no records, so the list screen opens without the extra.
                                if(Json_Utils.getData(result.getContentAsString()).equals("null")){
                                    Intent intent = new Intent(mContent, IllegalListActivity.class);
                                    startActivity(intent);
                                }else{
                                    List<ReturnQueryBean> mQueryBeanList = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnQueryBean>>(){}.getType());
                                    Intent intent = new Intent(mContent, IllegalListActivity.class);
                                    // The cast relies on the list that Gson builds being
                                    // serializable, which Gson's default ArrayList is.
                                    intent.putExtra("ReturnQueryBean", (Serializable) mQueryBeanList);
                                    startActivity(intent);
                                }
                                // The form closes only after a successful query, so a rejected
                                // query leaves the entered values in place for correction.
                                finish();
                            }else{
                                ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This sits after the catch block, so the loading dialog still closes when
                        // the reply cannot be parsed.
                        cancel();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        cancel();
                        ToastUtils.showNoNetWorkToast(mContent);
                    }
                });
    }

    private void initData() {
        String[] data = getResources().getStringArray(R.array.provinces);
        arry_provinces = new ArrayList<String>();

        for (int i = 0; i < data.length; i++) {
            arry_provinces.add(data[i]);
        }
        Logger.e(arry_provinces.size()+"");
    }

    private void initView() {
        mLicensePlateLayout = (RelativeLayout) findViewById(R.id.LicensePlateLayout);
        mProvincesText = (TextView) findViewById(R.id.ProvincesText);
        mFindButton = (Button) findViewById(R.id.FindButton);
        mNum1EdtText = (EditText) findViewById(R.id.Num1EdtText);
        mNum2EdtText = (EditText) findViewById(R.id.Num2EdtText);
        mNum3EdtText = (EditText) findViewById(R.id.Num3EdtText);
    }

    private void ShowCompanyDialog() {
        ChioceLicensePlateDialog mChioceLicensePlateDialog = new ChioceLicensePlateDialog(this, arry_provinces);
        // A new dialog is built on each click; the current prefix, if any, is passed in so the
        // picker opens on the existing choice.
        if (mProvincesText.getText().toString().length() > 0){
            mChioceLicensePlateDialog.setSelecthour(mProvincesText.getText().toString());
        }
        mChioceLicensePlateDialog.show();
        mChioceLicensePlateDialog.setClosingdateListener(new ChioceLicensePlateDialog.OnClosingdateListener() {
            @Override
            public void onClick(String hour) {
                // The picked text becomes the prefix that Verification and getQuery later split by
                // position.
                mProvincesText.setText(hour);
            }
        });
    }
    /**
     * 将字符串中的字母全部转为大写（beginUp 为 true）或小写
     */
    private String convertString(String str, Boolean beginUp) {
        // Walks the string one char at a time and maps each through the case helper that the flag
        // selects.
        char[] ch = str.toCharArray();
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < ch.length; i++) {
            if (beginUp) {
                sbf.append(charToUpperCase(ch[i]));
            } else {
                sbf.append(charToLowerCase(ch[i]));
            }
        }
        return sbf.toString();
    }

    private char charToUpperCase(char ch) {
        // Only ASCII letters change: subtracting 32 turns 'a' (97) into 'A' (65). Digits and
        // non-ASCII characters pass through unchanged.
        if (ch <= 'z' && ch >= 'a') {
            return (char) (ch - 32);
        }
        return ch;
    }

    private char charToLowerCase(char ch) {
        // Mirrors the upper-case helper: adding 32 turns 'A' (65) into 'a' (97).
        if (ch <= 'Z' && ch >= 'A') {
            return (char) (ch + 32);
        }
        return ch;
    }
}
