package com.dorvalia.dailyhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: starts the server stand-in once on 127.0.0.1 and points api.host at it,
 * seeds its store anew for each test, and waits for the app's requests to be answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ApiServer server;
    /** The screens a test started: destroyed after it, so none stays registered (e.g. with EventBus). */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    private static final CountingExecutor requests = new CountingExecutor();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.host", server.url());
        }
        server.reset();
        Field f = RequestManager.class.getDeclaredField("mExecutor");
        f.setAccessible(true);
        if (!(f.get(RequestManager.getInstance(null)) instanceof CountingExecutor)) {
            f.set(RequestManager.getInstance(null), requests);
        }
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> c : started) {
            c.destroy();
        }
        started.clear();
    }

    /** Saves the seeded user's session, as a login does. */
    protected void loggedIn() {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "token", "token1");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "uid", "1");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "tel", "13800138000");
    }

    /** Counts the requests handed to RequestManager until each has posted its answer. */
    private static class CountingExecutor extends ThreadPoolExecutor {
        final AtomicInteger pending = new AtomicInteger();

        CountingExecutor() {
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }

        @Override
        public void execute(Runnable command) {
            pending.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            pending.decrementAndGet();
        }
    }

    /** Runs the main looper until every request the app sent is answered and handled. */
    protected static void settle() {
        try {
            long end = System.currentTimeMillis() + 10000;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            } while (System.currentTimeMillis() < end
                    && (requests.pending.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()));
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        settle();
        return c.get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static void click(View v) {
        v.performClick();
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a dialog shown so far is still on screen. */
    protected static boolean dialogShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Runs act while every answer is a web page (an article), not the API's JSON. */
    protected static void unreadable(Runnable act) {
        System.setProperty("api.host", server.url() + "/article/1#");
        try {
            act.run();
        } finally {
            System.setProperty("api.host", server.url());
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity that a started, as an Intent. */
    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
