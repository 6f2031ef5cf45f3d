/*
 * Builds the GET path for one club alliance request and stores what the ClubRoomManager's
 * requestPath returns into the holder's pattern field; transform itself always returns
 * UnitObject.INSTANCE. kind 0 targets an alliance case. Any other kind targets the card pool and
 * also performs a GET of /me on the same manager.
 */
package app.lobby;

import org.json.JSONObject;

/** GET requests for a club alliance case or for the alliance card pool. */
public final class ClubAllianceRequest implements Transformer2 {

    /**
     * 0 selects the case path; every other value falls to the card-pool branch.
     */
    public final int kind;

    /**
     * Output slot: transform writes the requestPath result here instead of returning it.
     */
    public final Splitter holder;

    public final int clubId;

    public final String allianceId;

    public ClubAllianceRequest(Splitter holder, int clubId, String allianceId, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.clubId = clubId;
        this.allianceId = allianceId;
    }

    @Override
    public final Object transform(Object obj) {
        String allianceId = this.allianceId;
        int clubId = this.clubId;
        Splitter splitter = this.holder;
        UnitObject unitObject = UnitObject.INSTANCE;
        switch (this.kind) {
            case 0:
                ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                GameUtils.checkParameterNotNull(clubRoomManager, "$this$execute");
                // For clubId 12 and allianceId "a7" this asks for "/clubs/12/alliance/cases/a7".
                splitter.pattern = clubRoomManager.requestPath("GET", "/clubs/" + clubId + "/alliance/cases/" + allianceId, null);
                return unitObject;
            default:
                ClubRoomManager clubRoomManager2 = (ClubRoomManager) obj;
                GameUtils.checkParameterNotNull(clubRoomManager2, "$this$execute");
                String path = CommonUtils.joinPath(new StringBuilder("/clubs/").append(clubId).append("/alliance/"), allianceId, "/card-pool");
                splitter.pattern = clubRoomManager2.requestPath("GET", path, null);
                try {
                    // Any Throwable from this extra request, or from reading its reply, is caught
                    // and handed to CommonUtils2.toFailure. The pattern has already been stored by
                    // then.
                    JSONObject object = ClubRoomManager.sendRequest(clubRoomManager2, "GET", "/me", null, null, 28);
                    if (object.has("roomCards")) {
                        object.getInt("roomCards");
                    }
                } catch (Throwable throwable) {
                    CommonUtils2.toFailure(throwable);
                }
                return unitObject;
        }
    }
}
