/*
 * Exercises the signed-in user's order screens: the tabbed order list, order detail, publishing a
 * review with star ratings and a picked photo, transaction records, and chat with a merchant. The
 * screens are checked against the orders, comments and users in the server's store and, after each
 * action, against the store's new state. The helpers lay out a list row, reach the RecyclerView
 * inside a pager page's fragment, and tap a star by its position. One test reads private static
 * fields of RongIM by reflection, to check the user-info provider the app registers.
 */
package com.dorvalia.dailyhome;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorvalia.dailyhome.ui.activity.ConversationActivity;
import com.dorvalia.dailyhome.ui.activity.OrderDetailActivity;
import com.dorvalia.dailyhome.ui.activity.OrderListActivity;
import com.dorvalia.dailyhome.ui.activity.ReleaseCommentActivity;
import com.dorvalia.dailyhome.ui.activity.TransactionRecordActivity;
import com.dorvalia.dailyhome.ui.activity.TransactionRecordDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderScreensTest extends AppTestCase {

    /** Row i of a list, laid out as on screen. */
    static View row(RecyclerView rv, int i) {
        // Gives the list a 480 px width and up to 4000 px of height, so the layout manager
        // attaches its rows. A position that is not laid out yields null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static RecyclerView tab(OrderListActivity a, int page) {
        // The test depends on getItem returning the fragment already attached to the pager. A
        // fragment that was never attached would have a null getView().
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.OrderViewPager)).getAdapter()).getItem(page);
        return (RecyclerView) f.getView().findViewById(R.id.RecyclerView);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static JsonObject order(String id) {
        // Looks the order up in the store by its "id" field. The result shows status changes that
        // the screens cause.
        return server.store.find("orders", "id", id);
    }

    @Test
    public void orderListOpensAtAskedTabAndSwitches() {
        loggedIn();
        // The "to" extra opens the pager on page 2, and the third radio button is checked to
        // match.
        OrderListActivity a = start(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("to", 2));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.OrderViewPager)).getCurrentItem());
        assertTrue(((RadioButton) a.findViewById(R.id.OrderRadioButton3)).isChecked());
        View r = row(tab(a, 2), 0);
        assertEquals("家具搬运", text(r, R.id.OrderTitle));
        assertEquals("上门服务中", text(r, R.id.OrderStateTextView));
        assertEquals("￥300.00", text(r, R.id.OrderPrice));
        assertEquals(1, tab(a, 2).getAdapter().getItemCount());
        click(a.findViewById(R.id.OrderRadioButton1));
        assertEquals(0, ((ViewPager) a.findViewById(R.id.OrderViewPager)).getCurrentItem());
        assertEquals("去支付", text(row(tab(a, 0), 0), R.id.OrderButton2));
        // 已完成：已评价的订单不再显示评价按钮
        assertEquals(View.VISIBLE, row(tab(a, 3), 0).findViewById(R.id.OrderButton2).getVisibility());
        // INVISIBLE keeps the button's space in the row, so rated and unrated rows line up.
        assertEquals(View.INVISIBLE, row(tab(a, 3), 1).findViewById(R.id.OrderButton2).getVisibility());
    }

    @Test
    public void confirmServiceFinishedRefreshesLists() {
        loggedIn();
        OrderListActivity a = start(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("to", 2));
        // Confirming on the in-service row sets the order's zt to 3. The order then leaves page 2,
        // which becomes empty, and joins page 3, which grows to three rows.
        click(row(tab(a, 2), 0).findViewById(R.id.OrderButton2));
        assertEquals("确认成功", toast());
        assertEquals(3, order("3").get("zt").getAsInt());
        assertEquals(0, tab(a, 2).getAdapter().getItemCount());
        assertEquals(3, tab(a, 3).getAdapter().getItemCount());
        assertEquals("评价晒单", text(row(tab(a, 3), 0), R.id.OrderButton2));
    }

    @Test
    public void orderDetailShowsStepsAndLeadsToReview() {
        loggedIn();
        // Order 4 is finished. Its pay button is hidden, the service button only toasts that the
        // order is done, and the comment area opens the review screen for the same OrderId.
        OrderDetailActivity a = start(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("OrderId", "4").putExtra("com", 1));
        assertEquals("深度保洁", text(a, R.id.ServiceTitle));
        assertEquals("订单编号：15593472000004", text(a, R.id.OrderNum));
        assertEquals("实付款：¥189.05", text(a, R.id.OrderPrice));
        assertEquals("支付方式：余额", text(a, R.id.PayType));
        assertEquals("地址：北京市朝阳区建国路88号", text(a, R.id.AddressText));
        assertEquals(R.drawable.indent_ic_17, shadowOf(((ImageView) a.findViewById(R.id.OrderTypeImage4)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, a.findViewById(R.id.PayBtn).getVisibility());
        click(a.findViewById(R.id.order_service));
        assertEquals("订单已完成", toast());
        click(a.findViewById(R.id.CommentLayout));
        Intent next = next(a);
        assertEquals(ReleaseCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getExtras().getString("OrderId"));
    }

    @Test
    public void chatWithOrdersMerchant() {
        loggedIn();
        // For order 2 the service button opens a chat instead. It is checked by resolving the
        // intent, as in HomeTabTest.
        OrderDetailActivity a = start(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("OrderId", "2"));
        click(a.findViewById(R.id.order_service));
        Intent chat = next(a);
        assertEquals(ConversationActivity.class.getName(), a.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        Activity c = start(ConversationActivity.class, chat);
        assertEquals("每日到家客服", text(c, R.id.ChatTitle));
    }

    static void tap(View star, int n) {
        // Aims at the middle of the nth star, taking each star as 32 dp wide. At density 1.5, n =
        // 4 gives 3.5 × 32 × 1.5 = 168 px. Down and up at the same instant make one tap at y = 5.
        float x = (n - 0.5f) * 32 * star.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        star.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        star.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void rateFinishedOrderWithPhotos() throws Exception {
        loggedIn();
        // The count before the test is the index the new comment will have in the list.
        int comments = server.store.list("comments").size();
        ReleaseCommentActivity a = start(ReleaseCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReleaseCommentActivity.class).putExtra("OrderId", "4"));
        // Publishing with no ratings stops at the first star row, the visit-speed score.
        click(a.findViewById(R.id.ReleaseText));
        assertEquals("请对上门速度进行评分", toast());
        tap(a.findViewById(R.id.StarLayout1), 4);
        tap(a.findViewById(R.id.StarLayout2), 5);
        tap(a.findViewById(R.id.StarLayout3), 3);
        // Four stars shows as "4.0分", so the score keeps one decimal place.
        assertEquals("4.0分", text(a, R.id.StarNumtText1));
        assertEquals("5.0分", text(a, R.id.StarNumtText2));
        // 晒图：系统选图器选回一张图
        RecyclerView photos = (RecyclerView) a.findViewById(R.id.RecyclerView);
        click(row(photos, 0).findViewById(R.id.PhotoItem));
        // The add-photo cell starts a picker for a result with ACTION_GET_CONTENT. The test
        // answers with a file URI to image bytes taken from the store.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File img = new File(a.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(server.store.picture("/img/p.png"));
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        // The list now holds the picked photo and the add cell.
        assertEquals(2, photos.getAdapter().getItemCount());
        // 再点加图又从选图器退回：已选的图和加图格都还在
        click(row(photos, 0).findViewById(R.id.PhotoItem));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, photos.getAdapter().getItemCount());
        ((EditText) a.findViewById(R.id.Comment_Content)).setText("师傅很准时");
        click(a.findViewById(R.id.ReleaseText));
        // Text of fewer than ten characters is refused before anything is sent, so the comment
        // count stays the same.
        assertEquals("评论内容不能少于10个字", toast());
        assertEquals(comments, server.store.list("comments").size());
        ((EditText) a.findViewById(R.id.Comment_Content)).setText("师傅很准时，打扫得很干净，下次还约");
        click(a.findViewById(R.id.ReleaseText));
        assertEquals("评价成功，已获得积分", toast());
        assertTrue(a.isFinishing());
        JsonObject c = server.store.list("comments").get(comments).getAsJsonObject();
        // The three scores are stored in star order, joined by commas. The review also records
        // goods 2, clears the order's com flag, and raises the user's points.
        assertEquals("4.0,5.0,3.0", c.get("com").getAsString());
        assertEquals("2", c.get("gid").getAsString());
        assertEquals(0, order("4").get("com").getAsInt());
        assertEquals(130, server.store.user("1").get("number").getAsInt());
    }

    @Test
    public void transactionRecordsAndDetail() {
        loggedIn();
        TransactionRecordActivity a = start(TransactionRecordActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.RecyclerView);
        // Five records. Row 1 is an 80.0 payment whose detail shows the paid amount, the service
        // price, the pay type and the order number.
        assertEquals(5, rv.getAdapter().getItemCount());
        View r = row(rv, 1);
        assertEquals("空调清洗", text(r, R.id.Title));
        assertEquals("¥80.0", text(r, R.id.Price));
        click(r);
        Intent next = next(a);
        assertEquals(TransactionRecordDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity d = start(TransactionRecordDetailActivity.class, next);
        assertEquals("支付成功", text(d, R.id.RecordDTitle));
        assertEquals("76.00", text(d, R.id.RecordPrice));
        assertEquals("80.00", text(d, R.id.ServicePrice));
        assertEquals("支付方式：余额", text(d, R.id.PayType));
        assertEquals("15593472000002", text(d, R.id.RecordOrderNum));
    }

    @Test
    public void chatUserBecomesCurrentUser() throws Exception {
        // MyApplication 注册的用户信息提供者经 SealUserInfoManager 取用户
        Field provider = RongIM.class.getDeclaredField("sUserInfoProvider");
        // The provider is a static field, so it is read with get(null).
        provider.setAccessible(true);
        ((RongIM.UserInfoProvider) provider.get(null)).getUserInfo("2");
        // The lookup answers asynchronously, so settle() runs before the current user is read.
        settle();
        Field current = RongIM.class.getDeclaredField("currentUserInfo");
        current.setAccessible(true);
        UserInfo u = (UserInfo) current.get(RongIM.getInstance());
        assertEquals("2", u.getUserId());
        assertEquals("洁净家政", u.getName());
        assertEquals(server.url() + "/img/kf2.png", u.getPortraitUri().toString());
    }

    @Test
    public void comingBackWhileTheOrdersLoadLeavesNoLoadingDialog() {
        loggedIn();
        // Runs AddressTest's come-back-while-loading scenario against the order list.
        AddressTest.comeBackWhileLoading(OrderListActivity.class);
    }
}
