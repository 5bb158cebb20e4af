/*
 * Looks up a parcel's tracking record from the number the user types in and opens
 * LogisticsActivity with it. The button handler turns down empty input with a toast; otherwise
 * getExpress shows a loading dialog and sends the number as code in a GET request. On a success
 * flag, two fixed text replies in the data field mean there is no record and show a toast. Any
 * other data is parsed into a ReturnExpressBean and passed on in a Bundle.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.response.ReturnExpressBean;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.ToastUtils;
import com.dorvalia.dailyhome.utils.UnicodeUtils;

import java.util.HashMap;

import org.json.JSONException;

/*快递查询*/
public class ExpressQueryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_number);
        initView();
        initLister();
    }

    private void initLister() {
        NextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty rejects only a zero-length string, so input of spaces alone
                // still sends a request.
                if(!TextUtils.isEmpty(mExpressNum.getText().toString())){
                    getExpress();
                }else{
                    ToastUtils.showToast(mContent,"订单号不能为空");
                }
            }
        });
    }

    Button NextButton;
    EditText mExpressNum;
    private void initView() {
        NextButton = (Button) findViewById(R.id.NextButton);
        mExpressNum  = (EditText) findViewById(R.id.ExpressNum);
        ReturnImage();
    }
    private void getExpress() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("code", mExpressNum.getText().toString());
        showLoadingDia();
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETEXPRESS, RequestManager.TYPE_GET, maps, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                // cancel() runs first, so it happens for every success response, including ones
                // whose body later fails to parse.
                cancel();
                // The Unicode-decoded text is used only for the log; every check below parses the
                // raw body.
                String data = UnicodeUtils.decodeUnicode(result.getContentAsString());
                Logger.e(data);
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        // The data field holds either one of two fixed server messages or the
                        // tracking JSON, so both messages are checked before any parsing.
                        if(Json_Utils.getData(result.getContentAsString()).equals("没有信息")|| Json_Utils.getData(result.getContentAsString()).equals("快递单号为空")){
                            ToastUtils.showToast(mContent,"暂无快递信息或快递单号有误");
                        }else{
                            ReturnExpressBean mReturnExpressBean = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<ReturnExpressBean>() {}.getType());
                            // Parsing yields null when the data is JSON null or empty; in that
                            // case nothing opens and no message appears.
                            if (mReturnExpressBean != null){
                                Bundle mBundle = new Bundle();
                                // The bean goes under the key ReturnExpressBean; putSerializable
                                // compiles here only because ReturnExpressBean is Serializable.
                                mBundle.putSerializable("ReturnExpressBean", mReturnExpressBean);
                                go(LogisticsActivity.class, mBundle);
                            }
                        }
                    } else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the loading dialog was already closed at
                    // the top of this callback.
                    e.printStackTrace();
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                // The loading dialog shown in getExpress is closed on this path too, before the
                // network toast is shown.
                cancel();
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }
}
