package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Calendar;
import java.util.UUID;

/** The server stand-in's methods for login, registration, passwords, slides, goods, favourites and placing orders. */
class ShopApi {
    static void register(ApiServer s) {
        // tel + password -> {token, uid}
        s.on("App.User.PostLogin", p -> {
            JsonObject u = s.store.need("users", "mobile", p.get("tel"), "该手机号未注册");
            if (!Store.str(u, "password").equals(p.get("password"))) {
                throw new ApiException("密码错误");
            }
            return session(u);
        });
        // uid is the phone number; mobile_code the SMS code sent to it
        s.on("App.User.PostReg", p -> {
            String tel = p.get("uid");
            if (tel == null || !tel.matches("1\\d{10}")) {
                throw new ApiException("手机号格式不正确");
            }
            if (s.store.find("users", "mobile", tel) != null) {
                throw new ApiException("该手机号已注册");
            }
            String password = p.get("password");
            if (password == null || password.isEmpty()) {
                throw new ApiException("密码不能为空");
            }
            s.store.checkCode(tel, p.get("mobile_code"));
            JsonObject u = new JsonObject();
            u.addProperty("id", String.valueOf(s.store.nextId("users")));
            u.addProperty("mobile", tel);
            u.addProperty("password", password);
            u.addProperty("username", tel);
            u.addProperty("imghead", "");
            u.addProperty("sex", "");
            u.addProperty("day", "");
            u.addProperty("balance", 0);
            u.addProperty("number", 0);
            u.addProperty("lv", 1);
            u.addProperty("viptitle", "普通会员");
            s.store.list("users").add(u);
            return session(u);
        });
        // forgotten password: tel, mobile_code, new_password, news_password (repeat)
        s.on("App.User.PostBackPaw", p -> {
            JsonObject u = s.store.need("users", "mobile", p.get("tel"), "该手机号未注册");
            String password = newPassword(p);
            s.store.checkCode(p.get("tel"), p.get("mobile_code"));
            u.addProperty("password", password);
            return 1;
        });
        // change: uid, password (old), new_password, news_password
        s.on("App.User.PostPaw", p -> {
            JsonObject u = s.store.user(p.get("uid"));
            if (!Store.str(u, "password").equals(p.get("password"))) {
                throw new ApiException("原密码错误");
            }
            u.addProperty("password", newPassword(p));
            return 1;
        });
        // uid + base64_img: kept as the user's picture
        s.on("App.Fileupdate.PostHeadimg", p -> {
            JsonObject u = s.store.user(p.get("uid"));
            byte[] picture;
            try {
                picture = Base64.getMimeDecoder().decode(p.getOrDefault("base64_img", ""));
            } catch (IllegalArgumentException e) {
                picture = new byte[0];
            }
            if (picture.length == 0) {
                throw new ApiException("图片上传失败");
            }
            String url = s.store.upload(picture);
            u.addProperty("imghead", url);
            return url;
        });
        // cid 1 banner, 2 showcase, 3 daily help, 4 splash, 7 merchants {image, description = merchant id}
        s.on("App.Slide.GetList", p -> s.store.filter("slides", "cid", p.get("cid")));
        // the recommended entry (id 0) is added by the app itself
        s.on("App.GoodsClass.GetList", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.store.list("goods_classes")) {
                if (e.getAsJsonObject().get("id").getAsInt() != 0) {
                    out.add(e);
                }
            }
            return out;
        });
        // id = class id (0: the recommended goods) -> {list, banner {img, url}}
        s.on("App.Goods.GetListClass", p -> {
            String cid = p.get("id");
            JsonObject c = s.store.need("goods_classes", "id", cid, "分类不存在");
            JsonObject out = new JsonObject();
            out.add("list", "0".equals(cid) ? s.store.filter("goods", "recommended", "1") : s.store.filter("goods", "cid", cid));
            JsonObject banner = new JsonObject();
            banner.addProperty("img", Store.str(c, "banner"));
            banner.addProperty("url", Store.str(c, "bannerurl"));
            out.add("banner", banner);
            return out;
        });
        s.on("App.Goods.GetShow", p -> goods(s, p.get("id")));
        // gid -> the appointment days ahead, each {time: the day, time1: [{timecon: an hour of it}]}, unix seconds
        s.on("App.Goods.GetTime", p -> {
            JsonObject t = s.store.need("goods_times", "gid", p.get("gid"), "该商品暂无可预约时间");
            JsonArray days = new JsonArray();
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            for (int d = 0; d < t.get("days").getAsInt(); d++, day.add(Calendar.DATE, 1)) {
                long start = day.getTimeInMillis() / 1000;
                JsonArray hours = new JsonArray();
                for (JsonElement h : t.getAsJsonArray("hours")) {
                    long at = start + h.getAsInt() * 3600L;
                    if (at > Store.now()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("timecon", at);
                        hours.add(o);
                    }
                }
                if (hours.size() > 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("time", start);
                    o.add("time1", hours);
                    days.add(o);
                }
            }
            return days;
        });
        s.on("App.Coll.PostAdd", p -> {
            String uid = s.store.user(p.get("uid")).get("id").getAsString();
            goods(s, p.get("gid"));
            if (favourite(s, uid, p.get("gid")) != null) {
                throw new ApiException("您已收藏过该商品");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", s.store.nextId("favourites"));
            f.addProperty("uid", uid);
            f.addProperty("gid", p.get("gid"));
            f.addProperty("time", Store.now());
            s.store.list("favourites").add(f);
            return 1;
        });
        s.on("App.Coll.PostDelete", p -> {
            JsonObject f = favourite(s, s.store.user(p.get("uid")).get("id").getAsString(), p.get("gid"));
            if (f == null) {
                throw new ApiException("未收藏该商品");
            }
            s.store.list("favourites").remove(f);
            return 1;
        });
        // uid -> the favourite goods, newest first
        s.on("App.Coll.GetUsercoll", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.store.filter("favourites", "uid", s.store.user(p.get("uid")).get("id").getAsString())) {
                out.add(goods(s, e.getAsJsonObject().get("gid").getAsString()));
            }
            if (out.size() == 0) {
                throw new ApiException("暂无收藏");
            }
            JsonArray newest = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) {
                newest.add(out.get(i));
            }
            return newest;
        });
        // WeChat app id and the app's share card (ReturnShareBean)
        s.on("App.SystemPay.GetAppid", p -> {
            JsonArray a = s.store.list("app_share");
            if (a.size() == 0) {
                throw new ApiException("暂无配置");
            }
            return a.get(0);
        });
        // the chat token names its user before ':'
        s.on("App.Ryun.GetToken", p -> {
            JsonObject u = s.store.user(p.get("uid"));
            JsonObject out = new JsonObject();
            out.addProperty("token", u.get("id").getAsString() + ":" + UUID.randomUUID().toString().replace("-", ""));
            return out;
        });
    }

    private static JsonObject session(JsonObject u) {
        JsonObject out = new JsonObject();
        out.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        out.addProperty("uid", u.get("id").getAsString());
        return out;
    }

    private static String newPassword(java.util.Map<String, String> p) throws ApiException {
        String password = p.get("new_password");
        if (password == null || password.isEmpty()) {
            throw new ApiException("密码不能为空");
        }
        if (!password.equals(p.get("news_password"))) {
            throw new ApiException("两次输入的密码不一致");
        }
        return password;
    }

    private static JsonObject goods(ApiServer s, String id) throws ApiException {
        return s.store.need("goods", "id", id, "商品不存在");
    }

    private static JsonObject favourite(ApiServer s, String uid, String gid) {
        for (JsonElement e : s.store.filter("favourites", "uid", uid)) {
            if (Store.str(e.getAsJsonObject(), "gid").equals(gid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
