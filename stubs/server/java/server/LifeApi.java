package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

/** The server stand-in's methods for parcels, traffic violations, top-ups and VIP cards. */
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
        // top-up orders: created unpaid; payment is the billing services' part
        s.on("App.Juapi.Tymobile", p -> {
            if (p.get("mobile") == null || !p.get("mobile").matches("1[3-9]\\d{9}")) {
                throw new ApiException("手机号格式不正确");
            }
            return topup(s, p, "mobile", p.get("mobile"), "10", "20", "50", "100", "200", "300");
        });
        s.on("App.Jhapi.TyFuel", p -> {
            if (p.get("fulecode") == null || p.get("fulecode").trim().isEmpty()) {
                throw new ApiException("加油卡号不能为空");
            }
            return topup(s, p, "fuel", p.get("fulecode"), "100", "200", "500", "1000");
        });
        // code -> a paid phone top-up is carried out once
        s.on("App.Juapi.Mobile", p -> {
            JsonObject order = s.store.need("topups", "code", p.get("code"), "订单不存在");
            if (order.get("paid").getAsInt() != 1) {
                throw new ApiException("订单未支付");
            }
            if (order.get("done").getAsInt() == 1) {
                throw new ApiException("订单已充值");
            }
            order.addProperty("done", 1);
            return 1;
        });
        s.on("App.Vipcode.GetList", p -> s.store.list("vipcards"));
        // uid + vid (+ v) -> an unpaid VIP card order at the card's price
        s.on("App.OrderVipcode.PostAdd", p -> {
            JsonObject user = s.store.user(p.get("uid"));
            JsonObject card = s.store.need("vipcards", "id", p.get("vid"), "会员卡不存在");
            JsonObject order = new JsonObject();
            int id = s.store.nextId("viporders");
            order.addProperty("id", String.valueOf(id));
            order.addProperty("code", "VIP" + Store.now() + id);
            order.addProperty("uid", Store.str(user, "id"));
            order.addProperty("vid", Store.str(card, "id"));
            order.addProperty("v", p.get("v"));
            order.addProperty("title", Store.str(card, "title"));
            order.addProperty("price", Store.str(card, "price"));
            order.addProperty("paid", 0);
            order.addProperty("time", Store.now());
            s.store.list("viporders").add(order);
            return order;
        });
        // oid -> 1 when paid, else 0
        s.on("App.OrderVipcode.GetZt", p -> s.store.need("viporders", "id", p.get("oid"), "订单不存在").get("paid"));
    }

    private static JsonObject topup(ApiServer s, java.util.Map<String, String> p, String type, String account,
                                    String... amounts) throws ApiException {
        JsonObject user = s.store.user(p.get("uid"));
        if (!Arrays.asList(amounts).contains(p.get("amount"))) {
            throw new ApiException("充值金额有误");
        }
        JsonObject order = new JsonObject();
        int id = s.store.nextId("topups");
        order.addProperty("id", String.valueOf(id));
        order.addProperty("code", "TY" + Store.now() + id);
        order.addProperty("uid", Store.str(user, "id"));
        order.addProperty("type", type);
        order.addProperty("account", account);
        order.addProperty("price", p.get("amount"));
        order.addProperty("paid", 0);
        order.addProperty("done", 0);
        order.addProperty("time", Store.now());
        s.store.list("topups").add(order);
        return order;
    }
}
