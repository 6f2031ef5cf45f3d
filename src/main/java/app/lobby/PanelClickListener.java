/*
 * Click handler for AllianceView: mode 0 calls the panel's navigator. Any other mode syncs the
 * field values, hides the keyboard, flips discoverable and rebuilds the UI.
 */
package app.lobby;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {
    public final AllianceView panel;
    public final int mode;
    public PanelClickListener(AllianceView panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }
    @Override public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.panel.navigator.invoke();
                break;
            default:
                this.panel.syncAllFields();
                this.panel.hideKeyboard();
                this.panel.discoverable ^= true;
                this.panel.rebuildUi();
        }
    }
}
