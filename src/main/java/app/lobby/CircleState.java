package app.lobby;

/**
 * What the friend-circle screen shows besides its entries: the directory cursor it last showed
 * (key), a change sent but not confirmed yet (pending), and the form open in the editor (form).
 * ClubEntryDirectory is the state the screen keeps.
 */
public abstract class CircleState {
    public Object key;
    public Object pending;
    public Object form;
}
