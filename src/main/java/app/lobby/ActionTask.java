/*
 * Runs one of several actions on a club profile view, chosen by the kind given at construction,
 * each time getValue is called. The actions share the view's mode, error message and saving flag:
 * kinds 1, 2 and 4 set the mode and then rebuild the content so the rebuild reads the new mode.
 * Kind 5 only clears the error and rebuilds. Every kind except 6 returns the shared unit object.
 */
package app.lobby;

import android.content.Context;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;

public final class ActionTask implements ValueProvider {
    public final int kind;
    public final ClubProfileView owner;

    public ActionTask(ClubProfileView clubProfileView, int kind) {
        this.kind = kind;
        this.owner = clubProfileView;
    }

    @Override
    public final Object getValue() {
        ClubProfileView clubProfileView = this.owner;
        switch (this.kind) {
            case 0:
                // Does nothing while a save is already running or when the view cannot be edited,
                // so a second tap cannot start another pick.
                if (!clubProfileView.saving && clubProfileView.canEdit) {
                    Context context = clubProfileView.getContext();
                    // Only a MainActivity context can open the picker; any other context makes
                    // this a no-op and leaves saving false.
                    MainActivity mainActivity = context instanceof MainActivity ? (MainActivity) context : null;
                    if (mainActivity != null) {
                        // Saving is set before the picker opens, which blocks further picks until
                        // it is cleared again.
                        clubProfileView.saving = true;
                        clubProfileView.errorMessage = "";
                        clubProfileView.setStatusText("", false);
                        LambdaAdapter lambdaAdapter = new Callback2(9, clubProfileView);
                        // The same adapter instance is stored on the activity and also wrapped in
                        // the callback handed to pickImage.
                        mainActivity.imagePickCallback = lambdaAdapter;
                        MainActivity.pickImage(mainActivity, 4102, false, new CallbackSwitch(mainActivity, lambdaAdapter, 24), 2);
                    }
                }
                break;
            case 1:
                clubProfileView.errorMessage = "";
                clubProfileView.mode = "name";
                clubProfileView.rebuildContent();
                View view = clubProfileView.nameInput;
                if (view != null) {
                    view.requestFocus();
                }
                // Rebuilding first means focus goes to the freshly built name input; the follow-up
                // task runs 100 ms later on the view.
                clubProfileView.postDelayed(new TaskDispatcher(15, clubProfileView), 100L);
                break;
            case 2:
                clubProfileView.hideKeyboard();
                clubProfileView.mode = "profile";
                clubProfileView.errorMessage = "";
                clubProfileView.rebuildContent();
                break;
            case 3:
                clubProfileView.submitEdit();
                break;
            case 4:
                clubProfileView.hideKeyboard();
                clubProfileView.mode = "profile";
                clubProfileView.rebuildContent();
                break;
            case 5:
                clubProfileView.errorMessage = "";
                clubProfileView.rebuildContent();
                break;
            case 6:
                return ClubProfileView.boldSerif(clubProfileView);
            // Kind 7 and any unknown kind both just invoke the dismiss callback.
            case 7:
                clubProfileView.onDismiss.getValue();
                break;
            default:
                clubProfileView.onDismiss.getValue();
                break;
        }
        return UnitObject.INSTANCE;
    }
}
