/*
 * Exercises the home screen's category tab, where choosing a class on the left reloads the service
 * title, banner and goods on the right. press sends a real down/up touch pair to a row, so the
 * list's own touch handling picks the row; tap does the same and then waits with settle(). Because
 * press does not wait, tests can let a reply arrive after a later tap or after the screen is
 * destroyed.
 */
package com.dorvalia.dailyhome;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dorvalia.dailyhome.model.response.ReturnGoodsBean;
import com.dorvalia.dailyhome.ui.activity.H5WebView2Activity;
import com.dorvalia.dailyhome.ui.activity.HomeActivity;
import com.dorvalia.dailyhome.ui.activity.ServiceDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.dorvalia.dailyhome.HomeTabTest.row;
import static com.dorvalia.dailyhome.HomeTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The category tab: classes on the left, the chosen class's banner and goods on the right. */
public class ChannelTest extends AppTestCase {

    /** A finger tap on row i of the list. */
    private static View tap(HomeActivity a, int list, int i) {
        View row = press(a, list, i);
        settle();
        return row;
    }

    /** The same tap, with no wait for the replies it asks for. */
    private static View press(HomeActivity a, int list, int i) {
        View row = row(a.findViewById(list), i);
        // The events go to the row's parent RecyclerView, so the row's item-touch handling
        // receives them.
        RecyclerView rv = (RecyclerView) row.getParent();
        long t = SystemClock.uptimeMillis();
        // Down and up come 50 ms apart, 5 px inside the row's top-left corner, in coordinates
        // relative to the list.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        return row;
    }

    private static String goods(HomeActivity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.RightIRecyclerView);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Joins each row's ClassTextView text with single spaces; for example, three goods
            // become "A B C".
            s.append(MerchantScreensTest.text(row(rv, i), R.id.ClassTextView)).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void browsesClassesSeesGoodsAndBannerAndOpensAGoods() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        click(a.findViewById(R.id.HomeTab2));
        assertFalse(tab(a, 1).isHidden());
        assertEquals("推荐服务", text(a, R.id.ServiceText));
        assertEquals("日常保洁 深度保洁 家具搬运", goods(a));
        click(a.findViewById(R.id.RightTopImage));
        // In the first class, tapping the banner starts no activity.
        assertNull(next(a));

        // Tapping left row 2 makes its label the service title and leaves only that class's goods
        // on the right.
        assertEquals("家电维修", MerchantScreensTest.text(tap(a, R.id.LeftIRecyclerView, 2), R.id.ClassTextView));
        assertEquals("家电维修", text(a, R.id.ServiceText));
        assertEquals("空调清洗", goods(a));
        click(a.findViewById(R.id.RightTopImage));
        Intent banner = next(a);
        assertEquals(H5WebView2Activity.class.getName(), banner.getComponent().getClassName());
        // The banner link is the article URL with an empty token parameter.
        assertEquals(server.url() + "/article/2?token=", banner.getStringExtra("url"));

        tap(a, R.id.RightIRecyclerView, 0);
        Intent item = next(a);
        assertEquals(ServiceDetailActivity.class.getName(), item.getComponent().getClassName());
        // The chosen goods travels as a serialized ReturnGoodsBean extra.
        assertEquals("空调清洗", ((ReturnGoodsBean) item.getSerializableExtra("GoodsBean")).getTitle());

        tap(a, R.id.LeftIRecyclerView, 0);
        assertEquals("推荐服务", text(a, R.id.ServiceText));
        assertEquals("日常保洁 深度保洁 家具搬运", goods(a));
    }

    @Test
    public void aLateReplyForTheClassLeftBehindKeepsTheChosenOne() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        click(a.findViewById(R.id.HomeTab2));
        press(a, R.id.LeftIRecyclerView, 2);
        tap(a, R.id.LeftIRecyclerView, 0);
        // Class 2's request goes out unanswered, then class 0 is tapped and settled; the screen
        // must still show class 0 however the replies are ordered.
        assertEquals("推荐服务", text(a, R.id.ServiceText));
        assertEquals("日常保洁 深度保洁 家具搬运", goods(a));
    }

    @Test
    public void leavingBeforeTheGoodsArriveIsQuiet() {
        loggedIn();
        // Built directly instead of through start(), so the test tears the screen down itself and
        // @After does not destroy it again.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        click(c.get().findViewById(R.id.HomeTab2));
        synchronized (server) { // the server answers once the screen is gone
            press(c.get(), R.id.LeftIRecyclerView, 2);
            // The screen is paused, stopped and destroyed while the goods request is still open.
            // The later settle() delivers the reply to a destroyed screen, and nothing may throw.
            c.pause().stop().destroy();
        }
        settle();
        assertTrue(c.get().isDestroyed());
    }
}
