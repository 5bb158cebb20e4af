package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

/**
 * The server stand-in's methods for parcels, traffic violations, top-ups and VIP cards. Top-up and
 * VIP card orders join the user's orders ("orders", see OrderApi), where they are paid and listed.
 */
class LifeApi {
    static void register(ApiServer s) {
        // code -> the parcel's trace; the screen expects these two plain strings when there is none
        s.on("App.Jhapi.Express", p -> {
            String code = p.get("code");
            if (code == null || code.trim().isEmpty()) {
                return "快递单号为空";
            }
            JsonObject parcel = s.store.find("express", "number", code.trim());
            return parcel == null ? "没有信息" : parcel;
        });
        // lsprefix + lsnum -> the plate's records, null when it has none
        s.on("App.Jhapi.Illegal", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.store.filter("violations", "lsnum", p.get("lsnum"))) {
                if (Store.str(e.getAsJsonObject(), "lsprefix").equals(p.get("lsprefix"))) {
                    out.add(e);
                }
            }
            return out.size() == 0 ? null : out;
        });
        // uid, amount, mobile -> an unpaid phone top-up order {code}
        s.on("App.Juapi.Tymobile", p -> {
            if (p.get("mobile") == null || !p.get("mobile").matches("1[3-9]\\d{9}")) {
                throw new ApiException("手机号格式不正确");
            }
            amount(p, "10", "20", "50", "100", "200", "300");
            return order(s, p.get("uid"), "手机充值" + p.get("amount") + "元", p.get("amount"), "mobile", p.get("mobile"));
        });
        // uid, amount, fulecode -> an unpaid fuel card top-up order {code}
        s.on("App.Jhapi.TyFuel", p -> {
            if (p.get("fulecode") == null || p.get("fulecode").trim().isEmpty()) {
                throw new ApiException("加油卡号不能为空");
            }
            amount(p, "100", "200", "500", "1000");
            return order(s, p.get("uid"), "加油卡充值" + p.get("amount") + "元", p.get("amount"), "fuel", p.get("fulecode"));
        });
        // code -> a paid phone top-up is carried out once (zt 3) -> 1
        s.on("App.Juapi.Mobile", p -> {
            JsonObject o = s.store.need("orders", "code", p.get("code"), "订单不存在");
            if (o.get("zt").getAsInt() == 0) {
                throw new ApiException("订单未支付");
            }
            if (o.get("zt").getAsInt() == 3) {
                throw new ApiException("订单已充值");
            }
            o.addProperty("zt", 3);
            return 1;
        });
        s.on("App.Vipcode.GetList", p -> s.store.list("vipcards"));
        // uid, vid, v -> an unpaid order for the VIP card at its price {id, code}
        s.on("App.OrderVipcode.PostAdd", p -> {
            JsonObject card = s.store.need("vipcards", "id", p.get("vid"), "会员卡不存在");
            JsonObject o = order(s, p.get("uid"), Store.str(card, "title"), Store.str(card, "price"), "vip", p.get("v"));
            o.addProperty("pic", Store.str(card, "pic"));
            return o;
        });
        // oid -> 1 when the VIP card order is paid, else 0
        s.on("App.OrderVipcode.GetZt", p -> s.store.need("orders", "id", p.get("oid"), "订单不存在").get("zt").getAsInt() == 0 ? 0 : 1);
    }

    private static void amount(java.util.Map<String, String> p, String... amounts) throws ApiException {
        if (!Arrays.asList(amounts).contains(p.get("amount"))) {
            throw new ApiException("充值金额有误");
        }
    }

    /** An unpaid order with the fields of the user's other orders; kind and account tell what it buys. */
    private static JsonObject order(ApiServer s, String uid, String title, String price, String kind, String account)
            throws ApiException {
        JsonObject user = s.store.user(uid);
        int id = s.store.nextId("orders");
        long now = Store.now();
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("code", String.format("%d%04d", now, id));
        o.addProperty("uid", Store.str(user, "id"));
        o.addProperty("gid", "");
        o.addProperty("title", title);
        o.addProperty("pic", s.store.host + "/img/" + kind + ".png");
        o.addProperty("spec", "");
        o.addProperty("number", "1");
        o.addProperty("oprice", Double.parseDouble(price));
        o.addProperty("pricezk", 0);
        o.addProperty("coupon_id", "");
        o.addProperty("coupon_price", 0);
        o.addProperty("zt", 0);
        o.addProperty("type", 0);
        o.addProperty("com", 0);
        o.addProperty("aid", "");
        o.addProperty("name", Store.str(user, "username"));
        o.addProperty("tel", Store.str(user, "mobile"));
        o.addProperty("address", "");
        o.addProperty("content", "");
        o.addProperty("time", String.valueOf(now));
        o.addProperty("stime", String.valueOf(now));
        o.addProperty("kind", kind);
        o.addProperty("account", account);
        s.store.list("orders").add(o);
        return o;
    }
}
