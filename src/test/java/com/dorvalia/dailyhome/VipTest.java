package com.dorvalia.dailyhome;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvalia.dailyhome.model.event.WxPayCallBack;
import com.dorvalia.dailyhome.ui.activity.OrderDetailActivity;
import com.dorvalia.dailyhome.ui.activity.TransactionRecordActivity;
import com.dorvalia.dailyhome.ui.activity.VipActivity;
import com.dorvalia.dailyhome.ui.activity.VipBalanceActivity;
import com.dorvalia.dailyhome.ui.view.Dialog_PaytypeTwo;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** VIP cards: the article and the cards, buying one, the member balance. */
public class VipTest extends AppTestCase {

    static View row(VipActivity a, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.IRecyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.getChildAt(i);
    }

    @Test
    public void showsArticleAndCards() {
        VipActivity a = start(VipActivity.class);
        assertTrue(text(a, R.id.mRichTextView).contains("会员下单享九五折"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.RecommendLayout).getVisibility());
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.IRecyclerView)).getAdapter().getItemCount());
        assertEquals("季卡会员", ((android.widget.TextView) row(a, 1).findViewById(R.id.VipTypeName)).getText().toString());
        assertEquals("¥88", ((android.widget.TextView) row(a, 1).findViewById(R.id.VipTypePrice)).getText().toString());
    }

    @Test
    public void buysCardAndChecksPaidState() {
        loggedIn();
        VipActivity a = start(VipActivity.class);
        View buy = row(a, 1).findViewById(R.id.PurchaseBtn);
        click(buy);
        assertFalse(buy.isEnabled());
        int n = server.store.list("orders").size();
        JsonObject order = server.store.list("orders").get(n - 1).getAsJsonObject();
        assertEquals("季卡会员", order.get("title").getAsString());
        assertEquals(88, order.get("oprice").getAsInt());
        TopUpTest.pay(R.id.PayTypeLayout2);
        // 微信回调：服务器查询订单状态
        EventBus.getDefault().post(new WxPayCallBack());
        settle();
        assertEquals("支付失败", toast());
        order.addProperty("zt", 1);
        EventBus.getDefault().post(new WxPayCallBack());
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_PaytypeTwo);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsBalanceAndLinks() {
        loggedIn();
        VipBalanceActivity a = start(VipBalanceActivity.class);
        assertEquals("500.0", text(a, R.id.BalanceText));
        assertEquals("普通会员", text(a, R.id.VipTitleTextView));
        assertEquals("1", text(a, R.id.VipNum));
        click(a.findViewById(R.id.BuyVipLayout));
        assertEquals(VipActivity.class.getName(), next(a).getComponent().getClassName());
        click(a.findViewById(R.id.TransactionRecordLayout));
        assertEquals(TransactionRecordActivity.class.getName(), next(a).getComponent().getClassName());
        // 年卡会员：从订单详情用余额支付后成为该卡会员
        VipActivity vip = start(VipActivity.class);
        click(row(vip, 2).findViewById(R.id.PurchaseBtn));
        OrderDetailActivity d = TopUpTest.detailFromList(vip);
        PaymentTest.pay(d, R.id.PayTypeLayout1);
        PaymentTest.typeCode(ShadowDialog.getLatestDialog(), server.store.codes.get("13800138000"));
        a = start(VipBalanceActivity.class);
        assertEquals("216.9", text(a, R.id.BalanceText));
        assertEquals("年卡会员", text(a, R.id.VipTitleTextView));
        assertEquals("3", text(a, R.id.VipNum));
    }
}
