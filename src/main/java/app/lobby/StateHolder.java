package app.lobby;

/**
 * The resend state of the bind dialog's code button: value is the elapsedRealtime deadline
 * before which no new code may be asked for.
 */
public class StateHolder extends LongValue {
}
