/*
 * Deferred action that switches a ChatView to a letter or alliance screen chosen by kind. Each
 * branch writes the view's selection fields first, then the mode string, then calls rebuildUi so
 * the rebuilt UI sees the new state. The funding branches also call sendAllianceAction after the
 * rebuild. getValue always returns the unit marker, not a result.
 */
package app.lobby;

import org.json.JSONObject;

public final class GameActionTask implements ValueProvider {

    public final int kind;
    public final ChatView state;
    public final JSONObject json;

    public GameActionTask(ChatView state, JSONObject json, int kind) {
        this.kind = kind;
        this.state = state;
        this.json = json;
    }

    @Override
    public final Object getValue() {

        switch (kind) {

            // Letter selection stores the JSON's id, which optString returns as an empty string
            // when the key is absent, and switches the tab to the letters page.
            case 0:
                {
                    String letterId = this.json.optString("id");
                    final ChatView chatView = this.state;
                    chatView.selectedLetterId = letterId;
                    chatView.tab = "合盟来信";
                    chatView.rebuildUi();
                    return UnitObject.INSTANCE;
                }

            case 1:
                {
                    ChatView chatView = this.state;
                    chatView.currentAlliance = this.json;
                    chatView.viewMode = "exit";
                    chatView.rebuildUi();
                    return UnitObject.INSTANCE;
                }

            case 2:
                {
                    ChatView chatView = this.state;
                    chatView.currentAlliance = this.json;
                    chatView.viewMode = "withdraw";
                    chatView.rebuildUi();
                    return UnitObject.INSTANCE;
                }

            // Funding mode redraws and then sends the alliance action straight away; the default
            // branch repeats this exactly, so any kind above 8 behaves like kind 3.
            case 3:
                {
                    ChatView chatView = this.state;
                    chatView.currentAlliance = this.json;
                    chatView.viewMode = "funding";
                    chatView.rebuildUi();
                    chatView.sendAllianceAction();
                    return UnitObject.INSTANCE;
                }

            // The case form is reset before the mode change and the rebuild, so the new-case
            // screen is built from the cleared form.
            case 4:
                {
                    ChatView chatView = this.state;
                    chatView.currentAlliance = this.json;
                    chatView.resetCaseForm();
                    chatView.viewMode = "caseNew";
                    chatView.rebuildUi();
                    return UnitObject.INSTANCE;
                }

            // Clears contactText so the accept screen opens with empty contact input.
            case 5: {
                    ChatView chatView = this.state;
                    chatView.currentAlliance = this.json;
                    chatView.contactText = "";
                    chatView.viewMode = "accept";
                    chatView.rebuildUi();
                    return UnitObject.INSTANCE;
                }

            case 6:
                {
                    ChatView chatView = this.state;
                    chatView.currentAlliance = this.json;
                    chatView.viewMode = "decline";
                    chatView.rebuildUi();
                    return UnitObject.INSTANCE;
                }

            // termsAccepted is reset to false each time the confirm screen opens, whatever its
            // earlier value.
            case 7:
                {
                    ChatView chatView = this.state;
                    chatView.currentAlliance = this.json;
                    chatView.termsAccepted = false;
                    chatView.viewMode = "confirm";
                    chatView.rebuildUi();
                    return UnitObject.INSTANCE;
                }

            case 8:
                {
                    final ChatView state = this.state;
                    final JSONObject json = this.json;
                    state.currentAlliance = json;
                    // An alliance whose status is talking gets an empty name, and any other status
                    // copies its name field. For example, status talking with name X gives an
                    // empty allianceName.
                    final String name = (GameUtils.valuesEqual(json.optString("status"), "talking")) ? "" : json.optString("name");
                    GameUtils.checkNotNullExpression(name, "optString(...)");
                    state.allianceName = name;
                    state.viewMode = "terms";
                    state.rebuildUi();
                    return UnitObject.INSTANCE;
                }

            default: {
                    ChatView chatView = this.state;
                    chatView.currentAlliance = this.json;
                    chatView.viewMode = "funding";
                    chatView.rebuildUi();
                    chatView.sendAllianceAction();
                    return UnitObject.INSTANCE;
                }
        }
    }
}
