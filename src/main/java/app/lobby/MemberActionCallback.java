package app.lobby;

import org.json.JSONObject;

/**
 * Adds the fields of a member action to its request body. Kind 1 is a ban: the end of the ban in
 * epoch milliseconds (-1 for a permanent ban) and the reason.
 */
public final class MemberActionCallback implements Transformer2 {
    public final int kind;
    public final long until;
    public final String reason;

    public MemberActionCallback(int kind, long until, String reason) {
        this.kind = kind;
        this.until = until;
        this.reason = reason;
    }

    @Override
    public final Object transform(Object body) {
        try {
            ((JSONObject) body).put("banUntil", until).put("banReason", reason);
        } catch (org.json.JSONException error) {
            throw new IllegalStateException(error);
        }
        return UnitObject.INSTANCE;
    }
}
