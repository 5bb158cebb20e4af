/*
 * Splash screen shown before the main screens. onCreate reads the saved token and tel. When both
 * are present, it fetches a slide list to show the first image and starts a five-second countdown
 * that ends in HomeActivity; otherwise it goes straight to LoginActivity. The handler field is
 * state shared by three paths: the skip label's click, the countdown's last tick and the login
 * branch all set it to null. A null handler stops doTime from posting further ticks, so after a
 * skip the countdown neither reschedules nor opens HomeActivity a second time.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseAppManager;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.response.ReturnSlidesClass;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class Start_interimActivity extends Activity {
    private TextView mTimeReduceText;
    private ImageView mImageView;
    private String token;
    private String tel;
    private Handler handler;
    /**
     * Seconds left. Each tick lowers it by one, so starting from 5 the label reads 4, 3, 2, 1, 0
     * over five seconds, and the fifth tick opens HomeActivity.
     */
    private int countdown = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hg_start_interim);
        mTimeReduceText = (TextView) findViewById(R.id.TimeReduceText);
        mImageView = (ImageView) findViewById(R.id.ImageView);
        BaseAppManager.getInstance().clearBackActivities();
        token = PreferencesUtils.getString(this, "token", "");
        tel = PreferencesUtils.getString(this, "tel", "");
        handler = new Handler();
        // Both stored values must be non-empty. A key that was never saved yields the empty
        // default, which fails this check and sends the user to login.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tel)) {
            // Slide category 4 is sent as the cid query value. The image loads asynchronously
            // while the countdown runs, so a slow reply never delays navigation.
            getSlidesList(4);//获取图片
            doTime();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            this.finish();
            // doTime was never called on this branch, and clearing handler keeps anything from
            // posting ticks for this finished screen.
            handler = null;
        }


        // Skip works whether or not a tick has fired. Nulling handler makes an already-posted tick
        // stop rescheduling and skip its own HomeActivity launch.
        mTimeReduceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Start_interimActivity.this, HomeActivity.class);
                Start_interimActivity.this.startActivity(intent);
                Start_interimActivity.this.finish();
                handler = null;
            }
        });
    }

    /**
     * Posts one tick 1000 ms ahead. Each tick reschedules itself only while countdown > 0 and
     * handler is set, so the chain ends at 0 or once handler is cleared.
     */
    private void doTime() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    // The label is updated before the checks, so the final value 0 is shown as the
                    // screen closes.
                    mTimeReduceText.setText("点击跳过" + countdown + "秒");
                    if (countdown > 0) {
                        doTime();
                    }
                    // At 0 the countdown ends by opening HomeActivity and clearing handler (unless skip already did).
                    if (countdown <= 0 && handler != null) {
                        Intent intent = new Intent(Start_interimActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                        handler = null;
                    }
                }
            }, 1000);
        }
    }

    // Key presses, including back, are ignored on this screen.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 图片列表
     */
    private void getSlidesList(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", type + "");
        RequestManager.getInstance(Start_interimActivity.this).requestAsyn(Constant.GETSLIDELIST, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e("type=" + type + result.getContentAsString());
                try {
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                        // The data field is parsed as a JSON array of slides, and only the first
                        // element's image is used; an empty array leaves the view unchanged.
                        List<ReturnSlidesClass> mReturnSlidesClass = new Gson().fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnSlidesClass>>() {
                        }.getType());
                        if (mReturnSlidesClass.size() > 0) {
                            // The reply can arrive after finish(). Checking isDestroyed avoids
                            // handing Glide a destroyed activity, which Glide rejects.
                            if (mImageView != null && !isDestroyed()) {
                                Glide.with(Start_interimActivity.this)
                                        .load(mReturnSlidesClass.get(0).getImage())
                                        .transition(new DrawableTransitionOptions().crossFade())
                                        .into(mImageView);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }
}
