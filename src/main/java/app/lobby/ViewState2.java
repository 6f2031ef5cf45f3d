/*
 * Holds a LinkedEntryMap created at construction, a ready flag fixed to true, and a Bundle and
 * listener that stay null until assigned.
 */
package app.lobby;

import android.os.Bundle;

public final class ViewState2 {
    public final LinkedEntryMap store;
    public final boolean ready;
    public Bundle state;
    public SavedStateRestarterRegistration listener;

    public ViewState2() {
        this.store = new LinkedEntryMap();
        this.ready = true;
    }

}
