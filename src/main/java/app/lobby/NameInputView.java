package app.lobby;

/** A view with a name editor whose Done key submits the name; true when the name was taken. */
public interface NameInputView {
    boolean submitName();
}
