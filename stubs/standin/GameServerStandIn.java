/*
 * Stand-in for the game's server, not the real one: a plain HTTPS server on a loopback port that keeps in memory
 * the state the app's calls need (accounts and their tokens, wallets, email codes, clubs and members, rooms and
 * seats, each room's game state with its version and posted actions, chat, support messages and media, battle
 * records, reports, published content, the update manifest and effect files) and answers from that state. It
 * plays no game rules. The app is pointed at it by the system property "lobby.server" (see AppHelper).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GameServerStandIn implements HttpHandler {
    /** The keystore with the certificate for localhost; the build makes it and the test JVM trusts it. */
    public static final String KEYSTORE = System.getProperty("lobby.standin.keystore", "target/standin/localhost.p12");
    public static final String PASSWORD = "standin";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern ROOM_PATH = Pattern.compile("^/rooms/([^/]+)(/.*)?$");

    private final HttpsServer server;

    // Accounts, keyed by token; every account also has a number for the club API.
    private final Map<String, JSONObject> accountsByToken = new HashMap<>();
    private final Map<String, JSONObject> accountsByInstallation = new HashMap<>();
    private final Map<String, JSONObject> accountsByEmail = new HashMap<>();
    private final Map<String, String[]> emailChallenges = new HashMap<>(); // challengeId -> {email, code}
    private final Map<String, String> lastCodes = new HashMap<>();
    private int nextAccountNumber = 100001;
    // Clubs and rooms.
    private final Map<Integer, JSONObject> clubs = new LinkedHashMap<>();
    private final Map<String, JSONObject> rooms = new LinkedHashMap<>();
    private int nextClubId = 1;
    private int nextRoomNumber = 100000;
    // Support chat, reports, records, published content, downloads.
    private final Map<String, List<JSONObject>> supportMessages = new HashMap<>();
    private final Map<String, byte[]> supportMedia = new HashMap<>();
    private final Map<String, JSONObject> supportMediaInfo = new HashMap<>();
    private final Map<String, Map<String, Boolean>> noticesRead = new HashMap<>();
    private long nextSupportId;
    private final Map<String, JSONObject> accountsByWechatCode = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> records = new ArrayList<>();
    private final List<JSONObject> contentMessages = new ArrayList<>();
    private long contentVersion = 1;
    private JSONObject release;
    private final Map<String, byte[]> downloads = new HashMap<>();

    private GameServerStandIn(HttpsServer server) {
        this.server = server;
    }

    /** Starts on a free loopback port. */
    public static GameServerStandIn start() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        GameServerStandIn standIn = new GameServerStandIn(https);
        https.createContext("/", standIn);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        return standIn;
    }

    public String url() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- what a test or the start command sets up, as the server's operators would ----

    /** Publishes an announcement in the content the app reads from /api/content. */
    public synchronized void publish(String id, String title, String summary, String content) {
        JSONObject message = new JSONObject();
        put(message, "id", id);
        put(message, "title", title);
        put(message, "summary", summary);
        put(message, "content", content);
        put(message, "time", now());
        put(message, "enabled", true);
        put(message, "showInAnnouncement", true);
        put(message, "announcementText", title);
        put(message, "order", contentMessages.size());
        contentMessages.add(message);
        contentVersion++;
    }

    /** The code last sent to an email address. */
    public synchronized String lastCode(String email) {
        return lastCodes.get(email.toLowerCase(Locale.ROOT));
    }

    /** Offers an app release in the update manifest; the APK is served from this server. */
    public synchronized void offerRelease(int versionCode, String name, byte[] apk) {
        String path = "/download/app-" + versionCode + ".apk";
        downloads.put(path, apk);
        release = new JSONObject();
        put(release, "versionCode", versionCode);
        put(release, "versionName", name);
        put(release, "url", url() + path);
        put(release, "bytes", apk.length);
        put(release, "sha256", sha256(apk));
        put(release, "notes", "");
    }

    /** Serves an effect file under its sha256, as the effect manifest names it. */
    public synchronized String offerEffect(byte[] data) {
        String sha = sha256(data);
        downloads.put("/download/effects/" + sha + ".sfx", data);
        return sha;
    }

    /** Adds a finished round to the battle records of an account. */
    public synchronized void addRecord(String token, JSONObject record) {
        JSONObject account = accountsByToken.get(token);
        put(record, "ownerNumber", account == null ? 0 : account.optInt("number"));
        records.add(record);
    }

    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized JSONObject room(String id) {
        return rooms.get(id);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            Map<String, String> query = query(uri.getRawQuery());
            byte[] raw = readAll(exchange.getRequestBody());
            Object reply;
            synchronized (this) {
                reply = route(exchange, method, path, query, raw);
            }
            if (reply instanceof byte[]) {
                return; // sent already
            }
            send(exchange, 200, (JSONObject) reply);
        } catch (Failure failure) {
            JSONObject body = new JSONObject();
            put(body, "error", failure.getMessage());
            send(exchange, failure.status, body);
        } catch (Exception e) {
            JSONObject body = new JSONObject();
            put(body, "error", String.valueOf(e.getMessage()));
            send(exchange, 400, body);
        } finally {
            exchange.close();
        }
    }

    private Object route(HttpExchange ex, String method, String path, Map<String, String> query, byte[] raw)
            throws Exception {
        boolean post = "POST".equals(method);
        JSONObject body = post && raw.length > 0 && isJson(ex) ? new JSONObject(new String(raw, StandardCharsets.UTF_8))
                : new JSONObject();
        if (path.startsWith("/download/")) {
            return download(ex, path);
        }
        if (path.equals("/api/content")) {
            return content();
        }
        if (path.equals("/api/account/guest")) {
            return guest(body);
        }
        if (path.equals("/api/account/wechat/login")) {
            // No WeChat service here: the auth code itself names the WeChat user.
            JSONObject account = accountsByWechatCode.get(body.getString("code"));
            if (account == null) {
                account = newAccount("wx" + (nextAccountNumber % 100000));
                accountsByWechatCode.put(body.getString("code"), account);
            }
            JSONObject out = session(account);
            JSONObject who = out.getJSONObject("account");
            who.put("username", account.getString("username"));
            who.put("createdAt", System.currentTimeMillis() / 1000.0);
            return out;
        }
        if (path.startsWith("/api/account/email/")) {
            return email(path.substring("/api/account/email/".length()), body);
        }
        if (path.equals("/api/support/session") || path.equals("/api/support/account-session")) {
            JSONObject out = new JSONObject();
            String token = post ? body.optString("credential", randomHex(32)) : randomHex(32);
            supportMessages.putIfAbsent(token, new ArrayList<>());
            put(out, "token", token);
            put(out, "sessionId", token);
            return out;
        }
        if (path.startsWith("/api/support/")) {
            return support(ex, method, path.substring("/api/support/".length()), body, raw);
        }
        JSONObject account = authorize(ex);
        if (path.startsWith("/api/account/")) {
            return accountCall(account, path.substring("/api/account/".length()), body);
        }
        if (path.equals("/identity/session") || path.equals("/api/account/identity/session")) {
            return obj("accountId", account.getString("userId"));
        }
        if (path.startsWith("/club/")) {
            return club(account, method, path.substring("/club".length()), query, body);
        }
        throw new Failure(404, "未找到");
    }

    // ---- accounts ----

    private JSONObject guest(JSONObject body) throws Exception {
        String installation = body.getString("installationId");
        JSONObject account = accountsByInstallation.get(installation);
        if (account == null) {
            account = newAccount("guest" + (nextAccountNumber % 100000));
            account.put("secret", body.getString("secret"));
            accountsByInstallation.put(installation, account);
        } else if (!account.getString("secret").equals(body.getString("secret"))) {
            throw new Failure(403, "游客凭证无效");
        }
        return session(account);
    }

    private Object email(String action, JSONObject body) throws Exception {
        switch (action) {
            case "code":
            case "bind/code": {
                String email = body.getString("email").toLowerCase(Locale.ROOT);
                String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
                String challengeId = token();
                emailChallenges.put(challengeId, new String[] {email, code});
                lastCodes.put(email, code);
                JSONObject out = obj("challengeId", challengeId);
                out.put("retryAfter", 60);
                return out;
            }
            case "login": {
                String email = checkCode(body);
                JSONObject account = accountsByEmail.get(email);
                if (account == null) {
                    account = newAccount(email.substring(0, email.indexOf('@')));
                    account.put("email", email);
                    accountsByEmail.put(email, account);
                }
                return session(account);
            }
            default:
                throw new Failure(404, "未找到");
        }
    }

    private String checkCode(JSONObject body) throws Exception {
        String[] challenge = emailChallenges.get(body.getString("challengeId"));
        String email = body.getString("email").toLowerCase(Locale.ROOT);
        if (challenge == null || !challenge[0].equals(email)) {
            throw new Failure(400, "验证码已失效");
        }
        if (!challenge[1].equals(body.getString("code"))) {
            throw new Failure(400, "验证码错误");
        }
        emailChallenges.remove(body.getString("challengeId"));
        return email;
    }

    private JSONObject accountCall(JSONObject account, String path, JSONObject body) throws Exception {
        switch (path) {
            case "wallet":
                return wallet(account);
            case "profile":
                account.put("nickname", body.getString("nickname").trim());
                return obj("nickname", account.getString("nickname"));
            case "email/status":
                JSONObject status = new JSONObject();
                status.put("isProtected", account.has("email"));
                status.put("emailHint", account.optString("email", ""));
                return status;
            case "email/bind": {
                String email = checkCode(body);
                account.put("email", email);
                accountsByEmail.put(email, account);
                return obj("userId", account.getString("userId"));
            }
            case "identity/session":
                return obj("accountId", account.getString("userId"));
            case "local-bomb":
            case "local-runfast": {
                JSONArray scores = body.getJSONArray("scores");
                JSONArray balances = new JSONArray();
                long mine = scores.length() > 0 ? scores.getLong(0) : 0;
                long beans = Math.max(0, account.getLong("fishBeans") + mine);
                account.put("fishBeans", beans);
                for (int i = 0; i < scores.length(); i++) {
                    balances.put(i == 0 ? String.valueOf(beans) : String.valueOf(scores.getLong(i)));
                }
                JSONObject out = new JSONObject();
                out.put("balances", balances);
                out.put("wallet", wallet(account));
                return out;
            }
            case "game-reports": {
                JSONObject report = new JSONObject(body.toString());
                report.put("reporter", account.getString("userId"));
                reports.add(report);
                return obj("ok", true);
            }
            case "game-reports/status": {
                boolean reported = false;
                for (JSONObject r : reports) {
                    reported |= r.optString("roomId").equals(body.optString("roomId"))
                            && r.optInt("round") == body.optInt("round")
                            && r.getString("reporter").equals(account.getString("userId"));
                }
                JSONObject out = obj("ok", true);
                out.put("reported", reported);
                return out;
            }
            case "battle-records":
                return battleRecords(account, body);
            case "team": {
                JSONObject out = obj("hall", "0");
                out.put("earnings", "0");
                return out;
            }
            default:
                throw new Failure(404, "未找到");
        }
    }

    private JSONObject newAccount(String username) throws JSONException {
        JSONObject account = new JSONObject();
        account.put("userId", UUID.randomUUID().toString());
        account.put("number", nextAccountNumber++);
        account.put("username", username);
        account.put("nickname", username);
        account.put("createdAt", now());
        account.put("fishBeans", 1000L);
        account.put("roomCards", 10L);
        account.put("frozen", 0L);
        return account;
    }

    private JSONObject session(JSONObject account) throws JSONException {
        String token = token();
        accountsByToken.put(token, account);
        JSONObject out = wallet(account);
        out.put("token", token);
        out.put("expiresIn", 7 * 24 * 3600);
        out.put("expiresAt", System.currentTimeMillis() / 1000.0 + 7 * 24 * 3600);
        out.put("account", obj("id", account.getString("userId")));
        return out;
    }

    private static JSONObject wallet(JSONObject account) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("userId", account.getString("userId"));
        out.put("username", account.getString("username"));
        out.put("nickname", account.getString("nickname"));
        out.put("createdAt", account.getString("createdAt"));
        long total = account.getLong("fishBeans");
        long frozen = account.getLong("frozen");
        JSONObject balances = new JSONObject();
        balances.put("fish_beans", String.valueOf(total));
        balances.put("room_cards", String.valueOf(account.getLong("roomCards")));
        out.put("balances", balances);
        out.put("fishBeansTotal", String.valueOf(total));
        out.put("fishBeansFrozen", String.valueOf(frozen));
        out.put("fishBeansAvailable", String.valueOf(total - frozen));
        return out;
    }

    private JSONObject authorize(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        JSONObject account = header == null || !header.startsWith("Bearer ") ? null
                : accountsByToken.get(header.substring(7).trim());
        if (account == null) {
            throw new Failure(401, "登录已过期");
        }
        return account;
    }

    private JSONObject battleRecords(JSONObject account, JSONObject body) throws JSONException {
        String view = body.optString("view", "records");
        if (view.equals("capabilities")) {
            JSONObject out = obj("scopes", new JSONArray().put("mine"));
            return out;
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : records) {
            if (r.optInt("ownerNumber") == account.getInt("number")) {
                mine.add(r);
            }
        }
        if (view.equals("rounds")) {
            for (JSONObject r : mine) {
                if (r.optString("id").equals(body.optString("recordId"))) {
                    JSONObject out = obj("recordId", r.getString("id"));
                    out.put("rounds", r.optJSONArray("rounds") == null ? new JSONArray() : r.getJSONArray("rounds"));
                    return out;
                }
            }
            throw new Failure(404, "记录不存在");
        }
        int page = Math.max(1, body.optInt("page", 1));
        int size = Math.max(1, body.optInt("pageSize", 12));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            items.put(mine.get(i));
        }
        JSONObject out = obj("items", items);
        out.put("totalCount", mine.size());
        return out;
    }

    // ---- club API: profile, clubs, rooms, game ----

    private Object club(JSONObject account, String method, String path, Map<String, String> query, JSONObject body)
            throws Exception {
        boolean post = "POST".equals(method);
        if (path.equals("/me")) {
            JSONObject out = obj("roomCards", account.getLong("roomCards"));
            if (account.has("avatarData")) {
                out.put("avatarData", account.getString("avatarData"));
            }
            return out;
        }
        if (path.equals("/me/avatar")) {
            if (!(body.optBoolean("onlyIfMissing") && account.has("avatarData"))) {
                account.put("avatarData", body.getString("avatarData"));
            }
            return new JSONObject();
        }
        if (path.equals("/me/app-presence") || path.equals("/me/client-errors")) {
            account.put("presence", body);
            return new JSONObject();
        }
        if (path.equals("/me/ratings")) {
            return obj("ratings", new JSONArray());
        }
        if (path.equals("/clubs")) {
            if (post) {
                JSONObject club = new JSONObject();
                club.put("id", nextClubId++);
                club.put("name", body.getString("name"));
                club.put("number", String.valueOf(800000 + club.getInt("id")));
                club.put("avatarKey", "koi");
                club.put("availableRoomCards", 0);
                JSONObject members = new JSONObject();
                members.put(String.valueOf(account.getInt("number")), member(account, "owner"));
                club.put("members", members);
                club.put("applications", new JSONArray());
                clubs.put(club.getInt("id"), club);
                return clubView(club, account);
            }
            JSONArray list = new JSONArray();
            for (JSONObject club : clubs.values()) {
                if (club.getJSONObject("members").has(String.valueOf(account.getInt("number")))) {
                    list.put(clubView(club, account));
                }
            }
            return obj("clubs", list);
        }
        if (path.startsWith("/club-numbers/")) {
            String[] parts = path.split("/");
            JSONObject club = clubByNumber(parts[2]);
            if (parts.length > 3 && parts[3].equals("applications")) {
                club.getJSONArray("applications").put(member(account, "member"));
                return new JSONObject();
            }
            return clubView(club, account);
        }
        if (path.startsWith("/club-directory")) {
            // Every club as a directory entry, and the account's own clubs.
            JSONArray entries = new JSONArray();
            JSONArray mine = new JSONArray();
            for (JSONObject club : clubs.values()) {
                JSONObject view = clubView(club, account);
                entries.put(view);
                if (view.has("role")) {
                    mine.put(view);
                }
            }
            JSONObject out = obj("entries", entries);
            out.put("clubs", mine);
            return out;
        }
        if (path.startsWith("/clubs/")) {
            return clubCall(account, post, path, body);
        }
        if (path.startsWith("/online/")) {
            return online(account, post, path, body);
        }
        Matcher m = ROOM_PATH.matcher(path);
        if (m.matches()) {
            return roomCall(account, post, rooms.get(m.group(1)), m.group(2) == null ? "" : m.group(2), query, body);
        }
        throw new Failure(404, "未找到");
    }

    private Object clubCall(JSONObject account, boolean post, String path, JSONObject body) throws Exception {
        String[] parts = path.split("/");
        JSONObject club = clubs.get(Integer.parseInt(parts[2]));
        if (club == null) {
            throw new Failure(404, "亲友圈不存在");
        }
        String what = parts.length > 3 ? parts[3] : "";
        JSONObject members = club.getJSONObject("members");
        switch (what) {
            case "profile":
                club.put("name", body.getString("name"));
                club.put("avatarKey", body.optString("avatarKey", club.getString("avatarKey")));
                return clubView(club, account);
            case "rooms": {
                JSONArray list = new JSONArray();
                for (JSONObject room : rooms.values()) {
                    if (room.optInt("clubId") == club.getInt("id")) {
                        list.put(room);
                    }
                }
                return obj("rooms", list);
            }
            case "applications":
                return obj("applications", club.getJSONArray("applications"));
            case "management": {
                if (parts.length > 4 && parts[4].equals("lookup")) {
                    JSONObject target = members.optJSONObject(body.getString("id"));
                    if (target == null) {
                        throw new Failure(404, "成员不存在");
                    }
                    return target;
                }
                if (post) {
                    manage(club, body);
                }
                JSONObject out = obj("currentUserID", account.getInt("number"));
                JSONArray list = new JSONArray();
                for (java.util.Iterator<String> it = members.keys(); it.hasNext(); ) {
                    list.put(members.getJSONObject(it.next()));
                }
                out.put("members", list);
                out.put("management", obj("members", list));
                return out;
            }
            case "play-settings":
                if (post) {
                    club.put("playSettings", body);
                }
                return obj("settings", new JSONArray().put(club.optJSONObject("playSettings") == null
                        ? obj("game", "bomb") : club.getJSONObject("playSettings")));
            case "card-ledger": {
                JSONObject out = obj("ok", true);
                out.put("entries", club.optJSONArray("ledger") == null ? new JSONArray() : club.getJSONArray("ledger"));
                out.put("balanceVisible", true);
                out.put("clubName", club.getString("name"));
                out.put("serverNow", System.currentTimeMillis());
                return out;
            }
            case "alliance": {
                JSONObject out = obj("entries", new JSONArray());
                out.put("hasMore", false);
                return out;
            }
            default:
                return clubView(club, account);
        }
    }

    private void manage(JSONObject club, JSONObject body) throws Exception {
        JSONObject members = club.getJSONObject("members");
        String target = body.optString("target");
        switch (body.getString("action")) {
            case "add": {
                JSONObject found = null;
                for (JSONObject a : accountsByToken.values()) {
                    if (String.valueOf(a.getInt("number")).equals(target)) {
                        found = a;
                    }
                }
                if (found == null) {
                    throw new Failure(404, "玩家不存在");
                }
                members.put(target, member(found, "member"));
                break;
            }
            case "review": {
                JSONArray apps = club.getJSONArray("applications");
                JSONArray left = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    if (String.valueOf(app.get("id")).equals(target)) {
                        if (body.optBoolean("approve")) {
                            members.put(target, app);
                        }
                    } else {
                        left.put(app);
                    }
                }
                club.put("applications", left);
                break;
            }
            case "role":
                memberOf(members, target).put("role", body.getString("role"));
                break;
            case "remove":
                members.remove(target);
                break;
            case "ban":
                memberOf(members, target).put("status", "banned");
                break;
            case "unban":
                memberOf(members, target).put("status", "active");
                break;
            default:
                throw new Failure(400, "不支持的操作");
        }
    }

    private static JSONObject memberOf(JSONObject members, String id) {
        JSONObject member = members.optJSONObject(id);
        if (member == null) {
            throw new Failure(404, "成员不存在");
        }
        return member;
    }

    private static JSONObject member(JSONObject account, String role) throws JSONException {
        JSONObject m = new JSONObject();
        m.put("id", account.getInt("number"));
        m.put("nickname", account.getString("nickname"));
        m.put("role", role);
        m.put("status", "active");
        return m;
    }

    private JSONObject clubView(JSONObject club, JSONObject account) throws JSONException {
        JSONObject view = new JSONObject();
        view.put("id", club.getInt("id"));
        view.put("name", club.getString("name"));
        view.put("number", club.getString("number"));
        view.put("avatarKey", club.getString("avatarKey"));
        view.put("memberCount", club.getJSONObject("members").length());
        view.put("availableRoomCards", club.getInt("availableRoomCards"));
        JSONObject me = club.getJSONObject("members").optJSONObject(String.valueOf(account.getInt("number")));
        if (me != null) {
            view.put("role", me.getString("role"));
        }
        return view;
    }

    private JSONObject clubByNumber(String number) throws JSONException {
        for (JSONObject club : clubs.values()) {
            if (club.getString("number").equals(number)) {
                return club;
            }
        }
        throw new Failure(404, "亲友圈不存在");
    }

    private JSONObject online(JSONObject account, boolean post, String path, JSONObject body) throws Exception {
        String[] parts = path.split("/");
        if (parts[2].equals("current")) {
            JSONObject room = roomOf(account);
            return room == null ? new JSONObject() : obj("room", room);
        }
        if (parts[2].equals("match")) {
            String game = body.optString("game", "runFast");
            return obj("room", join(account, findOpen(game, body.optString("level", "5毛")), game, body));
        }
        String game = parts[2];
        String what = parts.length > 3 ? parts[3] : "";
        if (what.equals("rooms") && !post) {
            JSONArray list = new JSONArray();
            for (JSONObject room : rooms.values()) {
                if (room.getString("game").equals(game) && room.optString("scope").equals("online")) {
                    list.put(room);
                }
            }
            return obj("rooms", list);
        }
        if (what.equals("rooms")) {
            return obj("room", join(account, null, game, body));
        }
        if (what.equals("join")) {
            JSONObject room = body.has("roomId") ? rooms.get(body.getString("roomId"))
                    : findOpen(game, body.optString("level", "5毛"));
            if (room == null && !body.optBoolean("quickJoin")) {
                throw new Failure(404, "房间不存在");
            }
            return obj("room", join(account, room, game, body));
        }
        throw new Failure(404, "未找到");
    }

    private JSONObject findOpen(String game, String level) throws JSONException {
        for (JSONObject room : rooms.values()) {
            if (room.getString("game").equals(game) && room.optString("level").equals(level)
                    && room.getString("status").equals("waiting")
                    && room.getJSONArray("players").length() < room.getInt("capacity")) {
                return room;
            }
        }
        return null;
    }

    private JSONObject join(JSONObject account, JSONObject room, String game, JSONObject body) throws JSONException {
        if (room == null) {
            room = new JSONObject();
            room.put("id", String.valueOf(nextRoomNumber++));
            room.put("game", game);
            room.put("capacity", game.equals("bomb") ? 4 : game.equals("runFast") ? 3 : game.equals("mahjong") ? 4 : 2);
            room.put("status", "waiting");
            room.put("scope", body.has("clubId") ? "club" : "online");
            room.put("level", body.optString("level", "5毛"));
            room.put("deckCount", body.optInt("deckCount", 3));
            room.put("totalRounds", 8);
            room.put("currentRound", 0);
            room.put("creatorId", account.getInt("number"));
            room.put("players", new JSONArray());
            if (body.has("clubId")) {
                room.put("clubId", body.getInt("clubId"));
            }
            rooms.put(room.getString("id"), room);
            states.put(room.getString("id"), newState());
        }
        JSONArray players = room.getJSONArray("players");
        if (seatOf(room, account) < 0) {
            if (players.length() >= room.getInt("capacity")) {
                throw new Failure(409, "房间已满");
            }
            boolean[] taken = new boolean[room.getInt("capacity")];
            for (int i = 0; i < players.length(); i++) {
                taken[players.getJSONObject(i).getInt("seat")] = true;
            }
            int seat = 0;
            while (taken[seat]) {
                seat++;
            }
            JSONObject player = new JSONObject();
            player.put("seat", seat);
            player.put("accountId", account.getInt("number"));
            player.put("username", account.getString("username"));
            player.put("displayName", account.getString("nickname"));
            player.put("ready", 0);
            players.put(player);
        }
        return room;
    }

    private final Map<String, JSONObject> states = new HashMap<>();
    private final Map<String, JSONArray> chats = new HashMap<>();

    private static JSONObject newState() throws JSONException {
        JSONObject state = new JSONObject();
        state.put("version", 0);
        state.put("round", 0);
        state.put("phase", "WAITING");
        state.put("actions", new JSONArray());
        return state;
    }

    private Object roomCall(JSONObject account, boolean post, JSONObject room, String what, Map<String, String> query,
            JSONObject body) throws Exception {
        if (room == null) {
            throw new Failure(404, "房间不存在");
        }
        JSONObject state = states.get(room.getString("id"));
        int seat = seatOf(room, account);
        switch (what) {
            case "":
                return obj("room", room);
            case "/join":
                return obj("room", join(account, room, room.getString("game"), body));
            case "/leave":
                removePlayer(room, account.getInt("number"));
                return obj("room", room);
            case "/ready": {
                requireSeat(seat);
                player(room, seat).put("ready", body.optBoolean("ready", true) ? 1 : 0);
                startIfAllReady(room, state);
                return obj("room", room);
            }
            case "/kick":
                removePlayer(room, body.getInt("targetAccountId"));
                return obj("room", room);
            case "/dissolve":
            case "/force-dissolve":
            case "/delete-table":
                room.put("status", "closed");
                room.put("forceDissolved", what.equals("/force-dissolve"));
                room.put("dissolutionReason", "房间已解散");
                return obj("room", room);
            case "/dissolve-vote": {
                JSONObject votes = room.optJSONObject("dissolveVotes");
                if (votes == null) {
                    votes = new JSONObject();
                }
                if (post) {
                    requireSeat(seat);
                    votes.put(String.valueOf(account.getInt("number")), body.getBoolean("agree"));
                    room.put("dissolveVotes", votes);
                    room.put("dissolveRequested", true);
                    int agreed = 0;
                    for (java.util.Iterator<String> it = votes.keys(); it.hasNext(); ) {
                        agreed += votes.getBoolean(it.next()) ? 1 : 0;
                    }
                    if (agreed == room.getJSONArray("players").length()) {
                        room.put("status", "closed");
                        room.put("dissolutionReason", "全员同意解散");
                    }
                }
                JSONObject out = obj("votes", votes);
                out.put("room", room);
                return out;
            }
            case "/chat": {
                requireSeat(seat);
                JSONArray chat = chats.computeIfAbsent(room.getString("id"), k -> new JSONArray());
                JSONObject line = new JSONObject();
                line.put("seat", seat);
                line.put("accountId", account.getInt("number"));
                line.put("text", body.getString("text"));
                line.put("requestId", body.optString("requestId"));
                line.put("time", System.currentTimeMillis());
                chat.put(line);
                state.put("version", state.getInt("version") + 1);
                return obj("chat", chat);
            }
            case "/replay": {
                JSONArray frames = new JSONArray();
                JSONArray actions = state.getJSONArray("actions");
                for (int i = 0; i < actions.length(); i++) {
                    if (actions.getJSONObject(i).optInt("round", state.getInt("round")) == body.optInt("round")) {
                        frames.put(actions.getJSONObject(i));
                    }
                }
                return obj("frames", frames);
            }
            case "/game":
                return snapshot(room, state, seat);
            case "/game/actions": {
                requireSeat(seat);
                if (body.optInt("version", state.getInt("version")) != state.getInt("version")) {
                    throw new Failure(409, "状态已更新");
                }
                JSONObject action = new JSONObject(body.toString());
                action.put("seat", seat);
                action.put("round", state.getInt("round"));
                state.getJSONArray("actions").put(action);
                state.put("version", state.getInt("version") + 1);
                if (action.optString("kind").equals("ready")) {
                    player(room, seat).put("ready", 1);
                    startIfAllReady(room, state);
                }
                return snapshot(room, state, seat);
            }
            default:
                throw new Failure(404, "未找到");
        }
    }

    private JSONObject snapshot(JSONObject room, JSONObject state, int seat) throws JSONException {
        JSONObject out = new JSONObject(state.toString());
        out.put("ownSeat", seat);
        out.put("serverTime", System.currentTimeMillis());
        out.put("room", room);
        out.put("chat", chats.getOrDefault(room.getString("id"), new JSONArray()));
        out.put("state", obj("phase", state.getString("phase")));
        return out;
    }

    private static void startIfAllReady(JSONObject room, JSONObject state) throws JSONException {
        JSONArray players = room.getJSONArray("players");
        boolean all = players.length() == room.getInt("capacity");
        for (int i = 0; i < players.length(); i++) {
            all &= players.getJSONObject(i).optInt("ready") != 0;
        }
        if (all && room.getString("status").equals("waiting")) {
            room.put("status", "playing");
            room.put("currentRound", room.optInt("currentRound") + 1);
            state.put("round", room.getInt("currentRound"));
            state.put("phase", "PLAYING");
            state.put("version", state.getInt("version") + 1);
        }
    }

    private static void removePlayer(JSONObject room, int number) throws JSONException {
        JSONArray players = room.getJSONArray("players");
        JSONArray left = new JSONArray();
        for (int i = 0; i < players.length(); i++) {
            if (players.getJSONObject(i).getInt("accountId") != number) {
                left.put(players.getJSONObject(i));
            }
        }
        room.put("players", left);
    }

    private static JSONObject player(JSONObject room, int seat) throws JSONException {
        JSONArray players = room.getJSONArray("players");
        for (int i = 0; i < players.length(); i++) {
            if (players.getJSONObject(i).getInt("seat") == seat) {
                return players.getJSONObject(i);
            }
        }
        throw new Failure(403, "请先加入房间");
    }

    private static int seatOf(JSONObject room, JSONObject account) throws JSONException {
        JSONArray players = room.getJSONArray("players");
        for (int i = 0; i < players.length(); i++) {
            if (players.getJSONObject(i).getInt("accountId") == account.getInt("number")) {
                return players.getJSONObject(i).getInt("seat");
            }
        }
        return -1;
    }

    private static void requireSeat(int seat) {
        if (seat < 0) {
            throw new Failure(403, "请先加入房间");
        }
    }

    private JSONObject roomOf(JSONObject account) throws JSONException {
        for (JSONObject room : rooms.values()) {
            if (!room.getString("status").equals("closed") && seatOf(room, account) >= 0) {
                return room;
            }
        }
        return null;
    }

    // ---- support, content, downloads ----

    private Object support(HttpExchange ex, String method, String path, JSONObject body, byte[] raw) throws Exception {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String token = header == null ? "" : header.replaceFirst("^Bearer ", "").trim();
        List<JSONObject> messages = supportMessages.get(token);
        if (messages == null) {
            throw new Failure(401, "会话已失效");
        }
        if (path.equals("media") && "POST".equals(method)) {
            String id = UUID.randomUUID().toString();
            supportMedia.put(id, raw);
            String mime = ex.getRequestHeaders().getFirst("Content-Type");
            JSONObject info = obj("id", id);
            info.put("type", mime != null && mime.startsWith("video/") ? "video" : "image");
            info.put("mime", mime == null ? "application/octet-stream" : mime);
            info.put("bytes", raw.length);
            supportMediaInfo.put(id, info);
            return info;
        }
        if (path.startsWith("media/")) {
            byte[] data = supportMedia.get(path.substring("media/".length()));
            if (data == null) {
                throw new Failure(404, "附件不存在");
            }
            return sendBytes(ex, 200, data, null);
        }
        if (path.equals("messages") && "POST".equals(method)) {
            JSONObject message = new JSONObject(body.toString());
            message.put("id", ++nextSupportId);
            message.put("sender", "player");
            message.put("createdAt", now());
            if (body.has("attachmentId")) {
                message.put("attachment", supportMediaInfo.get(body.getString("attachmentId")));
            }
            messages.add(message);
            return obj("message", message);
        }
        if (path.startsWith("messages") || path.startsWith("history")) {
            JSONObject out = obj("messages", new JSONArray(messages));
            JSONObject thread = obj("status", "open");
            thread.put("human", 0);
            out.put("thread", thread);
            out.put("hasMore", false);
            return out;
        }
        if (path.startsWith("notices")) {
            // The published announcements, each with its read flag for this support session.
            Map<String, Boolean> read = noticesRead.computeIfAbsent(token, k -> new HashMap<>());
            if (path.equals("notices/read") && "POST".equals(method)) {
                read.put(String.valueOf(body.optLong("id")), true);
            }
            JSONArray items = new JSONArray();
            int unread = 0;
            for (int i = 0; i < contentMessages.size(); i++) {
                JSONObject message = contentMessages.get(i);
                JSONObject item = obj("id", i + 1);
                item.put("title", message.getString("title"));
                item.put("body", message.optString("content"));
                item.put("createdAt", message.getString("time"));
                boolean isRead = read.containsKey(String.valueOf(i + 1));
                item.put("isRead", isRead ? 1 : 0);
                unread += isRead ? 0 : 1;
                items.put(item);
            }
            JSONObject out = obj("items", items);
            out.put("hasMore", false);
            out.put("unread", unread);
            return out;
        }
        throw new Failure(404, "未找到");
    }

    private JSONObject content() throws JSONException {
        JSONObject out = new JSONObject();
        out.put("schemaVersion", 1);
        out.put("version", contentVersion);
        out.put("messages", new JSONArray(contentMessages));
        return out;
    }

    private Object download(HttpExchange ex, String path) throws Exception {
        if (path.equals("/download/android-update.json")) {
            if (release == null) {
                throw new Failure(404, "暂无更新");
            }
            return release;
        }
        byte[] data = downloads.get(path);
        if (data == null) {
            throw new Failure(404, "文件不存在");
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null) {
            return sendBytes(ex, 200, data, null);
        }
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (!m.matches()) {
            throw new Failure(416, "范围无效");
        }
        int start = Integer.parseInt(m.group(1));
        int end = m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
        if (start > end) {
            throw new Failure(416, "范围无效");
        }
        byte[] part = java.util.Arrays.copyOfRange(data, start, end + 1);
        return sendBytes(ex, 206, part, "bytes " + start + "-" + end + "/" + data.length);
    }

    // ---- helpers ----

    private static byte[] sendBytes(HttpExchange ex, int status, byte[] data, String contentRange) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (contentRange != null) {
            ex.getResponseHeaders().set("Content-Range", contentRange);
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
        return data;
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean isJson(HttpExchange ex) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        return type == null || type.startsWith("application/json");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                out.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : java.net.URLDecoder.decode(
                        pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static JSONObject obj(String key, Object value) throws JSONException {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** 43 URL-safe characters: 32 random bytes in unpadded base64url. */
    private static String token() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format(Locale.ROOT, "%02x", x));
        }
        return s.toString();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                s.append(String.format(Locale.ROOT, "%02x", b));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
