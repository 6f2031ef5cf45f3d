package app.lobby;

/**
 * The activity a Run Fast table reports to (leave, return to the lobby, restore a battle). It is
 * also the table's rejoin callback and room listener.
 */
public interface GameActivityRef extends Callback, RoomListener {
}
