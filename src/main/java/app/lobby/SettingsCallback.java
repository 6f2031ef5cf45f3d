/*
 * Handles three kinds of settings results for one AllianceView, chosen by type. A picked Uri
 * starts a background load, while a Boolean stores the terms or notice checkbox state. Every
 * branch ends by calling updateButtonStates on the view, except when the Uri is null or the view
 * is not accepting one. Type 0 expects a nullable Uri; any other type expects a non-null Boolean,
 * so a different object fails at the cast or unboxing.
 */
package app.lobby;

import android.net.Uri;

public final class SettingsCallback implements Transformer2 {
    public final int type;
    public final AllianceView owner;

    public SettingsCallback(AllianceView allianceView, int type) {
        this.type = type;
        this.owner = allianceView;
    }

    @Override // app.lobby.Transformer2
    public final Object transform(Object obj) {
        boolean zBooleanValue;
        boolean zBooleanValue2;
        switch (this.type) {
            case 0:
                Uri uri = (Uri) obj;
                // A null Uri, or a view not currently accepting one, is ignored and changes no
                // state.
                if (uri != null) {
                    AllianceView allianceView = this.owner;
                    if (allianceView.acceptingUri) {
                        // The view is busy (requestInFlight, which DelayedRunnable 6 clears) and the
                        // buttons updated before the thread starts, so the UI reflects the load at
                        // once. The work then runs off the calling thread.
                        allianceView.requestInFlight = true;
                        allianceView.updateButtonStates();
                        new Thread(new DelayedRunnable(allianceView, uri, 5)).start();
                    }
                }
                return UnitObject.INSTANCE;
            case 1:
                // Type 1 stores the terms checkbox state.
                zBooleanValue = ((Boolean) obj).booleanValue();
                AllianceView allianceView2 = this.owner;
                allianceView2.termsAccepted = zBooleanValue;
                allianceView2.updateButtonStates();
                return UnitObject.INSTANCE;
            default:
                // Any type other than 0 or 1 stores the notice checkbox state.
                zBooleanValue2 = ((Boolean) obj).booleanValue();
                AllianceView allianceView3 = this.owner;
                allianceView3.agreedNotice = zBooleanValue2;
                allianceView3.updateButtonStates();
                return UnitObject.INSTANCE;
        }
    }
}
