/*
 * Single-method interface that returns a Seat2 from get.
 */
package app.lobby;

public interface Provider {
    Seat2 get();
}
