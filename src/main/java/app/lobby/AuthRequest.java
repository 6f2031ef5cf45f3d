package app.lobby;

import org.json.JSONObject;

/**
 * A request run off the main thread. Kind 2 (api, email, code, challengeId): signs in with the
 * emailed code (POST email/login); the answer (the session JSON and its AccountInfo) carries the
 * token and the account. Kind 6 (submitting flag, crop dialog ...): tells whether an avatar upload is running.
 */
public final class AuthRequest implements ValueProvider {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public AuthRequest(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public Object getValue() {
        if (this.kind == 2) {
            EmailAuth api = (EmailAuth) this.first;
            try {
                // UiAction kind 2 sends email/login and checks the answer; CallbackSwitch 10 reads a ValuePair.
                Pair<?, ?> pair = (Pair<?, ?>) new UiAction(api, (String) this.second, this.third, this.fourth, 2).getValue();
                return new ValuePair(pair.first, pair.second);
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage() == null ? "登录失败，请重试" : e.getMessage(), e);
            }
        }
        return UnitObject.INSTANCE;
    }
}
