/*
 * A stand-in for the app's backend, for running and testing on this machine.
 *
 * It answers, on 127.0.0.1 only, the GET calls the app makes (see networking/APIService.java),
 * with JSON shaped like the app's models. Offers, redeem options, payouts and the starting values
 * of a new user come from data.json next to this class; users live in memory only and are lost
 * when the server stops.
 *
 * Point the app at it with the system property myfreecash.backend, e.g.
 * -Dmyfreecash.backend=http://127.0.0.1:8080 (read by APIManager), after StubBackend.start(8080).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubBackend {

    /** The live state of one user, kept per user_guid. */
    public static final class User {
        public int balance;
        public int clicks;
        public String level;
        public String affId;
        public String referralCode;
        public String token;
        public final List<String> redeemRequests = new ArrayList<>();
        public boolean referralRedeemed;
    }

    /** Keys of data.json that configure the stub rather than being sent in get_user_details. */
    private static final String NEW_USER = "new_user";
    private static final String DAILY_VISIT_PAYOUT = "daily_visit_payout";
    private static final String REFERRAL_BONUS = "referral_bonus";

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private int nextId = 1;

    private StubBackend(JsonObject data, HttpServer server) {
        this.data = data;
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at the given port; 0 picks a free one. */
    public static StubBackend start(int port) {
        try (InputStream in = StubBackend.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IllegalStateException("data.json not found beside StubBackend.class");
            }
            JsonObject data = new JsonParser()
                    .parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StubBackend backend = new StubBackend(data, server);
            server.createContext("/", backend::handle);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, "http://127.0.0.1:PORT". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live state of a user, or null if this guid was never seen. */
    public synchronized User user(String guid) {
        return users.get(guid);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            JsonObject answer = null;
            if ("GET".equals(exchange.getRequestMethod())) {
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                synchronized (this) {
                    answer = answer(exchange.getRequestURI().getPath(), q);
                }
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The JSON answer for a path, or null for an unknown path. */
    private JsonObject answer(String path, Map<String, String> q) {
        switch (path) {
            case "/get_user_details":   return userDetails(q.get("user_guid"));
            case "/get_user_balance":   return userBalance(q.get("user_guid"));
            case "/update_user":        return updateUser(q.get("user_guid"), q.get("firebase_instance_id"));
            case "/credit":             return credit(q);
            case "/redeem_referral":    return redeemReferral(q.get("user_guid"), q.get("referral_code"));
            case "/redeeming_request":  return redeemingRequest(q);
            default:                    return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            q.putIfAbsent(name, value);
        }
        return q;
    }

    private static String decode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    // ---- endpoints ----

    private JsonObject userDetails(String guid) {
        User u = userOrNew(guid);
        if (u == null) {
            return status(false);
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            String key = e.getKey();
            if (!key.equals(NEW_USER) && !key.equals(DAILY_VISIT_PAYOUT) && !key.equals(REFERRAL_BONUS)) {
                o.add(key, e.getValue().deepCopy());
            }
        }
        for (String offer : new String[] {"new_referral_offer", "new_firebase_offer"}) {
            if (o.has(offer) && o.get(offer).isJsonObject()) {
                o.getAsJsonObject(offer).addProperty("referral_code", u.referralCode);
            }
        }
        addBalance(o, u);
        o.addProperty("aff_id", u.affId);
        return o;
    }

    private JsonObject userBalance(String guid) {
        User u = userOrNew(guid);
        if (u == null) {
            return status(false);
        }
        JsonObject o = new JsonObject();
        addBalance(o, u);
        return o;
    }

    private JsonObject updateUser(String guid, String token) {
        User u = userOrNew(guid);
        if (u == null) {
            return status(false);
        }
        if (token != null && !token.isEmpty()) {
            u.token = token;
        }
        JsonObject o = status(true);
        o.addProperty("update_user_guid", guid);
        return o;
    }

    /** Either (user_guid, type, app) for an app's payout, or (type, app, aff_id) for the daily visit. */
    private JsonObject credit(Map<String, String> q) {
        String type = q.get("type");
        String app = q.get("app");
        String guid = q.get("user_guid");
        if (guid == null && q.get("aff_id") != null) {
            User u = byAffId(q.get("aff_id"));
            if (u == null || !"cpi".equals(type) || !"daily_track".equals(app)) {
                return status(false);
            }
            u.balance += data.get(DAILY_VISIT_PAYOUT).getAsInt();
            JsonObject o = status(true);
            o.addProperty("new_balance", String.valueOf(u.balance));
            return o;
        }
        User u = guid == null ? null : users.get(guid);
        Integer payout = payoutFor(app);
        if (u == null || type == null || payout == null) {
            return status(false);
        }
        u.balance += payout;
        return status(true);
    }

    private JsonObject redeemReferral(String guid, String code) {
        User u = userOrNew(guid);
        User owner = null;
        for (User other : users.values()) {
            if (other.referralCode.equalsIgnoreCase(code == null ? "" : code.trim())) {
                owner = other;
            }
        }
        if (u == null || owner == null || owner == u || u.referralRedeemed) {
            return status(false);
        }
        u.referralRedeemed = true;
        u.balance += data.get(REFERRAL_BONUS).getAsInt();
        return status(true);
    }

    private JsonObject redeemingRequest(Map<String, String> q) {
        User u = userOrNew(q.get("user_guid"));
        String type = q.get("type");
        String amount = q.get("balance");
        if (u == null || type == null || amount == null) {
            return status(false);
        }
        double asked;
        try {
            asked = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return status(false);
        }
        // The option redeemed is the one of that type whose required balance is the amount sent.
        Double required = null;
        for (JsonElement e : data.getAsJsonArray("redeem_options")) {
            JsonObject option = e.getAsJsonObject();
            double r = option.get("required_balance").getAsDouble();
            if (option.get("type").getAsString().equalsIgnoreCase(type) && r == asked) {
                required = r;
            }
        }
        if (required == null || u.balance < required) {
            return status(false);
        }
        int cost = (int) Math.ceil(required);
        u.balance -= cost;
        // The app URL-encodes these fields itself, so they are decoded once more here.
        u.redeemRequests.add("type=" + type + " required=" + cost
                + " email=" + decode(q.get("email"))
                + " full_name=" + decode(q.get("full_name"))
                + " full_address=" + decode(q.get("full_address")));
        return status(true);
    }

    // ---- helpers ----

    private User userOrNew(String guid) {
        if (guid == null || guid.isEmpty()) {
            return null;
        }
        User u = users.get(guid);
        if (u == null) {
            JsonObject start = data.getAsJsonObject(NEW_USER);
            u = new User();
            u.balance = start.get("user_balance").getAsInt();
            u.clicks = start.get("clicks").getAsInt();
            u.level = start.get("user_level").getAsString();
            int id = nextId++;
            u.affId = "aff" + id;
            u.referralCode = "REF" + (1000 + id);
            users.put(guid, u);
        }
        return u;
    }

    private User byAffId(String affId) {
        for (User u : users.values()) {
            if (u.affId.equals(affId)) {
                return u;
            }
        }
        return null;
    }

    /** The payout of the rate offer or download offer with this package name, or null. */
    private Integer payoutFor(String packageName) {
        if (packageName == null) {
            return null;
        }
        List<JsonElement> offers = new ArrayList<>();
        if (data.has("rate_offer")) {
            offers.add(data.get("rate_offer"));
        }
        JsonArray downloads = data.getAsJsonArray("download_offers");
        if (downloads != null) {
            downloads.forEach(offers::add);
        }
        for (JsonElement e : offers) {
            JsonObject offer = e.getAsJsonObject();
            if (offer.has("package_name") && packageName.equals(offer.get("package_name").getAsString())) {
                return offer.has("payout") ? offer.get("payout").getAsInt() : 0;
            }
        }
        return null;
    }

    private static void addBalance(JsonObject o, User u) {
        o.addProperty("user_balance", u.balance);
        o.addProperty("clicks", u.clicks);
        o.addProperty("user_level", u.level);
    }

    private static JsonObject status(boolean success) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        return o;
    }
}
