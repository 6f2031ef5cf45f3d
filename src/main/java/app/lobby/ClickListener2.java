/*
 * Handles a click on an AllianceView entry and then rebuilds the view. Kind 0 stores the entry
 * JSON's id as the selected candidate, as an int; other kinds store it as the selected letter, as
 * a string.
 */
package app.lobby;

import android.view.View;

import org.json.JSONObject;

public final class ClickListener2 implements View.OnClickListener {
    public final int kind;
    public final AllianceView owner;
    public final JSONObject json;

    public ClickListener2(AllianceView allianceView, JSONObject jSONObject, int i) {
        this.kind = i;
        this.owner = allianceView;
        this.json = jSONObject;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AllianceView allianceView = this.owner;
                // optInt yields 0 when the entry has no id.
                allianceView.selectedCandidateId = this.json.optInt("id");
                allianceView.rebuildUi();
                return;
            default:
                String optString = this.json.optString("id");
                AllianceView allianceView2 = this.owner;
                allianceView2.selectedLetterId = optString;
                allianceView2.rebuildUi();
                return;
        }
    }
}
