/*
 * Fetches an alliance's card pool for a club with a GET request through the view's dispatcher. It
 * then posts the JSON result, or null on failure, to the view's handler as a FundingUpdateTask.
 * Page, page size, sort and sequence number are carried through unchanged for that task to use.
 */
package app.lobby;

import org.json.JSONObject;

public final class CardPoolLoader implements Runnable {
    public final AllianceView host;
    public final int clubId;
    public final String allianceId;
    public final int page;
    public final int pageSize;
    public final String sort;
    public final int seq;

    public CardPoolLoader(AllianceView allianceView, int i, String str, int i2, int i3, String str2, int i4) {
        this.host = allianceView;
        this.clubId = i;
        this.allianceId = str;
        this.page = i2;
        this.pageSize = i3;
        this.sort = str2;
        this.seq = i4;
    }

    @Override
    public final void run() {
        AllianceView allianceView = this.host;
        int i = this.clubId;
        String str = this.allianceId;
        Object obj;
        try {
            ClubRoomManager clubRoomManager = allianceView.dispatcher;
            // Example: club 12 and alliance "a1" give the path /clubs/12/alliance/a1/card-pool.
            StringBuilder stringBuilder = new StringBuilder("/clubs/");
            stringBuilder.append(i);
            stringBuilder.append("/alliance/");
            stringBuilder.append(str);
            stringBuilder.append("/card-pool");
            obj = clubRoomManager.requestPath("GET", stringBuilder.toString(), null);
        } catch (Throwable th) {
            // Any throwable from building or sending the request becomes a ResultFailure instead
            // of escaping run().
            obj = CommonUtils2.createFailure(th);
        }
        // A ResultFailure becomes null, so the posted task must accept a null body. Any other
        // result is cast to JSONObject.
        JSONObject jSONObject = (JSONObject) (!(obj instanceof ResultFailure) ? obj : null);
        allianceView.handler.post(new FundingUpdateTask(this.page, allianceView, this.pageSize, this.sort, str, this.seq, jSONObject));
    }
}
