package app.lobby;

/**
 * A holder shared by a screen and the callbacks that refresh it: pattern keeps the text last
 * entered, value the result last produced. Null until set.
 */
public final class ResultHolder extends Splitter {
    public ResultHolder() {
    }
}
