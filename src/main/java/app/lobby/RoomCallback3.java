/*
 * Completion handler for four kinds of requests on a ChatView: the mode picks the branch, and the
 * String argument is an error message, or null when there is none. Each branch does nothing unless
 * the view is still attached. Otherwise it clears requestInFlight, stores the message (empty when
 * null), copies the JSON result from holder.pattern into the view and rebuilds the UI. It always
 * returns UnitObject.INSTANCE.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomCallback3 implements Transformer2 {
  public final int mode;
  public final ChatView view;
  public final Holder holder;
  public RoomCallback3(ChatView chatView, int i, Holder holder) {
    this.mode = i;
    this.view = chatView;
    this.holder = holder;
  }
  @Override
  public final Object transform(Object obj) {
    // A null string is the success case: modes 0 and 2 store the result only then.
    String str = (String) obj;
    switch (this.mode) {
    case 0:
        ChatView fragment = this.view;
        // A detached view is left untouched, including its requestInFlight flag.
        if (fragment.attached) {
            fragment.requestInFlight = false;
            fragment.statusMessage = str == null ? "" : str;
            if (str == null) {
                fragment.caseInfo = (JSONObject) this.holder.pattern;
            }
            fragment.rebuildUi();
        }
        return UnitObject.INSTANCE;
    case 1:
        ChatView repairFragment = this.view;
        if (repairFragment.attached) {
            repairFragment.requestInFlight = false;
            repairFragment.statusMessage = str == null ? "" : str;
            JSONObject createdDebt = (JSONObject) this.holder.pattern;
            // Mode 1 stores the new entry whenever holder.pattern is non-null, even if an error
            // message is present.
            if (createdDebt != null) {
                // The new entry goes first, then every existing candidate with a different id, in
                // their old order. For example, existing ids 3, 5, 7 plus a new id 5 give 5, 3, 7.
                JSONArray orderedDebts = new JSONArray().put(createdDebt);
                Iterable existingDebts = repairFragment.getJsonList("candidates");
                Collection remaining = new ArrayList();
                for (Object candidate : existingDebts) {
                    JSONObject existingDebt = (JSONObject) candidate;
                    // optInt yields 0 for a missing id, so a new entry without an id also drops
                    // every existing candidate that lacks an id.
                    if (existingDebt.optInt("id") != createdDebt.optInt("id")) {
                        remaining.add(existingDebt);
                    }
                }
                Iterator debtIterator = ((List) remaining).iterator();
                while (debtIterator.hasNext()) {
                    orderedDebts.put((JSONObject) debtIterator.next());
                }
                try {
                    repairFragment.summary.put("candidates", orderedDebts);
                } catch (JSONException e) {
                    throw rethrow(e);
                }
                // The new entry also becomes the selected candidate.
                repairFragment.selectedCandidateId = createdDebt.optInt("id");
            }
            repairFragment.rebuildUi();
        }
        return UnitObject.INSTANCE;
    case 2:
        ChatView transferFragment = this.view;
        if (transferFragment.attached) {
            transferFragment.requestInFlight = false;
            transferFragment.statusMessage = str == null ? "" : str;
            if (str == null) {
                transferFragment.fundingInfo = (JSONObject) this.holder.pattern;
            }
            transferFragment.rebuildUi();
        }
        return UnitObject.INSTANCE;
    default:
        ChatView sourceFragment = this.view;
        if (sourceFragment.attached) {
            sourceFragment.requestInFlight = false;
            sourceFragment.statusMessage = str == null ? "" : str;
            // Unlike mode 2, this branch keeps fundingInfo whenever holder.pattern is non-null,
            // whatever the message, and it calls refreshState after rebuilding the UI.
            JSONObject sourceJson = (JSONObject) this.holder.pattern;
            if (sourceJson != null) {
                sourceFragment.fundingInfo = sourceJson;
            }
            sourceFragment.rebuildUi();
            sourceFragment.refreshState();
        }
        return UnitObject.INSTANCE;
    }
  }

  // Rethrows a checked exception unchanged, since transform cannot declare it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
