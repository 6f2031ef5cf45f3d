package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;

/**
 * Canvas view of the card table.
 */
public final class TableView extends View implements HitTester {
    public TableSnapshot pendingUpdate;
    public boolean updateQueued;
    public boolean paused;
    public boolean dirty;
    public GameDialog dialog;
    public long lastUpdateTime;
    public boolean finished;
    public GameRoom3 roomSession;
    public Long syncTime;
    public boolean animating;
    public boolean released;
    public int selectedSeat;
    public long lastFrameTime;
    public String roomId;
    public TableConfig tableConfig;
    public String roomName;
    public float boardScale;
    public int turnCount;
    public ReportDialog reportDialog;
    public Integer tipRound;
    public Long tipShownAt;
    public TableScoreState replayTableScore;
    public int viewMode;
    public Integer hostSeat;
    public ReplayFrame roomInfo;
    public boolean onlineRoom;
    public boolean readySent;
    public RenderNode boardNode;
    public TableListener listener;
    public boolean settlementRoomClosed;
    public volatile int generation;
    public ResultTask resultDismissTask;
    public boolean showHints;
    public boolean showLabels;
    public boolean dissolvedWithoutScore;
    public TableSnapshot displayState;
    public final String gameId;
    public final int maxPlayers;
    public final Integer roundLimit;
    public final boolean readOnly;
    public final boolean endsAtRoundLimit;
    public final DragHelper[] cardSlots;
    public final ActionTask2 walletObserver;
    public final Bitmap cardBitmap;
    public final LobbyUi cardImageLoader;
    public final EffectsHelper bubble;
    public final SpinnerRenderer orbitRenderer;
    public final OrbitSlot[] cardPaints;
    public final LobbyUi hudRenderer;
    public final Bitmap cardBitmap2;
    public final DelayedViewTask cardEffects;
    public final LinkedHashMap avatarBitmaps;
    public final LinkedHashMap bitmapCache5;
    public final LinkedHashMap avatarCache;
    public final LinkedHashMap baseRects;
    public float masterLevel;
    public final NetworkStateMonitor scheduler;
    public final LinkedHashMap buttonRects;
    public final GameRoom2 gameState;
    public Set highlightedSeats;
    public Set reportTargets;
    public final String playerId;
    public final DelayedViewTask drawPile;
    public Object pendingPayload;
    public final OverlayState overlayState;
    public GamePhase2 phase;
    public float musicLevel;
    public float effectsLevel;
    public float voiceLevel;
    public boolean musicEnabled;
    public boolean effectsEnabled;
    public boolean voiceEnabled;
    public int audioMode;
    public final SoundEffectPlayer cardPlayer;
    public final VoicePlayer voicePlayer;
    public final SpeechQueue bankerQueue;
    public final Handler uiHandler;
    public final DelayedViewTask animator2;
    public final LinkedHashMap bitmapCache3;
    public int frameCount;
    public final LinkedHashMap bitmapCache4;
    public final LinkedHashMap seatRects;
    public final TableEffectPlayer animationHost;
    public final ExecutorService executor;
    public final GiftGameController animator;
    public final AnimationController animationController;
    public final Path leftPath;
    public final Path clipPath;
    public final RectF highlightBounds;
    public final Path badgePath;
    public final Paint highlightPaint;
    public final LinearGradient gradientShader;
    public final Paint tipPaint;
    public final GameViewRunnable delayedReset;
    public final HudRenderer labelRenderer;

    public final void scheduleRedraw() {
        // dirty prevents posting a second refresh while one is pending. The call is skipped when
        // the resolved state equals what is shown and the game is not finished.
        if (resultDismissTask != null && !dirty) {
            if (GameUtils.valuesEqual(resolveState(), displayState) && !finished) {
                return;
            }
            dirty = true;
            post(new GameViewRunnable(this, 9));
        }
    }

    public final void drawTiles(Canvas canvas) {
        GameRoom2 room = gameState;
        boolean readOnly = this.readOnly;
        if (readOnly) {
            ReplayFrame roomInfo = this.roomInfo;
            if (roomInfo == null || !roomInfo.active) {
                // In a replay with no active frame, only seats 1 to 3 are drawn. Seat 2 uses the
                // horizontal row anchored to its seat, and the side seats use vertical columns.
                for (int i = 1; i < 4; i++) {
                    List list = room.getHand(room.getSeatAt(i));
                    if (i == 2) {
                        drawRow(canvas, list, true);
                    } else {
                        for (ValuePair pair : (List<ValuePair>) CollectionOps.zip(list, layoutColumn(i, list.size()))) {
                            drawCard(this, canvas, (BombCard) pair.first, (RectF) pair.second);
                        }
                    }
                }
                return;
            }
        }
        float progress;
        if (readOnly) {
            progress = 1.0f;
        } else {
            // progress is 1 once the clock passes lastUpdateTime. Before that it rises linearly
            // over 1200 ms. For example, with lastUpdateTime 600 ms ahead of now, progress is 1 -
            // 600/1200 = 0.5.
            progress = MathUtils.coerceIn(1.0f - MathUtils.coerceAtLeast(lastUpdateTime - SystemClock.uptimeMillis(), 0L) / 1200f, 0.0f, 1.0f);
        }
        // pulse runs from 0.55 at progress 0 to 1.0 at progress 0.18 and stays there. At progress
        // 0.09 it is 0.5 * 0.45 + 0.55 = 0.775, so cards spread out to full spacing.
        float pulse = MathUtils.coerceAtMost(progress / 0.18f, 1f) * 0.45f + 0.55f;
        for (int i = 0; i < 4; i++) {
            List list = room.getHand(room.getSeatAt(i));
            if (!list.isEmpty()) {
                if (readOnly) {
                    ReplayFrame roomInfo = this.roomInfo;
                    if ((roomInfo == null || !roomInfo.active) && i != 2) {
                        for (ValuePair pair : (List<ValuePair>) CollectionOps.zip(list, layoutColumn(i, list.size()))) {
                            drawCard(this, canvas, (BombCard) pair.first, (RectF) pair.second);
                        }
                        continue;
                    }
                }
                Iterable seatOrder = CollectionUtilsKt.listOf(new Integer[]{2, 1, 3, 0});
                ArrayList occupied = new ArrayList();
                for (Object seat : seatOrder) {
                    if (!room.getHand(room.getSeatAt(((Number) seat).intValue())).isEmpty()) {
                        occupied.add(seat);
                    }
                }
                // With three or more non-empty hands, the rank is this seat's position among
                // occupied seats in the order 2, 1, 3, 0. This hand is non-empty, so it is always
                // in that list. With fewer hands, seat 0 gets rank 2, seat 2 gets rank 0, and the
                // rest get rank 1. Ranks 2 and 3 share the default box.
                int rankIndex = occupied.size() >= 3 ? occupied.indexOf(i) : i == 0 ? 2 : i == 2 ? 0 : 1;
                float[] gridBox;
                switch (rankIndex) {
                    case 0:
                        gridBox = new float[]{0.70f, 0.21f, 0.54f, 0.28f};
                        break;
                    case 1:
                        gridBox = new float[]{0.50f, 0.51f, 0.74f, 0.28f};
                        break;
                    default:
                        gridBox = new float[]{0.54f, 0.81f, 0.76f, 0.28f};
                        break;
                }
                // Rows hold at most 17 cards. For example, 20 cards give 2 rows and 17 columns.
                int rowCount = (list.size() + 16) / 17;
                int columnCount = Math.min(17, list.size());
                float desiredWidth = gridBox[2] * 1870.0f;
                float columnSpan = columnCount - 1;
                float desiredHeight = gridBox[3] * 841.0f * 0.6451613f;
                // Rows overlap, and each extra row adds 0.8 of a card height. Two rows span 1.8
                // heights.
                float rowSpan = (rowCount - 1) * 0.8f + 1.0f;
                // Each extra column advances 0.7 of a card width, so a row needs columnSpan * 0.7
                // + 1 widths. A single card gives a divisor of 1. The width is capped at 102.85
                // before scaling by 0.65 * 1.04.
                float masterWidth = Math.min(102.85f, Math.min(desiredWidth / (columnSpan * 0.7f + 1.0f), desiredHeight / rowSpan)) * 0.65f * 1.04f;
                float cardHeight = masterWidth / 0.6451613f;
                float gridHeight = rowSpan * cardHeight;
                Iterator rows = CollectionOps.chunked(17, list).iterator();
                int rowIndex = 0;
                while (rows.hasNext()) {
                    Object row = rows.next();
                    int nextRow = rowIndex + 1;
                    if (rowIndex < 0) {
                        CollectionUtilsKt.throwIndexOverflow();
                        throw null;
                    }
                    Iterable cards = (List) row;
                    float step = masterWidth * 0.7f * pulse;
                    // Seat 2 starts at a fixed x. Seat 3 is right-aligned so that a full row ends
                    // at 1636.25, using the widest row's columnSpan. Other seats start at 252.45.
                    float rowStartX = i != 2 ? i != 3 ? 252.45001f : 1636.25f - (columnSpan * step + masterWidth) : 804.10004f;
                    // Rows are stacked around gridBox[1] * 841, centered on the grid's total
                    // height.
                    float y = LayoutMath.stepOffset(rowIndex, cardHeight, 0.8f, gridBox[1] * 841.0f - gridHeight / 2);
                    int colStep = 0;
                    for (Object card : cards) {
                        int nextColumn = colStep + 1;
                        if (colStep < 0) {
                            CollectionUtilsKt.throwIndexOverflow();
                            throw null;
                        }
                        float tileX = colStep * step + rowStartX;
                        drawCard(this, canvas, (BombCard) card, new RectF(tileX, y, tileX + masterWidth, y + cardHeight));
                        colStep = nextColumn;
                    }
                    rowIndex = nextRow;
                }
            }
        }
        // Frames are requested only while the spread is still growing. After that the board
        // redraws only on demand.
        if (progress < 0.18f) {
            postInvalidateOnAnimation();
        }
    }

    public final AudioSettings snapshotAudioSettings() {
        return new AudioSettings(new ChannelSetting(musicLevel, musicEnabled), new ChannelSetting(effectsLevel, effectsEnabled),
                new ChannelSetting(voiceLevel, voiceEnabled), audioMode, masterLevel);
    }

    public final void drawRow(Canvas canvas, List list, boolean anchorToSeat) {
        int size = list.size();
        Iterable rects;
        if (size <= 0) {
            rects = EmptyItems.INSTANCE;
        } else {
            int singleRow = 1;
            // (int) 20.25f is 20, so up to 21 cards stay in one row. Above that they split into
            // two rows of ceil(size / 2). For example, 30 cards give 15 per row.
            int maxPerRow = Math.max(1, (int) 20.25f + 1);
            int index = 0;
            if (size > maxPerRow) {
                singleRow = 0;
            }
            int perRow;
            if (singleRow != 0) {
                perRow = size;
            } else {
                perRow = (size + 1) / 2;
            }
            float startX;
            if (anchorToSeat) {
                float seatX = getSeatPoint2(2).x;
                // The anchored row begins just right of seat 2, but never left of 764.44.
                startX = Math.max(764.43616f, getPlayerPointScale() * 41.0f + seatX);
            } else {
                startX = LayoutMath.centeredStart(perRow - 1, 37.213932f, 1806.4261f, 2.0f);
            }
            ArrayList result = new ArrayList(size);
            for (; index < size; index++) {
                float left = index % perRow * 37.213932f + startX;
                // A single row is shifted down 38 units so that it sits where a pair of rows would
                // be centered.
                float baseTop = (anchorToSeat ? 111.0f : 774.0f) + (singleRow != 0 ? 38.0f : 0.0f);
                // Converts from a 1084-high layout to the 841-high board. For index 0 in a
                // two-row, non-anchored layout, top = 774 * 841 / 1084 ≈ 600.5.
                float top = (index / perRow * 76.0f + baseTop) * 841.0f / 1084.0f;
                result.add(new RectF(left, top, 63.5738f + left, 98.53939f + top));
            }
            rects = result;
        }
        for (ValuePair pair : (List<ValuePair>) CollectionOps.zip(list, rects)) {
            drawCard(this, canvas, (BombCard) pair.first, (RectF) pair.second);
        }
    }

    public final void release() {
        // RenderNode is only available from API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            RenderNode node = boardNode;
            if (node != null) node.discardDisplayList();
        }
        boardNode = null;
        // generation is volatile, so other threads see the bump made before the executor is shut
        // down.
        generation++;
        executor.shutdownNow();

        Dialog d = dialog;
        if (d != null) d.dismiss();
        dialog = null;

        setReportTargets(EmptyItemSet.INSTANCE);
        removeCallbacks(drawPile);
        tipShownAt = null;
        removeCallbacks(delayedReset);
        Dialog cd = reportDialog;
        if (cd != null) cd.dismiss();
        GameRoom3 session = roomSession;
        if (session != null) session.stop();
        // The steps above run on every call. The steps below run only on the first call, so
        // bitmaps are recycled once.
        if (released) return;
        released = true;

        animationHost.stop();

        for (DragHelper d2 : cardSlots) {}
        Lists2.clearRange(cardSlots, 0, cardSlots.length);
        GameRoom3 session2 = roomSession;
        if (session2 != null) session2.stop();

        AccountWallet.removeObserver(walletObserver);
        removeCallbacks(cardEffects);
        animating = false;
        uiHandler.removeCallbacks(animator2);
        cardPlayer.release();

        voicePlayer.stop();
        resetBoard();
        // A recycled bitmap must not be drawn afterwards, so nothing may draw once this runs.
        cardBitmap.recycle();
        scheduler.shutdown();
        listener = null;

        Bitmap b2 = cardBitmap2;
        if (b2 != null) b2.recycle();

        for (Iterator<Bitmap> it = bitmapCache5.values().iterator(); it.hasNext(); ) it.next().recycle();
        bitmapCache5.clear();
        for (Iterator<Bitmap> it = avatarCache.values().iterator(); it.hasNext(); ) it.next().recycle();
        avatarCache.clear();
        baseRects.clear();
        // This cache may hold null values.
        for (Iterator<Bitmap> it = avatarBitmaps.values().iterator(); it.hasNext(); ) {
            Bitmap b = it.next();
            if (b != null) b.recycle();
        }

        resultDismissTask = null;
        labelRenderer.releaseBitmaps();
        animationController.release();

        for (Iterator<Bitmap> it = bitmapCache4.values().iterator(); it.hasNext(); ) it.next().recycle();
        bitmapCache4.clear();
        seatRects.clear();

        for (Iterator<Bitmap> it = bitmapCache3.values().iterator(); it.hasNext(); ) it.next().recycle();
        bitmapCache3.clear();

        animator.dispose();
    }

    public final void drawHighlight(Canvas canvas) {
        float limitSize = 1.2f;
        Paint back = GlossPainter.paint;
        GlossPainter.drawGloss(canvas, badgePath, highlightBounds, limitSize);

        Paint paint = highlightPaint;
        paint.setShader(null);
        paint.setColor(Color.rgb(205, 50, 46));
        paint.setShadowLayer(0.7f, 0f, 0.6f, Color.argb(56, 50, 9, 8));

        Path leftPath = this.leftPath;
        // The solid fill carries the shadow. The shadow is cleared before the gradient pass so
        // that it is drawn only once.
        canvas.drawPath(leftPath, paint);
        paint.clearShadowLayer();

        paint.setShader(gradientShader);
        canvas.drawPath(leftPath, paint);
        // The paint is reused, so the shader is reset before the plain-color pass.
        paint.setShader(null);

        paint.setColor(Color.rgb(238, 110, 88));
        canvas.drawPath(clipPath, paint);
    }

    public final void sendReady() {
        try {
            // Once the settlement room is closed, ready means leaving the game.
            if (settlementRoomClosed) {
                TableListener listener = this.listener;
                if (listener != null) {
                    ((MainActivity) listener).closeGame();
                }
                return;
            }
            if (onlineRoom) {
                if (readySent) {
                    return;
                }
                GameRoom3 session = roomSession;
                if (session != null) {
                    JSONObject enabled = new JSONObject().put("enabled", true);
                    if (session.sendAction("ready", enabled)) {
                        // Set only after a send succeeds, so a failed send can be retried. A
                        // successful send blocks repeats.
                        readySent = true;
                        refreshDebug();
                        scheduleRedraw();
                        invalidate();
                    }
                }
                return;
            }

            GameRoom2 room = gameState;
            if (endsAtRoundLimit) {
                Integer limit = roundLimit;
                // After the round limit is reached, ready closes the game instead of starting a
                // new round.
                if (limit != null && room.state.roundNumber >= limit.intValue()) {
                    TableListener listener = this.listener;
                    if (listener != null) {
                        ((MainActivity) listener).closeGame();
                    }
                    return;
                }
            }

            // local turn
            pendingUpdate = null;
            updateQueued = false;
            EventHandler remote = room.remote;
            if (remote != null) {
                remote.dispatch("ready", EmptyItems.INSTANCE, Boolean.TRUE);
            } else {
                room.reset();
                room.tryAutoStart();
            }
            updateState();
            invalidate();
        } catch (Throwable thrown) {
            // Rethrows checked exceptions, such as JSONException from put, without declaring them.
            throw rethrowUnchecked(thrown);
        }
    }

    public final void drawReportTip(Canvas canvas, float offsetY) {
        GameRoom2 room = gameState;
        MatchState state = room.state;
        Integer num = state.reportablePlayer;
        GameViewRunnable delayedTask = delayedReset;
        if (num != null && phase == GamePhase2.PLAYING && state.winner == null && !readOnly && !released && !animating) {
            // Failing only these checks keeps the timestamp and the pending reset, so the fade
            // timing keeps running.
            if (!paused && reportDialog == null && hasWindowFocus()) {
                Integer shownRound = tipRound;
                int round = room.state.roundNumber;
                // The tip starts once per round. tipRound survives when the tip is cleared, so a
                // cleared tip does not reappear in the same round.
                if (shownRound == null || shownRound.intValue() != round) {
                    tipRound = room.state.roundNumber;
                    tipShownAt = SystemClock.uptimeMillis();
                    postDelayed(delayedTask, 5350L);
                }
                Long shownAt = this.tipShownAt;
                if (shownAt != null) {
                    long j = shownAt.longValue();
                    float elapsed = SystemClock.uptimeMillis() - j;
                    float inProgress = MathUtils.coerceIn(elapsed / 220f, 0f, 1f);
                    // Fades in over 220 ms and fades out over the last 350 ms before 5350 ms. For
                    // example, at elapsed 5100 the out factor is 250 / 350 ≈ 0.71.
                    float outProgress = MathUtils.coerceIn((5350f - elapsed) / 350f, 0f, 1f);
                    float opacity = Math.min(inProgress, outProgress);
                    // On the very first frame opacity is 0. Frames are still requested so the
                    // fade-in can start.
                    if (opacity <= 0f) {
                        postInvalidateOnAnimation();
                        return;
                    }

                    int save = canvas.save();
                    float top = 18f - offsetY;
                    canvas.translate(1030f, top);
                    int layer = canvas.saveLayerAlpha(0f, 0f, 600f, 70f, (int) (opacity * 255));

                    Path path = Easing.linePath(18f, 0f, 570f, 0f);
                    path.quadTo(584f, 0f, 584f, 14f);
                    path.lineTo(584f, 26f);
                    path.lineTo(600f, 35f);
                    path.lineTo(584f, 44f);
                    path.lineTo(584f, 52f);
                    path.quadTo(584f, 70f, 566f, 70f);
                    path.lineTo(14f, 70f);
                    path.quadTo(0f, 70f, 0f, 56f);
                    path.lineTo(0f, 18f);
                    path.quadTo(0f, 0f, 18f, 0f);
                    path.close();

                    Paint tp = tipPaint;
                    Paint.Style fill = Paint.Style.FILL;
                    tp.setStyle(fill);
                    tp.setShader(new LinearGradient(0f, 0f, 0f, 70f, -84215058, -136384542, Shader.TileMode.CLAMP));
                    canvas.drawPath(path, tp);
                    tp.setShader(null);

                    tp.setStyle(Paint.Style.STROKE);
                    tp.setStrokeWidth(1f);
                    tp.setColor(-420158027);
                    canvas.drawPath(path, tp);

                    tp.setStyle(fill);
                    Typography typography = Typography.INSTANCE;
                    Context context = getContext();
                    tp.setTypeface(typography.getBodyTypeface(500, context));
                    tp.setTextSize(26f);
                    tp.setTextAlign(Paint.Align.CENTER);
                    tp.setColor(-14394020);

                    String text = "\u53d1\u73b0\u6545\u610f\u653e\u6c34\uff1f\u70b9\u8fd9\u91cc\u4e3e\u62a5\uff0c\u51bb\u7ed3\u6838\u67e5\u3002";
                    // Centers the text vertically on y = 35, the middle of the 70-high bubble.
                    float baseline = 35f - (tp.getFontMetrics().ascent + tp.getFontMetrics().descent) / 2;
                    canvas.drawText(text, 292f, baseline, tp);

                    canvas.restoreToCount(layer);
                    canvas.restoreToCount(save);

                    // The hit area matches the translated bubble, 600 by 70, in view coordinates.
                    buttonRects.put("report-tip", new RectF(1030f, top, 1630f, 88f - offsetY));
                    postInvalidateOnAnimation();
                }
            }
            return;
        }
        // Any failed game condition cancels the tip and its scheduled reset.
        this.tipShownAt = null;
        removeCallbacks(delayedTask);
    }

    public final List layoutColumn(int columnIndex, int count) {
        float inset = getPlayerPointScale() * 41f;
        float f;
        // Seat 1's column grows rightward from its seat. The other side's column grows leftward
        // from the opposite seat.
        if (columnIndex == 1) {
            f = Math.max(169.01326f, getSeatPoint2(1).x + inset);
        } else {
            f = Math.min(1628.1095f, getSeatPoint2(3).x - inset - 80.63018f);
        }
        // An empty hand yields no rectangles.
        if (count <= 0) return EmptyItems.INSTANCE;

        int cols;
        if (count > Math.max(1, 19)) {
            cols = 2;
        } else {
            cols = 1;
        }
        // Cards fill column by column: rd / rowCount picks the column and rd % rowCount picks the
        // row. For example, 25 cards give 2 columns of 13 rows.
        int rowCount = (count + cols - 1) / cols;

        float availableSpan = Math.max(0f, 531.3756f);
        int maxRowIndex = rowCount - 1;

        // Spacing shrinks only when the column would overflow 531.38. With 19 cards, 531.3756 / 18
        // ≈ 29.52, so the 29.48 cap still applies.
        float yStep = Math.min(29.48155f, availableSpan / Math.max(1, maxRowIndex));
        // Centers the column inside a 656.35-high band that starts at 99.31.
        float startY = Math.max(0f, (656.3524f - (maxRowIndex * yStep + 124.97678f)) / 2f) + 99.306274f;

        ArrayList result = new ArrayList(count);
        for (int rd = 0; rd < count; rd++) {
            float xShift = rd / rowCount * 82.956055f;
            float cardX;
            if (columnIndex == 1) {
                cardX = xShift + f;
            } else {
                cardX = f - xShift;
            }
            float cardY = rd % rowCount * yStep + startY;
            result.add(new RectF(cardX, cardY, cardX + 80.63018f, cardY + 124.97678f));
        }
        return result;
    }

    public final int getDeckCount() {
        return maxPlayers;
    }

    public final boolean getDissolvedWithoutScore() {
        return dissolvedWithoutScore;
    }

    public final TableListener getListener() {
        return listener;
    }

    public final RoomStatus getLobbyRoomStatus() {
        GamePhase2 phase = this.phase;
        // Both waiting and finished tables are reported to the lobby as waiting.
        if (phase == GamePhase2.WAITING || phase == GamePhase2.FINISHED) {
            return RoomStatus.WAITING;
        }
        return RoomStatus.PLAYING;
    }

    public final boolean getReplaySpeechActive$app_online() {
        return readOnly && (bankerQueue.current != null || !bankerQueue.pending.isEmpty());
    }

    public final TableScoreState getReplayTableScore$app_online() {
        return replayTableScore;
    }

    public final float getReplayVoiceVolume$app_online() {
        // Returns 0 after release.
        return released ? 0.0f : getEffectiveEffects();
    }

    public final boolean getSettlementRoomClosed() {
        return settlementRoomClosed;
    }
}
