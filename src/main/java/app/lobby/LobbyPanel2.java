package app.lobby;

import java.util.ArrayList;

public final class LobbyPanel2 extends LinearRow {

    public LobbyPanel2(EffectsHelper effects) {
        this.basicVariable = null;
        this.constant = 0.0F;
        this.variables = new ArrayList<>();
        this.initialized = false;
        // The SolverVariableRow receives this, so the fields are set before it.
        prepare(effects);
    }

    private void prepare(EffectsHelper layer) {
        this.row = new SolverVariableRow(this, layer);
    }
}
