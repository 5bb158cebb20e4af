package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

/**
 * The server stand-in's in-memory data: data.json with "{host}" replaced by the server's address,
 * the SMS codes it has sent (it stands in for the SMS gateway and prints them), uploaded pictures.
 */
public class Store {
    public final JsonObject db;
    public final String host;
    /** The last code sent to each phone. */
    public final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    public Store(String host) {
        this.host = host;
        try (InputStream in = Store.class.getResourceAsStream("/data.json")) {
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            db = JsonParser.parseString(text.replace("{host}", host)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonArray list(String key) {
        if (!db.has(key)) {
            db.add(key, new JsonArray());
        }
        return db.getAsJsonArray(key);
    }

    /** The first row of list key whose field equals value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public JsonArray filter(String key, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    public JsonObject need(String key, String field, String value, String msg) throws ApiException {
        JsonObject o = value == null ? null : find(key, field, value);
        if (o == null) {
            throw new ApiException(msg);
        }
        return o;
    }

    public JsonObject user(String uid) throws ApiException {
        return need("users", "id", uid, "用户不存在");
    }

    /** One more than the largest "id" in list key. */
    public int nextId(String key) {
        int max = 0;
        for (JsonElement e : list(key)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Makes and "sends" a code for tel: printed, as the SMS gateway would deliver it. */
    public String sendCode(String tel) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(tel, code);
        System.out.println("[server stand-in] SMS code for " + tel + ": " + code);
        return code;
    }

    public void checkCode(String tel, String code) throws ApiException {
        if (code == null || !code.equals(codes.get(tel))) {
            throw new ApiException("验证码错误");
        }
        codes.remove(tel);
    }

    /** Keeps an uploaded picture and gives its address. */
    public String upload(byte[] picture) {
        String path = "/upload/" + (uploads.size() + 1) + ".png";
        uploads.put(path, picture);
        return host + path;
    }

    /** An uploaded picture, or a plain placeholder picture whose colour follows its name. */
    public byte[] picture(String path) throws IOException {
        if (path.startsWith("/upload/")) {
            return uploads.get(path);
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    public static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
