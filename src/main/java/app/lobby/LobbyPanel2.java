package app.lobby;

import java.util.ArrayList;

public final class LobbyPanel2 extends LinearRow {

    public LobbyPanel2(EffectsHelper effects) {
        this.content = null;
        this.weight = 0.0F;
        this.children = new ArrayList<>();
        this.active = false;
        // The Dispatcher receives this, so the fields are set before it.
        prepare(effects);
    }

    private void prepare(EffectsHelper layer) {
        this.row = new Dispatcher(this, layer);
    }
}
