package app.lobby;

/** The activity a Run Fast table reports to (leave, return to the lobby, restore a battle). */
public interface GameActivityRef {
}
