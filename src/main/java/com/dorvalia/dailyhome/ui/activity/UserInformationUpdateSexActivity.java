/*
 * Lets the user pick their sex from two rows and saves the choice at once. The "TypeValue" extra
 * from the profile screen decides which of the two check images starts visible. Tapping a row
 * posts type "2" with content "1" or "0". On success the screen finishes, and the profile screen
 * reloads the user in its onResume.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;

import java.util.HashMap;

import org.json.JSONException;

public class UserInformationUpdateSexActivity extends BaseActivity {

    RelativeLayout my_SexChange_fragment_boyLayout;
    RelativeLayout my_SexChange_fragment_girlLayout;
    ImageView my_SexChange_fragment_boy;
    ImageView my_SexChange_fragment_girl;

    String typeString;//类型
    /**
     * The sex text currently shown on the profile screen. The "男" row is marked only on an exact
     * match, and any other value marks the other row.
     */
    String typeValueString;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information_update_sex);
        ReturnImage();
        initView();
        initData();
        initLister();
    }

    private void initLister() {
        my_SexChange_fragment_boyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!typeValueString.equals("男")){
                }
                // The male row always sends "1", even if it is already the current value.
                updateUser("1");
            }
        });
        my_SexChange_fragment_girlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other row sends "0". Tapping either row starts a request at once, and a
                // second tap before the reply starts another.
                updateUser("0");
            }
        });

    }
    private void updateUser( String mString) {
        HashMap<String, String> map = new HashMap<>() ;
        Logger.e("uid="+uid);
        map.put("uid",uid);
        // Type "2" selects the sex field on the same update endpoint that the nickname screen
        // calls with "1".
        map.put("type", "2");
        map.put("content",mString);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTUSERUPDATE, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            /**
             * @param result 成功
             */
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e( result.getContentAsString());
                try {
                    // Only a data value of "1" closes the screen. On rejection the server's
                    // message is shown and the user stays here to try again.
                    if(Json_Utils.getData(result.getContentAsString()).equals("1")){
                        finish();
                        Toast.makeText(mContent, "更新成功", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContent, Json_Utils.getMsg(result.getContentAsString()), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContent, "更新失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
                // The raw error text from RequestManager is shown as is, unlike the other screens,
                // which show a generic no-network toast.
                Toast.makeText(mContent, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        my_SexChange_fragment_boyLayout = findViewById(R.id.my_SexChange_fragment_boyLayout);
        my_SexChange_fragment_girlLayout = findViewById(R.id.my_SexChange_fragment_girlLayout);
        my_SexChange_fragment_boy = findViewById(R.id.my_SexChange_fragment_boy);
        my_SexChange_fragment_girl = findViewById(R.id.my_SexChange_fragment_girl);
    }
    private void initData() {
        uid =  PreferencesUtils.getString(mContent, "uid", "");
        Bundle bundle_que = getIntent().getExtras();
        typeString = bundle_que.getString("Type");
        typeValueString = bundle_que.getString("TypeValue");
        // Requires a non-null "TypeValue". With "男" the first check image is shown, and for any
        // other text, such as "女", the second one is.
        if(typeValueString.equals("男")){
            my_SexChange_fragment_boy.setVisibility(View.VISIBLE);
            my_SexChange_fragment_girl.setVisibility(View.INVISIBLE);
        }else {
            my_SexChange_fragment_boy.setVisibility(View.INVISIBLE);
            my_SexChange_fragment_girl.setVisibility(View.VISIBLE);
        }
    }

}
