/*
 * Holds the whole state of a two-seat card round (wall, set-aside tiles, hands, melds, discards,
 * scores) and moves it through the WAITING, PLAYING, CLAIMING and FINISHED phases. startRound
 * deals the tiles. After that, discardTile, drawFromWall and drawAfterKong put one tile on offer
 * through beginClaim, which either waits for a reveal (resumed by continueAfterReveal) or calls
 * advanceTurn at once. advanceTurn decides in a fixed order who may win on the tile, form a four
 * or three with it, peng it or chi it, and otherwise passes the draw to the other seat. Seat input
 * arrives through applyAction and discardTile, and the robot plays through runRobotTurn. A round
 * ends in declareHu or endDrawRound, while ruleLevel gates rule variants throughout.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Supplier;

/** 两人牌局的状态与规则引擎。 */
public final class MahjongTable {

    /**
     * Every table copies this into ruleLevel, so the many ruleLevel checks below compare against
     * 27: for example ruleLevel >= 25 and >= 26 hold, while ruleLevel == 21, == 10 and < 26 do
     * not.
     */
    private static final int GAME_RULE = 27;

    /**
     * roundResult and settlement are written by declareHu and endDrawRound and cleared by
     * startRound. roundResult carries the winner, title and detail text, and settlement carries
     * the method, huXi, pattern list and per-seat score changes.
     */
    public Settlement roundResult;
    public WordCardRoundResult settlement;
    /**
     * The tile currently on offer, set by beginClaim for both hand discards and wall draws and
     * cleared by resetTurnState; while it is null, advanceTurn returns at once without doing
     * anything.
     */
    public Integer lastDiscard;
    /**
     * Set by declareHu when the winner's running total reaches 100 or more.
     */
    public boolean wholeGameWon;
    public boolean ready;
    /**
     * True while the offered tile came from drawAfterKong, that is from the front of the wall;
     * advanceTurn then considers only the drawing seat.
     */
    public boolean fromKong;
    /**
     * A non-dealer seat that was dealt two or more fours; startRound leaves those fours in its
     * hand, and advanceTurn declares them only after the dealer's first hand discard.
     */
    public Seat kongSeat;
    /**
     * Holds (tile, dealer seat) for that dealer discard while kongSeat's fours are being formed;
     * flushPendingKong later puts the tile back on offer as the dealer's hand discard.
     */
    public ValuePair pendingKongDraw;
    /**
     * Set by beginClaim while an offered tile is only being shown; continueAfterReveal or
     * flushPendingKong clears it and then runs advanceTurn.
     */
    public boolean awaitingResponse;
    /**
     * Source of the offered tile, either a HandDiscard or a WallDraw carrying the owning seat;
     * advanceTurn throws ComboException for any other kind.
     */
    public GameUtils currentTurn;
    /**
     * A four or three that the turn seat could form with the offered tile, held back while HU and
     * PASS are offered; a PASS in applyAction then forms it.
     */
    public ViewConfig pendingKong;
    /**
     * Tile of a meld that applyClaim has just formed when the seat may win on it; while this is
     * set, applyAction reads HU and PASS as answers to that win chance.
     */
    public Integer pendingClaimTile;
    /**
     * lastKongSeat and lastKongConcealed are set by applyClaim after a PAO meld, recording the
     * seat and whether it drew the tile itself; declareHu uses both to decide whether a win counts
     * as self-drawn.
     */
    public Seat lastKongSeat;
    public boolean lastKongConcealed;
    /**
     * A seat that passed on a win during PLAYING; actionsFor stops offering it HU until
     * resetTurnState clears this.
     */
    public Seat skippedSeat;
    /**
     * Incremented by every beginClaim, so getReplayKey yields a new key for each newly offered
     * tile.
     */
    public int actionVersion;
    public String replayKey;
    /**
     * Pairs a seat with a four upgrade it passed on while the other seat could still claim the
     * tile; advanceTurn forms that upgrade once no claimant can win.
     */
    public ValuePair deferredKong;
    public boolean replay;
    public boolean ended;
    /**
     * Counts wall draws and hand discards in the round; declareHu reads 0 and 1 as the
     * heavenly-win and earthly-win cases.
     */
    public int drawCount;
    public List savedLog;
    /**
     * When set, HUMAN actions and discards are forwarded to this hook instead of being applied
     * here, and humanActions and humanDiscards list what the human may do.
     */
    public EventHandler robotHook;
    public boolean responseWindowOpen;
    public boolean autoOnly;
    public boolean pendingNotify;
    /**
     * Feeds announce; it only ever grows and is never reset, so cue numbers stay ordered across
     * rounds.
     */
    public long sequence;
    public boolean needsRefresh;
    public Seat turnSeat;
    public Double scoreRate;
    public Integer startTile;

    public final boolean autoResponse;
    public final Seat dealer;
    public final int ruleLevel;
    public final ValueProvider deckSource;
    public Object humanActions;
    public Object humanDiscards;
    /**
     * Seats in this set are skipped by canWinOn, declareHu and applyClaim's win checks, and
     * isAutoSeat treats them as automated; startRound empties it.
     */
    public final LinkedHashSet finishedSeats;
    /**
     * Announcement cues appended by announce, trimmed to the newest 32.
     */
    public List pendingActions;
    public GamePhase state;
    public int startMode;
    public Seat dealerSeat;
    /**
     * For each seat, the tiles it held four of in hand, recorded by declareKongs.
     */
    public final LinkedHashMap concealedKongs;
    /**
     * Normal draws take the last element of wall, and drawAfterKong takes the element at index 0.
     */
    public final ArrayList wall;
    public final ArrayList deadWall;
    public final LinkedHashMap hands;
    public final LinkedHashMap melds;
    public final LinkedHashMap discards;
    public final LinkedHashMap scores;
    /**
     * For each seat, the tiles it passed while CHI or PENG was on offer. Such a tile is not
     * offered to that seat for peng or chi again this round, and a WEI formed on it is announced
     * as chouwei.
     */
    public final LinkedHashMap pengTiles;
    /**
     * For each seat, the tiles it discarded or let pass (recorded from ruleLevel 3); chiCandidates
     * returns no options for these tiles.
     */
    public final LinkedHashMap passedTiles;
    public String statusText;
    /**
     * The ChiOption list the claimant chooses from; applyAction's tile argument indexes into it
     * for CHI.
     */
    public Object claimCandidates;
    public List availableActions;
    /**
     * Maps a seat to (action, ChiOption or null) for claims made before that seat had the turn;
     * resolvePendingClaim replays them through applyAction.
     */
    public final LinkedHashMap pendingClaims;
    /**
     * Seats that passed on the current offered tile; both beginClaim and resetTurnState clear it.
     */
    public final LinkedHashSet passedSeats;
    /**
     * Seats that discarded a tile the opponent holds as a WEI; for the rest of the round
     * advanceTurn and claimOptions leave them out of peng, chi and meld upgrades.
     */
    public final LinkedHashSet exposedSeats;
    /**
     * Number of fours each seat formed this round; at two or more, the seat skips its discard and
     * the other seat draws (see afterMeldFormed and startRound).
     */
    public final LinkedHashMap kongCounts;

    /**
     * Only builds empty per-seat containers and sets the WAITING phase; nothing is dealt until
     * startRound. Scores start at 0 for every seat and are not reset later, so totals carry over
     * from round to round.
     */
    public MahjongTable(Seat dealer, ShuffledListSupplier shuffledList) {
        Integer zero = 0;
        this.autoResponse = true;
        this.dealer = dealer;
        ruleLevel = GAME_RULE;
        this.deckSource = shuffledList;
        NoItems empty = NoItems.INSTANCE;
        humanActions = empty;
        humanDiscards = empty;
        finishedSeats = new LinkedHashSet<>();
        pendingActions = empty;
        state = GamePhase.WAITING;
        startMode = 1;
        dealerSeat = Seat.HUMAN;
        concealedKongs = newSeatMap(() -> new ArrayList<>());
        wall = new ArrayList<>();
        deadWall = new ArrayList<>();
        hands = newSeatMap(() -> new ArrayList<>());
        melds = newSeatMap(() -> new ArrayList<>());
        discards = newSeatMap(() -> new ArrayList<>());
        scores = MapUtil.toMutableMap(newSeatMap(() -> zero));
        pengTiles = newSeatMap(() -> new LinkedHashSet<>());
        passedTiles = newSeatMap(() -> new LinkedHashSet<>());
        statusText = "等待双方准备";
        claimCandidates = empty;
        availableActions = empty;
        pendingClaims = new LinkedHashMap<>();
        passedSeats = new LinkedHashSet<>();
        exposedSeats = new LinkedHashSet<>();
        kongCounts = MapUtil.toMutableMap(newSeatMap(() -> zero));
    }

    /** 为每个座位放入一个由 valueFactory 生成的初始值。 */
    private static LinkedHashMap newSeatMap(Supplier<Object> valueFactory) {
        EnumList seats = Seat.ALL;
        int capacity = MapSizing.mapCapacity(CollectionUtilsKt.sizeOrDefault(seats));
        LinkedHashMap map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        Iterator iterator = seats.iterator();
        while (iterator.hasNext()) {
            // valueFactory runs once per seat, so each seat gets its own list or set rather than
            // sharing one instance.
            map.put(iterator.next(), valueFactory.get());
        }
        return map;
    }

    /**
     * 执行人类座位的动作。
     */
    public static final boolean applyHumanAction(MahjongTable state, MeldType action, int tile) {
        boolean applied = state.applyAction(action, Seat.HUMAN, tile);
        if (applied) {
            GameUtils.checkNotNullExpressionValue(action.name().toLowerCase(Locale.ROOT), "toLowerCase(...)");
        }
        return applied;
    }

    /**
     * Tries one candidate move on a copy of hand: it removes removeTiles (giving up if any tile is
     * missing), adds chosenTiles to the melds, lets MahjongScoring pick a discard and collects the
     * winning tiles left. The move counts only if it keeps every tile in baseWaits. It then
     * replaces result.pattern when it has more waits, or as many with a higher hand score.
     * Example: with the best so far at 3 waits and score 40, a move giving 3 waits and score 45
     * wins; one giving 2 waits never does.
     */
    public static final void searchBestHu(
            List hand,
            List melds,
            Set baseWaits,
            SeatInfo bestWaitCount,
            SeatInfo bestScore,
            Splitter result,
            MeldType move,
            int tile,
            List removeTiles,
            List chosenTiles) {
        ArrayList simulated = Lists.toMutableList(hand);
        if (!removeTiles.isEmpty()) {
            Iterator iterator = removeTiles.iterator();
            while (iterator.hasNext()) {
                if (!simulated.remove(Integer.valueOf(((Number) iterator.next()).intValue()))) {
                    return;
                }
            }
        }
        ArrayList allMelds = Lists.plusAll(melds, chosenTiles);
        Integer discard = MahjongScoring.chooseDiscard(simulated, allMelds);
        // If chooseDiscard returns nothing, the move is not scored and result stays as it was.
        if (discard != null) {
            simulated.remove(discard.intValue());
            Set afterWaits = MahjongScoring.getWinningTiles(simulated, allMelds);
            if (!afterWaits.containsAll(baseWaits)) {
                return;
            }
            int score = MahjongScoring.calculateHandScore(simulated, allMelds);
            // More waits win, and equal waits fall back to the higher hand score. The value fields
            // (set by the caller to the current hand's waits and score) carry the best so far.
            if (afterWaits.size() > bestWaitCount.value
                    || afterWaits.size() == bestWaitCount.value && score > bestScore.value) {
                result.pattern = new ValuePair(move, Integer.valueOf(tile));
                bestWaitCount.value = afterWaits.size();
                bestScore.value = score;
            }
        }
    }

    /**
     * With a replay or a robotHook, only autoOnly decides the first part; otherwise ruleLevel >=
     * 10 decides it, which holds at 27. Either way the seat must also be in finishedSeats.
     * Automated seats get no actions and no playable tiles, and cannot act.
     */
    public final boolean isAutoSeat(Seat seat) {
        GameUtils.checkNotNullParameter(seat, "seat");
        return (replay || robotHook != null ? autoOnly : ruleLevel >= 10)
                && isFinished(seat);
    }

    /** Whether the turn is seat's (BackgroundTask 4 keeps the 听牌 hints only off the human's turn). */
    public final boolean isTurnOf(Seat seat) {
        return this.turnSeat == seat;
    }

    /**
     * Checks that a seat could give up tiles for a claim and still have something to discard. Each
     * listed tile must come out of a copy of the hand, and a duplicate needs its own copy.
     * Example: hand [x, x, y] minus [x, x] leaves [y], so the answer rests on whether y is a
     * playable index.
     */
    public final boolean containsAllTiles(List tiles, Seat seat) {
        ArrayList remaining = Lists.toMutableList(handOf(seat));
        for (Number tile : (List<Number>) tiles) {
            if (!remaining.remove(Integer.valueOf(tile.intValue()))) {
                return false;
            }
        }
        return !HandScorer.getPlayableIndices(remaining).isEmpty();
    }

    /**
     * Builds the action buttons for seat. Off its turn at ruleLevel 27 the answer is claimOptions.
     * On its turn in CLAIMING it is availableActions, without HU for a finished seat. In PLAYING
     * it offers HU (plus PASS from ruleLevel 19) when scoreWithDefaults accepts the current hand
     * and melds, and the seat has not already passed this turn.
     */
    public final List actionsFor(Seat seat) {
        boolean shouldAutoManageSeat = isAutoSeat(seat);
        List availableActions = NoItems.INSTANCE;
        if (shouldAutoManageSeat) {
            return availableActions;
        }
        // With a hook the lists come from outside: HUMAN gets humanActions and ROBOT gets nothing.
        if (this.robotHook != null) {
            return seat == Seat.HUMAN ? (List) this.humanActions : availableActions;
        }
        int ruleLevel = this.ruleLevel;
        if (this.turnSeat != seat) {
            if (ruleLevel >= 25) {
                availableActions = this.claimOptions(seat);
            } else if (!this.chiOptions(seat).isEmpty()) {
                availableActions = CommonsKt.listOf(new MeldType[]{MeldType.CHI, MeldType.PASS});
            }
            return availableActions;
        }
        if (this.state == GamePhase.CLAIMING) {
            ArrayList destination = new ArrayList<>();
            for (Object element : this.availableActions) {
                if ((MeldType) element == MeldType.HU && this.isFinished(seat)) {
                    continue;
                }
                destination.add(element);
            }
            return destination;
        }
        if (this.state == GamePhase.PLAYING && !this.isFinished(seat) && this.skippedSeat != seat) {
            if (HandScorer.scoreWithDefaults(8, null, this.handOf(seat), (List) MapUtil.getValue(this.melds, seat),
                    true, ruleLevel >= 2, ruleLevel >= 3) != null) {
                return ruleLevel >= 19
                        ? CommonsKt.listOf(new MeldType[]{MeldType.HU, MeldType.PASS})
                        : CommonUtils2.singletonListOf(MeldType.HU);
            }
        }
        return availableActions;
    }

    /** The seat's total score so far. */
    public final int scoreOf(Seat seat) {
        return ((Number) MapUtil.getValue(this.scores, seat)).intValue();
    }

    /**
     * Own total minus the opposite seat's total; for example, totals 60 and 45 give 15 and -15.
     */
    public final int scoreDelta(Seat seat) {
        GameUtils.checkNotNullParameter(seat, "seat");
        LinkedHashMap scores = this.scores;
        return ((Number) MapUtil.getValue(scores, seat)).intValue()
                - ((Number) MapUtil.getValue(scores, seat.opposite())).intValue();
    }

    /**
     * Looks for a three the seat can raise to four with tile. It first scans the melds for one
     * whose first tile is tile: a wall draw can upgrade a PENG or a WEI, a hand discard only a
     * WEI, and any other source throws ComboException. A match gives a PaoUpgradeOption with that
     * meld's index. Otherwise, exactly three copies of tile in hand give a Guideline, and any
     * other count gives null.
     */
    public final ViewConfig findMeldIndex(Seat seat, int tile, GameUtils source) {
        Iterator iterator = ((List) MapUtil.getValue(this.melds, seat)).iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            Meld meld = (Meld) iterator.next();
            if (((Number) Lists.first(meld.tiles)).intValue() == tile) {
                MeldKind kind = meld.kind;
                if (source instanceof WallDraw) {
                    if (kind == MeldKind.PENG || kind == MeldKind.WEI) {
                        break;
                    }
                } else {
                    if (!(source instanceof HandDiscard)) {
                        throw new ComboException();
                    }
                    if (kind == MeldKind.WEI) {
                        break;
                    }
                }
            }
            index++;
        }
        if (index >= 0) {
            return new PaoUpgradeOption(tile, index);
        }
        int count = 0;
        for (Object element : this.handOf(seat)) {
            // ++count < 0 is true only on int overflow, which calls throwCountOverflow; the same
            // counting pattern repeats in several methods below.
            if (((Number) element).intValue() == tile && ++count < 0) {
                CommonsKt.throwCountOverflow();
            }
        }
        return count == 3 ? new Guideline(tile, true) : null;
    }

    /**
     * Lets the seat that is not on turn commit early while the other seat decides in CLAIMING. It
     * needs the reveal to be over and no tile from a pending meld. A pending kong is allowed only
     * if it is an upgrade kind (from ruleLevel 26). availableActions must hold HU, PENG or CHI,
     * the tile must come from a WallDraw, and the seat must not have queued or passed yet. The
     * result is HU if it could win, PENG if it holds exactly two and is not the drawer, and CHI if
     * chiCandidates finds any, always followed by PASS; with no buttons the list is empty.
     */
    public final List claimOptions(Seat seat) {
        List empty = NoItems.INSTANCE;
        if (!this.fromKong && !this.isAutoSeat(seat)) {
            int ruleLevel = this.ruleLevel;
            if (ruleLevel >= 25 && this.state == GamePhase.CLAIMING && !this.awaitingResponse && this.turnSeat != seat) {
                ViewConfig kong = this.pendingKong;
                if ((kong == null || ruleLevel >= 26 && !(kong instanceof FlaggedSize) && !(kong instanceof ToggleItem)
                        && !(kong instanceof CountedItem)) && this.pendingClaimTile == null) {
                    for (MeldType action : (List<MeldType>) this.availableActions) {
                        if (action != MeldType.HU && action != MeldType.PENG && action != MeldType.CHI) {
                            continue;
                        }
                        if (!this.pendingClaims.containsKey(seat) && !this.passedSeats.contains(seat)) {
                            WallDraw turn = currentTurn instanceof WallDraw ? (WallDraw) currentTurn : null;
                            if (turn == null) {
                                return empty;
                            }
                            Integer discard = this.lastDiscard;
                            if (discard != null) {
                                int discardTile = discard;
                                LinkedHashMap declined = this.pengTiles;
                                Set exposed = this.exposedSeats;
                                // Below ruleLevel 26, an exposed seat, an already declined tile or
                                // a possible upgrade ends the offer outright. From 26 on these
                                // only block PENG and CHI, so HU can still be offered.
                                if (ruleLevel < 26 && (exposed.contains(seat)
                                        || ((Set) MapUtil.getValue(declined, seat)).contains(discard)
                                        || this.findMeldIndex(seat, discardTile, turn) != null)) {
                                    return empty;
                                }
                                ButtonList buttons = CommonUtils2.createBufferPool();
                                if (ruleLevel >= 26 && this.canWinOn(seat, discardTile, turn)) {
                                    buttons.add(MeldType.HU);
                                }
                                if (this.pendingKong == null && this.deferredKong == null
                                        && this.findMeldIndex(seat, discardTile, turn) == null
                                        && !exposed.contains(seat)
                                        && !((Set) MapUtil.getValue(declined, seat)).contains(discard)) {
                                    // The drawer may not peng its own draw.
                                    if (seat != turn.owner && this.canFormPeng(discardTile, seat)) {
                                        buttons.add(MeldType.PENG);
                                    }
                                    if (!this.chiCandidates(discardTile, seat).isEmpty()) {
                                        buttons.add(MeldType.CHI);
                                    }
                                }
                                ButtonList options = CommonUtils2.recycleIfEmpty(buttons);
                                if (options.isEmpty()) {
                                    return empty;
                                }
                                return Lists.plusElement(options, MeldType.PASS);
                            }
                        }
                        return empty;
                    }
                }
            }
        }
        return empty;
    }

    /**
     * Chi choices for a seat that is not on turn. From ruleLevel 25 this is chiCandidates for the
     * offered tile, but only when claimOptions lists CHI; otherwise it is empty.
     */
    public final List chiOptions(Seat seat) {
        List output = NoItems.INSTANCE;
        MeldType chi = MeldType.CHI;
        int ruleLevel = this.ruleLevel;
        if (ruleLevel >= 25) {
            if (this.claimOptions(seat).contains(chi)) {
                Number chiDiscard = this.lastDiscard;
                List candidates;
                if (chiDiscard != null) {
                    candidates = this.chiCandidates(chiDiscard.intValue(), seat);
                } else {
                    candidates = null;
                }
                if (candidates != null) {
                    output = candidates;
                }
            }
            return output;
        }
        if (this.isAutoSeat(seat)) {
            return output;
        }
        // Older rule path: the same kind of eligibility checks are written inline here and give
        // chiCandidates for a WallDraw tile that the seat has not declined.
        if (ruleLevel >= 7 && this.state == GamePhase.CLAIMING && !this.awaitingResponse && this.turnSeat != seat
                && (this.availableActions.contains(MeldType.PENG) || this.availableActions.contains(chi))
                && !this.pendingClaims.containsKey(seat) && !this.passedSeats.contains(seat)
                && !this.exposedSeats.contains(seat)) {
            if (!(this.currentTurn instanceof WallDraw)) {
                return output;
            }
            Integer discard = this.lastDiscard;
            if (discard != null) {
                int discardTile = discard;
                if (((Set) MapUtil.getValue(this.pengTiles, seat)).contains(discard)) {
                    return output;
                }
                return this.chiCandidates(discardTile, seat);
            }
        }
        return output;
    }

    /**
     * Applies one seat's answer, where tile is an index into chi options for CHI and is otherwise
     * ignored. Automated seats are rejected, and with a robotHook HUMAN's allowed actions go to
     * the hook. Otherwise the action must appear in actionsFor. A seat off turn only queues its
     * claim. For the turn seat, the branch depends on the phase: PLAYING handles HU and PASS, a
     * set pendingClaimTile takes HU or PASS after a meld, and otherwise the offered tile is
     * passed, won, pengged or chied.
     */
    public final boolean applyAction(MeldType action, Seat seat, int tile) {
        GameUtils.checkNotNullParameter(action, "action");
        if (this.isAutoSeat(seat)) {
            return false;
        }
        EventHandler hook = this.robotHook;
        ChiOption option = null;
        if (hook != null) {
            if (seat == Seat.HUMAN && ((List) this.humanActions).contains(action)) {
                String name = action.name().toLowerCase(Locale.ROOT);
                GameUtils.checkNotNullExpressionValue(name, "toLowerCase(...)");
                // The hook decides: a false answer, or an action missing from humanActions, is
                // rejected.
                if ((Boolean) hook.apply2(name, null, tile)) {
                    return true;
                }
            }
            return false;
        }
        List allowed = this.actionsFor(seat);
        if (!allowed.contains(action)) {
            return false;
        }
        Map pendingClaims = this.pendingClaims;
        // Off turn, the CHI index is resolved against chiOptions now. The queued pair then waits
        // until advanceTurn hands this seat its offer and calls resolvePendingClaim.
        if (this.turnSeat != seat) {
            if (action == MeldType.CHI) {
                option = (ChiOption) Lists.getOrNull(tile, this.chiOptions(seat));
                if (option == null) {
                    return false;
                }
            }
            pendingClaims.put(seat, new ValuePair(action, option));
            return true;
        }
        int ruleLevel = this.ruleLevel;
        // The turn seat could win on a wall draw but chooses CHI or PENG instead. The choice is
        // queued and advanceTurn runs; that skips this seat's win check and, on reaching its peng
        // or chi offer, replays the queued choice through resolvePendingClaim.
        if (ruleLevel >= 25 && this.state == GamePhase.CLAIMING && this.currentTurn instanceof WallDraw
                && this.pendingKong == null && allowed.contains(MeldType.HU)
                && (action == MeldType.CHI || action == MeldType.PENG)) {
            if (action == MeldType.CHI) {
                option = (ChiOption) Lists.getOrNull(tile, (List) this.claimCandidates);
                if (option == null) {
                    return false;
                }
            }
            pendingClaims.put(seat, new ValuePair(action, option));
            this.advanceTurn();
            return true;
        }
        // In PLAYING, HU is a win with no discard source, which declareHu treats as self-drawn.
        // PASS (from ruleLevel 19) records skippedSeat so actionsFor stops offering HU this turn.
        if (this.state == GamePhase.PLAYING) {
            if (action == MeldType.HU) {
                return this.declareHu(seat, null);
            }
            if (action == MeldType.PASS && ruleLevel >= 19) {
                this.skippedSeat = seat;
                this.statusText = seat == Seat.HUMAN ? "已过胡，请出牌" : "对手过胡，请出牌";
                return true;
            }
            return false;
        }
        Number replayTile = this.pendingClaimTile;
        LinkedHashMap passedTiles = this.passedTiles;
        // A meld was just formed and HU or PASS was offered. HU scores the win with a WallDraw
        // source: the opposite seat when this seat's last PAO was open (lastKongConcealed false),
        // otherwise this seat, and that choice decides self-drawn.
        if (replayTile != null) {
            int kongTile = replayTile.intValue();
            if (action == MeldType.HU) {
                return this.declareHu(seat,
                        new WallDraw(this.lastKongSeat == seat && !this.lastKongConcealed ? seat.opposite() : seat));
            }
            if (action == MeldType.PASS) {
                ((Collection) MapUtil.getValue(passedTiles, seat)).add(Integer.valueOf(kongTile));
                // On PASS the meld kind is rebuilt from pendingKong: CountedItem gives TI,
                // PaoUpgradeOption or Guideline give PAO, and a missing source stands in as a
                // FlaggedSize, which gives WEI. The turn then continues through afterMeldFormed.
                ViewConfig source = this.pendingKong;
                if (source == null) {
                    source = new FlaggedSize(kongTile, false);
                }
                MeldKind kind = source instanceof CountedItem
                        ? MeldKind.TI
                        : !(source instanceof PaoUpgradeOption) && !(source instanceof Guideline)
                          ? MeldKind.WEI
                          : MeldKind.PAO;
                this.resetTurnState();
                if (ruleLevel >= 6) {
                    this.skippedSeat = seat;
                }
                this.afterMeldFormed(source, kind, seat);
                return true;
            }
            return false;
        }
        Integer discard = this.lastDiscard;
        if (discard == null) {
            return false;
        }
        int discardTile = discard;
        // PASS on the offered tile records it in passedTiles (ruleLevel 3 and up) and, if peng or
        // chi was open, in pengTiles. If a four was pending, an upgrade on a wall draw becomes
        // deferredKong (ruleLevel 26 and up) so the other seat may still claim first; any other
        // pending four is formed now. A plain pass adds the seat to passedSeats and lets
        // advanceTurn look for the next option.
        if (action == MeldType.PASS) {
            if (ruleLevel >= 3) {
                ((Collection) MapUtil.getValue(passedTiles, seat)).add(discard);
            }
            if (allowed.contains(MeldType.CHI) || allowed.contains(MeldType.PENG)) {
                ((Collection) MapUtil.getValue(this.pengTiles, seat)).add(discard);
            }
            ViewConfig kong = this.pendingKong;
            Collection passedSeats = this.passedSeats;
            if (kong != null) {
                this.pendingKong = null;
                if (ruleLevel >= 26 && this.currentTurn instanceof WallDraw
                        && (kong instanceof PaoUpgradeOption || kong instanceof Guideline)) {
                    this.deferredKong = new ValuePair(seat, kong);
                    passedSeats.add(seat);
                    this.advanceTurn();
                    return true;
                }
                return this.applyClaim(kong, seat, false);
            }
            passedSeats.add(seat);
            this.advanceTurn();
            return true;
        }
        if (action == MeldType.HU) {
            return this.declareHu(seat, this.currentTurn);
        }
        LinkedHashMap melds = this.melds;
        // PENG takes two matching tiles from the hand plus the offered tile. The offered tile
        // leaves its discard pile, and the seat must then discard; discardTileAnnounce passes the
        // draw on if it has nothing playable.
        if (action == MeldType.PENG) {
            if (!this.removeTiles(discardTile, 2, seat)) {
                return false;
            }
            this.removeLastDiscard();
            Collection seatMelds = (Collection) MapUtil.getValue(melds, seat);
            ArrayList tiles = new ArrayList<>(3);
            for (int i = 0; i < 3; i++) {
                tiles.add(discard);
            }
            seatMelds.add(new Meld(MeldKind.PENG, tiles));
            this.resetTurnState();
            this.announce("peng", seat);
            this.discardTileAnnounce(seat == Seat.HUMAN ? "碰牌成功，请出牌" : "对手碰牌", seat);
            return true;
        }
        // The option's other cards are counted against the hand before any are removed, so a
        // shortfall changes nothing. Each group in option.groups becomes a CHI meld in rank order
        // with the claimed card swapped to the front, and a second group is also announced as bi.
        if (action == MeldType.CHI && tile >= 0 && tile < ((Collection) this.claimCandidates).size()) {
            option = (ChiOption) ((List) this.claimCandidates).get(tile);
            ArrayList otherCards = option.getOtherCards();
            TileGrouping grouping = new TileGrouping();
            grouping.tiles = otherCards;
            LinkedHashMap requiredCounts = CountedItemHelper.countOf(grouping);
            for (Map.Entry entry : (Set<Map.Entry>) requiredCounts.entrySet()) {
                int tileValue = ((Number) entry.getKey()).intValue();
                int needed = ((Number) entry.getValue()).intValue();
                int have = 0;
                for (Object element : this.handOf(seat)) {
                    if (((Number) element).intValue() == tileValue && ++have < 0) {
                        CommonsKt.throwCountOverflow();
                    }
                }
                if (have < needed) {
                    return false;
                }
            }
            for (Number card : (ArrayList<Number>) option.getOtherCards()) {
                this.removeTiles(card.intValue(), 1, seat);
            }
            this.removeLastDiscard();
            List groups = option.groups;
            for (List group : (List<List>) groups) {
                ArrayList cards = Lists.toMutableList(HandScorer.toRankList(group));
                int claimedIndex = cards.indexOf(option.claimedCard);
                if (claimedIndex >= 0) {
                    Collections.swap(cards, 0, claimedIndex);
                }
                ((Collection) MapUtil.getValue(melds, seat)).add(new Meld(MeldKind.CHI, cards));
            }
            this.resetTurnState();
            this.announce("chi", seat);
            if (groups.size() > 1) {
                this.announce("bi", seat);
            }
            this.discardTileAnnounce(seat == Seat.HUMAN ? "吃牌及比牌完成，请出牌" : "对手吃牌", seat);
            return true;
        }
        return false;
    }

    /**
     * Decides what happens to the offered tile, trying in order: a front-of-wall draw that only
     * the drawer may take; a deferred non-dealer four after the dealer's discard; the drawer's own
     * four or three; wins for each claimant; deferredKong; meld upgrades; peng with chi for the
     * next seat; chi for each claimant. If nothing applies, the next seat draws. Each branch that
     * gives a seat a choice sets turnSeat, CLAIMING and availableActions and returns, and a PASS
     * from that seat calls this method again.
     */
    public final void advanceTurn() {
        Integer last = this.lastDiscard;
        if (last == null) {
            return;
        }
        int discardTile = last;
        GameUtils ta = this.currentTurn;
        if (ta == null) {
            return;
        }
        GamePhase claiming = GamePhase.CLAIMING;
        MeldType pass = MeldType.PASS;
        MeldType hu = MeldType.HU;
        String waitText = "对手正在响应";
        int ruleLevel = this.ruleLevel;
        // Only the drawer is considered for a tile drawn from the front of the wall. A WEI from
        // two in hand (FlaggedSize) or a TI upgrade of a WEI (CountedItem) is formed at once with
        // fromKong true. Three in hand (ToggleItem) is formed too, unless the drawer could win on
        // the tile; then HU and PASS are offered and the meld is kept in pendingKong. With no meld
        // the tile joins the hand and the drawer must discard, unless a parked dealer discard is
        // offered first.
        if (ruleLevel >= 27 && this.fromKong) {
            Seat owner = ta.getRenderer();
            ViewConfig kongCandidate = this.findKongOption(discardTile, owner);
            if (kongCandidate != null) {
                this.turnSeat = owner;
                if (!(kongCandidate instanceof FlaggedSize) && !(kongCandidate instanceof CountedItem)) {
                    if (this.canWinOn(owner, discardTile, ta)) {
                        this.pendingKong = kongCandidate;
                        this.availableActions = CommonsKt.listOf(new MeldType[]{hu, pass});
                        this.state = claiming;
                        this.statusText = owner == Seat.HUMAN ? "墩底补牌，可胡或过" : waitText;
                    } else {
                        this.applyClaim(kongCandidate, owner, false);
                    }
                } else {
                    this.applyClaim(kongCandidate, owner, true);
                }
            } else {
                this.handOf(owner).add(last);
                this.sortHand(owner);
                this.resetTurnState();
                if (!this.flushPendingKong()) {
                    this.discardTileAnnounce(owner == Seat.HUMAN ? "双龙补牌完成，请出牌" : "对手双龙补牌完成，请出牌", owner);
                }
            }
            return;
        }
        // When the dealer makes a hand discard while kongSeat waits, the discard is parked in
        // pendingKongDraw. That seat's fours are declared and it gets a front-of-wall draw;
        // flushPendingKong puts the parked tile back on offer later.
        if (ruleLevel >= 27 && ta instanceof HandDiscard) {
            Seat discarder = ((HandDiscard) ta).owner;
            if (discarder == this.dealerSeat) {
                Seat waitingSeat = this.kongSeat;
                if (waitingSeat != null) {
                    this.kongSeat = null;
                    this.pendingKongDraw = new ValuePair(last, discarder);
                    this.declareKongs(waitingSeat);
                    this.drawAfterKong(waitingSeat);
                    return;
                }
            }
        }
        EnumList allSeats = Seat.ALL;
        ReadOnlyIterator seatIterator = CommonUtils.iterator(allSeats, allSeats);
        while (seatIterator.hasNext()) {
            Seat seat = (Seat) seatIterator.next();
            // Only when ruleLevel is exactly 10: each automated seat passes automatically and
            // loses any queued claim.
            if (this.isAutoSeat(seat) && ruleLevel == 10) {
                this.passedSeats.add(seat);
                ((Collection) MapUtil.getValue(this.passedTiles, seat)).add(last);
                this.pendingClaims.remove(seat);
            }
        }
        // A hand discard can only go to the other seat, while a wall draw is offered to the drawer
        // first and then to the other seat.
        boolean fromHand = ta instanceof HandDiscard;
        List claimants;
        if (fromHand) {
            claimants = CommonUtils2.singletonListOf(((HandDiscard) ta).owner.opposite());
        } else {
            if (!(ta instanceof WallDraw)) {
                throw new ComboException();
            }
            Seat drawer = ((WallDraw) ta).owner;
            claimants = CommonsKt.listOf(new Seat[]{drawer, drawer.opposite()});
        }
        boolean fromWall = ta instanceof WallDraw;
        // If the wall draw completes a four or three for the drawer (also checked for a passed or
        // exposed drawer from ruleLevel 23), a WEI from two in hand (ruleLevel 5 and up) or a WEI
        // upgrade is formed at once. Otherwise, if the drawer could also win, HU and PASS are
        // offered with the meld kept in pendingKong; if not, the meld is formed.
        if (fromWall) {
            Seat draw = ((WallDraw) ta).owner;
            if (ruleLevel >= 23 || !this.passedSeats.contains(draw) && !this.exposedSeats.contains(draw)) {
                ViewConfig kongCandidate = this.findKongOption(discardTile, draw);
                if (kongCandidate != null) {
                    this.turnSeat = draw;
                    if (ruleLevel >= 5 && kongCandidate instanceof FlaggedSize || kongCandidate instanceof CountedItem) {
                        this.applyClaim(kongCandidate, draw, true);
                    } else if (this.canWinOn(draw, discardTile, ta)) {
                        this.pendingKong = kongCandidate;
                        this.availableActions = CommonsKt.listOf(new MeldType[]{hu, pass});
                        this.state = claiming;
                        this.statusText = draw == Seat.HUMAN ? "可胡；过牌后自动完成提/偎" : waitText;
                    } else {
                        this.applyClaim(kongCandidate, draw, false);
                    }
                    return;
                }
            }
        }
        // For each claimant in order that has not passed (from ruleLevel 26, one that queued
        // anything but HU is skipped), the first seat able to win gets the turn. A win on a hand
        // discard is declared at once, and declareHu must succeed or IllegalStateException is
        // thrown. A win on a wall draw offers HU and PASS.
        for (Seat seat : (List<Seat>) claimants) {
            if (this.passedSeats.contains(seat)) {
                continue;
            }
            if (ruleLevel >= 25 && this.pendingClaims.containsKey(seat)) {
                if (ruleLevel < 26) {
                    continue;
                }
                ValuePair claim = (ValuePair) this.pendingClaims.get(seat);
                if ((claim != null ? (MeldType) claim.first : null) != hu) {
                    continue;
                }
            }
            if (!this.canWinOn(seat, discardTile, ta)) {
                continue;
            }
            this.turnSeat = seat;
            this.state = claiming;
            if (fromHand && ruleLevel >= 2) {
                if (!this.declareHu(seat, ta)) {
                    throw new IllegalStateException("Check failed.");
                }
                return;
            }
            if (!fromHand && !this.exposedSeats.contains(seat)) {
                // Records a four upgrade the seat could make instead of winning, so that a PASS
                // still forms it.
                this.pendingKong = this.findMeldIndex(seat, discardTile, ta);
            }
            this.availableActions = fromHand
                    ? CommonUtils2.singletonListOf(hu)
                    : CommonsKt.listOf(new MeldType[]{hu, pass});
            // CHI and PENG are added beside HU only if no upgrade is pending or deferred, the seat
            // is not exposed and it has not declined this tile. PENG also needs the seat not to be
            // the drawer and to hold exactly two copies.
            if (ruleLevel >= 13 && fromWall
                    && (ruleLevel >= 19 || seat == ((WallDraw) ta).owner.opposite())
                    && this.pendingKong == null
                    && (ruleLevel < 26 || this.deferredKong == null)
                    && !this.exposedSeats.contains(seat)
                    && !((Set) MapUtil.getValue(this.pengTiles, seat)).contains(last)
                    && (ruleLevel >= 18 || this.canFormPeng(discardTile, seat))) {
                this.claimCandidates = this.chiCandidates(discardTile, seat);
                List huOnly = CommonUtils2.singletonListOf(hu);
                boolean noChi = ((List) this.claimCandidates).isEmpty();
                List empty = NoItems.INSTANCE;
                this.availableActions = Lists.plusAll(
                        Lists.plusAll(
                                Lists.plusAll(huOnly, noChi ? empty : CommonUtils2.singletonListOf(MeldType.CHI)),
                                seat != ((WallDraw) ta).owner && this.canFormPeng(discardTile, seat)
                                        ? CommonUtils2.singletonListOf(MeldType.PENG)
                                        : empty),
                        CommonUtils2.singletonListOf(pass));
            }
            this.statusText = seat == Seat.HUMAN ? (fromHand ? "放炮必胡" : "可胡，请选择") : waitText;
            // A seat that already queued HU has its claim applied at once.
            if (ruleLevel >= 26) {
                ValuePair claim = (ValuePair) this.pendingClaims.get(seat);
                if ((claim != null ? (MeldType) claim.first : null) == hu) {
                    this.resolvePendingClaim(seat);
                }
            }
            return;
        }
        // Nobody can win on the tile, so a four declined earlier by a PASS in applyAction is
        // formed now.
        ValuePair deferredClaim = this.deferredKong;
        if (deferredClaim != null) {
            Seat owner = (Seat) deferredClaim.first;
            ViewConfig deferredKong = (ViewConfig) deferredClaim.second;
            this.deferredKong = null;
            this.applyClaim(deferredKong, owner, false);
            return;
        }
        // Any claimant that can raise a meld or a hand three to four with the tile does so without
        // being asked.
        for (Seat seat : (List<Seat>) claimants) {
            if (!this.passedSeats.contains(seat) && !this.exposedSeats.contains(seat)) {
                ViewConfig upgrade = this.findMeldIndex(seat, discardTile, ta);
                if (upgrade != null) {
                    this.applyClaim(upgrade, seat, false);
                    return;
                }
            }
        }
        // next is the seat after the tile's owner. It is offered PENG, plus CHI when chiCandidates
        // finds options, if it holds exactly two copies and nothing blocks it. From ruleLevel 25 a
        // queued claim is applied at once.
        Seat next = ta.getRenderer().opposite();
        if (!this.isAutoSeat(next) && !this.passedSeats.contains(next) && !this.exposedSeats.contains(next)
                && !((Set) MapUtil.getValue(this.pengTiles, next)).contains(last)
                && this.canFormPeng(discardTile, next)) {
            List options = this.chiCandidates(discardTile, next);
            this.turnSeat = next;
            this.state = claiming;
            this.claimCandidates = options;
            this.availableActions = options.isEmpty()
                    ? CommonsKt.listOf(new MeldType[]{MeldType.PENG, pass})
                    : CommonsKt.listOf(new MeldType[]{MeldType.CHI, MeldType.PENG, pass});
            String text;
            if (next == Seat.HUMAN) {
                if (options.isEmpty()) {
                    text = CommonUtils.concat("可碰", HandScorer.tileName(discardTile));
                } else {
                    text = CommonUtils.concat("可吃或碰", HandScorer.tileName(discardTile));
                }
            } else {
                text = waitText;
            }
            this.statusText = text;
            if (ruleLevel >= 25) {
                this.resolvePendingClaim(next);
            }
            return;
        }
        // Otherwise each eligible seat that has chi options is asked in turn. A seat without
        // options has the tile marked passed (ruleLevel 3 and up), so it is not offered that tile
        // for chi again.
        List chiSeats = fromHand
                ? CommonUtils2.singletonListOf(((HandDiscard) ta).owner.opposite())
                : CommonsKt.listOf(new Seat[]{ta.getRenderer(), ta.getRenderer().opposite()});
        for (Iterator iterator = chiSeats.iterator(); iterator.hasNext();) {
            Seat seat = (Seat) iterator.next();
            if (!this.isAutoSeat(seat) && !this.passedSeats.contains(seat) && !this.exposedSeats.contains(seat)
                    && !((Set) MapUtil.getValue(this.pengTiles, seat)).contains(last)) {
                Collection options = this.chiCandidates(discardTile, seat);
                if (!options.isEmpty()) {
                    this.turnSeat = seat;
                    this.state = claiming;
                    this.claimCandidates = options;
                    this.availableActions = CommonsKt.listOf(new MeldType[]{MeldType.CHI, pass});
                    this.statusText = seat == Seat.HUMAN
                            ? CommonUtils.concat("可吃", HandScorer.tileName(discardTile))
                            : waitText;
                    this.resolvePendingClaim(seat);
                    return;
                }
                if (ruleLevel >= 3) {
                    ((Collection) MapUtil.getValue(this.passedTiles, seat)).add(last);
                }
            }
        }
        // Nobody took the tile. A drawn tile goes onto the drawer's discard pile (hand discards
        // are already there), turn state is cleared and the seat after the tile's owner draws.
        Integer current = this.lastDiscard;
        if (current != null) {
            GameUtils turn = this.currentTurn;
            if (turn != null) {
                Seat drawSeat = turn.getRenderer().opposite();
                if (turn instanceof WallDraw) {
                    ((Collection) MapUtil.getValue(this.discards, ((WallDraw) turn).owner)).add(current);
                }
                this.resetTurnState();
                this.drawFromWall(drawSeat);
            }
        }
    }

    /**
     * Removes count copies of tile only when the hand holds them all, so a failure leaves the hand
     * untouched; for example, count 2 with one copy returns false. The hand is re-sorted after the
     * removal.
     */
    public final boolean removeTiles(int tile, int count, Seat seat) {
        int have = 0;
        for (Object element : this.handOf(seat)) {
            if (((Number) element).intValue() == tile && ++have < 0) {
                CommonsKt.throwCountOverflow();
            }
        }
        if (have < count) {
            return false;
        }
        for (int i = 0; i < count; ++i) {
            this.handOf(seat).remove(Integer.valueOf(tile));
        }
        this.sortHand(seat);
        return true;
    }

    /**
     * Puts the parked dealer discard back on offer as a hand discard. If beginClaim leaves it
     * waiting for a reveal, the wait is skipped here and advanceTurn runs at once. The result
     * tells callers whether a tile was parked, and therefore whether the turn has already moved
     * on.
     */
    public final boolean flushPendingKong() {
        ValuePair pending = this.pendingKongDraw;
        if (pending == null) {
            return false;
        }
        int kongTile = ((Number) pending.first).intValue();
        Seat owner = (Seat) pending.second;
        this.pendingKongDraw = null;
        this.beginClaim(kongTile, new HandDiscard(owner), false);
        if (this.awaitingResponse) {
            this.awaitingResponse = false;
            this.advanceTurn();
        }
        return true;
    }

    /**
     * Draws from the front of the wall with fromKong true, so advanceTurn handles the tile on the
     * front-of-wall path; an empty wall ends the round through endDrawRound. The status text is
     * written after beginClaim returns.
     */
    public final void drawAfterKong(Seat seat) {
        ArrayList wall = this.wall;
        if (wall.isEmpty()) {
            this.endDrawRound();
            return;
        }
        int tile = ((Number) wall.remove(0)).intValue();
        ++drawCount;
        beginClaim(tile, new WallDraw(seat), true);
        statusText = seat == Seat.HUMAN ? "双龙，从墩底补牌" : "对手双龙，从墩底补牌";
    }

    /**
     * A normal draw from the end of the wall: the tile is announced as a cue and then put on offer
     * through beginClaim. An empty wall ends the round through endDrawRound.
     */
    public final void drawFromWall(Seat seat) {
        ArrayList wall = this.wall;
        if (wall.isEmpty()) {
            this.endDrawRound();
            return;
        }
        int tile = ((Number) wall.remove(CommonsKt.lastIndex(wall))).intValue();
        ++drawCount;
        announce(String.valueOf(tile), seat);
        beginClaim(tile, new WallDraw(seat), false);
    }

    /**
     * Runs one step for ROBOT, only when there is no hook and ROBOT has the turn. It always takes
     * HU when offered. In CLAIMING it pengs, or else chis with the first option, only when the
     * tile's rank (tile % 100) is 1, 2, 7 or 10, and otherwise passes. In PLAYING it discards the
     * playable index with the lowest robotDiscardScore; only a strictly lower score replaces the
     * best, so ties keep the earliest index.
     */
    public final void runRobotTurn() {
        if (this.robotHook != null) {
            return;
        }
        Seat robot = Seat.ROBOT;
        if (this.turnSeat != robot) {
            return;
        }
        List allowed = this.actionsFor(robot);
        if (allowed.contains(MeldType.HU)) {
            this.applyAction(MeldType.HU, robot, 0);
            return;
        }
        if (this.state == GamePhase.CLAIMING) {
            boolean honor = true;
            Number discard = this.lastDiscard;
            if (discard != null) {
                int discardTile = discard.intValue();
                List honorRanks = CommonsKt.listOf(new Integer[]{1, 2, 7, 10});
                if (!honorRanks.contains(discardTile % 100)) {
                    honor = false;
                }
            } else {
                honor = false;
            }
            MeldType choice = MeldType.PENG;
            if (!allowed.contains(choice) || !honor) {
                choice = MeldType.CHI;
                if (!allowed.contains(choice) || !honor) {
                    choice = MeldType.PASS;
                }
            }
            this.applyAction(choice, robot, 0);
            return;
        }
        List playable = this.playableTiles(robot);
        if (playable.isEmpty()) {
            return;
        }
        List hand = this.handOf(robot);
        LinkedHashMap counts = CountedItemHelper.countOf(new TypedIterable(1, hand));
        Iterator iterator = playable.iterator();
        Object best;
        if (!iterator.hasNext()) {
            best = null;
        } else {
            best = iterator.next();
            if (iterator.hasNext()) {
                int bestTile = ((Number) this.handOf(robot).get(((Number) best).intValue())).intValue();
                int bestScore = robotDiscardScore(bestTile, counts);
                do {
                    Object candidate = iterator.next();
                    int candidateTile = ((Number) this.handOf(Seat.ROBOT).get(((Number) candidate).intValue())).intValue();
                    int candidateScore = robotDiscardScore(candidateTile, counts);
                    if (bestScore > candidateScore) {
                        best = candidate;
                        bestScore = candidateScore;
                    }
                } while (iterator.hasNext());
            }
        }
        Integer bestIndex = (Integer) best;
        if (bestIndex != null) {
            this.discardTile(bestIndex, Seat.ROBOT);
        }
    }

    /** 分值越低，这张牌与手牌的关联越少，越先打出。 */
    private static int robotDiscardScore(int tile, LinkedHashMap counts) {
        int rank = tile % 100;
        // pairTile matches a tile in the 100s with the same rank in the 200s and any other tile
        // with the 100s; for example, 107 gives 207 and 207 gives 107.
        int pairTile = (tile / 100 == 1 ? 2 : 1) * 100 + rank;
        // The score is 5 per copy held, plus 2 for ranks 2, 7 and 10, plus the counts of tile-1,
        // tile+1 and pairTile. Example: holding 107 once, 108 once and 207 twice scores 5 + 2 + 0
        // + 1 + 2 = 10.
        int score = ((Number) MapUtil.getValue(counts, tile)).intValue() * 5
                + (CommonsKt.listOf(new Integer[]{Integer.valueOf(2), Integer.valueOf(7), Integer.valueOf(10)})
                .contains(Integer.valueOf(rank)) ? 2 : 0);
        score = ((Number) counts.getOrDefault(tile - 1, 0)).intValue() + score;
        score = ((Number) counts.getOrDefault(tile + 1, 0)).intValue() + score;
        score = ((Number) counts.getOrDefault(pairTile, 0)).intValue() + score;
        return score;
    }

    /**
     * Refills the same list object in rank order, so hands keeps its instance. Indices handed out
     * earlier by playableTiles refer to the old order.
     */
    public final void sortHand(Seat seat) {
        List sorted = HandScorer.toRankList(this.handOf(seat));
        this.handOf(seat).clear();
        this.handOf(seat).addAll(sorted);
    }

    /**
     * Resets per-round state and deals, leaving scores untouched. With startMode 1 the dealer is
     * the constructor's dealer, or a random seat when that is null. The deck from deckSource must
     * sort equal to HandScorer.enumerateAllHands(), otherwise IllegalArgumentException is thrown
     * before anything is dealt.
     */
    public final void startRound() {
        this.ready = false;
        if (this.startMode == 1) {
            Seat chosen = this.dealer;
            if (chosen == null) {
                EnumList seats = Seat.ALL;
                SerializableCounter random = BaseCounter.DEFAULT;
                GameUtils.checkNotNullParameter(seats, "<this>");
                GameUtils.checkNotNullParameter(random, "random");
                if (seats.isEmpty()) {
                    throw new NoSuchElementException("Collection is empty.");
                }
                int size = seats.getSize();
                chosen = (Seat) seats.get(BaseCounter.platform.nextInt2(size));
            }
            this.dealerSeat = chosen;
        }
        this.pendingActions = NoItems.INSTANCE;
        this.state = GamePhase.PLAYING;
        this.roundResult = null;
        this.settlement = null;
        this.wholeGameWon = false;
        this.resetTurnState();
        this.exposedSeats.clear();
        this.finishedSeats.clear();
        this.responseWindowOpen = false;
        Iterator iterator = this.pengTiles.values().iterator();
        while (iterator.hasNext()) {
            ((Set) iterator.next()).clear();
        }
        Iterator iterator1 = this.passedTiles.values().iterator();
        while (iterator1.hasNext()) {
            ((Set) iterator1.next()).clear();
        }
        EnumList allSeats = Seat.ALL;
        ReadOnlyIterator seatIter = CommonUtils.iterator(allSeats, allSeats);
        Map kongCounts = this.kongCounts;
        while (seatIter.hasNext()) {
            kongCounts.put((Seat) seatIter.next(), 0);
        }
        this.drawCount = 0;
        this.kongSeat = null;
        this.pendingKongDraw = null;
        List deck = (List) this.deckSource.getValue();
        List sortedDeck = Lists.sorted(deck);
        if (!sortedDeck.equals(Lists.sorted(HandScorer.enumerateAllHands()))) {
            throw new IllegalArgumentException("Invalid 80-card deck");
        }
        ArrayList wall = this.wall;
        wall.clear();
        wall.addAll(deck);
        ArrayList deadWall = this.deadWall;
        deadWall.clear();
        seatIter = CommonUtils.iterator(allSeats, allSeats);
        while (seatIter.hasNext()) {
            Seat seat = (Seat) seatIter.next();
            ((List) MapUtil.getValue(this.hands, seat)).clear();
            ((List) MapUtil.getValue(this.melds, seat)).clear();
            ((List) MapUtil.getValue(this.discards, seat)).clear();
        }
        seatIter = CommonUtils.iterator(allSeats, allSeats);
        while (seatIter.hasNext()) {
            Seat seat = (Seat) seatIter.next();
            ((List) MapUtil.getValue(this.concealedKongs, seat)).clear();
        }
        // With two seats and an 80-tile deck, 40 tiles are dealt here from the wall's end, 20 are
        // set aside from the front below, and one more goes to the dealer, leaving 19 in the wall.
        for (int round = 0; round < 20; ++round) {
            seatIter = CommonUtils.iterator(allSeats, allSeats);
            while (seatIter.hasNext()) {
                this.handOf((Seat) seatIter.next()).add(wall.remove(CommonsKt.lastIndex(wall)));
            }
        }
        MutableCollections.addAll(Lists.take(wall, 20), deadWall);
        for (int round = 0; round < 20; ++round) {
            wall.remove(0);
        }
        // The dealer's extra tile is kept in startTile and brings the dealer to 21 tiles.
        int firstTile = ((Number) wall.remove(CommonsKt.lastIndex(wall))).intValue();
        this.startTile = firstTile;
        this.handOf(this.dealerSeat).add(Integer.valueOf(firstTile));
        seatIter = CommonUtils.iterator(allSeats, allSeats);
        while (seatIter.hasNext()) {
            this.sortHand((Seat) seatIter.next());
        }
        int ruleLevel = this.ruleLevel;
        seatIter = CommonUtils.iterator(allSeats, allSeats);
        while (seatIter.hasNext()) {
            Seat seat = (Seat) seatIter.next();
            List playerHand = this.handOf(seat);
            LinkedHashMap countMap = CountedItemHelper.countOf(new TypedIterable(2, playerHand));
            int kongCount = 0;
            for (Map.Entry entry : (Set<Map.Entry>) countMap.entrySet()) {
                if (((Number) entry.getValue()).intValue() == 4) {
                    ++kongCount;
                }
            }
            // 闲家起手双龙时，等庄家出牌后再补
            if (ruleLevel >= 27 && seat != this.dealerSeat && kongCount >= 2) {
                this.kongSeat = seat;
                continue;
            }
            this.declareKongs(seat);
        }
        // A dealer dealt two fours skips its discard: at ruleLevel 27 it draws from the front of
        // the wall, otherwise the other seat draws.
        if (((Number) MapUtil.getValue(kongCounts, this.dealerSeat)).intValue() >= 2) {
            Seat dealerSeat = this.dealerSeat;
            if (ruleLevel >= 27) {
                this.drawAfterKong(dealerSeat);
            } else {
                this.drawFromWall(dealerSeat.opposite());
            }
            return;
        }
        this.turnSeat = this.dealerSeat;
        this.statusText = this.turnSeat == Seat.HUMAN ? "庄家21张，请先出牌" : "庄家正在出牌";
    }

    /**
     * Finds what the seat can form with tile. From ruleLevel 16, an existing WEI of tile becomes a
     * TI upgrade (a CountedItem carrying the meld index). Otherwise three copies in hand give a
     * ToggleItem, two copies give a FlaggedSize (a WEI), and any other count gives null. Example:
     * two copies in hand and no WEI give a FlaggedSize.
     */
    public final ViewConfig findKongOption(int tile, Seat seat) {
        if (this.ruleLevel >= 16) {
            Iterator iterator = ((List) MapUtil.getValue(this.melds, seat)).iterator();
            int index = 0;
            while (true) {
                if (iterator.hasNext()) {
                    Meld meld = (Meld) iterator.next();
                    if (meld.kind != MeldKind.WEI || ((Number) Lists.first(meld.tiles)).intValue() != tile) {
                        index++;
                        continue;
                    }
                } else {
                    index = -1;
                }
                if (index >= 0) {
                    return new CountedItem(tile, index);
                }
                break;
            }
        }
        int count = 0;
        for (Object element : this.handOf(seat)) {
            if (((Number) element).intValue() == tile && ++count < 0) {
                CommonsKt.throwCountOverflow();
            }
        }
        ViewConfig option = null;
        if (count != 2) {
            if (count == 3) {
                option = new ToggleItem(tile, true);
            }
        } else {
            option = new FlaggedSize(tile, false);
        }
        return option;
    }

    /**
     * Appends a cue of (next sequence number, event, seat) and keeps only the newest 32. Events
     * are tile numbers or words such as peng, chi, ti, pao and hu.
     */
    public final void announce(String event, Seat seat) {
        long newSequence = this.sequence + 1L;
        this.sequence = newSequence;
        this.pendingActions = Lists.takeLast(32, Lists.plusElement(
                this.pendingActions,
                new VoiceCue2(newSequence, event, seat)));
    }

    /**
     * Forms the meld described by hc for seat. ToggleItem and Guideline take three tiles from hand
     * into a four-tile TI or PAO, and FlaggedSize takes two into a three-tile WEI. CountedItem and
     * PaoUpgradeOption replace the meld at their index with a TI or PAO. Missing tiles or a bad
     * index return false before anything changes. The seat then either gets a chance to win (HU or
     * PASS with pendingClaimTile) or continues through afterMeldFormed.
     */
    public final boolean applyClaim(ViewConfig hc, Seat seat, boolean fromKong) {
        int ruleLevel = this.ruleLevel;
        // The WEI win check runs before the two tiles leave the hand, because canWinOn adds the
        // tile to the current hand. It applies only to a front-of-wall draw and never at ruleLevel
        // 21.
        boolean winAfterWei = ruleLevel != 21
                && fromKong
                && hc instanceof FlaggedSize
                && this.canWinOn(seat, hc.type, new WallDraw(seat));
        LinkedHashMap melds = this.melds;
        MeldKind fla;
        if (hc instanceof ToggleItem) {
            if (!this.removeTiles(hc.type, 3, seat)) {
                return false;
            }
            ArrayList tiles = new ArrayList<>(4);
            for (int i = 0; i < 4; i = CommonUtils.addAndSum(hc.type, tiles, i, 1)) {
            }
            ((Collection) MapUtil.getValue(melds, seat)).add(new Meld(MeldKind.TI, tiles));
            fla = MeldKind.TI;
        } else if (hc instanceof FlaggedSize) {
            if (!this.removeTiles(hc.type, 2, seat)) {
                return false;
            }
            ArrayList tiles = new ArrayList<>(3);
            for (int i = 0; i < 3; i = CommonUtils.addAndSum(hc.type, tiles, i, 1)) {
            }
            ((Collection) MapUtil.getValue(melds, seat)).add(new Meld(MeldKind.WEI, tiles));
            fla = MeldKind.WEI;
        } else if (hc instanceof Guideline) {
            if (!this.removeTiles(hc.type, 3, seat)) {
                return false;
            }
            ArrayList tiles = new ArrayList<>(4);
            for (int i = 0; i < 4; i = CommonUtils.addAndSum(hc.type, tiles, i, 1)) {
            }
            ((Collection) MapUtil.getValue(melds, seat)).add(new Meld(MeldKind.PAO, tiles));
            fla = MeldKind.PAO;
        } else if (hc instanceof CountedItem) {
            int size = ((Collection) MapUtil.getValue(melds, seat)).size();
            int index = ((CountedItem) hc).index;
            if (index < 0 || index >= size) {
                return false;
            }
            ArrayList tiles = new ArrayList<>(4);
            for (int i = 0; i < 4; i = CommonUtils.addAndSum(hc.type, tiles, i, 1)) {
            }
            ((List) MapUtil.getValue(melds, seat)).set(index, new Meld(MeldKind.TI, tiles));
            fla = MeldKind.TI;
        } else {
            if (!(hc instanceof PaoUpgradeOption)) {
                throw new ComboException();
            }
            int size = ((Collection) MapUtil.getValue(melds, seat)).size();
            int index = ((PaoUpgradeOption) hc).index;
            if (index < 0 || index >= size) {
                return false;
            }
            ArrayList tiles = new ArrayList<>(4);
            for (int i = 0; i < 4; i = CommonUtils.addAndSum(hc.type, tiles, i, 1)) {
            }
            ((List) MapUtil.getValue(melds, seat)).set(index, new Meld(MeldKind.PAO, tiles));
            fla = MeldKind.PAO;
        }
        // The TI and PAO checks run on the hand after the meld is formed. PAO counts as self-drawn
        // when currentTurn equals this seat's WallDraw, and ta is read here because resetTurnState
        // clears currentTurn just below.
        boolean winAfterTi = fromKong && hc instanceof CountedItem && !this.isFinished(seat)
                && HandScorer.scoreWithDefaults(8, null, this.handOf(seat), (List) MapUtil.getValue(melds, seat),
                true, ruleLevel >= 2, ruleLevel >= 3) != null;
        GameUtils ta = this.currentTurn;
        boolean selfDrawn = GameUtils.areEqual(ta, new WallDraw(seat));
        boolean winAfterPao = ruleLevel >= 24
                && fla == MeldKind.PAO
                && !this.isFinished(seat)
                && HandScorer.scoreWithDefaults(8, null, this.handOf(seat), (List) MapUtil.getValue(melds, seat),
                selfDrawn, true, true) != null;
        // removeLastDiscard only affects a hand discard; the reset that follows clears the offered
        // tile and every claim on it.
        this.removeLastDiscard();
        this.resetTurnState();
        if (fla == MeldKind.WEI && ruleLevel == 21) {
            this.skippedSeat = seat;
        }
        if (fla == MeldKind.PAO) {
            this.lastKongSeat = seat;
            this.lastKongConcealed = selfDrawn;
        }
        // The announcement depends on the meld kind's ordinal: 2 announces wei (chouwei if the
        // seat earlier declined this tile), 3 announces ti and 4 announces pao.
        int ordinal = fla.ordinal();
        if (ordinal != 2) {
            if (ordinal != 3) {
                if (ordinal == 4) {
                    this.announce("pao", seat);
                }
            } else {
                this.announce("ti", seat);
            }
        } else {
            this.announce(((Set) MapUtil.getValue(this.pengTiles, seat)).contains(Integer.valueOf(hc.type))
                    ? "chouwei" : "wei", seat);
        }
        // A PAO that wins on the opponent's hand discard is declared at once.
        if (winAfterPao && ta instanceof HandDiscard) {
            return this.declareHu(seat, ta);
        }
        if (!winAfterWei && !winAfterTi && !winAfterPao) {
            this.afterMeldFormed(hc, fla, seat);
            return true;
        }
        // If there is a win chance, the seat gets HU and PASS in CLAIMING. A TI or PAO source is
        // kept in pendingKong so that a PASS in applyAction restores its kind.
        this.pendingClaimTile = hc.type;
        if (winAfterTi || winAfterPao) {
            this.pendingKong = hc;
        }
        this.turnSeat = seat;
        this.availableActions = CommonsKt.listOf(new MeldType[]{MeldType.HU, MeldType.PASS});
        this.state = GamePhase.CLAIMING;
        this.statusText = seat == Seat.HUMAN
                ? CommonUtils.appendAndBuild(new StringBuilder("已"), fla.symbol, "牌，可胡或过")
                : "对手正在响应";
        return true;
    }

    /**
     * Applies a claim queued in pendingClaims once the seat has the turn; the entry is removed
     * first, so it is not replayed twice. For CHI the stored ChiOption is looked up in the current
     * claimCandidates to get the index applyAction needs. A missing option or a rejected action
     * throws IllegalStateException, so callers resolve only when the queued action is actually on
     * offer.
     */
    public final void resolvePendingClaim(Seat seat) {
        ValuePair pair = (ValuePair) this.pendingClaims.remove(seat);
        if (pair == null) {
            return;
        }
        MeldType action = (MeldType) pair.first;
        ChiOption option = (ChiOption) pair.second;
        int variant;
        if (action == MeldType.CHI) {
            Object candidates = this.claimCandidates;
            GameUtils.checkNotNullParameter(candidates, "<this>");
            variant = ((List) candidates).indexOf(option);
        } else {
            variant = 0;
        }
        if (variant < 0 || !this.applyAction(action, seat, variant)) {
            throw new IllegalStateException("Check failed.");
        }
    }

    /**
     * Gives seat the turn to discard. When it has nothing playable, for example an automated seat,
     * the other seat draws at once.
     */
    public final void discardTileAnnounce(String message, Seat seat) {
        this.state = GamePhase.PLAYING;
        this.turnSeat = seat;
        this.statusText = message;
        if (this.playableTiles(seat).isEmpty()) {
            this.drawFromWall(seat.opposite());
        }
    }

    /**
     * Gives the turn to the seat at seatIndex (Seat.index) after its win was given up: it plays on
     * as after any pass, and a seat with nothing it may discard (an automated one) hands the draw
     * to the other seat at once.
     */
    public final void startTurnAt(int seatIndex) {
        // seatIndex is an ordinal into Seat.values(); a value out of range throws
        // ArrayIndexOutOfBoundsException.
        Seat seat = Seat.values()[seatIndex];
        this.discardTileAnnounce(seat == Seat.HUMAN ? "已弃胡，请出牌" : "对手弃胡，请出牌", seat);
    }

    /**
     * Puts tile on offer from turn after wiping every trace of the previous offer, and increments
     * actionVersion. Since autoResponse is always true (final, set in the constructor), a wall
     * draw, or from ruleLevel 8 any tile, first waits in CLAIMING with awaitingResponse set and
     * turnSeat at the tile's owner; continueAfterReveal then runs advanceTurn. Otherwise
     * advanceTurn runs immediately.
     */
    public final void beginClaim(int tile, GameUtils turn, boolean fromKong) {
        this.fromKong = fromKong;
        this.lastKongSeat = null;
        this.lastKongConcealed = false;
        this.actionVersion += 1;
        this.pendingClaims.clear();
        this.deferredKong = null;
        this.lastDiscard = tile;
        this.currentTurn = turn;
        NoItems empty = NoItems.INSTANCE;
        this.claimCandidates = empty;
        this.pendingKong = null;
        this.availableActions = empty;
        this.passedSeats.clear();
        if (this.autoResponse && (turn instanceof WallDraw || this.ruleLevel >= 8)) {
            this.awaitingResponse = true;
            this.turnSeat = turn.getRenderer();
            this.state = GamePhase.CLAIMING;
            this.statusText = turn instanceof HandDiscard
                    ? "正在出字"
                    : (turn.getRenderer() == Seat.HUMAN ? "正在翻牌" : "对手正在翻牌");
        } else {
            this.advanceTurn();
        }
    }

    /**
     * Tests the hand plus tile, with the seat's melds, against HandScorer.calculateScore without
     * changing anything. The win counts as self-drawn only when the source is this seat's own
     * WallDraw, and a finished seat never wins.
     */
    public final boolean canWinOn(Seat receiver, int tile, GameUtils discard) {
        boolean canWin = false;
        if (!this.isFinished(receiver)) {
            ArrayList hand = Lists.plusElement(this.handOf(receiver), tile);
            List receiverMelds = (List) MapUtil.getValue(this.melds, receiver);
            boolean selfDrawn = discard instanceof WallDraw && ((WallDraw) discard).owner == receiver;
            int ruleLevel = this.ruleLevel;
            if (HandScorer.calculateScore(hand, receiverMelds, selfDrawn, Integer.valueOf(tile),
                    ruleLevel >= 2, ruleLevel >= 3) != null) {
                canWin = true;
            }
        }
        return canWin;
    }

    public final boolean canHumanDiscard() {
        return !this.playableTiles(Seat.HUMAN).isEmpty();
    }

    /**
     * True while a live round (PLAYING or CLAIMING, not ended) waits for the human. Without a
     * replay or hook it is false below ruleLevel 9, and false when the opponent's hand discard is
     * a win for the human, which advanceTurn declares without asking; otherwise it is true. With a
     * replay or hook, responseWindowOpen decides.
     */
    public final boolean isHumanResponseWindowFlag() {
        Seat human = Seat.HUMAN;
        if (!this.ended
                && CommonsKt.listOf(new GamePhase[]{GamePhase.PLAYING, GamePhase.CLAIMING}).contains(this.state)
                && !this.isFinished(human)) {
            if (!this.replay && this.robotHook == null) {
                if (this.ruleLevel < 9) {
                    return false;
                }
                GameUtils turn = this.currentTurn;
                if (turn instanceof HandDiscard && ((HandDiscard) turn).owner != human) {
                    Number discard = this.lastDiscard;
                    if (discard != null && this.canWinOn(human, discard.intValue(), turn)) {
                        return false;
                    }
                }
                return true;
            }
            return this.responseWindowOpen;
        }
        return false;
    }

    /**
     * Needs exactly two copies, since three would be a held set and one is too few. The seat must
     * also still have a playable tile after giving both up.
     */
    public final boolean canFormPeng(int tile, Seat seat) {
        int count = 0;
        for (Object element : this.handOf(seat)) {
            if (((Number) element).intValue() == tile && ++count < 0) {
                CommonsKt.throwCountOverflow();
            }
        }
        return count == 2
                && this.containsAllTiles(CommonsKt.listOf(new Integer[]{Integer.valueOf(tile), Integer.valueOf(tile)}), seat);
    }

    /**
     * Chi options for tile. A tile the seat discarded or passed is refused. Per-kind counts come
     * from the hand. When the hand holds 0 to 2 of tile, kinds held three times are zeroed, each
     * getMeldPatterns(tile) pattern is tried by removing its other tiles, and
     * collectDecompositions expands the remainder. Holding three or more of tile gives no options.
     * Duplicate options are dropped, and each survivor must pass containsAllTiles.
     */
    public final List chiCandidates(int tile, Seat seat) {
        List response = NoItems.INSTANCE;
        if (this.ruleLevel >= 3 && ((Set) MapUtil.getValue(this.passedTiles, seat)).contains(tile)) {
            return response;
        }
        List hand = this.handOf(seat);
        GameUtils.checkNotNullParameter(hand, "hand");
        ArrayList allTiles = HandScorer.allTiles;
        int capacity = MapSizing.mapCapacity(CollectionUtilsKt.sizeOrDefault(allTiles));
        LinkedHashMap counts = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (Object kind : allTiles) {
            int kindValue = ((Number) kind).intValue();
            int count = 0;
            for (Object element : hand) {
                if (((Number) element).intValue() == kindValue && ++count < 0) {
                    CommonsKt.throwCountOverflow();
                }
            }
            counts.put(kind, count);
        }
        LinkedHashMap remaining = MapUtil.toMutableMap(counts);
        int glow = ((Number) remaining.getOrDefault(tile, 0)).intValue();
        if (glow >= 0 && glow < 3) {
            // 已成坎的牌不能拆开来吃
            ArrayList triples = new ArrayList<>();
            for (Object kind : allTiles) {
                Integer count = (Integer) remaining.get(((Number) kind).intValue());
                if (count == null || count.intValue() != 3) {
                    continue;
                }
                triples.add(kind);
            }
            for (Number kind : (ArrayList<Number>) triples) {
                remaining.put(kind.intValue(), 0);
            }
            ArrayList options = new ArrayList<>();
            for (List pattern : (ArrayList<List>) HandScorer.getMeldPatterns(tile)) {
                ArrayList rest = Lists.toMutableList(pattern);
                rest.remove(Integer.valueOf(tile));
                LinkedHashMap left = HandScorer.removeTiles(remaining, rest);
                if (left != null) {
                    HandScorer.collectDecompositions(tile, options, left,
                            CommonUtils2.singletonListOf(HandScorer.toRankList(Lists.plusElement(rest, tile))));
                }
            }
            response = Lists.distinct(options);
        }
        ArrayList filtered = new ArrayList<>();
        Iterator iterator = response.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (this.containsAllTiles(((ChiOption) element).getOtherCards(), seat)) {
                filtered.add(element);
            }
        }
        return filtered;
    }

    /**
     * Chi choices to show the human; only CHI has any. With a hook they are claimCandidates.
     * Otherwise, when CHI is on offer, they are a list of claimCandidates if the human has the
     * turn, or chiOptions when the human is choosing ahead.
     */
    public final List choicesFor(MeldType action) {
        Seat human = Seat.HUMAN;
        Object choices = NoItems.INSTANCE;
        if (!this.isAutoSeat(human)) {
            if (this.robotHook != null) {
                if (action == MeldType.CHI) {
                    choices = this.claimCandidates;
                }
            } else if (action == MeldType.CHI && this.actionsFor(human).contains(action)) {
                choices = this.turnSeat == human ? Lists.toList((Iterable) this.claimCandidates) : this.chiOptions(human);
            }
        }
        return (List) choices;
    }

    /**
     * Clears everything tied to one offered tile and its claims, including skippedSeat and
     * pendingClaimTile. Phase, turnSeat and statusText are left to the caller, which sets them
     * right after.
     */
    public final void resetTurnState() {
        this.pendingClaims.clear();
        this.deferredKong = null;
        this.awaitingResponse = false;
        this.fromKong = false;
        this.lastDiscard = null;
        this.currentTurn = null;
        NoItems empty = NoItems.INSTANCE;
        this.claimCandidates = empty;
        this.pendingKong = null;
        this.pendingClaimTile = null;
        this.lastKongSeat = null;
        this.lastKongConcealed = false;
        this.skippedSeat = null;
        this.availableActions = empty;
        this.passedSeats.clear();
    }

    /**
     * After a meld is formed, an empty wall ends the round as a draw from ruleLevel 17. A counted
     * four raises kongCounts, and at ruleLevel 27 a parked dealer discard takes over. A seat at
     * two or more fours skips its discard. At ruleLevel 4 or 5, a WEI formed while the seat holds
     * a TI or PAO also skips it. Otherwise the seat must discard.
     */
    public final void afterMeldFormed(ViewConfig hc, MeldKind kind, Seat seat) {
        int ruleLevel = this.ruleLevel;
        if (ruleLevel >= 17 && this.wall.isEmpty()) {
            this.endDrawRound();
            return;
        }
        // Only sources flagged as a newly formed four count toward kongCounts.
        if (hc.isSelectable) {
            Map kongCounts = this.kongCounts;
            kongCounts.put(seat, ((Number) MapUtil.getValue(kongCounts, seat)).intValue() + 1);
            if (ruleLevel >= 27 && this.flushPendingKong()) {
                return;
            }
            if (((Number) MapUtil.getValue(kongCounts, seat)).intValue() >= 2) {
                this.statusText = seat == Seat.HUMAN ? "八块/重跑，不出牌" : "对手八块/重跑";
                this.drawFromWall(seat.opposite());
                return;
            }
        }
        if (ruleLevel >= 27 && this.flushPendingKong()) {
            return;
        }
        if (4 <= ruleLevel && ruleLevel < 6 && kind == MeldKind.WEI) {
            for (Meld meld : (Iterable<Meld>) MapUtil.getValue(this.melds, seat)) {
                MeldKind meldKind = meld.kind;
                if (meldKind != MeldKind.TI && meldKind != MeldKind.PAO) {
                    continue;
                }
                this.statusText = seat == Seat.HUMAN ? "龙后偎牌，不出牌" : "对手龙后偎牌";
                this.drawFromWall(seat.opposite());
                return;
            }
        }
        String symbol = kind.symbol;
        String message;
        if (seat == Seat.HUMAN) {
            message = "自动" + symbol + HandScorer.tileName(hc.type) + "，请出牌";
        } else {
            message = TextUtil.concat("对手自动", symbol, "牌");
        }
        this.discardTileAnnounce(message, seat);
    }

    /**
     * Ends the reveal wait that beginClaim set. It does nothing with a hook or when no wait is
     * open, so extra calls change nothing.
     */
    public final void continueAfterReveal() {
        if (this.robotHook != null) {
            return;
        }
        if (!this.awaitingResponse) {
            return;
        }
        this.awaitingResponse = false;
        this.advanceTurn();
    }

    /**
     * Takes the offered tile off its owner's discard pile when it came from a hand. Drawn tiles
     * reach a pile only at the end of advanceTurn.
     */
    public final void removeLastDiscard() {
        GameUtils turn = this.currentTurn;
        if (turn instanceof HandDiscard) {
            LinkedHashMap discards = this.discards;
            HandDiscard handDiscard = (HandDiscard) turn;
            if (!((Collection) MapUtil.getValue(discards, handDiscard.owner)).isEmpty()) {
                List pile = (List) MapUtil.getValue(discards, handDiscard.owner);
                pile.remove(CommonsKt.lastIndex(pile));
            }
        }
    }

    /**
     * index refers to the hand's current sorted order. The call is rejected for an automated seat,
     * an index not listed as playable, or a tile held three times. A hook takes HUMAN's discards
     * instead. On success the tile leaves the hand, is added to passedTiles and the discard pile,
     * counts in drawCount, is announced, and goes on offer as a HandDiscard.
     */
    public final boolean discardTile(int index, Seat seat) {
        if (this.isAutoSeat(seat)) {
            return false;
        }
        EventHandler hook = this.robotHook;
        if (hook != null) {
            return seat == Seat.HUMAN
                    && ((List) this.humanDiscards).contains(Integer.valueOf(index))
                    && ((Boolean) hook.apply2("discard", Lists.getOrNull(index, this.handOf(seat)), Integer.valueOf(0))).booleanValue();
        }
        if (!this.playableTiles(seat).contains(index)) {
            return false;
        }
        int tile = ((Number) this.handOf(seat).get(index)).intValue();
        List hand = this.handOf(seat);
        GameUtils.checkNotNullParameter(hand, "hand");
        boolean discardable = false;
        if (hand.contains(tile)) {
            int count = 0;
            for (Object element : hand) {
                if (((Number) element).intValue() == tile && ++count < 0) {
                    CommonsKt.throwCountOverflow();
                }
            }
            // 坎牌不能拆开打出
            discardable = count < 3;
        }
        if (!discardable) {
            return false;
        }
        this.handOf(seat).remove(index);
        this.sortHand(seat);
        boolean opponentWei = false;
        for (Meld meld : (Iterable<Meld>) MapUtil.getValue(this.melds, seat.opposite())) {
            if (meld.kind == MeldKind.WEI && ((Number) Lists.first(meld.tiles)).intValue() == tile) {
                opponentWei = true;
                break;
            }
        }
        // Discarding a tile the opponent holds as a WEI marks this seat as exposed for the rest of
        // the round.
        if (opponentWei) {
            this.exposedSeats.add(seat);
        }
        if (this.ruleLevel >= 3) {
            ((Collection) MapUtil.getValue(this.passedTiles, seat)).add(Integer.valueOf(tile));
        }
        ((Collection) MapUtil.getValue(this.discards, seat)).add(Integer.valueOf(tile));
        this.drawCount++;
        this.announce(String.valueOf(tile), seat);
        this.beginClaim(tile, new HandDiscard(seat), false);
        return true;
    }

    /**
     * Indices the seat may discard. The list is empty for an automated seat, off turn or outside
     * PLAYING. With a hook, HUMAN gets humanDiscards; otherwise HandScorer.getPlayableIndices
     * decides.
     */
    public final List playableTiles(Seat seat) {
        GameUtils.checkNotNullParameter(seat, "seat");
        Object playable = NoItems.INSTANCE;
        if (!this.isAutoSeat(seat)) {
            if (this.robotHook != null) {
                if (seat == Seat.HUMAN) {
                    playable = this.humanDiscards;
                }
            } else if (this.state == GamePhase.PLAYING && this.turnSeat == seat) {
                playable = HandScorer.getPlayableIndices(this.handOf(seat));
            }
        }
        return (List) playable;
    }

    /**
     * Takes every kind held four or more times out of the hand in sorted tile order. For each, it
     * removes four copies, records the tile in concealedKongs, adds a TI meld and raises the
     * seat's kongCounts by one.
     */
    public final void declareKongs(Seat seat) {
        List hand = this.handOf(seat);
        LinkedHashMap counts = CountedItemHelper.countOf(new TypedIterable(0, hand));
        LinkedHashMap quads = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) counts.entrySet()) {
            if (((Number) entry.getValue()).intValue() >= 4) {
                quads.put(entry.getKey(), entry.getValue());
            }
        }
        Iterator iterator = Lists.sorted(quads.keySet()).iterator();
        while (iterator.hasNext()) {
            int tile = ((Number) iterator.next()).intValue();
            ((Collection) MapUtil.getValue(this.concealedKongs, seat)).add(Integer.valueOf(tile));
            int i = 0;
            for (int round = 0; round < 4; ++round) {
                this.handOf(seat).remove(Integer.valueOf(tile));
            }
            ArrayList tiles = new ArrayList<>(4);
            for (; i < 4; i = CommonUtils.addAndSum(tile, tiles, i, 1)) {
            }
            ((Collection) MapUtil.getValue(this.melds, seat)).add(new Meld(MeldKind.TI, tiles));
            Map kongCounts = this.kongCounts;
            kongCounts.put(seat, ((Number) MapUtil.getValue(kongCounts, seat)).intValue() + 1);
        }
        this.sortHand(seat);
    }

    /**
     * Settles a win, which counts as self-drawn when discard is null or is this seat's WallDraw.
     * The offered tile, or pendingClaimTile after a meld, is scored; a tile still on offer first
     * moves into the winner's hand. A null result from calculateScore returns false without
     * touching scores or the phase.
     */
    public final boolean declareHu(Seat winner, GameUtils discard) {
        if (isFinished(winner)) {
            return false;
        }
        Integer current = lastDiscard;
        Integer discardTile = current == null ? pendingClaimTile : current;
        boolean selfDrawn = discard == null
                || discard instanceof WallDraw && ((WallDraw) discard).owner == winner;
        int ruleLevel = this.ruleLevel;
        boolean selfDrawStyleState;
        // Decides whether the win counts as 自摸: after this seat's own PAO it follows
        // lastKongConcealed (ruleLevel 14 and up); otherwise it is the self-drawn flag.
        if (ruleLevel >= 14 && lastKongSeat == winner) {
            selfDrawStyleState = lastKongConcealed;
        } else if (selfDrawn && (ruleLevel < 12 || lastKongSeat != winner)) {
            selfDrawStyleState = true;
        } else {
            selfDrawStyleState = false;
        }
        if (current != null) {
            removeLastDiscard();
            Collection hand = handOf(winner);
            Integer drawn = lastDiscard;
            GameUtils.checkNotNull(drawn);
            hand.add(drawn);
            sortHand(winner);
        }
        List hand = handOf(winner);
        LinkedHashMap melds = this.melds;
        WinResult hu = HandScorer.calculateScore(hand, (List) MapUtil.getValue(melds, winner), selfDrawn, discardTile,
                ruleLevel >= 2, ruleLevel >= 3);
        if (hu == null) {
            return false;
        }
        Iterable winnerMelds = (Iterable) MapUtil.getValue(melds, winner);
        ArrayList meldTiles = new ArrayList<>(CollectionUtilsKt.sizeOrDefault(winnerMelds));
        for (Meld meld : (Iterable<Meld>) winnerMelds) {
            meldTiles.add(meld.tiles);
        }
        ArrayList checks = Lists.plusAll(meldTiles, hu.groups);
        String approvedMethod = "自摸";
        int baseHuPoints = hu.huXi;
        ScoreResult result;
        scoring:
        {
            // Heavenly or earthly win: the dealer winning before any draw with no discard source,
            // or the other seat winning on the dealer's first hand discard (drawCount 1), scores a
            // flat 100 with no other patterns.
            if (ruleLevel >= 20) {
                Seat dealerSeat = this.dealerSeat;
                if (winner == dealerSeat && drawCount == 0 && discard == null
                        || winner != dealerSeat && drawCount == 1 && GameUtils.areEqual(discard, new HandDiscard(dealerSeat))) {
                    List reasons = CommonUtils2.singletonListOf(winner == this.dealerSeat ? "天胡100胡" : "地胡100胡");
                    result = new ScoreResult(baseHuPoints, 100, reasons);
                    break scoring;
                }
            }
            Seat dealerSeat = this.dealerSeat;
            boolean heavenly = winner == dealerSeat && drawCount == 0;
            boolean earthly = winner != dealerSeat && drawCount <= 1;
            boolean lastTileWin = discard instanceof WallDraw && wall.isEmpty();
            boolean canCapScore = ruleLevel >= 15;
            // Red tiles (ranks 2, 7, 10) are counted over the meld tiles and the winning groups
            // together. Example: 11 red tiles add 红胡, 13 or more add 十三红, and none adds 乌胡.
            ArrayList allTiles = IterableUtils.flatten(checks);
            int redCount = 0;
            for (Number tile : (ArrayList<Number>) allTiles) {
                if (CommonsKt.listOf(new Integer[]{2, 7, 10}).contains(tile.intValue() % 100) && ++redCount < 0) {
                    CommonsKt.throwCountOverflow();
                }
            }
            SeatInfo total = new SeatInfo();
            total.huXi = baseHuPoints;
            ArrayList patterns = new ArrayList<>();
            if (heavenly) {
                HandScorer.addMajorPattern(total, patterns, "天胡");
            }
            if (earthly) {
                HandScorer.addMajorPattern(total, patterns, "地胡");
            }
            if (redCount == 0) {
                HandScorer.addMajorPattern(total, patterns, "乌胡");
            }
            if (redCount >= 13) {
                HandScorer.addMajorPattern(total, patterns, "十三红");
            }
            if (baseHuPoints == 30) {
                HandScorer.addMajorPattern(total, patterns, "三十胡");
            }
            if (redCount == 1) {
                HandScorer.addMinorPattern(total, patterns, "一点红");
            }
            if (10 <= redCount && redCount < 13) {
                HandScorer.addMinorPattern(total, patterns, "红胡");
            }
            // redGroups collects each group that holds at least one red tile.
            ArrayList redGroups = new ArrayList<>();
            for (Object element : checks) {
                for (Object tile : (List) element) {
                    if (CommonsKt.listOf(new Integer[]{2, 7, 10}).contains(((Number) tile).intValue() % 100)) {
                        redGroups.add(element);
                        break;
                    }
                }
            }
            // 红牌全部集中在同一组里
            if (redGroups.size() == 1) {
                boolean allRed = true;
                for (Object tile : (Iterable) Lists.single(redGroups)) {
                    if (!CommonsKt.listOf(new Integer[]{2, 7, 10}).contains(((Number) tile).intValue() % 100)) {
                        allRed = false;
                        break;
                    }
                }
                if (allRed) {
                    HandScorer.addMinorPattern(total, patterns, "一块匾");
                }
            }
            if (lastTileWin) {
                HandScorer.addMinorPattern(total, patterns, "海底胡");
            }
            if (baseHuPoints == 20) {
                HandScorer.addMinorPattern(total, patterns, "卡胡");
            }
            if (selfDrawStyleState) {
                HandScorer.addMinorPattern(total, patterns, "自摸");
            }
            // From ruleLevel 15 the total is capped at 200 and the cap is listed as a pattern.
            if (canCapScore && total.huXi > 200) {
                total.huXi = 200;
                patterns.add("大满封顶200胡");
            }
            result = new ScoreResult(baseHuPoints, total.huXi, patterns);
        }
        // The winner gains result.points, and a hand-discard shooter loses the same amount capped
        // at 100. Example: 130 points give the winner +130 and the shooter -100. changes holds
        // each seat's difference from updateScore, taken before the update.
        LinkedHashMap scores = this.scores;
        Map updateScore = MapUtil.toMap(scores);
        int winnerScore = ((Number) MapUtil.getValue(scores, winner)).intValue();
        int creditedScore = result.points;
        scores.put(winner, winnerScore + creditedScore);
        if (!selfDrawStyleState) {
            approvedMethod = "堂出";
        }
        String loser;
        if (discard instanceof HandDiscard) {
            int capped = Math.min(creditedScore, 100);
            Seat shooter = ((HandDiscard) discard).owner;
            scores.put(shooter, ((Number) MapUtil.getValue(scores, shooter)).intValue() - capped);
            loser = CommonUtils.appendIntToString(new StringBuilder("放炮 -"), capped, "胡息");
            approvedMethod = "放炮罚";
        } else {
            loser = "本局未扣胡息";
        }
        Collection patternsFound = result.patterns;
        List reasons = Lists.toList(patternsFound);
        EnumList allSeats = Seat.ALL;
        int capacity = MapSizing.mapCapacity(CollectionUtilsKt.sizeOrDefault(allSeats));
        LinkedHashMap changes = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        ReadOnlyIterator seatIter = new ReadOnlyIterator(0, allSeats);
        while (seatIter.hasNext()) {
            Object seat = seatIter.next();
            changes.put(seat, ((Number) MapUtil.getValue(scores, seat)).intValue()
                    - ((Number) MapUtil.getValue(updateScore, seat)).intValue());
        }
        int huXi = result.huXi;
        settlement = new WordCardRoundResult(approvedMethod, huXi, reasons, changes);
        // The whole game is won once the winner's running total reaches 100.
        wholeGameWon = ((Number) MapUtil.getValue(scores, winner)).intValue() >= 100;
        String patternList = Lists.joinToString(
                patternsFound.isEmpty() ? CommonUtils2.singletonListOf("无名堂") : patternsFound,
                "、", null, null, null, 62);
        String title = wholeGameWon
                ? (winner == Seat.HUMAN ? "整场获胜" : "整场失利")
                : (winner == Seat.HUMAN ? "本局获胜" : "本局失利");
        StringBuilder builder = new StringBuilder().append(approvedMethod).append(" · ").append(huXi)
                .append("胡息 · ").append(patternList).append(" · +");
        int points = result.points;
        String detail = CommonUtils.appendIntToString(builder, points, "胡息");
        roundResult = new Settlement(winner, points, title, detail, loser);
        // Turn state is cleared, and the round becomes FINISHED with no turn seat.
        resetTurnState();
        state = GamePhase.FINISHED;
        turnSeat = null;
        Settlement finished = roundResult;
        GameUtils.checkNotNull(finished);
        statusText = finished.title;
        announce("hu", winner);
        return true;
    }

    /**
     * Ends the round when the wall runs out: only the dealer loses 10. Both settlement and
     * roundResult record the draw, and the round becomes FINISHED.
     */
    public final void endDrawRound() {
        Map scores = this.scores;
        Seat dealerSeat = this.dealerSeat;
        scores.put(dealerSeat, ((Number) MapUtil.getValue(scores, dealerSeat)).intValue() - 10);
        NoItems empty = NoItems.INSTANCE;
        EnumList allSeats = Seat.ALL;
        int capacity = MapSizing.mapCapacity(CollectionUtilsKt.sizeOrDefault(allSeats));
        LinkedHashMap changes = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        ReadOnlyIterator seatIter = new ReadOnlyIterator(0, allSeats);
        while (seatIter.hasNext()) {
            int delta = 0;
            Object seat = seatIter.next();
            if ((Seat) seat == this.dealerSeat) {
                delta = -10;
            }
            changes.put(seat, delta);
        }
        this.settlement = new WordCardRoundResult("黄庄", 0, empty, changes);
        this.roundResult = new Settlement(null, 10, "黄庄",
                "墩牌摸完，庄家扣10胡息，闲家不扣",
                "墩牌摸完，庄家扣10胡息，闲家不扣");
        this.resetTurnState();
        this.state = GamePhase.FINISHED;
        this.turnSeat = null;
        this.statusText = "黄庄";
    }

    /**
     * Outside a replay this key changes with each offered tile, e.g. "1:42" from startMode and
     * actionVersion. It exists only while a revealed tile awaits an answer in CLAIMING and is null
     * otherwise.
     */
    public final String getReplayKey() {
        if (this.replay) {
            return this.replayKey;
        }
        return this.ruleLevel >= 7 && this.state == GamePhase.CLAIMING && !this.awaitingResponse && this.lastDiscard != null
                ? this.startMode + ":" + this.actionVersion
                : null;
    }

    /**
     * Owner of the offered tile's source; null when nothing is on offer.
     */
    public final Seat getCurrentSeat() {
        GameUtils turn = this.currentTurn;
        return turn != null ? turn.getRenderer() : null;
    }

    /**
     * The offered tile, given only when it was drawn from the wall.
     */
    public final Integer getPendingDiscardTile() {
        return currentTurn instanceof WallDraw ? lastDiscard : null;
    }

    /**
     * Only for a FINISHED round: a live game gives the remaining wall through Lists.toList, while
     * a replay or an ended game gives savedLog.
     */
    public final List getReplayRecords() {
        List records;
        if (this.state != GamePhase.FINISHED) {
            records = null;
        } else if (!this.replay && !this.ended) {
            ArrayList wall = this.wall;
            GameUtils.checkNotNullParameter(wall, "<this>");
            records = Lists.toList(new DelegatingList(wall));
        } else {
            records = this.savedLog;
        }
        return records;
    }

    /**
     * Returns the live hand list; callers change it in place, which is why sortHand refills rather
     * than replaces it.
     */
    public final List handOf(Seat seat) {
        GameUtils.checkNotNullParameter(seat, "seat");
        return (List) MapUtil.getValue(this.hands, seat);
    }

    public final boolean isFinished(Seat seat) {
        GameUtils.checkNotNullParameter(seat, "seat");
        return this.finishedSeats.contains(seat);
    }
}
