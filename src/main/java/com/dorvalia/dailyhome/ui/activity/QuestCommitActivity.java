/*
 * Lets the user pick a feedback type and send feedback text to the server. The first tap on the
 * type row downloads the types. Their names and beans are kept in two lists in the same order, and
 * the names are shown in a single-choice dialog that writes the picked name into ChioceTextView.
 * Submitting checks that a type and some text are present. It then finds the picked name's index,
 * takes the id at that index from the bean list, and posts it with the stored uid and the text.
 * The screen closes only when the server reports success.
 */
package com.dorvalia.dailyhome.ui.activity;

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
import com.dorvalia.dailyhome.model.response.ReturnTypeBean;
import com.dorvalia.dailyhome.ui.view.ChioceOneDialog;
import com.dorvalia.dailyhome.utils.Json_Utils;
import com.dorvalia.dailyhome.utils.PreferencesUtils;
import com.dorvalia.dailyhome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class QuestCommitActivity extends BaseActivity {

    /**
     * 问题的type
     */
    private RelativeLayout mChioceType;
    /**
     * Shows the chosen type name; empty text means nothing is chosen yet, and at submit this text
     * is matched against arry_Type to find the id.
     */
    private TextView ChioceTextView;
    /**
     * 问题提交按钮
     */
    private Button mCommitButton;
    /**
     * 反馈内容
     */
    private EditText Back_Content;
    /**
     * 所有反馈类型的名称
     */
    private ArrayList<String> arry_Type;
    /**
     * 实体信息
     */
    List<ReturnTypeBean> mReturnTypeBeanList;
    /**
     * 用户uid
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quest_commit);
        ReturnImage();
        initView();
        // An empty string is the default, so if no uid was stored an empty uid is posted.
        uid = PreferencesUtils.getString(mContent, "uid", "");
        // Created here before the listeners, so the first tap finds an empty list and starts a
        // fetch.
        arry_Type = new ArrayList<>();
        initLister();
    }

    private void initLister() {
        mChioceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list means the types have not arrived yet, either because none were
                // fetched, the fetch failed or it returned no names, so every tap retries until
                // names are cached.
                if (arry_Type.size() < 1) {
                    getType();
                } else {
                    ShowCompanyDialog(arry_Type);
                }

            }
        });

        mCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is checked before the content; only exactly empty text is rejected, so
                // content of just spaces still passes.
                if (ChioceTextView.getText().toString().equals("")) {
                    ToastUtils.showToast(mContent,"请选择反馈类型");
                } else if(Back_Content.getText().toString().equals("")){
                    ToastUtils.showToast(mContent,"请输入反馈内容");
                } else{
                    addBack();
                }

            }
        });
    }

    private void initView() {
        mChioceType = (RelativeLayout) findViewById(R.id.ChioceType);
        ChioceTextView = (TextView) findViewById(R.id.ChioceTextView);
        mCommitButton = (Button) findViewById(R.id.CommitButton);
        Back_Content = (EditText) findViewById(R.id.Back_Content);
    }

    /**
     * 反馈类型弹出框
     */
    private void ShowCompanyDialog(ArrayList<String> arry_scores) {
        ChioceOneDialog mChangeBirthDialog = new ChioceOneDialog(
                mContent, arry_scores);
        //设置弹出框中默认选中的类型
        if (ChioceTextView.getText().toString().equals("")) {
            // With nothing chosen, the first name is preselected; both callers open the dialog
            // only with a non-empty list, so get(0) has an entry.
            mChangeBirthDialog.setSelecthour(arry_scores.get(0));

        } else {
            mChangeBirthDialog.setSelecthour(ChioceTextView.getText()
                    .toString());
        }

        mChangeBirthDialog.setTitle("反馈类型");
        mChangeBirthDialog.show();
        // The callback copies the picked name into ChioceTextView, which is the only place the
        // submit step reads the choice from.
        mChangeBirthDialog.setClosingdateListener(new ChioceOneDialog.OnClosingdateListener() {

            @Override
            public void onClick(String hour) {
                ChioceTextView.setText(hour);
            }
        });

    }


    /**
     * 获取反馈类型列表
     */
    private void getType() {

        HashMap<String, String> map = new HashMap<>();
        RequestManager.getInstance(mContent).requestAsyn(
                Constant.GETBACK, RequestManager.TYPE_GET,
                map, new ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());

                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                Gson gson = new Gson();
                                // The bean list is replaced, but names are appended to arry_Type
                                // in the same order, so index i in both lists refers to the same
                                // type, which addBack relies on.
                                mReturnTypeBeanList = gson.fromJson(Json_Utils.getData(result.getContentAsString()), new TypeToken<List<ReturnTypeBean>>() {
                                }.getType());
                                for (int i = 0; i < mReturnTypeBeanList.size(); i++) {
                                    arry_Type.add(mReturnTypeBeanList.get(i).getName());
                                }
                                // The dialog opens only if at least one name arrived; otherwise
                                // arry_Type stays empty and the next tap fetches again.
                                if (arry_Type.size() > 0) {
                                    ShowCompanyDialog(arry_Type);
                                }
                            } else {
                                // Server rejections only go to the log, so the user gets no
                                // visible message here.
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

    /**
     * 提交反馈
     */
    private void addBack() {

        HashMap<String, String> map = new HashMap<>();
        // Linear search by name: if names repeat, the first match's id is used, and if none
        // matches, no "bid" key is sent.
        for (int i = 0; i < arry_Type.size(); i++) {
            if (arry_Type.get(i).equals(ChioceTextView.getText().toString())) {
                map.put("bid", mReturnTypeBeanList.get(i).getId());
                break;
            }
        }
        map.put("uid", uid);
        map.put("content", Back_Content.getText().toString());
        RequestManager.getInstance(mContent).requestAsyn(
                Constant.POSTBACKADD, RequestManager.TYPE_POST_FORM,
                map, new ReqCallBack<ResponseEntity>() {
                    @Override
                    public void onReqSuccess(ResponseEntity result) {
                        Logger.e(result.getContentAsString());

                        try {
                            if (Json_Utils.getSuccess(result.getContentAsString())) {
                                ToastUtils.showToast(mContent, "提交反馈成功");
                                // Finishing only on success keeps the typed content on screen
                                // after a rejected submission, so it can be sent again.
                                finish();
                            } else {
                                ToastUtils.showLogger(Json_Utils.getMsg(result.getContentAsString()));
                                // The server's message is logged while the user sees a generic
                                // failure toast.
                                ToastUtils.showToast(mContent, "提交反馈失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failed request is handled the same way as when loading types:
                        // cancel(), then a no-network toast.
                        cancel();
                        ToastUtils.showNoNetWorkToast(mContent);
                    }
                });
    }
}
