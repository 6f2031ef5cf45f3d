package app.lobby;

import java.util.List;

import org.json.JSONException;

/**
 * Operations a battle screen uses to save, load, restore and reset its checkpoint.
 */
public interface FastBattleCheckpointHost {
    void release();

    void pause();

    void resume();

    RunFastBattleCheckpoint getCheckpoint();

    void save();

    void playCards(List cardIds) throws JSONException;

    void configure(String first, String second, Sized callback);

    boolean restore(RunFastBattleCheckpoint checkpoint, GameTableView tableView);

    void setTrusteeEnabled(boolean enabled);

    void reset();
}
