/*
 * Walks one goods item from the service detail screen through order confirmation. The address and
 * the remark are chosen on screens started for a result. The appointment time comes from a
 * two-picker dialog, and a coupon can be applied. Payment is either from the balance with a code,
 * or by other pay types that leave the order unpaid. confirm() opens the confirmation screen,
 * pay() adds an appointment and then taps a pay row, and answer() runs a result screen and passes
 * its answer back. The tests compare the screen with the store, including the last order appended
 * and the user's balance. Several tests change the store first.
 */
package com.dorvalia.dailyhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvalia.dailyhome.base.BaseAppManager;
import com.dorvalia.dailyhome.ui.activity.AddressAddActivity;
import com.dorvalia.dailyhome.ui.activity.AddressListActivity;
import com.dorvalia.dailyhome.ui.activity.CouponListActivity;
import com.dorvalia.dailyhome.ui.activity.HomeActivity;
import com.dorvalia.dailyhome.ui.activity.OrderSureActivity;
import com.dorvalia.dailyhome.ui.activity.ServiceDetailActivity;
import com.dorvalia.dailyhome.ui.activity.UserInformationUpdateActivity;
import com.dorvalia.dailyhome.utils.Time_Now;
import com.dorvalia.dailyhome.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying goods 1 (one spec, ¥50 an hour, at least 2) as the seeded user (member discount 9.5). */
public class OrderSureTest extends AppTestCase {

    /** Opens the goods and taps 立即预约 and then 立即购买 with the least quantity. */
    OrderSureActivity confirm() {
        // Signs in on every call, so tests that go through confirm() or pay() need no loggedIn of
        // their own.
        loggedIn();
        ServiceDetailActivity d = start(ServiceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("GoodsBeanId", "1"));
        click(d.findViewById(R.id.ImmediatelyButton));
        // The buy popup is the application's latest popup window. Its buy-now button orders the
        // least quantity.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_buy_now));
        return start(OrderSureActivity.class, next(d));
    }

    /** Runs the screen that a started for a result as the user does in act, and hands its answer back. */
    static <T extends Activity> void answer(Activity a, Class<T> cls, Consumer<T> act) {
        // Takes the next intent started for a result, so a must just have started one, and the
        // intent must target cls.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(cls.getName(), req.intent.getComponent().getClassName());
        T b = start(cls, req.intent);
        act.accept(b);
        // Passes b's result code and data to a's onActivityResult. settle() then runs whatever
        // work that queued.
        shadowOf(a).receiveResult(req.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        settle();
    }

    /** Picks the second day and its second hour in the appointment dialog. */
    static String appoint(OrderSureActivity a) {
        click(a.findViewById(R.id.Appointment));
        Dialog d = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.DayPicker, R.id.HourPicker}) {
            NumberPicker p = (NumberPicker) d.findViewById(id);
            // setValue does not notify the change listener, so the test calls it directly with an
            // old value of 0 and a new value of 1. The second entry is index 1.
            p.setValue(1);
            shadowOf(p).getOnValueChangeListener().onValueChange(p, 0, 1);
        }
        click(d.findViewById(R.id.SureText));
        // Returns the time as displayed, so callers can compare it with the stored stime.
        return text(a, R.id.AppointmentTimeText);
    }

    /** Picks the first usable coupon. */
    static void pickCoupon(OrderSureActivity a) {
        click(a.findViewById(R.id.CouponLayout));
        answer(a, CouponListActivity.class, c -> {
            ViewPager pager = (ViewPager) c.findViewById(R.id.CouponViewPager);
            // instantiateItem gives the fragment for page 0. Its first row is the first coupon
            // listed there.
            RecyclerView rv = (RecyclerView) ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.RecyclerView);
            click(rv.getChildAt(0));
        });
    }

    static JsonObject lastOrder() {
        JsonArray orders = server.store.list("orders");
        // The last entry is the most recently appended order, and callers use it right after an
        // order is placed.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void placeOrder() {
        OrderSureActivity a = confirm();
        assertEquals("张三", text(a, R.id.AddressName));
        assertEquals("天津市 和平区 南京路100号", text(a, R.id.AddressText));
        assertEquals("按小时计费", text(a, R.id.UnitPriceText));
        assertEquals("×2", text(a, R.id.NumText));
        // Two hours at ¥50 each give 100.00.
        assertEquals("100.00", text(a, R.id.TotalText));
        assertEquals("您当前享受9.5折优惠", text(a, R.id.DiscountText));
        assertEquals("可用1张", text(a, R.id.CouponText));
        click(a.findViewById(R.id.PayBtn));
        assertEquals("请选择服务上门时间", toast());
        // 换成第二个地址
        click(a.findViewById(R.id.AddressLayout));
        // Picks the second address through its view holder at adapter position 1.
        answer(a, AddressListActivity.class, l -> click(((RecyclerView) l.findViewById(R.id.RecyclerView)).findViewHolderForAdapterPosition(1).itemView));
        assertEquals("李四", text(a, R.id.AddressName));
        // The default badge is hidden because the second address is not the default.
        assertEquals(View.GONE, a.findViewById(R.id.DefaultTextView).getVisibility());
        String when = appoint(a);
        click(a.findViewById(R.id.RemarksLayout));
        answer(a, UserInformationUpdateActivity.class, u -> {
            ((EditText) u.findViewById(R.id.ItemLayoutEditext)).setText("请带鞋套");
            click(u.findViewById(R.id.TopAPPRightText));
        });
        pickCoupon(a);
        assertEquals("-10元", text(a, R.id.CouponText));
        // 100.00 less the 10 yuan coupon gives 90.00.
        assertEquals("实付金额：90.00", text(a, R.id.ServiceFinalPriceText));
        assertEquals("请带鞋套", text(a, R.id.RemarksText));
        int before = server.store.list("orders").size();
        click(a.findViewById(R.id.PayBtn));
        assertEquals(before + 1, server.store.list("orders").size());
        JsonObject o = lastOrder();
        assertEquals("2", o.get("aid").getAsString());
        int stime = o.get("stime").getAsInt();
        // The stored stime, formatted back through Time_Now, must give the same text the dialog
        // displayed.
        assertEquals(when, Time_Now.getYearDateTime(stime) + " " + Time_Now.getHourTime(stime));
        assertEquals("请带鞋套", o.get("content").getAsString());
        assertEquals("1", o.get("coupon_id").getAsString());
        // oprice is the price before discount and coupon: 2 × 50.
        assertEquals(100.0, o.get("oprice").getAsDouble(), 0.001);
        assertEquals("按小时计费", o.get("spec").getAsString());
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Placing the order brings up the pay-type popup.
        assertTrue(pay.isShowing());
    }

    /** Places the order with an appointment and taps one row of the pay type popup. */
    OrderSureActivity pay(int row) {
        OrderSureActivity a = confirm();
        appoint(a);
        click(a.findViewById(R.id.PayBtn));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row));
        return a;
    }

    @Test
    public void payByBalanceThenHome() throws Exception {
        loggedIn();
        // Starts from an empty BaseAppManager with one home screen. Going back home must then
        // finish the confirmation screen but leave that home screen running.
        BaseAppManager.getInstance().clear();
        HomeActivity home = start(HomeActivity.class);
        OrderSureActivity a = pay(R.id.PayTypeLayout1);
        Dialog one = ShadowDialog.getLatestDialog();
        // 100 at the 9.5 member discount is 95.00. The balance drops by 95 to 405, while the
        // undiscounted test below ends at 400.
        assertEquals("¥95.00", ((TextView) one.findViewById(R.id.PriceText)).getText().toString());
        // Types the verification code the store holds for that key into the pay dialog.
        PaymentTest.typeCode(one, server.store.codes.get("13800138000"));
        Dialog two = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", ((TextView) two.findViewById(R.id.TextTitle)).getText().toString());
        assertEquals(405.0, server.store.user("1").get("balance").getAsDouble(), 0.001);
        // A balance payment sets the new order's zt to 1.
        assertEquals(1, lastOrder().get("zt").getAsInt());
        click(two.findViewById(R.id.BackHomeText));
        assertTrue(a.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void payByBalanceWithoutDiscount() throws Exception {
        // 没有会员折扣（zk 为 0）：按原价付
        server.store.user("1").addProperty("lv", 0);
        // Without the discount, the full 100.00 is charged.
        pay(R.id.PayTypeLayout1);
        Dialog one = ShadowDialog.getLatestDialog();
        assertEquals("¥100.00", ((TextView) one.findViewById(R.id.PriceText)).getText().toString());
        PaymentTest.typeCode(one, server.store.codes.get("13800138000"));
        assertEquals(400.0, server.store.user("1").get("balance").getAsDouble(), 0.001);
        // 余额 99 不够原价 100：会员卡不可选
        server.store.user("1").addProperty("balance", 99);
        pay(R.id.PayTypeLayout1);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("会员卡(余额不足)", ((TextView) popup.findViewById(R.id.PaytypeBalanceText)).getText().toString());
        // With a balance of 99 the member card cannot pay 100. The discount shows as 10.0折, that
        // is, none.
        assertEquals("10.0折", ((TextView) popup.findViewById(R.id.DiscountText)).getText().toString());
    }

    @Test
    public void goodsWithoutSpec() {
        // 首页商品行只带商品，不带规格和数量
        Intent i = new Intent(confirm().getIntent());
        i.removeExtra("ReturnSpecBean");
        i.removeExtra("BuyNum");
        OrderSureActivity a = start(OrderSureActivity.class, i);
        assertEquals("实付金额：50.00", text(a, R.id.ServiceFinalPriceText));
        pickCoupon(a);
        assertEquals("实付金额：40.00", text(a, R.id.ServiceFinalPriceText));
    }

    @Test
    public void paymentUsesUpTheCoupon() {
        OrderSureActivity a = confirm();
        OrderSureActivity b = confirm();
        // Both confirmation screens hold coupon 1 when paying begins.
        for (OrderSureActivity o : new OrderSureActivity[]{a, b}) {
            appoint(o);
            pickCoupon(o);
        }
        click(a.findViewById(R.id.PayBtn));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.PayTypeLayout1));
        PaymentTest.typeCode(ShadowDialog.getLatestDialog(), server.store.codes.get("13800138000"));
        assertEquals(1, server.store.find("coupons", "coupon_id", "1").get("used").getAsInt());
        // 另一张确认单带着同一张券：服务器拒绝，不下单
        int before = server.store.list("orders").size();
        // Closes a's popup, so the isShowing check below can only pass if b opens none.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        click(b.findViewById(R.id.PayBtn));
        assertEquals(before, server.store.list("orders").size());
        // The server refuses b's order: no order is added and no pay popup opens. A fresh
        // confirmation screen then lists no coupons.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("暂无优惠券可用", text(confirm(), R.id.CouponText));
    }

    @Test
    public void lowBalanceThenWeChatAndAlipayStayUnpaid() throws Exception {
        server.store.user("1").addProperty("balance", 50);
        OrderSureActivity a = pay(R.id.PayTypeLayout2);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("会员卡(余额不足)", ((TextView) popup.getContentView().findViewById(R.id.PaytypeBalanceText)).getText().toString());
        // A balance of 50 cannot cover 95, so the card row is marked insufficient. The second pay
        // row stores a prepay id on the order.
        assertTrue(lastOrder().get("prepayid").getAsString().startsWith("wx"));
        // 微信把结果交回 WXPayEntryActivity，再向服务器查询
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // Hands a success code to the pay entry screen. That screen then asks the server, which
        // still reports the order as unpaid.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        settle();
        assertEquals("订单未支付", toast());
        // 再点支付，换支付宝
        ShadowToast.reset();
        click(a.findViewById(R.id.PayBtn));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.PayTypeLayout3));
        // Polls for up to 100 × 20 ms, that is two seconds, because this pay path answers from
        // another thread. settle() runs its callbacks on each round.
        for (int i = 0; i < 100 && toast() == null; i++) {
            Thread.sleep(20);
            settle();
        }
        assertEquals("订单未支付", toast());
        // Neither path changed the order's status.
        assertEquals(0, lastOrder().get("zt").getAsInt());
    }

    @Test
    public void withoutAddressAddOne() throws Exception {
        JsonArray saved = server.store.list("addresses");
        // Empties the store's addresses but keeps the saved list, so one address can be added back
        // later.
        server.store.db.add("addresses", new JsonArray());
        OrderSureActivity a = confirm();
        assertEquals("新建地址", text(a, R.id.addAddressText));
        click(a.findViewById(R.id.PayBtn));
        assertEquals("请选择地址", toast());
        click(a.findViewById(R.id.addAddressLayout));
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AddressAddActivity.class.getName(), add.getComponent().getClassName());
        // The add-address screen is opened with type 1.
        assertEquals(1, add.getIntExtra("type", 0));
        // 新建的默认地址保存后回到确认订单
        server.store.list("addresses").add(saved.get(0));
        // Resuming the confirmation screen makes it load the addresses again and show the new
        // default one.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        settle();
        assertEquals("张三", text(a, R.id.AddressName));
    }
}
