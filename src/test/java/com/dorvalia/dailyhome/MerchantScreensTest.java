/*
 * Covers the review list of one service, plus the partner merchant list and detail. That includes
 * dialling a merchant, opening the detail, viewing a photo full screen, and the toast shown when
 * the API host cannot be reached. Rows come from ArticleScreensTest.row, and a null row marks the
 * end of a list.
 */
package com.dorvalia.dailyhome;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalia.dailyhome.ui.activity.BusinessInfoActivity;
import com.dorvalia.dailyhome.ui.activity.BusinessListActivity;
import com.dorvalia.dailyhome.ui.activity.CommentActivity;
import com.dorvalia.dailyhome.ui.activity.PicActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dorvalia.dailyhome.ArticleScreensTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Reviews of an item and partner merchants. */
public class MerchantScreensTest extends AppTestCase {

    static String text(View v, int id) {
        // Reads the text of one TextView inside any view. HomeTabTest reuses it to read rows.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void reviewsOfOneServiceAreListed() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        i.putExtra("OrderId", "1").putExtra("type", 1);
        CommentActivity a = start(CommentActivity.class, i);
        // The three reviews of this service fill rows 0 to 2, and row 3 is null.
        assertEquals("李四", text(row(a, 0), R.id.CommentUserName));
        assertEquals("5分", text(row(a, 0), R.id.CommentScore));
        assertEquals("价格实惠，就是来得稍晚。", text(row(a, 2), R.id.CommentContent));
        assertNull(row(a, 3));
    }

    @Test
    public void merchantsCanBeCalledAndOpened() {
        BusinessListActivity a = start(BusinessListActivity.class);
        assertEquals("快修家电维修", text(row(a, 1), R.id.business_title));
        assertNull(row(a, 2));
        // The phone button in a row starts an ACTION_DIAL intent with a tel: URI built from the
        // merchant's number.
        row(a, 0).findViewById(R.id.business_phone).performClick();
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());
        // Tapping a row opens that merchant's detail screen.
        row(a, 1).performClick();
        Intent info = next(a);
        assertEquals(BusinessInfoActivity.class.getName(), info.getComponent().getClassName());
        BusinessInfoActivity b = start(BusinessInfoActivity.class, info);
        assertEquals("建设路12号", text(b.getWindow().getDecorView(), R.id.business_info_release_address));
    }

    @Test
    public void merchantDetailShowsPhotosFullScreen() {
        BusinessListActivity list = start(BusinessListActivity.class);
        row(list, 0).performClick();
        BusinessInfoActivity a = start(BusinessInfoActivity.class, next(list));
        View root = a.getWindow().getDecorView();
        assertEquals("2026-12-01", text(root, R.id.business_info_release_time));
        assertEquals("家政保洁", text(root, R.id.business_info_release_type));
        // Trimmed because the content view may carry surrounding whitespace.
        assertEquals("专业保洁十年，持证上岗。", text(root, R.id.business_info_content).trim());
        click(a.findViewById(R.id.business_info_release_phone_call));
        assertEquals("tel:02088886666", next(a).getDataString());
        LinearLayout photos = (LinearLayout) a.findViewById(R.id.business_info_image);
        assertEquals(2, photos.getChildCount());
        // Tapping the second photo opens the viewer with both photos, starting on index 1.
        photos.getChildAt(1).findViewById(R.id.image).performClick();
        PicActivity pic = start(PicActivity.class, next(a));
        ViewPager pager = (ViewPager) pic.findViewById(R.id.PicViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(pager.findViewById(R.id.pic_iv));
    }

    @Test
    public void withNoNetworkTheListSaysSoAndNotLoading() {
        // Sends the app's requests to a local address that the test expects to refuse connections.
        // The finally block restores the server URL even if start throws, so later tests still
        // reach the server.
        System.setProperty("api.host", "http://127.0.0.1:1");
        try {
            start(BusinessListActivity.class);
        } finally {
            System.setProperty("api.host", server.url());
        }
        assertEquals("网络异常，请检查网络", toast());
        // A failed request must leave no loading toast behind, only the network error.
        assertFalse(ShadowToast.showedToast("加载中"));
    }
}
