package app.lobby;

import java.util.ArrayList;

/**
 * Turns a bomb match state into one with the given ready flags (one per seat), as a remote room
 * stores them; everything else is kept. confirmed tells whether the server has confirmed the list,
 * which the caller checks before starting a local round.
 */
public final class ReadyUpdater implements Transformer2 {
    public final ArrayList ready;
    public final boolean confirmed;

    public ReadyUpdater(ArrayList ready, boolean confirmed) {
        this.ready = ready;
        this.confirmed = confirmed;
    }

    @Override
    public final Object transform(Object value) {
        XinhuaBombMatchState current = (XinhuaBombMatchState) value;
        return XinhuaBombMatchState.copy(current, null, null, this.ready, null, null, null, 0, null, null,
                null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false,
                null, false, false, 0, 0, 0, null, 0, null, null, null, -5, 63);
    }
}
