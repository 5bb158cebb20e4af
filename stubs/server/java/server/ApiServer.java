package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.commons.lang.StringEscapeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (the real one can't be had): a small HTTP server on 127.0.0.1 that
 * answers the App.Module.Action methods the app calls, as {"ret":200,"data":...,"msg":""}, computed
 * from an in-memory {@link Store} seeded from data.json. It also serves placeholder pictures under /img/,
 * uploaded ones under /upload/, and each article as a web page under /article/{id}.
 */
public class ApiServer {
    /** One API method: params in, the reply's data out, or an {@link ApiException}. */
    public interface Handler {
        Object handle(Map<String, String> p) throws ApiException;
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;
    public Store store;

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.store = new Store(s.url());
        Core.register(s);
        ArticleApi.register(s);
        OrderApi.register(s);
        LifeApi.register(s);
        AccountApi.register(s);
        ShopApi.register(s);
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Seeds the store anew from data.json. */
    public void reset() {
        store = new Store(url());
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/") || path.startsWith("/upload/")) {
            byte[] img = store.picture(path);
            reply(ex, img == null ? 404 : 200, "image/png", img == null ? new byte[0] : img);
            return;
        }
        if (path.startsWith("/article/")) {
            JsonObject a = store.find("articles", "id", path.substring("/article/".length()));
            if (a == null) {
                reply(ex, 404, "text/html; charset=utf-8", new byte[0]);
                return;
            }
            String title = Store.str(a, "title");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3>" + StringEscapeUtils.unescapeHtml(Store.str(a, "content")) + "</body></html>";
            reply(ex, 200, "text/html; charset=utf-8", Store.utf8(html));
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equals(ex.getRequestMethod())) {
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        }
        String method = p.remove("s");
        JsonObject out = new JsonObject();
        Handler h = handlers.get(method);
        try {
            if (h == null) {
                throw new ApiException(404, "非法请求：" + method);
            }
            Object data;
            synchronized (this) {
                data = h.handle(p);
            }
            out.addProperty("ret", 200);
            out.add("data", gson.toJsonTree(data));
            out.addProperty("msg", "");
        } catch (ApiException e) {
            out.addProperty("ret", e.ret);
            out.add("data", null);
            out.addProperty("msg", e.getMessage());
        }
        reply(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("server stand-in on " + s.url());
    }
}
