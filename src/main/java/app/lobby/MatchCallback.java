package app.lobby;

/**
 * The answer of a POST /online/match call (WeChatTask kind 21), delivered on the main thread:
 * the JSON response or, when the call failed, the exception (exactly one is non-null).
 */
public interface MatchCallback {
    Object combine(Object response, Object failure);
}
