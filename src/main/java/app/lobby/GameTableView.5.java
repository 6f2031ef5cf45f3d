package app.lobby;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Canvas view that renders the 跑得快 table: the player's hand, the last plays of
 * each side, the title bar and the waiting hints.
 */
public final class GameTableView extends FrameLayout implements Sized, GameListener {
    public boolean actionPending;
    public Boolean pendingToggle;
    public RoundResult lastResult;
    public String roomMode;
    public boolean hintsEnabled;
    public TableDialog dialog;
    /**
     * Zero means no last-play animation is running, and drawLastPlays then draws plays at full
     * size.
     */
    public long lastPlayAnimStart;
    public boolean roundStarted;
    public Long hintShownAt;
    /**
     * Once true, maybeShowHallSwitchHint does nothing further. hideHallHint leaves it set.
     */
    public boolean hintShown;
    public boolean keepResultMusic;
    public double scoreDelta;
    public boolean resultVisible;
    public RoomInfo roomInfo;
    public boolean chatVisible;
    /** Elapsed time in seconds used for animations while in preview mode. */
    public double fixedElapsedSeconds;
    public Callback onRejoinNeeded;
    public long lastFrameTime;
    public OverlayState overlay;
    public RunFastSnapshot tableState;
    public boolean layoutDirty;
    public boolean dealing;
    public boolean destroyed;
    public final boolean multiplayer;
    public List seats;
    public final Integer maxPlayers;
    public final boolean previewMode;
    public final GameSession session;
    public final MusicPlayer musicPlayer;
    public boolean paused;
    public final AssetStore assets;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final OrbitSlot[] cardSprites;
    public final HudRenderer statusHud;
    public final Typeface typeface;
    public final LinkedHashSet activeSeats;
    public final EffectLayer effectLayer;
    public final CardMetrics cardMetrics;
    public Bitmap backgroundBitmap;
    public final EffectAnimator effectAnimator;
    public final Bitmap avatarBitmap;
    public final SharedPreferences prefs2;
    public final HudRenderer titleHud;
    public final SoundEffectPlayer audioMixer;
    public final ChatPanel chatPanel;
    public final ActionButtonsView actionBar;
    public List recentCards;
    public final FrameLayout overlayLayer;
    public final FrameLayout dialogLayer;
    public String statusText;
    public final DelayedTask2 heartbeatTask;
    public int currentRound;
    public RobotIdentity robotIdentity;
    public final Bitmap[] cardFaces;
    public final RectF boardRect;
    public final SensorWatcher sensorWatcher;
    public final VoicePlayer voicePlayer;
    public final AmbientPlayer ambientPlayer;
    public boolean resumed;
    public float boardScale;
    public RoomState phase;
    /** Hides the hall switch hint after its display time. */
    public final DelayedTask2 hideHintRunnable;
    public final DelayedTask2 animTask;
    public final Paint highlightPaint;
    public String betLabel;
    public Map seatLabels;
    public Object dragTarget;
    public String roomId;
    public LinkedHashSet selectedCards;
    /** Last played combination per side. */
    public final LinkedHashMap lastPlays;
    /** Card id and bounds of each card currently laid out in the hand. */
    public final ArrayList cardQueue;
    public final LinkedHashMap fadeStates;
    public float dragOffset;
    /** Button areas for hit-testing, written while drawing. */
    public final LinkedHashMap buttonAreas;
    public final GiftGameController giftController;
    public final long createdAt;
    public final Path clipPath;

    public final void drawHand(Canvas canvas) {
        ArrayList cardQueue = this.cardQueue;
        // The queue is cleared on every draw, even outside PLAYING, so hit-testing never finds
        // cards from an earlier layout.
        cardQueue.clear();
        if (phase != RoomState.PLAYING) {
            return;
        }
        RunFastSnapshot state = this.tableState;
        List hand;
        if (state != null) {
            hand = state.hand;
        } else {
            hand = null;
        }
        if (hand == null) {
            hand = NoElements.INSTANCE;
        }
        float cardWidth = handCardWidth();
        // Height is width / 0.6451613, about 1.55 × width; a width of 100 gives a height of about
        // 155. The same ratio is used wherever card height is derived.
        float cardHeight = cardWidth / 0.6451613F;
        float step;
        if (hand.size() <= 1) {
            step = 0.0F;
        } else {
            // Step is the smaller of 0.8 card widths and an even share of the 1395-unit band, so
            // the whole hand always fits. For example, a width of 100 with 20 cards gives min(80,
            // 1295 / 19 ≈ 68.2) = 68.2, for a total of exactly 1395.
            step = Math.min(0.8F * cardWidth, (1395.0F - cardWidth) / (hand.size() - 1));
        }
        float totalWidth = !hand.isEmpty() ? (hand.size() - 1) * step + cardWidth : 0.0F;
        // The band runs from 245 to 1640, so the hand is centred on x = 942.5, the same centre
        // used for last plays and the action bar.
        float startX = (1395.0F - totalWidth) / 2.0F + 245.0F;
        int index = 0;
        for (Object item : hand) {
            Card card = (Card) item;
            float left = index * step + startX;
            // Selected cards are raised above the hand line.
            float lift = cardLift(card.id, SystemClock.uptimeMillis()) * 20.25F;
            // The card bottom sits on y = 826 and moves up by the lift. Code that places things
            // above the hand reserves the full 20.25 lift.
            RectF bounds = new RectF(left, 826.0F - cardHeight - lift, left + cardWidth, 826.0F - lift);
            cardQueue.add(new Tuple(card.id, bounds));
            drawCard(canvas, card, bounds, false);
            index++;
        }
    }

    public final void drawTitleBar(Canvas canvas) {
        RunFastSnapshot state = this.tableState;
        String roomCode;
        if (state == null || (roomCode = state.roomCode) == null) {
            roomCode = roomId;
            if (TextOps.isBlank(roomCode)) {
                roomCode = "------";
            }
        }
        int save = canvas.save();
        RectF board = this.boardRect;
        canvas.translate(board.left, board.top);
        float scale = this.boardScale;
        canvas.scale(scale, scale);
        boolean multiplayer = this.multiplayer;
        boolean previewMode = this.previewMode;
        try {
            Integer matchTotalRounds = getMatchTotalRounds();
            String roundText;
            if (matchTotalRounds != null) {
                roundText = getDisplayRoundIndex() + "/" + matchTotalRounds.intValue();
            } else {
                // "第N局"
                roundText = "\u7b2c" + currentRound + "\u5c40";
            }
            BotLevel botLevel = null;
            // The bot level title only applies to local single-player games. It matches the
            // session's level against each BotLevel.
            if (!multiplayer && !previewMode) {
                EntryIterator levels = new EntryIterator(0, BotLevel.entries);
                while (levels.hasNext()) {
                    BotLevel candidate = (BotLevel) levels.next();
                    GameSession session = this.session;
                    LocalSession localSession;
                    if (session instanceof LocalSession) {
                        localSession = (LocalSession) session;
                    } else {
                        localSession = null;
                    }
                    if (localSession != null && candidate.level() == localSession.level) {
                        botLevel = candidate;
                        break;
                    }
                }
            }
            String title = "\u8dd1\u5f97\u5feb";
            if (Util.areEqual(roomMode, "online") && !TextOps.isBlank(betLabel)) {
                title = betLabel + "\u8dd1\u5f97\u5feb";
            } else if (botLevel != null) {
                title = botLevel.title + "\u8dd1\u5f97\u5feb";
            }
            boolean showSettings;
            if (!previewMode) {
                RunFastSnapshot current = this.tableState;
                RoundSnapshot round;
                RoundResult result;
                if (current != null && (round = current.round) != null) {
                    result = round.result;
                } else {
                    result = null;
                }
                // Settings is offered only while no round result is on screen. The area drawTitle
                // returns is stored for hit-testing.
                showSettings = result == null;
            } else {
                showSettings = false;
            }
            buttonAreas.put("settings", titleHud.drawTitle(canvas, title + " \u00b7 " + roundText, roomCode,
                    this.boardScale, showSettings));
            if (!isClubRoom() && !previewMode) {
                RunFastSnapshot current = this.tableState;
                RoundSnapshot round;
                RoundResult result;
                if (current != null && (round = current.round) != null) {
                    result = round.result;
                } else {
                    result = null;
                }
                if (result == null) {
                    drawTitleExtras(canvas);
                }
            }
        } finally {
            // Restoring in finally keeps the canvas stack balanced even if drawing the title
            // throws.
            canvas.restoreToCount(save);
        }
        if (multiplayer && !getClubSessionInProgress() && !previewMode && !getBirdChoosing()
                && ArrayOps.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY}).contains(phase)) {
            Paint paint = this.strokePaint;
            // strokePaint is shared, so its typeface is saved here and put back after the hint is
            // drawn.
            Typeface previousTypeface = paint.getTypeface();
            paint.setTypeface(Typeface.create("sans-serif", 0));
            List seats = this.seats;
            boolean opponentSeated = false;
            if (!seats.isEmpty()) {
                for (Object seat : seats) {
                    // Seat 1 is the opponent and seat 0 is the local player, matching index 1 and
                    // index 0 in playerLabel and playerName.
                    if (((SeatPlayer) seat).seat == 1) {
                        opponentSeated = true;
                        break;
                    }
                }
            }
            // "等待双方准备" once the opponent sits down, otherwise "等待另一位玩家加入"
            String hint = opponentSeated
                    ? "\u7b49\u5f85\u53cc\u65b9\u51c6\u5907"
                    : "\u7b49\u5f85\u53e6\u4e00\u4f4d\u73a9\u5bb6\u52a0\u5165";
            // The hint is drawn after the restore, in screen space. x is computed in board units
            // and converted back, which lands on getWidth() / 2.
            float x = (getWidth() / 2.0F - board.left) / this.boardScale;
            float y = (getHeight() * 0.68F - board.top) / this.boardScale;
            int color = Color.argb(191, 255, 255, 255);
            paint.setTextSize(23.0F * this.boardScale);
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);
            float left = board.left;
            float currentScale = this.boardScale;
            float centerY = y * currentScale + board.top;
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            canvas.drawText(hint, x * currentScale + left,
                    Geometry.baselineFor(fontMetrics.ascent, fontMetrics.descent, 2.0F, centerY), paint);
            paint.setTypeface(previousTypeface);
        }
    }

    public final void drawLastPlays(Canvas canvas) {
        if (phase != RoomState.PLAYING) {
            return;
        }
        float cardWidth = cardMetrics.unitScale * 104.0F * 0.8F;
        float cardHeight = cardWidth / 0.6451613F;
        float progress;
        // With system animations off, or no play recorded (start 0), plays are drawn at their
        // final size and position at once.
        if (ValueAnimator.areAnimatorsEnabled() && lastPlayAnimStart != 0L) {
            long elapsed = previewMode
                    ? (long) (fixedElapsedSeconds * 1000)
                    : SystemClock.uptimeMillis() - lastPlayAnimStart;
            // The entry animation lasts 440 ms. Preview mode takes its time from
            // fixedElapsedSeconds so the frame is repeatable.
            progress = Funcs.clamp(elapsed / 440.0F, 0.0F, 1.0F);
        } else {
            progress = 1.0F;
        }
        float t = progress - 1.0F;
        float eased = Geometry.mulAdd(t, 1.4F, t, 2.4F * t * t * t + 1.0F);
        LinkedHashMap plays = lastPlays;
        for (Object item : plays.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            SeatSide side = (SeatSide) entry.getKey();
            PlayedCombo combo = (PlayedCombo) entry.getValue();
            Iterable sorted = ListOps.sortedWith(combo.cards, new ComparatorAdapter(29, new CardOrder(9)));
            Tuple groups;
            if (combo.type == ComboType.TRIPLE_WITH_TWO) {
                // The triple is drawn first, the kickers after a small gap.
                Rank tripleRank = combo.rank;
                ArrayList triple = new ArrayList<>();
                for (Object card : sorted) {
                    if (((Card) card).rank == tripleRank) {
                        triple.add(card);
                    }
                }
                ArrayList kickers = new ArrayList<>();
                for (Object card : sorted) {
                    if (((Card) card).rank != tripleRank) {
                        kickers.add(card);
                    }
                }
                groups = new Tuple(triple, kickers);
            } else {
                groups = new Tuple(sorted, NoElements.INSTANCE);
            }
            List main = (List) groups.first;
            List kickers = (List) groups.second;
            ArrayList cards = ListOps.plus(main, kickers);
            float step = 6.0F + cardWidth;
            float naturalWidth = (cards.size() - 1) * step + cardWidth;
            float kickerGap;
            if (kickers.isEmpty()) {
                kickerGap = 0.0F;
            } else {
                // Step is cardWidth + 6, so the max term is 0 and the gap is the smaller of 0.14 ×
                // width and the leftover room in 1363. A width of 80 gives a gap of 11.2 when
                // there is room.
                kickerGap = Math.min(0.14F * cardWidth + Math.max(0.0F, cardWidth - step),
                        Math.max(0.0F, 1363.0F - naturalWidth));
            }
            // Spacing shrinks only when cards, gap and width together would exceed 1363. A single
            // card needs no spacing.
            float spacing = cards.size() <= 1 ? 0.0F : Math.min(step, (1363.0F - cardWidth - kickerGap) / (cards.size() - 1));
            // Cards grow from 0.72 to full size as eased goes to 1. The slide offset (1 - eased) ×
            // slide also reaches 0 at that point.
            float scale = 0.28F * eased + 0.72F;
            float scaledSpacing = spacing * scale;
            float scaledGap = kickerGap * scale;
            float totalWidth = (cards.size() - 1) * scaledSpacing + cardWidth + scaledGap;
            float centerY;
            if (side == SeatSide.HUMAN) {
                // The human row sits above the top of the hand, leaving the 20.25 lift plus a
                // 28-unit margin, and is centred vertically on that point.
                centerY = 826.0F - handCardWidth() / 0.6451613F - 20.25F - 28.0F - cardHeight / 2.0F;
            } else {
                centerY = cardHeight / 2.0F + 258.0F;
            }
            int save = canvas.save();
            float slide = side == SeatSide.HUMAN ? 180.0F : -130.0F;
            canvas.translate(0.0F, this.boardScale * ((1.0F - eased) * slide));
            RectF board = this.boardRect;
            float left = board.left;
            float boardScale = this.boardScale;
            // The pivot is the row centre converted to screen coordinates, so scaling keeps the
            // row centred on x = 942.5.
            canvas.scale(scale, scale, boardScale * 942.5F + left, boardScale * centerY + board.top);
            int index = 0;
            for (Object card : cards) {
                // Cards from the kicker group onward are shifted right by the scaled gap.
                float cardLeft = index * scaledSpacing + (942.5F - totalWidth / 2.0F) + (index >= main.size() ? scaledGap : 0.0F);
                float halfHeight = cardHeight / 2.0F;
                drawCard(canvas, (Card) card, new RectF(cardLeft, centerY - halfHeight, cardLeft + cardWidth, centerY + halfHeight), true);
                index++;
            }
            canvas.restoreToCount(save);
        }
        // Frames are requested only while the entry animation is still running.
        if (progress < 1.0F && !plays.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Lookup order: roomInfo players, then online seat labels, then the room's label set, then the
     * self fallback. Non-online multiplayer gets a dash. Local games use the room's catalog entry
     * at index 1 for the opponent.
     */
    public final String playerLabel(boolean self) {
        RoomInfo info = this.roomInfo;
        String label = "\u2014";
        if (info != null) {
            // Index 0 is self and index 1 is the opponent. If LabelCatalog.display throws here,
            // the label stays as the dash.
            PlayerInfo player = (PlayerInfo) ListOps.getOrNull(!self ? 1 : 0, info.players);
            if (player != null) {
                String labelKey = player.labelKey;
                if (labelKey != null) {
                    Object result;
                    try {
                        result = LabelCatalog.display(labelKey);
                    } catch (Throwable e) {
                        result = Funcs.failureOf(e);
                    }
                    String resolved = (String) (result instanceof Failure ? null : result);
                    if (resolved != null) {
                        label = resolved;
                    }
                }
            }
            return label;
        }
        boolean online = this.session instanceof OnlineSession;
        if (online) {
            String key = (String) seatLabels.get(!self ? 1 : 0);
            if (key != null) {
                return LabelCatalog.display(key);
            }
        }
        if (online) {
            RoomLabelSet labelSet = (RoomLabelSet) RoomLabels.byId.get(roomId);
            if (labelSet != null) {
                String key = (String) ListOps.getOrNull(self ? 0 : 1, labelSet.labels);
                if (key != null) {
                    return LabelCatalog.display(key);
                }
            }
            if (self) {
                label = LabelCatalog.selfFallback;
            }
            return label;
        }
        if (this.multiplayer) {
            return "\u2014";
        }
        if (self) {
            return LabelCatalog.selfFallback;
        }
        List keys = (List) LabelCatalog.byRoom.get(roomId);
        if (keys != null) {
            String key = (String) ListOps.getOrNull(1, keys);
            if (key != null) {
                Object result;
                try {
                    result = LabelCatalog.display(key);
                } catch (Throwable e) {
                    result = Funcs.failureOf(e);
                }
                // A failed lookup falls back to the dash instead of propagating.
                label = (String) (result instanceof Failure ? "\u2014" : result);
            }
        }
        return label;
    }

    public final String playerName(boolean self) {
        RoomInfo info = this.roomInfo;
        if (info != null) {
            List players = info.players;
            if (players != null) {
                PlayerInfo player = (PlayerInfo) players.get(!self ? 1 : 0);
                if (player != null) {
                    String name = player.name;
                    if (name != null) {
                        return name;
                    }
                }
            }
        }
        // "游客" is the guest fallback name
        String fallback = "\u6e38\u5ba2";
        String name;
        if (!self) {
            SeatPlayer opponent = null;
            for (Object seat : this.seats) {
                if (((SeatPlayer) seat).seat == 1) {
                    opponent = (SeatPlayer) seat;
                    break;
                }
            }
            if (opponent == null || (name = opponent.nickname) == null) {
                if (multiplayer) {
                    // In multiplayer an empty opponent seat shows a waiting text. In single-player
                    // the robot's name is used.
                    name = "\u7b49\u5f85\u73a9\u5bb6";
                } else {
                    name = robotIdentity.name;
                }
            }
        } else {
            SharedPreferences preferences = prefs2;
            if (this.session instanceof OnlineSession) {
                SeatPlayer me = null;
                for (Object seat : this.seats) {
                    if (((SeatPlayer) seat).seat == 0) {
                        me = (SeatPlayer) seat;
                        break;
                    }
                }
                if (me != null) {
                    name = me.nickname;
                    if (name == null) {
                        name = preferences.getString("nickname", "\u6e38\u5ba2");
                    }
                } else {
                    name = preferences.getString("nickname", "\u6e38\u5ba2");
                }
            } else {
                name = preferences.getString("nickname", "\u6e38\u5ba2");
            }
        }
        String trimmed = null;
        if (name != null) {
            trimmed = TextOps.trim(name).toString();
        }
        if (trimmed == null) {
            trimmed = "";
        }
        if (!TextOps.isBlank(trimmed)) {
            fallback = trimmed;
        }
        return fallback;
    }

    public final int stakeBaseScore() {
        Tuple[] stakes = new Tuple[4];
        stakes[0] = new Tuple("5\u6bdb", 120);
        stakes[1] = new Tuple("1\u5143", 240);
        stakes[2] = new Tuple("2\u5143", 480);
        stakes[3] = new Tuple("5\u5143", 1200);
        Integer score = (Integer) MapOps.mapOf(stakes).get(betLabel);
        // An unknown or null bet label scores like the lowest stake; for example "1元" gives 240
        // and anything unmatched gives 120.
        return score != null ? score.intValue() : 120;
    }

    public final void hideHallHint() {
        hintShownAt = null;
        removeCallbacks(hideHintRunnable);
        invalidate();
    }

    public final boolean isClubRoom() {
        RoomInfo info = this.roomInfo;
        boolean club;
        if (info != null) {
            club = Util.areEqual(info.mode, "club");
        } else {
            String mode = roomMode;
            // With neither roomInfo nor roomMode known, a multiplayer table counts as a club room.
            club = mode != null ? mode.equals("club") : multiplayer;
        }
        return club;
    }

    public final void layoutActionBar() {
        float density = getResources().getDisplayMetrics().density;
        RoomState state = phase;
        boolean waiting = state == RoomState.WAITING || state == RoomState.OPPONENT_READY;
        float targetSize;
        if (waiting) {
            targetSize = getWidth() * 0.34F;
            density *= 320.0F;
        } else {
            targetSize = boardScale * 2.0F;
        }
        // While waiting, the scale makes the bar's 320 dp fill 34% of the view width. For example,
        // width 1080 and density 3 give 367.2 / 960 ≈ 0.38. Otherwise it is 2 × boardScale /
        // density.
        float scale = targetSize / density;
        // Both specs are UNSPECIFIED (mode 0), so the bar measures at its natural size before it
        // is scaled.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        View view = actionBar;
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A top-left pivot lets the translations below centre the scaled bar by subtracting half
        // of its scaled size.
        view.setPivotX(0.0F);
        view.setPivotY(0.0F);
        view.setScaleX(scale);
        view.setScaleY(scale);
        // During play the bar sits 64 units above the lifted top of the hand. Otherwise it sits at
        // board y = 704.
        float centerY = phase == RoomState.PLAYING ? 826.0F - handCardWidth() / 0.6451613F - 20.25F - 64.0F : 704.0F;
        RectF board = this.boardRect;
        view.setTranslationX((waiting ? getWidth() / 2.0F : board.left + boardScale * 942.5F) - view.getMeasuredWidth() * scale / 2.0F);
        view.setTranslationY((waiting ? getHeight() * 0.84F : board.top + centerY * boardScale) - view.getMeasuredHeight() * scale / 2.0F);
    }

    public final void maybeShowHallSwitchHint() {
        AccountManager accountManager = Accounts.manager;
        if (!TextOps.isBlank(Util.currentUser().userId) && isAttachedToWindow() && getWidth() > 0 && getHeight() > 0
                && resumed && !destroyed && !previewMode && getCanPresentHallSwitchTutorial()) {
            Dialog dialog = this.dialog;
            // A showing dialog or an active gift defers the hint without setting hintShown, so a
            // later call can still show it.
            if ((dialog == null || !dialog.isShowing()) && !giftController.isActive()) {
                if (hintShown) {
                    return;
                }
                hintShown = true;
                hintShownAt = SystemClock.uptimeMillis();
                // The hint hides itself after 5350 ms. hideHallHint cancels this callback if the
                // hint is dismissed earlier.
                postDelayed(hideHintRunnable, 5350L);
                invalidate();
            }
        }
    }

    public final void onServerError(String message) {
        if (destroyed) {
            return;
        }
        // Clearing the pending action lets the buttons accept input again after the server rejects
        // a request.
        actionPending = false;
        pendingToggle = null;
        GameSession session = this.session;
        // "请先加入房间": the server lost the room, so leave and rejoin
        if (session instanceof OnlineSession && message.equals("\u8bf7\u5148\u52a0\u5165\u623f\u95f4")) {
            Callback callback = this.onRejoinNeeded;
            // Without a rejoin callback this error is shown as a toast like any other.
            if (callback != null) {
                ((OnlineSession) session).leave();
                clearTable();
                callback.invoke();
                return;
            }
        }
        showToast(message);
    }

    public final void onSelectionChanged(List cardIds) {
        // The hint is reset only when the set of selected ids actually changes.
        if (!Util.areEqual(selectedCards, ListOps.toSet(cardIds))) {
            resetHint(this, 0, false, 3);
        }
        // Duplicate ids are dropped while first-seen order is kept.
        Set set = ListOps.distinctSet(cardIds);
        LinkedHashSet selection = new LinkedHashSet<>();
        ListOps.copyInto(set, selection);
        selectedCards = selection;
        updateActionButtons();
        postInvalidateOnAnimation();
    }

    public final void onHostPause() {
        this.paused = true;
        MusicPlayer music = this.musicPlayer;
        if (keepResultMusic) {
            RunFastSnapshot state = this.tableState;
            RoundSnapshot round;
            RoundResult result;
            if (state != null && (round = state.round) != null) {
                result = round.result;
            } else {
                result = null;
            }
            // With a result on screen and keepResultMusic set, the track is stopped but kept in
            // pendingTrack so onHostResume can replay it.
            if (result != null) {
                // Remember the result track so it can resume later.
                PlayingTrack current = music.current;
                if (current != null) {
                    music.stop();
                    music.pendingTrack = current.track;
                }
            } else {
                music.stop();
            }
        } else {
            music.stop();
        }
        hideHallHint();
        GiftRenderer renderer = giftController.renderer;
        if (renderer != null) {
            renderer.release();
        }
        resumed = false;
        ambientPlayer.stop();
        voicePlayer.stop();
        cancelAnimations(true);
        session.pause();
        sensorWatcher.stop();
    }

    public final void onHostResume() {
        // Preview and destroyed views ignore resume, so paused stays set for them.
        if (previewMode) {
            return;
        }
        if (destroyed) {
            return;
        }
        ambientPlayer.stop();
        resumed = true;
        GameSession session = this.session;
        if (!(session instanceof OnlineSession)) {
            MusicPlayer music = this.musicPlayer;
            Track pending = music.pendingTrack;
            if (pending != null) {
                // pendingTrack is cleared before playing so a later resume does not start the
                // track again. Online sessions never replay it here.
                music.pendingTrack = null;
                music.play(pending);
            }
        }
        post(new DelayedTask2(this, 5));
        session.resume();
        sensorWatcher.start(new ViewTask(this, 2));
    }
}
