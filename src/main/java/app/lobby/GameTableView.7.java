package app.lobby;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class GameTableView extends FrameLayout implements Sized, GameListener {
    public boolean readyRequestPending;
    public Integer pendingSeat;
    public DealerState dealerState;
    public Boolean lastResult;
    public Integer pendingValue;
    public boolean cardsHidden;
    public boolean readyConfirmed;
    public RoundResult roundState;
    public boolean settlementShownFinal;
    public ClubQuickStart clubQuickStart;
    public boolean interactionLocked;
    public HallQuickStart hallQuickStart;
    /**
     * Compared against SystemClock.uptimeMillis, so it must be set from the same clock.
     */
    public long resultShownAt;
    public float bottomInset;
    public List seatStatusValues;
    public float rightInset;
    public List seatStatusFlags;
    public TradeRequest dialog;
    public boolean layoutPending;
    public Long lastActionAt;
    public Long animationStart;
    public boolean animationsEnabled;
    public double swipeVelocity;
    public BridgeState bridge;
    public boolean dragging;
    public double swipeDistance;
    public Integer displayRateTenths;
    public DragState dragState;
    public long lastTickAt;
    public RoundSession roundSession;
    public int pendingFrames;
    public RunFastSnapshot tableState;
    public long lastSyncAt;
    public boolean isLastRound;
    public ClubLocalRoom clubRoom;
    public final boolean allowSeatChange;
    public List playedCards;
    public final Integer configuredSeat;
    public final boolean isObserver;
    public final FastBattleCheckpointHost gameController;
    public final CardAnimator cardAnimator;
    public boolean boardDirty;
    public Map cardBounds;
    public final CardRenderer cardRenderer;
    public final Paint drawingPaint;
    public final AudioMixer audioMixer;
    public final Typeface typeface;
    public final LinkedHashSet activeSeats;
    public final MemberAction cleanupTimer;
    public final SharedPreferences prefs;
    public final ReplayPanel replayPanel;
    public final ActionBarView actionBar;
    public List actionButtons;
    public final FrameLayout overlayLayer;
    public final FrameLayout bottomLayer;
    public String roomTitle;
    public Object seatDetails;
    public int currentRound;
    public Bitmap tableBackground;
    public Bitmap selfAvatar;
    public final RectF boardRect;
    public final GestureHelper gestureHelper;
    public final TableRenderer renderer;
    public final SoundPlayer soundPlayer;
    public final Paint fillPaint;
    public float scale;
    public RoomState phase;
    public final TableRunnable timeoutTask;
    public final TableRunnable animTask;
    public final ArrayList cardQueue;
    public Object pendingPayload;
    public final DeferredTask delayedRunnable;
    public final LinkedHashMap cardPool;
    public final ArrayList buttonAreas;
    public final LinkedHashMap animations;
    public final LinkedHashMap birdHistory;
    public final Path clipPath;

    public final void updateSettlementPanel() {
        RunFastSnapshot snapshot = this.tableState;
        boolean waitingPhase = SetFactory.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY})
                .contains(this.phase);
        EmptyItems none = EmptyItems.INSTANCE;
        List actions;
        // Action buttons appear only when input is unlocked, no bird choice is open, no dealer
        // state exists and no round result is pending. While waiting, they also require that no
        // club session is in progress.
        if (!this.interactionLocked && !this.getBirdChoosing() && this.dealerState == null) {
            GameState state;
            RoundResult pendingResult;
            if (snapshot != null && (state = snapshot.state) != null) {
                pendingResult = state.result;
            } else {
                pendingResult = null;
            }
            if (pendingResult == null && (!waitingPhase || !this.getClubSessionInProgress())) {
                if (waitingPhase) {
                    ActionButton exitAction = new ActionButton("exit", "\u8fd4\u56de\u5927\u5385", false, false, 28);
                    String readyText = this.readyConfirmed ? "\u53d6\u6d88\u51c6\u5907" : "\u51c6\u5907";
                    actions = ListFactory.listOf(new ActionButton[]{exitAction,
                            new ActionButton("ready", readyText, !this.readyRequestPending, true, 16)});
                } else if (this.phase == RoomState.PLAYING) {
                    GameState current;
                    Seat currentPlayer;
                    if (snapshot != null && (current = snapshot.state) != null) {
                        currentPlayer = current.currentPlayer;
                    } else {
                        currentPlayer = null;
                    }
                    // Reaching HUMAN implies snapshot and its state were non-null above, so
                    // reading trusteeEnabled here cannot hit a null snapshot.
                    if (currentPlayer == Seat.HUMAN && !snapshot.trusteeEnabled) {
                        actions = ListFactory.listOf(new ActionButton[]{
                                new ActionButton("hint", "\u63d0\u793a", false, false, 28),
                                new ActionButton("play", "\u51fa\u724c", false, true, 20)});
                    } else {
                        actions = none;
                    }
                } else {
                    actions = none;
                }
            } else {
                actions = none;
            }
        } else {
            actions = none;
        }
        // Uses list equality so the action bar is rebuilt only when the button set actually
        // changes. The flag also decides whether refreshControls runs at the end.
        final boolean sameActions = actions.equals(this.actionButtons);
        if (!sameActions) {
            this.actionButtons = actions;
            this.actionBar.setActions(actions);
        }

        // The settlement is shown only once a second has passed since resultShownAt
        // and no card animation is still running.
        RoundResult result;
        if (snapshot != null) {
            GameState state = snapshot.state;
            if (state != null) {
                result = state.result;
                if (result != null && SystemClock.uptimeMillis() - this.resultShownAt >= 1000L) {
                    if (this.animationsEnabled) {
                        CardAnimator animator = this.cardAnimator;
                        if (animator.activeAnimation != null || animator.queuedAnimation != null) {
                            result = null;
                        }
                    }
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        } else {
            result = null;
        }
        final boolean sameResult = GameUtils.valuesEqual(result, this.roundState);
        // Clearing the result also clears cardsHidden, so the next round starts with cards
        // visible.
        if (result == null) {
            this.cardsHidden = false;
        }

        // Rebinds when the result changes, or when the last-round flag changed while a result is
        // showing. This lets the same result switch to its final-settlement form.
        boolean finalStateChanged = result != null && this.settlementShownFinal != this.isLastRound;
        if (!sameResult || finalStateChanged) {
            this.roundState = result;
            boolean showFinal = this.settlementShownFinal = this.isLastRound;
            ViewGroup contentView = this.bottomLayer;
            if (result == null) {
                contentView.removeAllViews();
            } else if (snapshot != null) {
                boolean gameover;
                // The match is over on the last round, or once the displayed round reaches the
                // configured total. For example, round 8 of 8 counts as over. Without a configured
                // total, only isLastRound ends it.
                if (!showFinal) {
                    Integer maxRounds = this.getMatchTotalRounds();
                    if (maxRounds != null) {
                        gameover = this.getDisplayRoundIndex() >= maxRounds.intValue();
                    } else {
                        gameover = false;
                    }
                } else {
                    gameover = true;
                }

                RemoteGameSession remote;
                if (this.gameController instanceof RemoteGameSession) {
                    remote = (RemoteGameSession) this.gameController;
                } else {
                    remote = null;
                }

                final List playerScores;
                if (remote != null) {
                    playerScores = remote.playerScores;
                } else {
                    playerScores = null;
                }

                Object handHistory;
                if (remote != null) {
                    handHistory = remote.hand;
                } else {
                    handHistory = null;
                }
                if (handHistory == null) {
                    handHistory = none;
                }

                // Builds exactly two entries, self (TRUE) first and opponent second. This matches
                // the seat index 0/1 used for every per-seat list below.
                Iterable sides = ListFactory.listOf(new Boolean[]{Boolean.TRUE, Boolean.FALSE});
                ArrayList players = new ArrayList<>(IterableSizes.sizeOf(sides));
                Iterator sideIterator = sides.iterator();
                while (sideIterator.hasNext()) {
                    String totalLabel = "\u5168\u573a\u603b\u8f93\u8d62";
                    boolean isSelf = ((Boolean) sideIterator.next()).booleanValue();
                    int scoreDelta = result.scoreDelta;
                    if (!isSelf) {
                        // The two sides' deltas are treated as zero-sum, so the opponent's entry
                        // is the negated self delta.
                        scoreDelta = -scoreDelta;
                    }
                    boolean humanWon = result.winner == Seat.HUMAN;
                    int baseScore = result.score;
                    // The base score is positive for the winning side and negated for the losing
                    // side, seen from each entry's perspective.
                    if (humanWon != isSelf) {
                        baseScore = -baseScore;
                    }
                    int opponentCards = result.opponentCardsRemaining;
                    int humanCards = result.humanCardsRemaining;
                    boolean someoneOut = humanCards == 0 || opponentCards == 0;
                    int sign = isSelf ? 1 : -1;
                    int multiplierScore = snapshot.scoreMultiplier * sign;

                    Integer bombScore;
                    if (!this.isObserver) {
                        // bombScore is computed only for a remote session where optChoice(true) or
                        // optChoice(false) is TRUE. With no remote session, the inner check finds
                        // optedOut false, so bombScore stays null. Observers never get one.
                        if (remote != null ? !GameUtils.valuesEqual(remote.optChoice(true), Boolean.TRUE) : true) {
                            boolean optedOut = false;
                            if (remote != null) {
                                optedOut = GameUtils.valuesEqual(remote.optChoice(false), Boolean.TRUE);
                            }
                            if (!optedOut) {
                                bombScore = null;
                            } else {
                                // bombScore is what is left of scoreDelta after the base score and
                                // the multiplier. For example, delta 30, base 10 and multiplier 4
                                // give 16. If neither side has emptied its hand, it is 0.
                                bombScore = someoneOut ? scoreDelta - baseScore - multiplierScore : 0;
                            }
                        } else {
                            bombScore = someoneOut ? scoreDelta - baseScore - multiplierScore : 0;
                        }
                    } else {
                        bombScore = null;
                    }
                    // In a fixed-round match, a zero bomb score becomes null rather than a visible
                    // 0.
                    if (this.getMatchTotalRounds() != null && bombScore != null && bombScore.intValue() == 0) {
                        bombScore = null;
                    }
                    // When bombScore is set, this reduces to the multiplier part (30 - 10 - 16 =
                    // 4). When it is null, it is scoreDelta minus the base score.
                    int remainingScore = scoreDelta - baseScore - (bombScore != null ? bombScore.intValue() : 0);

                    // Seat lists are ordered self first, opponent second.
                    int seatIndex = isSelf ? 0 : 1;
                    Integer recordedTotal;
                    int totalScore;
                    // The recorded per-seat total is used only once the match is over and that
                    // seat has an entry. Otherwise the round delta stands in.
                    if (gameover && playerScores != null
                            && (recordedTotal = (Integer) ListLookup.getOrNull(seatIndex, playerScores)) != null) {
                        totalScore = recordedTotal;
                    } else {
                        totalScore = scoreDelta;
                    }

                    Iterable hand;
                    if (isSelf) {
                        hand = snapshot.humanHand;
                    } else {
                        hand = snapshot.opponentRemainingHand;
                        // A missing opponent hand is shown as an empty row.
                        if (hand == null) {
                            hand = none;
                        }
                    }

                    SeatDetail detail = (SeatDetail) ListLookup.getOrNull(seatIndex, (List) this.seatDetails);
                    String name;
                    // Name and avatar come from seatDetails first. Each falls back on its own when
                    // the detail or that field is null.
                    if (detail == null || (name = detail.name) == null) {
                        name = this.getPlayerName(isSelf);
                    }
                    Bitmap avatar;
                    if (detail == null || (avatar = detail.avatar) == null) {
                        if (isSelf) {
                            avatar = this.selfAvatar;
                        } else {
                            avatar = this.getDisplayedOpponentAvatar();
                        }
                    }
                    int cardsLeft = isSelf ? humanCards : opponentCards;
                    String remainingText = String.valueOf(remainingScore);
                    String baseText = baseScore > 0 ? LabelFormat.join("+", baseScore) : String.valueOf(baseScore);
                    // The per-round delta is shown here. The match total is passed separately as
                    // finalTotal, and only when the match is over.
                    Integer shownTotal = gameover ? scoreDelta : totalScore;
                    if (!gameover) {
                        totalLabel = "\u603b\u8f93\u8d62";
                    }

                    ArrayList cardFaces = new ArrayList<>(IterableSizes.sizeOf(hand));
                    for (Card card : (Iterable<Card>) hand) {
                        String suit = card.suit.code;
                        String rank = card.rank.code;
                        cardFaces.add(new CardFace("poker", suit, rank, 0, false, 56));
                    }
                    List cardRows = SingleLists.of(new CardRow(cardFaces));

                    String springText;
                    if (result.isSpring) {
                        // The spring label goes only to the side whose seat matches springSeat.
                        if ((result.springSeat == Seat.HUMAN) == isSelf) {
                            springText = "\u6625\u5929";
                        } else {
                            springText = "";
                        }
                    } else {
                        springText = "";
                    }
                    boolean positive = totalScore > 0;
                    Integer finalTotal = gameover ? Integer.valueOf(totalScore) : null;

                    List roundTotals;
                    if (gameover) {
                        ArrayList totals = new ArrayList<>();
                        Iterator roundIterator = ((Iterable) handHistory).iterator();
                        while (roundIterator.hasNext()) {
                            // Each history entry is a per-round list indexed by seat. Rounds
                            // without a value for this seat are skipped, not shown as zero.
                            Integer roundTotal = (Integer) ListLookup.getOrNull(seatIndex, (List) roundIterator.next());
                            if (roundTotal != null) {
                                totals.add(roundTotal);
                            }
                        }
                        roundTotals = totals;
                    } else {
                        roundTotals = none;
                    }

                    Boolean seatPass = this.hasSeatPass(isSelf);
                    boolean seatMarked = this.isSeatMarked(isSelf);
                    List statusFlags = this.seatStatusFlags;
                    Boolean statusFlag = statusFlags != null ? (Boolean) ListLookup.getOrNull(seatIndex, statusFlags) : null;
                    List statusValues = this.seatStatusValues;
                    Integer statusValue = statusValues != null
                            ? (Integer) ListLookup.getOrNull(seatIndex, statusValues) : null;
                    players.add(new PlayerSettlement(name, avatar, cardsLeft, null, "\u70b8\u5f39", remainingText,
                            "\u5e95\u5206", baseText, shownTotal, totalLabel, null, cardRows, springText, positive, null,
                            finalTotal, roundTotals, seatPass, seatMarked, bombScore, statusFlag, statusValue, null, null,
                            null, 58770440));
                }

                // An existing SettlementView in the bottom layer is reused, so repeated results
                // rebind one view instead of stacking new ones.
                View child = contentView.getChildAt(0);
                SettlementView settlementView;
                if (child instanceof SettlementView) {
                    settlementView = (SettlementView) child;
                } else {
                    settlementView = null;
                }
                if (settlementView == null) {
                    Context context = getContext();
                    TableCallback exitCallback = new TableCallback(this, 11);
                    TableCallback continueCallback = new TableCallback(this, 12);
                    settlementView = new SettlementView(context, exitCallback, continueCallback);
                }
                settlementView.setOnSummaryPresentationChanged$app_online(new BooleanSetterRef(1, this,
                        GameTableView.class, "setSettlementSummaryVisible", "setSettlementSummaryVisible(Z)V", 20));
                settlementView.setOnTablePeekChanged$app_online(new BooleanSetterRef(1, this, GameTableView.class,
                        "setSettlementTablePeeking", "setSettlementTablePeeking(Z)V", 21));
                if (gameover && this.isClubMode() && this.getMatchTotalRounds() != null && this.clubQuickStart != null) {
                    settlementView.setOnQuickStart$app_online(new TableAction(this, 1));
                } else if (gameover && this.getHallMatchEnabled() && !this.isClubMode() && this.hallQuickStart != null) {
                    settlementView.setOnQuickStart$app_online(new SnapshotAction(this, snapshot, 7));
                }

                int displayRoundIndex = this.getDisplayRoundIndex();
                String totalTitle = gameover ? "\u5168\u573a\u603b\u8f93\u8d62" : "\u672c\u5c40\u603b\u8f93\u8d62";
                String text;
                if (this.isLastRound) {
                    if (!this.isClubMode()) {
                        text = "\u8fd4\u56de\u5927\u5385";
                    } else {
                        text = "\u8fd4\u56de\u4eb2\u53cb\u5708";
                    }
                } else if (this.getMatchTotalRounds() == null) {
                    text = "\u518d\u6765\u4e00\u5c40";
                } else if (!gameover) {
                    // For example, round 3 of 8 produces "3/8 " followed by the label.
                    text = this.getDisplayRoundIndex() + "/" + this.getMatchTotalRounds() + " \u7ee7\u7eed";
                } else if (!this.isClubMode()) {
                    text = "\u8fd4\u56de\u5927\u5385";
                } else {
                    text = "\u8fd4\u56de\u4eb2\u53cb\u5708";
                }

                boolean exitEnabled = !this.getClubSessionInProgress();
                Integer maxRoundsFinal = this.getMatchTotalRounds();
                final String exitText = this.isClubMode() ? "\u8fd4\u56de\u4eb2\u53cb\u5708" : "\u8fd4\u56de\u5927\u5385";
                boolean isLastRound = this.isLastRound;
                Boolean isMatchEnabled = this.getMatchTotalRounds() != null;
                Integer roundsTotal = this.displayRateTenths;
                final String roomId = snapshot.roomId;
                settlementView.bindSummary(new SettlementSummary("\u8dd1\u5f97\u5feb", roomId, displayRoundIndex, players,
                        totalTitle, null, text, exitEnabled, maxRoundsFinal, exitText, null, isLastRound, isMatchEnabled,
                        roundsTotal, false, 17440));
                // Adds the view only when it has no parent. Adding a reused, already attached view
                // again would make addView throw.
                if (settlementView.getParent() == null) {
                    contentView.addView(settlementView, new FrameLayout.LayoutParams(-1, -1));
                }
            }
        }

        this.setSettlementOverlayVisible(result != null);
        // 8 and 0 are View.GONE and View.VISIBLE, so the overlay takes no space while no result is
        // shown.
        this.overlayLayer.setVisibility(result == null ? 8 : 0);
        if (!sameActions || !sameResult) {
            this.refreshControls();
        }
    }

    public final boolean hasSeatPass(final boolean isSelf) {
        BridgeState bridge = this.bridge;
        if (bridge != null) {
            final List flags = bridge.flags;
            if (flags != null) {
                // With a bridge present, its flags alone decide: index 0 is self and 1 is
                // opponent. Null flags give false.
                return GameUtils.valuesEqual(ListLookup.getOrNull(!isSelf ? 1 : 0, flags), Boolean.TRUE);
            }
        } else {
            Integer limit = this.pendingSeat;
            // While the current round has not passed pendingSeat, every seat reports no pass.
            if (limit != null && this.currentRound <= limit.intValue()) {
                return false;
            }

            // A TRUE lastResult marks only the self seat.
            if (isSelf && GameUtils.valuesEqual(this.lastResult, Boolean.TRUE)) {
                return true;
            }
            RemoteGameSession remote;
            if (this.gameController instanceof RemoteGameSession) {
                remote = (RemoteGameSession) this.gameController;
            } else {
                remote = null;
            }

            if (remote != null ? GameUtils.valuesEqual(remote.optChoice(isSelf), Boolean.TRUE) : false) {
                return true;
            }
        }

        return false;
    }

    public final BoardPoint toBoardPoint(float x, float y) {
        RectF boardRect = this.boardRect;
        // This is the inverse of mapRectToScreen. With left 758.2 and scale 1.189, screen x 1000
        // maps to board x about 203.4.
        return new BoardPoint((x - boardRect.left) / this.scale, (y - boardRect.top) / this.scale);
    }

    public final boolean isWaitingForStart() {
        if (this.gameController instanceof RemoteGameSession) {
            if (!this.getClubSessionInProgress()) {
                final ClubLocalRoom room = this.clubRoom;
                if (room != null) {
                    String scope = room.scope;
                    String status = room.status;
                    // status and scope must be non-null, since equals is called on them. A waiting
                    // club room counts as not started only at round 0.
                    boolean open = status.equals("closed") || status.equals("finished")
                            || status.equals("waiting") && !(scope.equals("club") && room.currentRound != 0);
                    if (open) {
                        return true;
                    }
                }
            }
        } else if (!this.getClubSessionInProgress()
                && SetFactory.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY}).contains(this.phase)) {
            return true;
        }

        return false;
    }

    public final RectF mapRectToScreen(final RectF rect) {
        // Board coordinates are scaled by scale, then offset by the board rect's top-left corner.
        return new RectF(this.boardRect.left + rect.left * this.scale, this.boardRect.top + rect.top * this.scale,
                this.boardRect.left + rect.right * this.scale, this.boardRect.top + rect.bottom * this.scale);
    }

    public final boolean isAwaitingPlay() {
        if (this.phase == RoomState.PLAYING) {
            RunFastSnapshot snapshot = this.tableState;
            GameState state;
            GamePhase gamePhase;
            if (snapshot != null && (state = snapshot.state) != null) {
                gamePhase = state.phase;
            } else {
                gamePhase = null;
            }

            if (gamePhase == GamePhase.WAITING_FOR_PLAY) {
                RoundResult result = null;
                if (snapshot != null) {
                    GameState current = snapshot.state;
                    if (current != null) {
                        result = current.result;
                    }
                }

                // Play is awaited only with no round result, trusteeship off and a non-empty human
                // hand.
                if (result == null && snapshot != null && !snapshot.trusteeEnabled) {
                    Collection humanHand = snapshot.humanHand;
                    if (humanHand != null && !humanHand.isEmpty()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public final void updateBoardLayout() {
        // Fits the 1870x841 board inside the view, keeping its aspect ratio. For example,
        // 3740x1000 gives scale about 1.189 and a 2223.6-wide board centred at left 758.2.
        float min = Math.min(getWidth() / 1870.0F, getHeight() / 841.0F);
        this.scale = min;
        final float boardWidth = 1870.0F * min;
        final float boardHeight = min * 841.0F;
        this.boardRect.set((getWidth() - boardWidth) / 2.0F, (getHeight() - boardHeight) / 2.0F,
                (getWidth() + boardWidth) / 2.0F, (getHeight() + boardHeight) / 2.0F);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(final WindowInsets insets) {
        // API 30 and later read bars, display cutout and mandatory gesture areas together. Older
        // versions only have the system window insets.
        if (Build.VERSION.SDK_INT >= 30) {
            final Insets barInsets = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout()
                    | WindowInsets.Type.mandatorySystemGestures());
            this.bottomInset = barInsets.bottom;
            this.rightInset = barInsets.right;
        } else {
            this.bottomInset = insets.getSystemWindowInsetBottom();
            this.rightInset = insets.getSystemWindowInsetRight();
        }

        this.requestLayout();
        this.invalidate();
        // Returns the insets unconsumed so child views still receive them.
        return insets;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.cardRenderer.ensureSheetLoaded();
        this.onResume();
        boolean allowSeatChange = this.allowSeatChange;
        // The settings observer is registered only for a seated, non-observer table without seat
        // change.
        if (!allowSeatChange && !this.isObserver) {
            SettingsStore.addObserver(this.cleanupTimer);
        }

        if (allowSeatChange) {
            this.post(this.delayedRunnable);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The dialog is dismissed before its reference is dropped, so it does not outlive the
        // detached view.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        this.dialog = null;
        this.animationStart = null;
        // Pending animation and delayed callbacks are removed so none run after detach. The
        // delayed one is posted only on attach with seat change allowed.
        this.removeCallbacks(this.animTask);
        this.resetSelection();
        SettingsStore.removeObserver(this.cleanupTimer);
        this.removeCallbacks(this.delayedRunnable);
        this.onPause();
        super.onDetachedFromWindow();
    }
}
