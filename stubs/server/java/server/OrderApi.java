package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * The server stand-in's methods for orders, payments, transaction records and the chat users.
 * Orders ("orders") carry the goods and address fields copied in when they are placed; zt is the
 * state (0 unpaid, 1 waiting for a worker, 2 being served, 3 done), type the payment way
 * (1 balance, 2 WeChat, 3 Alipay), com 1 while a finished order may still be reviewed.
 * WeChat and Alipay are billing services that are not rebuilt: their payment queries answer unpaid.
 */
class OrderApi {
    static final String WX_APPID = "wx5f1d8e2a7c3b9d04";
    static final String WX_MCH_ID = "1500012345";
    static final String WX_KEY = "dailyhome-wxpay-key";
    static final String ALI_APPID = "2019060100000001";
    /** 评价送的积分 */
    static final int COMMENT_POINTS = 10;

    private static final Random random = new Random();

    static void register(ApiServer s) {
        // uid, type 0-3: the user's orders in that state; type 4: all of them (transaction records)
        s.on("App.Order.GetList", p -> {
            String type = p.get("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.store.filter("orders", "uid", p.get("uid"))) {
                JsonObject o = e.getAsJsonObject();
                if ("4".equals(type) || Store.str(o, "zt").equals(type)) {
                    out.add(o);
                }
            }
            out.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
            return out;
        });
        // oid -> the order, with its id also as oid
        s.on("App.Order.GetShow", p -> {
            JsonObject o = s.store.need("orders", "id", p.get("oid"), "订单不存在").deepCopy();
            o.addProperty("oid", Store.str(o, "id"));
            return o;
        });
        // code: the user confirms that the on-site service is finished -> 1, or 0 if it was not being served
        s.on("App.Order.PostState", p -> {
            JsonObject o = s.store.need("orders", "code", p.get("code"), "订单不存在");
            if (o.get("zt").getAsInt() != 2) {
                return 0;
            }
            o.addProperty("zt", 3);
            o.addProperty("com", 1);
            return 1;
        });
        // uid, aid, gid, time (the appointment, unix seconds), number, price, spec?, coupon_id?, smtime, content -> an unpaid order {code}
        s.on("App.Order.PostAdd", p -> {
            JsonObject user = s.store.user(p.get("uid"));
            JsonObject goods = s.store.need("goods", "id", p.get("gid"), "服务不存在");
            JsonObject address = s.store.need("addresses", "id", p.get("aid"), "请选择服务地址");
            if (!Store.str(address, "uid").isEmpty() && !Store.str(address, "uid").equals(Store.str(user, "id"))) {
                throw new ApiException("请选择服务地址");
            }
            // with a spec the app sends the spec's unit price, without one the total
            double price = number(p.get("price"), "价格不正确") * (p.containsKey("spec") ? number(p.get("number"), "数量不正确") : 1);
            if (p.get("time") == null || !p.get("time").matches("\\d+")) {
                throw new ApiException("请选择服务上门时间");
            }
            double coupon = 0;
            if (p.get("coupon_id") != null) {
                JsonObject c = s.store.find("coupons", "coupon_id", p.get("coupon_id"));
                if (c == null) {
                    throw new ApiException("优惠券不存在");
                }
                if (c.get("used").getAsInt() == 1) {
                    throw new ApiException("优惠券已使用");
                }
                coupon = number(Store.str(c, "price"), "优惠券不存在");
            }
            int id = s.store.nextId("orders");
            long now = Store.now();
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(id));
            o.addProperty("code", String.format("%d%04d", now, id));
            o.addProperty("uid", Store.str(user, "id"));
            o.addProperty("gid", Store.str(goods, "id"));
            o.addProperty("title", Store.str(goods, "title"));
            o.addProperty("pic", Store.str(goods, "goods_pic"));
            o.addProperty("spec", p.containsKey("spec") ? p.get("spec") : "");
            o.addProperty("number", p.containsKey("number") ? p.get("number") : "1");
            o.addProperty("oprice", price);
            o.addProperty("pricezk", 0);
            o.addProperty("coupon_id", p.containsKey("coupon_id") ? p.get("coupon_id") : "");
            o.addProperty("coupon_price", coupon);
            o.addProperty("zt", 0);
            o.addProperty("type", 0);
            o.addProperty("com", 1);
            o.addProperty("aid", Store.str(address, "id"));
            o.addProperty("name", Store.str(address, "name"));
            o.addProperty("tel", Store.str(address, "tel"));
            o.addProperty("address", Store.str(address, "city") + Store.str(address, "address"));
            o.addProperty("content", p.containsKey("content") ? p.get("content") : "");
            o.addProperty("time", String.valueOf(now));
            o.addProperty("stime", p.get("time"));
            s.store.list("orders").add(o);
            JsonObject out = new JsonObject();
            out.addProperty("code", Store.str(o, "code"));
            return out;
        });
        // oid, uid, com "r1,r2,r3", content: reviews a finished order -> 1; the review joins the goods' reviews
        s.on("App.OrderCom.PostAdd", p -> {
            JsonObject user = s.store.user(p.get("uid"));
            JsonObject o = s.store.need("orders", "id", p.get("oid"), "订单不存在");
            if (!Store.str(o, "uid").equals(Store.str(user, "id"))) {
                throw new ApiException("订单不存在");
            }
            if (o.get("zt").getAsInt() != 3 || o.get("com").getAsInt() == 0) {
                throw new ApiException("该订单不能评价");
            }
            String com = p.get("com");
            if (com == null || !com.matches("[1-5](\\.0)?,[1-5](\\.0)?,[1-5](\\.0)?")) {
                throw new ApiException("请评分");
            }
            String content = p.get("content");
            if (content == null || content.length() < 10) {
                throw new ApiException("评论内容不能少于10个字");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(s.store.nextId("comments")));
            c.addProperty("gid", Store.str(o, "gid"));
            c.addProperty("type", "1");
            c.addProperty("uid", Store.str(user, "id"));
            c.addProperty("username", Store.str(user, "username"));
            c.addProperty("imghead", Store.str(user, "imghead"));
            c.addProperty("content", content);
            c.addProperty("com", com);
            c.addProperty("time", String.valueOf(Store.now()));
            s.store.list("comments").add(c);
            o.addProperty("com", 0);
            user.addProperty("number", user.get("number").getAsInt() + COMMENT_POINTS);
            return 1;
        });
        // uid, gid -> {zk}: the member discount in tenths for the user's level, 0 when there is none
        s.on("App.Goods.GetGoodszk", p -> {
            JsonObject out = new JsonObject();
            out.addProperty("zk", discount(s, s.store.user(p.get("uid"))));
            return out;
        });
        // uid -> the user, without the password
        s.on("App.User.GetShow", p -> {
            JsonObject u = s.store.user(p.get("uid")).deepCopy();
            u.remove("password");
            return u;
        });
        // gid: a goods id (its shop), else a shop id -> the shop's customer service {id, name} to chat with
        s.on("App.Shuser.GetShow", p -> {
            JsonObject goods = s.store.find("goods", "id", p.get("gid"));
            String shop = goods != null ? Store.str(goods, "shuser_id") : p.get("gid");
            JsonObject u = s.store.need("shop_users", "id", shop, "暂无客服");
            JsonObject out = new JsonObject();
            out.addProperty("id", Store.str(u, "id"));
            out.addProperty("name", Store.str(u, "name"));
            return out;
        });
        // uid: a chat user's id -> {id, name, headimg}
        s.on("App.Shuser.GetSuList", p -> s.store.need("shop_users", "id", p.get("uid"), "用户不存在"));
        // code, uid -> the parameters the app hands to WeChat to pay the unpaid order
        s.on("App.Wxpay.PostWxpay", p -> {
            JsonObject o = unpaid(s, p);
            String prepayid = "wx" + Store.now() + Store.str(o, "id");
            o.addProperty("prepayid", prepayid);
            JsonObject out = new JsonObject();
            out.addProperty("appid", WX_APPID);
            out.addProperty("partnerid", WX_MCH_ID);
            out.addProperty("prepayid", prepayid);
            out.addProperty("noncestr", Long.toHexString(random.nextLong()));
            out.addProperty("timestamp", String.valueOf(Store.now()));
            out.addProperty("sign", md5("appid=" + WX_APPID + "&noncestr=" + Store.str(out, "noncestr")
                    + "&package=Sign=WXPay&partnerid=" + WX_MCH_ID + "&prepayid=" + prepayid
                    + "&timestamp=" + Store.str(out, "timestamp") + "&key=" + WX_KEY).toUpperCase());
            return out;
        });
        // code, uid, price? -> the order-info string the app hands to Alipay
        s.on("App.Alipay.PostAlipay", p -> {
            JsonObject o = unpaid(s, p);
            String amount = p.containsKey("price") ? p.get("price") : money(due(s, o, 10));
            String biz = "{\"out_trade_no\":\"" + Store.str(o, "code") + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"" + Store.str(o, "title") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String info = "app_id=" + ALI_APPID + "&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + Store.now() + "&version=1.0";
            return info + "&sign=" + md5(info);
        });
        // code, uid: has WeChat / Alipay been paid? The billing services are not rebuilt: never
        s.on("App.Wxpay.PostOrder", p -> {
            unpaid(s, p);
            throw new ApiException("订单未支付");
        });
        s.on("App.Alipay.PostOrder", p -> {
            unpaid(s, p);
            throw new ApiException("订单未支付");
        });
        // uid -> a code to the user's mobile for paying from the balance
        s.on("App.Balpay.Sms", p -> {
            s.store.sendCode(Store.str(s.store.user(p.get("uid")), "mobile"));
            return "提交成功";
        });
        // uid, code (the order), yzm (the SMS code): pays the order from the balance at the member discount,
        // using up its coupon; a VIP card order makes the user that card's member (lv, viptitle) -> 1
        s.on("App.Balpay.Balpays", p -> {
            JsonObject user = s.store.user(p.get("uid"));
            s.store.checkCode(Store.str(user, "mobile"), p.get("yzm"));
            JsonObject o = unpaid(s, p);
            BigDecimal due = due(s, o, discount(s, user));
            BigDecimal balance = user.get("balance").getAsBigDecimal();
            if (balance.compareTo(due) < 0) {
                throw new ApiException("余额不足");
            }
            user.addProperty("balance", balance.subtract(due));
            o.addProperty("pricezk", due);
            o.addProperty("zt", 1);
            o.addProperty("type", 1);
            JsonObject coupon = s.store.find("coupons", "coupon_id", Store.str(o, "coupon_id"));
            if (coupon != null) {
                coupon.addProperty("used", 1);
            }
            if (Store.str(o, "kind").equals("vip")) {
                user.addProperty("lv", o.get("account").getAsInt());
                user.addProperty("viptitle", Store.str(o, "title"));
            }
            return 1;
        });
    }

    /** The user's unpaid order with p's code. */
    private static JsonObject unpaid(ApiServer s, java.util.Map<String, String> p) throws ApiException {
        JsonObject o = s.store.need("orders", "code", p.get("code"), "订单不存在");
        if (!Store.str(o, "uid").equals(p.get("uid"))) {
            throw new ApiException("订单不存在");
        }
        if (o.get("zt").getAsInt() != 0) {
            throw new ApiException("订单已支付");
        }
        return o;
    }

    /** The member discount (tenths) for the user's level from "discounts", 0 when none. */
    private static double discount(ApiServer s, JsonObject user) {
        JsonObject d = s.store.find("discounts", "lv", Store.str(user, "lv"));
        return d == null ? 0 : d.get("zk").getAsDouble();
    }

    /** What the order costs after its coupon, at discount zk (0 = none). */
    private static BigDecimal due(ApiServer s, JsonObject o, double zk) {
        BigDecimal price = o.get("oprice").getAsBigDecimal().subtract(o.get("coupon_price").getAsBigDecimal()).max(BigDecimal.ZERO);
        if (zk > 0) {
            price = price.multiply(BigDecimal.valueOf(zk)).divide(BigDecimal.TEN);
        }
        return price.setScale(2, RoundingMode.HALF_UP);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static double number(String v, String msg) throws ApiException {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            throw new ApiException(msg);
        }
    }

    private static String enc(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String v) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Store.utf8(v))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
