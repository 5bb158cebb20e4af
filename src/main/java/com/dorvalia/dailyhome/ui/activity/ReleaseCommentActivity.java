/*
 * Lets the user rate a finished order on three star bars, write a comment of at least 10
 * characters and pick up to three photos. Tapping the release text validates the form, then sends
 * the order id, the uid stored in preferences, the three ratings joined by commas, and the text.
 * The photo grid is backed by selectList, whose index 0 holds a placeholder LocalMedia with path
 * "1". The placeholder shows an add icon and opens the picker, while real items open a preview.
 * onActivityResult replaces the list with the picked media and puts the placeholder back at index
 * 0. The activity must be started with an "OrderId" extra.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;
import com.dorvalia.dailyhome.constants.Constant;
import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.model.entity.MyBaseViewHolder;
import com.dorvalia.dailyhome.ui.view.IRecyclerView;
import com.dorvalia.dailyhome.ui.view.StarBarView;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布评论界面
 */
public class ReleaseCommentActivity extends BaseActivity {

    IRecyclerView mRecyclerView;
    TextView mReleaseText;
     /**
      * The three bars rate arrival speed, service speed and service quality, in that order, which
      * matches the toasts in Verification().
      */
     StarBarView mStarLayout1, mStarLayout2,mStarLayout3;
    /**
     * uid is read from preferences under "uid", as saved at registration. mOrderId comes from the
     * launching intent.
     */
    private String uid, mOrderId;
    /**
     * Backs the photo grid adapter and keeps the placeholder at index 0 once initData has run.
     */
    private List<LocalMedia> selectList ;
    BaseQuickAdapter mAdapter;
    TextView mStarNumtText1, mStarNumtText2,mStarNumtText3;
    EditText mComment_Content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_comment);
        // initView must come first, because initData and initLister both use the view fields it
        // fills in.
        initView();
        initData();
        initLister();
        ReturnImage();
    }

    private void initLister() {
        mReleaseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Verification()){
                    getPostCom();
                }
            }
        });
        mStarLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each star listener writes its bar's rating followed by "分" (points) into the
                // text beside it.
                mStarNumtText1.setText(mStarLayout1.getStarRating()+"分");
            }
        });
        mStarLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStarNumtText2.setText(mStarLayout1.getStarRating()+"分");
            }
        });
        mStarLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStarNumtText2.setText(mStarLayout2.getStarRating()+"分");
            }
        });
        mStarLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStarNumtText3.setText(mStarLayout3.getStarRating()+"分");
            }
        });

    }

    /**
     * Checks, in order, that each of the three ratings is non-zero, that the comment is not empty,
     * and that it has at least 10 characters by String.length; for example, 9 characters fail. It
     * stops at the first failure with its own toast and returns true only when all pass.
     */
    private boolean Verification() {
        boolean flag=false;
        if (mStarLayout1.getStarRating()==0){
            Toast.makeText(mContent,"请对上门速度进行评分",Toast.LENGTH_SHORT).show();
        }else {
            if (mStarLayout2.getStarRating()==0){
                Toast.makeText(mContent,"请对服务速度进行评分",Toast.LENGTH_SHORT).show();
            }else {
                if (mStarLayout3.getStarRating()==0){
                    Toast.makeText(mContent,"请对服务质量进行评分",Toast.LENGTH_SHORT).show();
                }else {
                    if (mComment_Content.getText().toString().equals("")){
                        Toast.makeText(mContent,"请输入评论内容",Toast.LENGTH_SHORT).show();
                    }else {
                        if (mComment_Content.getText().toString().length()<10){
                            Toast.makeText(mContent,"评论内容不能少于10个字",Toast.LENGTH_SHORT).show();
                        }else {
                            flag=true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    private void getPostCom() {
        // The three ratings are joined in bar order with commas and no spaces, as the single "com"
        // parameter.
        String mCom=mStarLayout1.getStarRating()+","+mStarLayout2.getStarRating()+","+mStarLayout3.getStarRating();
        HashMap<String, String> params = new HashMap<>();
        params.put("oid", mOrderId);
        params.put("uid", uid);
        params.put("com",mCom);
        params.put("content",mComment_Content.getText().toString());
        // Sent as a GET with the four parameters. The photos in selectList are not part of this
        // request.
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTADDORDERCOM, RequestManager.TYPE_GET, params, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    // Success is judged by the data field being exactly "1"; any other value only
                    // logs the server's msg, and the screen stays open.
                    if (Json_Utils.getData(result.getContentAsString()).equals("1")){
                        ToastUtils.showToast(mContent,"评价成功，已获得积分");
                        finish();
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

    private void initData() {
        // getExtras() must return a Bundle, or this line throws; a missing "OrderId" key leaves
        // mOrderId null.
        mOrderId=getIntent().getExtras().getString("OrderId");
        uid=PreferencesUtils.getString(mContent,"uid","");
        selectList = new ArrayList<LocalMedia>();
        LocalMedia mLocalMedia=new LocalMedia();
        // Path "1" marks the placeholder; convert and the click handler both test for it, so a
        // real image with that path would be taken for the placeholder.
        mLocalMedia.setPath("1");
        selectList.add(mLocalMedia);
        // Four columns hold the placeholder plus at most three picked images in one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContent, 4));
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<LocalMedia, MyBaseViewHolder>(R.layout.adapter_photoitem, selectList) {

            @Override
            protected void convert(MyBaseViewHolder helper, final LocalMedia item) {
                // The placeholder shows the add icon; real items load from their compressed path,
                // which the picker fills in because compress(true) is set.
                if (item.getPath().equals("1")){
                    helper.setImageResource(R.id.PhotoItem,R.drawable.commentaries_ic_3);
                }else {
                    helper.setImagePic(R.id.PhotoItem,item.getCompressPath(),mContext);
                }
                helper.setOnClickListener(R.id.PhotoItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getPath().equals("1")){
                            // The picker gets a copy of selectList without the placeholder as
                            // the preselected media, so it is not treated as an image; selectList
                            // keeps it when the picker is left without a choice.
                            List<LocalMedia> mSelected=new ArrayList<>();
                            mSelected.addAll(selectList);
                            mSelected.remove(0);
                            // Opens the gallery for images only, allowing 1 to 3 in multiple mode,
                            // with camera, preview and compression; the result returns to
                            // onActivityResult under CHOOSE_REQUEST.
                            PictureSelector.create(ReleaseCommentActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_default_style)
                                    .maxSelectNum(3)
                                    .minSelectNum(1)
                                    .imageSpanCount(3)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .previewImage(true)
                                    .isCamera(true)
                                    .minimumCompressSize(100)
                                    .selectionMedia(mSelected)
                                    .compress(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }else {
                            // Finds the tapped item by comparing compressed paths from index 1 on,
                            // skipping the placeholder. With [placeholder, A, B, C], tapping B
                            // matches at i=2. After the placeholder is removed from the copy and
                            // position is decremented, index 1 points to B in [A, B, C].
                            if (selectList.size()>0){
                                int position=0;
                                for (int i=1;i<selectList.size();i++){
                                    Logger.e(selectList.get(i).getCompressPath());
                                    Logger.e(item.getCompressPath());
                                    if (selectList.get(i).getCompressPath().equals(item.getCompressPath())){
                                        position=i;
                                        break;
                                    }
                                }

                                List<LocalMedia> mtemp=new ArrayList<>();
                                mtemp.addAll(selectList);
                                mtemp.remove(0);
                                position--;
                                PictureSelector.create(ReleaseCommentActivity.this).externalPicturePreview(position, mtemp);
                            }
                        }
                    }
                });
            }
        });
        // Items fade in as they are bound.
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

    }

    private void initView() {
        mStarLayout1 = ((StarBarView) findViewById(R.id.StarLayout1));
         mStarLayout2= ((StarBarView) findViewById(R.id.StarLayout2));
         mStarLayout3= ((StarBarView) findViewById(R.id.StarLayout3));
        mRecyclerView = ((IRecyclerView) findViewById(R.id.RecyclerView));
        mReleaseText = ((TextView) findViewById(R.id.ReleaseText));
        mStarNumtText1 = (TextView) findViewById(R.id.StarNumtText1);
        mStarNumtText2 = (TextView) findViewById(R.id.StarNumtText2);
        mStarNumtText3 = (TextView) findViewById(R.id.StarNumtText3);
        mComment_Content = ((EditText)findViewById(R.id.Comment_Content));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no RESULT_OK, so selectList and its placeholder stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                       // The picker's result replaces the old selection rather than adding to it;
                       // the placeholder is then put back at index 0, where convert and the click
                       // handler expect it.
                       selectList.clear();
                    selectList.addAll(PictureSelector.obtainMultipleResult(data));
                    LocalMedia mLocalMedia =new LocalMedia();
                    mLocalMedia.setPath("1");
                    selectList.add(0,mLocalMedia);
                    mAdapter.notifyDataSetChanged();
                    // Logs the list size followed by the compressed path of index 0, which is the
                    // placeholder.
                    Logger.e("onActivityResult:" + selectList.size()+selectList.get(0).getCompressPath());
                    break;
            }
        }
    }


    /**
     * 图片上传
     *
     * @param base64Image
     */
    public void ImageUpload(String base64Image) {
        // Sends the uid and the base64 image text as a form POST to the upload endpoint; a
        // JSONException from the body is caught and printed.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("base64_img", base64Image);
        RequestManager.getInstance(mContent).requestAsyn(Constant.POSTPICUPLOAD, RequestManager.TYPE_POST_FORM, map, new ReqCallBack<ResponseEntity>() {
            @Override
            public void onReqSuccess(ResponseEntity result) {
                Logger.e(result.getContentAsString());
                try {
                    JSONObject object = new JSONObject(result.getContentAsString());
                    if (Json_Utils.getSuccess(result.getContentAsString())) {
                       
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
}
