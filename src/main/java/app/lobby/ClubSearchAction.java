/*
 * Runs the two halves of a club alliance lookup, chosen by which constructor built it. Kind 0 runs
 * against a ClubRoomManager, fetches the club that matches the ChatView's search query and stores
 * it in the Splitter's pattern. Kind 1 takes the outcome string and, if the request is still
 * current, applies that stored JSON to the view and schedules a refresh.
 */
package app.lobby;

import org.json.JSONObject;

public final class ClubSearchAction implements Transformer2 {
    public final ChatView owner;
    public final int kind;
    public final Splitter holder;

    public final int clubId;

    /**
     * Argument order alone selects the kind: Splitter first gives kind 0, ChatView first gives
     * kind 1.
     */
    public ClubSearchAction(Splitter holder, int clubId, ChatView owner) {
        this.kind = 0;
        this.holder = holder;
        this.clubId = clubId;
        this.owner = owner;
    }

    /**
     * In this kind, clubId is compared against ChatView.requestSeq, so it acts as the request's
     * sequence number.
     */
    public ClubSearchAction(ChatView owner, int clubId, Splitter holder) {
        this.kind = 1;
        this.owner = owner;
        this.clubId = clubId;
        this.holder = holder;
    }

    @Override
    public final Object transform(Object obj) {
        final UnitObject unitObject = UnitObject.INSTANCE;
        Splitter splitter = this.holder;
        int clubId = this.clubId;
        ChatView chatView = this.owner;
        switch (this.kind) {
            case 0: {
                ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                GameUtils.checkParameterNotNull(clubRoomManager, "$this$execute");
                // For clubId 12 and searchQuery "345", the path is
                // /clubs/12/alliance/search?number=345.
                String path = "/clubs/" + clubId + "/alliance/search?number=" + chatView.searchQuery;
                splitter.pattern = clubRoomManager.requestPath("GET", path, null).optJSONObject("club");
                return unitObject;
            }
            default: {
                String str = (String) obj;
                // If the view is detached, the sequence number is newer or a request is still in
                // flight, the result is dropped with no refresh.
                if (chatView.attached && clubId == chatView.requestSeq && !chatView.requestInFlight) {
                    // A non-null string skips applying state but still schedules the refresh.
                    if (str == null) {
                        JSONObject snapshot = (JSONObject) splitter.pattern;
                        // A missing club is applied as an empty object rather than skipped.
                        if (snapshot == null) snapshot = new JSONObject();
                        boolean applied = chatView.applyState(snapshot);
                        if (chatView.viewMode.length() == 0 && applied) chatView.rebuildUi();
                    }
                    chatView.scheduleRefresh(0L);
                }
                return unitObject;
            }
        }
    }
}
