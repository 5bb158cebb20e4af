package com.dorvalia.dailyhome;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvalia.dailyhome.model.event.WxPayCallBack;
import com.dorvalia.dailyhome.ui.activity.OrderDetailActivity;
import com.dorvalia.dailyhome.ui.activity.OrderListActivity;
import com.dorvalia.dailyhome.ui.activity.PhoneRechargeActivity;
import com.dorvalia.dailyhome.ui.activity.RefuelingCardActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone and fuel card top-ups: the order, then WeChat or Alipay (which answer unpaid). */
public class TopUpTest extends AppTestCase {

    /** The user's orders of this kind on the server. */
    static int orders(String kind) {
        int n = 0;
        for (JsonElement e : server.store.list("orders")) {
            n += kind.equals(e.getAsJsonObject().has("kind") ? e.getAsJsonObject().get("kind").getAsString() : "") ? 1 : 0;
        }
        return n;
    }

    static JsonObject last() {
        return server.store.list("orders").get(server.store.list("orders").size() - 1).getAsJsonObject();
    }

    /** Picks a payment row of the popup the screen shows. */
    static void pay(int row) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // 会员卡支付一行这里不显示
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.PayTypeLayout1).getVisibility());
        click(pop.getContentView().findViewById(row));
    }

    /** Alipay answers on its own thread: waits until the screen has handled it. */
    static void awaitAlipay(Activity a, String toast) {
        for (int i = 0; i < 200 && !toast.equals(toast()) && !a.isFinishing(); i++) {
            settle();
        }
    }

    PhoneRechargeActivity phoneOrder(String phone) {
        loggedIn();
        PhoneRechargeActivity a = start(PhoneRechargeActivity.class);
        click(a.findViewById(R.id.Price50Layout));
        ((EditText) a.findViewById(R.id.PhoneNumEditext)).setText(phone);
        click(a.findViewById(R.id.Recharge_Immediately));
        return a;
    }

    @Test
    public void createsPhoneTopUpOrder() {
        phoneOrder("1390013900");
        assertEquals("请输入正确的手机号", toast());
        assertEquals(0, orders("mobile"));
        phoneOrder("13900139000");
        assertEquals(1, orders("mobile"));
        assertEquals("13900139000", last().get("account").getAsString());
        assertEquals(50, last().get("oprice").getAsInt());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** 关掉支付弹窗：转到订单列表，点开待付款的第一单 */
    static OrderDetailActivity detailFromList(Activity a) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        settle();
        OrderListActivity list = start(OrderListActivity.class, next(a));
        click(OrderScreensTest.row(OrderScreensTest.tab(list, 0), 0));
        return start(OrderDetailActivity.class, next(list));
    }

    @Test
    public void topUpOrderOpensFromTheListAndIsPaidFromItsDetail() {
        OrderDetailActivity d = detailFromList(phoneOrder("13900139000"));
        assertEquals("手机充值50元", text(d, R.id.ServiceTitle));
        PaymentTest.pay(d, R.id.PayTypeLayout1);
        PaymentTest.typeCode(ShadowDialog.getLatestDialog(), server.store.codes.get("13800138000"));
        assertEquals("支付成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextTitle)).getText().toString());
        assertEquals(1, last().get("zt").getAsInt());
        assertEquals(1, server.store.find("users", "id", "1").get("lv").getAsInt());
    }

    @Test
    public void paysPhoneTopUpByWechatOrAlipay() {
        PhoneRechargeActivity a = phoneOrder("13900139000");
        pay(R.id.PayTypeLayout2);
        // 微信回调后由服务器执行充值：未支付则提示
        EventBus.getDefault().post(new WxPayCallBack());
        settle();
        assertEquals("订单未支付", toast());
        last().addProperty("zt", 1);
        EventBus.getDefault().post(new WxPayCallBack());
        settle();
        assertEquals("充值成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextTitle)).getText().toString());
        assertEquals(3, last().get("zt").getAsInt());
        click(a.findViewById(R.id.Recharge_Immediately));
        pay(R.id.PayTypeLayout3);
        awaitAlipay(a, "支付失败");
        assertEquals("支付失败", toast());
        assertEquals(0, last().get("zt").getAsInt());
    }

    @Test
    public void topsUpFuelCard() {
        loggedIn();
        RefuelingCardActivity a = start(RefuelingCardActivity.class);
        click(a.findViewById(R.id.Recharge_Immediately));
        assertEquals("加油卡号不能为空", toast());
        click(a.findViewById(R.id.Price500Layout));
        ((EditText) a.findViewById(R.id.RefuelingNumEditext)).setText("1000113200001234");
        click(a.findViewById(R.id.Recharge_Immediately));
        assertEquals(1, orders("fuel"));
        assertEquals(500, last().get("oprice").getAsInt());
        pay(R.id.PayTypeLayout3);
        // 支付宝未支付：服务器查询为未付，转到订单列表
        awaitAlipay(a, "");
        assertTrue(a.isFinishing());
        assertEquals(OrderListActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
