/*
 * Checks that each of HomeActivity's four bottom tabs carries its label, and that clicking it
 * leaves exactly one visible fragment, of the class that belongs to that tab.
 */
package com.dorvalia.dailyhome;

import android.support.v4.app.Fragment;

import com.dorvalia.dailyhome.ui.activity.HomeActivity;
import com.dorvalia.dailyhome.ui.fragment.ChannelFragment;
import com.dorvalia.dailyhome.ui.fragment.ConvenienceServicelFragment;
import com.dorvalia.dailyhome.ui.fragment.HomeFragment;
import com.dorvalia.dailyhome.ui.fragment.UserFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HomeTabsTest extends AppTestCase {

    /** The one tab fragment the user sees. */
    private static Class<?> shown(HomeActivity a) {
        Class<?> shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // Fails as soon as a second visible fragment turns up. If no fragment is visible,
                // the method returns null.
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void switchesBetweenTheFourTabs() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        assertEquals(HomeFragment.class, shown(a));
        // The order starts at tab 2 and ends at tab 1, so every click moves away from the tab
        // shown before it, and the last click returns to the home fragment.
        int[] tabs = {R.id.HomeTab2, R.id.HomeTab3, R.id.HomeTab4, R.id.HomeTab1};
        String[] names = {"分类", "服务", "我的", "首页"};
        Class<?>[] fragments = {ChannelFragment.class, ConvenienceServicelFragment.class, UserFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(names[i], text(a, tabs[i]));
            click(a.findViewById(tabs[i]));
            assertEquals(fragments[i], shown(a));
        }
    }
}
