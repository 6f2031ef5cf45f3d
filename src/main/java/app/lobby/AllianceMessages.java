package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-scope message lists built by storeState; each call replaces the scope's previous entry.
 */
public abstract class AllianceMessages {
    public static final LinkedHashMap cache = new LinkedHashMap();

    /**
     * An absent or non-array field yields the shared empty list, never null.
     */
    public static List readList(String name, JSONObject object) {
        JSONArray array = object.optJSONArray(name);
        if (array != null) {
            IndexRange range = GameUtils.until(0, array.length());
            ArrayList arrayList = new ArrayList(CollectionSizes.sizeOrDefault(range));
            Iterator it = range.iterator();
            while (((IndexIterator) it).hasNext) {
                CommonUtils2.addNext((IndexIterator) it, array, arrayList);
            }
            return arrayList;
        }
        return EmptyCollections.LIST;
    }

    /**
     * The byte-length prefix keeps keys apart when names contain dots. Account "a.b" with club "c"
     * and account "a" with club "b.c" get different prefixes.
     */
    public static String accountKey(String account, String club) {
        CommonUtils.checkParameterNotNull(account, "account");
        CommonUtils.checkParameterNotNull(club, "club");
        byte[] bytes = account.getBytes(CharsetConstants.DEFAULT);
        CommonUtils.checkExpressionNotNull(bytes, "getBytes(...)");
        return "alliance.read.v1." + bytes.length + ':' + account + '.' + club;
    }

    /**
     * Any change in revision, status, version, pending card fields, case ids or revisions, or side
     * transfers changes the result. Missing objects count as empty. Example:
     * "3|sent|1||0|false|c1:2|7:5". Case and side order also matter.
     */
    public static String stateSignature(JSONObject value) {
        CommonUtils.checkParameterNotNull(value, "value");
        JSONObject cardPool = value.optJSONObject("cardPool");
        if (cardPool == null) {
            cardPool = new JSONObject();
        }
        JSONObject pending = cardPool.optJSONObject("pending");
        if (pending == null) {
            pending = new JSONObject();
        }
        Iterable cases = readList("cases", value);
        ArrayList caseKeys = new ArrayList(CollectionSizes.sizeOrDefault(cases));
        Iterator it = cases.iterator();
        while (it.hasNext()) {
            JSONObject caseItem = (JSONObject) it.next();
            caseKeys.add(caseItem.optString("id") + ':' + caseItem.optInt("revision"));
        }
        List caseList = Lists.toReadOnly(caseKeys);
        Iterable sides = readList("sides", cardPool);
        ArrayList sideKeys = new ArrayList(CollectionSizes.sizeOrDefault(sides));
        Iterator it2 = sides.iterator();
        while (it2.hasNext()) {
            JSONObject side = (JSONObject) it2.next();
            sideKeys.add(side.optInt("clubId") + ":" + side.optInt("transferred"));
        }
        List sideList = Lists.toReadOnly(sideKeys);
        String[] parts = new String[8];
        parts[0] = String.valueOf(value.optInt("revision"));
        parts[1] = value.optString("status");
        parts[2] = String.valueOf(value.optInt("version"));
        parts[3] = pending.optString("id");
        parts[4] = String.valueOf(pending.optInt("amount"));
        parts[5] = String.valueOf(pending.optBoolean("ownConfirmed"));
        parts[6] = Lists.joinToString(caseList, ",", null, null, null, 62);
        parts[7] = Lists.joinToString(sideList, ",", null, null, null, 62);
        return Lists.joinToString(ArrayLists.listOf(parts), "|", null, null, null, 62);
    }

    public static boolean isUnread(Context context, String scope, JSONObject value) {
        boolean unread;
        CommonUtils.checkParameterNotNull(scope, "scope");
        CommonUtils.checkParameterNotNull(value, "value");
        String id = value.optString("id");
        CommonUtils.checkNotNull(id);
        // A blank id is never reported as unread.
        if (StringUtils.isBlank(id)) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("alliance_messages", 0);
        Object[] keyParts = {scope, ".", id};
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < 3; index++) {
            sb.append(keyParts[index]);
        }
        String stored = sharedPreferences.getString(sb.toString(), null);
        // Once a signature is stored, the message is unread exactly when its current state differs
        // from it.
        if (stored != null) {
            return !CommonUtils.areEqual(stored, stateSignature(value));
        }
        // With nothing stored, talking, confirming and active messages count as unread, as do
        // incoming sent ones; everything else does not.
        if (!ArrayLists.listOf(new String[]{"talking", "confirming", "active"}).contains(value.optString("status"))) {
            if (!CommonUtils.areEqual(value.optString("status"), "sent") || !value.optBoolean("incoming")) {
                unread = false;
                return unread;
            }
        }
        unread = true;
        return unread;
    }

    public static void storeState(String scope, JSONObject value) {
        CommonUtils.checkParameterNotNull(scope, "scope");
        CommonUtils.checkParameterNotNull(value, "value");
        List letters = readList("letters", value);
        JSONObject active = value.optJSONObject("active");
        // An active message, when present, is appended after the letters.
        cache.put(scope, Lists.plus(letters, active != null ? GameUtils.singletonList(active) : EmptyCollections.LIST));
    }
}
