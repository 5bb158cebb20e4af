package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The server stand-in's methods for articles, reviews and partner merchants. */
class ArticleApi {
    static void register(ApiServer s) {
        // cid: 1 promotions, 2 news, 5 help
        s.on("App.Article.GetList", p -> s.store.filter("articles", "cid", p.get("cid")));
        // one article; each showing counts as one reading
        s.on("App.Article.GetShow", p -> {
            JsonObject a = s.store.need("articles", "id", p.get("id"), "文章不存在");
            a.addProperty("reading", String.valueOf(a.get("reading").getAsInt() + 1));
            return a;
        });
        // reviews of one goods id and type (1 服务)
        s.on("App.OrderCom.GetList", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.store.filter("comments", "gid", p.get("id"))) {
                if (Store.str(e.getAsJsonObject(), "type").equals(p.get("type"))) {
                    rows.add(e);
                }
            }
            return rows;
        });
        s.on("App.Cooperation.GetList", p -> s.store.filter("merchants", "cid", p.get("cid")));
        s.on("App.Cooperation.getShow", p -> s.store.need("merchants", "id", p.get("id"), "商家不存在"));
    }
}
