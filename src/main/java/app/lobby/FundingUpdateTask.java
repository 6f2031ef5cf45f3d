/*
 * Checks the ChatView's live state in a fixed order and returns silently at the first mismatch.
 * The checks are: detach count, attached and idle, request sequence, current account, funding view
 * mode, funding item id, revision, and finally a non-null payload. Only when all pass does the
 * payload replace fundingInfo; the UI is then rebuilt and two jobs are posted through the
 * dispatcher.
 */
package app.lobby;

import org.json.JSONObject;

/**
 * Applies a loaded funding payload if the room view still shows the same funding item.
 * Compares sequence / version / active view state and updates UI if needed.
 */
public final class FundingUpdateTask implements Runnable {
    public final int sequence;
    public final ChatView room;
    public final int expectedVersion;
    public final String kind;
    public final String targetId;
    public final int revision;
    public final JSONObject payload;

    public FundingUpdateTask(int sequence, ChatView room, int expectedVersion, String kind, String targetId, int revision, JSONObject payload) {
        this.sequence = sequence;
        this.room = room;
        this.expectedVersion = expectedVersion;
        this.kind = kind;
        this.targetId = targetId;
        this.revision = revision;
        this.payload = payload;
    }

    @Override
    public void run() {
        ChatView roomView = room;
        if (sequence != roomView.detachCount) return;
        // layoutReady is cleared once the detach count matches, even if a later check rejects the
        // payload.
        roomView.layoutReady = false;
        if (!roomView.attached || roomView.requestInFlight) return;
        if (expectedVersion != roomView.requestSeq) return;
        ClubRoomManager clubRoomManager = roomView.dispatcher;
        if (!GameUtils.valuesEqual(kind, clubRoomManager.currentAccountId)) return;
        if (!GameUtils.valuesEqual(roomView.viewMode, "funding")) return;
        JSONObject fundingInfo = roomView.fundingInfo;
        String infoId = fundingInfo != null ? fundingInfo.optString("id") : null;
        if (!GameUtils.valuesEqual(infoId, targetId)) return;
        JSONObject fundingInfo2 = roomView.fundingInfo;
        // optInt yields 0 for a missing revision, so a task with revision 0 also matches info that
        // lacks that key.
        if (fundingInfo2 == null || fundingInfo2.optInt("revision") != revision) return;
        JSONObject merged = payload;
        if (merged == null) return;
        roomView.fundingInfo = merged;
        roomView.rebuildUi();
        clubRoomManager.postAsync(new ValueMapper(14), new ValueMapper(15));
    }
}
