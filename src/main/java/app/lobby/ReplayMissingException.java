/*
 * Illegal-state exception for a replay that cannot be played back; the no-argument form uses a
 * fixed default message.
 */
package app.lobby;

public final class ReplayMissingException extends IllegalStateException {
    public static final int DEFAULT_VALUE = 0;

    public ReplayMissingException() {
        super("本局没有保存完整过程，无法回放");
    }

    public ReplayMissingException(String s) {
        super(s);
    }

    public ReplayMissingException(String s, Throwable t) {
        super(s, t);
    }
}
