package app.lobby;

import java.util.ArrayList;

/** A transition that tells its listeners of its life; x removes a listener. */
public abstract class Bw {
    public ArrayList listeners;

    public Bw x(Aw listener) {
        if (this.listeners != null) {
            this.listeners.remove(listener);
            if (this.listeners.isEmpty()) {
                this.listeners = null;
            }
        }
        return this;
    }
}
