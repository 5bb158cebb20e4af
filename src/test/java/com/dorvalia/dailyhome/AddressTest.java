/*
 * Robolectric tests for the address list and the add/edit screen, run against the fake server's
 * addresses list. Covered: listing and the empty state, adding with validation and the region
 * picker, editing a row, delete with confirmation, setting the default, scrolling without side
 * effects, picking an address for a caller, and returning while a load is pending. Results are
 * checked through toasts, visible rows, started intents and the mo field in the store.
 */
package com.dorvalia.dailyhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dorvalia.dailyhome.model.response.ReturnAddressBean;
import com.dorvalia.dailyhome.ui.activity.AddressAddActivity;
import com.dorvalia.dailyhome.ui.activity.AddressListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestCase {

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * pass positions that are on screen.
     */
    private static View row(Activity a, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.RecyclerView);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.RecyclerView)).getAdapter().getItemCount();
    }

    /**
     * deletesAfterConfirming expects null here for a removed id.
     */
    private static JsonObject address(String id) {
        return server.store.find("addresses", "id", id);
    }

    @Test
    public void listsAddressesOrShowsEmptyState() {
        loggedIn();
        AddressListActivity a = start(AddressListActivity.class);
        // The store starts with two addresses.
        assertEquals(2, rows(a));
        assertEquals("张三", ((android.widget.TextView) row(a, 0).findViewById(R.id.my_ShipAddress_userName)).getText().toString());
        // The empty-state view stays invisible while rows exist.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.status).getVisibility());
        // Index 1 is removed first so that index 0 still points at the remaining address.
        server.store.list("addresses").remove(1);
        server.store.list("addresses").remove(0);
        // Starts a new activity so it loads the now empty list.
        a = start(AddressListActivity.class);
        assertEquals(0, rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.status).getVisibility());
    }

    @Test
    public void addsAddressWithRegionFromCityList() {
        loggedIn();
        // 从确认订单"新建地址"进入(type 1):保存后转到地址列表选择,结果交回确认订单
        AddressAddActivity a = start(AddressAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressAddActivity.class).putExtra("type", 1));
        // Validation order is checked: an empty contact name is reported before the phone.
        click(a.findViewById(R.id.SaveAddress));
        assertEquals("联系人不能为空", toast());
        ((EditText) a.findViewById(R.id.AddressEditextName)).setText("王五");
        ((EditText) a.findViewById(R.id.AddressPhone)).setText("1380013");
        click(a.findViewById(R.id.SaveAddress));
        assertEquals("手机格式不正确", toast());
        ((EditText) a.findViewById(R.id.AddressPhone)).setText("13700137000");
        click(a.findViewById(R.id.RegionLayout));
        Dialog d = ShadowDialog.getLatestDialog();
        // The region dialog reuses the HourPicker widget for the district; index 1 is the second
        // district listed.
        NumberPicker district = (NumberPicker) d.findViewById(R.id.HourPicker);
        assertEquals("塘沽区", district.getDisplayedValues()[district.getValue()]);
        district.setValue(1);
        click(d.findViewById(R.id.SureText));
        assertEquals("天津市 河西区", text(a, R.id.AddressText));
        ((EditText) a.findViewById(R.id.AddressDetailEditext)).setText("友谊路2号");
        // Ticking the default switch makes the saved address the default.
        click(a.findViewById(R.id.IsDefultLayout));
        click(a.findViewById(R.id.SaveAddress));
        assertEquals("保存成功", toast());
        assertTrue(a.isFinishing());
        // next returns the intent the finishing screen started; the checks pin its type extra and
        // its forward-result flag.
        Intent pick = next(a);
        assertEquals(1, pick.getIntExtra("type", 0));
        assertTrue((pick.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // The new address gets id 3, and becoming the default clears mo on address 1.
        JsonObject added = address("3");
        assertEquals("天津市 河西区", added.get("city").getAsString());
        assertEquals(1, added.get("mo").getAsInt());
        assertEquals(0, address("1").get("mo").getAsInt());
    }

    @Test
    public void editsAddressPassedFromList() {
        loggedIn();
        AddressListActivity list = start(AddressListActivity.class);
        // The edit button's intent is captured and fed to a new AddressAddActivity, which must
        // prefill the row's contact and region.
        click(row(list, 1).findViewById(R.id.my_ShipAddress_editing));
        Intent edit = next(list);
        AddressAddActivity a = start(AddressAddActivity.class, edit);
        assertEquals("李四", text(a, R.id.AddressEditextName));
        assertEquals("天津市 塘沽区", text(a, R.id.AddressText));
        ((EditText) a.findViewById(R.id.AddressDetailEditext)).setText("解放路9号");
        click(a.findViewById(R.id.IsDefultLayout));
        click(a.findViewById(R.id.SaveAddress));
        assertEquals("保存成功", toast());
        assertEquals("解放路9号", address("2").get("address").getAsString());
        // Saving the edit as default moves mo from address 1 to address 2.
        assertEquals(1, address("2").get("mo").getAsInt());
        assertEquals(0, address("1").get("mo").getAsInt());
    }

    @Test
    public void deletesAfterConfirming() {
        loggedIn();
        AddressListActivity a = start(AddressListActivity.class);
        click(row(a, 0).findViewById(R.id.my_ShipAddress_delete));
        // The confirm dialog is a support AlertDialog; its negative button must leave both
        // addresses in the store.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(2, server.store.list("addresses").size());
        click(row(a, 0).findViewById(R.id.my_ShipAddress_delete));
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("删除成功", toast());
        assertEquals(null, address("1"));
        // The list shows one row after the delete.
        assertEquals(1, rows(a));
    }

    @Test
    public void setsDefaultAddress() {
        loggedIn();
        AddressListActivity a = start(AddressListActivity.class);
        click(row(a, 1).findViewById(R.id.DefultCheckBox));
        assertEquals("设置默认成功", toast());
        assertEquals(1, address("2").get("mo").getAsInt());
        assertEquals(0, address("1").get("mo").getAsInt());
        // The box stays checked after the server confirms.
        assertTrue(((android.widget.CheckBox) row(a, 1).findViewById(R.id.DefultCheckBox)).isChecked());
        // 回应读不懂：提示失败，不留加载框
        unreadable(() -> click(row(a, 0).findViewById(R.id.DefultCheckBox)));
        assertEquals("设置默认失败", toast());
        assertFalse(dialogShowing());
        // Opening the list under the same condition must not leave a loading dialog either.
        unreadable(() -> start(AddressListActivity.class));
        assertFalse(dialogShowing());
    }

    @Test
    public void scrollingLeavesDefaultAlone() {
        loggedIn();
        // Twelve copies of address 2, with ids 10 to 21, make 14 rows; deepCopy leaves address 2
        // unchanged when the id is replaced.
        for (int i = 10; i < 22; i++) {
            JsonObject c = address("2").deepCopy();
            c.addProperty("id", "" + i);
            server.store.list("addresses").add(c);
        }
        // Only address 21, the last row, is the default.
        address("1").addProperty("mo", 0);
        address("21").addProperty("mo", 1);
        AddressListActivity a = start(AddressListActivity.class);
        ((RecyclerView) a.findViewById(R.id.RecyclerView)).scrollBy(0, 20000);
        settle();
        // Scrolling must send no set-default request: address 21 keeps mo 1 and no toast appears.
        assertEquals(1, address("21").get("mo").getAsInt());
        assertEquals(null, toast());
    }

    @Test
    public void picksAddressForCaller() {
        loggedIn();
        // type 1 opens the list in pick mode.
        AddressListActivity a = start(AddressListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("type", 1));
        click(row(a, 1));
        assertTrue(a.isFinishing());
        // Tapping a row finishes with result code 2 and puts that row's ReturnAddressBean under
        // the address extra.
        assertEquals(2, shadowOf(a).getResultCode());
        ReturnAddressBean picked = (ReturnAddressBean) shadowOf(a).getResultIntent().getSerializableExtra("address");
        assertEquals("2", picked.getId());
    }

    /** Opens cls, then leaves it and comes back before the server answers: no loading dialog may stay. */
    static void comeBackWhileLoading(Class<? extends Activity> cls) {
        ActivityController<? extends Activity> c;
        synchronized (server) { // the server answers once the user is back
            // setup runs create, start and resume, so the load begins while the server's monitor
            // is held.
            c = Robolectric.buildActivity(cls).setup();
            c.pause().resume();
        }
        // Once the lock is released, settle lets the answer arrive before the dialog check.
        settle();
        assertFalse(dialogShowing());
        // Tears the activity down so it does not outlive the test.
        c.pause().stop().destroy();
    }

    @Test
    public void comingBackWhileTheListLoadsLeavesNoLoadingDialog() {
        loggedIn();
        comeBackWhileLoading(AddressListActivity.class);
    }
}
