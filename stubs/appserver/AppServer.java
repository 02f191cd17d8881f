// Stand-in for the app's own server, which cannot be had here: a small HTTP server (the JDK's
// own) with the endpoints ApiClient calls. It keeps what the app sends (devices, push tokens,
// numbers, purchases, verified rewards) in memory and answers from that; the apps list, the
// numbers' online tracks and the account rules come from a plain JSON data file, read anew on
// every request so that a run can edit it.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AppServer {
    private static final class Device {
        String pushToken = "";
        long expiry;
        final Map<String, JsonObject> numbers = new LinkedHashMap<>();
        final Set<String> purchases = new HashSet<>();
    }

    private final HttpServer http;
    private final File dataFile;
    private final Map<String, Device> devices = new HashMap<>();
    private final Set<String> rewardTransactions = new HashSet<>();

    private AppServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on loopback; port 0 picks a free one. */
    public static AppServer start(int port, File dataFile) throws IOException {
        return new AppServer(port, dataFile);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String pushTokenOf(String device) {
        Device d = devices.get(device);
        return d == null ? null : d.pushToken;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject data;
        try {
            data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        } catch (Exception e) {
            reply(exchange, 500, error("data file unreadable: " + e.getMessage()));
            return;
        }
        if (path.equals("/api/device")) {
            String token = UUID.randomUUID().toString();
            Device device = new Device();
            device.expiry = System.currentTimeMillis() + hours(data.get("trial_hours").getAsInt());
            devices.put(token, device);
            JsonObject body = new JsonObject();
            body.addProperty("email", "ok");
            body.addProperty("token", token);
            body.addProperty("reason", "");
            reply(exchange, 200, body);
            return;
        }
        if (path.equals("/api/apps")) {
            JsonObject body = new JsonObject();
            body.add("data", data.get("apps"));
            reply(exchange, 200, body);
            return;
        }
        if (path.equals("/ssv")) {
            Device device = devices.get(query.get("user_id"));
            if (device == null) {
                reply(exchange, 400, error("unknown user"));
                return;
            }
            // a transaction is rewarded once
            if (rewardTransactions.add(String.valueOf(query.get("transaction_id")))) {
                int amount = Integer.parseInt(query.getOrDefault("reward_amount", "1"));
                device.expiry = Math.max(device.expiry, System.currentTimeMillis()) + hours(amount * data.get("reward_hours").getAsInt());
            }
            reply(exchange, 200, status("ok", ""));
            return;
        }
        Device device = devices.get(exchange.getRequestHeaders().getFirst("device"));
        if (device == null) {
            reply(exchange, 401, error("unknown device"));
            return;
        }
        JsonObject body = readBody(exchange);
        switch (path) {
            case "/api/push":
                device.pushToken = body.get("token").getAsString();
                reply(exchange, 200, status("ok", ""));
                break;
            case "/api/status":
                reply(exchange, 200, accountStatus(device, data, "ok", ""));
                break;
            case "/api/number":
                addNumber(exchange, device, data, body);
                break;
            case "/api/track":
                reply(exchange, 200, device.numbers.containsKey(query.get("number"))
                        ? tracks(data, query.get("number")) : new JsonArray());
                break;
            case "/api/subscribe/google_play":
                subscribe(exchange, device, data, body);
                break;
            default:
                reply(exchange, 404, error("no such endpoint"));
        }
    }

    private void addNumber(HttpExchange exchange, Device device, JsonObject data, JsonObject request) throws IOException {
        String number = text(request, "number");
        if (number.isEmpty()) {
            reply(exchange, 400, error("no number"));
        } else if (device.numbers.containsKey(number)) {
            reply(exchange, 200, accountStatus(device, data, "exists", "number already tracked"));
        } else if (device.numbers.size() >= data.get("quota").getAsInt()) {
            reply(exchange, 200, accountStatus(device, data, "quota_full", "no quota left"));
        } else {
            JsonObject entry = new JsonObject();
            entry.addProperty("nickName", text(request, "nick_name"));
            entry.addProperty("avatar", text(request, "avatar"));
            entry.addProperty("addNumberTime", String.valueOf(System.currentTimeMillis() / 1000));
            device.numbers.put(number, entry);
            reply(exchange, 200, accountStatus(device, data, "ok", ""));
        }
    }

    private void subscribe(HttpExchange exchange, Device device, JsonObject data, JsonObject purchase) throws IOException {
        String token = text(purchase, "purchaseToken");
        String product = text(purchase, "productId");
        JsonElement days = data.getAsJsonObject("subscription_days").get(product.startsWith("week") ? "week" : "month");
        if (token.isEmpty() || product.isEmpty()) {
            reply(exchange, 400, error("not a purchase"));
            return;
        }
        // the same purchase token extends the expiry only once
        if (device.purchases.add(token)) {
            device.expiry = Math.max(device.expiry, System.currentTimeMillis()) + hours(24L * days.getAsInt());
        }
        JsonObject body = status("ok", "");
        body.addProperty("expired_time", String.valueOf(device.expiry / 1000));
        reply(exchange, 200, body);
    }

    private JsonObject accountStatus(Device device, JsonObject data, String status, String reason) {
        JsonObject body = status(status, reason);
        body.addProperty("expired_time", String.valueOf(device.expiry / 1000));
        body.addProperty("quota_count", data.get("quota").getAsInt());
        body.addProperty("quota_used", device.numbers.size());
        JsonArray numbers = new JsonArray();
        for (Map.Entry<String, JsonObject> e : device.numbers.entrySet()) {
            JsonObject bean = e.getValue().deepCopy();
            bean.addProperty("number", e.getKey());
            String online = "offline";
            String lastSeen = "";
            for (JsonElement item : tracks(data, e.getKey())) {
                online = text(item.getAsJsonObject(), "status");
                if (online.equals("offline")) lastSeen = text(item.getAsJsonObject(), "date");
            }
            bean.addProperty("status", online);
            bean.addProperty("lastSeen", lastSeen);
            bean.addProperty("notification", true);
            bean.addProperty("isActive", true);
            numbers.add(bean);
        }
        body.add("numbers", numbers);
        return body;
    }

    /**
     * The number's status changes, oldest first: "day" is days ago, times are "HH:mm" local time, a span with no
     * offline time is still online; future ones are left out.
     */
    private JsonArray tracks(JsonObject data, String number) {
        List<long[]> events = new ArrayList<>();
        JsonElement spans = data.getAsJsonObject("tracks").get(number);
        if (spans != null) {
            for (JsonElement span : spans.getAsJsonArray()) {
                JsonObject s = span.getAsJsonObject();
                long online = at(s.get("day").getAsInt(), text(s, "online"));
                events.add(new long[] {online, 1});
                if (!text(s, "offline").isEmpty()) {
                    // an offline time before the online time is on the next day
                    long offline = at(s.get("day").getAsInt(), text(s, "offline"));
                    events.add(new long[] {offline < online ? at(s.get("day").getAsInt() - 1, text(s, "offline")) : offline, 0});
                }
            }
        }
        events.sort((a, b) -> Long.compare(a[0], b[0]));
        JsonArray items = new JsonArray();
        for (long[] event : events) {
            if (event[0] > System.currentTimeMillis() / 1000) continue;
            JsonObject item = new JsonObject();
            item.addProperty("date", event[0]);
            item.addProperty("status", event[1] == 1 ? "online" : "offline");
            items.add(item);
        }
        return items;
    }

    private static long at(int daysAgo, String time) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        String[] hm = time.split(":");
        day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        day.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    private static long hours(long hours) {
        return hours * 3600_000L;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject status(String status, String reason) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("reason", reason);
        return body;
    }

    private static JsonObject error(String reason) {
        return status("error", reason);
    }

    private static JsonObject readBody(HttpExchange exchange) {
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: AppServer PORT DATA_FILE — serves until the process ends. */
    public static void main(String[] args) throws IOException {
        AppServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("app server stand-in at " + server.url());
    }
}
