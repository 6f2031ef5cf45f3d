/*
 * Four match states; the declaration order fixes their ordinals, SEARCHING 0 through CANCELLED 3.
 */
package app.lobby;

public enum MatchState {
    SEARCHING,
    INVITED,
    ENTERED,
    CANCELLED
}
