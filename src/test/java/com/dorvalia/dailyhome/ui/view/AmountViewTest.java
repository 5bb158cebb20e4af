package com.dorvalia.dailyhome.ui.view;

import android.widget.EditText;

import com.dorvalia.dailyhome.AppTestCase;
import com.dorvalia.dailyhome.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class AmountViewTest extends AppTestCase {

    /** The stepper stops at the minimum and at the stock; typing more than the stock gives the stock. */
    @Test
    public void staysBetweenMinimumAndStock() {
        AmountView v = new AmountView(RuntimeEnvironment.getApplication());
        final int[] last = {0};
        v.setGoods_storage(3);
        v.setAmount(2);
        v.setMinNum(2);
        v.setOnAmountChangeListener((view, amount) -> last[0] = amount);
        click(v.findViewById(R.id.btnDecrease));
        assertEquals(2, v.getAmount());
        click(v.findViewById(R.id.btnIncrease));
        click(v.findViewById(R.id.btnIncrease));
        assertEquals(3, v.getAmount());
        assertEquals(3, last[0]);
        EditText et = (EditText) v.findViewById(R.id.etAmount);
        et.setText("9");
        assertEquals(3, v.getAmount());
        assertEquals("3", et.getText().toString());
    }
}
