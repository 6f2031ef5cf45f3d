/*
 * Full-screen overlay that turns a bomb-game settlement into the board's round-settlement model
 * and shows it. showState converts each player's cards, scores and trend into rows, then picks
 * titles and button labels from the round count and the room-closed and dissolution flags. It
 * hands the result to the embedded GameBoardView. currentItem remembers the last settlement shown,
 * so an identical update only re-shows the view, and a delayed runnable is armed on each new round
 * of an open-ended room. setDissolutionMode and setRoomClosed re-run showState on the stored item
 * so the labels follow those flags.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class BombReportView extends FrameLayout {
    /**
     * Last settlement rendered, or null while hidden; showState compares against it to skip
     * rebuilding identical data.
     */
    public XinhuaSettlementData currentItem;
    /**
     * When set, the replay button returns instead of continuing, and totals and trends are shown
     * as they are at game end.
     */
    public boolean dissolutionMode;
    public final DispatchFunction bitmapCache;
    /**
     * When set, no auto-hide is scheduled and the replay button shows the return text.
     */
    public boolean roomClosed;
    public final LayoutRunnable hideRunnable;
    public final LobbyAction2 sizeCalculator;
    public final SettlementCopy copy;
    /**
     * Supplies the return-button text; when it is absent or yields null, showState falls back to a
     * default label.
     */
    public final ValueProvider reportCallback;
    /**
     * Maps a seat number to a per-player icon bitmap placed on that player's row.
     */
    public final Transformer2 itemDecorator;
    public final ActionTask3 avatarLoader;
    public final GameBoardView tableView;
    public ValueProvider onReport;
    // 举报本局 (IconView4 5): its tap is the board's report (ClickDispatcher 0, onReport).
    public final IconView4 reportButton;

    public BombReportView(MainActivity activity, DispatchFunction bitmapCache, ActionTask3 avatarLoader, LobbyAction2 sizeCalculator, ActionTask3 avatarPrefetch, DispatchFunction reportCallback, DispatchCallback dissolveCallback, DispatchFunction readyCallback) {
        super(activity);
        SettlementCopy copy = new SettlementCopy();
        this.bitmapCache = bitmapCache;
        this.avatarLoader = avatarLoader;
        this.sizeCalculator = sizeCalculator;
        this.copy = copy;
        // The constructor's avatarPrefetch argument fills reportCallback, and its reportCallback
        // argument fills itemDecorator.
        this.reportCallback = avatarPrefetch;
        this.itemDecorator = reportCallback;
        this.hideRunnable = new LayoutRunnable(11, this);
        this.tableView = new GameBoardView(activity, new DelayedAction(this, 0), new DelayedAction(this, 1));
        // Starts gone (8); showState makes it visible (0) once there is data.
        setVisibility(8);
        setClickable(true);

        this.tableView.setOnQuickStart$app_online(dissolveCallback);
        this.tableView.setOnTablePeekChanged$app_online(readyCallback);
        addView(this.tableView, new LayoutParams(-1, -1));
        this.reportButton = new IconView4(activity, 5);
        this.reportButton.setOnClickListener(new ClickDispatcher(this.tableView, 0));
        // Has zero size until onSizeChanged scales it; the gravity pins it to the top end corner.
        addView(this.reportButton, new LayoutParams(0, 0, android.view.Gravity.TOP | android.view.Gravity.END));
    }

    /** The report button keeps its 224 x 80 size and its corner in the 1870 x 841 design that it draws in. */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Uniform scale that fits the design into the view: a 935 x 841 view gives min(0.5, 1.0) =
        // 0.5, so the button becomes 112 x 40 with 12-pixel margins.
        float scale = Math.min(width / 1870.0f, height / 841.0f);
        LayoutParams params = (LayoutParams) this.reportButton.getLayoutParams();
        params.width = Math.round(224 * scale);
        params.height = Math.round(80 * scale);
        params.topMargin = params.rightMargin = Math.round(24 * scale);
        // Posted so that the new layout params are applied after the current layout pass rather
        // than during it.
        post(() -> this.reportButton.setLayoutParams(params));
    }

    public final void showState(XinhuaSettlementData item, boolean force) {
        GameBoardView visual = this.tableView;
        LayoutRunnable runnable = this.hideRunnable;
        // Null hides the overlay, cancels any pending hide and clears both the stored item and the
        // board.
        if (item == null) {
            removeCallbacks(runnable);
            setVisibility(8);
            this.currentItem = null;
            visual.clearState();
            return;
        }

        XinhuaSettlementData prev = this.currentItem;
        int currentRound = item.round;
        // A new round means there is no previous item, the round number differs or the room
        // differs; only a new round resets the auto-hide timer.
        boolean isNewRound = prev == null || prev.round != currentRound
                || !GameUtils.valuesEqual(prev.roomId, item.roomId);

        // force rebuilds even unchanged data; setRoomClosed relies on this because its flag is not
        // part of the item.
        if (!GameUtils.valuesEqual(this.currentItem, item) || force) {
            this.currentItem = item;
            Number match = item.totalRounds;

            if (isNewRound) {
                removeCallbacks(runnable);
                // The two-minute (120000 ms) hide is armed only for an open room with no lobby
                // wait and no fixed round count.
                if (!this.roomClosed && item.lobbyWaitSeconds == null && match == null) {
                    postDelayed(runnable, 120000L);
                }
            }

            // Treated as game end when a fixed-length match reaches its last round (for example
            // round 8 of 8), or whenever the room is dissolving.
            boolean hideReplay = (match != null && currentRound >= match.intValue()) || this.dissolutionMode;
            ValueProvider callback = this.reportCallback;
            String returnText = callback != null ? (String) callback.getValue() : null;
            if (returnText == null) {
                returnText = match == null ? "返回大厅" : "返回亲友圈";
            }

            ArrayList players = item.players;
            SettlementCopy copy = this.copy;
            String emptyString = copy.empty;
            // Builds one status label per player, read back below by the same index.
            List statusLabels = MahjongScoring.buildStatusLabels(emptyString, players);

            ArrayList<RoundSettlementPlayer> settlementPlayers = new ArrayList<>(IterableUtils.sizeOf(players));
            int index = 0;
            for (Object obj : players) {
                int i = index + 1;
                // Guards the running index against int overflow before it is used to read
                // statusLabels.
                if (index < 0) {
                    CollectionUtilsKt.throwIndexOverflow();
                    throw null;
                }
                TileState player = (TileState) obj;
                String shortNamee = CommonUtils2.shortenName(player.name);
                int seat = player.seat;

                Bitmap bitmap = (Bitmap) this.bitmapCache.transform(Integer.valueOf(seat));
                List<BombCard> cards = player.cards;
                int cardCount = cards.size();

                String cardCountLabel = copy.remaining;
                String bonusLabel = copy.bonus;
                int bonus = player.bonus;
                // Positive values gain a plus sign: a bonus of 3 shows "+3", -2 shows "-2" and 0
                // shows "0".
                String bonusStr = bonus > 0 ? CommonUtils.appendInt("+", bonus) : String.valueOf(bonus);

                String pointsLabel = copy.points;
                int points = player.points;
                String pointsStr = points > 0 ? CommonUtils.appendInt("+", points) : String.valueOf(points);

                Integer pointsVal = player.roundScore;
                Integer chipsVal = player.totalScore;
                // At game end the large figure is the running total; otherwise it is this round's
                // score.
                Integer scoreDisplay = hideReplay ? chipsVal : pointsVal;

                String totalLabel = copy.total;
                String totalStr = copy.empty;

                ArrayList<RoundSettlementCard> convertedCards = new ArrayList<>(IterableUtils.sizeOf(cards));
                for (BombCard card : cards) {
                    convertedCards.add(new RoundSettlementCard("poker", card.rank, card.suit, 0, false, 56));
                }

                List groups = CommonUtils2.singletonListOf(new SettlementGroup(convertedCards));
                String status = (String) statusLabels.get(index);

                Number primaryScore = chipsVal == null ? pointsVal : chipsVal;
                // A player is the winner when the total still exceeds zero after the bonus is
                // removed, using the round score if there is no total. A total of 10 with a bonus
                // of 4 gives 6, a winner; a total of 3 with a bonus of 5 gives -2, not a winner.
                boolean isWinner = primaryScore != null && primaryScore.intValue() - bonus > 0;

                List trendList;
                Bitmap reportIcon = null;
                if (hideReplay) {
                    List rawTrend = player.scoreTrend;
                    // An empty trend still draws one point, the total or 0, so the end-of-game
                    // chart always has data.
                    trendList = rawTrend.isEmpty()
                            ? CommonUtils2.singletonListOf(chipsVal != null ? chipsVal.intValue() : 0)
                            : rawTrend;
                } else {
                    trendList = EmptyList.INSTANCE;
                }

                Transformer2 decorator = this.itemDecorator;
                if (decorator != null) {
                    reportIcon = (Bitmap) decorator.transform(Integer.valueOf(seat));
                }

                settlementPlayers.add(new RoundSettlementPlayer(
                        shortNamee, bitmap, cardCount, cardCountLabel, bonusLabel, bonusStr,
                        pointsLabel, pointsStr, scoreDisplay, totalLabel, totalStr,
                        groups, status, isWinner, player.detail, hideReplay ? pointsVal : null,
                        trendList, null, false, null, null, null,
                        reportIcon, null, null, 58490880
                ));
                index = i;
            }

            // The whole-game title appears only for a finished fixed-length match; a dissolved
            // open room still uses the per-round title.
            boolean showGameResult = match != null && hideReplay;
            String title = showGameResult ? "全场总输赢" : "本局总输赢";
            String heroTitle = title;

            // The replay button is hidden only in the middle of a fixed-length match that is not
            // dissolving.
            boolean showReplay = match == null || hideReplay;
            String replayLabel;
            if (this.roomClosed || this.dissolutionMode || hideReplay) {
                replayLabel = returnText;
            } else {
                // Mid-match, the label shows progress: round 3 of 8 gives "3/8 继续". Open rooms
                // offer another round instead.
                replayLabel = match == null ? "再来一局" : currentRound + "/" + match + " 继续";
            }

            visual.updateState(new RoundSettlementData(
                    "新化炸弹", item.roomId, item.round, settlementPlayers,
                    heroTitle, "", replayLabel,
                    showReplay, item.totalRounds, returnText,
                    null, this.dissolutionMode, null, null, false, 29696
            ));
            setVisibility(0);
        } else {
            // With the same data and no force, only the visibility is restored.
            setVisibility(0);
        }
    }

    public final SettlementCopy getCopy() {
        return this.copy;
    }

    public final ValueProvider getOnReport$app_online() {
        return this.onReport;
    }

    public final boolean getRoomClosed$app_online() {
        return this.roomClosed;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Dropping the pending hide keeps it from firing on a detached view.
        removeCallbacks(this.hideRunnable);
        super.onDetachedFromWindow();
    }

    public final void setDissolutionMode(boolean enabled) {
        if (this.dissolutionMode != enabled) {
            this.dissolutionMode = enabled;
            XinhuaSettlementData item = this.currentItem;
            if (item != null) {
                // Clearing currentItem makes showState treat the item as new, so it rebuilds the
                // view and also re-evaluates the hide timer.
                this.currentItem = null;
                showState(item, false);
            }
        }
    }

    public final void setOnReport$app_online(ValueProvider valueProvider) {
        this.onReport = valueProvider;
        // The board receives the same provider.
        this.tableView.setOnReport$app_online(valueProvider);
    }

    public final void setRoomClosed$app_online(boolean closed) {
        if (this.roomClosed != closed) {
            this.roomClosed = closed;
            // Forcing a rebuild with an unchanged item keeps isNewRound false, so no new hide is
            // scheduled after this cancel.
            removeCallbacks(this.hideRunnable);
            XinhuaSettlementData item = this.currentItem;
            if (item != null) {
                showState(item, true);
            }
        }
    }
}
