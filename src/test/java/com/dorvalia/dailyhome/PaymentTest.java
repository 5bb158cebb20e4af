/*
 * Tests paying unpaid order 1 through each of the three rows of the pay type popup: balance with
 * an SMS code, WeChat and Alipay. Each test opens the order's detail screen as the logged-in user
 * and goes through pay. It then checks the order row and the user row in the fake server's store.
 * Only the balance path ends with the order paid.
 */
package com.dorvalia.dailyhome;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvalia.dailyhome.ui.activity.OrderDetailActivity;
import com.dorvalia.dailyhome.ui.activity.OrderListActivity;
import com.dorvalia.dailyhome.ui.view.Dialog_PaytypeOne;
import com.dorvalia.dailyhome.ui.view.Dialog_PaytypeTwo;
import com.dorvalia.dailyhome.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying the unpaid order 1 (¥100, member discount 9.5) from its detail screen. */
public class PaymentTest extends AppTestCase {

    /**
     * Reads order 1's current row from the server's store, so each call sees the changes the app
     * has made.
     */
    static JsonObject order1() {
        return server.store.find("orders", "id", "1");
    }

    OrderDetailActivity unpaidOrder() {
        loggedIn();
        // The detail screen loads the order named by the OrderId extra.
        return start(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("OrderId", "1"));
    }

    /** Taps 去支付 and then one row of the pay type popup. */
    static void pay(OrderDetailActivity a, int row) {
        click(a.findViewById(R.id.PayBtn));
        // The pay type choice appears as a popup window, fetched as the latest one the application
        // showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(row));
    }

    static void typeCode(Dialog d, String code) {
        // The code view holds its input EditText as child 1. Typing there submits the code, and
        // settle lets the resulting request and UI work run before the test asserts.
        ViewGroup vc = (ViewGroup) d.findViewById(R.id.verificationcodeview);
        ((EditText) vc.getChildAt(1)).setText(code);
        settle();
    }

    @Test
    public void balanceWithSmsCode() throws Exception {
        OrderDetailActivity a = unpaidOrder();
        pay(a, R.id.PayTypeLayout1);
        Dialog one = ShadowDialog.getLatestDialog();
        assertTrue(one instanceof Dialog_PaytypeOne);
        // The 100 order at the 9.5 member discount gives 100 × 0.95 = 95, shown with two decimals.
        assertEquals("¥95.00", ((TextView) one.findViewById(R.id.PriceText)).getText().toString());
        // 验证码错误：什么都不付
        typeCode(one, "0000");
        assertEquals("验证码错误", toast());
        // A wrong code closes the dialog and leaves order status zt at 0 and the balance at 500.
        assertFalse(one.isShowing());
        assertEquals(0, order1().get("zt").getAsInt());
        assertEquals(500.0, server.store.user("1").get("balance").getAsDouble(), 0.001);
        // 重新支付，输入短信验证码
        pay(a, R.id.PayTypeLayout1);
        Dialog again = ShadowDialog.getLatestDialog();
        // The right code is the one the server stored for the user's phone.
        typeCode(again, server.store.codes.get("13800138000"));
        Dialog two = ShadowDialog.getLatestDialog();
        assertTrue(two instanceof Dialog_PaytypeTwo);
        assertEquals("支付成功", ((TextView) two.findViewById(R.id.TextTitle)).getText().toString());
        // 500 − 95 = 405: the discounted price is taken from the balance, and the order records
        // status 1, pay type 1 and the paid price 95.
        assertEquals(405.0, server.store.user("1").get("balance").getAsDouble(), 0.001);
        assertEquals(1, order1().get("zt").getAsInt());
        assertEquals(1, order1().get("type").getAsInt());
        assertEquals(95.0, order1().get("pricezk").getAsDouble(), 0.001);
        click(two.findViewById(R.id.CloseText));
        // Closing the success dialog moves on to the order list and finishes the detail screen.
        assertEquals(OrderListActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void weChatPayStaysUnpaid() {
        OrderDetailActivity a = unpaidOrder();
        pay(a, R.id.PayTypeLayout2);
        // Choosing WeChat makes the server store a prepay id for the order that begins with wx.
        assertTrue(order1().get("prepayid").getAsString().startsWith("wx"));
        // 微信把结果交回 WXPayEntryActivity
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // errCode 0 is the WeChat SDK's success code, yet the app still reports failure and the
        // order stays unpaid.
        wx.onResp(resp);
        settle();
        assertTrue(wx.isFinishing());
        assertEquals("支付失败，请稍后重试", toast());
        assertEquals(0, order1().get("zt").getAsInt());
    }

    @Test
    public void alipayStaysUnpaid() throws Exception {
        OrderDetailActivity a = unpaidOrder();
        pay(a, R.id.PayTypeLayout3);
        // PayTask 在子线程里返回
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            settle();
        }
        assertEquals("支付失败", toast());
        assertEquals(0, order1().get("zt").getAsInt());
    }
}
