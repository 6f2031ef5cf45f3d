package app.lobby;

/**
 * One caller of ClubManagement.load waiting for the shared management load of its key. When the
 * load ends it is handed the loaded JSON and the error text: a caller other than the one whose
 * management ran the load gets the data applied to its own management first. The caller's
 * callback then gets null, or the error text, on the main thread.
 */
public final class PendingLoad extends PendingCallback implements Combiner {
    public final long requestId;
    public final ClubManagement management;

    public PendingLoad(long requestId, ClubManagement management, Transformer2 callback) {
        super(GameUtils.getDefaultState().mainHandler::post, callback);
        this.requestId = requestId;
        this.management = management;
    }

    @Override
    public Object combine(Object json, Object error) {
        String answer = (String) error;
        if (answer == null && json instanceof org.json.JSONObject) {
            try {
                // applyJson checks the session itself; the owner's management already holds
                // the same data, so applying it again changes nothing there.
                management.applyJson((org.json.JSONObject) json, false);
            } catch (Throwable failure) {
                answer = failure.getMessage();
            }
        }
        deliver(answer);
        return UnitObject.INSTANCE;
    }
}
