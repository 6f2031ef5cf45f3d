package app.lobby;

/**
 * The outcome of a battle records or stats load: the loaded value, or the Failure that stopped it.
 * It is a Result, so the callbacks read it as any other.
 */
public final class ResultBox extends Result {
    public ResultBox(Object value) {
        super(value);
    }
}
