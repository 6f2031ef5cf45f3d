package app.lobby;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TableView extends View implements GameListener {
    public boolean touchActive;
    public boolean animating;
    public boolean paused;
    public boolean layoutDirty;
    public DealEffect dealEffect;
    public Integer pressedIndex;
    public long lastTouchMillis;
    public long lastFrameMillis;
    public int activeIndex;
    public String statusText;
    public Integer highlightSeat;
    public XinhuaBombMatchState lastState;
    public boolean showingResult;
    public Integer pendingDecision;
    public long resultShownMillis;
    public long dealStartMillis;
    public long playStartMillis;
    public boolean soundLoaded;
    public boolean animating4;
    public Long cachedId;
    public int animStartMillis;
    public long lastTickMillis;
    public String roomCode;
    public Integer focusedSeat;
    public ScoreBoard scoreBoard;
    public boolean attached;
    public SeatRenderer seatRenderer;
    public Integer dropTarget;
    public HandLayout handLayout;
    public ArrayList pendingPlays;
    public int selectedSeat;
    public Integer hoverIndex;
    public ParticleSystem particles;
    public boolean isReadying;
    public int activeSeat;
    public long lastSyncMillis;
    public Integer timerSeat;
    public TableHost listener;
    public long turnStartMillis;
    public ChatOverlay chatOverlay;
    public final String tableId;
    public final boolean spectator;
    public final List players;
    public final int maxPlayers;
    public final Integer defaultSeat;
    public final boolean readOnly;
    public final boolean autoScroll;
    public Set selectedIds;
    public double zoom;
    public final Paint textPaint;
    public final LinkedHashMap seatViews;
    public String lastAction;
    public final Path shape;
    public final Paint cardPaint;
    public final Rect src;
    public final Paint boardPaint;
    public final SoundBank sounds;
    public final SeatBadge[] seatBadges;
    public final SkinSet background;
    public final Bitmap tableBitmap;
    public final SharedPreferences sp;
    public final RenderState renderState;
    public final LinkedHashMap cardBitmaps;
    public final GameRoom game;
    public Set revealedIds;
    public Set dimmedIds;
    public Object dragTarget;
    public int dealtCount;
    public final CardMotion cardMotion;
    public TablePhase phase;
    public final String cardScaleKey;
    public int cardScale;
    public final HapticsController haptics;
    public boolean waitingAnimation;
    public final Handler main;
    public long actionSequence;
    public List cardOrder;
    public PointF touchPoint;
    public final float density;
    public final LinkedHashSet hoverIds;
    public final LinkedHashMap flyStartMillis;
    public final ResultPanel resultPanel;

    /**
     * Dispatches one table command string. A command starting with "skin:" is handled first; every
     * other command must match a case exactly, and an unknown one does nothing.
     */
    public final void handleCommand(String command) {
        // The prefix test is case-sensitive. The text after the last ':' must parse as an integer,
        // otherwise the command is ignored.
        if (TextPrefixes.startsWith(command, "skin:", false)) {
            Number id = NumberParsing.toIntOrNull(TextSlicing.substringAfterLast(command, ':', command));
            if (id != null) {
                // Clamped to a valid index into background, so "skin:9" with four skins stores 3
                // and a negative value stores 0. The clamped value is also what gets saved to
                // preferences.
                cardScale = RangeMath.coerceIn(id.intValue(), 0, ArrayIndices.lastIndex(background));
                sp.edit().putInt(cardScaleKey, cardScale).apply();
                invalidate();
            }
            return;
        }

        GameRoom g = game;
        switch (command) {
            case "menu":
            case "settings":
                openQuickSettings();
                return;
            case "ready":
                if (phase == TablePhase.WAITING && !isReadying) {
                    // Seat 0 is the local player throughout this method (hands, readyPlayers,
                    // previousPlayer and passTurn all use index 0). The cast assumes readyPlayers
                    // holds a Boolean there.
                    boolean wasReady = (Boolean) g.state.readyPlayers.get(0);
                    boolean wasNotReady = !wasReady;
                    // Every accepted ready press increments activeSeat. The value captured here
                    // goes to the delayed ReadyTimeout below, so each timeout carries the press
                    // that scheduled it.
                    final int jobId = ++activeSeat;

                    // isReadying is set before the background request is submitted, so further
                    // "ready" presses are ignored by the guard above while it is in flight. The
                    // request carries wasNotReady, the state being toggled to.
                    if (autoScroll) {
                        isReadying = true;
                        updateState();
                        ReadyRequest request = new ReadyRequest();
                        WorkDispatcher dispatcher = WorkDispatchers.background;
                        CoreUtils.scheduler().submit(new ReadyAction(request, this, wasNotReady, 3),
                                new ReadyCallback(this, request));
                        return;
                    }

                    MatchPhase waiting = MatchPhase.WAITING;
                    // "ready" toggles: an already-ready player is un-readied. Locally this only
                    // applies while the match is still WAITING; remotely the decision is left to
                    // the remote side.
                    if (wasReady) {
                        RobotHook remote = g.remote;
                        if (remote != null) {
                            remote.send("ready", EmptyCardList.INSTANCE, Boolean.FALSE);
                        } else if (g.state.phase == waiting) {
                            g.applyAction(new StateMapper(17));
                        }
                        updateState();
                        invalidate();
                        return;
                    }

                    RobotHook remote = g.remote;
                    if (remote != null) {
                        remote.send("ready", EmptyCardList.INSTANCE, Boolean.TRUE);
                    } else {
                        XinhuaBombMatchState current = g.state;
                        // State is re-read and re-checked so the ready action is not applied twice
                        // if the seat became ready in the meantime.
                        if (current.phase == waiting && !(Boolean) current.readyPlayers.get(0)) {
                            g.applyAction(new StateMapper(15));
                        }
                    }
                    updateState();
                    performHapticFeedback(0);
                    // Only the path that makes the player ready gives haptic feedback and
                    // schedules the 850 ms timeout.
                    postDelayed(new ReadyTimeout(this, jobId, 0), 850L);
                }
                return;
            case "play":
                if (phase == TablePhase.PLAYING && activeIndex == 0) {
                    g.playSelectedCards(null);
                    updateState();
                }
                return;
            case "pass":
                // The sequence number is recorded even when the pass is then refused.
                cachedId = Long.valueOf(actionSequence);
                if (g.canLeadNow()) {
                    // A pass is accepted only when there is a previous play made by someone other
                    // than seat 0, or by an unknown player. In that case the selection is cleared
                    // before passing.
                    if (g.state.previousPlay != null) {
                        Integer prev = g.state.previousPlayer;
                        if (prev == null || prev.intValue() != 0) {
                            g.state = XinhuaBombMatchState.copy(g.state, null, null, null, null, null, EmptyCardSet.INSTANCE, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -33, 63);
                            RobotHook remote = g.remote;
                            if (remote != null) {
                                remote.send("pass", EmptyCardList.INSTANCE, null);
                                updateState();
                                return;
                            }
                            g.passTurn(0);
                            updateState();
                            return;
                        }
                    }
                    // Otherwise (no previous play, or seat 0 made it) nothing is passed and only a
                    // status message is stored. When canLeadNow() is false the command changes
                    // nothing but the refresh.
                    g.state = XinhuaBombMatchState.copy(g.state, null, null, null, null, null, null, 0, null, null, null, null, "\u65b0\u4e00\u8f6e\u4e0d\u80fd\u4e0d\u51fa", 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2049, 63);
                }
                updateState();
                return;
            case "hint": {
                // Selection snapshot taken so that sendChoice runs only if the hint actually
                // changed the selected cards.
                XinhuaBombMatchState before = g.state;
                Set beforeSet = CollectionOps.toSet(before.selectedCardIds);
                String payload;
                if (!g.canLeadNow()) {
                    payload = null;
                } else {
                    List hand = (List) g.hands.get(0);
                    BombPlay leadPlay = g.getLeadPlay();
                    int playerCount = g.playerCount;
                    List candidates;
                    // With a player count other than 2 the generic finder is used as is. The
                    // two-player branch below builds extra bomb candidates from pooled cards and
                    // big jokers.
                    if (playerCount != 2) {
                        candidates = BombCombos.INSTANCE.findPlays(hand, leadPlay, false);
                    } else {
                        List plain = new ArrayList();
                        for (Object element : hand) {
                            if (!((BombCard) element).isBigJoker()) {
                                plain.add(element);
                            }
                        }

                        // Non-big-joker cards grouped by their order value, keeping hand order
                        // inside each group.
                        LinkedHashMap bumByRank = new LinkedHashMap();
                        for (Object element : plain) {
                            Integer order = ((BombCard) element).order;
                            Object list = bumByRank.get(order);
                            if (list == null) {
                                list = CommonOps.putNewList(bumByRank, order);
                            }
                            ((List) list).add(element);
                        }

                        LinkedHashMap jokerBum = g.cachedViews;
                        Set entries = jokerBum.entrySet();
                        // This prunes g.cachedViews in place. The map belongs to the room, so
                        // entries removed here stay removed after the hint.
                        MutableCollectionOps.removeAll(entries, new EntryFilter(hand, bumByRank, 12));

                        // Only big jokers not listed in the pooled map stay free to pad bombs,
                        // sorted so take(i) below picks them in a fixed order.
                        List bigJokers = new ArrayList();
                        for (Object element : hand) {
                            BombCard card = (BombCard) element;
                            if (card.isBigJoker() && !jokerBum.containsKey(card.cardId)) {
                                bigJokers.add(element);
                            }
                        }

                        CardComparator cmp1 = new CardComparator(2, BombCombos.INSTANCE, BombCombos.class, "cardSort",
                                "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I", 13);
                        bigJokers = CollectionOps.sortedWith(bigJokers, new ComparatorDispatch(cmp1, 14));

                        List bullCards = new ArrayList();
                        for (Object element : hand) {
                            if (jokerBum.containsKey(((BombCard) element).cardId)) {
                                bullCards.add(element);
                            }
                        }

                        // Pooled cards grouped by the value the map assigns them; that value is
                        // used as the bomb rank below.
                        LinkedHashMap gangByStars = new LinkedHashMap();
                        for (Object element : bullCards) {
                            Integer bullId = ((Number) MapLookups.getValue(jokerBum, ((BombCard) element).cardId)).intValue();
                            Object list = gangByStars.get(bullId);
                            if (list == null) {
                                list = CommonOps.putNewList(gangByStars, bullId);
                            }
                            ((List) list).add(element);
                        }

                        BombCombos combos = BombCombos.INSTANCE;
                        // Plays are found both with and without the free big jokers. Overlaps are
                        // removed by the dedup step, which keeps the first occurrence.
                        List plays = CollectionOps.plus(
                                combos.findPlays(CollectionOps.plus(plain, bigJokers), leadPlay, true),
                                combos.findPlays(plain, leadPlay, true));
                        plays = CollectionOps.toMutableList(plays);

                        // For each pooled group, tries bombs made of same-rank plain cards, the
                        // group and the first i free jokers, for i from 0 to all jokers. Example:
                        // 2 same-rank cards, 1 pooled card and 2 jokers give 3 cards at i=0
                        // (skipped), then a 4-card and a 5-card bomb.
                        for (Map.Entry e : (Set<Map.Entry>) gangByStars.entrySet()) {
                            int stars = ((Number) e.getKey()).intValue();
                            List joinedBums = (List) e.getValue();
                            int maxJ = bigJokers.size();
                            if (maxJ >= 0) {
                                int i = 0;
                                while (true) {
                                    List sameRank = (List) bumByRank.get(stars);
                                    if (sameRank == null) {
                                        sameRank = EmptyCardList.INSTANCE;
                                    }

                                    List pooled = CollectionOps.plus(sameRank, joinedBums);
                                    List withJokers = CollectionOps.plus(pooled, CollectionOps.take(bigJokers, i));
                                    CardComparator cmp2 = new CardComparator(2, BombCombos.INSTANCE, BombCombos.class, "cardSort",
                                            "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I", 12);
                                    List stable = CollectionOps.sortedWith(withJokers, new ComparatorDispatch(cmp2, 15));
                                    if (stable.size() >= 4) {
                                        plays.add(new BombPlay(stable, new BombStars(stable.size()), stars));
                                    }

                                    if (i == maxJ) break;
                                    ++i;
                                }
                            }
                        }

                        // Key is sorted card ids plus kind and rank, so the same cards in another
                        // order count as one play.
                        HashSet seen = new HashSet();
                        List deduped = new ArrayList();
                        for (Object element : plays) {
                            BombPlay pair = (BombPlay) element;
                            List pairCards = pair.cards;
                            List ids = new ArrayList(CollectionSizes.collectionSize(pairCards));
                            for (BombCard card : (List<BombCard>) pairCards) {
                                ids.add(card.cardId);
                            }
                            String key = CollectionOps.sorted(ids) + "|" + pair.kind + "|" + pair.rank;
                            if (seen.add(key)) {
                                deduped.add(element);
                            }
                        }

                        List hintCandidates = new ArrayList();
                        candidateLoop:
                        for (Object element : deduped) {
                            BombPlay play = (BombPlay) element;
                            // A null lead means the seat is leading, so no beat check applies.
                            if (leadPlay != null) {
                                BombCombos combosx = BombCombos.INSTANCE;
                                if (!BombCombos.canBeat(play, leadPlay)) {
                                    continue;
                                }
                            }

                            List playCards = play.cards;
                            PlayKind kind = play.kind;
                            // The first big joker found decides: a play holding any big joker is
                            // kept only if it is a bomb.
                            boolean jokerMismatch = false;
                            if (!playCards.isEmpty()) {
                                for (BombCard card : (List<BombCard>) playCards) {
                                    if (card.isBigJoker()) {
                                        if (!(kind instanceof BombStars)) {
                                            jokerMismatch = true;
                                        }
                                        break;
                                    }
                                }
                            }
                            if (jokerMismatch) continue;

                            // A play touching a pooled group must be a bomb of that rank holding the whole group.
                            if (!gangByStars.isEmpty()) {
                                for (Map.Entry e : (Set<Map.Entry>) gangByStars.entrySet()) {
                                    int stars = ((Number) e.getKey()).intValue();
                                    List bullCandidates = (List) e.getValue();
                                    List sameRank = (List) bumByRank.get(stars);
                                    if (sameRank == null) {
                                        sameRank = EmptyCardList.INSTANCE;
                                    }
                                    List pooled = CollectionOps.plus(sameRank, bullCandidates);

                                    // Only the first play card found in the pool is tested. If it
                                    // is, the play must be a bomb of that rank holding every
                                    // pooled card, or it is dropped; then the next group is
                                    // checked.
                                    for (BombCard pc : (List<BombCard>) playCards) {
                                        boolean pooledHas = false;
                                        for (Object poolEntry : pooled) {
                                            if (CoreUtils.areEqual(((BombCard) poolEntry).cardId, pc.cardId)) {
                                                pooledHas = true;
                                                break;
                                            }
                                        }
                                        if (!pooledHas) {
                                            continue;
                                        }

                                        if (!(kind instanceof BombStars) || play.rank != stars) {
                                            continue candidateLoop;
                                        }
                                        for (Object poolCard : pooled) {
                                            boolean playHas = false;
                                            for (BombCard other : (List<BombCard>) playCards) {
                                                if (CoreUtils.areEqual(other.cardId, ((BombCard) poolCard).cardId)) {
                                                    playHas = true;
                                                    break;
                                                }
                                            }
                                            if (!playHas) {
                                                continue candidateLoop;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            hintCandidates.add(element);
                        }

                        OrderComparator byRoom = new OrderComparator(15, g);
                        MultiComparator byHand = new MultiComparator(byRoom, hand, 5);
                        OrderComparator thenByHand = new OrderComparator(16, byHand);
                        OrderComparator thenAgain = new OrderComparator(17, thenByHand);
                        MultiComparator byLead = new MultiComparator(thenAgain, leadPlay, 6);
                        OrderComparator thenByLead = new OrderComparator(18, byLead);
                        OrderComparator lastOrder = new OrderComparator(19, thenByLead);
                        // The comparator chain sets the order in which repeated hint presses cycle
                        // through candidates.
                        candidates = CollectionOps.sortedWith(hintCandidates, new OrderComparator(20, lastOrder));
                    }

                    // With no candidate the message is cleared. In two-player mode it is set again
                    // only if choosePlay also finds nothing.
                    if (candidates.isEmpty()) {
                        g.clearMessage();
                        if (playerCount != 2 || BombCombos.INSTANCE.choosePlay((List) g.hands.get(0), g.getLeadPlay(), playerCount == 2) == null) {
                            g.state = XinhuaBombMatchState.copy(g.state, null, null, null, null, null, null, 0, null, null, null, null, "\u6ca1\u6709\u80fd\u538b\u8fc7\u7684\u724c", 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2049, 63);
                        }
                        payload = null;
                    } else {
                        BombPlay lead = g.getLeadPlay();
                        String leadCode;
                        if (lead != null) {
                            List leadCards = lead.cards;
                            List ids = new ArrayList(CollectionSizes.collectionSize(leadCards));
                            for (BombCard card : (List<BombCard>) leadCards) {
                                ids.add(card.cardId);
                            }
                            leadCode = CollectionOps.joinToString(CollectionOps.sorted(ids), ",", null, null, null, 62);
                        } else {
                            leadCode = "-";
                        }

                        StateMapper descMapper = new StateMapper(18);
                        // Key ties the cycling position to both the lead and the exact candidate
                        // list. Any change restarts at the first candidate.
                        String key = CommonOps.concat(leadCode, "|", CollectionOps.joinToString(candidates, "|", null, null, descMapper, 30));
                        if (!CoreUtils.areEqual(key, g.lastMessage)) {
                            g.lastMessage = key;
                            g.messageCode = 0;
                        }

                        // messageCode is the cycle position. With 3 candidates, presses select 0,
                        // 1 and 2, the fourth clears the selection and the fifth starts again at
                        // 0.
                        if (g.messageCode >= candidates.size()) {
                            g.messageCode = 0;
                            g.state = XinhuaBombMatchState.copy(g.state, null, null, null, null, null, EmptyCardSet.INSTANCE, 0, null, null, null, null, "", 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2081, 63);
                            // An empty string, not null, so the wrap-around press still counts as
                            // a hint below.
                            payload = "";
                        } else {
                            BombPlay hint = (BombPlay) candidates.get(g.messageCode++);
                            g.applyAction(new StatusUpdater(hint, 1));
                            payload = hint.describe();
                        }
                    }
                }

                // The choice is sent only when the selected set differs, not on every press.
                if (!beforeSet.equals(CollectionOps.toSet(g.state.selectedCardIds))) {
                    sendChoice(1);
                }
                updateState();
                // Timestamps are cleared on every hint. They are restamped only for visible big
                // jokers in hoverIds, only at two players and only when a hint ran.
                flyStartMillis.clear();
                if (maxPlayers == 2 && payload != null) {
                    Iterable visible = cardOrder;
                    List hovered = new ArrayList();
                    for (Object card : visible) {
                        BombCard bomb = (BombCard) card;
                        if (bomb.isBigJoker() && hoverIds.contains(bomb.cardId)) {
                            hovered.add(card);
                        }
                    }
                    for (BombCard card : (List<BombCard>) hovered) {
                        flyStartMillis.put(card.cardId, SystemClock.uptimeMillis());
                    }
                }
                return;
            }
            // Accepted but does nothing here.
            case "cut":
                return;
            case "poison": {
                if (!g.isPoisonSeatTurn()) return;
                Integer prompt = pendingDecision;
                int round = g.state.roundNumber;
                // Two-step confirm: the first press arms pendingDecision with the current round,
                // and only a second press in the same round submits. An arm left from an earlier
                // round just re-arms.
                if (prompt == null || prompt.intValue() != round) {
                    pendingDecision = g.state.roundNumber;
                } else {
                    pendingDecision = null;
                    g.submitPoison(true);
                }
                updateState();
                invalidate();
                return;
            }
            case "decline": {
                // Decline submits at once and drops any armed confirm.
                if (!g.isPoisonSeatTurn()) return;
                pendingDecision = null;
                g.submitPoison(false);
                updateState();
                invalidate();
                return;
            }
            case "report":
            case "report-tip":
                showPlayerDialog(false);
                return;
            case "settings-close":
                paused = false;
                updateActions();
                return;
            case "sound": {
                QuickSettingsState s = snapshotState();
                s.music.muted = !s.music.muted;
                // Unmuting at level zero sets 0.5 so the change can be heard.
                if (!s.music.muted && s.music.level == 0F) {
                    s.music.level = 0.5F;
                }
                applySettings(s);
                return;
            }
            case "trustee":
                animating = g.toggleTrustee();
                // Bumped on every toggle, and animating4 is reset, whether trustee turned on or
                // off.
                animStartMillis++;
                animating4 = false;
                updateState();
                return;
            case "replay":
                // When defaultSeat is set in this mode it is compared against roundNumber; once
                // that round is reached, replay leaves the table instead of resetting.
                if (autoScroll && defaultSeat != null && g.state.roundNumber >= defaultSeat.intValue()) {
                    // The host is cast to MainActivity; any other TableHost implementation would
                    // throw here.
                    if (listener != null) {
                        ((MainActivity) listener).leaveToLobbyOrRoom();
                    }
                } else {
                    g.reset();
                    if (spectator) {
                        g.tryAutoStart();
                    }
                    updateState();
                }
                return;
            case "exit":
                paused = false;
                if (listener != null) {
                    ((MainActivity) listener).leaveToLobbyOrRoom();
                }
                return;
            case "rules": {
                if (listener == null) return;
                MainActivity activity = (MainActivity) listener;
                TableView table = activity.tableView;
                // Rule text depends on the current activity's table: a deck count of 2 picks the
                // first variant, any other count or no table picks the second.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("\u65b0\u5316\u70b8\u5f39\u89c4\u5219")
                        .setMessage((table != null && table.getDeckCount() == 2
                                ? "\u4e8c\u526f\u724c\uff1a92 \u5f20\uff0c\u6bcf\u4eba 23 \u5f20\uff0c\u542b\u4e24\u5f20\u5927\u738b\u3001\u4e24\u5f20\u5c0f\u738b\uff1b\u5927\u5c0f\u738b\u53ef\u66ff\u4efb\u610f\u724c\u3001\u8865\u6240\u6709\u724c\u578b\uff0c\u5728 2 \u5de6\u4fa7\u72ec\u7acb\u53e0\u653e\uff1b\u56db\u738b\u70b8\u6700\u5927\uff0c\u53ef\u538b\u6240\u6709\u70b8\u5f39\uff1b\u7b2c\u4e00\u526f\u9ed1\u6843 2\u3001\u6885\u82b1 2 \u7528\u4e8e\u5206\u961f\u3002"
                                : "\u4e09\u526f\u724c\uff1a132 \u5f20\uff0c\u6bcf\u4eba 33 \u5f20\uff0c\u4ee5\u4e24\u5f20\u5927\u738b\u6807\u8bb0\u5206\u961f\u3002")
                        .concat("\u51c6\u5907\u540e\u5148\u5207\u724c\uff0c\u518d\u9009\u62e9\u5305\u5e84/\u4e0d\u5305\uff1b\u5305\u5e84\u73a9\u5bb6\u5355\u72ec\u6210\u961f\uff0c\u5426\u5219\u6309\u5206\u961f\u6807\u8bb0\u724c\u91cd\u65b0\u6392\u5ea7\u3002\n\n\u652f\u6301\u5355\u5f20\u3001\u81f3\u5c115\u5f20\u5355\u987a\uff082\u53ef\u53c2\u4e0e\uff09\u3001\u5bf9\u5b50\u3001\u8fde\u5bf9\u3001\u4e09\u5f20/\u98de\u673a\u548c 4 \u81f3 12 \u661f\u70b8\u5f39\uff1b\u51fa\u724c\u5fc5\u987b\u6309\u540c\u724c\u578b\u538b\u5236\uff0c\u70b8\u5f39\u53ef\u538b\u666e\u901a\u724c\u3002\n\nAndroid \u4e0e iOS \u5171\u7528\u540c\u4e00\u5957\u724c\u578b\u5019\u9009\u3001\u63d0\u793a\u7b56\u7565\u3001\u8fc7\u724c\u3001\u6700\u540e\u4e00\u624b\u6311\u6218\u548c\u7ed3\u7b97\u72b6\u6001\u673a\u3002"))
                        .setPositiveButton("\u77e5\u9053\u4e86", null)
                        .create();
                // Passed to DialogStyler, which is attached before show() so it is in place when
                // the dialog appears.
                int color = Color.rgb(35, 122, 139);
                dialog.setOnShowListener(new DialogStyler(activity, dialog, color));
                dialog.show();
                return;
            }
            default:
        }
    }
}
