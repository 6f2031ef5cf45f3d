package app.lobby;

/**
 * The state of an email-code request in the bind dialog: value is the elapsedRealtime before
 * which no new code may be requested (0 when one may be requested now).
 */
public final class CodeRequest extends StateHolder {
}
