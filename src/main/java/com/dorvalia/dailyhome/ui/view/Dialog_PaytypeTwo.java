/*
 * Shows a payment-success screen as a full-screen, bottom-anchored dialog that back presses and
 * outside taps cannot cancel. Each button reports a fixed string through EditTextContent. The
 * back-home and view-order buttons leave closing to the callback, while the close button dismisses
 * the dialog, reports, and finishes the host activity.
 */
package com.dorvalia.dailyhome.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.dailyhome.R;

public class Dialog_PaytypeTwo extends Dialog {
    Context mContext;
    Activity mActivity;
    EditTextContent mText;
    public TextView mBackHomeText;
    TextView mTextTitle;
    ImageView mPaytypeImageView;
    public TextView mLookMyOrderText, mCloseText;
    /**
     * Title shown on creation. Change it with setTitle before the first show, since later changes
     * are not pushed to the view.
     */
    String mTitle = "支付成功";

    public Boolean getTage() {
        return mTage;
    }

    public void setTage(Boolean mTage) {
        this.mTage = mTage;
    }

    Boolean mTage = false;

    public String getTitle() {
        return mTitle;
    }

    /**
     * This takes a String, so it overloads Dialog.setTitle(CharSequence) rather than overriding
     * it. String arguments land here and do not set the window title.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    public Dialog_PaytypeTwo(Activity mActivity, Context context, int theme, EditTextContent text) {
        super(context, theme);
        this.mActivity = mActivity;
        this.mContext = context;
        this.mText = text;
    }

    public Dialog_PaytypeTwo(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paytypetwo);
        // Not cancelable, so a caller's dismiss listener, such as the one Dialog_PaytypeOne
        // registers, runs only once something calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 设置弹出框的背景（设置透明色）
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        initView();
        initData();
        initListen();
    }

    private void initData() {
        mTextTitle.setText(mTitle);
    }

    private void initView() {
        mLookMyOrderText = (TextView) findViewById(R.id.LookMyOrderText);
        mPaytypeImageView = (ImageView) findViewById(R.id.PaytypeImageView);
        mBackHomeText = (TextView) findViewById(R.id.BackHomeText);
        mCloseText = (TextView) findViewById(R.id.CloseText);
        mTextTitle = (TextView) findViewById(R.id.TextTitle);
    }

    private void initListen() {
        mBackHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mText.getEditText("返回首页");
            }
        });
        mLookMyOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mText.getEditText("查看订单");
            }
        });
        mCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also triggers any dismiss listener, such as the one Dialog_PaytypeOne
                // sets to open the order list.
                dismiss();
                mText.getEditText("关闭");
                mActivity.finish();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    public interface EditTextContent {
        public void getEditText(String Content);
    }
}
