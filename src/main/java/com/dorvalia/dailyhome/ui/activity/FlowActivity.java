/*
 * Runs a data-plan recharge screen with six package tiles and a phone number field. onCreate
 * inflates activity_flow, binds every view in initView and then attaches listeners in initLister.
 * Each tile click repaints all six tiles from scratch: the chosen tile gets the loginbutton_shape
 * background and White text, and the rest get white_shape5 and ContentColor. The selection exists
 * only as this visible styling and is not stored in a field. getFlowDate sends the number as a GET
 * request through RequestManager and shows the server's message in a toast when the response
 * reports failure.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.utils.HideInputManager_Utils;
import com.dorvalia.dailyhome.utils.Json_Utils;

import java.util.HashMap;

import org.json.JSONException;

public class FlowActivity extends BaseActivity{

    /**
     * Six clickable tile containers, one per package size. Only their background drawable changes,
     * which marks the current choice.
     */
    private LinearLayout Price100MLayout;
    private LinearLayout Price300MLayout;
    private LinearLayout Price500MLayout;
    private LinearLayout Price1GLayout;
    private LinearLayout Price2GLayout;
    private LinearLayout Price3GLayout;

    /**
     * The label and price text of each tile. They are recoloured in pairs together with their
     * tile, so after a click both texts of the chosen tile are White and all the others are
     * ContentColor.
     */
    private TextView Text100M;
    private TextView Text100MPrice;
    private TextView Text300M;
    private TextView Text300MPrice;
    private TextView Text500M;
    private TextView Text500MPrice;
    private TextView Text1G;
    private TextView Text1GPrice;
    private TextView Text2G;
    private TextView Text2GPrice;
    private TextView Text3G;
    private TextView Text3GPrice;

    /**
     * The number field. textWatcher reads it after every edit and reacts once it holds exactly 11
     * characters.
     */
    private EditText PhoneNumEditext;
    /**
     * The recharge button. Its click listener is attached in initLister.
     */
    private Button Recharge_Immediately;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must run onCreate before the layout is inflated, and the layout must be
        // inflated before initView, because findViewById only finds ids in the content view that
        // is already set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow);
        // initView has to come before initLister, since every listener call there dereferences a
        // view field. Swapping the order would throw a NullPointerException on the first
        // setOnClickListener.
        initView();
        ReturnImage();
        initData();
        initLister();
    }

    /**
     * Attaches one listener per tile plus the text watcher and the button listener. It relies on
     * initView having filled every field.
     */
    private void initLister() {
        // textWatcher is an instance field initialiser, so it is built during construction, well
        // before onCreate. It is therefore never null when it is registered here.
        PhoneNumEditext.addTextChangedListener(textWatcher);
        /**
         * 立即充值按钮
         */
        Recharge_Immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Selecting the 100M tile. For example, after 1G was chosen, this handler sets 1G back to
        // white_shape5 and ContentColor and gives 100M the highlighted style, so exactly one tile
        // looks selected.
        Price100MLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Price100MLayout.setBackgroundResource(R.drawable.loginbutton_shape);
                Price300MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price500MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price1GLayout.setBackgroundResource(R.drawable.white_shape5);
                Price2GLayout.setBackgroundResource(R.drawable.white_shape5);
                Price3GLayout.setBackgroundResource(R.drawable.white_shape5);
                // Each getColor call turns the colour resource id into an ARGB int at click time.
                // The twelve text views are set on every click, whichever tile was previously
                // active.
                Text100M.setTextColor(getResources().getColor(R.color.White));
                Text100MPrice.setTextColor(getResources().getColor(R.color.White));
                Text300M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text500M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text500MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text1G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text1GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text2G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text2GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text3G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text3GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
            }
        });
        // Same repaint pattern for the 300M tile. Only the two positions that get
        // loginbutton_shape and White differ from the other handlers, so a new tile must be added
        // to all six handlers.
        Price300MLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Price100MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price300MLayout.setBackgroundResource(R.drawable.loginbutton_shape);
                Price500MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price1GLayout.setBackgroundResource(R.drawable.white_shape5);
                Price2GLayout.setBackgroundResource(R.drawable.white_shape5);
                Price3GLayout.setBackgroundResource(R.drawable.white_shape5);
                Text100M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text100MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300M.setTextColor(getResources().getColor(R.color.White));
                Text300MPrice.setTextColor(getResources().getColor(R.color.White));
                Text500M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text500MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text1G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text1GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text2G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text2GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text3G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text3GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
            }
        });
        // 500M handler. Because every handler writes all six backgrounds and all twelve colours,
        // the order of earlier clicks never leaves two tiles highlighted.
        Price500MLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Price100MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price300MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price500MLayout.setBackgroundResource(R.drawable.loginbutton_shape);
                Price1GLayout.setBackgroundResource(R.drawable.white_shape5);
                Price2GLayout.setBackgroundResource(R.drawable.white_shape5);
                Price3GLayout.setBackgroundResource(R.drawable.white_shape5);
                Text100M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text100MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text500M.setTextColor(getResources().getColor(R.color.White));
                Text500MPrice.setTextColor(getResources().getColor(R.color.White));
                Text1G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text1GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text2G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text2GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text3G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text3GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
            }
        });
        // 1G handler. It highlights Price1GLayout together with Text1G and Text1GPrice and resets
        // the other five tiles.
        Price1GLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Price100MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price300MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price500MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price1GLayout.setBackgroundResource(R.drawable.loginbutton_shape);
                Price2GLayout.setBackgroundResource(R.drawable.white_shape5);
                Price3GLayout.setBackgroundResource(R.drawable.white_shape5);
                Text100M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text100MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text500M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text500MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text1G.setTextColor(getResources().getColor(R.color.White));
                Text1GPrice.setTextColor(getResources().getColor(R.color.White));
                Text2G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text2GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text3G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text3GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
            }
        });
        // 2G handler, following the same full-reset rule as the handlers above.
        Price2GLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Price100MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price300MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price500MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price1GLayout.setBackgroundResource(R.drawable.white_shape5);
                Price2GLayout.setBackgroundResource(R.drawable.loginbutton_shape);
                Price3GLayout.setBackgroundResource(R.drawable.white_shape5);
                Text100M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text100MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text500M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text500MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text1G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text1GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text2G.setTextColor(getResources().getColor(R.color.White));
                Text2GPrice.setTextColor(getResources().getColor(R.color.White));
                Text3G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text3GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
            }
        });
        // 3G handler, the last tile. Its texts Text3G and Text3GPrice are the only ones set to
        // White here.
        Price3GLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Price100MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price300MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price500MLayout.setBackgroundResource(R.drawable.white_shape5);
                Price1GLayout.setBackgroundResource(R.drawable.white_shape5);
                Price2GLayout.setBackgroundResource(R.drawable.white_shape5);
                Price3GLayout.setBackgroundResource(R.drawable.loginbutton_shape);
                Text100M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text100MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text300MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text500M.setTextColor(getResources().getColor(R.color.ContentColor));
                Text500MPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text1G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text1GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text2G.setTextColor(getResources().getColor(R.color.ContentColor));
                Text2GPrice.setTextColor(getResources().getColor(R.color.ContentColor));
                Text3G.setTextColor(getResources().getColor(R.color.White));
                Text3GPrice.setTextColor(getResources().getColor(R.color.White));
            }
        });
    }

    /**
     * 检测输入的手机号是否为11为
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
                // The check fires on every edit that leaves exactly 11 characters, including
                // deleting from 12 down to 11. Typing a 12th character does not fire it again.
                // Length counts raw characters, so a number typed with spaces, such as 3 + 4 + 4
                // digits plus two spaces, is 13 and never matches. The field is read again rather
                // than using s, which holds the same text.
                if (null != PhoneNumEditext && PhoneNumEditext.getText().toString().length() == 11) {
                        // Echoes the complete number back in a short toast, using the mContent
                        // context.
                        Toast.makeText(mContent,PhoneNumEditext.getText().toString(),Toast.LENGTH_SHORT).show();
                        // Once the number is complete, the activity is passed to
                        // HideInputManager_Utils.hideInputManager right after the toast.
                        HideInputManager_Utils.hideInputManager(FlowActivity.this);
                    }
        }
    };

    private void initData() {
    }

    private void initView() {
        // Each cast must match the widget type declared for that id in activity_flow, or a
        // ClassCastException is thrown here. An id missing from the layout yields null, and the
        // failure then surfaces later in initLister or in the watcher.
        PhoneNumEditext = (EditText) findViewById(R.id.PhoneNumEditext);
        Price100MLayout = (LinearLayout) findViewById(R.id.Price100MLayout);
        Price300MLayout = (LinearLayout) findViewById(R.id.Price300MLayout);
        Price500MLayout = (LinearLayout) findViewById(R.id.Price500MLayout);
        Price1GLayout = (LinearLayout) findViewById(R.id.Price1GLayout);
        Price2GLayout = (LinearLayout) findViewById(R.id.Price2GLayout);
        Price3GLayout = (LinearLayout) findViewById(R.id.Price3GLayout);
        Text100M = (TextView) findViewById(R.id.Text100M);
        Text100MPrice = (TextView) findViewById(R.id.Text100MPrice);
        Text300M = (TextView) findViewById(R.id.Text300M);
        Text300MPrice = (TextView) findViewById(R.id.Text300MPrice);
        Text500M = (TextView) findViewById(R.id.Text500M);
        Text500MPrice = (TextView) findViewById(R.id.Text500MPrice);
        Text1G = (TextView) findViewById(R.id.Text1G);
        Text1GPrice = (TextView) findViewById(R.id.Text1GPrice);
        Text2G = (TextView) findViewById(R.id.Text2G);
        Text2GPrice = (TextView) findViewById(R.id.Text2GPrice);
        Text3G = (TextView) findViewById(R.id.Text3G);
        Text3GPrice = (TextView) findViewById(R.id.Text3GPrice);
        Recharge_Immediately = (Button) findViewById(R.id.Recharge_Immediately);
    }

    /**
     * 按手机号请求流量数据，失败时提示服务端返回的信息
     * @param phone 手机号码
     */
    private void getFlowDate(String phone){
        // The request parameters hold one entry. The key "mobile" is the name the endpoint at
        // Constant.GETFLOWDATE receives for the number.
        HashMap<String,String> map = new HashMap<>();
        map.put("mobile",phone);
        // The call is asynchronous: requestAsyn returns at once, and the outcome arrives later
        // through one of the two ReqCallBack methods, depending on whether the request itself
        // succeeded.
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETFLOWDATE,RequestManager.TYPE_GET,map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                // The raw body is logged at error level before parsing, so it is still visible
                // when the JSON turns out to be malformed.
                Logger.e(result.getContentAsString());
                try {
                    // A transport success can still be a business failure. Json_Utils.getSuccess
                    // reads the body, and only a false result leads to the toast with the text
                    // from Json_Utils.getMsg. A true result shows nothing here.
                    if (!Json_Utils.getSuccess(result.getContentAsString())){
                        Toast.makeText(mContent, Json_Utils.getMsg(result.getContentAsString()), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that fails to parse ends here. The stack trace is printed, no toast
                    // appears and the screen stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On a failed request, cancel() from the base class runs first, and then the error
                // text supplied by RequestManager is shown to the user.
                cancel();
                Toast.makeText(mContent, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }





}
