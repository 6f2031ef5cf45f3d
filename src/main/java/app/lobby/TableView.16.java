package app.lobby;

import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.lobby.Qu;
import app.lobby.Yf;
import app.lobby.Zf;
import app.lobby.ag;
import app.lobby.cg;
import app.lobby.i9;
import app.lobby.j9;
import app.lobby.k9;
import app.lobby.mc;
import app.lobby.oc;

public final class TableView extends View implements HitTester {
    public long cutStartTime;
    public long countdownEnd;
    public long shuffleStartTime;
    public long lastUpdateTime;
    public long fadeInTime;
    public boolean hoveringOpenHandle;
    public long dealTime;
    public int roundNumber;
    public String statusText;
    public float chooseProgress;
    public int touchColumn;
    public XinhuaBombMatchState pendingRoundState;
    public ArrayList playerCards;
    public ArrayList netScores;
    public int colorIndex;
    public Float cachedScale;
    public Integer pendingIndex;
    public EffectHost effectHost;
    public final boolean readOnly;
    public final boolean spectator;
    public final boolean autoScroll;
    public List fallbackCards;
    public double progress2;
    public final GameRoom2 gameState;
    public Set activeKeys;
    public Set reportTargets;
    public double clockSkewSeconds;
    public final TableEffectPlayer animationHost;
    public Object animatorTarget;
    public int cardCount;
    public final ReplayRecorder bubbles;
    public GamePhase2 phase;
    public final DataHolder bombReporter;
    public boolean boardReset;
    public boolean hoveringClubScores;
    public final ResultsPanelRenderer boardLayout;
    public boolean detachedFlag;
    public final Paint tilePaint;

    /**
     * Applies a room state snapshot. Seats from the server are rotated so that the own seat comes first.
     */
    public final void applyRoomState(JSONObject json, long nowMillis) throws JSONException {
        JSONObject cutSource = json;
        // A cut-motion message only moves the cut position and returns before the countdown, seats
        // or timers are touched. It is ignored outside CUTTING or once the cut card is known.
        boolean cutMotionOnly = json.optBoolean("cutMotionOnly", false);
        GameRoom2 gameRoom2 = this.gameState;
        if (cutMotionOnly) {
            // Only the cut position moves while no cut card has been revealed yet
            if (this.phase == GamePhase2.CUTTING && gameRoom2.state.cutCard == null) {
                this.cachedScale = CommonUtils2.clampFloat((float) json.optDouble("position"), 0.0f, 1.0f);
                postInvalidateOnAnimation();
            }
            return;
        }
        // A full snapshot drops the live cut position so that the snapshot's own cut data is what
        // gets drawn.
        this.cachedScale = null;
        // The remaining time is the server's deadline minus the server's time, so the device clock
        // is never involved. It is anchored on uptimeMillis. For example, deadline 130.5 and
        // serverTime 120 give 10.5 s, so countdownEnd is uptime + 10500.
        double dNonNegative = CommonUtils2.nonNegative(json.optDouble("deadline", 0.0d) - json.optDouble("serverTime", 0.0d));
        long uptimeMillis = SystemClock.uptimeMillis();
        double msPerSecond = 1000;
        this.countdownEnd = uptimeMillis + ((long) (dNonNegative * msPerSecond));
        int ownSeat = json.getInt("ownSeat");
        JSONObject room = json.getJSONObject("room");
        // Seats with no entry in players stay not ready. A seat listed twice keeps its last entry.
        ArrayList readyFlags = new ArrayList<>(4);
        for (int seat = 0; seat < 4; seat++) {
            readyFlags.add(Boolean.FALSE);
        }
        JSONArray players = room.getJSONArray("players");
        for (JSONObject player : (ArrayList<JSONObject>) CommonUtils2.jsonObjects(players)) {
            readyFlags.set(CommonUtils2.relativeSeatIndex(ownSeat, player.getInt("seat")), player.optInt("ready") != 0);
        }
        int version = json.optInt("version", 0);
        Iterable emptyList = mc.a;
        DealPhase finishedPhase = DealPhase.FINISHED;
        // Version 0 means no deal state is sent. Only the phase and ready flags are kept, and
        // every hand is emptyList.
        if (version == 0) {
            DealPhase waitingPhase = json.optBoolean("finished") ? finishedPhase : DealPhase.WAITING;
            XinhuaBombMatchState waitingState = new XinhuaBombMatchState(waitingPhase, null, readyFlags, null, null, 0, null, null, null, null, null, 0, null, null, null, 0, null, null, null, 0, null, null, null, null, false, null, false, 0, 0, 0, null, 0, null, null, null, -6, 63);
            ArrayList emptyHands = new ArrayList<>(4);
            for (int seat = 0; seat < 4; seat++) {
                emptyHands.add(emptyList);
            }
            // This has the same shape as the rotated teams list passed on the full path.
            gameRoom2.restoreState(waitingState, emptyHands, j9.o1(new Integer[]{0, 1, 0, 1}));
        } else {
            JSONArray remainingHands = json.optJSONArray("remainingHands");
            ArrayList seatHands;
            // With remainingHands, every hand is parsed in the server's seat order and rotated
            // afterwards. Without it, only the own hand comes from userHand and the other seats
            // get emptyList.
            if (remainingHands != null) {
                Yf seatRange = new ag(0, 3, 1);
                int handCount = k9.t1(seatRange);
                ArrayList hands = new ArrayList<>(handCount);
                Iterator it = seatRange.iterator();
                while (((Zf) it).c) {
                    JSONArray handArray = remainingHands.getJSONArray(((Zf) it).a());
                    ArrayList cardObjects = CommonUtils2.jsonObjects(handArray);
                    int cardCountInHand = k9.t1(cardObjects);
                    ArrayList hand = new ArrayList<>(cardCountInHand);
                    for (JSONObject card : (ArrayList<JSONObject>) cardObjects) {
                        hand.add(CommonUtils2.parseCardDetail(card));
                    }
                    hands.add(hand);
                }
                seatHands = CommonUtils2.rotateSeats(ownSeat, hands);
            } else {
                seatHands = new ArrayList<>(4);
                for (int seat = 0; seat < 4; seat++) {
                    Object hand;
                    if (seat == 0) {
                        JSONArray userHand = json.getJSONArray("userHand");
                        ArrayList cardObjects = CommonUtils2.jsonObjects(userHand);
                        int cardCountInHand = k9.t1(cardObjects);
                        ArrayList ownCards = new ArrayList<>(cardCountInHand);
                        hand = ownCards;
                        for (JSONObject card : (ArrayList<JSONObject>) cardObjects) {
                            ownCards.add(CommonUtils2.parseCardDetail(card));
                        }
                    } else {
                        hand = emptyList;
                    }
                    seatHands.add(hand);
                }
            }
            JSONArray scoreEntriesArray = json.getJSONArray("scoreEntries");
            ArrayList scoreObjects = CommonUtils2.jsonObjects(scoreEntriesArray);
            int scoreCount = k9.t1(scoreObjects);
            ArrayList scoreEntries = new ArrayList<>(scoreCount);
            for (JSONObject entry : (ArrayList<JSONObject>) scoreObjects) {
                int player = CommonUtils2.relativeSeatIndex(ownSeat, entry.getInt("player"));
                Integer roundScore = CommonUtils2.optInteger("roundScore", entry);
                Integer totalScore = CommonUtils2.optInteger("totalScore", entry);
                Integer cardScore = CommonUtils2.optInteger("cardScore", entry);
                Integer bombScore = CommonUtils2.optInteger("bombScore", entry);
                scoreEntries.add(new BombScoreEntry(player, roundScore, totalScore, cardScore, bombScore));
            }
            // Further down, the round-score adjustment reads state.scoreEntries by seat index, so
            // these entries must end up one per seat in seat order.
            List sortedScoreEntries = i9.X1(scoreEntries, new CardSortComparator(0));
            List seatPlayers = j9.o1(new Integer[]{0, 1, 2, 3});
            JSONArray seatPlayersArray = json.optJSONArray("seatPlayers");
            if (seatPlayersArray != null) {
                seatPlayers = CommonUtils2.intList(seatPlayersArray);
            }
            // seatPlayers lists an absolute seat per position, and the own position becomes the
            // start. For example, [2,0,3,1] with ownSeat 3 gives ownIndex 2, so positions 2,3,0,1
            // yield seats 3,1,2,0. If ownSeat is absent, indexOf returns -1 and seat 0 asks for
            // index -1.
            int ownIndex = seatPlayers.indexOf(ownSeat);
            ArrayList seatOrder = new ArrayList<>(4);
            for (int seat = 0; seat < 4; seat++) {
                seatOrder.add(Integer.valueOf(CommonUtils2.relativeSeatIndex(ownSeat, ((Number) seatPlayers.get((seat + ownIndex) % 4)).intValue())));
            }
            JSONObject voiceCueObject = json.optJSONObject("voiceCue");
            VoiceCue voiceCue;
            if (voiceCueObject != null) {
                long cueId = voiceCueObject.getLong("id");
                String clip = voiceCueObject.getString("clip");
                String funClip = voiceCueObject.optString("funClip");
                // For a JSON null, optString returns the text "null", hence the explicit
                // comparison. Both that case and the Qu.u0 case leave the clip null.
                if (!cg.e(funClip, "null")) {
                    if (Qu.u0(funClip)) {
                        funClip = null;
                    }
                } else {
                    funClip = null;
                }
                String remainingClip = voiceCueObject.optString("remainingClip");
                if (!cg.e(remainingClip, "null")) {
                    if (Qu.u0(remainingClip)) {
                        remainingClip = null;
                    }
                } else {
                    remainingClip = null;
                }
                voiceCue = new VoiceCue(cueId, clip, funClip, remainingClip);
            } else {
                voiceCue = null;
            }
            JSONArray poisonDecisionsArray = json.getJSONArray("poisonDecisions");
            JSONArray bombHistoriesArray = json.getJSONArray("bombScoreHistories");
            JSONObject bombEventObject = json.optJSONObject("latestBombEvent");
            XinhuaBombScoreEvent xinhuaBombScoreEvent;
            if (bombEventObject != null) {
                int eventId = bombEventObject.getInt("id");
                int eventPlayer = CommonUtils2.relativeSeatIndex(ownSeat, bombEventObject.getInt("player"));
                String playerName = bombEventObject.getString("playerName");
                int stars = bombEventObject.getInt("stars");
                String rank = bombEventObject.getString("rank");
                int selfScore = bombEventObject.getInt("selfScore");
                JSONArray deltasArray = bombEventObject.getJSONArray("deltas");
                ArrayList deltas = CommonUtils2.rotateSeats(ownSeat, CommonUtils2.intList(deltasArray));
                boolean special = bombEventObject.getBoolean("isSpecial");
                boolean fromHand = bombEventObject.optBoolean("fromHand");
                xinhuaBombScoreEvent = new XinhuaBombScoreEvent(eventId, eventPlayer, playerName, stars, rank, selfScore, deltas, special, fromHand);
            } else {
                xinhuaBombScoreEvent = null;
            }
            // Unlike the countdown above, a missing serverTime falls back to the wall clock here.
            // The cast truncates, so 9.9 s becomes 9. A missing deadline gives NaN, which casts to
            // 0.
            int secondsLeft = (int) (json.optDouble("deadline") - json.optDouble("serverTime", System.currentTimeMillis() / 1000.0d));
            if (secondsLeft < 0) {
                secondsLeft = 0;
            }
            String string = json.getString("phase");
            // valueOf throws IllegalArgumentException for a phase name DealPhase does not declare.
            DealPhase dealPhaseValueOf = DealPhase.valueOf(string);
            JSONArray dealtCountsArray = json.getJSONArray("dealtCounts");
            ArrayList dealtCounts = CommonUtils2.rotateSeats(ownSeat, CommonUtils2.intList(dealtCountsArray));
            List ownHand = (List) seatHands.get(0);
            Integer currentPlayerValue = CommonUtils2.optRelativeSeat(ownSeat, "currentPlayer", json);
            int currentPlayer = currentPlayerValue != null ? currentPlayerValue.intValue() : 0;
            PlayPattern previousPlay = CommonUtils2.parsePattern(json.optJSONObject("previousPlay"));
            PlayPattern displayedPlay = CommonUtils2.parsePattern(json.optJSONObject("displayedPlay"));
            Integer previousPlayer = CommonUtils2.optRelativeSeat(ownSeat, "previousPlayer", json);
            Integer winner = CommonUtils2.optRelativeSeat(ownSeat, "winner", json);
            String lastActionText = json.optString("lastActionText");
            Integer cuttingPlayerValue = CommonUtils2.optRelativeSeat(ownSeat, "cuttingPlayer", json);
            int cuttingPlayer = cuttingPlayerValue != null ? cuttingPlayerValue.intValue() : 0;
            JSONObject cutCardObject = json.optJSONObject("cutCard");
            BombCard cutCard = cutCardObject != null ? CommonUtils2.parseCardDetail(cutCardObject) : null;
            Integer cutPosition = CommonUtils2.optInteger("cutPosition", json);
            // The cut progress only counts while cutting and before the cut card is known
            if (!cg.e(json.optString("phase"), "CUTTING") || !json.isNull("cutCard")) {
                cutSource = null;
            }
            Float cutProgress;
            if (cutSource != null) {
                // NaN marks a missing cutProgress. A present value is clamped into 0..1.
                double optDouble = cutSource.optDouble("cutProgress", Double.NaN);
                Double progressValue = optDouble;
                if (Double.isNaN(optDouble)) {
                    progressValue = null;
                }
                if (progressValue != null) {
                    cutProgress = CommonUtils2.clampFloat((float) progressValue.doubleValue(), 0.0f, 1.0f);
                } else {
                    cutProgress = null;
                }
            } else {
                cutProgress = null;
            }
            Integer startingPlayerValue = CommonUtils2.optRelativeSeat(ownSeat, "startingPlayer", json);
            int startingPlayer = startingPlayerValue != null ? startingPlayerValue.intValue() : 0;
            Integer poisonDecisionPlayer = CommonUtils2.optRelativeSeat(ownSeat, "poisonDecisionPlayer", json);
            ArrayList poisonDecisions = new ArrayList<>(4);
            for (int seat = 0; seat < 4; seat++) {
                // poisonDecisions is read by absolute index with ownSeat added, not through
                // relativeSeatIndex. With ownSeat 2, relative seats 0,1,2,3 read entries 2,3,0,1.
                // A JSON null stays null.
                int absoluteSeat = (seat + ownSeat) % 4;
                poisonDecisions.add(poisonDecisionsArray.isNull(absoluteSeat) ? null : Boolean.valueOf(poisonDecisionsArray.getBoolean(absoluteSeat)));
            }
            Integer poisonPlayer = CommonUtils2.optRelativeSeat(ownSeat, "poisonPlayer", json);
            JSONArray finishedPlayersArray = json.optJSONArray("finishedPlayers");
            Iterable finishedSeats;
            if (finishedPlayersArray != null) {
                finishedSeats = CommonUtils2.intList(finishedPlayersArray);
            } else {
                finishedSeats = emptyList;
            }
            int finishedCount = k9.t1(finishedSeats);
            ArrayList finishedPlayers = new ArrayList<>(finishedCount);
            for (Number seat : (Iterable<Number>) finishedSeats) {
                finishedPlayers.add(Integer.valueOf(CommonUtils2.relativeSeatIndex(ownSeat, seat.intValue())));
            }
            Set finishedSet = i9.h2(finishedPlayers);
            JSONArray finishOrderArray = json.optJSONArray("finishOrder");
            Iterable finishOrderSeats;
            if (finishOrderArray != null) {
                finishOrderSeats = CommonUtils2.intList(finishOrderArray);
            } else {
                finishOrderSeats = emptyList;
            }
            int finishOrderCount = k9.t1(finishOrderSeats);
            ArrayList finishOrder = new ArrayList<>(finishOrderCount);
            for (Number seat : (Iterable<Number>) finishOrderSeats) {
                finishOrder.add(Integer.valueOf(CommonUtils2.relativeSeatIndex(ownSeat, seat.intValue())));
            }
            Integer upperPlayer = CommonUtils2.optRelativeSeat(ownSeat, "upperPlayer", json);
            Integer passBubblePlayer = CommonUtils2.optRelativeSeat(ownSeat, "passBubblePlayer", json);
            boolean endedEarly = json.optBoolean("endedEarly", false);
            // Only the own seat's trustee flag is read, by absolute index.
            boolean trustee = json.getJSONArray("trustee").getBoolean(ownSeat);
            int round = json.getInt("round");
            int tableScore = json.getInt("tableScore");
            Integer cardScoreRecipient = CommonUtils2.optRelativeSeat(ownSeat, "cardScoreRecipient", json);
            int cardScoreCollected = json.getInt("cardScoreCollected");
            ArrayList bombScoreHistories = new ArrayList<>(4);
            for (int seat = 0; seat < 4; seat++) {
                JSONArray history = bombHistoriesArray.getJSONArray((seat + ownSeat) % 4);
                bombScoreHistories.add(CommonUtils2.intList(history));
            }
            // secondsLeft is passed in two argument positions.
            XinhuaBombMatchState xinhuaBombMatchState = new XinhuaBombMatchState(dealPhaseValueOf, voiceCue, readyFlags, dealtCounts, ownHand, currentPlayer, previousPlay, displayedPlay, previousPlayer, winner, lastActionText, cuttingPlayer, cutCard, cutPosition, cutProgress, startingPlayer, poisonDecisionPlayer, poisonDecisions, poisonPlayer, secondsLeft, seatOrder, finishedSet, finishOrder, upperPlayer, endedEarly, passBubblePlayer, trustee, secondsLeft, round, tableScore, cardScoreRecipient, cardScoreCollected, sortedScoreEntries, bombScoreHistories, xinhuaBombScoreEvent, 301989920, 0);
            JSONArray teamsArray = json.getJSONArray("teams");
            gameRoom2.restoreState(xinhuaBombMatchState, seatHands, CommonUtils2.rotateSeats(ownSeat, CommonUtils2.intList(teamsArray)));
        }
        // The state is captured once after the flag is set, and only from a snapshot with version
        // above 0.
        if (this.detachedFlag && json.optInt("version", 0) > 0) {
            this.pendingRoundState = gameRoom2.state;
            this.detachedFlag = false;
        }
        // The poison decisions are handed over once per reset, tagged with the round of the state
        // just restored.
        if (this.boardReset && json.optInt("version", 0) > 0) {
            XinhuaBombMatchState state = gameRoom2.state;
            int stateRound = state.roundNumber;
            this.bombReporter.setDecisions(stateRound, state.poisonDecisions);
            this.boardReset = false;
        }
        JSONObject clubBombScore = json.optJSONObject("clubBombScore");
        // On this path getInt("ownSeat") has already succeeded, so this equals ownSeat.
        int ownSeatIndex = json.optInt("ownSeat", 0);
        JSONArray bombReporting = json.optJSONArray("bombReporting");
        oc emptySet = oc.a;
        Set reportingSeats;
        if (bombReporting != null) {
            // Only the first four entries count, and longer arrays are cut off. A true entry at
            // absolute index i becomes relative seat (i - own + 4) % 4. For example, index 1 with
            // own seat 3 gives 2.
            Yf reportRange = CommonUtils2.rangeUntil(0, Math.min(4, bombReporting.length()));
            ArrayList reportingIndices = new ArrayList<>();
            Iterator it = reportRange.iterator();
            while (true) {
                Zf rangeIterator = (Zf) it;
                if (!rangeIterator.c) {
                    break;
                }
                Object index = rangeIterator.next();
                if (bombReporting.optBoolean(((Number) index).intValue())) {
                    reportingIndices.add(index);
                }
            }
            int reportingCount = k9.t1(reportingIndices);
            ArrayList relativeSeats = new ArrayList<>(reportingCount);
            for (Number seat : (ArrayList<Number>) reportingIndices) {
                relativeSeats.add(Integer.valueOf(((seat.intValue() - ownSeatIndex) + 4) % 4));
            }
            reportingSeats = i9.h2(relativeSeats);
        } else {
            reportingSeats = emptySet;
        }
        this.activeKeys = reportingSeats;
        // A round change clears targets picked for the previous round, compared against the round
        // the view last recorded.
        if (this.roundNumber != gameRoom2.state.roundNumber && !this.reportTargets.isEmpty()) {
            setReportTargets(emptySet);
        }
        JSONArray totalScores = json.optJSONArray("totalScores");
        ArrayList baseTotals;
        if (totalScores != null) {
            // Totals are used only together with clubBombScore and exactly four entries. Otherwise
            // playerCards becomes null.
            if (clubBombScore == null || totalScores.length() != 4) {
                totalScores = null;
            }
            if (totalScores != null) {
                baseTotals = new ArrayList<>(4);
                for (int seat = 0; seat < 4; seat++) {
                    int total = totalScores.getInt((seat + ownSeatIndex) % 4);
                    XinhuaBombMatchState state = gameRoom2.state;
                    Integer roundScore;
                    int roundDelta;
                    // Once the deal is finished, the round score is taken out of the total
                    if (state.phase == finishedPhase && (roundScore = ((BombScoreEntry) state.scoreEntries.get(seat)).roundScore) != null) {
                        roundDelta = roundScore;
                    } else {
                        roundDelta = 0;
                    }
                    baseTotals.add(Integer.valueOf(total - roundDelta));
                }
            } else {
                baseTotals = null;
            }
        } else {
            baseTotals = null;
        }
        this.playerCards = baseTotals;
        parseSeatOrder(ownSeatIndex, "settlementBonus", clubBombScore);
        this.netScores = parseSeatOrder(ownSeatIndex, "settlementNet", clubBombScore);
        JSONArray roundScoreHistory = json.optJSONArray("roundScoreHistory");
        Object history;
        if (roundScoreHistory != null) {
            Yf historyRange = CommonUtils2.rangeUntil(0, roundScoreHistory.length());
            ArrayList rounds = new ArrayList<>();
            history = rounds;
            Iterator it = historyRange.iterator();
            while (((Zf) it).c) {
                JSONArray roundArray = roundScoreHistory.optJSONArray(((Zf) it).a());
                ArrayList roundScores;
                if (roundArray != null) {
                    // Rounds that are not arrays of exactly four entries are skipped, so list
                    // positions can differ from the server's round positions.
                    if (roundArray.length() != 4) {
                        roundArray = null;
                    }
                    if (roundArray != null) {
                        roundScores = new ArrayList<>(4);
                        for (int seat = 0; seat < 4; seat++) {
                            // Each kept round is rotated so the own seat's score comes first.
                            roundScores.add(Integer.valueOf(roundArray.getInt((seat + ownSeatIndex) % 4)));
                        }
                    } else {
                        roundScores = null;
                    }
                } else {
                    roundScores = null;
                }
                if (roundScores != null) {
                    rounds.add(roundScores);
                }
            }
        } else {
            history = emptyList;
        }
        this.animatorTarget = history;
        // This runs after every field from the snapshot has been assigned.
        updateState();
        if (json.has("serverTime")) {
            // The skew only ever decreases, keeping the smallest local-minus-server offset seen.
            // For example, nowMillis 1000500 against serverTime 1000.2 gives 0.3 s.
            this.clockSkewSeconds = Math.min(this.clockSkewSeconds, nowMillis / 1000.0d - json.getDouble("serverTime"));
        }
        if (json.has("openingStartedAt")) {
            // The key combines round, phase and start time, for example "3:CUTTING:512.0". A
            // repeated snapshot with the same key leaves the animation start times untouched.
            String str = json.optInt("round") + ":" + json.getString("phase") + ":"
                    + json.getDouble("openingStartedAt");
            if (!cg.e(str, this.statusText)) {
                this.statusText = str;
                double dOptDouble = json.optDouble("openingElapsed", Double.NaN);
                long startedAt;
                // A sent elapsed time is preferred: the start is now minus that many milliseconds.
                // Otherwise the server start is shifted by the skew into the nowMillis time base
                // and capped at now. These start times share nowMillis's base, not the uptime base
                // of countdownEnd.
                if (!Double.isInfinite(dOptDouble) && !Double.isNaN(dOptDouble)) {
                    startedAt = nowMillis - ((long) (CommonUtils2.nonNegative(dOptDouble) * msPerSecond));
                } else {
                    startedAt = (long) ((json.getDouble("openingStartedAt") + this.clockSkewSeconds) * msPerSecond);
                    if (startedAt > nowMillis) {
                        startedAt = nowMillis;
                    }
                }
                // This relies on DealPhase declaration order: ordinal 1 sets the shuffle start, 2
                // the cut start and 3 the deal time. Reordering the enum changes which timer is
                // set. Other phases set none.
                int iOrdinal = gameRoom2.state.phase.ordinal();
                if (iOrdinal != 1) {
                    if (iOrdinal != 2) {
                        if (iOrdinal == 3) {
                            this.dealTime = startedAt;
                        }
                    } else {
                        this.cutStartTime = startedAt;
                    }
                } else {
                    this.shuffleStartTime = startedAt;
                }
            }
        } else {
            this.statusText = null;
        }
    }
}
