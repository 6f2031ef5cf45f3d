package app.lobby;

import java.util.List;

import org.json.JSONException;

/**
 * Operations a battle screen uses to save, load, restore and reset its checkpoint.
 */
public interface FastBattleCheckpointHost {
    /** Drops the session: stops the connection or the turn clock and forgets the listener. */
    void release();

    /** Selects the next hint in the hand (the sessions cycle through their hints). */
    void pause();

    /** Undoes save(): restarts the connection or the turn clock. */
    void resume();

    RunFastBattleCheckpoint getCheckpoint();

    /** Pauses the session while the table is in the background. */
    void save();

    void playCards(List cardIds) throws JSONException;

    void configure(String first, String second, Sized callback);

    boolean restore(RunFastBattleCheckpoint checkpoint, GameTableView tableView);

    void setTrusteeEnabled(boolean enabled);

    /** Passes for the human player. */
    void reset();
}
