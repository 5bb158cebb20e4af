/*
 * Drives the home screen of a signed-in user and checks where each tappable element leads. The
 * helpers tap a view and return the intent it started, lay a RecyclerView out at a fixed phone
 * size so its rows exist, pick a tab fragment by index, and start a web screen to read the URL its
 * WebView loaded. Expected values come from the server's store. One test edits that store before
 * HomeActivity starts, so the screen loads the reduced data. Each test calls loggedIn() before
 * starting the screen.
 */
package com.dorvalia.dailyhome;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.dorvalia.dailyhome.ui.activity.ActivityListActivity;
import com.dorvalia.dailyhome.ui.activity.BusinessInfoActivity;
import com.dorvalia.dailyhome.ui.activity.BusinessListActivity;
import com.dorvalia.dailyhome.ui.activity.ConversationActivity;
import com.dorvalia.dailyhome.ui.activity.H5WebView2Activity;
import com.dorvalia.dailyhome.ui.activity.H5WebViewActivity;
import com.dorvalia.dailyhome.ui.activity.HomeActivity;
import com.dorvalia.dailyhome.ui.activity.MessageDetailActivity;
import com.dorvalia.dailyhome.ui.activity.MessageListActivity;
import com.dorvalia.dailyhome.ui.activity.ServiceDetailActivity;
import com.dorvalia.dailyhome.ui.activity.VipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, reached as a user with a saved session. */
public class HomeTabTest extends AppTestCase {

    /** Taps v and returns the screen it opened. */
    static Intent open(HomeActivity a, View v) {
        // The result is whatever next(a) yields after the click. In
        // fewerSlidesAndVipCardsShowWhatThereIs this is null when the tap starts no screen.
        click(v);
        return next(a);
    }

    static String screen(Intent i) {
        // Reads the class of an explicit intent. The chat intents are checked through the package
        // manager instead.
        return i.getComponent().getClassName();
    }

    /** Row i of a list, laid out as on a phone screen. */
    static View row(View list, int i) {
        RecyclerView rv = (RecyclerView) list;
        // Measures at exactly 480 px wide and at most 4000 px tall, then lays out at the measured
        // height. Without this step no rows are attached, and findViewByPosition finds nothing. A
        // position past the laid-out rows gives null, which tests use to check how long a list is.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static Fragment tab(HomeActivity a, int i) {
        // The index follows the fragment manager's list. Tests treat 0 as the home fragment and 3
        // as the fragment behind HomeTab4.
        return a.getSupportFragmentManager().getFragments().get(i);
    }

    static String loaded(Intent web, Class<? extends android.app.Activity> cls) {
        // Starts cls with the given intent and reads the last URL that the H5WebView was asked to
        // load. The assertion therefore covers the path and the token query together.
        return shadowOf((WebView) start(cls, web).findViewById(R.id.H5WebView)).getLastLoadedUrl();
    }

    @Test
    public void slidesOpenTheirTargetsByLinkCode() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        // 轮播图三页：1 商品、3 网页、2 文章；产品展示 1、2、3；日常帮助 4 文章网页、6 活动列表、5 我的
        ViewGroup pages = (ViewGroup) ((ViewGroup) a.findViewById(R.id.convenientBanner)).getChildAt(0);
        // The slides are keyed by target class because each one opens a different screen, so the
        // order of the pages does not matter. Two slides with the same target would overwrite each
        // other here.
        Map<String, Intent> banner = new HashMap<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            Intent n = open(a, pages.getChildAt(i));
            banner.put(screen(n), n);
        }
        assertEquals("1", banner.get(ServiceDetailActivity.class.getName()).getStringExtra("GoodsBeanId"));
        // The web slide must load the article URL on the server, with the session token as a query
        // parameter.
        assertEquals(server.url() + "/article/2?token=token1", loaded(banner.get(H5WebView2Activity.class.getName()), H5WebView2Activity.class));
        MessageDetailActivity article = start(MessageDetailActivity.class, banner.get(MessageDetailActivity.class.getName()));
        assertEquals("新用户首单立减20元", text(article, R.id.MessageDetailTitle));

        // The product tiles pass the goods id as the GoodsBeanId extra, in the same way as the
        // goods slide.
        assertEquals("2", open(a, a.findViewById(R.id.Type2ImageView2)).getStringExtra("GoodsBeanId"));
        article = start(MessageDetailActivity.class, open(a, a.findViewById(R.id.Type2ImageView4)));
        assertEquals("社区便民服务站开业", text(article, R.id.MessageDetailTitle));
        assertEquals(server.url() + "/article/1?token=token1", loaded(open(a, a.findViewById(R.id.Type2ImageView5)), H5WebView2Activity.class));

        assertEquals(server.url() + "/article/1?token=token1", loaded(open(a, a.findViewById(R.id.Type3ImageView1)), H5WebViewActivity.class));
        assertEquals(ActivityListActivity.class.getName(), screen(open(a, a.findViewById(R.id.Type3ImageView3))));
        // This tile starts no screen. It switches the home screen to its fourth tab: HomeTab4 is
        // checked, fragment 3 is shown and fragment 0 is hidden.
        click(a.findViewById(R.id.Type3ImageView2));
        assertTrue(((RadioButton) a.findViewById(R.id.HomeTab4)).isChecked());
        assertFalse(tab(a, 3).isHidden());
        assertTrue(tab(a, 0).isHidden());
    }

    @Test
    public void categoryTileShowsThatCategoryInTheCategoryTab() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        // Position 1 of the category grid is the tile for the second category.
        View tile = row(a.findViewById(R.id.IRecyclerView), 1);
        // Uses the View-based text reader from MerchantScreensTest, because the text lives inside
        // a row and not directly in the activity.
        assertEquals("家电维修", MerchantScreensTest.text(tile, R.id.ClassTextView));
        click(tile);
        assertTrue(((RadioButton) a.findViewById(R.id.HomeTab2)).isChecked());
        assertFalse(tab(a, 1).isHidden());
        assertTrue(tab(a, 0).isHidden());
        // The category tab shows the chosen category name. Its goods list holds exactly one item,
        // so position 1 is null.
        assertEquals("家电维修", text(a, R.id.ServiceText));
        View goods = row(a.findViewById(R.id.RightIRecyclerView), 0);
        assertEquals("空调清洗", MerchantScreensTest.text(goods, R.id.ClassTextView));
        assertNull(row(a.findViewById(R.id.RightIRecyclerView), 1));
    }

    @Test
    public void newsVipOffersAndMerchantsOpenTheirScreens() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        // The first child of the news view holds the first headline. Its rl area opens the message
        // list.
        View news = ((ViewGroup) a.findViewById(R.id.upview1)).getChildAt(0);
        assertEquals("冬季家居保暖小妙招", MerchantScreensTest.text(news, R.id.tv1));
        assertEquals(MessageListActivity.class.getName(), screen(open(a, news.findViewById(R.id.rl))));
        assertEquals("月卡会员", text(a, R.id.VipTextView1));
        assertEquals("季卡会员", text(a, R.id.VipTextView2));
        assertEquals(VipActivity.class.getName(), screen(open(a, a.findViewById(R.id.VipLayout))));
        BusinessInfoActivity shop = start(BusinessInfoActivity.class, open(a, a.findViewById(R.id.bottom2)));
        assertEquals("快修家电维修", text(shop, R.id.business_info_title));
        assertEquals(BusinessListActivity.class.getName(), screen(open(a, a.findViewById(R.id.bottom_next))));
    }

    @Test
    public void chatWithCustomerServiceOpensTheConversation() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        Intent chat = open(a, a.findViewById(R.id.ChatImageView));
        // Resolving through the package manager checks the screen that would really open, whether
        // or not the intent names a class.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0);
        assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
        assertEquals("每日到家客服", text(start(ConversationActivity.class, chat), R.id.ChatTitle));
    }

    @Test
    public void fewerSlidesAndVipCardsShowWhatThereIs() {
        loggedIn();
        // Removes by index from the highest down, so that the first removal does not shift the
        // second. If 7 went first, the entry at 15 would move to 14.
        server.store.list("slides").remove(15);
        server.store.list("slides").remove(7);
        server.store.list("vipcards").remove(2);
        server.store.list("vipcards").remove(1);
        HomeActivity a = start(HomeActivity.class);
        assertEquals("月卡会员", text(a, R.id.VipTextView1));
        assertEquals("2", open(a, a.findViewById(R.id.Type2ImageView2)).getStringExtra("GoodsBeanId"));
        // With fewer slides, this tile starts nothing, and no error dialog appears.
        assertNull(open(a, a.findViewById(R.id.Type2ImageView5)));
        assertFalse(dialogShowing());
    }

    @Test
    public void leavingBeforeTheRepliesArriveIsQuiet() {
        loggedIn();
        ActivityController<HomeActivity> c;
        // setup() sends the home requests, and the screen is paused, stopped and destroyed before
        // the block releases the server.
        synchronized (server) { // the server answers once the screen is gone
            c = Robolectric.buildActivity(HomeActivity.class).setup();
            c.pause().stop().destroy();
        }
        // Lets the delayed replies arrive at the destroyed activity. The test passes only if that
        // happens without a crash.
        settle();
        assertTrue(c.get().isDestroyed());
    }
}
