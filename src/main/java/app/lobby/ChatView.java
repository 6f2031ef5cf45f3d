package app.lobby;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The club alliance screen as the alliance tasks see it (letters, funding, search, cases: the
 * fields they read and set and the steps they call). AllianceView is the screen.
 */
public abstract class ChatView extends FrameLayout {
    /** The api client of the signed-in account. */
    public final ClubRoomManager dispatcher;
    public JSONObject summary = new JSONObject();
    public JSONObject currentAlliance;
    public JSONObject caseInfo;
    public JSONObject fundingInfo;
    public String viewMode = "";
    public String tab;
    public String statusMessage = "";
    public String searchQuery = "";
    public String contactText = "";
    /** The alliance name the terms step starts from. */
    public String allianceName = "";
    /** The game the case is about. */
    public String gameType = "";
    public String selectedLetterId;
    public int selectedCandidateId;
    public int requestSeq;
    public int detachCount;
    /** True while the view is in a window; results arriving later are dropped. */
    public boolean attached;
    public boolean requestInFlight;
    public boolean layoutReady;
    public boolean termsAccepted;

    protected ChatView(Context context, ClubRoomManager dispatcher, String tab) {
        super(context);
        this.dispatcher = dispatcher;
        this.tab = tab;
    }

    public abstract boolean applyState(JSONObject state);

    public abstract void rebuildUi();

    public abstract void refreshState();

    public abstract void scheduleRefresh(long delay);

    public abstract void hideKeyboard();

    public abstract void syncAllFields();

    public abstract void resetCaseForm();

    public abstract void sendAllianceAction();

    public abstract void updateButtonStates();

    public abstract ArrayList<JSONObject> getJsonList(String key);
}
