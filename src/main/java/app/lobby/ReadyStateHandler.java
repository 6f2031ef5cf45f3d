package app.lobby;

/**
 * Hears a room's ready state as the session reads it: apply2(own ready, other ready, whether the
 * room is still waiting for players).
 */
public interface ReadyStateHandler extends Callback3 {
}
