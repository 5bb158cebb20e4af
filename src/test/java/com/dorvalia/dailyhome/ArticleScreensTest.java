package com.dorvalia.dailyhome;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorvalia.dailyhome.ui.activity.ActivityListActivity;
import com.dorvalia.dailyhome.ui.activity.H5WebView2Activity;
import com.dorvalia.dailyhome.ui.activity.H5WebViewActivity;
import com.dorvalia.dailyhome.ui.activity.HelpActivity;
import com.dorvalia.dailyhome.ui.activity.MessageDetailActivity;
import com.dorvalia.dailyhome.ui.activity.MessageListActivity;
import com.dorvalia.dailyhome.ui.activity.UserAggrementActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Articles: agreement, web pages, help, promotions, news and sharing. */
public class ArticleScreensTest extends AppTestCase {

    /**
     * Builds an explicit Intent for cls with one String extra, whose key must match what the
     * screen reads, such as ReturnArticleId or ArticleId.
     */
    static Intent intent(Class<?> cls, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
    }

    /** Row i of the list with id RecyclerView, laid out as on screen. */
    static View row(android.app.Activity a, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.RecyclerView);
        // The list is measured 480 px wide and up to 4000 px tall, then laid out at its measured
        // height. Only rows inside that height get views; a row past it makes findViewByPosition
        // return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /** Whether the device log holds s. */
    static boolean logged(String s) {
        // Entries with a null message are skipped, so contains is never called on null.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(s)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void agreementShowsArticle22WithoutItsStyleBlock() {
        UserAggrementActivity a = start(UserAggrementActivity.class);
        String shown = text(a, R.id.RichTextView);
        // The body text must be shown, and the word color must be absent, so the page's style
        // rules never reach the text view.
        assertTrue(shown, shown.contains("注册即表示您同意本协议"));
        assertFalse(shown, shown.contains("color"));
    }

    @Test
    public void articlePageLoadsItsUrlWithToken() throws Exception {
        // The session token saved here is the one the page URL must carry.
        loggedIn();
        H5WebViewActivity a = start(H5WebViewActivity.class, intent(H5WebViewActivity.class, "ReturnArticleId", "2"));
        WebView web = (WebView) a.findViewById(R.id.H5WebView);
        // The URL is the server root, /article/ and the id, with the saved token appended as a
        // query parameter.
        assertEquals(server.url() + "/article/2?token=token1", shadowOf(web).getLastLoadedUrl());
        // The token may appear in the URL but in no log message.
        assertFalse(logged("token1"));
        // 网页里是这篇文章
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals("text/html; charset=utf-8", page.getContentType());
        // The \A delimiter makes Scanner return the whole body as a single token.
        String html = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("家电清洗冬季特惠") && html.contains("<p>油烟机、空调清洗八折。</p>"));
    }

    @Test
    public void linkPageAppendsTokenAndItsBridgeDials() {
        loggedIn();
        // The passed URL already ends in an empty token parameter, and the screen fills in the
        // saved token.
        H5WebView2Activity a = start(H5WebView2Activity.class, intent(H5WebView2Activity.class, "url", server.url() + "/article/1?token="));
        WebView web = (WebView) a.findViewById(R.id.H5WebView);
        assertEquals(server.url() + "/article/1?token=token1", shadowOf(web).getLastLoadedUrl());
        assertFalse(logged("token1"));
        ((H5WebView2Activity.Js) shadowOf(web).getJavascriptInterface("wjj")).startFunction("02088886666");
        // The bridge registered under the name wjj is called directly, and its dial request
        // appears as the next started activity, with ACTION_DIAL and a tel: URI.
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());
    }

    @Test
    public void helpListsEntriesAndOpensOneAtATime() {
        HelpActivity a = start(HelpActivity.class);
        ExpandableListView el = (ExpandableListView) a.findViewById(R.id.curriculum_el);
        // Two help entries are seeded. Group 1's title and its single answer are built through the
        // adapter, without laying the list out.
        assertEquals(2, el.getExpandableListAdapter().getGroupCount());
        TextView title = (TextView) el.getExpandableListAdapter().getGroupView(1, false, null, el);
        assertEquals("如何申请退款？", title.getText().toString());
        TextView answer = (TextView) el.getExpandableListAdapter().getChildView(1, 0, true, null, el);
        assertEquals("在订单详情中点击申请退款，一个工作日内处理。", answer.getText().toString());
        el.expandGroup(0);
        el.expandGroup(1);
        // Expanding group 1 after group 0 must collapse group 0, so at most one entry stays open.
        assertFalse(el.isGroupExpanded(0));
        assertTrue(el.isGroupExpanded(1));
    }

    @Test
    public void promotionsOpenTheirPage() {
        ActivityListActivity a = start(ActivityListActivity.class);
        View first = row(a, 0);
        assertEquals("新用户首单立减20元", ((TextView) first.findViewById(R.id.ActivityTitle)).getText().toString());
        assertEquals("活动日期：2026-12-01", ((TextView) first.findViewById(R.id.ActivityTime)).getText().toString());
        // Clicking the second promotion opens the article page and passes that promotion's article
        // id as a String extra.
        row(a, 1).performClick();
        Intent page = next(a);
        assertEquals(H5WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("ReturnArticleId"));
    }

    @Test
    public void newsListOpensTheArticleItShows() {
        MessageListActivity list = start(MessageListActivity.class);
        assertEquals("120", ((TextView) row(list, 0).findViewById(R.id.LookNum)).getText().toString());
        row(list, 0).performClick();
        // The Intent the list started is replayed through start(), so the detail screen loads
        // exactly as the list asked.
        MessageDetailActivity a = start(MessageDetailActivity.class, next(list));
        assertEquals("冬季家居保暖小妙招", text(a, R.id.MessageDetailTitle));
        // The timestamp is split across two views; joined with a space, they must form the
        // article's full date and time.
        assertEquals("2026-12-10 08:15", text(a, R.id.TimeDate) + " " + text(a, R.id.TimeDateHour));
        assertEquals("新闻资讯", text(a, R.id.ClassficationText));
        // trim ignores any whitespace around the rendered rich text.
        assertEquals("关好门窗，地面铺上地毯。", text(a, R.id.RichTextView).trim());
    }

    @Test
    public void articleByIdIsFetchedAndCounted() {
        // Given only an id, the screen fetches the article itself.
        MessageDetailActivity a = start(MessageDetailActivity.class, intent(MessageDetailActivity.class, "ArticleId", "4"));
        assertEquals("社区便民服务站开业", text(a, R.id.MessageDetailTitle));
        assertEquals("14:40", text(a, R.id.TimeDateHour));
        // After this single open, the stored reading count of article 4 must be 67, so the fetch
        // is counted as a read.
        assertEquals("67", server.store.find("articles", "id", "4").get("reading").getAsString());
    }

    @Test
    public void articleByIdCanBeShared() {
        MessageDetailActivity a = start(MessageDetailActivity.class, intent(MessageDetailActivity.class, "ArticleId", "4"));
        click(a.findViewById(R.id.SharePic));
        // The share starts a wrapper Intent, and the send Intent inside its EXTRA_INTENT carries
        // the article's subject and text.
        Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("社区便民服务站开业", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("服务站提供家政、维修、代收快递。"));
        assertEquals("成功了", toast());
    }
}
