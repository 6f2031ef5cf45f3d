/*
 * Holds one club's management data parsed from a JSON payload (members, their status strings and
 * last-online times, applications and events) and sends management actions as POST requests to the
 * club's management path. A SnapshotKey built at construction from the club id, session id and
 * account id ties each instance to that login and club, and isSessionValid rechecks it against the
 * default state before loading or applying data. Parsed payloads are shared across instances
 * through the static LRU cache, which the constructor reuses when under two minutes old. load()
 * merges concurrent loads for the same key in sharedCacheMap, so only the first caller submits a
 * request. The accessors that read clubData or members need applyJson to have run first.
 */
package app.lobby;

import android.os.SystemClock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps the cacheKey fixed at construction, and applyJson replaces clubData, members
 * and the two maps as whole objects rather than editing them in place.
 */
public final class ClubManagement {

    /**
     * Snapshots keyed by SnapshotKey; every shown access synchronizes on this map.
     */
    public static final LruCacheMap sharedCache = new LruCacheMap(4, 0.75F, true, 2);
    /**
     * In-flight loads per SnapshotKey, each a list of waiting callbacks, guarded by the map's own
     * monitor.
     */
    public static final LinkedHashMap sharedCacheMap = new LinkedHashMap<>();

    /**
     * May be null; the key then uses -1 as the club id, and managementPath throws.
     */
    public final Integer clubId;
    /**
     * Compared field by field with the current default state in isSessionValid, so an instance
     * goes stale once the account, session or current club changes.
     */
    public final SnapshotKey cacheKey;
    /**
     * Starts as an empty object, so currentUserId, isOperating, fetchApplications and fetchEvents
     * throw until applyJson has stored a payload with those fields.
     */
    public JSONObject clubData = new JSONObject();
    /**
     * Typed Object but read as a Collection and Iterable of Member; applyJson swaps in an
     * ArrayList of parsed members.
     */
    public Object members = EmptyItems.INSTANCE;
    /**
     * Maps a member id to the server's "status" string; statusText falls back to 离线 for ids
     * missing here.
     */
    public Map memberStatuses = EmptyMap.INSTANCE;
    /**
     * Only holds members whose lastOnlineAt is present and not JSON null; values are epoch
     * milliseconds.
     */
    public Map lastOnlineTimes = EmptyMap.INSTANCE;
    /**
     * Incremented once per load call that passes the session check, giving each PendingLoad its
     * own number.
     */
    public final AtomicLong requestCounter = new AtomicLong();
    public boolean pending;
    /**
     * Set only by a "review" request, from the response's "management" object, and null when the
     * response has none.
     */
    public JSONObject managementInfo;

    /**
     * When the session is still valid, fills the instance from a shared snapshot under 120000 ms
     * old. It parses with cache=false so reuse does not refresh the snapshot's timestamp, and a
     * snapshot of 119 s is used while one of 121 s is ignored.
     */
    public ClubManagement(Integer clubId) {
        this.clubId = clubId;
        ApiConstants apiConstants = ClubRoomManager.sharedStore;
        AuthState authState = GameUtils.getDefaultState();
        // A null clubId is keyed as -1.
        this.cacheKey = new SnapshotKey(clubId != null ? clubId.intValue() : -1, GameUtils.getDefaultState().sessionId, authState.accountId);
        if (isSessionValid()) {
            Snapshot snapshot;
            LruCacheMap lruCacheMap = sharedCache;
            synchronized (lruCacheMap) {
                snapshot = (Snapshot) lruCacheMap.get(this.cacheKey);
            }
            // a cached snapshot is reused for up to two minutes
            if (snapshot != null && SystemClock.elapsedRealtime() - snapshot.timestamp < 120000L) {
                // A parse failure goes to CommonUtils2.toFailure instead of propagating, so
                // construction does not fail on a bad snapshot.
                try {
                    String json = snapshot.json;
                    applyJson(new JSONObject(json), false);
                } catch (Throwable error) {
                    CommonUtils2.toFailure(error);
                }
            }
        }
    }

    /**
     * Bit 2 of defaults sends no target and bit 4 replaces bodyAction with new ValueMapper(21);
     * for example defaults=6 does both, while defaults=0 passes target and bodyAction through
     * unchanged.
     */
    public static void sendAction(ClubManagement clubManagement, String action, String target, JsonFlagAction bodyAction, int defaults) {
        clubManagement.sendRequest(action, (defaults & 2) != 0 ? null : target, (defaults & 4) != 0 ? new ValueMapper(21) : bodyAction);
    }

    /**
     * True only when the account id, session id and current club id all equal the values captured
     * in cacheKey; a null currentClubId always gives false.
     */
    public final boolean isSessionValid() {
        String accountId = (String) this.cacheKey.accountId;
        ApiConstants apiConstants = ClubRoomManager.sharedStore;
        if (GameUtils.valuesEqual(accountId, GameUtils.getDefaultState().accountId) && GameUtils.valuesEqual(this.cacheKey.sessionId, GameUtils.getDefaultState().sessionId)) {
            int cachedClubId = this.cacheKey.clubId;
            Integer currentClubId = GameUtils.getDefaultState().currentClubId;
            if (currentClubId != null && cachedClubId == currentClubId.intValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets callers check first, because currentUserId throws when clubData lacks "currentUserID".
     */
    public final boolean hasCurrentUser() {
        return isSessionValid() && this.clubData.has("currentUserID");
    }

    /**
     * A missing key makes getString throw JSONException, which sneakyThrow rethrows unwrapped.
     */
    public final String currentUserId() {
        try {
            return this.clubData.getString("currentUserID");
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * True when the current user appears in members with role owner or manager and is not banned.
     * A non-null empty list returns false at once, and currentUserId is re-read on each loop pass,
     * so it throws if clubData has no "currentUserID".
     */
    public final boolean canManage() {
        Object memberList = this.members;
        if (memberList != null && ((Collection) memberList).isEmpty()) {
            return false;
        }
        for (Member member : (Iterable<Member>) memberList) {
            if (member.id.equals(currentUserId()) && CollectionUtilsKt.listOf(new String[]{"owner", "manager"}).contains(member.role) && !isBanned(member)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as canManage, but only the "owner" role counts.
     */
    public final boolean isOwner() {
        Object memberList = this.members;
        if (memberList != null && ((Collection) memberList).isEmpty()) {
            return false;
        }
        for (Member member : (Iterable<Member>) memberList) {
            if (member.id.equals(currentUserId()) && member.role.equals("owner") && !isBanned(member)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getBoolean throws when "operating" is missing or cannot be read as a boolean.
     */
    public final boolean isOperating() {
        try {
            return this.clubData.getBoolean("operating");
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Returns a new list of the members whose joined flag is set, in their original order.
     */
    public final ArrayList<Member> joinedMembers() {
        Iterable allMembers = (Iterable) this.members;
        Collection joined = new ArrayList();
        for (Object next : allMembers) {
            if (((Member) next).joined) {
                joined.add(next);
            }
        }
        return (ArrayList) joined;
    }

    /**
     * Linear scan that returns the first member with that id, or null when none matches.
     */
    public final Member findMember(String id) {
        GameUtils.checkParameterNotNull(id, "id");
        for (Member member : (Iterable<Member>) this.members) {
            if (member.id.equals(id)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Checks in this order: not joined gives 未入圈, banned gives 已封禁, otherwise the server status
     * with 离线 as the default. Only 离线 goes on to the last-online text; a member with no entry or
     * an entry of 0 gets "最后在线\n暂无记录".
     */
    public final String statusText(Member member) {
        GameUtils.checkParameterNotNull(member, "member");
        String memberId = member.id;
        String status;
        if (!member.joined) {
            status = "未入圈";
        } else if (isBanned(member)) {
            status = "已封禁";
        } else {
            status = (String) this.memberStatuses.get(memberId);
            if (status == null) {
                status = "离线";
            }
        }
        if (!status.equals("离线")) {
            return status;
        }
        Long lastOnline = (Long) this.lastOnlineTimes.get(memberId);
        if (lastOnline != null && lastOnline.longValue() > 0L) {
            long lastOnlineMillis = lastOnline.longValue();
            // The time is always formatted in Asia/Shanghai, whatever the device's own zone.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            return "最后在线\n" + dateFormat.format(new Date(lastOnlineMillis));
        }
        return "最后在线\n暂无记录";
    }

    /**
     * Builds one JoinRequest per element of "applications", in array order. It first copies the
     * objects into a list by walking the index range 0 until length; the fourth constructor
     * argument is always an empty string, and any missing field throws.
     */
    public final ArrayList<JoinRequest> fetchApplications() {
        try {
            JSONArray applicationsJson = this.clubData.getJSONArray("applications");
            Iterable indices = CommonUtils2.rangeUntil(0, applicationsJson.length());
            Collection objects = new ArrayList(IterableUtils.sizeOf(indices));
            Iterator iterator = indices.iterator();
            // The range iterator exposes hasNext as a field, so CommonUtils.addNextObject must
            // advance it for this loop to end.
            while (((IntRangeIterator) iterator).hasNext) {
                CommonUtils.addNextObject((IntRangeIterator) iterator, applicationsJson, objects);
            }
            Iterable applicationObjects = (ArrayList) objects;
            Collection requests = new ArrayList(IterableUtils.sizeOf(applicationObjects));
            for (JSONObject application : (ArrayList<JSONObject>) applicationObjects) {
                String id = application.getString("id");
                GameUtils.checkNotNullExpression(id, "getString(...)");
                String userId = application.getString("userID");
                GameUtils.checkNotNullExpression(userId, "getString(...)");
                String status = application.getString("status");
                long createdAt = application.getLong("createdAt");
                requests.add(new JoinRequest(createdAt, id, userId, "", status));
            }
            return (ArrayList) requests;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Same two-pass parse as fetchApplications over "events", building one Event per element from
     * its id, actorID, message and createdAt.
     */
    public final ArrayList<Event> fetchEvents() {
        try {
            JSONArray eventsJson = this.clubData.getJSONArray("events");
            Iterable indices = CommonUtils2.rangeUntil(0, eventsJson.length());
            Collection objects = new ArrayList(IterableUtils.sizeOf(indices));
            Iterator iterator = indices.iterator();
            while (((IntRangeIterator) iterator).hasNext) {
                CommonUtils.addNextObject((IntRangeIterator) iterator, eventsJson, objects);
            }
            Iterable eventObjects = (ArrayList) objects;
            Collection events = new ArrayList(IterableUtils.sizeOf(eventObjects));
            for (JSONObject event : (ArrayList<JSONObject>) eventObjects) {
                String id = event.getString("id");
                GameUtils.checkNotNullExpression(id, "getString(...)");
                String actorId = event.getString("actorID");
                GameUtils.checkNotNullExpression(actorId, "getString(...)");
                String message = event.getString("message");
                GameUtils.checkNotNullExpression(message, "getString(...)");
                events.add(new Event(event.getLong("createdAt"), id, actorId, message));
            }
            return (ArrayList) events;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * With a stale session the callback gets an error message at once and nothing is queued.
     * Otherwise the callback is wrapped with a fresh request number and either added to the list
     * already waiting on this key or used to start a new list. Only the caller that starts the
     * list submits work, and it does so after leaving the lock. For example, two instances with
     * the same key calling load back to back make one submission.
     */
    public final void load(Transformer2 callback) {
        if (!isSessionValid()) {
            callback.transform("账号或亲友圈已切换，请重新打开");
            return;
        }
        PendingLoad pendingLoad = new PendingLoad(this.requestCounter.incrementAndGet(), this, callback);
        boolean alreadyLoading = true;
        LinkedHashMap pendingLoads = sharedCacheMap;
        synchronized (pendingLoads) {
            // Keys selected by LambdaAdapter(5, this) are dropped before the lookup, so such a key
            // counts as not loading and starts a fresh request below.
            CollectionUtils.removeWhereInSet(pendingLoads.keySet(), new LambdaAdapter(5, this));
            if (pendingLoads.containsKey(this.cacheKey)) {
                // a request for this key is already running; just wait for its result
                ((List) MapUtil.getValue(pendingLoads, this.cacheKey)).add(pendingLoad);
            } else {
                pendingLoads.put(this.cacheKey, CollectionUtilsKt.arrayListOf(new PendingCallback[]{pendingLoad}));
                alreadyLoading = false;
            }
        }
        if (!alreadyLoading) {
            Splitter requestState = new Splitter();
            ApiConstants apiConstants = ClubRoomManager.sharedStore;
            // Both callbacks share the same Splitter, so any state they record is shared between
            // the two.
            GameUtils.getDefaultState().submit(new ManagementCallback(this, requestState, 0), new ManagementCallback(this, requestState, 1));
        }
    }

    /**
     * Re-parses applications from clubData on each call and sends a "review" targeting the
     * applicant's userId; an unknown application id throws NoSuchElementException.
     */
    public final void reviewApplication(String applicationId, boolean approve) {
        for (JoinRequest joinRequest : (ArrayList<JoinRequest>) fetchApplications()) {
            if (joinRequest.id.equals(applicationId)) {
                sendRequest("review", joinRequest.userId, new JsonFlagAction(approve, 1));
                return;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    /**
     * For clubId 42 this gives "/clubs/42/management".
     */
    public final String managementPath() {
        Integer id = this.clubId;
        if (id != null) {
            return "/clubs/" + id + "/management";
        }
        throw new IllegalStateException("Required value was null.");
    }

    /**
     * Builds a body with a random UUID requestId and the action, adds target only when non-null,
     * then lets bodyAction edit the body before the POST. Any failure from the request is rethrown
     * unchecked, and only a "review" response updates managementInfo.
     */
    public final void sendRequest(String action, String target, Transformer2 bodyAction) {
        try {
            AuthState defaultState;
            JSONObject body = new JSONObject().put("requestId", UUID.randomUUID().toString()).put("action", action);
            if (target != null) {
                body.put("target", target);
            }
            GameUtils.requireNotNull(body);
            bodyAction.transform(body);
            ApiConstants apiConstants = ClubRoomManager.sharedStore;
            defaultState = GameUtils.getDefaultState();
            JSONObject response = defaultState.request("POST", managementPath(), body);
            if (action.equals("review")) {
                this.managementInfo = response.optJSONObject("management");
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * On HTTP 401, 403 or 404 the cached snapshot for this key is removed, so later constructors
     * will not reuse it, and the exception is rethrown; other status codes leave the cache
     * unchanged.
     */
    public final JSONObject fetchManagement() {
        try {
            ApiConstants apiConstants = ClubRoomManager.sharedStore;
            return GameUtils.getDefaultState().request("GET", managementPath(), null);
        } catch (HttpException e) {
            if (CollectionUtilsKt.listOf(new Integer[]{401, 403, 404}).contains(e.statusCode)) {
                LruCacheMap lruCacheMap = sharedCache;
                synchronized (lruCacheMap) {
                    lruCacheMap.remove(this.cacheKey);
                }
            }
            throw e;
        }
    }

    /**
     * Throws IllegalStateException on a stale session before touching any field. Members and
     * statuses are fully parsed before clubData, members and memberStatuses are assigned together,
     * so a parse error in that stage keeps the previous state. lastOnlineTimes is assigned only
     * after the optional cache write.
     */
    public final void applyJson(JSONObject json, boolean cache) {
        try {
            if (!isSessionValid()) {
                throw new IllegalStateException("账号或亲友圈已切换");
            }
            JSONArray membersJson = json.getJSONArray("members");
            Iterable indices = CommonUtils2.rangeUntil(0, membersJson.length());
            Collection objects = new ArrayList(IterableUtils.sizeOf(indices));
            Iterator iterator = indices.iterator();
            while (((IntRangeIterator) iterator).hasNext) {
                CommonUtils.addNextObject((IntRangeIterator) iterator, membersJson, objects);
            }
            Iterable<JSONObject> memberObjects = (ArrayList) objects;
            Collection parsedMembers = new ArrayList(IterableUtils.sizeOf(memberObjects));
            for (JSONObject memberObject : memberObjects) {
                parsedMembers.add(parseMember(memberObject));
            }
            int statusCapacity = MapSizing.capacityFor(IterableUtils.sizeOf(memberObjects));
            // Capacity comes from MapSizing.capacityFor the member count, with 16 as the floor.
            LinkedHashMap statuses = new LinkedHashMap(statusCapacity < 16 ? 16 : statusCapacity);
            for (JSONObject memberObject : memberObjects) {
                // If two members share an id, the later one's status overwrites the earlier one.
                statuses.put(memberObject.getString("id"), memberObject.getString("status"));
            }
            this.clubData = json;
            this.members = parsedMembers;
            this.memberStatuses = statuses;
            if (cache) {
                LruCacheMap lruCacheMap = sharedCache;
                synchronized (lruCacheMap) {
                    SnapshotKey key = this.cacheKey;
                    String snapshotJson = json.toString();
                    GameUtils.checkNotNullExpression(snapshotJson, "toString(...)");
                    // Stores the raw JSON string with an elapsedRealtime timestamp, which the
                    // constructor compares against its 120000 ms limit.
                    lruCacheMap.put(key, new Snapshot(snapshotJson, SystemClock.elapsedRealtime()));
                }
            }
            Iterable<JSONObject> allObjects = (ArrayList<JSONObject>) objects;
            Collection withLastOnline = new ArrayList();
            for (Object next : allObjects) {
                // isNull is true for a missing key as well as JSON null, so such members get no
                // entry here.
                if (!((JSONObject) next).isNull("lastOnlineAt")) {
                    withLastOnline.add(next);
                }
            }
            int onlineCapacity = MapSizing.capacityFor(IterableUtils.sizeOf((Iterable) withLastOnline));
            LinkedHashMap lastOnline = new LinkedHashMap(onlineCapacity >= 16 ? onlineCapacity : 16);
            for (JSONObject memberObject : (ArrayList<JSONObject>) withLastOnline) {
                // optLong returns 0 for a value it cannot read as a number, which statusText
                // treats the same as no record.
                lastOnline.put(memberObject.getString("id"), Long.valueOf(memberObject.optLong("lastOnlineAt")));
            }
            this.lastOnlineTimes = lastOnline;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * A null banUntil means not banned and -1 means banned forever; any other value is compared
     * with wall-clock millis, so a past timestamp means no longer banned.
     */
    public static boolean isBanned(Member member) {
        GameUtils.checkParameterNotNull(member, "member");
        Long banUntil = member.banUntil;
        // -1 marks a permanent ban
        return banUntil != null && (banUntil.longValue() == -1 || banUntil.longValue() > System.currentTimeMillis());
    }

    /**
     * When avatarId is not blank, its avatarData string is handed to GameUtils.decodeAndStore
     * together with the id. id, name, role, joined and online are required and throw when missing,
     * banReason becomes an empty string when absent, and balance is always 0.
     */
    public static Member parseMember(JSONObject memberObject) throws JSONException {
        String avatarId = memberObject.optString("avatarId");
        GameUtils.requireNotNull(avatarId);
        if (!StringUtils.isBlank(avatarId)) {
            ApiConstants apiConstants = ClubRoomManager.sharedStore;
            String avatarData = memberObject.optString("avatarData");
            GameUtils.checkNotNullExpression(avatarData, "optString(...)");
            GameUtils.decodeAndStore(avatarId, avatarData);
        }
        String id = memberObject.getString("id");
        String name = memberObject.getString("name");
        return new Member(id, name, avatarId, memberObject.getString("role"), memberObject.getBoolean("joined"), memberObject.getBoolean("online"), memberObject.isNull("banUntil") ? null : Long.valueOf(memberObject.getLong("banUntil")), memberObject.optString("banReason"), 0);
    }

    public static String roleLabel(Member member) {
        GameUtils.checkParameterNotNull(member, "member");
        String role = member.role;
        // Any role other than owner or manager is labelled 成员.
        return role.equals("owner") ? "圈主" : role.equals("manager") ? "管理员" : "成员";
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
