/*
 * Maps a fixed action code to one operation on an AllianceView, so one ValueProvider class can
 * serve many UI callbacks. Most branches set a few view fields such as viewMode and then call
 * rebuildUi, so the screen redraws from that state. Other branches hand the work to a single view
 * method. Every branch returns UnitObject.INSTANCE, and any code outside 0 to 21 falls to the
 * default, which calls the view's navigator.
 */
package app.lobby;

import android.content.Context;

import com.obnevio.chesslobby.MainActivity;

import java.util.regex.Pattern;

import org.json.JSONObject;

public final class AllianceActionHandler implements ValueProvider {
   /**
    * Picks the branch in getValue and is fixed at construction, so each instance always performs
    * the same operation.
    */
   public final int action;
   public final AllianceView host;

   public AllianceActionHandler(AllianceView view, int action) {
      super();
      this.action = action;
      this.host = view;
   }

   public final Object getValue() {
      switch (this.action) {
         case 0: {
            AllianceView view = this.host;
            // Opening the letter view fills in a default greeting, clears the contact text and
            // drops any selected alliance before the mode switch.
            view.letterMessage = "你好，我们想和你们合盟，双方牌友在同一个大厅一起游戏。";
            view.contactText = "";
            view.currentAlliance = null;
            view.viewMode = "letter";
            view.rebuildUi();
            return UnitObject.INSTANCE;
         }
         case 1:
            this.host.loadPreferences();
            return UnitObject.INSTANCE;
         case 2: {
            AllianceView view = this.host;
            // The draft is cleared first, here and in case 3, so a new note or review never starts
            // with leftover input.
            view.resetCaseDraft();
            view.viewMode = "caseNote";
            view.rebuildUi();
            return UnitObject.INSTANCE;
         }
         case 3: {
            AllianceView view = this.host;
            view.resetCaseDraft();
            view.viewMode = "caseReview";
            view.rebuildUi();
            return UnitObject.INSTANCE;
         }
         case 4: {
            AllianceView view = this.host;
            // Typed fields are pulled in before caseInfo is read, and with no case loaded nothing
            // is sent.
            view.syncCaseFields();
            JSONObject caseInfo = view.caseInfo;
            if (caseInfo != null) {
               String caseId = caseInfo.optString("id");
               GameUtils.checkNotNullExpression(caseId, "optString(...)");
               view.sendRequest(caseId);
            }

            return UnitObject.INSTANCE;
         }
         case 5:
            this.host.loadInitial();
            return UnitObject.INSTANCE;
         case 6: {
            AllianceView view = this.host;
            view.hideKeyboard();
            view.matchSameHours = false;
            String query = view.searchQuery;
            // The query must be six digits with a non-zero first digit: "123456" passes, while
            // "012345" and "12345" fail and only cause a redraw.
            Pattern pattern = Pattern.compile("[1-9][0-9]{5}");
            GameUtils.checkNotNullExpression(pattern, "compile(...)");
            GameUtils.checkParameterNotNull(query, "input");
            if (pattern.matcher(query).matches()) {
               Integer sessionId = view.sessionId;
               if (sessionId != null) {
                  int id = sessionId;
                  // While requestInFlight is true, further taps are ignored, so searches never
                  // overlap. The same Holder instance goes to both the search action and its
                  // callback.
                  if (!view.requestInFlight) {
                     view.requestInFlight = true;
                     Holder splitter = new Holder();
                     ClubSearchAction searchAction = new ClubSearchAction(splitter, id, view);
                     RoomCallback3 callback = new RoomCallback3(view, 1, splitter);
                     view.dispatcher.postAsync(searchAction, callback);
                  }
               }
            } else {
               view.rebuildUi();
            }

            return UnitObject.INSTANCE;
         }
         case 7: {
            AllianceView view = this.host;
            view.matchSameHours = !view.matchSameHours;
            view.rebuildUi();
            return UnitObject.INSTANCE;
         }
         case 8: {
            AllianceView view = this.host;
            view.hideKeyboard();
            // Leaving a sub-view clears both viewMode and statusMessage, and case 10 repeats these
            // steps.
            view.viewMode = "";
            view.statusMessage = "";
            view.rebuildUi();
            return UnitObject.INSTANCE;
         }
         case 9:
            this.host.submit();
            return UnitObject.INSTANCE;
         case 10: {
            AllianceView view = this.host;
            view.hideKeyboard();
            view.viewMode = "";
            view.statusMessage = "";
            view.rebuildUi();
            return UnitObject.INSTANCE;
         }
         case 11: {
            AllianceView view = this.host;
            // In case detail this button resends the loaded case by id, and in any other mode it
            // acts like case 9.
            if (GameUtils.valuesEqual(view.viewMode, "caseDetail")) {
               JSONObject caseInfo = view.caseInfo;
               if (caseInfo != null) {
                  String caseId = caseInfo.optString("id");
                  GameUtils.checkNotNullExpression(caseId, "optString(...)");
                  view.sendRequest(caseId);
               }
            } else {
               view.submit();
            }

            return UnitObject.INSTANCE;
         }
         case 12: {
            AllianceView view = this.host;
            // Fields are synced before the mode is cleared, so typed values survive the redraw.
            view.syncAllFields();
            view.hideKeyboard();
            view.viewMode = "";
            view.rebuildUi();
            return UnitObject.INSTANCE;
         }
         case 13: {
            AllianceView view = this.host;
            view.syncAllFields();
            view.sendAllianceAction();
            return UnitObject.INSTANCE;
         }
         case 14:
            this.host.submitAction("confirm");
            return UnitObject.INSTANCE;
         case 15:
            this.host.submitAction("cancel");
            return UnitObject.INSTANCE;
         case 16:
            this.host.submitAction("propose");
            return UnitObject.INSTANCE;
         case 17: {
            AllianceView view = this.host;
            view.syncCaseFields();
            Context context = view.getContext();
            MainActivity activity;
            // Image picking needs the hosting MainActivity, and in any other context the tap does
            // nothing. The callback is stored on the activity before pickImage starts.
            if (context instanceof MainActivity) {
               activity = (MainActivity)context;
            } else {
               activity = null;
            }

            if (activity != null) {
               AllianceCallback callback = new AllianceCallback(view, 0);
               activity.pendingPickCallback = callback;
               MainActivity.pickImage(activity, 4104, false, new CallbackSwitch(activity, callback, 26), 2);
            }

            return UnitObject.INSTANCE;
         }
         case 18:
            this.host.refreshState();
            return UnitObject.INSTANCE;
         case 19: {
            AllianceView view = this.host;
            view.syncCaseFields();
            // Case fields are synced first, so clearing the attached images keeps other typed
            // input.
            view.imagePaths.clear();
            view.rebuildUi();
            return UnitObject.INSTANCE;
         }
         case 20: {
            AllianceView view = this.host;
            view.tab = "寻找合盟";
            view.rebuildUi();
            return UnitObject.INSTANCE;
         }
         case 21:
            this.host.loadPreferences();
            return UnitObject.INSTANCE;
         default:
            // Handles every unmatched code, including negative ones.
            this.host.navigator.getValue();
            return UnitObject.INSTANCE;
      }
   }
}
