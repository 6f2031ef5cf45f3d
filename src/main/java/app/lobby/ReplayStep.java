package app.lobby;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a replay round: ReplayFrame, seen through the players it shows.
 */
public interface ReplayStep {
    List getPlayers();

    // A copy of step with the given fields replaced; see ReplayFrame.copy$default for the mask.
    static ReplayFrame copy$default(ReplayStep step, Integer turn, ArrayList seats, List center, double time, Integer dealer, ArrayList seatOrder, Integer deckCount, ReplayWordState wordState, ReplayChat chat, Integer playedBy, Double turnRemaining, Double recordedTime, Integer fidelity, Double turnElapsed, ArrayList finishOrder, Integer poisonPlayer, ArrayList trustees, ArrayList birds, ReplayAction lastAction, ReplaySettlementInfo settlementInfo, int mask) {
        return ReplayFrame.copy$default((ReplayFrame) step, turn, seats, center, time, dealer, seatOrder, deckCount, wordState, chat, playedBy, turnRemaining, recordedTime, fidelity, turnElapsed, finishOrder, poisonPlayer, trustees, birds, lastAction, settlementInfo, mask);
    }
}
