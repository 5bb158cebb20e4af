/*
 * Checks the favourites list for the seeded user. A second favourite is written straight into the
 * server's store before the screen opens. The test then removes one, checks the store, and opens
 * the goods that remains.
 */
package com.dorvalia.dailyhome;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.dailyhome.ui.activity.MyCollectActivity;
import com.dorvalia.dailyhome.ui.activity.ServiceDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The seeded user has favoured goods 2 (深度保洁); goods 1 (日常保洁) is favoured later. */
public class FavouritesTest extends AppTestCase {

    static String row(RecyclerView rv, int i, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listRemoveOpen() {
        loggedIn();
        // Adds favourite id 2, for user 1 and goods 1, so the user holds two favourites when the
        // screen loads.
        JsonObject f = new JsonObject();
        f.addProperty("id", 2);
        f.addProperty("uid", "1");
        f.addProperty("gid", "1");
        server.store.list("favourites").add(f);
        MyCollectActivity a = start(MyCollectActivity.class);
        // The status view is INVISIBLE while favourites exist.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.status).getVisibility());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.RecyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        // 新收藏的在前
        assertEquals("日常保洁", row(rv, 0, R.id.CollectTitle));
        assertEquals("50元/小时", row(rv, 0, R.id.CollectPrice));
        assertEquals("深度保洁", row(rv, 1, R.id.CollectTitle));
        // OrderButton2 on a row removes that favourite from both the list and the server's store.
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.OrderButton2));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("深度保洁", row(rv, 0, R.id.CollectTitle));
        assertEquals(1, server.store.filter("favourites", "uid", "1").size());
        assertEquals("2", server.store.filter("favourites", "uid", "1").get(0).getAsJsonObject().get("gid").getAsString());
        // OrderButton1 opens the goods detail, and replaying its Intent shows that goods' price.
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.OrderButton1));
        Intent open = next(a);
        assertEquals(ServiceDetailActivity.class.getName(), open.getComponent().getClassName());
        ServiceDetailActivity d = start(ServiceDetailActivity.class, open);
        assertEquals("199.00元/次", text(d, R.id.ServiceFinalPriceText));
    }
}
