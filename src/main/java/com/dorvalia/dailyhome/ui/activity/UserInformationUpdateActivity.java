/*
 * Edits one text field of the profile. The incoming "Type" extra chooses what Save does. For "昵称"
 * the text is posted to the server with type "1" and the screen closes on success. For "备注" the
 * text is handed back to the caller as result code 5 under "Remarks", with no request. "TypeValue"
 * prefills the field. The same type string fills the title, the label and the hint, for example
 * "请输入昵称".
 */
package com.dorvalia.dailyhome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;

public class UserInformationUpdateActivity extends BaseActivity {

    EditText mItemLayoutEditext;
    TextView mItemLayoutText;
    TextView mTitleText;
    TextView mTopAPPRightText;

    String typeString;//类型（昵称、备注）
    /**
     * The value passed in through "TypeValue". Save compares the edited text with it so that an
     * unchanged nickname sends no request.
     */
    String tempValue;
    String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information_update);
        ReturnImage();
        initView();
        initData();
        initLister();
    }

    private void initLister() {
        /**
         * 保存
         */
        mTopAPPRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other type string leaves Save doing nothing, because only these two literals
                // are matched.
                if(typeString.equals("昵称")){
                    if (!mItemLayoutEditext.getText().toString().equals("")){
                        // Comparison is exact, so adding a trailing space counts as a change and
                        // is sent.
                        if(!tempValue.equals(mItemLayoutEditext.getText().toString())){
                            updateUser(mItemLayoutEditext.getText().toString());
                        }else {
                            ToastUtils.showToast(mContent,"昵称未做修改");
                        }
                    }else {
                        ToastUtils.showToast(mContent,"昵称不能为空");
                    }
                }else  if(typeString.equals("备注")){
                    if (!mItemLayoutEditext.getText().toString().equals("")){
                        Intent intent = new Intent();
                        intent.putExtra("Remarks", mItemLayoutEditext.getText().toString());
                        // Result code 5 with the "Remarks" extra is what the caller receives. The
                        // caller must check for that code rather than RESULT_OK.
                        setResult(5,  intent);
                        finish();
                    }else {
                        ToastUtils.showToast(mContent,"备注不能为空");
                    }
                }
            }
        });
    }

    private void initData() {
        uid =  PreferencesUtils.getString(mContent, "uid", "");

        // Expects extras to be present. "Type" is always needed, while "TypeValue" is optional.
        Bundle bundle_que = getIntent().getExtras();
        typeString = bundle_que.getString("Type");
        String typeValueString = bundle_que.getString("TypeValue");
        if(typeValueString!=null){
            tempValue = typeValueString;
            mItemLayoutEditext.setText(typeValueString);
            // Places the cursor after the prefilled text so typing appends to it.
            mItemLayoutEditext.setSelection(mItemLayoutEditext.getText().toString().length());
        }
        mTitleText.setText(typeString);
        mItemLayoutText.setText(typeString);
        mItemLayoutEditext.setHint("请输入"+typeString);
    }

    private void initView() {
        mTitleText = findViewById(R.id.TitleText);
        mTopAPPRightText = findViewById(R.id.TopAPPRightText);
        mItemLayoutText = findViewById(R.id.ItemLayoutText);
        mItemLayoutEditext = findViewById(R.id.ItemLayoutEditext);
    }
    private void updateUser(String username) {
        showLoadingDia();
        HashMap<String, String> map = new HashMap<>() ;
        Logger.e("uid="+uid);
        map.put("uid",uid);
        // Type "1" pairs the content with the nickname field on the shared update endpoint. The
        // birthday screen sends "3" and the sex screen sends "2".
        map.put("type", "1");
        map.put("content",username);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTUSERUPDATE, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            /**
             * @param result 成功
             */
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e( result.getContentAsString());
                try {
                    // A data value of "1" means success. Finishing returns to the profile screen,
                    // whose onResume refetches and shows the new nickname.
                    if(Json_Utils.getData(result.getContentAsString()).equals("1")){
                        finish();
                        ToastUtils.showToast(mContent,"更新昵称成功");
                    }else {
                        ToastUtils.showToast(mContent,"更新昵称失败");
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                    // The loading dialog is dismissed on both the success and the rejection paths,
                    // and again in the catch block.
                    cancel();
                } catch (JSONException e) {
                    e.printStackTrace();
                    cancel();
                    ToastUtils.showToast(mContent,"更新昵称失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }
}
