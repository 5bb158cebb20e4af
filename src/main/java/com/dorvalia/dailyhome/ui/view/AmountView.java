/*
 * A quantity stepper made of a minus button, an editable number and a plus button. Clicks move
 * amount by one, staying within minNum and goods_storage. Typed text is parsed into amount and
 * pulled down to the stock level. Button clicks also work through the text field, since setText
 * fires afterTextChanged, so the listener is notified only from there.
 */
package com.dorvalia.dailyhome.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorvalia.dailyhome.R;

/**
 * 购买数量加减控件：减到最小数量为止，加到库存为止，输入的数量不超过库存
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * Starts at 1, which matches the text the constructor writes into the field.
     */
    private int amount = 1; //购买数量
    private int minNum = 1; //最小数量
    private int goods_storage = 1; //商品库存

    private OnAmountChangeListener mListener;

    private EditText etAmount;
    private Button btnDecrease;
    private Button btnIncrease;

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this layout itself, so the three child views exist before findViewById
        // runs.
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = (EditText) findViewById(R.id.etAmount);
        btnDecrease = (Button) findViewById(R.id.btnDecrease);
        btnIncrease = (Button) findViewById(R.id.btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.setText(amount + "");
        // The watcher is attached after the initial setText, so writing the first value does not
        // trigger a callback.
        etAmount.addTextChangedListener(this);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    //直接设置数量，不受库存限制、不回调
    public void setAmount(int amount) {
        this.amount = amount;
        // Detaching the watcher around setText keeps afterTextChanged from firing, so there is no
        // stock clamp and no listener call.
        etAmount.removeTextChangedListener(this);
        etAmount.setText(amount + "");
        etAmount.addTextChangedListener(this);
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnDecrease) {
            // Example: with minNum 1, an amount of 1 stays unchanged. An amount of 3 becomes 2,
            // and setText then reports 2 through afterTextChanged.
            if (amount > minNum) {
                amount--;
                etAmount.setText(amount + "");
            }
        } else if (i == R.id.btnIncrease) {
            if (amount < goods_storage) {
                amount++;
                etAmount.setText(amount + "");
            }
        }
        // Clears focus so the field leaves editing mode after a button press.
        etAmount.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        //输入为空时不改变数量
        if (s.toString().isEmpty()) {
            return;
        }
        // Parses the whole text. Example: with goods_storage 5, typing 8 sets amount to 8, then
        // the text is rewritten to "5". That rewrite re-enters this method, which sets amount to 5
        // and reports 5.
        amount = Integer.valueOf(s.toString());
        //超过库存时改为库存
        if (amount > goods_storage) {
            etAmount.setText(goods_storage + "");
            return;
        }
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }
}
