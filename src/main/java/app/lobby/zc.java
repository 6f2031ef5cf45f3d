package app.lobby;

import java.util.ArrayList;

/** A transition that shows or hides views; c cancels it and tells its listeners. */
public abstract class zc extends Bw {
    public void c() {
        if (this.listeners == null) {
            return;
        }
        for (Object listener : new ArrayList(this.listeners)) {
            ((Aw) listener).a();
        }
    }
}
