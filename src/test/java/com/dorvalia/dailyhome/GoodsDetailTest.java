/*
 * Opens goods by id on the service detail screen and drives its review rows, its top-right popup
 * menu and its spec picker. detail() passes only GoodsBeanId, so the screen loads the goods
 * itself. row() lays out the detail list 8000 px tall, so every section down to the review footer
 * has a view holder. menu() opens the popup and clicks an entry in the latest popup window, so
 * each call shows the menu again.
 */
package com.dorvalia.dailyhome;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvalia.dailyhome.base.BaseAppManager;
import com.dorvalia.dailyhome.ui.activity.CommentActivity;
import com.dorvalia.dailyhome.model.response.ReturnGoodsDetailBean;
import com.dorvalia.dailyhome.model.response.ReturnSpecBean;
import com.dorvalia.dailyhome.ui.activity.HomeActivity;
import com.dorvalia.dailyhome.ui.activity.OrderSureActivity;
import com.dorvalia.dailyhome.ui.activity.ServiceDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods 1 (日常保洁, ¥50/小时, 3 reviews) opened as the home banner opens it. */
public class GoodsDetailTest extends AppTestCase {

    static ServiceDetailActivity detail(String id) {
        return start(ServiceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("GoodsBeanId", id));
    }

    static View row(ServiceDetailActivity a, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        // The list is laid out at 8000 px rather than its measured height, so rows as deep as
        // index 7 are bound.
        rv.layout(0, 0, 480, 8000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String rowText(ServiceDetailActivity a, int i, int id) {
        return ((TextView) row(a, i).findViewById(id)).getText().toString();
    }

    /** Taps one entry of the top right menu. */
    static void menu(ServiceDetailActivity a, int id) {
        click(a.findViewById(R.id.MoreImageView));
        // Returns the most recently shown popup, so this must follow the click that shows the
        // menu.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(p.getContentView().findViewById(id));
    }

    @Test
    public void seeShareCollectChat() {
        loggedIn();
        ServiceDetailActivity a = detail("1");
        assertEquals("50.00元/小时", text(a, R.id.ServiceFinalPriceText));
        assertEquals("日常保洁", rowText(a, 1, R.id.DetailTitle));
        assertEquals("128", rowText(a, 1, R.id.OrderNum));
        assertTrue(rowText(a, 2, R.id.mRichTextView).contains("专业保洁师上门"));
        // Row 3 heads the reviews with their count of 3, and row 4 is the first review.
        assertEquals("订单评价（3)", rowText(a, 3, R.id.CommentNum));
        assertEquals("师傅准时上门，打扫得很干净。", rowText(a, 4, R.id.CommentContent));
        assertEquals("李四", rowText(a, 4, R.id.CommentUserName));
        assertEquals("5分", rowText(a, 4, R.id.CommentScore));
        // 查看全部评价
        click(row(a, 7).findViewById(R.id.LookCommentLayout));
        // The review footer at row 7 opens CommentActivity with the goods id passed under the key
        // OrderId.
        Intent all = next(a);
        assertEquals(CommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("1", all.getExtras().getString("OrderId"));
        // 分享
        menu(a, R.id.ShareLayout);
        Intent share = next(a);
        // Sharing goes through a chooser that wraps the send Intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("日常保洁"));
        // 收藏：第二次已收藏过
        menu(a, R.id.CollectLayout);
        // The first collect stores a favourite for goods 1; the second is refused with the failure
        // toast.
        assertEquals("收藏成功", toast());
        assertTrue(server.store.filter("favourites", "gid", "1").size() > 0);
        menu(a, R.id.CollectLayout);
        assertEquals("收藏失败", toast());
        // 客服
        menu(a, R.id.CustomerServiceLayout);
        // The customer service entry starts an Intent whose URI names a private conversation with
        // target 1.
        assertTrue(next(a).getData().toString().contains("conversation/private?targetId=1"));
    }

    @Test
    public void backHomeFromMenu() {
        loggedIn();
        // 之前的测试销毁而未结束的页面还在栈里
        BaseAppManager.getInstance().clear();
        HomeActivity home = start(HomeActivity.class);
        ServiceDetailActivity a = detail("2");
        menu(a, R.id.HomeLayout);
        // The home entry finishes the detail screen but leaves the home screen started before it
        // running.
        assertTrue(a.isFinishing());
        assertTrue(!home.isFinishing());
    }

    @Test
    public void pickSpecAndQuantityThenBuy() {
        loggedIn();
        ServiceDetailActivity a = detail("2");
        click(a.findViewById(R.id.ImmediatelyButton));
        View w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // ImmediatelyButton shows the spec popup, priced at the first spec.
        assertEquals("￥199.00", ((TextView) w.findViewById(R.id.tv_goods_money)).getText().toString());
        // 第一个规格可以选数量：1 → 2
        click(w.findViewById(R.id.btnIncrease));
        // Increase takes the quantity from 1 to 2, so the total is 2 × 199.00 = 398.00.
        assertEquals("398.00", ((TextView) w.findViewById(R.id.tv_add_cart)).getText().toString());
        click(w.findViewById(R.id.tv_buy_now));
        Intent two = next(a);
        // Buying passes the quantity and the chosen spec as extras.
        assertEquals(2, two.getIntExtra("BuyNum", 0));
        assertEquals("三室一厅", ((ReturnSpecBean) two.getSerializableExtra("ReturnSpecBean")).getTypes());
        // 换成“两室一厅”：只按一份算，不再选数量
        RecyclerView rv = (RecyclerView) w.findViewById(R.id.recycler_view);
        // A height spec of 0 is UNSPECIFIED, so the tag list measures to its full height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        ViewGroup tags = (ViewGroup) rv.getChildAt(0).findViewById(R.id.flow_layout);
        // Tag 1 of the first spec group selects the second spec.
        click(tags.getChildAt(1));
        assertEquals("￥149.00", ((TextView) w.findViewById(R.id.tv_goods_money)).getText().toString());
        // With this spec the quantity row turns INVISIBLE, and the purchase counts as one unit.
        assertEquals(View.INVISIBLE, w.findViewById(R.id.NumLayout).getVisibility());
        click(w.findViewById(R.id.tv_buy_now));
        Intent buy = next(a);
        assertEquals(OrderSureActivity.class.getName(), buy.getComponent().getClassName());
        ReturnSpecBean spec = (ReturnSpecBean) buy.getSerializableExtra("ReturnSpecBean");
        assertEquals("两室一厅", spec.getTypes());
        assertEquals("149.00", spec.getPrice());
        assertEquals(1, buy.getIntExtra("BuyNum", 0));
        assertEquals("深度保洁", ((ReturnGoodsDetailBean) buy.getSerializableExtra("GoodsBean")).getTitle());
    }
}
