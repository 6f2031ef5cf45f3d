/*
 * Callback bound to a ClubManagement owner and a shared ObjectHolder, doing one of two jobs chosen
 * by mode. Mode 0 fetches management JSON and, only while the owner's session is valid, applies it
 * and stores it in the holder's pattern. Any other mode drains the list of combiners waiting under
 * the owner's cacheKey in the shared map and gives each the holder's pattern with the incoming
 * string, so they see what mode 0 stored, or the holder's earlier value.
 */
package app.lobby;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ManagementCallback implements Transformer2 {
    public final int mode;
    public final ClubManagement owner;
    public final ObjectHolder data;

    public ManagementCallback(ClubManagement owner, ObjectHolder data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final Object transform(Object obj) {
        switch (this.mode) {
            case 0:
                ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeManagement");
                ClubManagement clubManagement = this.owner;
                JSONObject jSONObject = clubManagement.fetchManagement();
                // The fetch runs even when the session is no longer valid; its result is then
                // neither applied nor stored.
                if (clubManagement.isSessionValid()) {
                    clubManagement.applyJson(jSONObject, true);
                    this.data.pattern = jSONObject;
                }
                return UnitObject.INSTANCE;
            default:
                ClubManagement clubManagement2 = this.owner;
                ObjectHolder valueRef = this.data;
                String str = (String) obj;
                Map map = ClubManagement.sharedCacheMap;
                Iterable iterable;
                synchronized (map) {
                    // Removing the list under the map's lock lets each waiter list be taken once;
                    // combiners run after the lock is released, and a missing entry means nobody
                    // is notified.
                    iterable = (List) map.remove(clubManagement2.cacheKey);
                    if (iterable == null) {
                        iterable = EmptyItems.INSTANCE;
                    }
                }
                for (Combiner combiner : (Iterable<Combiner>) iterable) {
                    combiner.combine(valueRef.pattern, str);
                }
                return UnitObject.INSTANCE;
        }
    }
}
