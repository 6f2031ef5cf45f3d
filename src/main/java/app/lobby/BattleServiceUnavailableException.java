package app.lobby;

/** Thrown when the match record service is not connected. */
public final class BattleServiceUnavailableException extends IllegalStateException {

    public BattleServiceUnavailableException() {
        // The message is fixed, and the exception carries no other state.
        super("\u6218\u7ee9\u670d\u52a1\u6682\u672a\u8fde\u63a5");
    }
}
