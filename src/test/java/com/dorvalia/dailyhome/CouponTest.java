/*
 * Checks the coupon screen, whose ViewPager holds one fragment per tab, each with its own coupon
 * list. page() takes the current tab's fragment from the pager adapter, and titles() reads every
 * coupon title from it. Tests switch tabs by clicking the tab layouts. When type 3 and an order
 * price are passed, the screen acts as a picker that returns the chosen coupon.
 */
package com.dorvalia.dailyhome;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.dailyhome.model.response.ReturnCouponBean;
import com.dorvalia.dailyhome.ui.activity.CouponListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponTest extends AppTestCase {

    /** The coupon list of the pager's current page. */
    private static RecyclerView page(CouponListActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.CouponViewPager);
        // Asks the pager's adapter for the item at the current position and takes that fragment's
        // view.
        View page = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        return (RecyclerView) page.findViewById(R.id.RecyclerView);
    }

    private static List<String> titles(CouponListActivity a) {
        RecyclerView rv = page(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition gives null for rows that are not laid out, so every
            // coupon must be on screen.
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.coupon_title)).getText().toString());
        }
        return out;
    }

    @Test
    public void showsCouponsInThreeTabs() {
        loggedIn();
        CouponListActivity a = start(CouponListActivity.class);
        assertEquals("[新人优惠券, 家政满减券]", titles(a).toString());
        assertEquals("满50元可用", ((TextView) page(a).getChildAt(0).findViewById(R.id.coupan_fill)).getText().toString());
        click(a.findViewById(R.id.mLayout_2));
        assertEquals("[周末优惠券]", titles(a).toString());
        click(a.findViewById(R.id.mLayout_3));
        assertEquals("[春节优惠券]", titles(a).toString());
    }

    @Test
    public void picksCouponUsableForOrderAmount() {
        loggedIn();
        CouponListActivity a = start(CouponListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class)
                .putExtra("type", 3).putExtra("price", 60.0));
        // In picker mode the tab group is GONE, and only coupons usable on an order of 60 are
        // listed.
        assertEquals(View.GONE, a.findViewById(R.id.Group).getVisibility());
        assertEquals("[新人优惠券]", titles(a).toString());
        click(page(a).getChildAt(0));
        assertTrue(a.isFinishing());
        // Picking a coupon finishes the screen with result code 4 and the coupon as a serialized
        // ReturnCouponBean extra.
        assertEquals(4, shadowOf(a).getResultCode());
        ReturnCouponBean picked = (ReturnCouponBean) shadowOf(a).getResultIntent().getSerializableExtra("ReturnCouponBean");
        assertEquals("1", picked.getCoupon_id());
        assertEquals("10", picked.getPrice());
    }
}
