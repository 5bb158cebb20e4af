/*
 * Exercises the parcel tracking, traffic violation lookup and data top-up screens. The tests check
 * validation toasts, the intent passed on to the next screen, and how list rows show the server's
 * replies. The violations helper fills in and submits the whole plate form, one failed
 * engine-number check included, on a fresh query screen each time. It then returns the result list
 * screen, so each call is a separate query.
 */
package com.dorvalia.dailyhome;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalia.dailyhome.ui.activity.ExpressQueryActivity;
import com.dorvalia.dailyhome.ui.activity.FlowActivity;
import com.dorvalia.dailyhome.ui.activity.IllegalListActivity;
import com.dorvalia.dailyhome.ui.activity.LogisticsActivity;
import com.dorvalia.dailyhome.ui.activity.ViolationInquirylActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Parcels, violations and top-ups: each screen with the server stand-in. */
public class LifeServicesTest extends AppTestCase {

    /** Text of view id in row i of a list. */
    static String row(RecyclerView rv, int i, int id) {
        // measure(0, 0) leaves both axes unspecified, and the layout at 1080 by 4000 attaches the
        // rows. getChildAt counts attached views, not adapter positions, so it matches position i
        // only while the list starts at its first row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return ((android.widget.TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void tracksParcelByNumber() {
        ExpressQueryActivity a = start(ExpressQueryActivity.class);
        // An empty tracking number is rejected with a toast, before any screen opens.
        click(a.findViewById(R.id.NextButton));
        assertEquals("订单号不能为空", toast());
        EditText num = (EditText) a.findViewById(R.id.ExpressNum);
        // The server does not know this number, so the screen shows the no-info toast and opens
        // nothing.
        num.setText("YT0000000000");
        click(a.findViewById(R.id.NextButton));
        assertEquals("暂无快递信息或快递单号有误", toast());
        num.setText("YT9876543210");
        click(a.findViewById(R.id.NextButton));
        Intent next = next(a);
        assertEquals(LogisticsActivity.class.getName(), next.getComponent().getClassName());
        LogisticsActivity l = start(LogisticsActivity.class, next);
        assertEquals("已签收", text(l, R.id.My_Order_Logistics_state));
        assertEquals("圆通速递", text(l, R.id.My_Order_Logistics_company));
        assertEquals("YT9876543210", text(l, R.id.My_Order_Logistics_number));
        RecyclerView rv = (RecyclerView) l.findViewById(R.id.LogisticsRecyclerView);
        // The server returns four tracking entries, and row 3 is the last one.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("已签收，签收人：本人", row(rv, 0, R.id.my_OrderLogistics_item_content));
        assertEquals("2026-12-01 09:12:00", row(rv, 3, R.id.my_OrderLogistics_item_time));
        // 重新绑定后，首条仍用不同的图标
        rv.getAdapter().notifyDataSetChanged();
        row(rv, 0, R.id.my_OrderLogistics_item_content);
        assertEquals(R.drawable.a3e, shadowOf(((ImageView) rv.getChildAt(0).findViewById(R.id.my_OrderLogistics_item_image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.a3d, shadowOf(((ImageView) rv.getChildAt(1).findViewById(R.id.my_OrderLogistics_item_image)).getDrawable()).getCreatedFromResId());
    }

    /** Picks the plate prefix in the dialog, fills the form and sends it; gives the list screen. */
    static IllegalListActivity violations(int province, int letter, String plate) {
        ViolationInquirylActivity a = start(ViolationInquirylActivity.class);
        click(a.findViewById(R.id.LicensePlateLayout));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.ProvinceListView)).performItemClick(null, province, province);
        ((ListView) d.findViewById(R.id.LetterListView)).performItemClick(null, letter, letter);
        click(d.findViewById(R.id.SureText));
        ((EditText) a.findViewById(R.id.Num1EdtText)).setText(plate);
        ((EditText) a.findViewById(R.id.Num2EdtText)).setText("123456");
        ((EditText) a.findViewById(R.id.Num3EdtText)).setText("65432");
        click(a.findViewById(R.id.FindButton));
        // The engine number has five digits, so the search stops with the six-digit prompt. The
        // next line supplies six digits.
        assertEquals("请输入后6位发动机编号", toast());
        ((EditText) a.findViewById(R.id.Num3EdtText)).setText("654321");
        click(a.findViewById(R.id.FindButton));
        Intent next = next(a);
        assertEquals(IllegalListActivity.class.getName(), next.getComponent().getClassName());
        return start(IllegalListActivity.class, next);
    }

    @Test
    public void looksUpViolationsByPlate() {
        ViolationInquirylActivity a = start(ViolationInquirylActivity.class);
        click(a.findViewById(R.id.FindButton));
        assertEquals("请选择车牌前缀", toast());
        // 沪 A + 小写输入的 b1234：按大写查到两条
        IllegalListActivity l = violations(2, 0, "b1234");
        RecyclerView rv = (RecyclerView) l.findViewById(R.id.RecyclerView);
        // The letters are upper-cased before the query is sent, and the server returns two
        // violations.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("机动车违反禁止标线指示的", row(rv, 0, R.id.IllegaContentText));
        assertEquals("150", row(rv, 1, R.id.PriceNumText));
        // 沪 B 没有记录
        l = violations(2, 1, "b1234");
        // When nothing matches, the list screen gets no ReturnQueryBean extra and shows its empty
        // text view.
        assertNull(l.getIntent().getSerializableExtra("ReturnQueryBean"));
        assertEquals(View.VISIBLE, l.findViewById(R.id.EmptyTextView).getVisibility());
    }

    @Test
    public void choosesDataPackageAndNumber() {
        FlowActivity a = start(FlowActivity.class);
        click(a.findViewById(R.id.Price1GLayout));
        int white = a.getResources().getColor(R.color.White);
        // Choosing the 1G package turns its price white. Other packages, such as 100M, keep the
        // content colour.
        assertEquals(white, ((TextView) a.findViewById(R.id.Text1GPrice)).getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.ContentColor), ((TextView) a.findViewById(R.id.Text100M)).getCurrentTextColor());
        ((EditText) a.findViewById(R.id.PhoneNumEditext)).setText("13900139000");
        // Typing a full number makes the screen toast that same number back.
        assertEquals("13900139000", toast());
    }
}
