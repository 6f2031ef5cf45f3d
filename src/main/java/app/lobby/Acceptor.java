/*
 * A single-method callback type whose one operation receives another Acceptor.
 */
package app.lobby;

public interface Acceptor {
    void accept(Acceptor acceptor);
}
