/*
 * Applies a card-pool request to a ClubRoomManager and stores the server response in
 * result.pattern. Kind 0 POSTs body to the alliance's card-pool path and then refreshes the clubs.
 * Any other kind POSTs body to the alliance path itself. For example, clubId 12 and allianceId
 * "a1" give "/clubs/12/alliance/a1/card-pool".
 */
package app.lobby;

import org.json.JSONObject;

public final class CardPoolRequest implements Transformer2 {
    public final int clubId;
    public final String allianceId;
    public final JSONObject body;

    public final int kind;
    public final Splitter result;

    public CardPoolRequest(Splitter result, int i, String str, JSONObject jSONObject, int i2) {
        this.kind = i2;
        this.result = result;
        this.clubId = i;
        this.allianceId = str;
        this.body = jSONObject;
    }

    @Override
    public final Object transform(Object obj) {
        UnitObject unit = UnitObject.INSTANCE;
        Splitter resultRef = this.result;
        int i = this.clubId;
        String str = this.allianceId;
        JSONObject jSONObject = this.body;
        int i2 = this.kind;
        ClubRoomManager manager = (ClubRoomManager) obj;
        switch (i2) {
            case 0:
                GameUtils.checkParameterNotNull(manager, "$this$execute");
                try {
                    resultRef.pattern = manager.requestPath("POST", "/clubs/" + i + "/alliance/" + str + "/card-pool", jSONObject);
                    try {
                        // The refresh runs only after a successful POST.
                        manager.refreshClubs(false);
                    } catch (Throwable thr) {
                        // A failed refresh goes to CommonUtils2.toFailure instead of escaping, so
                        // the POST result still counts.
                        CommonUtils2.toFailure(thr);
                    }
                    return unit;
                } catch (Exception e) {
                    // On failure, reload the current card pool before rethrowing.
                    String path = "/clubs/" + i + "/alliance/" + str + "/card-pool";
                    // When the exception propagates, result.pattern holds the freshly loaded pool.
                    // If this GET throws, its exception replaces the original one.
                    resultRef.pattern = manager.requestPath("GET", path, null);
                    throw e;
                }
            default:
                GameUtils.checkParameterNotNull(manager, "$this$execute");
                resultRef.pattern = manager.requestPath("POST", "/clubs/" + i + "/alliance/" + str, jSONObject);
                return unit;
        }
    }
}
