/*
 * Stand-in for the game's server, not the real one: a plain HTTPS server on a loopback port that keeps in memory
 * the state the app's calls need (accounts and their tokens, wallets, email codes, clubs and members, rooms and
 * seats, each room's game state with its version and posted actions, chat, support messages and media, battle
 * records, reports, published content, the update manifest and effect files) and answers from that state. Of
 * the game rules it keeps only what an online Run Fast or Xinhua Bomb round needs to reach its end: it deals the
 * hands, takes plays and passes from the seat whose turn it is and scores the round when hands empty (Run Fast the
 * cards left, Xinhua Bomb the card points taken, the bombs and the finish order); it checks no card combinations and
 * trusts the pattern the app names. A two-seat word-card (放炮罚) room's rounds it plays on the app's own two-player rules
 * (app.lobby.MahjongTable), one table per seat and no seat automated, with no rules of its own. The app is pointed at
 * it by the system property "lobby.server" (see AppHelper).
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

import app.lobby.ChiOption;
import app.lobby.EmptyActionSet;
import app.lobby.GamePhase;
import app.lobby.HandScorer;
import app.lobby.MahjongTable;
import app.lobby.Meld;
import app.lobby.MeldKind;
import app.lobby.MeldType;
import app.lobby.Seat;
import app.lobby.Settlement;
import app.lobby.ShuffledListSupplier;
import app.lobby.ValueProvider;
import app.lobby.VoiceCue2;
import app.lobby.WallDraw;
import app.lobby.WordCardRoundResult;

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
    private final Map<String, Boolean> supportHuman = new HashMap<>();
    private long nextSupportId;
    private final Map<String, JSONObject> accountsByWechatCode = new HashMap<>();
    private final Map<String, String> wechatChallenges = new HashMap<>(); // challenge -> proof
    private final Map<String, JSONArray> robotBalances = new HashMap<>(); // robot seats' beans per player and local room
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

    private volatile boolean down;

    /** The server going down (true) and back up: while down, every connection is closed unanswered. */
    public void setDown(boolean down) {
        this.down = down;
    }

    private static volatile int downloadPauseMillis;

    /** A slow link: the server pauses this long after each 64 KB of a file it serves (0: no pause). */
    public void setDownloadPause(int millis) {
        downloadPauseMillis = millis;
    }

    // ---- what a test or the start command sets up, as the server's operators would ----

    /** Withdraws every published announcement, as an operator clearing the content. */
    public synchronized void withdrawAll() {
        contentMessages.clear();
        contentVersion++;
    }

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

    /** Support staff answer every support thread whose last message is the player's. */
    public synchronized void replyToSupport(String text) {
        for (List<JSONObject> messages : supportMessages.values()) {
            if (!messages.isEmpty() && messages.get(messages.size() - 1).optString("sender").equals("user")) {
                JSONObject reply = new JSONObject();
                put(reply, "id", ++nextSupportId);
                put(reply, "sender", "agent");
                put(reply, "text", text);
                put(reply, "createdAt", now());
                messages.add(reply);
            }
        }
    }

    private boolean refuseNotices;

    /** The support notices refuse their next load (503), as that service failing once would. */
    public synchronized void refuseNextNotices() {
        refuseNotices = true;
    }

    /** The code last sent to an email address. */
    public synchronized String lastCode(String email) {
        return lastCodes.get(email.toLowerCase(Locale.ROOT));
    }

    /** Freezes beans of the email account's wallet (its total stays; available is total less frozen). */
    public synchronized void freezeBeans(String email, long beans) {
        put(accountsByEmail.get(email.toLowerCase(Locale.ROOT)), "frozen", beans * 1000);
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

    /** The next Run Fast deal of the room gives these hands (card ids per seat) instead of a shuffled deck. */
    public synchronized void presetRunFastDeal(String roomId, List<String> seat0, List<String> seat1) {
        nextRunFastDeals.put(roomId, new JSONArray().put(new JSONArray(seat0)).put(new JSONArray(seat1)));
    }

    /** The room's 超时托管 on a seat whose turn ran out: the seat is put under trustee, as its own trustee action would. */
    public synchronized void timeOutSeat(String roomId, int seat) throws JSONException {
        trustee(rooms.get(roomId), seat, true);
    }

    /**
     * The next word-card deal of the room takes this 80-card deck instead of a shuffled one, as seat 0's table takes its
     * wall (dealt from its end, seat 0 then seat 1, 20 each, then the dealer's 21st; the first 20 set aside); when that
     * deal starts a game, dealerSeat deals it.
     */
    public synchronized void presetWordCardsDeal(String roomId, int dealerSeat, List<Integer> deck) {
        nextWordCardsDeals.put(roomId, new Object[] {dealerSeat, new ArrayList<>(deck)});
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        try {
            String method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            Map<String, String> query = query(uri.getRawQuery());
            byte[] raw = readAll(exchange.getRequestBody());
            Object reply;
            synchronized (this) {
                reply = route(exchange, method, path, query, raw);
                // Written out under the lock: a reply holds live state (a room, its vote) that other calls change.
                reply = reply instanceof byte[] ? reply : reply.toString();
            }
            if (reply instanceof byte[]) {
                return; // sent already
            }
            send(exchange, 200, reply);
        } catch (Failure failure) {
            JSONObject body = failure.extra == null ? new JSONObject() : failure.extra;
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
        if (path.equals("/api/account/wechat/challenge")) {
            // A one-time challenge and its proof, which the login must bring back together.
            String challenge = token();
            String proof = token();
            wechatChallenges.put(challenge, proof);
            JSONObject out = obj("challenge", challenge);
            out.put("proof", proof);
            return out;
        }
        if (path.equals("/api/account/wechat/login")) {
            String proof = wechatChallenges.remove(body.optString("challenge"));
            if (proof == null || !proof.equals(body.optString("proof"))) {
                throw new Failure(403, "微信登录已过期，请重试");
            }
            // No WeChat service here: the auth code itself names the WeChat user.
            JSONObject account = accountsByWechatCode.get(body.getString("code"));
            if (account == null) {
                account = newAccount("wx" + (nextAccountNumber % 100000));
                accountsByWechatCode.put(body.getString("code"), account);
            }
            return session(account);
        }
        if (path.equals("/api/account/email/code") || path.equals("/api/account/email/login")) {
            return email(path.substring("/api/account/email/".length()), body);
        }
        if (path.equals("/api/support/session") || path.equals("/api/support/account-session")) {
            JSONObject out = new JSONObject();
            // account-session names the app's support token as "credential" (the Bearer is the club token);
            // session is sent with the support token itself as the Bearer.
            String header = ex.getRequestHeaders().getFirst("Authorization");
            String token = path.equals("/api/support/account-session") ? body.getString("credential")
                    : header == null ? "" : header.replaceFirst("^Bearer ", "").trim();
            if (token.isEmpty()) {
                throw new Failure(401, "会话已失效");
            }
            if (path.equals("/api/support/account-session")) {
                authorize(ex); // the club token must be a live login
            }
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
        if (path.equals("/identity/session") || path.equals("/club/identity/session")) {
            return identity(account);
        }
        if (path.startsWith("/club/")) {
            String cached = ex.getRequestHeaders().getFirst("X-Jinli-Cached-Avatars");
            cachedAvatars = cached == null ? new JSONObject() : new JSONObject(cached);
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
            // A guest account is known by the installation id the app keeps, which it checks the answer against.
            account.put("userId", installation);
            account.put("secret", body.getString("secret"));
            accountsByInstallation.put(installation, account);
        } else if (!account.getString("secret").equals(body.getString("secret"))) {
            throw new Failure(403, "游客凭证无效");
        }
        return session(account);
    }

    private Object email(String action, JSONObject body) throws Exception {
        switch (action) {
            case "code": {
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
            case "profile": {
                String nickname = body.getString("nickname").trim();
                int length = nickname.codePointCount(0, nickname.length());
                if (length < 1 || length > 6) {
                    throw new Failure(400, "昵称需为1到6个字");
                }
                account.put("nickname", nickname);
                return obj("nickname", account.getString("nickname"));
            }
            case "email/bind/code":
                return (JSONObject) email("code", body);
            case "email/status":
                JSONObject status = obj("userId", account.getString("userId"));
                status.put("isProtected", account.has("email"));
                status.put("emailHint", emailHint(account.optString("email", "")));
                return status;
            case "email/bind": {
                String email = checkCode(body);
                if (accountsByEmail.containsKey(email) && accountsByEmail.get(email) != account) {
                    throw new Failure(409, "该邮箱已绑定其他账号");
                }
                account.put("email", email);
                accountsByEmail.put(email, account);
                // The client shows the protection state from this answer, as it does from email/status.
                JSONObject bound = obj("userId", account.getString("userId"));
                bound.put("isProtected", true);
                bound.put("emailHint", emailHint(email));
                return bound;
            }
            case "identity/session":
                return identity(account);
            case "local-bomb":
            case "local-runfast": {
                // Seat 0 is the player, the other seats the robots, whose balances are kept per room. A score
                // counts stakeTenths tenths of a bean per point (one bean when no stake is sent). An event id
                // settles once: a resend gets the first answer's balances.
                JSONObject settled = account.optJSONObject("settledEvents");
                if (settled == null) {
                    settled = new JSONObject();
                    account.put("settledEvents", settled);
                }
                String eventId = body.getString("eventId");
                JSONArray balances = settled.optJSONArray(eventId);
                if (balances == null) {
                    JSONArray scores = body.getJSONArray("scores");
                    long perPoint = body.has("stakeTenths") ? body.getLong("stakeTenths") * 100 : 1000;
                    String roomKey = account.getInt("number") + "/" + body.getString("room");
                    JSONArray robots = robotBalances.computeIfAbsent(roomKey, k -> new JSONArray());
                    balances = new JSONArray();
                    for (int i = 0; i < scores.length(); i++) {
                        long delta = scores.getLong(i) * perPoint;
                        if (i == 0) {
                            account.put("fishBeans", Math.max(0, account.getLong("fishBeans") + delta));
                            balances.put(beans(account.getLong("fishBeans")));
                        } else {
                            robots.put(i, robots.optLong(i) + delta);
                            balances.put(beans(Math.max(0, robots.getLong(i))));
                        }
                    }
                    settled.put(eventId, balances);
                    countResult(account, path.equals("local-bomb") ? "bomb" : "runFast", scores.length() > 0 ? scores.getLong(0) : 0);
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
            case "team":
                return team(account, body);
            default:
                throw new Failure(404, "未找到");
        }
    }

    /** Each account's team (/api/account/team) by userId: maxRate, revision and the members added under it. */
    private final Map<String, JSONObject> teams = new HashMap<>();

    /**
     * The user centre's team: the balances, maxRate, revision and members (id, name, agent, parent, rate,
     * revision, canEdit). "candidate" checks a six-digit account number; "add" adds it with a rate; "income"
     * adds the earnings total and a page of their ledger.
     */
    private JSONObject team(JSONObject account, JSONObject body) throws JSONException {
        JSONObject team = teams.get(account.getString("userId"));
        if (team == null) {
            team = obj("maxRate", 100);
            team.put("revision", 0);
            team.put("members", new JSONArray());
            teams.put(account.getString("userId"), team);
        }
        String action = body.optString("action");
        if (action.equals("candidate") || action.equals("add")) {
            String id = body.optString("memberId");
            JSONObject found = id.matches("[0-9]{6}") ? accountByNumber(id) : null;
            if (found == null) {
                throw new Failure(404, "玩家不存在");
            }
            String parent = null;
            for (JSONObject other : teams.values()) {
                JSONArray members = other.getJSONArray("members");
                for (int i = 0; i < members.length(); i++) {
                    if (members.getJSONObject(i).getString("id").equals(id)) {
                        parent = members.getJSONObject(i).getString("parent");
                    }
                }
            }
            boolean self = found.getString("userId").equals(account.getString("userId"));
            String reason = self ? "不能添加自己" : parent != null ? "该玩家已有上级" : "可添加";
            if (action.equals("candidate")) {
                JSONObject candidate = obj("id", id);
                candidate.put("name", found.getString("nickname"));
                candidate.put("eligible", !self && parent == null);
                candidate.put("reason", reason);
                JSONObject own = teams.get(found.getString("userId"));
                candidate.put("agent", own != null && own.getJSONArray("members").length() > 0);
                candidate.put("hasParent", parent != null);
                candidate.put("avatar", "");
                return obj("candidate", candidate);
            }
            if (self || parent != null) {
                throw new Failure(400, reason);
            }
            int rate = body.optInt("rate", -1);
            if (rate < 0 || rate > team.getInt("maxRate")) {
                throw new Failure(400, "点位需要在 0%–" + team.getInt("maxRate") + "% 之间");
            }
            team.put("revision", team.getInt("revision") + 1);
            JSONObject member = obj("id", id);
            member.put("name", found.getString("nickname"));
            member.put("agent", body.optBoolean("agent"));
            member.put("parent", body.optString("parentId", "root"));
            member.put("rate", rate);
            member.put("revision", team.getInt("revision"));
            member.put("canEdit", true);
            team.getJSONArray("members").put(member);
        } else if (action.equals("transfer") || action.equals("adjust")) {
            // Whole beans. A transfer moves the team's earnings into the hall balance (the account's fish
            // beans); an adjustment moves beans from the hall to a member ("increase") or back ("decrease").
            String amountText = body.optString("amount");
            if (!amountText.matches("[1-9][0-9]{0,8}")) {
                throw new Failure(400, "数量无效");
            }
            long amount = Long.parseLong(amountText) * 1000;
            long hall = account.getLong("fishBeans");
            String owner = account.getString("userId");
            if (action.equals("transfer")) {
                if (amount > earnings.getOrDefault(owner, 0L)) {
                    throw new Failure(400, "收益余额不足");
                }
                earnings.put(owner, earnings.get(owner) - amount);
                account.put("fishBeans", hall + amount);
                logIncome(owner, "transfer", "收益转入", "转入大厅", amount, false);
            } else {
                JSONObject holder = teamMember(team, body.optString("memberId")) == null ? null
                        : accountByNumber(body.optString("memberId"));
                if (holder == null) {
                    throw new Failure(404, "成员不存在");
                }
                boolean decrease = body.optString("direction").equals("decrease");
                long from = decrease ? holder.getLong("fishBeans") : hall;
                if (amount > from) {
                    throw new Failure(400, decrease ? "成员余额不足" : "大厅余额不足");
                }
                account.put("fishBeans", hall + (decrease ? amount : -amount));
                holder.put("fishBeans", holder.getLong("fishBeans") + (decrease ? -amount : amount));
            }
            team.put("revision", team.getInt("revision") + 1);
        } else if (action.equals("rate")) {
            // The client sends the member's revision as it saw it; a member changed since then is not changed again.
            JSONObject member = teamMember(team, body.optString("memberId"));
            if (member == null) {
                throw new Failure(404, "成员不存在");
            }
            if (body.optInt("expectedRevision", -1) != member.getInt("revision")) {
                throw new Failure(409, "成员信息已变更，请刷新后重试");
            }
            int rate = body.optInt("rate", -1);
            if (rate < 0 || rate > team.getInt("maxRate")) {
                throw new Failure(400, "点位需要在 0%–" + team.getInt("maxRate") + "% 之间");
            }
            team.put("revision", team.getInt("revision") + 1);
            member.put("rate", rate);
            member.put("revision", team.getInt("revision"));
        } else if (!action.isEmpty() && !action.equals("income")) {
            throw new Failure(400, "不支持的操作");
        }
        JSONObject out = new JSONObject(team.toString());
        JSONArray members = out.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject holder = accountByNumber(members.getJSONObject(i).getString("id"));
            members.getJSONObject(i).put("beans", beans(holder == null ? 0 : holder.getLong("fishBeans")));
            // A member's own team is listed after it, under it (parent, its id), for viewing only.
            JSONArray own = holder == null || !teams.containsKey(holder.getString("userId")) ? new JSONArray()
                    : teams.get(holder.getString("userId")).getJSONArray("members");
            for (int j = 0; j < own.length(); j++) {
                members.put(new JSONObject(own.getJSONObject(j).toString()).put("parent", members.getJSONObject(i).getString("id")).put("canEdit", false));
            }
        }
        out.put("hall", beans(account.getLong("fishBeans")));
        out.put("earnings", beans(earnings.getOrDefault(account.getString("userId"), 0L)));
        if (action.equals("income")) {
            // The earnings and their ledger of the period ("today" or "month" in Beijing time, else all), newest
            // first, 20 rows a page from "offset"; the total is the period's rows summed.
            java.time.ZoneId zone = java.time.ZoneId.of("Asia/Shanghai");
            java.time.LocalDate today = java.time.LocalDate.now(zone);
            java.time.Instant from = body.optString("period").equals("today") ? today.atStartOfDay(zone).toInstant()
                    : body.optString("period").equals("month") ? today.withDayOfMonth(1).atStartOfDay(zone).toInstant() : java.time.Instant.EPOCH;
            JSONArray all = incomeLog.getOrDefault(account.getString("userId"), new JSONArray());
            JSONArray log = new JSONArray();
            long total = 0; // the period's rows, a transfer out counted off
            for (int i = 0; i < all.length(); i++) {
                if (!java.time.Instant.parse(all.getJSONObject(i).getString("time")).isBefore(from)) {
                    log.put(all.getJSONObject(i));
                    long value = new java.math.BigDecimal(all.getJSONObject(i).getString("value")).movePointRight(3).longValue();
                    total += all.getJSONObject(i).getBoolean("positive") ? value : -value;
                }
            }
            JSONArray page = new JSONArray();
            for (int i = log.length() - 1 - Math.max(0, body.optInt("offset")); i >= 0 && page.length() < 20; i--) {
                page.put(log.getJSONObject(i));
            }
            JSONObject income = obj("total", beans(total));
            income.put("detailTotal", log.length());
            income.put("details", page);
            out.put("income", income);
        }
        return out;
    }

    /** Each account's earnings ledger (/api/account/team "income"), oldest first. */
    private final Map<String, JSONArray> incomeLog = new HashMap<>();

    private void logIncome(String owner, String kind, String title, String detail, long amount, boolean positive) throws JSONException {
        JSONObject row = obj("time", java.time.Instant.now().toString());
        row.put("kind", kind);
        row.put("title", title);
        row.put("detail", detail);
        row.put("value", beans(amount));
        row.put("positive", positive);
        incomeLog.computeIfAbsent(owner, k -> new JSONArray()).put(row);
    }

    /** Team earnings (in thousandths of a bean) by userId; a transfer moves them into the hall balance. */
    private final Map<String, Long> earnings = new HashMap<>();

    /** Credits team earnings to the account with this number, as members' play would. */
    public synchronized void addEarnings(String accountNumber, long beans) throws JSONException {
        String owner = accountByNumber(accountNumber).getString("userId");
        earnings.put(owner, earnings.getOrDefault(owner, 0L) + beans * 1000);
        logIncome(owner, "earning", "团队收益", "成员对局", beans * 1000, true);
    }

    /** Credits team earnings as addEarnings does, dated the given number of days ago. */
    public synchronized void addEarnings(String accountNumber, long beans, int daysAgo) throws JSONException {
        addEarnings(accountNumber, beans);
        JSONArray log = incomeLog.get(accountByNumber(accountNumber).getString("userId"));
        log.getJSONObject(log.length() - 1).put("time", java.time.Instant.now().minus(java.time.Duration.ofDays(daysAgo)).toString());
    }

    /** Sets the fish beans of the account with this number, as the ledger's operator would. */
    public synchronized void setBeans(String accountNumber, long beans) throws JSONException {
        accountByNumber(accountNumber).put("fishBeans", beans * 1000);
    }

    private static JSONObject teamMember(JSONObject team, String id) throws JSONException {
        JSONArray members = team.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("id").equals(id)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    /** An address shown in part only: "ab***@example.com". */
    private static String emailHint(String email) {
        int at = email.indexOf('@');
        return at < 0 ? "" : email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }

    /** The club API names accounts by number (players[].accountId), and the app seats itself by this id. */
    private static JSONObject identity(JSONObject account) throws JSONException {
        return obj("accountId", String.valueOf(account.getInt("number")));
    }

    private JSONObject newAccount(String username) throws JSONException {
        JSONObject account = new JSONObject();
        account.put("userId", UUID.randomUUID().toString());
        account.put("number", nextAccountNumber++);
        account.put("username", username);
        account.put("nickname", username);
        account.put("createdAt", now());
        account.put("fishBeans", 1000_000L); // in thousandths of a bean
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
        // The account as the email and WeChat logins read it: UUID id, username, createdAt in epoch seconds.
        JSONObject who = obj("id", account.getString("userId"));
        who.put("username", account.getString("username"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            who.put("createdAt", format.parse(account.getString("createdAt")).getTime() / 1000.0);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        out.put("account", who);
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
        balances.put("fish_beans", beans(total));
        balances.put("room_cards", String.valueOf(account.getLong("roomCards")));
        out.put("balances", balances);
        out.put("fishBeansTotal", beans(total));
        out.put("fishBeansFrozen", beans(frozen));
        out.put("fishBeansAvailable", beans(total - frozen));
        return out;
    }

    /** Thousandths of a bean as the app's amount format: "12", "12.5", "0.125". */
    private static String beans(long thousandths) {
        String text = java.math.BigDecimal.valueOf(thousandths, 3).stripTrailingZeros().toPlainString();
        return text.startsWith("-") ? "0" : text;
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

    /**
     * Battle records: "capabilities" says whether the account may see every player's records (managers of the
     * named club); "records" pages the account's own records ("mine") or the club's ("all"), filtered by date
     * (Beijing days) and keyword; "rounds" lists the rounds of one record with their scores.
     */
    private JSONObject battleRecords(JSONObject account, JSONObject body) throws JSONException {
        String view = body.optString("view", "records");
        JSONObject club = null;
        if (body.has("clubNumber")) {
            club = clubByNumber(body.getString("clubNumber"));
        }
        String role = club == null ? "" : roleOf(club, account);
        boolean all = role.equals("owner") || role.equals("manager");
        if (view.equals("capabilities")) {
            return obj("canViewAllRecords", all);
        }
        if (body.optString("scope").equals("all") && !all) {
            Failure failure = new Failure(403, "仅圈主或管理员可查看全部战绩");
            failure.extra = obj("code", club == null ? "AGENT_ROLE_REQUIRED" : "AGENT_SCOPE_DENIED");
            throw failure;
        }
        String me = String.valueOf(account.getInt("number"));
        String keyword = body.optString("keyword").trim();
        List<JSONObject> found = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            JSONObject r = records.get(i);
            boolean mine = r.optInt("ownerNumber") == account.getInt("number") || r.optString("participants").contains("|" + me + "|");
            boolean inScope = club == null ? !r.has("clubNumber") && mine
                    : club.getString("number").equals(r.optString("clubNumber")) && (all && body.optString("scope").equals("all") || mine);
            String day = r.optString("playedAt").length() >= 10 ? r.getString("playedAt").substring(0, 10) : "";
            boolean inDates = (body.optString("startDate").isEmpty() || day.compareTo(body.getString("startDate")) >= 0)
                    && (body.optString("endDate").isEmpty() || day.compareTo(body.getString("endDate")) <= 0);
            boolean matches = keyword.isEmpty() || r.toString().contains(keyword);
            if (inScope && inDates && matches) {
                found.add(r);
            }
        }
        if (view.equals("rounds")) {
            for (JSONObject r : found) {
                if (r.optString("id").equals(body.optString("recordId"))) {
                    JSONObject out = obj("recordId", r.getString("id"));
                    out.put("rounds", r.optJSONArray("rounds") == null ? new JSONArray() : r.getJSONArray("rounds"));
                    return out;
                }
            }
            throw new Failure(404, "记录不存在");
        }
        int recordCount = found.size();
        if (view.equals("players")) {
            // Each player of the records found (or the one asked for): records played and the net score.
            Map<String, JSONObject> players = new LinkedHashMap<>();
            for (JSONObject r : found) {
                for (String team : new String[] {"leftTeam", "rightTeam"}) {
                    JSONArray seated = r.optJSONArray(team) == null ? new JSONArray() : r.getJSONArray(team);
                    for (int i = 0; i < seated.length(); i++) {
                        JSONObject p = seated.getJSONObject(i);
                        if (body.has("playerId") && !body.getString("playerId").equals(p.getString("id"))) {
                            continue;
                        }
                        JSONObject sum = players.get(p.getString("id"));
                        if (sum == null) {
                            sum = obj("player", p);
                            players.put(p.getString("id"), sum);
                        }
                        sum.put("recordCount", sum.optInt("recordCount") + 1);
                        sum.put("netScore", sum.optInt("netScore") + p.optInt("score"));
                    }
                }
            }
            found = new ArrayList<>(players.values());
        }
        int page = Math.max(1, body.optInt("page", 1));
        int size = Math.min(50, Math.max(1, body.optInt("pageSize", 12)));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            items.put(found.get(i));
        }
        JSONObject out = obj("items", items);
        out.put("totalCount", found.size());
        out.put("recordCount", recordCount);
        return out;
    }

    /**
     * A room that played at least one round has a battle record from its first finished round: each finished
     * round and the close write it again under one id. Seats 0 and 2 on the left,
     * 1 and 3 on the right, one entry per round played. Scores are the game state's totals and round lines
     * (Run Fast keeps them); a round that never finished scores 0.
     */
    private void recordRoom(JSONObject room) throws JSONException {
        int played = room.optInt("currentRound");
        if (played < 1) {
            return;
        }
        if (!room.has("recordId")) {
            room.put("recordId", UUID.randomUUID().toString());
        }
        records.removeIf(r -> r.optString("id").equals(room.optString("recordId")));
        JSONObject record = new JSONObject();
        record.put("id", room.getString("recordId"));
        record.put("game", room.getString("game"));
        record.put("roomCode", room.getString("id"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        record.put("playedAt", format.format(new Date()));
        JSONArray left = new JSONArray();
        JSONArray right = new JSONArray();
        StringBuilder participants = new StringBuilder("|");
        JSONArray players = roundPlayers(room);
        JSONObject state = states.get(room.getString("id"));
        JSONArray totals = state == null ? null : state.optJSONArray("totalScores");
        JSONArray lines = state == null || state.optJSONArray("roundScoreHistory") == null ? new JSONArray()
                : state.getJSONArray("roundScoreHistory");
        for (int i = 0; i < players.length(); i++) {
            JSONObject p = players.getJSONObject(i);
            String id = String.valueOf(p.getInt("accountId"));
            JSONObject player = obj("id", id);
            player.put("nickname", p.getString("displayName"));
            player.put("score", totals == null ? 0 : totals.optInt(p.getInt("seat")));
            player.put("isHost", p.getInt("accountId") == room.optInt("creatorId"));
            player.put("avatarAsset", JSONObject.NULL);
            player.put("avatarData", p.has("avatarData") ? p.getString("avatarData") : JSONObject.NULL);
            (p.getInt("seat") % 2 == 0 ? left : right).put(player);
            participants.append(id).append('|');
        }
        record.put("leftTeam", left);
        record.put("rightTeam", right);
        record.put("replayRoundCount", played);
        record.put("bombDeckCount", room.getString("game").equals("bomb") ? room.optInt("deckCount", 3) : JSONObject.NULL);
        record.put("roomLevel", room.optString("level", null) == null ? JSONObject.NULL : room.getString("level"));
        record.put("wordBirdCount", JSONObject.NULL);
        record.put("participants", participants.toString());
        JSONObject club = room.has("clubId") ? clubs.get(room.getInt("clubId")) : null;
        if (club != null) {
            record.put("clubNumber", club.getString("number"));
        }
        JSONArray rounds = new JSONArray();
        for (int n = 1; n <= played; n++) {
            JSONObject round = obj("number", n);
            round.put("sourceRound", n);
            round.put("startedAt", room.optJSONObject("roundStarts") == null ? System.currentTimeMillis() / 1000.0
                    : room.getJSONObject("roundStarts").optDouble(String.valueOf(n), System.currentTimeMillis() / 1000.0));
            JSONObject scores = new JSONObject();
            JSONArray line = lines.optJSONArray(n - 1);
            StringBuilder detail = new StringBuilder();
            for (int i = 0; i < players.length(); i++) {
                JSONObject p = players.getJSONObject(i);
                int score = line == null ? 0 : line.optInt(p.getInt("seat"));
                scores.put(String.valueOf(p.getInt("accountId")), score);
                detail.append(detail.length() == 0 ? "" : "  ").append(p.getString("displayName"))
                        .append(score > 0 ? " +" : " ").append(score);
            }
            round.put("scores", scores);
            if (line != null) {
                round.put("scoreDetail", detail.toString());
            }
            rounds.put(round);
        }
        record.put("rounds", rounds);
        records.add(record);
    }

    // ---- club API: profile, clubs, rooms, game ----

    private final Map<String, JSONObject> states = new HashMap<>();
    private final Map<String, JSONArray> nextRunFastDeals = new HashMap<>(); // roomId -> hands per seat
    private final Map<String, Object[]> nextWordCardsDeals = new HashMap<>(); // roomId -> {dealer seat, deck}
    private final Map<String, WordCards> wordCards = new HashMap<>(); // word-card rooms' games by roomId
    private final Map<String, JSONArray> chats = new HashMap<>();
    private final Map<String, JSONObject> tickets = new LinkedHashMap<>(); // matchmaking tickets by ticket id
    private long nextChatId;
    private long nextLedgerId;
    private long nextClubEventId;
    private long directoryVersion = 1;

    /** Room cards reach a club's owner account, as the operators grant them; the ledger shows a "grant" row. */
    public synchronized void grantRoomCards(int clubId, int cards, String operator) {
        JSONObject club = clubs.get(clubId);
        if (club == null) {
            throw new IllegalArgumentException("no club " + clubId);
        }
        put(club, "availableRoomCards", club.optInt("availableRoomCards") + cards);
        ledger(club, "grant", cards, null, operator, "", "");
    }

    private Object club(JSONObject account, String method, String path, Map<String, String> query, JSONObject body)
            throws Exception {
        boolean post = "POST".equals(method);
        if (path.equals("/identity/session")) {
            return identity(account);
        }
        if (path.equals("/me")) {
            JSONObject out = obj("roomCards", account.getLong("roomCards"));
            out.put("accountId", account.getInt("number"));
            out.put("displayName", account.getString("nickname"));
            if (account.has("avatarData")) {
                out.put("avatarData", account.getString("avatarData"));
            }
            return out;
        }
        if (path.equals("/me/avatar")) {
            // onlyIfMissing keeps a stored avatar, unless its sha256 is the one the app says it may replace.
            String current = account.optString("avatarData", "");
            boolean keep = body.optBoolean("onlyIfMissing") && !current.isEmpty()
                    && !sha256(Base64.getMimeDecoder().decode(current)).equals(body.optString("replaceIfAvatarHash"));
            if (!keep) {
                account.put("avatarData", body.getString("avatarData"));
            }
            return obj("updated", !keep);
        }
        if (path.equals("/me/app-presence")) {
            // A sequence not above the last one is an older report arriving late: it is dropped.
            JSONObject last = account.optJSONObject("presence");
            long sequence = body.getLong("sequence");
            if (last == null || sequence > last.getLong("sequence")) {
                JSONObject presence = new JSONObject(body.toString());
                presence.put("at", System.currentTimeMillis());
                account.put("presence", presence);
                account.put("lastOnlineAt", System.currentTimeMillis());
            }
            return obj("sequence", account.getJSONObject("presence").getLong("sequence"));
        }
        if (path.equals("/me/client-errors")) {
            JSONObject report = new JSONObject(body.toString());
            report.put("accountId", account.getInt("number"));
            report.put("receivedAt", now());
            clientErrors.add(report);
            // The app deletes its stored report once the answer accepts the report's own id.
            JSONObject answer = obj("ok", true);
            answer.put("accepted", true);
            answer.put("id", body.optString("id"));
            return answer;
        }
        if (path.equals("/me/ratings")) {
            return ratings(account, query.get("roomId"));
        }
        if (path.equals("/clubs")) {
            if (post) {
                return clubView(createClub(account, body.getString("name").trim()), account);
            }
            JSONArray list = new JSONArray();
            for (JSONObject club : clubs.values()) {
                if (isMember(club, account)) {
                    list.put(clubView(club, account));
                }
            }
            return obj("clubs", list);
        }
        if (path.startsWith("/club-numbers/")) {
            String[] parts = path.split("/");
            JSONObject club = clubByNumber(parts[2]);
            if (parts.length > 3 && parts[3].equals("applications")) {
                apply(club, account);
            }
            if (parts.length > 3 && parts[3].equals("lookup")) {
                // The entry form applies the answer as a directory: the club found is one more entry, "found".
                JSONObject out = directory(account, new HashMap<>());
                if (!isMember(club, account) && !hasApplied(club, account)) {
                    out.getJSONArray("entries").put(clubView(club, account).put("state", "found"));
                }
                return out;
            }
            return clubView(club, account);
        }
        if (path.equals("/club-directory")) {
            return directory(account, query);
        }
        if (path.startsWith("/clubs/")) {
            return clubCall(account, post, path, query, body);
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

    private final List<JSONObject> clientErrors = new ArrayList<>();
    /** This request's X-Jinli-Cached-Avatars: account id -> sha256 of the avatar the app holds. */
    private JSONObject cachedAvatars = new JSONObject();

    /** A copy of the room without the avatars the app said it holds already (same sha256). */
    private JSONObject withoutCachedAvatars(JSONObject room) throws JSONException {
        JSONObject copy = new JSONObject(room.toString());
        JSONArray players = copy.getJSONArray("players");
        for (int i = 0; i < players.length(); i++) {
            JSONObject p = players.getJSONObject(i);
            String held = cachedAvatars.optString(String.valueOf(p.getInt("accountId")), "");
            if (p.has("avatarData") && held.equals(sha256(Base64.getMimeDecoder().decode(p.getString("avatarData"))))) {
                p.remove("avatarData");
            }
        }
        return copy;
    }

    public synchronized List<JSONObject> clientErrors() {
        return new ArrayList<>(clientErrors);
    }

    /** The table chat of a room, oldest first. */
    public synchronized JSONArray chat(String roomId) {
        return chats.getOrDefault(roomId, new JSONArray());
    }

    /** The last app presence the account (its number) reported, or null. */
    public synchronized JSONObject presenceOf(String accountNumber) {
        try {
            JSONObject account = accountByNumber(accountNumber);
            return account == null ? null : account.optJSONObject("presence");
        } catch (JSONException e) {
            return null;
        }
    }

    /** Wins, losses and totals per game, from the rounds the account settled; rulesVersion 2 as the app asks. */
    private JSONObject ratings(JSONObject account, String roomId) throws JSONException {
        JSONObject out = obj("rulesVersion", 2);
        out.put("games", account.optJSONObject("games") == null ? new JSONObject() : account.getJSONObject("games"));
        JSONObject room = roomId == null ? null : rooms.get(roomId);
        if (room != null) {
            out.put("game", room.getString("game"));
            out.put("roomId", roomId);
        }
        return out;
    }

    private static void countResult(JSONObject account, String game, long score) throws JSONException {
        JSONObject games = account.optJSONObject("games");
        if (games == null) {
            games = new JSONObject();
            account.put("games", games);
        }
        JSONObject stats = games.optJSONObject(game);
        if (stats == null) {
            stats = new JSONObject();
            games.put(game, stats);
        }
        stats.put("total", stats.optInt("total") + 1);
        stats.put(score > 0 ? "wins" : "losses", stats.optInt(score > 0 ? "wins" : "losses") + 1);
    }

    private JSONObject createClub(JSONObject account, String name) throws JSONException {
        if (name.isEmpty()) {
            throw new Failure(400, "请输入亲友圈名称");
        }
        JSONObject club = new JSONObject();
        club.put("id", nextClubId++);
        club.put("name", name);
        club.put("number", String.valueOf(800000 + club.getInt("id")));
        club.put("avatarKey", "koi");
        club.put("availableRoomCards", 0);
        club.put("lockedRoomCards", 0);
        club.put("operating", true);
        JSONObject members = new JSONObject();
        members.put(String.valueOf(account.getInt("number")), member(account, "owner"));
        club.put("members", members);
        club.put("applications", new JSONArray());
        club.put("events", new JSONArray());
        club.put("ledger", new JSONArray());
        club.put("playSettings", new JSONArray());
        club.put("alliance", new JSONArray());
        club.put("cases", new JSONArray());
        clubs.put(club.getInt("id"), club);
        clubEvent(club, account, "创建了亲友圈 " + name);
        return club;
    }

    private void apply(JSONObject club, JSONObject account) throws JSONException {
        if (isMember(club, account)) {
            throw new Failure(409, "已在该亲友圈中");
        }
        if (applicationOf(club, account) != null) {
            return; // one pending application per player
        }
        JSONArray apps = club.getJSONArray("applications");
        JSONObject app = new JSONObject();
        app.put("id", "app-" + club.getInt("id") + "-" + (apps.length() + 1) + "-" + account.getInt("number"));
        app.put("userID", String.valueOf(account.getInt("number")));
        app.put("name", account.getString("nickname"));
        app.put("status", "pending");
        app.put("createdAt", System.currentTimeMillis());
        apps.put(app);
        directoryChanged();
    }

    /**
     * The clubs the account belongs to or has applied to ("entries", with their state) and the joined ones
     * ("clubs"), and the current version as syncToken. With since equal to that version and wait set, it waits up to that many seconds for a
     * change (long poll); the monitor is released while waiting.
     */
    private JSONObject directory(JSONObject account, Map<String, String> query) throws Exception {
        long waitUntil = System.currentTimeMillis() + 1000L * Math.min(10, parseInt(query.get("wait"), 0));
        while (String.valueOf(directoryVersion).equals(query.get("since")) && System.currentTimeMillis() < waitUntil) {
            wait(Math.max(1, waitUntil - System.currentTimeMillis()));
        }
        JSONArray entries = new JSONArray();
        JSONArray mine = new JSONArray();
        for (JSONObject club : clubs.values()) {
            JSONObject view = clubView(club, account);
            if (isMember(club, account)) {
                view.put("state", "joined");
                entries.put(view);
                mine.put(view);
            } else if (hasApplied(club, account)) {
                view.put("state", "pending");
                view.put("expiresAt", applicationOf(club, account).getLong("createdAt") / 1000.0 + 86400);
                entries.put(view);
            }
        }
        JSONObject out = obj("entries", entries);
        out.put("clubs", mine);
        out.put("syncToken", String.valueOf(directoryVersion));
        return out;
    }

    private void directoryChanged() {
        directoryVersion++;
        notifyAll();
    }

    private static boolean hasApplied(JSONObject club, JSONObject account) throws JSONException {
        return applicationOf(club, account) != null;
    }

    /** The account's pending application; one older than 24 hours has lapsed and is dropped. */
    private static JSONObject applicationOf(JSONObject club, JSONObject account) throws JSONException {
        JSONArray apps = club.getJSONArray("applications");
        JSONArray live = new JSONArray();
        JSONObject found = null;
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (System.currentTimeMillis() - app.getLong("createdAt") < 86_400_000L) {
                live.put(app);
                if (app.getString("userID").equals(String.valueOf(account.getInt("number")))) {
                    found = app;
                }
            }
        }
        club.put("applications", live);
        return found;
    }

    private static boolean isMember(JSONObject club, JSONObject account) throws JSONException {
        return club.getJSONObject("members").has(String.valueOf(account.getInt("number")));
    }

    private static String roleOf(JSONObject club, JSONObject account) throws JSONException {
        JSONObject me = club.getJSONObject("members").optJSONObject(String.valueOf(account.getInt("number")));
        return me == null ? "" : me.getString("role");
    }

    private static void requireManager(JSONObject club, JSONObject account) throws JSONException {
        String role = roleOf(club, account);
        if (!role.equals("owner") && !role.equals("manager")) {
            throw new Failure(403, "仅圈主或管理员可操作");
        }
    }

    private Object clubCall(JSONObject account, boolean post, String path, Map<String, String> query, JSONObject body)
            throws Exception {
        String[] parts = path.split("/");
        JSONObject club = clubs.get(parseInt(parts[2], -1));
        if (club == null) {
            throw new Failure(404, "亲友圈不存在");
        }
        if (!isMember(club, account)) {
            throw new Failure(403, "你不在该亲友圈中");
        }
        String what = parts.length > 3 ? parts[3] : "";
        switch (what) {
            case "profile":
                requireManager(club, account);
                club.put("name", body.getString("name").trim());
                club.put("avatarKey", body.optString("avatarKey", club.getString("avatarKey")));
                clubEvent(club, account, "修改了亲友圈资料");
                directoryChanged();
                return clubView(club, account);
            case "rooms": {
                if (post) {
                    return createClubRoom(club, account, body);
                }
                JSONArray list = new JSONArray();
                for (JSONObject room : rooms.values()) {
                    if (room.optInt("clubId") == club.getInt("id") && !room.optBoolean("deleted")) {
                        list.put(room);
                    }
                }
                return obj("rooms", list);
            }
            case "applications":
                return obj("applications", club.getJSONArray("applications"));
            case "management":
                if (parts.length > 4 && parts[4].equals("lookup")) {
                    return lookup(club, body.getString("id"));
                }
                if (post) {
                    requireManager(club, account);
                    manage(club, account, body);
                    return obj("management", management(club, account));
                }
                return management(club, account);
            case "play-settings":
                return playSettings(club, account, post, body);
            case "card-ledger":
                return cardLedger(club, account, query);
            case "alliance":
                return alliance(club, account, post, parts, query, body);
            default:
                return clubView(club, account);
        }
    }

    /** A player found by the six-digit ID, as the add-member form checks it before adding. */
    private JSONObject lookup(JSONObject club, String id) throws JSONException {
        JSONObject found = accountByNumber(id);
        if (found == null) {
            throw new Failure(404, "玩家不存在");
        }
        JSONObject stored = club.getJSONObject("members").optJSONObject(id);
        if (stored == null) {
            stored = member(found, "member");
            stored.put("joined", false); // not in this club yet
        }
        return memberView(found, stored);
    }

    private JSONObject accountByNumber(String number) throws JSONException {
        for (JSONObject a : accountsByToken.values()) {
            if (String.valueOf(a.getInt("number")).equals(number)) {
                return a;
            }
        }
        return null;
    }

    /** What the user centre reads: members with their state, applications, the event log. */
    private JSONObject management(JSONObject club, JSONObject account) throws JSONException {
        JSONObject out = obj("currentUserID", String.valueOf(account.getInt("number")));
        out.put("operating", club.optBoolean("operating", true));
        JSONArray list = new JSONArray();
        JSONObject members = club.getJSONObject("members");
        for (java.util.Iterator<String> it = members.keys(); it.hasNext(); ) {
            String id = it.next();
            list.put(memberView(accountByNumber(id), members.getJSONObject(id)));
        }
        // Applicants are listed too, not yet joined, as the requests tab finds them among the members.
        JSONArray apps = club.getJSONArray("applications");
        for (int i = 0; i < apps.length(); i++) {
            JSONObject applicant = accountByNumber(apps.getJSONObject(i).getString("userID"));
            if (applicant != null && !isMember(club, applicant)) {
                list.put(memberView(applicant, member(applicant, "member").put("joined", false)));
            }
        }
        out.put("members", list);
        out.put("applications", club.getJSONArray("applications"));
        out.put("events", club.getJSONArray("events"));
        return out;
    }

    private JSONObject memberView(JSONObject account, JSONObject stored) throws JSONException {
        JSONObject view = new JSONObject(stored.toString());
        if (account == null) {
            view.put("online", false);
            view.put("status", "离线");
            return view;
        }
        JSONObject presence = account.optJSONObject("presence");
        boolean online = presence != null && presence.optBoolean("foreground")
                && System.currentTimeMillis() - presence.getLong("at") < 90_000L;
        view.put("name", account.getString("nickname"));
        view.put("online", online);
        view.put("status", online ? (roomOf(account) != null ? "游戏中" : "在线") : "离线");
        if (account.has("lastOnlineAt")) {
            view.put("lastOnlineAt", account.getLong("lastOnlineAt"));
        }
        if (account.has("avatarData")) {
            view.put("avatarId", String.valueOf(account.getInt("number")));
            view.put("avatarData", account.getString("avatarData"));
        }
        return view;
    }

    private void manage(JSONObject club, JSONObject account, JSONObject body) throws Exception {
        JSONObject members = club.getJSONObject("members");
        String target = body.optString("target");
        switch (body.getString("action")) {
            case "add": {
                JSONObject found = accountByNumber(target);
                if (found == null) {
                    throw new Failure(404, "玩家不存在");
                }
                members.put(target, member(found, "member"));
                clubEvent(club, account, "添加成员 " + target);
                break;
            }
            case "review": {
                JSONArray apps = club.getJSONArray("applications");
                JSONArray left = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    if (!app.getString("userID").equals(target)) {
                        left.put(app);
                    } else if (body.optBoolean("approve")) {
                        JSONObject applicant = accountByNumber(target);
                        if (applicant != null) {
                            members.put(target, member(applicant, "member"));
                        }
                        clubEvent(club, account, "通过了 " + target + " 的申请");
                    } else {
                        clubEvent(club, account, "拒绝了 " + target + " 的申请");
                    }
                }
                club.put("applications", left);
                break;
            }
            case "role":
                if (!roleOf(club, account).equals("owner")) {
                    throw new Failure(403, "仅圈主可设置管理员");
                }
                memberOf(members, target).put("role", body.getString("role"));
                clubEvent(club, account, "设置 " + target + " 为 " + body.getString("role"));
                break;
            case "remove":
                if (memberOf(members, target).getString("role").equals("owner")) {
                    throw new Failure(403, "不能移除圈主");
                }
                members.remove(target);
                clubEvent(club, account, "移除成员 " + target);
                break;
            case "ban":
                // The app sends the ban's length as duration ("24h", "7d" or "permanent") and its reason.
                String duration = body.getString("duration");
                memberOf(members, target).put("banUntil", duration.equals("permanent") ? -1
                        : System.currentTimeMillis() + (duration.equals("7d") ? 7 : 1) * 86400000L);
                memberOf(members, target).put("banReason", body.optString("reason"));
                clubEvent(club, account, "禁止 " + target + " 游戏");
                break;
            case "unban":
                memberOf(members, target).put("banUntil", JSONObject.NULL);
                memberOf(members, target).put("banReason", "");
                clubEvent(club, account, "解除 " + target + " 的禁止");
                break;
            case "operating":
                club.put("operating", body.getBoolean("operating"));
                clubEvent(club, account, body.getBoolean("operating") ? "恢复营业" : "暂停营业");
                break;
            default:
                throw new Failure(400, "不支持的操作");
        }
        directoryChanged();
    }

    private void clubEvent(JSONObject club, JSONObject actor, String message) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("id", String.valueOf(++nextClubEventId));
        event.put("actorID", String.valueOf(actor.getInt("number")));
        event.put("message", actor.getString("nickname") + " " + message);
        event.put("createdAt", System.currentTimeMillis());
        club.getJSONArray("events").put(event);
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
        m.put("id", String.valueOf(account.getInt("number")));
        m.put("name", account.getString("nickname"));
        m.put("role", role);
        m.put("joined", true);
        m.put("banUntil", JSONObject.NULL);
        m.put("banReason", "");
        return m;
    }

    private JSONObject clubView(JSONObject club, JSONObject account) throws JSONException {
        JSONObject view = new JSONObject();
        view.put("id", club.getInt("id"));
        view.put("name", club.getString("name"));
        view.put("number", club.getString("number"));
        view.put("avatarKey", club.getString("avatarKey"));
        view.put("memberCount", club.getJSONObject("members").length());
        String role = roleOf(club, account);
        if (!role.isEmpty()) {
            view.put("role", role);
            view.put("availableRoomCards", club.getInt("availableRoomCards"));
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

    // ---- club play settings and rooms ----

    /** One settings row per game and deck count: the defaults until a manager changes them. */
    private static JSONObject settingsFor(JSONObject club, String game, int deckCount) throws JSONException {
        JSONArray all = club.getJSONArray("playSettings");
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (row.getString("game").equals(game) && row.getInt("deckCount") == deckCount) {
                return row;
            }
        }
        JSONObject row = new JSONObject();
        row.put("game", game);
        row.put("deckCount", deckCount);
        row.put("totalRounds", 8);
        row.put("rateTenths", 5);
        row.put("timeoutTrusteeship", false);
        all.put(row);
        return row;
    }

    private JSONObject playSettings(JSONObject club, JSONObject account, boolean post, JSONObject body)
            throws JSONException {
        if (!post) {
            settingsFor(club, "bomb", 2);
            settingsFor(club, "bomb", 3);
            settingsFor(club, "runFast", 3);
            settingsFor(club, "wordCards", 3);
            return obj("settings", club.getJSONArray("playSettings"));
        }
        requireManager(club, account);
        String game = body.getString("game");
        JSONObject row = settingsFor(club, game, body.getInt("deckCount"));
        JSONObject out = new JSONObject();
        JSONObject room = body.has("roomId") && !body.optBoolean("defaultOnly") ? rooms.get(body.getString("roomId")) : null;
        if (room != null && body.has("expectedRateTenths") && body.getInt("expectedRateTenths") != room.optInt("displayRateTenths", 5)) {
            throw new Failure(409, "房间倍率已变更，请刷新后重试");
        }
        // A room's own save (roomId, the editor's 保存规则) is checked against that room, whose values the app sends as
        // expected, and changes that room alone (a waiting one); any other save, the club-wide row of the game.
        JSONObject target = room != null ? room : row;
        JSONObject expected = body.optJSONObject("expectedSettings");
        if (expected != null && (expected.getInt("totalRounds") != target.getInt("totalRounds")
                || expected.getBoolean("timeoutTrusteeship") != target.getBoolean("timeoutTrusteeship"))) {
            throw new Failure(409, "玩法设置已被修改，请刷新后重试");
        }
        JSONArray fields = body.optJSONArray("updateFields");
        for (String field : new String[] {"totalRounds", "rateTenths", "timeoutTrusteeship"}) {
            boolean listed = fields == null;
            for (int i = 0; fields != null && i < fields.length(); i++) {
                listed |= fields.getString(i).equals(field);
            }
            if (listed && body.has(field) && (room == null || room.getString("status").equals("waiting"))) {
                target.put(room != null && field.equals("rateTenths") ? "displayRateTenths" : field, body.get(field));
            }
        }
        if (body.optBoolean("newTable")) {
            JSONObject table = newRoom(account, game, "club", body.getInt("deckCount"), "5毛", club.getInt("id"));
            applySettings(table, row);
            out.put("focusRoomId", table.getString("id"));
        }
        clubEvent(club, account, "修改了玩法设置");
        return out;
    }

    private static void applySettings(JSONObject room, JSONObject row) throws JSONException {
        room.put("totalRounds", row.getInt("totalRounds"));
        room.put("displayRateTenths", row.getInt("rateTenths"));
        room.put("timeoutTrusteeship", row.getBoolean("timeoutTrusteeship"));
    }

    private JSONObject createClubRoom(JSONObject club, JSONObject account, JSONObject body) throws JSONException {
        JSONObject me = club.getJSONObject("members").getJSONObject(String.valueOf(account.getInt("number")));
        if (!me.isNull("banUntil") && (me.getLong("banUntil") == -1 || me.getLong("banUntil") > System.currentTimeMillis())) {
            throw new Failure(403, "你已被禁止在该亲友圈游戏");
        }
        if (!club.optBoolean("operating", true)) {
            throw new Failure(403, "亲友圈已暂停营业");
        }
        String game = body.getString("game");
        JSONObject room = newRoom(account, game, "club", body.optInt("deckCount", 3), "5毛", club.getInt("id"));
        applySettings(room, settingsFor(club, game, body.optInt("deckCount", 3)));
        room.put("totalRounds", body.optInt("totalRounds", room.getInt("totalRounds")));
        seat(room, account);
        return room;
    }

    // ---- card ledger ----

    private void ledger(JSONObject club, String kind, int amount, JSONObject room, String operator, String peer,
            String reason) {
        JSONObject entry = new JSONObject();
        put(entry, "id", String.valueOf(++nextLedgerId));
        put(entry, "seq", nextLedgerId);
        put(entry, "at", System.currentTimeMillis() / 1000.0);
        put(entry, "kind", kind);
        put(entry, "amount", amount);
        put(entry, "game", room == null ? "" : room.optString("game"));
        put(entry, "roomId", room == null ? "" : room.optString("id"));
        put(entry, "operator", operator);
        put(entry, "peer", peer);
        put(entry, "reason", reason);
        put(entry, "payer", club.optString("name"));
        // Each caller has moved the balance already: a grant or unlock added the amount, a charge or lock took it.
        boolean added = kind.equals("grant") || kind.equals("unlock") || kind.equals("alliance_refund");
        put(entry, "beforeAvailable", club.optInt("availableRoomCards") + (added ? -amount : amount));
        put(entry, "afterAvailable", club.optInt("availableRoomCards"));
        put(entry, "afterLocked", club.optInt("lockedRoomCards"));
        put(entry, "afterTotal", club.optInt("availableRoomCards") + club.optInt("lockedRoomCards"));
        put(entry, "legacy", false);
        club.optJSONArray("ledger").put(entry);
        directoryChanged(); // the directory shows the club's room cards
    }

    /** Start of today in Beijing time, in epoch seconds. */
    private static double shanghaiDayStart() {
        long offset = 8 * 3600L;
        long nowSeconds = System.currentTimeMillis() / 1000L;
        return Math.floorDiv(nowSeconds + offset, 86400L) * 86400L - offset;
    }

    /**
     * The ledger page as CardLedgerView reads it: {ok, data:{clubName, balance:{available, locked}, todayConsumed,
     * todaySessions, entries, nextBefore, snapshot, serverNow}}, times in epoch seconds, newest first, 20 rows a
     * page. type filters the rows (lock covers lock and unlock); before continues below a row; snapshot pins the
     * list to the rows that existed at the first page. Balances are shown to the owner and managers only.
     */
    private JSONObject cardLedger(JSONObject club, JSONObject account, Map<String, String> query) throws JSONException {
        JSONArray all = club.getJSONArray("ledger");
        String type = query.getOrDefault("type", "all");
        long before = parseLong(query.get("before"), 0);
        long snapshot = parseLong(query.get("snapshot"), 0);
        if (snapshot <= 0) {
            snapshot = nextLedgerId;
        }
        String role = roleOf(club, account);
        boolean visible = role.equals("owner") || role.equals("manager");
        double dayStart = shanghaiDayStart();
        long todayConsumed = 0;
        JSONArray entries = new JSONArray();
        long nextBefore = 0;
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject entry = all.getJSONObject(i);
            if (entry.getString("kind").equals("charge") && entry.getDouble("at") >= dayStart) {
                todayConsumed += entry.getInt("amount");
            }
            long seq = entry.getLong("seq");
            boolean wanted = type.equals("all") || entry.getString("kind").equals(type)
                    || (type.equals("lock") && entry.getString("kind").equals("unlock"));
            if (!wanted || seq > snapshot || (before > 0 && seq >= before)) {
                continue;
            }
            if (entries.length() == 20) {
                nextBefore = entries.getJSONObject(19).getLong("seq");
                continue;
            }
            JSONObject row = new JSONObject(entry.toString());
            row.put("balanceVisible", visible);
            if (!visible) {
                row.remove("afterAvailable");
                row.remove("afterLocked");
            }
            entries.put(row);
        }
        int todaySessions = 0;
        for (JSONObject room : rooms.values()) {
            if (room.optInt("clubId") == club.getInt("id") && room.optDouble("finishedAt", 0) >= dayStart) {
                todaySessions++;
            }
        }
        JSONObject data = obj("clubName", club.getString("name"));
        JSONObject balance = new JSONObject();
        balance.put("available", visible ? club.getInt("availableRoomCards") : JSONObject.NULL);
        balance.put("locked", visible ? club.getInt("lockedRoomCards") : JSONObject.NULL);
        data.put("balance", balance);
        data.put("balanceVisible", visible);
        data.put("todayConsumed", todayConsumed);
        data.put("todaySessions", todaySessions);
        data.put("entries", entries);
        if (nextBefore > 0) {
            data.put("nextBefore", nextBefore);
        }
        data.put("snapshot", snapshot);
        data.put("serverNow", System.currentTimeMillis() / 1000.0);
        JSONObject out = obj("ok", true);
        out.put("data", data);
        return out;
    }

    // ---- alliance ----

    private final Map<String, JSONObject> letters = new LinkedHashMap<>(); // alliance letters by id, shared by both clubs
    private long nextLetterId;

    /**
     * The alliance screen's summary: the letters the club is part of (each with its card pool as that club sees it, and
     * the cases filed on it), its cases, and a page of its alliance operations ({entries:[{time, kind, detail, positive}],
     * hasMore, before}, 10 a page, newest first, "before" the cursor). search finds a club by number; cases/{id} is one
     * case; preferences keeps the club's 同时段 and 允许被搜索. A letter lives as the app reads it: sent (incoming for the
     * club it went to), accepted by that club (talking), its name and versioned terms written by either side
     * (confirming), those terms confirmed by the other side (active); until then the sender withdraws it and the other
     * side declines it, after that either side exits it; a step its status or side does not allow is refused.
     * {letter}/card-pool asks to move room cards into the pool ("amount" > 0) or back (< 0), a move the other side
     * confirms ("confirm": its id) before the cards move.
     */
    private JSONObject alliance(JSONObject club, JSONObject account, boolean post, String[] parts,
            Map<String, String> query, JSONObject body) throws JSONException {
        if (parts.length == 4) {
            return allianceSummary(club, query);
        }
        if (parts[4].equals("search")) {
            return obj("club", clubView(clubByNumber(query.getOrDefault("number", "")), account));
        }
        if (parts[4].equals("cases") && !post) {
            JSONArray cases = club.getJSONArray("cases");
            for (int i = 0; i < cases.length(); i++) {
                if (cases.getJSONObject(i).getString("id").equals(parts.length > 5 ? parts[5] : "")) {
                    return cases.getJSONObject(i);
                }
            }
            throw new Failure(404, "记录不存在");
        }
        requireManager(club, account);
        if (parts.length > 5 && parts[5].equals("card-pool")) {
            JSONObject letter = letterOf(club, parts[4]);
            if (post && body.has("confirm")) {
                confirmMove(club, account, letter, body.optString("confirm"));
            } else if (post) {
                askMove(club, letter, body.optInt("amount"));
            }
            // The answer carries the pool's letter id and revision, which the app's pool watcher compares.
            JSONObject out = obj("cardPool", cardPool(letter, club));
            out.put("id", letter.getString("id"));
            out.put("revision", letter.optInt("poolRevision"));
            out.put("roomCards", club.getInt("availableRoomCards"));
            return out;
        }
        if (parts[4].equals("preferences")) {
            club.put("alliancePreferences", obj("sameHours", body.optBoolean("sameHours")).put("discoverable", body.optBoolean("discoverable")));
        } else if (parts[4].equals("cases") || body.optString("mode").startsWith("case")) {
            JSONObject filed = new JSONObject(body.toString());
            filed.put("id", club.getInt("id") + "-c" + (club.getJSONArray("cases").length() + 1));
            filed.put("revision", 1);
            filed.put("status", "submitted");
            filed.put("time", now());
            filed.put("detail", body.optString("message"));
            if (!parts[4].equals("cases")) {
                // A case filed on a letter is listed with it.
                JSONObject letter = letterOf(club, parts[4]);
                letter.put("cases", (letter.has("cases") ? letter.getJSONArray("cases") : new JSONArray()).put(filed));
            }
            club.getJSONArray("cases").put(filed);
            allianceOp(club, "case", "提交了申诉", true);
        } else if (body.optString("action").equals("letter") || body.optString("action").equals("propose")) {
            JSONObject other = clubs.get(parseInt(parts[4], -1));
            if (other == null || other == club) {
                throw new Failure(404, "亲友圈不存在");
            }
            JSONObject letter = new JSONObject();
            letter.put("id", "L" + (++nextLetterId));
            letter.put("fromClubId", club.getInt("id"));
            letter.put("toClubId", other.getInt("id"));
            letter.put("clubName", club.getString("name"));
            letter.put("title", club.getString("name") + " → " + other.getString("name"));
            letter.put("message", body.optString("message"));
            letter.put("contact", body.optString("contact"));
            letter.put("sameHours", body.optBoolean("sameHours"));
            letter.put("status", "sent");
            letter.put("revision", 1);
            letter.put("version", 0);
            letter.put("time", now());
            letter.put("locked", new JSONObject());
            letters.put(letter.getString("id"), letter);
            allianceOp(club, "letter", "向 " + other.getString("name") + " 发出联盟邀请", true);
            allianceOp(other, "letter", "收到 " + club.getString("name") + " 的联盟邀请", true);
        } else {
            letterStep(club, account, letterOf(club, parts[4]), body.has("mode") ? body.getString("mode") : body.optString("action"), body);
        }
        return allianceSummary(club, query);
    }

    /** Moves a letter by one step (accept, terms, confirm, cancel = decline, withdraw, exit) where its status and side allow it. */
    private void letterStep(JSONObject club, JSONObject account, JSONObject letter, String step, JSONObject body) throws JSONException {
        String status = letter.getString("status");
        boolean incoming = letter.getInt("toClubId") == club.getInt("id");
        boolean open = status.equals("sent") || status.equals("talking") || status.equals("confirming");
        boolean allowed;
        String next;
        String text;
        switch (step) {
            case "accept":
                allowed = status.equals("sent") && incoming;
                next = "talking";
                text = "接受了合盟";
                letter.put("replyContact", body.optString("contact"));
                break;
            case "terms":
                allowed = status.equals("talking") || status.equals("confirming");
                next = "confirming";
                text = "拟定了联盟条款";
                if (allowed && body.optString("name").trim().isEmpty()) {
                    throw new Failure(400, "请填写联盟名称");
                }
                break;
            case "confirm":
                allowed = status.equals("confirming");
                if (allowed && letter.getInt("termsClubId") == club.getInt("id")) {
                    throw new Failure(409, "请等待对方确认");
                }
                if (allowed && body.has("version") && body.getInt("version") != letter.getInt("version")) {
                    throw new Failure(409, "联盟条款已更新，请重新确认");
                }
                next = "active";
                text = "确认了联盟条款";
                break;
            case "cancel":
                allowed = open && incoming;
                next = "declined";
                text = "拒绝了合盟";
                break;
            case "withdraw":
                allowed = open && !incoming;
                next = "withdrawn";
                text = "撤回了合盟";
                break;
            case "exit":
                allowed = status.equals("active");
                next = "exited";
                text = "退出了联盟";
                break;
            default:
                throw new Failure(400, "未知操作");
        }
        if (!allowed) {
            throw new Failure(409, "联盟状态已变化，请刷新");
        }
        if (step.equals("terms")) {
            letter.put("name", body.getString("name").trim());
            letter.put("terms", body.optString("message"));
            letter.put("version", letter.getInt("version") + 1);
            letter.put("termsClubId", club.getInt("id"));
        }
        if (step.equals("exit")) {
            refundAll(letter, account);
        }
        letter.put("status", next);
        letter.put("revision", letter.getInt("revision") + 1);
        for (JSONObject side : sidesOf(letter)) {
            allianceOp(side, step, club.getString("name") + " " + text, !next.equals("declined") && !next.equals("withdrawn"));
        }
    }

    private JSONObject letterOf(JSONObject club, String id) throws JSONException {
        JSONObject letter = letters.get(id);
        if (letter == null || (letter.getInt("fromClubId") != club.getInt("id") && letter.getInt("toClubId") != club.getInt("id"))) {
            throw new Failure(404, "联盟不存在");
        }
        return letter;
    }

    private List<JSONObject> sidesOf(JSONObject letter) throws JSONException {
        List<JSONObject> sides = new ArrayList<>();
        sides.add(clubs.get(letter.getInt("fromClubId")));
        sides.add(clubs.get(letter.getInt("toClubId")));
        return sides;
    }

    /**
     * The pool of a letter as a club sees it: each side's room cards transferred, their sum, and the move waiting for
     * the other side ({id, amount, ownConfirmed}: the side that asked has confirmed it).
     */
    private JSONObject cardPool(JSONObject letter, JSONObject viewer) throws JSONException {
        JSONArray sides = new JSONArray();
        int total = 0;
        for (JSONObject side : sidesOf(letter)) {
            JSONObject entry = obj("clubId", side.getInt("id"));
            entry.put("clubName", side.getString("name"));
            entry.put("transferred", letter.getJSONObject("locked").optInt(String.valueOf(side.getInt("id"))));
            total += entry.getInt("transferred");
            sides.put(entry);
        }
        JSONObject pool = obj("sides", sides);
        pool.put("roomCards", total);
        pool.put("revision", letter.optInt("poolRevision"));
        JSONObject move = letter.optJSONObject("move");
        JSONObject pending = new JSONObject();
        if (move != null) {
            pending.put("id", move.getString("id"));
            pending.put("amount", move.getInt("amount"));
            pending.put("ownConfirmed", move.getInt("clubId") == viewer.getInt("id"));
        }
        pool.put("pending", pending);
        return pool;
    }

    /** A side asks to lock room cards into an active alliance's pool (or to take them back); nothing moves yet. */
    private void askMove(JSONObject club, JSONObject letter, int amount) throws JSONException {
        if (!letter.getString("status").equals("active")) {
            throw new Failure(409, "联盟尚未生效");
        }
        if (letter.has("move")) {
            throw new Failure(409, "有房卡变动待对方确认");
        }
        checkMove(club, letter, amount);
        JSONObject move = obj("id", letter.getString("id") + "-m" + (letter.optInt("poolRevision") + 1));
        move.put("amount", amount);
        move.put("clubId", club.getInt("id"));
        letter.put("move", move);
        poolChanged(letter);
        allianceOp(club, amount > 0 ? "lock" : "unlock", (amount > 0 ? "申请锁定房卡 " : "申请退回房卡 ") + Math.abs(amount) + " 张", true);
    }

    private void checkMove(JSONObject club, JSONObject letter, int amount) throws JSONException {
        int locked = letter.getJSONObject("locked").optInt(String.valueOf(club.getInt("id")));
        if (amount == 0 || amount > club.getInt("availableRoomCards") || -amount > locked) {
            throw new Failure(409, "房卡数量无效");
        }
    }

    /** The other side confirms a move: the asking side's room cards move, as its ledger shows (双方已确认). */
    private void confirmMove(JSONObject club, JSONObject account, JSONObject letter, String moveId) throws JSONException {
        JSONObject move = letter.optJSONObject("move");
        if (move == null || !move.getString("id").equals(moveId) || !letter.getString("status").equals("active")) {
            throw new Failure(409, "房卡变动已处理");
        }
        if (move.getInt("clubId") == club.getInt("id")) {
            throw new Failure(409, "请等待对方确认");
        }
        JSONObject mover = clubs.get(move.getInt("clubId"));
        int amount = move.getInt("amount");
        checkMove(mover, letter, amount);
        String key = String.valueOf(mover.getInt("id"));
        letter.getJSONObject("locked").put(key, letter.getJSONObject("locked").optInt(key) + amount);
        mover.put("availableRoomCards", mover.getInt("availableRoomCards") - amount);
        mover.put("lockedRoomCards", mover.getInt("lockedRoomCards") + amount);
        letter.remove("move");
        poolChanged(letter);
        ledger(mover, amount > 0 ? "lock" : "unlock", Math.abs(amount), null, account.getString("nickname"), club.getString("name"), "");
        for (JSONObject side : sidesOf(letter)) {
            allianceOp(side, amount > 0 ? "lock" : "unlock", club.getString("name") + " 确认了" + (amount > 0 ? "锁定房卡 " : "退回房卡 ")
                    + Math.abs(amount) + " 张", amount < 0);
        }
    }

    private void poolChanged(JSONObject letter) throws JSONException {
        letter.put("poolRevision", letter.optInt("poolRevision") + 1);
        letter.put("revision", letter.getInt("revision") + 1);
    }

    /** Leaving an alliance returns each side's room cards in its pool (联盟房卡退回) and drops a move not yet confirmed. */
    private void refundAll(JSONObject letter, JSONObject account) throws JSONException {
        letter.remove("move");
        for (JSONObject side : sidesOf(letter)) {
            int locked = letter.getJSONObject("locked").optInt(String.valueOf(side.getInt("id")));
            if (locked > 0) {
                letter.getJSONObject("locked").put(String.valueOf(side.getInt("id")), 0);
                side.put("availableRoomCards", side.getInt("availableRoomCards") + locked);
                side.put("lockedRoomCards", side.getInt("lockedRoomCards") - locked);
                ledger(side, "alliance_refund", locked, null, account.getString("nickname"), peerName(side, letter), "退出联盟");
            }
        }
        letter.put("poolRevision", letter.optInt("poolRevision") + 1);
    }

    private String peerName(JSONObject club, JSONObject letter) throws JSONException {
        int other = letter.getInt("fromClubId") == club.getInt("id") ? letter.getInt("toClubId") : letter.getInt("fromClubId");
        return clubs.get(other).getString("name");
    }

    private JSONObject allianceSummary(JSONObject club, Map<String, String> query) throws JSONException {
        JSONArray mine = new JSONArray();
        for (JSONObject letter : letters.values()) {
            if (letter.getInt("fromClubId") == club.getInt("id") || letter.getInt("toClubId") == club.getInt("id")) {
                JSONObject view = new JSONObject(letter.toString());
                view.remove("locked");
                view.remove("move");
                view.put("cardPool", cardPool(letter, club));
                view.put("incoming", letter.getInt("toClubId") == club.getInt("id"));
                mine.put(view);
            }
        }
        JSONObject out = obj("letters", mine);
        out.put("cases", club.getJSONArray("cases"));
        JSONArray operations = club.getJSONArray("alliance");
        int before = parseInt(query.get("before"), Integer.MAX_VALUE);
        int skip = query.containsKey("page") ? (Math.max(1, parseInt(query.get("page"), 1)) - 1) * 10 : 0;
        JSONArray page = new JSONArray();
        boolean more = false;
        int last = 0;
        for (int i = operations.length() - 1; i >= 0; i--) {
            JSONObject op = operations.getJSONObject(i);
            if (op.getInt("seq") >= before || skip-- > 0) {
                continue;
            }
            if (page.length() == 10) {
                more = true;
                break;
            }
            page.put(op);
            last = op.getInt("seq");
        }
        JSONObject ops = obj("entries", page);
        ops.put("hasMore", more);
        ops.put("before", last);
        out.put("operations", ops);
        out.put("roomCards", club.getInt("availableRoomCards"));
        return out;
    }

    private void allianceOp(JSONObject club, String kind, String detail, boolean positive) throws JSONException {
        JSONArray operations = club.getJSONArray("alliance");
        JSONObject op = new JSONObject();
        op.put("seq", operations.length() + 1);
        op.put("kind", kind);
        op.put("time", now());
        op.put("detail", detail);
        op.put("positive", positive);
        operations.put(op);
    }

    // ---- online lobby and matchmaking ----

    private JSONObject online(JSONObject account, boolean post, String path, JSONObject body) throws Exception {
        String[] parts = path.split("/");
        if (parts.length < 3) {
            throw new Failure(404, "未找到");
        }
        if (parts[2].equals("current")) {
            JSONObject room = roomOf(account);
            return room == null ? new JSONObject() : obj("room", room);
        }
        if (parts[2].equals("match")) {
            return match(account, body);
        }
        String game = parts[2];
        String what = parts.length > 3 ? parts[3] : "";
        if (what.equals("rooms") && !post) {
            JSONArray list = new JSONArray();
            for (JSONObject room : rooms.values()) {
                if (room.getString("game").equals(game) && room.optString("scope").equals("online")
                        && !room.getString("status").equals("closed")) {
                    list.put(withoutCachedAvatars(room));
                }
            }
            JSONObject out = obj("rooms", list);
            out.put("matchingCounts", matchingCounts(game));
            return out;
        }
        if (what.equals("rooms")) {
            requireNoOtherRoom(account, null);
            JSONObject room = newRoom(account, game, "online", body.optInt("deckCount", 3),
                    body.optString("level", "5毛"), 0);
            seat(room, account);
            return room;
        }
        if (what.equals("join")) {
            JSONObject room = body.has("roomId") ? rooms.get(body.getString("roomId"))
                    : findOpen(game, body.optString("level", "5毛"), body.optInt("deckCount", 3));
            if (room == null && !body.optBoolean("quickJoin")) {
                throw new Failure(404, "房间不存在");
            }
            requireNoOtherRoom(account, room);
            if (room == null) {
                room = newRoom(account, game, "online", body.optInt("deckCount", 3), body.optString("level", "5毛"), 0);
            }
            seat(room, account);
            return room;
        }
        throw new Failure(404, "未找到");
    }

    private void requireNoOtherRoom(JSONObject account, JSONObject room) throws JSONException {
        JSONObject current = roomOf(account);
        if (current != null && current != room && current.optString("scope").equals("online")) {
            throw new Failure(409, "你已在其他房间中");
        }
    }

    /** Waiting matchmaking tickets counted per level and deck count, as the lobby shows them. */
    private JSONArray matchingCounts(String game) throws JSONException {
        Map<String, JSONObject> counts = new LinkedHashMap<>();
        for (JSONObject ticket : tickets.values()) {
            if (ticket.getString("game").equals(game) && !ticket.has("roomId")) {
                String key = ticket.getString("level") + "/" + ticket.getInt("deckCount");
                JSONObject count = counts.get(key);
                if (count == null) {
                    count = obj("level", ticket.getString("level"));
                    count.put("deckCount", ticket.getInt("deckCount"));
                    count.put("count", 0);
                    counts.put(key, count);
                }
                count.put("count", count.getInt("count") + 1);
            }
        }
        return new JSONArray(counts.values());
    }

    /**
     * Matchmaking polls: {ticket, game, level, deckCount, autoFill?} keeps a ticket waiting; once as many tickets of
     * the same game, level and deck count wait as the table has seats (or at once with autoFill, the seats left
     * staying open) a room is made and they are all seated. {ticket, cancel} and {ticket, complete} end the
     * ticket. The answer names the players matched so far and, once made, the room.
     */
    private JSONObject match(JSONObject account, JSONObject body) throws JSONException {
        String id = body.getString("ticket");
        JSONObject ticket = tickets.get(id);
        if (body.optBoolean("cancel") || body.optBoolean("complete")) {
            tickets.remove(id);
            JSONObject out = obj("ticket", id);
            out.put(body.optBoolean("cancel") ? "cancelled" : "completed", true);
            return out;
        }
        if (ticket == null) {
            ticket = new JSONObject();
            ticket.put("ticket", id);
            ticket.put("accountNumber", account.getInt("number"));
            tickets.put(id, ticket);
        }
        if (!ticket.has("roomId")) {
            ticket.put("game", body.getString("game"));
            ticket.put("level", body.optString("level", "5毛"));
            ticket.put("deckCount", body.optInt("deckCount", 3));
            ticket.put("autoFill", body.optBoolean("autoFill"));
        }
        ticket.put("seenAt", System.currentTimeMillis());
        List<JSONObject> pool = new ArrayList<>();
        for (java.util.Iterator<JSONObject> it = tickets.values().iterator(); it.hasNext(); ) {
            JSONObject other = it.next();
            if (!other.has("roomId") && System.currentTimeMillis() - other.getLong("seenAt") > 10_000L) {
                it.remove(); // a ticket no longer polled has left the queue
            } else if (!other.has("roomId") && !ticket.has("roomId") && samePool(other, ticket)) {
                pool.add(other);
            }
        }
        String game = ticket.getString("game");
        int capacity = capacityOf(game);
        if (!ticket.has("roomId") && (pool.size() >= capacity || ticket.optBoolean("autoFill"))) {
            JSONObject room = newRoom(account, game, "online", ticket.getInt("deckCount"), ticket.getString("level"), 0);
            for (JSONObject member : pool.subList(0, Math.min(capacity, pool.size()))) {
                JSONObject player = accountByNumber(String.valueOf(member.getInt("accountNumber")));
                if (player != null) {
                    seat(room, player);
                    member.put("roomId", room.getString("id"));
                }
            }
        }
        JSONObject out = new JSONObject();
        JSONArray players = new JSONArray();
        JSONObject room = ticket.has("roomId") ? rooms.get(ticket.getString("roomId")) : null;
        if (room != null) {
            JSONArray seated = room.getJSONArray("players");
            for (int i = 0; i < seated.length(); i++) {
                JSONObject p = seated.getJSONObject(i);
                players.put(matchPlayer(accountByNumber(String.valueOf(p.getInt("accountId")))));
            }
            out.put("room", room);
        } else {
            for (JSONObject member : pool) {
                players.put(matchPlayer(accountByNumber(String.valueOf(member.getInt("accountNumber")))));
            }
        }
        out.put("players", players);
        return out;
    }

    private static boolean samePool(JSONObject a, JSONObject b) throws JSONException {
        return a.getString("game").equals(b.getString("game")) && a.getString("level").equals(b.getString("level"))
                && a.getInt("deckCount") == b.getInt("deckCount");
    }

    private static JSONObject matchPlayer(JSONObject account) throws JSONException {
        JSONObject player = obj("accountId", String.valueOf(account.getInt("number")));
        player.put("displayName", account.getString("nickname"));
        player.put("avatarId", String.valueOf(account.getInt("number")));
        if (account.has("avatarData")) {
            player.put("avatarData", account.getString("avatarData"));
        }
        return player;
    }

    /** Xinhua Bomb seats four; the other games are played by two. */
    private static int capacityOf(String game) {
        return game.equals("bomb") ? 4 : 2;
    }

    private JSONObject findOpen(String game, String level, int deckCount) throws JSONException {
        for (JSONObject room : rooms.values()) {
            if (room.getString("game").equals(game) && room.optString("scope").equals("online")
                    && room.optString("level").equals(level) && room.optInt("deckCount") == deckCount
                    && room.getString("status").equals("waiting")
                    && room.getJSONArray("players").length() < room.getInt("capacity")) {
                return room;
            }
        }
        return null;
    }

    private JSONObject newRoom(JSONObject creator, String game, String scope, int deckCount, String level, int clubId)
            throws JSONException {
        JSONObject room = new JSONObject();
        room.put("id", String.valueOf(nextRoomNumber++));
        room.put("game", game);
        room.put("capacity", capacityOf(game));
        room.put("status", "waiting");
        room.put("scope", scope);
        room.put("level", level);
        room.put("deckCount", deckCount);
        room.put("totalRounds", 8);
        room.put("currentRound", 0);
        room.put("displayRateTenths", 5);
        room.put("timeoutTrusteeship", false);
        room.put("creatorId", creator.getInt("number"));
        room.put("players", new JSONArray());
        room.put("dissolveRequested", false);
        if (clubId > 0) {
            room.put("clubId", clubId);
            room.put("canDeleteTable", true);
        }
        rooms.put(room.getString("id"), room);
        states.put(room.getString("id"), newState());
        return room;
    }

    /** Seats the account in the first free seat, unless it is seated already. */
    private JSONObject seat(JSONObject room, JSONObject account) throws JSONException {
        if (room.getString("status").equals("closed")) {
            throw new Failure(409, "房间已解散");
        }
        JSONArray players = room.getJSONArray("players");
        if (seatOf(room, account) >= 0) {
            return room;
        }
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
        player.put("publicId", String.valueOf(account.getInt("number")));
        player.put("avatarId", String.valueOf(account.getInt("number")));
        if (account.has("avatarData") && account.getString("avatarData").length() <= 160000) {
            player.put("avatarData", account.getString("avatarData"));
        }
        player.put("ready", 0);
        players.put(player);
        bump(room);
        return room;
    }

    private static JSONObject newState() throws JSONException {
        JSONObject state = new JSONObject();
        state.put("version", 0);
        state.put("round", 0);
        state.put("phase", "WAITING");
        state.put("actions", new JSONArray());
        return state;
    }

    /** Any change to a room is a new version of its game state, so pollers see it. */
    private void bump(JSONObject room) throws JSONException {
        JSONObject state = states.get(room.getString("id"));
        if (state != null) {
            state.put("version", state.getInt("version") + 1);
        }
    }

    // ---- rooms ----

    /**
     * Room calls. Most answer the room object itself, which the app parses whole (parseRoom); the game read and
     * the actions answer the snapshot with the room under "room"; the dissolve vote answers the vote.
     */
    private Object roomCall(JSONObject account, boolean post, JSONObject room, String what, Map<String, String> query,
            JSONObject body) throws Exception {
        if (room == null) {
            throw new Failure(404, "房间不存在");
        }
        JSONObject state = states.get(room.getString("id"));
        expireDissolveVote(room);
        if (state.optString("phase").equals("DEALING") && System.currentTimeMillis() / 1000.0 >= state.getDouble("deadline")) {
            // The deal has been shown: the seat the cut card fell to is asked first whether it plays alone (包庄).
            state.put("phase", "CHOOSING_POISON");
            state.put("poisonDecisionPlayer", state.getInt("startingPlayer"));
            state.remove("deadline");
            state.put("version", state.getInt("version") + 1);
        }
        wordCardsPace(room, state);
        int seat = seatOf(room, account);
        switch (what) {
            case "":
                return room;
            case "/join": {
                if (room.has("clubId") && !isMember(clubs.get(room.getInt("clubId")), account)) {
                    throw new Failure(403, "你不在该亲友圈中");
                }
                // A member banned from the club is refused a seat as it is refused a new table (createClubRoom).
                JSONObject me = room.has("clubId") ? clubs.get(room.getInt("clubId")).getJSONObject("members")
                        .getJSONObject(String.valueOf(account.getInt("number"))) : null;
                if (me != null && !me.isNull("banUntil") && (me.getLong("banUntil") == -1 || me.getLong("banUntil") > System.currentTimeMillis())) {
                    throw new Failure(403, "你已被禁止在该亲友圈游戏");
                }
                return seat(room, account);
            }
            case "/leave":
                if (seat >= 0 && room.getString("status").equals("playing")) {
                    throw new Failure(409, "牌局进行中，不能离开");
                }
                removePlayer(room, account.getInt("number"));
                if (room.getJSONArray("players").length() == 0 && room.optString("scope").equals("online")) {
                    room.put("status", "closed");
                }
                bump(room);
                return room;
            case "/ready": {
                requireSeat(room, seat);
                player(room, seat).put("ready", body.optBoolean("ready", true) ? 1 : 0);
                bump(room);
                startIfAllReady(room, state, seat);
                return room;
            }
            case "/kick":
                // The room's creator, or a manager of the room's club (the club lobby's kick).
                if (room.has("clubId") && room.optInt("creatorId") != account.getInt("number")) {
                    requireClubManager(room, account);
                } else {
                    requireCreator(room, account);
                }
                if (room.getString("status").equals("playing")) {
                    throw new Failure(409, "牌局进行中，不能踢人");
                }
                removePlayer(room, body.getInt("targetAccountId"));
                bump(room);
                return room;
            case "/dissolve":
                requireSeat(room, seat);
                if (room.getString("status").equals("waiting")) {
                    requireCreator(room, account);
                    close(room, "房主已解散房间", false);
                } else {
                    vote(room, account, true);
                }
                return room;
            case "/force-dissolve":
                requireClubManager(room, account);
                close(room, "管理员已强制解散房间", true);
                return room;
            case "/delete-table":
                requireClubManager(room, account);
                if (room.getString("status").equals("playing")) {
                    throw new Failure(409, "牌局进行中，不能删除");
                }
                close(room, "牌桌已删除", false);
                room.put("deleted", true);
                return room;
            case "/dissolve-vote":
                requireSeat(room, seat);
                if (post) {
                    vote(room, account, body.getBoolean("agree"));
                }
                return voteView(room);
            case "/chat": {
                requireSeat(room, seat);
                JSONArray chat = chats.computeIfAbsent(room.getString("id"), k -> new JSONArray());
                for (int i = 0; i < chat.length(); i++) {
                    if (chat.getJSONObject(i).optString("requestId").equals(body.optString("requestId", "-"))) {
                        return chat.getJSONObject(i); // the same message sent again
                    }
                }
                JSONObject line = new JSONObject();
                line.put("id", ++nextChatId);
                line.put("seat", seat);
                line.put("accountId", account.getInt("number"));
                line.put("text", body.getString("text"));
                line.put("requestId", body.optString("requestId"));
                line.put("created", System.currentTimeMillis() / 1000.0);
                chat.put(line);
                bump(room);
                return line;
            }
            case "/replay": {
                // One frame per action posted in that round, each with the seats (account ids) as the replay reads them.
                // A bomb round's frames also carry each seat's hand from the deal on and the cards last played (center,
                // playedBy as the index in seats), as replay cards (label rank + suit, cardID).
                JSONArray seats = new JSONArray();
                JSONArray players = roundPlayers(room);
                Map<Integer, String> names = new HashMap<>();
                Map<Integer, Integer> index = new HashMap<>();
                for (int i = 0; i < players.length(); i++) {
                    JSONObject p = players.getJSONObject(i);
                    JSONObject s = obj("id", String.valueOf(p.getInt("accountId")));
                    s.put("seat", p.getInt("seat"));
                    s.put("nickname", p.getString("displayName"));
                    s.put("name", p.getString("displayName"));
                    seats.put(s);
                    names.put(p.getInt("seat"), p.getString("displayName"));
                    index.put(p.getInt("seat"), i);
                }
                JSONArray center = new JSONArray();
                // Times are seconds since the round started: the deal at 0, then the actions (each at least a
                // millisecond after the step before), and once the round is over (played out, a later round
                // started or the room closed) its settled last step.
                int number = body.optInt("round");
                // A Run Fast round's frames hold the hands from its deal on (dealRunFast keeps each round's deal).
                JSONObject deals = state.optJSONObject("runFastDeals");
                JSONArray hands = deals != null && deals.has(String.valueOf(number))
                        ? new JSONArray(deals.getJSONArray(String.valueOf(number)).toString()) : null;
                JSONObject starts = room.optJSONObject("roundStarts") == null ? new JSONObject() : room.getJSONObject("roundStarts");
                double start = starts.optDouble(String.valueOf(number), 0);
                JSONArray frames = new JSONArray();
                JSONObject deal = obj("seats", withHands(seats, hands));
                if (hands != null) {
                    deal.put("center", center);
                }
                deal.put("action", "发牌");
                deal.put("time", 0.0);
                frames.put(deal);
                double time = 0.0;
                JSONArray actions = state.getJSONArray("actions");
                for (int i = 0; i < actions.length(); i++) {
                    if (actions.getJSONObject(i).optInt("round") == body.optInt("round")) {
                        JSONObject action = actions.getJSONObject(i);
                        hands = action.has("hands") ? new JSONArray(action.getJSONArray("hands").toString()) : hands;
                        boolean played = hands != null && action.optString("kind").equals("play");
                        if (played) {
                            center = new JSONArray();
                            JSONArray hand = hands.getJSONArray(action.getInt("seat"));
                            JSONArray ids = action.getJSONArray("cards");
                            for (int c = 0; c < ids.length(); c++) {
                                for (int h = 0; h < hand.length(); h++) {
                                    if (hand.getJSONObject(h).getString("id").equals(ids.getString(c))) {
                                        center.put(hand.remove(h));
                                        break;
                                    }
                                }
                            }
                        }
                        JSONObject frame = obj("seats", withHands(seats, hands));
                        if (hands != null) {
                            frame.put("center", replayCards(center));
                        }
                        if (played) {
                            frame.put("playedBy", index.get(action.getInt("seat")));
                        }
                        time = Math.max(time + 0.001, action.optDouble("time", start) - start);
                        frame.put("action", names.get(action.getInt("seat")) + " " + action.optString("kind"));
                        frame.put("time", time);
                        frames.put(frame);
                    }
                }
                double end = starts.has(String.valueOf(number + 1)) ? starts.getDouble(String.valueOf(number + 1))
                        : state.optInt("round") == number && state.optBoolean("finished") ? start + time
                        : room.optDouble("closedAt", -1);
                if (end >= 0) {
                    JSONObject settled = obj("seats", withHands(seats, hands));
                    if (hands != null) {
                        settled.put("center", replayCards(center));
                    }
                    // The settled step holds each seat's score of the round.
                    JSONArray line = state.optJSONArray("roundScoreHistory") == null ? null : state.getJSONArray("roundScoreHistory").optJSONArray(number - 1);
                    for (int i = 0; line != null && i < seats.length(); i++) {
                        settled.getJSONArray("seats").getJSONObject(i).put("score", line.optInt(seats.getJSONObject(i).getInt("seat")));
                    }
                    settled.put("action", "本局结束");
                    settled.put("time", Math.max(time + 0.001, end - start));
                    settled.put("finished", true);
                    frames.put(settled);
                }
                if (room.getString("game").equals("wordCards")) {
                    // A word-card round's frames are its boards step by step (wordCardsFrames), the last one settled.
                    frames = wordCardsFrames(room, seats, number, start, end);
                    end = frames.length() > 0 && frames.getJSONObject(frames.length() - 1).getBoolean("finished")
                            ? start + frames.getJSONObject(frames.length() - 1).getDouble("time") : end;
                }
                // Each phrase or gift said during the round is a step of its own at its time (shown for the 2 s of a
                // table bubble), over the table as it then stood.
                JSONArray said = chats.get(room.getString("id"));
                for (int i = 0; said != null && i < said.length(); i++) {
                    JSONObject line = said.getJSONObject(i);
                    double at = line.getDouble("created") - start;
                    if (at < 0 || end >= 0 && at >= end - start) {
                        continue;
                    }
                    int k = frames.length();
                    while (k > 1 && frames.getJSONObject(k - 1).getDouble("time") > at) {
                        k--;
                    }
                    JSONObject frame = new JSONObject(frames.getJSONObject(k - 1).toString());
                    frame.remove("playedBy");
                    JSONObject chat = obj("id", "chat-" + line.getInt("id"));
                    chat.put("seat", index.get(line.getInt("seat")));
                    chat.put("text", line.getString("text"));
                    chat.put("duration", 2.0);
                    frame.put("chat", chat);
                    frame.put("action", names.get(line.getInt("seat")) + " 聊天");
                    frame.put("time", Math.max(at, frame.getDouble("time")));
                    for (int m = frames.length(); m > k; m--) {
                        frames.put(m, frames.get(m - 1));
                    }
                    frames.put(k, frame);
                }
                JSONObject out = obj("frames", frames);
                out.put("round", body.optInt("round"));
                out.put("roomId", room.getString("id"));
                return out;
            }
            case "/game":
                requireSeat(room, seat);
                return snapshot(room, state, seat, query);
            case "/game/actions": {
                requireSeat(room, seat);
                if (room.getString("game").equals("wordCards")) {
                    checkWordCardsWindow(room, state, body);
                } else if (body.has("version") && body.getInt("version") != state.getInt("version")) {
                    throw new Failure(409, "状态已更新");
                }
                if (body.optString("kind").equals("cutProgress")) {
                    // Cut motion is streamed beside the state: it keeps the version, so the cutter's next
                    // samples still match it.
                    cutProgress(state, seat, body);
                    return snapshot(room, state, seat, query);
                }
                JSONArray actions = state.getJSONArray("actions");
                for (int i = 0; i < actions.length(); i++) {
                    if (actions.getJSONObject(i).optString("requestId").equals(body.optString("requestId", "-"))) {
                        return snapshot(room, state, seat, query); // the same action sent again
                    }
                }
                JSONObject action = new JSONObject(body.toString());
                action.put("seat", seat);
                action.put("round", state.getInt("round"));
                action.put("time", System.currentTimeMillis() / 1000.0);
                if (room.getString("game").equals("runFast")) {
                    runFastMove(room, state, seat, action);
                } else if (room.getString("game").equals("bomb")) {
                    bombMove(room, state, seat, action);
                } else if (room.getString("game").equals("wordCards")) {
                    wordCardsMove(room, state, seat, action);
                }
                actions.put(action);
                state.put("version", state.getInt("version") + 1);
                if (action.optString("kind").equals("ready") || action.optString("kind").equals("birdReady")) {
                    player(room, seat).put("ready", action.optBoolean("enabled", true) ? 1 : 0);
                    startIfAllReady(room, state, seat);
                } else if (action.optString("kind").equals("trustee")) {
                    trustee(room, seat, action.optBoolean("enabled", true));
                }
                return snapshot(room, state, seat, query);
            }
            default:
                throw new Failure(404, "未找到");
        }
    }

    /** A trusteed seat is away (awaySeats); awaySince holds since when (epoch seconds), per seat. */
    private static void trustee(JSONObject room, int seat, boolean enabled) throws JSONException {
        JSONArray away = room.optJSONArray("awaySeats") == null ? new JSONArray() : room.getJSONArray("awaySeats");
        JSONArray next = new JSONArray();
        for (int i = 0; i < away.length(); i++) {
            if (away.getInt(i) != seat) {
                next.put(away.getInt(i));
            }
        }
        JSONObject since = room.optJSONObject("awaySince") == null ? new JSONObject() : room.getJSONObject("awaySince");
        if (enabled) {
            next.put(seat);
            if (!since.has(String.valueOf(seat))) {
                since.put(String.valueOf(seat), System.currentTimeMillis() / 1000.0);
            }
        } else {
            since.remove(String.valueOf(seat));
        }
        room.put("awaySeats", next);
        room.put("awaySince", since);
    }

    /** Keeps a seat's cut samples per stream (ids rising), newest stream last. */
    private static void cutProgress(JSONObject state, int seat, JSONObject body) throws JSONException {
        JSONObject streams = state.optJSONObject("cutStreams");
        if (streams == null) {
            streams = new JSONObject();
            state.put("cutStreams", streams);
        }
        String key = seat + "/" + body.getString("stream");
        JSONObject stream = streams.optJSONObject(key);
        if (stream == null) {
            stream = obj("seat", seat);
            stream.put("stream", body.getString("stream"));
            stream.put("samples", new JSONArray());
            streams.put(key, stream);
        }
        stream.put("round", body.optInt("round", state.getInt("round")));
        stream.put("version", body.optInt("version", state.getInt("version")));
        stream.put("position", body.optDouble("position", 0));
        stream.put("order", System.nanoTime());
        JSONArray samples = stream.getJSONArray("samples");
        int last = samples.length() == 0 ? 0 : samples.getJSONObject(samples.length() - 1).getInt("id");
        JSONArray posted = body.optJSONArray("samples") == null ? new JSONArray() : body.getJSONArray("samples");
        for (int i = 0; i < posted.length(); i++) {
            if (posted.getJSONObject(i).getInt("id") > last) {
                samples.put(posted.getJSONObject(i));
                last = posted.getJSONObject(i).getInt("id");
            }
        }
    }

    private void requireCreator(JSONObject room, JSONObject account) throws JSONException {
        if (room.optInt("creatorId") != account.getInt("number")) {
            throw new Failure(403, "只有房主可以操作");
        }
    }

    private void requireClubManager(JSONObject room, JSONObject account) throws JSONException {
        JSONObject club = room.has("clubId") ? clubs.get(room.getInt("clubId")) : null;
        if (club == null) {
            throw new Failure(403, "仅亲友圈房间可以操作");
        }
        requireManager(club, account);
    }

    private void close(JSONObject room, String reason, boolean forced) throws JSONException {
        recordRoom(room);
        room.put("status", "closed");
        room.put("closedAt", System.currentTimeMillis() / 1000.0);
        room.put("forceDissolved", forced);
        room.put("dissolutionReason", reason);
        room.put("dissolveRequested", false);
        if (room.optString("scope").equals("online")) {
            room.put("lobbyExitReason", reason);
        }
        room.remove("dissolveVote");
        bump(room);
    }

    /**
     * A dissolve vote: the first agreeing seat starts it with a five-minute deadline (epoch seconds), a refusal
     * ends it, and when every seated player agreed, or the deadline passed, the room is dissolved.
     */
    private void vote(JSONObject room, JSONObject account, boolean agree) throws JSONException {
        JSONObject vote = room.optJSONObject("dissolveVote");
        if (!agree) {
            room.remove("dissolveVote");
            room.put("dissolveRequested", false);
            bump(room);
            return;
        }
        if (vote == null) {
            vote = obj("agreed", new JSONArray());
            vote.put("deadline", System.currentTimeMillis() / 1000L + 300L);
            vote.put("initiator", String.valueOf(account.getInt("number")));
            room.put("dissolveVote", vote);
            room.put("dissolveRequested", true);
        }
        JSONArray agreed = vote.getJSONArray("agreed");
        String me = String.valueOf(account.getInt("number"));
        boolean already = false;
        for (int i = 0; i < agreed.length(); i++) {
            already |= agreed.getString(i).equals(me);
        }
        if (!already) {
            agreed.put(me);
        }
        if (agreed.length() >= room.getJSONArray("players").length()) {
            vote.put("allAgreed", true);
            close(room, "全员同意解散", false);
            room.put("dissolveVote", vote);
        }
        bump(room);
    }

    private void expireDissolveVote(JSONObject room) throws JSONException {
        JSONObject vote = room.optJSONObject("dissolveVote");
        if (vote != null && !vote.optBoolean("allAgreed") && System.currentTimeMillis() / 1000L >= vote.getLong("deadline")) {
            vote.put("allAgreed", true);
            close(room, "解散投票到时，房间已解散", false);
            room.put("dissolveVote", vote);
        }
    }

    private static JSONObject voteView(JSONObject room) throws JSONException {
        JSONObject vote = room.optJSONObject("dissolveVote");
        JSONObject out = new JSONObject();
        out.put("requested", vote != null);
        out.put("agreed", vote == null ? new JSONArray() : vote.getJSONArray("agreed"));
        out.put("allAgreed", vote != null && vote.optBoolean("allAgreed"));
        out.put("deadline", vote == null ? 0 : vote.getLong("deadline"));
        if (vote != null) {
            out.put("initiator", vote.getString("initiator"));
        }
        out.put("room", room);
        return out;
    }

    /** The game read: state with its version, the own seat, server time in epoch seconds, chat and the room. */
    private JSONObject snapshot(JSONObject room, JSONObject state, int seat, Map<String, String> query)
            throws JSONException {
        JSONObject out = new JSONObject(state.toString());
        out.remove("cutStreams");
        if (room.getString("game").equals("runFast")) {
            // Each seat sees its own hand and the other's count; the other hand shows at the deal (before the first
            // play, the opening the app's replay starts from) and once the round is over.
            JSONArray hands = out.optJSONArray("hands") == null ? new JSONArray().put(new JSONArray()).put(new JSONArray())
                    : out.getJSONArray("hands");
            JSONArray counts = new JSONArray();
            for (int i = 0; i < 2; i++) {
                counts.put(hands.getJSONArray(i).length());
                if (i != seat && !out.optBoolean("finished")
                        && out.optJSONArray("events") != null && out.getJSONArray("events").length() > 0) {
                    hands.put(i, new JSONArray());
                }
            }
            out.put("hands", hands);
            out.put("handCounts", counts);
            out.remove("runFastDeals");
            JSONObject result = out.optJSONObject("result");
            if (result != null) {
                // Each seat reads its own signed delta: the winner gains the score, the other pays it.
                result.put("scoreDelta", result.getInt("winnerSeat") == seat ? result.getInt("score") : -result.getInt("score"));
            }
            if (!out.has("totalScores")) {
                out.put("totalScores", new JSONArray().put(0).put(0));
            }
            JSONArray away = room.optJSONArray("awaySeats") == null ? new JSONArray() : room.getJSONArray("awaySeats");
            out.put("trustees", new JSONArray().put(holds(away, 0)).put(holds(away, 1)));
        }
        if (query.containsKey("cutMotion")) {
            // A cut-motion read wants the other seat's latest cut stream of that round: the samples after
            // "after" when it is the stream the reader knows, else all of the new stream's samples.
            JSONObject streams = state.optJSONObject("cutStreams");
            JSONObject latest = null;
            for (java.util.Iterator<String> it = streams == null ? null : streams.keys(); it != null && it.hasNext(); ) {
                JSONObject stream = streams.getJSONObject(it.next());
                if (stream.getInt("seat") != seat && stream.getInt("round") == parseInt(query.get("round"), -1)
                        && (latest == null || stream.getLong("order") > latest.getLong("order"))) {
                    latest = stream;
                }
            }
            if (latest != null) {
                int after = latest.getString("stream").equals(query.get("stream")) ? parseInt(query.get("after"), 0) : 0;
                JSONArray samples = new JSONArray();
                JSONArray all = latest.getJSONArray("samples");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getInt("id") > after) {
                        samples.put(all.getJSONObject(i));
                    }
                }
                JSONObject motion = obj("round", latest.getInt("round"));
                motion.put("version", latest.getInt("version"));
                motion.put("stream", latest.getString("stream"));
                motion.put("seat", latest.getInt("seat"));
                motion.put("position", latest.optDouble("position", 0));
                motion.put("samples", samples);
                out.put("cutMotion", motion);
            }
        }
        out.put("ownSeat", seat);
        if (room.getString("game").equals("wordCards")) {
            wordCardsView(room, out, seat);
        }
        if (room.getString("game").equals("bomb")) {
            // Each seat sees its own hand and the others' counts; every hand shows once the round is over. Before the
            // first deal the room answers as one waiting for it.
            JSONArray hands = out.has("bombHands") ? (JSONArray) out.remove("bombHands") : new JSONArray("[[],[],[],[]]");
            out.remove("bombDeck");
            out.remove("actions"); // the round's deal among them, kept for its replay
            out.put("userHand", hands.getJSONArray(seat));
            if (out.getString("phase").equals("FINISHED")) {
                out.put("remainingHands", hands);
            }
            JSONArray counts = new JSONArray();
            JSONArray entries = new JSONArray();
            JSONArray trustee = new JSONArray();
            JSONArray away = room.optJSONArray("awaySeats") == null ? new JSONArray() : room.getJSONArray("awaySeats");
            for (int i = 0; i < 4; i++) {
                counts.put(hands.getJSONArray(i).length());
                JSONObject entry = obj("player", i);
                for (String key : new String[] {"cardScore", "bombScore", "roundScore", "totalScore"}) {
                    entry.put(key, out.has(key + "s") ? out.getJSONArray(key + "s").getInt(i) : 0);
                }
                entries.put(entry);
                trustee.put(holds(away, i));
            }
            out.put("dealtCounts", counts).put("scoreEntries", entries).put("trustee", trustee);
            if (!out.has("teams")) {
                out.put("teams", new JSONArray("[0,1,0,1]")).put("poisonDecisions", new JSONArray("[null,null,null,null]"))
                    .put("bombScoreHistories", new JSONArray("[[],[],[],[]]")).put("tableScore", 0).put("cardScoreCollected", 0);
            }
            JSONArray reporting = new JSONArray("[false,false,false,false]"); // the seated players may be reported
            for (int j = 0; j < room.getJSONArray("players").length(); j++) {
                reporting.put(room.getJSONArray("players").getJSONObject(j).getInt("seat"), true);
            }
            out.put("bombReporting", reporting);
        }
        if (room.optString("scope").equals("online")) {
            // Each seat's fish beans (an empty seat 0) and, once a bomb round is settled, what it won or lost.
            JSONArray settled = state.optJSONArray("walletDeltas");
            JSONArray balances = new JSONArray();
            JSONArray deltas = new JSONArray();
            for (int i = 0; i < room.getInt("capacity"); i++) {
                JSONObject seated = null;
                JSONArray players = room.getJSONArray("players");
                for (int j = 0; j < players.length(); j++) {
                    if (players.getJSONObject(j).getInt("seat") == i) {
                        seated = accountByNumber(String.valueOf(players.getJSONObject(j).getInt("accountId")));
                    }
                }
                balances.put(seated == null ? "0" : beans(seated.getLong("fishBeans") - seated.getLong("frozen")));
                deltas.put(settled == null ? "0" : settled.getString(i));
            }
            JSONObject wallet = obj("balances", balances);
            wallet.put("deltas", deltas);
            wallet.put("settled", settled != null);
            out.put("wallet", wallet);
        }
        out.put("serverTime", System.currentTimeMillis() / 1000.0);
        out.put("room", withoutCachedAvatars(room));
        out.put("chat", chats.getOrDefault(room.getString("id"), new JSONArray()));
        out.put("state", obj("phase", state.getString("phase")));
        return out;
    }

    /**
     * When every seat is filled and ready, the next round starts. A club room's first round charges one room
     * card to the club (a "charge" row in its ledger).
     */
    private void startIfAllReady(JSONObject room, JSONObject state, int lastSeat) throws JSONException {
        JSONArray players = room.getJSONArray("players");
        boolean all = players.length() == room.getInt("capacity");
        for (int i = 0; i < players.length(); i++) {
            all &= players.getJSONObject(i).optInt("ready") != 0;
        }
        if (!all || !room.getString("status").equals("waiting")) {
            return;
        }
        JSONObject club = room.has("clubId") ? clubs.get(room.getInt("clubId")) : null;
        if (club != null && room.optInt("currentRound") == 0) {
            if (club.getInt("availableRoomCards") < 1) {
                throw new Failure(409, "亲友圈房卡不足");
            }
            club.put("availableRoomCards", club.getInt("availableRoomCards") - 1);
            ledger(club, "charge", 1, room, players.getJSONObject(0).getString("displayName"), "", "房间开局");
        }
        room.put("status", "playing");
        room.put("currentRound", room.optInt("currentRound") + 1);
        if (room.optJSONObject("roundStarts") == null) {
            room.put("roundStarts", new JSONObject());
        }
        room.getJSONObject("roundStarts").put(String.valueOf(room.getInt("currentRound")), System.currentTimeMillis() / 1000.0);
        state.put("round", room.getInt("currentRound"));
        JSONObject match = room.optJSONObject("runFastMatch");
        if (match != null && match.optBoolean("enabled")) {
            match.put("round", room.getInt("currentRound") - match.getInt("baseRound"));
        }
        state.put("phase", "PLAYING");
        state.put("version", state.getInt("version") + 1);
        if (room.getString("game").equals("runFast")) {
            dealRunFast(room, state);
        } else if (room.getString("game").equals("bomb")) {
            shuffleBomb(room, state, lastSeat);
        } else if (room.getString("game").equals("wordCards")) {
            dealWordCards(room, state);
        }
    }

    /**
     * Run Fast for two: 45 cards (no 2 or ace but the spade ones, no king of clubs), 15 to each seat and 15 left
     * hidden. The seat holding the 3 of spades leads and must play it; without it in play seat 0 leads freely.
     */
    private void dealRunFast(JSONObject room, JSONObject state) throws JSONException {
        JSONArray hands = nextRunFastDeals.remove(room.getString("id"));
        JSONArray hidden = new JSONArray();
        if (hands == null) {
            List<String> deck = new ArrayList<>();
            for (String rank : new String[] {"3", "4", "5", "6", "7", "8", "9", "10", "j", "q", "k", "a", "2"}) {
                for (String suit : new String[] {"\u2660", "\u2665", "\u2663", "\u2666"}) {
                    if ((rank.equals("2") || rank.equals("a")) && !suit.equals("\u2660") || rank.equals("k") && suit.equals("\u2663")) {
                        continue;
                    }
                    deck.add(suit + "-" + rank);
                }
            }
            java.util.Collections.shuffle(deck, new SecureRandom());
            hands = new JSONArray().put(new JSONArray(deck.subList(0, 15))).put(new JSONArray(deck.subList(15, 30)));
            hidden = new JSONArray(deck.subList(30, 45));
        }
        int lead = -1;
        for (int seat = 0; seat < 2; seat++) {
            for (int i = 0; i < hands.getJSONArray(seat).length(); i++) {
                if (hands.getJSONArray(seat).getString(i).equals("\u2660-3")) {
                    lead = seat;
                }
            }
        }
        state.put("hands", hands);
        // The deal as the round's replay starts from it: replay cards under the ids the seats play.
        JSONArray dealt = new JSONArray();
        for (int seat = 0; seat < 2; seat++) {
            JSONArray hand = new JSONArray();
            for (int i = 0; i < hands.getJSONArray(seat).length(); i++) {
                String id = hands.getJSONArray(seat).getString(i);
                JSONObject card = obj("id", id);
                card.put("suit", id.substring(0, 1));
                card.put("rank", id.substring(2).toUpperCase());
                card.put("red", id.startsWith("\u2665") || id.startsWith("\u2666"));
                card.put("order", i);
                hand.put(card);
            }
            dealt.put(hand);
        }
        if (!state.has("runFastDeals")) {
            state.put("runFastDeals", new JSONObject());
        }
        state.getJSONObject("runFastDeals").put(String.valueOf(state.getInt("round")), dealt);
        state.put("hiddenCount", hidden.length());
        state.put("currentSeat", Math.max(lead, 0));
        state.put("firstPlayPending", lead >= 0);
        state.put("finished", false);
        state.remove("previousPlay");
        state.remove("result");
        state.put("events", new JSONArray());
        state.put("seed", room.getString("id") + "-" + state.getInt("round"));
        state.put("lastActionText", "");
        if (!state.has("totalScores")) {
            state.put("totalScores", new JSONArray().put(0).put(0));
            state.put("roundScoreHistory", new JSONArray());
        }
    }

    /**
     * A Run Fast move of the seat whose turn it is: "play" takes the cards from its hand and makes them the play
     * to beat, "pass" hands the lead back. The seat that empties its hand wins the round and scores the cards
     * left in the other hand (doubled for a spring, when the other seat never played); the room then waits for
     * ready again.
     */
    private void runFastMove(JSONObject room, JSONObject state, int seat, JSONObject action) throws JSONException {
        String kind = action.optString("kind");
        if (kind.startsWith("runFastMatch")) {
            runFastMatch(room, seat, action);
            return;
        }
        if (!kind.equals("play") && !kind.equals("pass")) {
            return;
        }
        if (!state.getString("phase").equals("PLAYING") || state.optInt("currentSeat") != seat) {
            throw new Failure(409, "还没轮到你出牌");
        }
        JSONArray events = state.getJSONArray("events");
        JSONArray hand = state.getJSONArray("hands").getJSONArray(seat);
        JSONObject event = obj("id", events.length() + 1);
        event.put("seat", seat);
        event.put("kind", kind);
        if (kind.equals("pass")) {
            if (!state.has("previousPlay")) {
                throw new Failure(409, "首出不能不要");
            }
            state.remove("previousPlay");
            state.put("lastActionText", "不要");
        } else {
            JSONArray cards = action.optJSONArray("cards") == null ? new JSONArray() : action.getJSONArray("cards");
            List<String> left = new ArrayList<>();
            for (int i = 0; i < hand.length(); i++) {
                left.add(hand.getString(i));
            }
            for (int i = 0; i < cards.length(); i++) {
                if (!left.remove(cards.getString(i))) {
                    throw new Failure(409, "手中没有这张牌");
                }
            }
            if (cards.length() == 0 || state.optBoolean("firstPlayPending") && !cards.toString().contains("\u2660-3")) {
                throw new Failure(409, state.optBoolean("firstPlayPending") ? "首出必须带黑桃3" : "请先选择要出的牌");
            }
            hand = new JSONArray(left);
            state.getJSONArray("hands").put(seat, hand);
            JSONObject play = obj("seat", seat);
            play.put("cards", cards);
            state.put("previousPlay", play);
            state.put("firstPlayPending", false);
            state.put("lastActionText", "出牌");
            event.put("cards", cards);
        }
        event.put("remaining", hand.length());
        events.put(event);
        if (hand.length() > 0) {
            state.put("currentSeat", 1 - seat);
            return;
        }
        // The round is over: the other seat pays for each card it still holds.
        int loser = 1 - seat;
        int leftCards = state.getJSONArray("hands").getJSONArray(loser).length();
        boolean spring = true;
        for (int i = 0; i < events.length(); i++) {
            spring &= events.getJSONObject(i).getInt("seat") != loser || !events.getJSONObject(i).getString("kind").equals("play");
        }
        int score = spring ? leftCards * 2 : leftCards;
        JSONArray totals = state.getJSONArray("totalScores");
        totals.put(seat, totals.getInt(seat) + score);
        totals.put(loser, totals.getInt(loser) - score);
        JSONArray line = new JSONArray().put(0).put(0);
        line.put(seat, score);
        line.put(loser, -score);
        state.getJSONArray("roundScoreHistory").put(line);
        JSONObject result = obj("winnerSeat", seat);
        result.put("score", score);
        result.put("bombCount", 0);
        result.put("scoreDelta", score);
        result.put("spring", spring);
        state.put("result", result);
        finishRound(room, state);
    }

    /**
     * A hall room's switch to an 8-round match (room.runFastMatch): a waiting seat's request stays pending for 30 s
     * under a token, for the other seat's answer; agreed, the match counts its rounds from the room's current one.
     */
    private static void runFastMatch(JSONObject room, int seat, JSONObject action) throws JSONException {
        JSONObject match = room.optJSONObject("runFastMatch");
        boolean pending = match != null && match.optString("status").equals("pending")
                && System.currentTimeMillis() / 1000.0 < match.getDouble("expiresAt");
        if (action.getString("kind").equals("runFastMatchRequest")) {
            if (!room.optString("scope").equals("online") || !room.getString("status").equals("waiting") || pending
                    || match != null && match.optBoolean("enabled")) {
                throw new Failure(409, "当前状态不能切换，请刷新后重试");
            }
            match = obj("enabled", false).put("status", "pending").put("token", UUID.randomUUID().toString());
            room.put("runFastMatch", match.put("requesterSeat", seat).put("expiresAt", System.currentTimeMillis() / 1000.0 + 30));
        } else if (!pending || match.getInt("requesterSeat") == seat || !match.getString("token").equals(action.optString("token"))) {
            throw new Failure(409, "申请已失效");
        } else if (action.optBoolean("agree")) {
            match.put("enabled", true).put("status", "active").put("baseRound", room.optInt("currentRound")).put("round", 0);
        } else {
            match.put("status", "declined");
        }
    }

    /**
     * A Xinhua Bomb round for four: the decks (5 to 2, each suit, per deck; three decks give up two 2s for two
     * jokers, two decks add four wild jokers) are shuffled and the seat whose ready filled the table cuts them.
     */
    private void shuffleBomb(JSONObject room, JSONObject state, int cutter) throws JSONException {
        int decks = room.optInt("deckCount", 3);
        JSONArray deck = new JSONArray();
        List<JSONObject> cards = new ArrayList<>();
        String[] ranks = {"5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2"};
        for (int copy = 0; copy < decks; copy++) {
            for (int r = 0; r < ranks.length; r++) {
                for (String suit : new String[] {"\u2660", "\u2665", "\u2663", "\u2666"}) {
                    String id = copy + "-" + ranks[r] + "-" + suit;
                    if (decks == 2 || !id.equals("0-2-\u2660") && !id.equals("0-2-\u2663")) {
                        cards.add(bombCard(id, ranks[r], suit, r + 5, suit.equals("\u2665") || suit.equals("\u2666")));
                    }
                }
            }
        }
        for (int i = 1; i <= 2; i++) {
            if (decks == 2) {
                cards.add(bombCard("wild-red-joker-" + i, "\u738b", "\u2605", 16, true));
                cards.add(bombCard("wild-black-joker-" + i, "\u738b", "\u2606", 16, false));
            } else {
                cards.add(bombCard("red-joker-" + i, "\u738b", "\u2605", 15, true));
            }
        }
        java.util.Collections.shuffle(cards, RANDOM);
        for (JSONObject card : cards) {
            deck.put(card);
        }
        for (String key : new String[] {"cutCard", "cutPosition", "poisonDecisionPlayer", "poisonPlayer", "previousPlay",
                "displayedPlay", "previousPlayer", "passBubblePlayer", "winner", "cardScoreRecipient", "walletDeltas"}) {
            state.remove(key);
        }
        state.put("phase", "CUTTING");
        state.put("finished", false);
        state.put("bombDeck", deck);
        state.put("bombHands", new JSONArray("[[],[],[],[]]"));
        state.put("cuttingPlayer", cutter);
        state.put("currentPlayer", cutter);
        state.put("deadline", System.currentTimeMillis() / 1000.0 + 30);
        state.put("teams", new JSONArray("[0,1,0,1]"));
        state.put("poisonDecisions", new JSONArray("[null,null,null,null]"));
        state.put("bombScoreHistories", new JSONArray("[[],[],[],[]]"));
        state.put("finishOrder", new JSONArray());
        state.put("finishedPlayers", new JSONArray());
        state.put("tableScore", 0);
        state.put("cardScoreCollected", 0);
        state.put("passCount", 0);
        state.put("lastActionText", "");
        for (String key : new String[] {"cardScores", "bombScores", "roundScores"}) {
            state.put(key, new JSONArray("[0,0,0,0]"));
        }
        if (!state.has("totalScores")) {
            state.put("totalScores", new JSONArray("[0,0,0,0]"));
            state.put("roundScoreHistory", new JSONArray());
        }
    }

    /** A replay frame's seats, each with its hand once the round is dealt. */
    private static JSONArray withHands(JSONArray seats, JSONArray hands) throws JSONException {
        JSONArray out = new JSONArray(seats.toString());
        for (int i = 0; hands != null && i < out.length(); i++) {
            out.getJSONObject(i).put("hand", replayCards(hands.getJSONArray(out.getJSONObject(i).getInt("seat"))));
        }
        return out;
    }

    /** Bomb cards as a replay frame holds them. */
    private static JSONArray replayCards(JSONArray cards) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            JSONObject face = obj("label", card.getString("rank") + card.getString("suit"));
            face.put("red", card.getBoolean("red"));
            face.put("value", 0);
            face.put("cardID", card.getString("id"));
            face.put("order", card.getInt("order"));
            out.put(face);
        }
        return out;
    }

    private static JSONObject bombCard(String id, String rank, String suit, int order, boolean red) throws JSONException {
        JSONObject card = obj("id", id);
        card.put("rank", rank);
        card.put("suit", suit);
        card.put("order", order);
        card.put("red", red);
        return card;
    }

    /**
     * A bomb seat's action. "cut" {position 0..1}: the card at that place of the deck is shown, the deck is dealt
     * one by one from the cutter, so that card falls to the seat that starts, and the deal is shown for as long as
     * the app deals it. "poison" {poison}: the seat asked plays alone against the other three, or the next seat is
     * asked; when all four refuse, opposite seats play together. "play" {cards}: the seat whose turn it is plays
     * those cards of its hand (a bomb when the pattern says BOMB), "pass" passes on the play to beat; once every
     * other seat in play has passed, the last player takes the card points (5, 10, K) played in that trick and
     * leads. A seat that empties its hand finishes; once a whole team has finished the round is settled.
     */
    private void bombMove(JSONObject room, JSONObject state, int seat, JSONObject action) throws JSONException {
        String kind = action.optString("kind");
        String phase = state.getString("phase");
        JSONArray hands = state.optJSONArray("bombHands");
        if (kind.equals("cut")) {
            if (!phase.equals("CUTTING") || state.getInt("cuttingPlayer") != seat || state.has("cutCard")) {
                throw new Failure(409, "现在不能切牌");
            }
            JSONArray deck = state.getJSONArray("bombDeck");
            int position = (int) Math.round(Math.max(0, Math.min(1, action.optDouble("position", 0.5))) * (deck.length() - 1));
            for (int i = 0; i < deck.length(); i++) {
                hands.getJSONArray((seat + i) % 4).put(deck.getJSONObject(i));
            }
            for (int i = 0; i < 4; i++) {
                List<JSONObject> hand = new ArrayList<>();
                for (int j = 0; j < hands.getJSONArray(i).length(); j++) {
                    hand.add(hands.getJSONArray(i).getJSONObject(j));
                }
                hand.sort((a, b) -> a.optInt("order") != b.optInt("order") ? a.optInt("order") - b.optInt("order")
                        : a.optString("id").compareTo(b.optString("id")));
                hands.put(i, new JSONArray(hand));
            }
            action.put("hands", new JSONArray(hands.toString())); // the deal, which the round's replay starts from
            state.put("cutCard", deck.getJSONObject(position));
            state.put("cutPosition", position);
            state.put("startingPlayer", (seat + position) % 4);
            state.put("currentPlayer", (seat + position) % 4);
            state.put("phase", "DEALING");
            // The app shows the cut card for 2.1 s, then deals a card every 0.04 s from 0.28 s.
            state.put("deadline", System.currentTimeMillis() / 1000.0 + 2.1 + 0.28 + deck.length() * 0.04);
            state.remove("bombDeck");
        } else if (kind.equals("poison")) {
            if (!phase.equals("CHOOSING_POISON") || state.optInt("poisonDecisionPlayer", -1) != seat) {
                throw new Failure(409, "还没轮到你选择");
            }
            boolean alone = action.optBoolean("poison");
            state.getJSONArray("poisonDecisions").put(seat, alone);
            int asked = 0;
            for (int i = 0; i < 4; i++) {
                asked += state.getJSONArray("poisonDecisions").isNull(i) ? 0 : 1;
            }
            if (alone) {
                state.put("poisonPlayer", seat);
                state.put("teams", new JSONArray().put(1).put(1).put(1).put(1).put(seat, 0));
            } else if (asked < 4) {
                state.put("poisonDecisionPlayer", (seat + 3) % 4);
                return;
            }
            state.remove("poisonDecisionPlayer");
            state.put("phase", "PLAYING");
            state.put("currentPlayer", state.getInt("startingPlayer"));
        } else if (kind.equals("play") || kind.equals("pass")) {
            if (!phase.equals("PLAYING") || state.getInt("currentPlayer") != seat) {
                throw new Failure(409, "还没轮到你出牌");
            }
            if (kind.equals("pass")) {
                if (!state.has("previousPlay") || state.getInt("previousPlayer") == seat) {
                    throw new Failure(409, "新一轮不能不出");
                }
                state.put("passBubblePlayer", seat);
                state.put("lastActionText", "不要");
                state.put("passCount", state.getInt("passCount") + 1);
                int leader = state.getInt("previousPlayer");
                int waiting = 0;
                for (int i = 0; i < 4; i++) {
                    waiting += i != leader && hands.getJSONArray(i).length() > 0 ? 1 : 0;
                }
                if (state.getInt("passCount") < waiting) {
                    state.put("currentPlayer", nextBombSeat(hands, seat));
                    return;
                }
                // Everyone passed: the leader takes the trick's card points and leads, or the next seat in play.
                int points = state.getInt("tableScore");
                state.getJSONArray("cardScores").put(leader, state.getJSONArray("cardScores").getInt(leader) + points);
                state.put("cardScoreRecipient", leader);
                state.put("cardScoreCollected", points);
                state.put("tableScore", 0);
                state.put("passCount", 0);
                state.remove("previousPlay");
                state.remove("previousPlayer");
                state.remove("displayedPlay");
                state.put("currentPlayer", hands.getJSONArray(leader).length() > 0 ? leader : nextBombSeat(hands, leader));
                return;
            }
            JSONArray ids = action.optJSONArray("cards") == null ? new JSONArray() : action.getJSONArray("cards");
            JSONArray hand = hands.getJSONArray(seat);
            JSONArray played = new JSONArray();
            int points = 0;
            for (int i = 0; i < ids.length(); i++) {
                int at = -1;
                for (int j = 0; j < hand.length(); j++) {
                    at = hand.getJSONObject(j).getString("id").equals(ids.getString(i)) ? j : at;
                }
                if (at < 0) {
                    throw new Failure(409, "手中没有这张牌");
                }
                String rank = hand.getJSONObject(at).getString("rank");
                points += rank.equals("5") ? 5 : rank.equals("10") || rank.equals("K") ? 10 : 0;
                played.put(hand.remove(at));
            }
            if (played.length() == 0) {
                throw new Failure(409, "请先选择要出的牌");
            }
            JSONObject play = obj("cards", played);
            play.put("pattern", action.optString("pattern"));
            if (action.has("patternLength")) {
                play.put("patternLength", action.getInt("patternLength"));
            }
            state.put("previousPlay", play);
            state.put("displayedPlay", play);
            state.put("previousPlayer", seat);
            state.remove("passBubblePlayer");
            state.put("passCount", 0);
            state.put("lastActionText", "出牌");
            state.put("tableScore", state.getInt("tableScore") + points);
            if (action.optString("pattern").equals("BOMB")) {
                // A bomb takes ten points a card beyond three from each other seat.
                int score = 10 * Math.max(0, played.length() - 3);
                JSONArray bombs = state.getJSONArray("bombScores");
                for (int i = 0; i < 4; i++) {
                    bombs.put(i, bombs.getInt(i) + (i == seat ? 3 * score : -score));
                }
                state.getJSONArray("bombScoreHistories").getJSONArray(seat).put(3 * score);
            }
            if (hand.length() == 0) {
                state.getJSONArray("finishOrder").put(seat);
                state.getJSONArray("finishedPlayers").put(seat);
            }
            JSONArray teams = state.getJSONArray("teams");
            boolean teamOut = true;
            for (int i = 0; i < 4; i++) {
                teamOut &= teams.getInt(i) != teams.getInt(seat) || hands.getJSONArray(i).length() == 0;
            }
            if (teamOut) {
                settleBomb(room, state, seat);
            } else {
                state.put("currentPlayer", nextBombSeat(hands, seat));
            }
        }
    }

    /** Whether the list of seats holds this seat. */
    private static boolean holds(JSONArray seats, int seat) throws JSONException {
        for (int i = 0; i < seats.length(); i++) {
            if (seats.getInt(i) == seat) {
                return true;
            }
        }
        return false;
    }

    /** The next seat after this one (play goes round to the lower seat) that still holds cards. */
    private static int nextBombSeat(JSONArray hands, int seat) throws JSONException {
        int next = (seat + 3) % 4;
        while (next != seat && hands.getJSONArray(next).length() == 0) {
            next = (next + 3) % 4;
        }
        return next;
    }

    /**
     * The round ends with the seat whose play finished its team, which takes the card points on the table. The
     * seats still holding cards take the last places, fewer cards first. A seat scores its card points and bombs,
     * with 30, 10, -10, -30 for the places; the fish beans move by each score less the table's mean score.
     */
    private void settleBomb(JSONObject room, JSONObject state, int last) throws JSONException {
        JSONArray hands = state.getJSONArray("bombHands");
        JSONArray order = state.getJSONArray("finishOrder");
        JSONArray cardScores = state.getJSONArray("cardScores");
        cardScores.put(last, cardScores.getInt(last) + state.getInt("tableScore"));
        state.put("tableScore", 0);
        List<Integer> rest = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            if (!holds(order, i)) {
                rest.add(i);
            }
        }
        rest.sort((a, b) -> hands.optJSONArray(a).length() - hands.optJSONArray(b).length());
        for (int i : rest) {
            order.put(i);
        }
        int[] placeBonus = {30, 10, -10, -30};
        long[] scores = new long[4];
        long sum = 0;
        for (int place = 0; place < 4; place++) {
            int seat = order.getInt(place);
            scores[seat] = cardScores.getInt(seat) + state.getJSONArray("bombScores").getInt(seat) + placeBonus[place];
            sum += scores[seat];
        }
        JSONArray deltas = new JSONArray();
        state.getJSONArray("roundScoreHistory").put(new JSONArray(scores));
        for (int seat = 0; seat < 4; seat++) {
            state.getJSONArray("roundScores").put(seat, scores[seat]);
            state.getJSONArray("totalScores").put(seat, state.getJSONArray("totalScores").getLong(seat) + scores[seat]);
            long thousandths = (scores[seat] * 4 - sum) * 250; // the score less the mean, in thousandths of a bean
            deltas.put(java.math.BigDecimal.valueOf(thousandths, 3).stripTrailingZeros().toPlainString());
            JSONObject account = room.optString("scope").equals("online") ? accountByNumber(String.valueOf(player(room, seat).getInt("accountId"))) : null;
            if (account != null) {
                account.put("fishBeans", Math.max(0, account.getLong("fishBeans") + thousandths));
            }
        }
        if (room.optString("scope").equals("online")) {
            state.put("walletDeltas", deltas);
        }
        state.put("winner", order.getInt(0));
        finishRound(room, state);
    }

    // ---- word cards (放炮罚) ----

    /**
     * A word-card room's game on the app's own two-player rules (MahjongTable), mirrored: table[s] has room seat s as
     * HUMAN, so it answers for that seat as its own table would. No seat is automated (no robot hook, no robot turns).
     * decks holds each table's deck of the next deal; steps each round's boards (seat 0's table) for its replay.
     */
    private static final class WordCards {
        MahjongTable[] tables;
        final List[] decks = new List[2];
        int pacedVersion = -1;
        long revealedAt;
        final JSONObject steps = new JSONObject();
    }

    /**
     * Both seats are ready: the first round, or the one after a whole game won, deals a new game (startMode 1, the preset
     * or a random dealer); any other continues the game as the local settlement's next round does (GameTask): startMode
     * + 1, the winner deals.
     */
    private void dealWordCards(JSONObject room, JSONObject state) throws JSONException {
        WordCards game = wordCards.computeIfAbsent(room.getString("id"), k -> new WordCards());
        Object[] preset = nextWordCardsDeals.remove(room.getString("id"));
        List<Integer> deck = preset != null ? (List<Integer>) preset[1] : new ArrayList<Integer>(HandScorer.enumerateAllHands());
        if (preset == null) {
            java.util.Collections.shuffle(deck, RANDOM);
        }
        // Each table deals its HUMAN first: seat 1's table has each pair dealt from the wall's end swapped, so both
        // tables give each seat the same cards.
        List<Integer> mirrored = new ArrayList<>(deck);
        for (int i = 40; i < 80; i += 2) {
            java.util.Collections.swap(mirrored, i, i + 1);
        }
        game.decks[0] = deck;
        game.decks[1] = mirrored;
        if (game.tables == null || game.tables[0].wholeGameWon) {
            int dealer = preset != null ? (Integer) preset[0] : RANDOM.nextInt(2);
            game.tables = new MahjongTable[] {wordCardsTable(game, 0, dealer), wordCardsTable(game, 1, dealer)};
        } else {
            for (MahjongTable table : game.tables) {
                table.startMode++;
                if (table.roundResult != null && table.roundResult.winner != null) {
                    table.dealerSeat = table.roundResult.winner;
                }
            }
        }
        for (MahjongTable table : game.tables) {
            table.startRound();
        }
        state.put("finished", false);
        if (!state.has("totalScores")) {
            state.put("totalScores", new JSONArray().put(0).put(0));
            state.put("roundScoreHistory", new JSONArray());
        }
        wordCardsStep(room, state, game, "\u53d1\u724c");
    }

    /** Seat s's table of a new game: its deck comes from the stand-in (deckSource is final, so it is set through reflection). */
    private static MahjongTable wordCardsTable(WordCards game, int s, int dealer) {
        MahjongTable table = new MahjongTable(dealer == s ? Seat.HUMAN : Seat.ROBOT, new ShuffledListSupplier(null, null, 1));
        try {
            java.lang.reflect.Field source = MahjongTable.class.getField("deckSource");
            source.setAccessible(true);
            source.set(table, (ValueProvider) () -> game.decks[s]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return table;
    }

    /**
     * A word-card seat's action, applied to its own table as HUMAN and to the other as ROBOT, the way a local table
     * applies a tap: "discard" {tile} the first card of the hand with that value, "chi" / "peng" / "pass" / "hu"
     * {option} (the 吃 variant's index), "giveUpHu" (弃胡). What the rules refuse is refused.
     */
    private void wordCardsMove(JSONObject room, JSONObject state, int seat, JSONObject action) throws JSONException {
        String kind = action.optString("kind");
        if (!java.util.Arrays.asList("discard", "chi", "peng", "pass", "hu", "giveUpHu").contains(kind)) {
            return;
        }
        WordCards game = wordCards.get(room.getString("id"));
        if (game == null || !room.getString("status").equals("playing")) {
            throw new Failure(409, "\u724c\u5c40\u672a\u5f00\u59cb");
        }
        MahjongTable own = game.tables[seat];
        MahjongTable other = game.tables[1 - seat];
        String name = player(room, seat).getString("displayName") + " ";
        if (kind.equals("discard")) {
            Integer tile = action.optInt("tile");
            if (!own.discardTile(own.handOf(Seat.HUMAN).indexOf(tile), Seat.HUMAN)) {
                throw new Failure(409, "\u73b0\u5728\u4e0d\u80fd\u6253\u8fd9\u5f20\u724c");
            }
            other.discardTile(other.handOf(Seat.ROBOT).indexOf(tile), Seat.ROBOT);
            wordCardsStep(room, state, game, name + "\u6253" + HandScorer.tileName(tile));
        } else if (kind.equals("giveUpHu")) {
            if (!own.isHumanResponseWindowFlag()) {
                throw new Failure(409, "\u724c\u5c40\u5df2\u53d8\u5316\uff0c\u5f53\u524d\u4e0d\u80fd\u5f03\u80e1");
            }
            giveUpHu(own, Seat.HUMAN);
            giveUpHu(other, Seat.ROBOT);
            wordCardsStep(room, state, game, name + "\u5f03\u80e1");
        } else {
            MeldType type = MeldType.valueOf(kind.toUpperCase(Locale.ROOT));
            if (!own.applyAction(type, Seat.HUMAN, action.optInt("option"))) {
                throw new Failure(409, "\u73b0\u5728\u4e0d\u80fd" + type.symbol);
            }
            other.applyAction(type, Seat.ROBOT, action.optInt("option"));
            wordCardsStep(room, state, game, name + type.symbol);
        }
    }

    /**
     * 弃胡 as ActionTask4's default kind applies it at a table with no robot hook: the seat is finished, so the table
     * automates it (isAutoSeat), and it plays on as after a pass.
     */
    private static void giveUpHu(MahjongTable table, Seat seat) {
        table.finishedSeats.add(seat);
        table.pendingClaims.remove(seat);
        if (table.turnSeat == seat && (table.state == GamePhase.PLAYING || table.pendingClaimTile != null)) {
            table.resetTurnState();
            table.startTurnAt(seat.index());
        } else if (table.lastDiscard != null && !table.awaitingResponse) {
            table.pendingKong = null;
            table.pendingActions = table.availableActions = EmptyActionSet.INSTANCE;
            table.advanceTurn();
        }
    }

    /**
     * The table's pace (GameBoardView2.tablePace) on real time: a revealed or discarded card is answered on both tables
     * once 400 ms have passed since it showed, checked on each read or action of the room.
     */
    private void wordCardsPace(JSONObject room, JSONObject state) throws JSONException {
        WordCards game = wordCards.get(room.getString("id"));
        if (game == null || !room.getString("status").equals("playing") || !game.tables[0].awaitingResponse
                || System.currentTimeMillis() - game.revealedAt < 400) {
            return;
        }
        for (MahjongTable table : game.tables) {
            table.continueAfterReveal();
        }
        state.put("version", state.getInt("version") + 1);
        MahjongTable table = game.tables[0];
        String text = table.state == GamePhase.FINISHED ? table.settlement.resultName
                : table.awaitingResponse && table.currentTurn instanceof WallDraw
                ? player(room, table.currentTurn.getRenderer().index()).getString("displayName") + " \u7ffb" + HandScorer.tileName(table.lastDiscard)
                : table.turnSeat == null ? "" : "\u8f6e\u5230" + player(room, table.turnSeat.index()).getString("displayName");
        wordCardsStep(room, state, game, text);
    }

    /**
     * After each change of the tables: a new card's reveal pause counts from now, the board (seat 0's table, whose seats
     * are the room's) is a step of the round's replay, and a finished round is scored (each seat's 胡息 change) and the
     * room waits for ready again.
     */
    private void wordCardsStep(JSONObject room, JSONObject state, WordCards game, String action) throws JSONException {
        MahjongTable table = game.tables[0];
        if (table.actionVersion != game.pacedVersion) {
            game.pacedVersion = table.actionVersion;
            game.revealedAt = System.currentTimeMillis();
        }
        JSONObject step = obj("time", System.currentTimeMillis() / 1000.0);
        step.put("action", action);
        JSONArray hands = new JSONArray();
        JSONArray melds = new JSONArray();
        JSONArray discards = new JSONArray();
        for (Seat seat : Seat.values()) {
            hands.put(new JSONArray(table.handOf(seat)));
            melds.put(melds(table, seat));
            discards.put(new JSONArray((List) table.discards.get(seat)));
        }
        step.put("hands", hands).put("melds", melds).put("discards", discards);
        step.put("center", table.lastDiscard == null ? new JSONArray() : new JSONArray().put(table.lastDiscard));
        step.put("wall", table.wall.size());
        step.put("turn", table.turnSeat == null ? JSONObject.NULL : table.turnSeat.index());
        step.put("dealer", table.dealerSeat.index());
        step.put("phase", table.state.name());
        String round = String.valueOf(state.getInt("round"));
        if (!game.steps.has(round)) {
            game.steps.put(round, new JSONArray());
        }
        game.steps.getJSONArray(round).put(step);
        if (table.state == GamePhase.FINISHED && !state.optBoolean("finished")) {
            JSONArray line = new JSONArray().put(table.settlement.changes.get(Seat.HUMAN)).put(table.settlement.changes.get(Seat.ROBOT));
            JSONArray totals = state.getJSONArray("totalScores");
            for (int i = 0; i < 2; i++) {
                totals.put(i, totals.getInt(i) + line.getInt(i));
            }
            state.getJSONArray("roundScoreHistory").put(line);
            step.put("scores", line);
            step.put("wallCards", new JSONArray(table.wall));
            finishRound(room, state);
        }
    }

    /** The open claim of a word-card room ("round:actionVersion") while its tables wait for answers, else null. */
    private String wordCardsClaimWindow(JSONObject room) throws JSONException {
        WordCards game = wordCards.get(room.getString("id"));
        MahjongTable table = game == null ? null : game.tables[0];
        return table == null || table.state != GamePhase.CLAIMING || table.awaitingResponse ? null
                : room.optInt("currentRound") + ":" + table.actionVersion;
    }

    /**
     * A word-card action's refusals before the rules see it, in the texts the app resyncs on (RoomJoinTask): a claim
     * for a window no longer open, or a stale version with no claim window.
     */
    private void checkWordCardsWindow(JSONObject room, JSONObject state, JSONObject body) throws JSONException {
        if (body.has("claimWindow")) {
            if (!body.getString("claimWindow").equals(wordCardsClaimWindow(room))) {
                throw new Failure(409, "\u8be5\u5f20\u724c\u7684\u54cd\u5e94\u5df2\u7ed3\u675f\uff0c\u8bf7\u5237\u65b0\u724c\u5c40");
            }
        } else if (body.has("version") && body.getInt("version") != state.getInt("version")
                && !java.util.Arrays.asList("ready", "birdReady", "trustee").contains(body.optString("kind"))) {
            // Ready and trustee go with the latest version the app knows (GameRoom3.submitAction) and are not refused for it.
            throw new Failure(409, "\u724c\u5c40\u5df2\u66f4\u65b0\uff0c\u8bf7\u5237\u65b0\u540e\u64cd\u4f5c");
        }
    }

    /**
     * The seat's view of a word-card room: its own table read from the HUMAN side (the other hand hidden until the
     * round is over), with the open claim window.
     */
    private void wordCardsView(JSONObject room, JSONObject out, int seat) throws JSONException {
        String window = wordCardsClaimWindow(room);
        out.put("claimWindow", window == null ? JSONObject.NULL : window);
        out.put("parallelHuSupported", false);
        WordCards game = wordCards.get(room.getString("id"));
        if (game == null) {
            return;
        }
        MahjongTable table = game.tables[seat];
        JSONObject view = obj("startMode", table.startMode);
        view.put("state", table.state.name());
        view.put("statusText", table.statusText);
        view.put("dealerSeat", table.dealerSeat.name());
        view.put("turnSeat", table.turnSeat == null ? JSONObject.NULL : table.turnSeat.name());
        view.put("currentTurn", table.currentTurn == null ? JSONObject.NULL
                : obj("kind", table.currentTurn instanceof WallDraw ? "wall" : "hand").put("owner", table.currentTurn.getRenderer().name()));
        view.put("lastDiscard", table.lastDiscard == null ? JSONObject.NULL : table.lastDiscard);
        view.put("pendingClaimTile", table.pendingClaimTile == null ? JSONObject.NULL : table.pendingClaimTile);
        view.put("awaitingResponse", table.awaitingResponse);
        view.put("actionVersion", table.actionVersion);
        view.put("wall", table.wall.size());
        JSONObject hands = new JSONObject();
        JSONObject counts = new JSONObject();
        JSONObject melds = new JSONObject();
        JSONObject discards = new JSONObject();
        JSONObject scores = new JSONObject();
        for (Seat s : Seat.values()) {
            boolean shown = s == Seat.HUMAN || table.state == GamePhase.FINISHED;
            hands.put(s.name(), shown ? new JSONArray(table.handOf(s)) : new JSONArray());
            counts.put(s.name(), table.handOf(s).size());
            melds.put(s.name(), melds(table, s));
            discards.put(s.name(), new JSONArray((List) table.discards.get(s)));
            scores.put(s.name(), table.scoreOf(s));
        }
        view.put("hands", hands).put("handCounts", counts).put("melds", melds).put("discards", discards).put("scores", scores);
        view.put("finishedSeats", names(table.finishedSeats));
        view.put("exposedSeats", names(table.exposedSeats));
        view.put("humanActions", names(table.actionsFor(Seat.HUMAN)));
        view.put("humanDiscards", new JSONArray(table.playableTiles(Seat.HUMAN)));
        JSONArray candidates = new JSONArray();
        for (Object option : table.choicesFor(MeldType.CHI)) {
            JSONArray groups = new JSONArray();
            for (Object group : ((ChiOption) option).groups) {
                groups.put(new JSONArray((List) group));
            }
            candidates.put(obj("claimedCard", ((ChiOption) option).claimedCard).put("groups", groups));
        }
        view.put("claimCandidates", candidates);
        view.put("responseWindowOpen", table.isHumanResponseWindowFlag());
        view.put("wholeGameWon", table.wholeGameWon);
        Settlement result = table.roundResult;
        view.put("roundResult", result == null ? JSONObject.NULL : obj("winner", result.winner == null ? JSONObject.NULL : result.winner.name())
                .put("points", result.points).put("title", result.title).put("detail", result.detail).put("loserDetail", result.loserDetail));
        WordCardRoundResult settled = table.settlement;
        JSONObject changes = new JSONObject();
        for (Seat s : Seat.values()) {
            changes.put(s.name(), settled == null ? 0 : settled.changes.get(s));
        }
        view.put("settlement", settled == null ? JSONObject.NULL : obj("resultName", settled.resultName).put("baseHuXi", settled.baseHuXi)
                .put("patterns", new JSONArray(settled.patterns)).put("changes", changes));
        // The table's voice cues (MahjongTable.announce: its latest, each with its number) and how many it has made.
        JSONArray cues = new JSONArray();
        for (Object item : table.pendingActions) {
            VoiceCue2 cue = (VoiceCue2) item;
            cues.put(obj("id", cue.cueId).put("clip", cue.clip).put("seat", cue.seat == null ? JSONObject.NULL : cue.seat.name()));
        }
        view.put("cues", cues).put("sequence", table.sequence);
        out.put("wordCards", view);
    }

    /** A seat's melds on a word-card table, each its kind's name and its cards. */
    private static JSONArray melds(MahjongTable table, Seat seat) throws JSONException {
        JSONArray open = new JSONArray();
        for (Object meld : (List) table.melds.get(seat)) {
            open.put(obj("kind", ((Meld) meld).kind.name()).put("tiles", new JSONArray(((Meld) meld).tiles)));
        }
        return open;
    }

    /** The names of enum constants (seats, meld types), in order. */
    private static JSONArray names(java.util.Collection<?> values) {
        JSONArray out = new JSONArray();
        for (Object value : values) {
            out.put(((Enum<?>) value).name());
        }
        return out;
    }

    /**
     * A word-card round's replay frames: each step of its boards from the deal, the seats with their hands, melds (吃,
     * 碰, 偎, 提, 跑) and discards as replay cards, the revealed or discarded card in the center, the wall left, the turn
     * and dealer (as the index in seats); the step that ends the round is its settled end with each seat's 胡息 change,
     * and a round cut short (a later round started or the room closed at end, seconds since start) is settled there.
     */
    private JSONArray wordCardsFrames(JSONObject room, JSONArray seats, int number, double start, double end) throws JSONException {
        WordCards game = wordCards.get(room.getString("id"));
        JSONArray steps = game == null ? null : game.steps.optJSONArray(String.valueOf(number));
        JSONArray frames = new JSONArray();
        Map<Integer, Integer> index = new HashMap<>();
        for (int i = 0; i < seats.length(); i++) {
            index.put(seats.getJSONObject(i).getInt("seat"), i);
        }
        for (int i = 0; steps != null && i < steps.length(); i++) {
            JSONObject step = steps.getJSONObject(i);
            JSONArray frameSeats = new JSONArray(seats.toString());
            for (int j = 0; j < frameSeats.length(); j++) {
                JSONObject s = frameSeats.getJSONObject(j);
                int seat = s.getInt("seat");
                s.put("hand", wordReplayCards(step.getJSONArray("hands").getJSONArray(seat)));
                JSONArray melds = new JSONArray();
                JSONArray open = step.getJSONArray("melds").getJSONArray(seat);
                for (int m = 0; m < open.length(); m++) {
                    melds.put(obj("title", MeldKind.valueOf(open.getJSONObject(m).getString("kind")).symbol)
                            .put("cards", wordReplayCards(open.getJSONObject(m).getJSONArray("tiles"))));
                }
                s.put("melds", melds);
                s.put("discards", wordReplayCards(step.getJSONArray("discards").getJSONArray(seat)));
                if (step.has("scores")) {
                    s.put("score", step.getJSONArray("scores").getInt(seat));
                }
            }
            JSONObject frame = obj("seats", frameSeats);
            frame.put("center", wordReplayCards(step.getJSONArray("center")));
            frame.put("wallRemaining", step.getInt("wall"));
            frame.put("turn", step.isNull("turn") ? JSONObject.NULL : index.get(step.getInt("turn")));
            frame.put("dealer", index.get(step.getInt("dealer")));
            frame.put("phase", step.getString("phase"));
            frame.put("action", step.getString("action"));
            frame.put("time", i == 0 ? 0.0 : Math.max(frames.getJSONObject(i - 1).getDouble("time") + 0.001, step.getDouble("time") - start));
            frame.put("finished", step.has("scores"));
            if (step.has("wallCards")) {
                // The settled step shows the wall's cards left (the reader takes them on a finished frame only).
                frame.put("bottomCards", wordReplayCards(step.getJSONArray("wallCards")));
            }
            frames.put(frame);
        }
        JSONObject last = frames.optJSONObject(frames.length() - 1);
        if (last != null && !last.getBoolean("finished") && end >= 0) {
            JSONObject settled = new JSONObject(last.toString());
            settled.put("action", "\u672c\u5c40\u7ed3\u675f");
            settled.put("time", Math.max(last.getDouble("time") + 0.001, end - start));
            settled.put("finished", true);
            frames.put(settled);
        }
        return frames;
    }

    /** Word cards as replay cards: the card's value (suit * 100 + rank), its character, red for 2, 7 and 10. */
    private static JSONArray wordReplayCards(JSONArray tiles) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < tiles.length(); i++) {
            int tile = tiles.getInt(i);
            JSONObject card = obj("label", HandScorer.tileName(tile));
            card.put("red", tile % 100 == 2 || tile % 100 == 7 || tile % 100 == 10);
            card.put("value", tile);
            card.put("cardID", JSONObject.NULL);
            card.put("order", JSONObject.NULL);
            out.put(card);
        }
        return out;
    }

    private static void removePlayer(JSONObject room, int number) throws JSONException {
        JSONArray players = room.getJSONArray("players");
        JSONArray left = new JSONArray();
        for (int i = 0; i < players.length(); i++) {
            if (players.getJSONObject(i).getInt("accountId") != number) {
                left.put(players.getJSONObject(i));
            } else if (room.optInt("currentRound") > 0) {
                // A player who played a round stays in the room's battle record.
                room.put("pastPlayers", room.optJSONArray("pastPlayers") == null ? new JSONArray() : room.getJSONArray("pastPlayers"));
                room.getJSONArray("pastPlayers").put(players.getJSONObject(i));
            }
        }
        room.put("players", left);
    }

    /** A round is over: the room waits for its players to be ready again. */
    private void finishRound(JSONObject room, JSONObject state) throws JSONException {
        state.put("finished", true);
        state.put("phase", "FINISHED");
        room.put("status", "waiting");
        JSONArray players = room.getJSONArray("players");
        for (int i = 0; i < players.length(); i++) {
            players.getJSONObject(i).put("ready", 0);
        }
        recordRoom(room);
    }

    /** The room's players with those who left after playing a round (its battle record and replays). */
    private static JSONArray roundPlayers(JSONObject room) throws JSONException {
        JSONArray players = new JSONArray(room.optJSONArray("pastPlayers") == null ? "[]" : room.getJSONArray("pastPlayers").toString());
        for (int i = 0; i < room.getJSONArray("players").length(); i++) {
            players.put(room.getJSONArray("players").get(i));
        }
        return players;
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

    /** Not seated: 403 "请先加入房间" (the app then asks /online/current), with roomExit when the room closed. */
    private static void requireSeat(JSONObject room, int seat) throws JSONException {
        if (seat < 0) {
            Failure failure = new Failure(403, "请先加入房间");
            if (room.getString("status").equals("closed")) {
                JSONObject exit = obj("id", room.getString("id"));
                exit.put("reason", room.optString("dissolutionReason", "房间已解散"));
                failure.extra = obj("roomExit", exit);
            }
            throw failure;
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

    private static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String text, long fallback) {
        try {
            return text == null ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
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
            message.put("sender", "user");
            message.put("createdAt", now());
            if (body.has("attachmentId")) {
                message.put("attachment", supportMediaInfo.get(body.getString("attachmentId")));
            }
            messages.add(message);
            if (body.optString("kind").equals("human")) {
                supportHuman.put(token, true); // the player asked for a person
            }
            return obj("message", message);
        }
        if (path.startsWith("messages") || path.startsWith("history")) {
            // before=N: the 30 messages before id N; after=N: those after it; neither: the latest 30.
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            long before = query.containsKey("before") ? Long.parseLong(query.get("before")) : Long.MAX_VALUE;
            long after = query.containsKey("after") ? Long.parseLong(query.get("after")) : 0;
            List<JSONObject> wanted = new ArrayList<>();
            for (JSONObject m : messages) {
                if (m.getLong("id") < before && m.getLong("id") > after) {
                    wanted.add(m);
                }
            }
            boolean more = wanted.size() > 30;
            List<JSONObject> page = query.containsKey("after") ? wanted.subList(0, Math.min(30, wanted.size()))
                    : wanted.subList(Math.max(0, wanted.size() - 30), wanted.size());
            JSONObject out = obj("messages", new JSONArray(page));
            JSONObject thread = obj("status", "open");
            thread.put("human", supportHuman.getOrDefault(token, false) ? 1 : 0);
            out.put("thread", thread);
            out.put("hasMore", more);
            return out;
        }
        if (path.startsWith("notices")) {
            // The published announcements, each with its read flag for this support session.
            if (refuseNotices && "GET".equals(method)) {
                refuseNotices = false;
                throw new Failure(503, "通知服务暂不可用");
            }
            Map<String, Boolean> read = noticesRead.computeIfAbsent(token, k -> new HashMap<>());
            if (path.equals("notices/read") && "POST".equals(method)) {
                read.put(String.valueOf(body.optLong("id")), true);
            }
            // Newest first, 20 a page; before=N continues below notice N.
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            long before = query.containsKey("before") ? Long.parseLong(query.get("before")) : Long.MAX_VALUE;
            JSONArray items = new JSONArray();
            int unread = 0;
            boolean more = false;
            for (int i = contentMessages.size() - 1; i >= 0; i--) {
                boolean isRead = read.containsKey(String.valueOf(i + 1));
                unread += isRead ? 0 : 1;
                if (i + 1 >= before) {
                    continue;
                }
                if (items.length() == 20) {
                    more = true;
                    continue;
                }
                JSONObject message = contentMessages.get(i);
                JSONObject item = obj("id", i + 1);
                item.put("title", message.getString("title"));
                item.put("body", message.optString("content"));
                item.put("createdAt", message.getString("time"));
                item.put("isRead", isRead ? 1 : 0);
                items.put(item);
            }
            JSONObject out = obj("items", items);
            out.put("hasMore", more);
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
            for (int at = 0; at < data.length; at += 65536) {
                out.write(data, at, Math.min(65536, data.length - at));
                if (downloadPauseMillis > 0) {
                    out.flush();
                    Thread.sleep(downloadPauseMillis);
                }
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return data;
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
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
        /** Fields the error answer carries beside "error" (such as roomExit). */
        JSONObject extra;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
