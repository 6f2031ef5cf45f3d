/*
 * Runs one matchmaking attempt for the local player against a matchmaker service and turns each
 * poll into a MatchingSnapshot kept in state. The constructor starts the search at once; callers
 * then poll currentState repeatedly and may call cancel. A fresh poll result can become an
 * invitation held for ten seconds. It must seat exactly the configured number of distinct players
 * including the local one, with usable room and reservation ids. An invitation that lapses or is
 * replaced has its reservation id added to blockedIds, so that reservation cannot produce an
 * invitation again in this session.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public final class MatchmakingSession {
    public final GameType2 config;
    public final Opponent localPlayer;
    public final Round matchmaker;
    public MatchingSnapshot state;
    /**
     * Read from the same ElapsedRealtimeSource as now in currentState, so waitedMillis is the time
     * since construction.
     */
    public final long startTime;
    /**
     * Set once the local player appears in a fresh poll result and not cleared in this class.
     */
    public boolean selfListed;
    /**
     * Deadline, on the same clock, for the current invitation. It is only consulted while the
     * phase is INVITED.
     */
    public long cooldownUntil;
    /**
     * Insertion-ordered set of reservation ids that are only ever added to, never removed.
     */
    public final LinkedHashSet blockedIds;

    public MatchmakingSession(GameType2 gameConfig, Opponent player, Round matchmakerService) {
        config = gameConfig;
        localPlayer = player;
        matchmaker = matchmakerService;
        startTime = ((Number) ElapsedRealtimeSource.ELAPSED_REALTIME.getValue()).longValue();
        blockedIds = new LinkedHashSet();
        state = new MatchingSnapshot(gameConfig, MatchState.SEARCHING, CommonUtils2.singletonListOf(player), 0, 0, null, null);
        matchmakerService.start(gameConfig, player);
    }

    public final void cancel() {
        // An entered match is left as it is. A session that is already cancelled still calls
        // cancel on the matchmaker again.
        if (state.phase == MatchState.ENTERED) return;
        matchmaker.cancel();
        state = MatchingSnapshot.copy(
            state, MatchState.CANCELLED, null, 0, 13
        );
    }

    public final MatchingSnapshot currentState() {
        MatchingSnapshot matchingSnapshot = state;
        MatchState matchState1 = matchingSnapshot.phase;
        // Terminal phases return the stored snapshot without polling the matchmaker.
        if (matchState1 == MatchState.ENTERED
            || matchState1 == MatchState.CANCELLED) return matchingSnapshot;

        long now = ((Number) ElapsedRealtimeSource.ELAPSED_REALTIME.getValue()).longValue();

        // Clamped at zero so that a clock value below startTime cannot give a negative wait.
        long waitedMillis = CommonUtils2
            .maxLong(now - startTime, 0L);

        MatchState phase = state.phase;
        MatchState matchState2 = MatchState.INVITED;

        // An invitation that was not taken up in time is dropped and searching resumes.
        if (phase == matchState2 && now >= cooldownUntil) {
            if (state.reservationId != null) blockedIds.add(state.reservationId);
            matchmaker.resumeSearch(waitedMillis);
            state = MatchingSnapshot
                .copy(state, MatchState.SEARCHING, null, 0, 13);
        }

        // Polled after the lapse handling above, so the result is judged against the updated phase
        // and blocked set.
        MatchingTransportResult matches = matchmaker.poll(waitedMillis);

        HashSet seenIds = new HashSet();
        ArrayList<Opponent> uniquePlayers = new ArrayList<>();

        // Drops repeated ids, keeping the first occurrence and the poll's order. For example, ids
        // a, b, a, c give a, b, c.
        for (Object item : matches.players) {
            Opponent player = (Opponent) item;
            if (seenIds.add(player.id)) {
                uniquePlayers.add(player);
            }
        }

        int targetPlayers = config.playerCount;
        boolean reachedTarget = matches.isFresh;

        // A result that is not fresh only refreshes the visible players and waiting time in a
        // SEARCHING snapshot. Waited seconds truncate, so 2500 ms shows as 2.
        if (!reachedTarget) {
            MatchingSnapshot previous = state;
            MatchState searchingPhase = MatchState.SEARCHING;
            int waitingSeconds = (int)(waitedMillis / 1000L);
            List visiblePack = Lists.take(uniquePlayers, targetPlayers);
            MatchingSnapshot updated = MatchingSnapshot.copy(
                previous, searchingPhase, visiblePack, waitingSeconds, 1
            );
            state = updated;
            return updated;
        } else {
            boolean includesLocalPlayer = false;
            if (!uniquePlayers.isEmpty()) {
                for (Opponent player : uniquePlayers) {
                    if (GameUtils.valuesEqual(player.id, localPlayer.id)) {
                        includesLocalPlayer = true;
                        break;
                    }
                }
            }

            if (includesLocalPlayer) selfListed = true;

            boolean isReady = false;

            // Needs exactly playerCount distinct players. The loop stops at the local player,
            // whose presence is the only seat check made.
            if (uniquePlayers.size() == targetPlayers && !uniquePlayers.isEmpty()) {
                for (Opponent player : uniquePlayers) {
                    if (GameUtils.valuesEqual(player.id, localPlayer.id)) {
                        String resId = matches.roomId;
                        if (resId != null && !StringUtils.isBlank(resId)
                            && matches.reservationId != null
                            && !StringUtils.isBlank(matches.reservationId)
                            && !blockedIds.contains(matches.reservationId)
                        ) {
                            MatchingSnapshot prev = state;
                            // When already invited, the same reservation returning with a
                            // different room is not ready. The same reservation with the same room
                            // still counts as ready.
                            if (prev.phase != MatchState.INVITED
                                || !matches.reservationId.equals(prev.reservationId)
                                || matches.roomId.equals(state.roomId)
                            ) {
                                isReady = true;
                            }
                        }
                        break;
                    }
                }
            }

            MatchingSnapshot prev = state;

            boolean isInvited;

            // isInvited marks an unchanged continuation of the current invitation, so its deadline
            // is not reset.
            if (prev.phase == MatchState.INVITED
                && GameUtils.valuesEqual(matches.reservationId, prev.reservationId)
                && GameUtils.valuesEqual(matches.roomId, state.roomId)) {
                isInvited = true;
            } else {
                isInvited = false;
            }

            MatchingSnapshot state1 = state;
            // The current invitation's reservation is blocked when this poll does not keep it,
            // either because nothing is ready or because a different invitation replaces it.
            if (state1.phase == MatchState.INVITED && (!isReady || !isInvited) && state1.reservationId != null) {
                blockedIds.add(state1.reservationId);
            }

            // Only a new invitation starts the ten-second window; a continuing one keeps its
            // deadline.
            if (isReady && !isInvited) cooldownUntil = now + 10000L;

            MatchState matchState;
            if (isReady) {
                matchState = MatchState.INVITED;
            } else {
                matchState = MatchState.SEARCHING;
            }

            List visiblePlayers = Lists.take(uniquePlayers, config.playerCount);
            int phaseSeconds = (int)(waitedMillis / 1000L);
            // Rounds up to whole seconds: 9001 ms left gives (9001 + 999) / 1000 = 10, and a new
            // 10000 ms window also gives 10.
            int invitationSeconds = isReady ? (int)((cooldownUntil - now + 999L) / 1000L) : 0;
            String roomIdentifier = null;
            if (isReady) roomIdentifier = matches.roomId;
            String reservationIdentifier = null;
            if (isReady) reservationIdentifier = matches.reservationId;
            // A fresh result builds a new snapshot instead of copying, so the room and reservation
            // ids are cleared whenever nothing is ready.
            MatchingSnapshot updated = new MatchingSnapshot(
                config,
                matchState,
                visiblePlayers,
                phaseSeconds,
                invitationSeconds,
                roomIdentifier,
                reservationIdentifier
            );
            state = updated;
            return updated;
        }
    }
}
