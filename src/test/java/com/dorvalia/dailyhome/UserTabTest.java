package com.dorvalia.dailyhome;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorvalia.dailyhome.ui.activity.ActivityListActivity;
import com.dorvalia.dailyhome.ui.activity.AddressListActivity;
import com.dorvalia.dailyhome.ui.activity.CouponListActivity;
import com.dorvalia.dailyhome.ui.activity.HelpActivity;
import com.dorvalia.dailyhome.ui.activity.HomeActivity;
import com.dorvalia.dailyhome.ui.activity.MyCollectActivity;
import com.dorvalia.dailyhome.ui.activity.OrderListActivity;
import com.dorvalia.dailyhome.ui.activity.SettingActivity;
import com.dorvalia.dailyhome.ui.activity.UserInformationActivity;
import com.dorvalia.dailyhome.ui.activity.VipActivity;
import com.dorvalia.dailyhome.ui.activity.VipBalanceActivity;
import com.dorvalia.dailyhome.ui.view.Dialog_Signin;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.dorvalia.dailyhome.HomeTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The "me" tab of the seeded user. */
public class UserTabTest extends AppTestCase {
    HomeActivity a;

    private View me() {
        loggedIn();
        a = start(HomeActivity.class);
        click(a.findViewById(R.id.HomeTab4));
        assertFalse(tab(a, 3).isHidden());
        return tab(a, 3).getView();
    }

    @Test
    public void showsTheProfileSummaryAndOpensEachEntry() {
        View me = me();
        assertEquals("张三", MerchantScreensTest.text(me, R.id.UserName));
        assertEquals("500.0", MerchantScreensTest.text(me, R.id.BalanceText));
        assertEquals("120", MerchantScreensTest.text(me, R.id.IntegralTextView));
        assertEquals("2", MerchantScreensTest.text(me, R.id.CouponNum));
        int[] entries = {R.id.OrderLayout, R.id.SettingImageView, R.id.VipLayout, R.id.UserInformationLayout, R.id.AddressLayout,
                R.id.CollectLayout, R.id.HelpLayout, R.id.VipBalanceLayout, R.id.ActivityLayout, R.id.CouponLayout};
        Class<?>[] screens = {OrderListActivity.class, SettingActivity.class, VipActivity.class, UserInformationActivity.class,
                AddressListActivity.class, MyCollectActivity.class, HelpActivity.class, VipBalanceActivity.class,
                ActivityListActivity.class, CouponListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(me.findViewById(entries[i]));
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
    }

    @Test
    public void sharesTheAppAndSignsInFromTheCalendar() {
        View me = me();
        click(me.findViewById(R.id.ShareLayout));
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("每日到家\n家政保洁、家电维修") && shared.endsWith(server.url() + "/download"));
        assertEquals("成功了", toast());

        click(me.findViewById(R.id.SigninTextView));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof Dialog_Signin && d.isShowing());
        click(d.findViewById(R.id.SigninButton));
        d.dismiss();
        settle();
        assertEquals("125", MerchantScreensTest.text(me, R.id.IntegralTextView));
    }

    @Test
    public void shareBeforeItsSettingsLoadOpensNothing() {
        server.store.list("app_share").remove(0);
        View me = me();
        click(me.findViewById(R.id.ShareLayout));
        assertNull(next(a));
    }

    @Test
    public void aFailedProfileDoesNotLeaveTheLoadingDialog() {
        server.store.list("users").remove(0);
        me();
        assertFalse(dialogShowing());
    }
}
