package app.lobby;

/** A view or activity that hosts a game table; the table casts it to MainActivity to leave the room. */
public interface TableHost {
}
