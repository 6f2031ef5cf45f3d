/*
 * Chat view actions chosen by kind, each using text as its argument and returning
 * UnitObject.INSTANCE.
 */
package app.lobby;

import org.json.JSONObject;

public final class ProfileUpdateTask implements ValueProvider {
    public final int kind;
    public final ChatView state;
    public final String text;

    public ProfileUpdateTask(ChatView chatView, String str, int i) {
        this.kind = i;
        this.state = chatView;
        this.text = str;
    }

    @Override
    public final Object getValue() {
        switch (kind) {
            case 0:
                // Switching tab clears view mode, status and letter selection before the keyboard
                // is hidden and the UI is rebuilt and refreshed.
                ChatView chatView = this.state;
                chatView.tab = this.text;
                chatView.viewMode = "";
                chatView.statusMessage = "";
                chatView.selectedLetterId = "";
                chatView.hideKeyboard();
                chatView.rebuildUi();
                chatView.refreshState();
                break;
            case 1:
                ChatView chatView2 = this.state;
                // Fields are synced before gameType changes and rebuildUi runs.
                chatView2.syncAllFields();
                chatView2.hideKeyboard();
                chatView2.gameType = this.text;
                chatView2.rebuildUi();
                break;
            default:
                ChatView chatView3 = this.state;
                chatView3.viewMode = "";
                // Text equal to preferences only clears view mode and alliance. Any other text
                // also switches the tab and selects the alliance id, or an empty string when there
                // is no current alliance.
                if (!GameUtils.valuesEqual(this.text, "preferences")) {
                    chatView3.tab = "\u5408\u76df\u6765\u4fe1";
                    JSONObject jSONObject = chatView3.currentAlliance;
                    String str2 = "";
                    String str;
                    chatView3.selectedLetterId = (jSONObject == null || (str = jSONObject.optString("id")) == null) ? str2 : str;
                }
                // The alliance is cleared only after its id was read; this branch does not
                // rebuild.
                chatView3.currentAlliance = null;
                break;
        }
        return UnitObject.INSTANCE;
    }
}
