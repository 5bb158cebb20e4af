/*
 * Shows the signed-in user's profile and lets the user edit it. Each time the screen resumes,
 * fetchUser reloads the avatar, nickname, sex, birthday and phone from the server. Nickname and
 * sex are edited on child screens that send their own updates and then finish, so the data appears
 * here on the next onResume. The birthday is edited in a dialog and posted from here. The avatar
 * goes through PictureSelector crop, then onActivityResult, then a Base64 upload, and newPath
 * holds the cropped file until the upload answers.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.base.BaseAppManager;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.constants.TypeNum;
import com.dorvalia.dailyhome.model.response.ReturnUserBean;
import com.dorvalia.dailyhome.ui.view.ChangeBirthdayDialog;
import com.dorvalia.dailyhome.utils.ImageBase64Utils;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.Time_Now;
import com.dorvalia.dailyhome.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInformationActivity extends BaseActivity{

    private RelativeLayout mUserPicLayout;
    private RelativeLayout mUserNameLayout;
    private RelativeLayout mUserDateLayout;
    private RelativeLayout mUserPhoneLayout;
    private RelativeLayout mUserSexLayout;
    private RelativeLayout mPasswordSettingLayout;
    private ImageView mUserPic;

    private Button mExitButton;
    private TextView mUserNameTextView;
    private TextView mUserSexTextView;
    private TextView mBirthDateText;
    private TextView mPhoneText;
    /**
     * Local path of the last cropped avatar, set in onActivityResult. It is shown only if the
     * upload succeeds and is reset to null when the upload is rejected or fails.
     */
    private String newPath;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Built at field initialisation with this activity, and used once in initData to ask for
     * storage access.
     */
    RxPermissions permissions = new RxPermissions(this);

    /**
     * Read from preferences in initData, which runs in onCreate before the first onResume, so
     * fetchUser and both uploads always have it set.
     */
    String uid;
    /**
     * Birthday in the dialog's year-month-day form. It is kept so the success callback of
     * updateUser can show the text that was chosen, not the converted value that was sent.
     */
    String upbirth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        ReturnImage();
        // Views must be bound before initData and initLister, because both dereference them.
        initView();
        initData();
        initLister();
    }

    private void initData() {
        uid =  PreferencesUtils.getString(mContent, "uid", "");
        // If the storage permission is granted, PictureSelector's cache directory is wiped so old
        // crops don't pile up. If it is refused, only a toast is shown and the screen still works.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE     ).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if(aBoolean){
                    PictureFileUtils.deleteCacheDirFile(UserInformationActivity.this);
                }else {
                    ToastUtils.showToast(mContent,getString(R.string.picture_jurisdiction));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initLister() {
        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is blanked only after LoginActivity has been started. The order does
                // not matter to the preference write, which happens either way.
                BaseAppManager.getInstance().clear();
                go(LoginActivity.class);
                PreferencesUtils.putString(mContent, "token", "");
            }
        });
        /** 手机号  */
        mUserPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(PhoneChangeActivity.class);
            }
        });
        /** 昵称  */
        mUserNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // UserInformationUpdateActivity switches its behaviour on this "Type" string, so
                // the literal must match the one it compares against. "TypeValue" becomes the
                // prefilled text and the baseline for its no-change check.
                bundle.putString("Type", "昵称");
                bundle.putString("TypeValue", mUserNameTextView.getText().toString());
                go(UserInformationUpdateActivity.class, bundle);
            }
        });
        /** 性别  */
        mUserSexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Type", "性别");
                bundle.putString("TypeValue", mUserSexTextView.getText().toString());
                go(UserInformationUpdateSexActivity.class, bundle);
            }
        });
        /** 生日  */
        mUserDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the displayed birthday so the dialog opens on it. An empty text makes the
                // dialog fall back to 2000-1-1.
                ShowAbortTimeDialog(mBirthDateText.getText().toString());
            }
        });
        /** 密码设置  */
        mPasswordSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // ForgetPasswordActivity reads "type"; FORGETPASSWORD2 is the value sent from this
                // screen.
                bundle.putSerializable("type", TypeNum.FORGETPASSWORD2);
                go(ForgetPasswordActivity.class, bundle);
            }
        });
        /** 头像 */
        mUserPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single image with a square 1:1 crop and a circular dimmed overlay; the camera is
                // allowed. The request code must match the case in onActivityResult.
                PictureSelector.create(UserInformationActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .enableCrop(true)
                        .withAspectRatio(1, 1)
                        .circleDimmedLayer(true)
                        .isCamera(true)
                        .scaleEnabled(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .freeStyleCropEnabled(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
    }

    private void initView() {
        mUserPicLayout = findViewById(R.id.UserPicLayout);
        mUserNameLayout = findViewById(R.id.UserNameLayout);
        mUserDateLayout = findViewById(R.id.UserDateLayout);
        mUserPhoneLayout = findViewById(R.id.UserPhoneLayout);
        mUserSexLayout = findViewById(R.id.UserSexLayout);
        mPasswordSettingLayout = findViewById(R.id.PasswordSettingLayout);
        mExitButton = findViewById(R.id.ExitButton);
        mUserNameTextView = findViewById(R.id.UserNameTextView);
        mUserSexTextView = findViewById(R.id.UserSexTextView);
        mPhoneText = findViewById(R.id.PhoneText);
        mBirthDateText = findViewById(R.id.BirthDateText);
        mUserPic = findViewById(R.id.UserPic);
    }

    /**
     * Converts a bitmap to a Base64 string by compressing it as PNG into memory. PNG is lossless,
     * so Android ignores the quality value 40. Base64.DEFAULT inserts line breaks into the output.
     */
    public String bitmaptoString(Bitmap bitmap){
        //将Bitmap转换成字符串
        String string=null;
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,40,bos);

        byte[] bytes=bos.toByteArray();
        string=Base64.encodeToString(bytes,Base64.DEFAULT);

        return string;
    }

    /**
     * Posts the Base64 image with the uid as a form. Only a successful reply swaps the avatar view
     * to newPath. Otherwise the picture loaded by fetchUser stays in place.
     */
    public void ImageUpload( String base64Image){
        HashMap<String, String> map = new HashMap<>() ;
        map.put("uid",uid);
        map.put("base64_img", base64Image);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTPICUPLOAD, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            /**
             * @param result 成功
             */
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e( result.getContentAsString());
                try {
                    // The parsed object is discarded. Parsing here makes a non-JSON body throw
                    // into the catch before any view is touched.
                    new JSONObject(result.getContentAsString());
                    if(Json_Utils.getSuccess(result.getContentAsString())){
                        // newPath can be empty if another result arrived and cleared it before
                        // this reply. In that case the avatar is not reloaded.
                        if (!TextUtils.isEmpty(newPath)) {
                            Glide.with(mContent)
                             .load(newPath)
                             .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                             .into(mUserPic);
                        }
                    }else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                        // Cleared so a rejected picture is never displayed later.
                        newPath = null ;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showNoNetWorkToast(mContent);
                newPath = null ;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK ) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Only the crop request code from the avatar click is handled. With single
                    // selection the list holds one item, and index 0 is the chosen image.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Logger.e("onActivityResult:" + selectList.size()+ selectList.get(0).getCutPath());
                    // getCutPath is the cropped file, not the original, so the upload and later
                    // display use the 1:1 crop.
                    newPath = selectList.get(0).getCutPath();
                    // ImageBase64Utils reads the file at that path and encodes it. The request
                    // starts at once, with no loading dialog.
                    ImageUpload(ImageBase64Utils.encode(newPath));
                break;
            }
        }
    }

    /**
     * Opens the birthday picker on the given date, then posts the chosen date. A non-empty text
     * must split on "-" into at least three integers, for example "1995-6-12" gives setDate(1995,
     * 6, 12).
     */
    private void ShowAbortTimeDialog(String data ) {
        ChangeBirthdayDialog mChangeBirthDialog = new ChangeBirthdayDialog(mContent, 1);
        if (!"".equals(data)) {
            String[] times = data.split("-");
            mChangeBirthDialog.setDate(Integer.parseInt(times[0]), Integer.parseInt(times[1]),Integer.parseInt(times[2]));
        } else {
            mChangeBirthDialog.setDate(2000, 1, 1);
        }
        mChangeBirthDialog.show();
        mChangeBirthDialog.setClosingdateListener(new ChangeBirthdayDialog.OnClosingdateListener() {
            @Override
            public void onClick( String year, String month, String day) {
                // For example, picking 1995, 6 and 12 gives "1995-6-12". This form is what the
                // dialog parses the next time it opens.
                upbirth = year+"-"+month+"-"+day;
                // The server receives the value from Time_Now.getIntYearTime as a string, not the
                // dash-separated text.
                updateUser(Time_Now.getIntYearTime(upbirth)+"") ;
            }
        });
    }
    /**
     * Sends a profile update with type "3" and the given content. It shows no loading dialog,
     * although onReqFailed calls cancel.
     */
    private void updateUser(String mString) {
        HashMap<String, String> map = new HashMap<>() ;
        Logger.e("uid="+uid);
        map.put("uid",uid);
        map.put("type", "3");
        map.put("content",mString);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTUSERUPDATE, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            /**
             * @param result 成功
             */
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e( result.getContentAsString());
                try {
                    // Success is signalled by a data field equal to "1". Only then is the label
                    // changed, so a rejected update leaves the old date on screen.
                    if(Json_Utils.getData(result.getContentAsString()).equals("1")){
                        mBirthDateText.setText(upbirth);
                        ToastUtils.showToast(mContent,"更新成功");
                    }else {
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
                ToastUtils.showNoNetWorkToast(mContent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume is what shows changes made by PhoneChangeActivity and the two
        // update screens after they finish.
        fetchUser();
    }

    private void fetchUser() {
        // cancel() dismisses this dialog whatever the answer.
        showLoadingDia();
        HashMap<String, String> map = new HashMap<>() ;
        Logger.e("uid="+uid);
        map.put("uid",uid);
        RequestManager.getInstance(mContent).requestAsyn(Constant.GETUSER, RequestManager.TYPE_GET, map, new ReqCallBack<ResponseEntity>() {
            /**
             * @param result 成功
             */
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e( result.getContentAsString());
                try {
                    if(Json_Utils.getSuccess(result.getContentAsString())){
                        String user=Json_Utils.getData(result.getContentAsString());
                        // The data field is a JSON object string, mapped straight onto
                        // ReturnUserBean. The avatar uses the same CircleCrop as a fresh upload,
                        // so both look alike.
                        ReturnUserBean mReturnUser =   new Gson().fromJson(user, new TypeToken<ReturnUserBean>() {}.getType());
                        Glide.with(mContent).load(mReturnUser.getImghead())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(mUserPic);
                        mUserNameTextView.setText(mReturnUser.getUsername());
                        mUserSexTextView.setText(mReturnUser.getSex());
                        mBirthDateText.setText(mReturnUser.getDay());
                        mPhoneText.setText(mReturnUser.getMobile());
                        cancel();
                    }else {
                        cancel();
                        ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cancel();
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
