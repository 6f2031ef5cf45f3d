package app.lobby;

/** Told when a RoomStore's rooms change; the lobby redraws its list. */
public class RoomsListener {
    public Runnable onChange;

    public RoomsListener() {
    }

    public RoomsListener(Runnable onChange) {
        this.onChange = onChange;
    }

    public void onRoomsChanged() {
        if (this.onChange != null) this.onChange.run();
    }
}
