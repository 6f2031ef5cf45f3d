/*
 * Holds one club's directory of entries and keeps the shared club store from
 * GameUtils.getDefaultState() in step with server responses. The constructor starts from an empty
 * list, or from the store's clubs if the store has a nonzero sync time. applyResponse parses a
 * JSON response: its entries array becomes this directory's list, and its clubs array replaces the
 * store's clubs, version counter, per-club room card map and sync time. findOwnerEntry then
 * searches the parsed entries.
 */
package app.lobby;

import android.os.SystemClock;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClubEntryDirectory extends CircleState {
    public final String clubCode;
    public final String clubName;
    public boolean loaded;
    /**
     * Read by findOwnerEntry as an Iterable of ClubEntryItem. It is set to
     * EmptyCollection.INSTANCE, to the store's clubs, or to the list built in applyResponse.
     */
    public Object entries;
    public int sortOrder;
    public String status;
    public boolean isOwner;
    public String label;
    public boolean hasPendingChanges;
    /** A directory load is running; the error text of the last one that failed, or null. */
    public boolean loading;
    public String errorMessage;
    /** Serial of the latest directory load; closed once the directory screen is gone. */
    public int requestSerial;
    public boolean closed;
    /** The signed-in player's id and nickname, which the club profile is created from. */
    public final String accountName;
    public final String accountToken;

    public ClubEntryDirectory(MainActivity activity, String clubCode, String clubName) {
        this.clubCode = clubCode;
        this.clubName = clubName;
        this.accountName = activity.currentPlayerId();
        this.accountToken = activity.accountName();
        AppUtils.checkNotNull("100001");
        activity.getSharedPreferences("club_entry_directory_v1".concat(""), 0);
        entries = EmptyCollection.INSTANCE;
        SynchronizedLazy cached = ClubRoomManager.sharedStore;
        // A nonzero clubsSyncTime (applyResponse stamps it) means the store already holds clubs,
        // so they are reused and the directory counts as loaded.
        if (GameUtils.getDefaultState().clubsSyncTime != 0L) {
            entries = GameUtils.getDefaultState().clubs;
            loaded = true;
        }
    }

    public final void applyResponse(JSONObject response) {
        try {
            JSONArray entryArray = response.getJSONArray("entries");
            IndexRange rangeUntil = CommonUtils2.rangeUntil(0, entryArray.length());
            // Each index of entryArray is parsed with parseClubInfo. A missing "entries" key makes
            // getJSONArray throw JSONException, which the catch rethrows.
            ArrayList result = new ArrayList<>(IterableUtils.sizeOf(rangeUntil));
            Iterator iterator = rangeUntil.iterator();
            while (((IntRangeIterator) iterator).hasNext) {
                int i = ((IntRangeIterator) iterator).nextInt();
                JSONObject item = entryArray.getJSONObject(i);
                GameUtils.checkExpressionNotNull(item, "getJSONObject(...)");
                result.add(AppUtils.parseClubInfo(item));
            }
            // entries is replaced only after the whole array has parsed, so a failure part way
            // through keeps the previous list.
            entries = result;
            SynchronizedLazy cached = ClubRoomManager.sharedStore;
            final ClubRoomManager store = GameUtils.getDefaultState();
            // The version is bumped before "clubs" is read, so a response without that key still
            // leaves the version incremented while the clubs, room card map and sync time keep
            // their old values.
            store.clubsVersion = store.clubsVersion + 1;
            JSONArray array = response.getJSONArray("clubs");
            IndexRange rangeUntil2 = CommonUtils2.rangeUntil(0, array.length());
            ArrayList clubsJson = new ArrayList<>(IterableUtils.sizeOf(rangeUntil2));
            Iterator iterator2 = rangeUntil2.iterator();
            while (((IntRangeIterator) iterator2).hasNext) {
                CommonUtils.appendFromIterator((IntRangeIterator) iterator2, array, clubsJson);
            }
            final ArrayList clubs = new ArrayList<>(IterableUtils.sizeOf(clubsJson));
            Iterator iterator3 = clubsJson.iterator();
            while (iterator3.hasNext()) {
                JSONObject json = (JSONObject) iterator3.next();
                GameUtils.requireNotNull(json);
                clubs.add(AppUtils.parseClubInfo(json));
            }
            store.clubs = clubs;
            // Only clubs whose availableRoomCards is present and non-null get an (id, cards) pair.
            // For example, {"id":5,"availableRoomCards":3} gives 5 -> 3, and a club without the
            // key is left out of the map rather than mapped to zero.
            ArrayList tmp = new ArrayList<>();
            Iterator iterator4 = clubsJson.iterator();
            while (iterator4.hasNext()) {
                JSONObject json = (JSONObject) iterator4.next();
                ValuePair pair = null;
                if (json.has("availableRoomCards") && !json.isNull("availableRoomCards")) {
                    Integer id = json.getInt("id");
                    Integer cards = json.getInt("availableRoomCards");
                    pair = new ValuePair(id, cards);
                }
                if (pair != null) {
                    tmp.add(pair);
                }
            }
            store.roomCardsByClub = MapUtil.toMap(tmp);
            // elapsedRealtime counts from boot, and the constructor tests this stamp against zero.
            store.clubsSyncTime = SystemClock.elapsedRealtime();
            loaded = true;
        } catch (Throwable th) {
            // Checked exceptions such as JSONException come out unwrapped, keeping their original
            // type.
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns the first entry that is both "joined" and "owner", or null. An entry whose role is
     * null does not match.
     */
    public final ClubEntryItem findOwnerEntry() {
        // Each element is cast to ClubEntryItem, so entries must hold only that type.
        for (Object next : (Iterable) this.entries) {
            ClubEntryItem item = (ClubEntryItem) next;
            boolean joined = GameUtils.valuesEqual(item.state, "joined");
            if (joined && "owner".equals(item.role)) {
                return item;
            }
        }
        return null;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
