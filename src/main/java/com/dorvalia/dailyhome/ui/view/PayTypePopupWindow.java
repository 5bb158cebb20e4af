/*
 * Builds a payment-method popup from an inflated layout with a cancel label and three option rows,
 * where each row's click is passed unchanged to the listener the caller supplies, so the caller
 * tells the options apart by the clicked view. The popup spans the full width, wraps its height
 * and sits on a semi-transparent dark background. Releasing a touch above the inner
 * PopwindowLayout container dismisses it, as does the cancel label. After construction, setType
 * can show the member-card row and enable or disable it by comparing the account balance with the
 * discounted price.
 */
package com.dorvalia.dailyhome.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.model.response.ReturnUserBean;

public class PayTypePopupWindow extends PopupWindow {

    TextView mCancel;
    /**
     * Member-card row; setType shows it and enables it only when the balance covers the discounted
     * price, while the other two rows just forward clicks.
     */
    RelativeLayout PayTypeLayout1;
    LinearLayout PayTypeLayout2;
    LinearLayout PayTypeLayout3;
    TextView mPaytypeBalanceText;
    TextView mDiscountText;
    Context mContext;
    int mType = 0;//0=其他方式,1=会员卡和其他方式

    /**
     * itemsOnClick receives the clicked row view itself, so it must tell rows apart by view id; a
     * row click does not dismiss the window by itself.
     */
    public PayTypePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        mContext = context;

        //获取布局文件
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.paytype_chioce_dialog, null);

        mCancel = (TextView) mMenuView.findViewById(R.id.Cancel);
        mPaytypeBalanceText = (TextView) mMenuView.findViewById(R.id.PaytypeBalanceText);
        mDiscountText = (TextView) mMenuView.findViewById(R.id.DiscountText);
        PayTypeLayout1 = (RelativeLayout) mMenuView.findViewById(R.id.PayTypeLayout1);
        PayTypeLayout2 = (LinearLayout) mMenuView.findViewById(R.id.PayTypeLayout2);
        PayTypeLayout3 = (LinearLayout) mMenuView.findViewById(R.id.PayTypeLayout3);

        //取消按钮
        mCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        //支付方式选项
        PayTypeLayout1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                itemsOnClick.onClick(v);
            }
        });
        //支付方式选项
        PayTypeLayout2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                itemsOnClick.onClick(v);
            }
        });
        //支付方式选项
        PayTypeLayout3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                itemsOnClick.onClick(v);
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //弹出窗体不获取焦点,外部点击不处理
        this.setFocusable(false);
        this.setOutsideTouchable(false);

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);


        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The container's top and the touch y are both in mMenuView coordinates, so a
                // release above the card counts as outside: with top 400, releasing at y 250
                // dismisses, releasing at 500 does not.
                int height = mMenuView.findViewById(R.id.PopwindowLayout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, including down and move events
                // that never dismiss.
                return true;
            }
        });

    }

    /**
     * zk is a discount in tenths, so the amount charged to the card is price * zk / 10; price 100
     * and zk 8 give 80, and zk 0 (no discount) charges the full price. Type 0 changes nothing, and
     * mReturnUserBean is only read when type is nonzero.
     */
    public void setType(int type, ReturnUserBean mReturnUserBean, double zk, float price) {
        mType = type;
        if (mType != 0) {
            PayTypeLayout1.setVisibility(View.VISIBLE);
            // With balance 70, price 100 and zk 8 the needed amount is 80, so the row is disabled
            // and labelled as short of balance; a balance of exactly 80 passes, since equality
            // counts as enough.
            if (mReturnUserBean.getBalance() < price * (zk == 0 ? 10 : zk) / 10) {
                PayTypeLayout1.setEnabled(false);
                mPaytypeBalanceText.setText("会员卡(余额不足)");
            } else {
                PayTypeLayout1.setEnabled(true);
                mPaytypeBalanceText.setText("会员卡(余额：" + mReturnUserBean.getBalance() + ")");
            }
            // The ternary mixes int 10 with double zk, so the label is built from a double: zk 8
            // shows as 8.0 and zk 0 shows as 10.0 before the suffix.
            mDiscountText.setText((zk == 0 ? 10 : zk) + "折");
        }
    }

    /**
     * Root of the inflated layout, assigned in the constructor before any listener can read it.
     */
    private View mMenuView;

}
