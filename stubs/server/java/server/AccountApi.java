/*
 * Registers one handler per API method name on the given ApiServer, covering addresses, cities,
 * coupons, sign-ins, phone and profile changes, versions and feedback. Each handler takes the
 * request's parameter map, reads or changes the JSON lists kept in s.store, and then either
 * returns the reply data or throws ApiException with a message. When an insert, update or
 * PostUpdateMo sets an address as default, setDefault clears mo on the user's other addresses. A
 * sign-in is refused if one already exists for the same local calendar day; a new one adds
 * SIGN_POINTS to the user's number. Stored times are Unix seconds.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/** The server stand-in's methods for addresses, coupons, sign-in, phone, profile updates, version and feedback. */
class AccountApi {
    /** Points a daily sign-in adds to the user's "number". */
    static final int SIGN_POINTS = 5;

    static void register(ApiServer s) {
        // ---- addresses: {id, uid, name, tel, city, address, mo (1 = default)}
        s.on("App.Adds.GetList", p -> {
            s.store.user(p.get("uid"));
            return s.store.filter("addresses", "uid", p.get("uid"));
        });
        s.on("App.Adds.PostInsert", p -> {
            s.store.user(p.get("uid"));
            checkAddress(p);
            JsonObject a = new JsonObject();
            a.addProperty("id", String.valueOf(s.store.nextId("addresses")));
            a.addProperty("uid", p.get("uid"));
            fill(a, p);
            int mo = "1".equals(p.get("mo")) ? 1 : 0;
            if (mo == 1) {
                setDefault(s, p.get("uid"), null);
            }
            a.addProperty("mo", mo);
            s.store.list("addresses").add(a);
            return a.get("id").getAsString();
        });
        s.on("App.Adds.PostUpdate", p -> {
            JsonObject a = s.store.find("addresses", "id", p.get("aid"));
            if (a == null || !Store.str(a, "uid").equals(p.get("uid"))) {
                throw new ApiException(403, "地址不存在");
            }
            checkAddress(p);
            fill(a, p);
            if ("1".equals(p.get("mo"))) {
                setDefault(s, p.get("uid"), p.get("aid"));
            } else if (p.containsKey("mo")) {
                a.addProperty("mo", 0);
            }
            return 1;
        });
        s.on("App.Adds.PostDelete", p -> {
            for (Iterator<JsonElement> it = s.store.list("addresses").iterator(); it.hasNext(); ) {
                if (Store.str(it.next().getAsJsonObject(), "id").equals(p.get("aid"))) {
                    it.remove();
                    return 1;
                }
            }
            return 0;
        });
        s.on("App.Adds.PostUpdateMo", p -> {
            JsonObject a = s.store.find("addresses", "id", p.get("aid"));
            if (a == null || !Store.str(a, "uid").equals(p.get("uid"))) {
                return 0;
            }
            setDefault(s, p.get("uid"), p.get("aid"));
            return 1;
        });

        // ---- cities: {id, city, cityList: [{city}]}; lid picks one province
        s.on("App.City.GetList", p -> p.get("lid") == null ? s.store.list("cities") : s.store.filter("cities", "id", p.get("lid")));

        // ---- the user's coupons: {coupon_id, uid, title, price, lowprice, notime, used}
        s.on("App.UserCoupon.GetList", p -> {
            s.store.user(p.get("uid"));
            String type = p.get("type");
            Double price = p.get("price") == null ? null : Double.valueOf(p.get("price"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.store.filter("coupons", "uid", p.get("uid"))) {
                JsonObject c = e.getAsJsonObject();
                boolean used = c.get("used").getAsInt() == 1;
                boolean expired = c.get("notime").getAsLong() < Store.now();
                String state = used ? "1" : expired ? "2" : "0";
                if (state.equals(type) && (price == null || c.get("lowprice").getAsDouble() <= price)) {
                    out.add(c);
                }
            }
            return out;
        });

        // ---- sign-ins: {uid, time, num}
        s.on("App.Sign.GetList", p -> {
            s.store.user(p.get("uid"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.store.filter("signs", "uid", p.get("uid"))) {
                Calendar c = calendar(e.getAsJsonObject().get("time").getAsLong());
                if (String.valueOf(c.get(Calendar.YEAR)).equals(p.get("year"))
                        && String.valueOf(c.get(Calendar.MONTH) + 1).equals(p.get("month"))) {
                    out.add(e);
                }
            }
            return out;
        });
        s.on("App.Sign.PostAdd", p -> {
            JsonObject user = s.store.user(p.get("uid"));
            String today = day(Store.now());
            for (JsonElement e : s.store.filter("signs", "uid", p.get("uid"))) {
                if (day(e.getAsJsonObject().get("time").getAsLong()).equals(today)) {
                    throw new ApiException("今天已经签到过了");
                }
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("uid", p.get("uid"));
            sign.addProperty("time", String.valueOf(Store.now()));
            sign.addProperty("num", SIGN_POINTS);
            s.store.list("signs").add(sign);
            user.addProperty("number", user.get("number").getAsInt() + SIGN_POINTS);
            JsonObject out = new JsonObject();
            out.addProperty("num", SIGN_POINTS);
            return out;
        });

        // ---- the user's phone and profile
        s.on("App.User.PostMobileUpdate", p -> {
            JsonObject user = s.store.user(p.get("uid"));
            String tel = p.get("tel");
            if (tel == null || !tel.matches("1\\d{10}")) {
                throw new ApiException("手机号格式不正确");
            }
            if (!Store.str(user, "password").equals(p.get("password"))) {
                throw new ApiException("密码错误");
            }
            if (s.store.find("users", "mobile", tel) != null) {
                throw new ApiException("该手机号已被绑定");
            }
            s.store.checkCode(tel, p.get("mobile_code"));
            user.addProperty("mobile", tel);
            return 1;
        });
        // type 1 nickname, 2 sex ("1" 男, "0" 女), 3 birthday (unix seconds)
        s.on("App.User.PostUpdate", p -> {
            JsonObject user = s.store.user(p.get("uid"));
            String content = p.get("content") == null ? "" : p.get("content").trim();
            switch (String.valueOf(p.get("type"))) {
                case "1":
                    if (content.isEmpty()) {
                        throw new ApiException("昵称不能为空");
                    }
                    user.addProperty("username", content);
                    return 1;
                case "2":
                    if (!content.equals("1") && !content.equals("0")) {
                        throw new ApiException("性别不正确");
                    }
                    user.addProperty("sex", content.equals("1") ? "男" : "女");
                    return 1;
                case "3":
                    if (!content.matches("-?\\d+") || content.equals("0")) {
                        throw new ApiException("生日不正确");
                    }
                    user.addProperty("day", day(Long.parseLong(content)));
                    return 1;
                default:
                    throw new ApiException("类型不正确");
            }
        });

        // ---- versions: {code, version, uri, force}; code is the version name the app has
        s.on("App.Version.GetVersion", p -> {
            JsonObject latest = null;
            int current = 0;
            for (JsonElement e : s.store.list("versions")) {
                JsonObject v = e.getAsJsonObject();
                if (latest == null || v.get("code").getAsInt() > latest.get("code").getAsInt()) {
                    latest = v;
                }
                if (Store.str(v, "version").equals(p.get("code"))) {
                    current = v.get("code").getAsInt();
                }
            }
            if (latest == null) {
                throw new ApiException("暂无版本信息");
            }
            JsonObject out = new JsonObject();
            out.addProperty("error", latest.get("code").getAsInt() > current ? 1 : 0);
            out.addProperty("code", latest.get("code").getAsInt());
            out.addProperty("version", Store.str(latest, "version"));
            out.addProperty("uri", Store.str(latest, "uri"));
            out.addProperty("force", latest.get("force").getAsInt());
            return out;
        });

        // ---- feedback: types {id, name}; entries {id, uid, bid, content, time}
        s.on("App.Back.GetBack", p -> s.store.list("feedback_types"));
        s.on("App.Back.PostAdd", p -> {
            s.store.user(p.get("uid"));
            s.store.need("feedback_types", "id", p.get("bid"), "请选择反馈类型");
            if (p.get("content") == null || p.get("content").trim().isEmpty()) {
                throw new ApiException("请输入反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", s.store.nextId("feedback"));
            f.addProperty("uid", p.get("uid"));
            f.addProperty("bid", p.get("bid"));
            f.addProperty("content", p.get("content"));
            f.addProperty("time", Store.now());
            s.store.list("feedback").add(f);
            return 1;
        });
    }

    private static void checkAddress(Map<String, String> p) throws ApiException {
        if (p.get("name") == null || p.get("name").trim().isEmpty()) {
            throw new ApiException("联系人不能为空");
        }
        if (p.get("tel") == null || !p.get("tel").matches("1\\d{10}")) {
            throw new ApiException("手机格式不正确");
        }
        if (p.get("city") == null || p.get("city").trim().isEmpty() || p.get("address") == null || p.get("address").trim().isEmpty()) {
            throw new ApiException("请填写完整地址");
        }
    }

    private static void fill(JsonObject a, Map<String, String> p) {
        a.addProperty("name", p.get("name"));
        a.addProperty("tel", p.get("tel"));
        a.addProperty("city", p.get("city"));
        a.addProperty("address", p.get("address"));
    }

    /** Makes aid the user's one default address (none when aid is null). */
    private static void setDefault(ApiServer s, String uid, String aid) {
        for (JsonElement e : s.store.filter("addresses", "uid", uid)) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("mo", Store.str(a, "id").equals(aid) ? 1 : 0);
        }
    }

    private static Calendar calendar(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return c;
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }
}
