/*
 * Checks that the third home tab shows the services page. Each of its three rows must start its
 * own screen, and that screen, started with the captured intent, must not finish at once.
 */
package com.dorvalia.dailyhome;

import android.app.Activity;
import android.content.Intent;

import com.dorvalia.dailyhome.ui.activity.ExpressQueryActivity;
import com.dorvalia.dailyhome.ui.activity.HomeActivity;
import com.dorvalia.dailyhome.ui.activity.PhoneRechargeActivity;
import com.dorvalia.dailyhome.ui.activity.ViolationInquirylActivity;

import org.junit.Test;

import static com.dorvalia.dailyhome.HomeTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The services tab opens phone top-up, parcel tracking and violation lookup. */
public class ServicesTabTest extends AppTestCase {

    @Test
    public void opensTopUpParcelTrackingAndViolationLookup() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        click(a.findViewById(R.id.HomeTab3));
        // tab counts from 0, so the third button, HomeTab3, shows tab 2.
        assertFalse(tab(a, 2).isHidden());
        // rows and screens are parallel arrays: row i must open screens[i].
        int[] rows = {R.id.convenience_bt_2Layout, R.id.convenience_bt_6Layout, R.id.convenience_bt_7Layout};
        Class<?>[] screens = {PhoneRechargeActivity.class, ExpressQueryActivity.class, ViolationInquirylActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(a.findViewById(rows[i]));
            Intent n = next(a);
            assertEquals(screens[i].getName(), n.getComponent().getClassName());
            // asSubclass gives start the Activity subclass type it needs; the screen must not
            // finish during start-up.
            assertFalse(start(screens[i].asSubclass(Activity.class), n).isFinishing());
        }
    }
}
