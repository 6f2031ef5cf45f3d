/*
 * Draws and drives a gift overlay for a card table: a profile card with four gift cells that opens
 * over one player, and gift animations that fly between seat points and end in an impact effect.
 * startRound opens the card and may submit a background stats lookup. handleTouch turns a release
 * on a cell into a GiftDelivery for spawnEffect, which picks a lane, schedules a sound and queues
 * the animation; spawnRemoteEffect does the same for gifts reported by other seats. Each frame,
 * draw maps everything into a 440-unit-tall logical space, prunes expired effects and paints the
 * card and every delivery. After release, most entry points do nothing.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class RenderContext {
    public static SpriteAtlas sharedPlayer;
    public static final BitmapCacheLock sharedPool = new BitmapCacheLock();
    /**
     * Two worker threads shared by every instance. startRound submits its stats lookup here and
     * keeps the Future in pendingTask, so resetRound can cancel it.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);
    public static WeakReference activityRef = new WeakReference<>(null);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final DelayedActionRunnable delayedRunner = new DelayedActionRunnable(6);
    /**
     * One Paint reused by every drawing helper. Each helper calls reset() first, so a shader,
     * stroke style or alpha set for one shape does not carry into the next. Flags 3 turn on
     * anti-aliasing and bitmap filtering.
     */
    public final Paint paint;
    public final Handler uiHandler;
    public final ValueProvider listener;
    public EffectsHelper soundPlayer;
    public final Context appContext;
    public SpriteAtlas sprites;
    public final SynchronizedLazy cardTextureCache;
    public final SafeAreaLayout layout;
    /**
     * Hit rectangles for the four gift cells, in logical units. updateLayout refills them and
     * handleTouch reads them. A cell's index is also the SpriteSet entry that a release on it
     * sends.
     */
    public final RectF[] cellRects;
    /**
     * GiftDelivery animations still in flight, kept in insertion order. spawnEffect relies on that
     * order to find a sender's oldest delivery, and draw prunes expired ones each frame.
     */
    public final ArrayList effects;
    /**
     * Holds (recipient player, gift ordinal, send time) triples for gifts sent from this seat,
     * capped at 512 entries, so spawnRemoteEffect can recognise and skip their echo.
     */
    public final StreamQueue recentMoves;
    /**
     * Pixels per logical unit, set by draw each frame as canvas height / 440. Touch coordinates
     * and seat points are divided by it before use.
     */
    public float scale;
    public final PointF pressPoint;
    /**
     * Seat points of the eligible players in logical units, rebuilt every frame by draw. They
     * place the card when there is no layoutProvider and let a press near another seat dismiss it.
     */
    public final LinkedHashMap pointsByPlayer;
    public final int glowColor;
    public final int accentColor;
    /**
     * Sound runnables posted to uiHandler that may not have run yet, kept so cancelPending and
     * spawnEffect can remove them again.
     */
    public final LinkedHashSet scheduledTasks;
    public float viewWidth;
    public float viewHeight;
    public final ArrayList players;
    public Transformer2 pointProvider;
    public Combiner secondaryLayoutProvider;
    public ValueProvider onSelectListener;
    public ValueProvider volumeProvider;
    /**
     * The player the card is open for. Non-null means the card is showing and handleTouch consumes
     * touches for it.
     */
    public Recipient pendingMove;
    /**
     * Set when a gesture is aborted. handleTouch then consumes the rest of that gesture and clears
     * the flag on an up or cancel event.
     */
    public boolean ignoreTouches;
    public Integer selectedIndex;
    public boolean pressActive;
    /**
     * Hit code from the last down event, using the codes listed in handleTouch: 0..3 for a cell,
     * negative elsewhere.
     */
    public int lastPressIndex;
    public Future pendingTask;
    /**
     * Incremented by every resetRound, so a value captured when a background task was submitted
     * stops matching once the round is reset.
     */
    public long requestId;
    public Combiner layoutProvider;
    /**
     * Once true, draw, spawnEffect, startRound, handleTouch and recordPress return early.
     */
    public boolean released;
    /**
     * roomId, lastRoomId and lastUserId store the room id, owner id and current account at the
     * time startRound looked up stats. matchesLastRound compares them with the live state, and a
     * null roomId means no lookup was made.
     */
    public String roomId;
    public String lastRoomId;
    public String lastUserId;
    public JSONObject playerStats;
    public String defaultLabel;

    public RenderContext(Context context, ValueProvider listener) {
        GameUtils.checkParameterNotNull(context, "context");
        this.listener = listener;
        int flags = context.getApplicationInfo().flags;
        this.appContext = context.getApplicationContext();
        this.volumeProvider = new ResourceFactory(26);
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.scheduledTasks = new LinkedHashSet<>();
        // The sprite atlas comes from the shared pool. drawAtlasSprite throws if it is null, which
        // happens after release.
        this.sprites = sharedPool.getProfileInstaller(context);
        // The card renderer is built lazily the first time draw calls getValue on this cache.
        this.cardTextureCache = new SynchronizedLazy(new BackgroundTask2(12, this));
        this.layout = new SafeAreaLayout();
        // players holds the id of each SpriteSet entry in entry order. The card renderer receives
        // this list together with selectedIndex.
        EnumList entries = SpriteSet.entries;
        ArrayList ids = new ArrayList<>(IterableUtils.sizeOf(entries));
        for (Object entry : (Iterable) entries) {
            ids.add(((SpriteSet) entry).id);
        }
        this.players = ids;
        this.paint = new Paint(3);
        Paint textPaint = new Paint(1);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", 0));
        textPaint.setTextAlign(Paint.Align.CENTER);
        RectF[] rects = new RectF[4];
        for (int index = 0; index < 4; index++) {
            rects[index] = new RectF();
        }
        this.cellRects = rects;
        this.effects = new ArrayList<>();
        this.recentMoves = new StreamQueue();
        this.scale = 1f;
        this.pressPoint = new PointF();
        // resetRound restores the same literal. startRound may swap it for a loading label when no
        // cached stats exist.
        this.defaultLabel = "\u6682\u65e0\u8bc4\u5206";
        this.pointsByPlayer = new LinkedHashMap<>();
        this.glowColor = Color.rgb(255, 247, 224);
        this.accentColor = Color.rgb(255, 194, 71);
    }

    /**
     * Wraps drawAtlasSprite with override bits: 0x20 forces rotation to 0 and 0x40 forces full
     * alpha, so callers can pass placeholder values. For example, drawEffect passes alpha 0 with
     * mask 64 and the sprite is still drawn opaque.
     */
    public static void drawSprite(RenderContext renderContext, Canvas canvas, int index, float x, float y, float size,
            float rotation, float alpha, int mask) {
        renderContext.drawAtlasSprite(x, y, size, (mask & 0x20) != 0 ? 0.0F : rotation, (mask & 0x40) != 0 ? 1.0F : alpha,
                index, canvas);
    }

    /**
     * Per-frame entry point. Mask bit 2 takes the width from the canvas, bit 4 takes the height
     * from the canvas, and bit 8 replaces the player list with just player 1. The transformer
     * gives each player's seat point in pixels.
     */
    public static void draw(RenderContext renderContext, Canvas canvas, float width, float height, ArrayList list,
            Transformer2 transformer2, int mask) {
        float viewWidth = (mask & 2) != 0 ? canvas.getWidth() : width;
        if ((mask & 4) != 0) {
            height = canvas.getHeight();
        }
        List eligiblePlayers;
        if ((mask & 8) != 0) {
            eligiblePlayers = CommonUtils2.singletonListOf(1);
        } else {
            eligiblePlayers = list;
        }
        GameUtils.checkParameterNotNull(canvas, "canvas");
        GameUtils.checkParameterNotNull(eligiblePlayers, "eligiblePlayers");
        if (!renderContext.released) {
            // The logical space is always 440 units tall. For example, an 880-pixel-high canvas
            // gives scale 2, so a 1600-pixel width becomes viewWidth 800.
            float scale = height / 440.0F;
            renderContext.scale = scale;
            // A zero or negative height would make the divisions below meaningless, so the whole
            // frame is skipped.
            if (!(scale <= 0.0F)) {
                renderContext.viewWidth = viewWidth / scale;
                renderContext.viewHeight = height / scale;
                long now = SystemClock.uptimeMillis();
                canvas.save();
                canvas.scale(renderContext.scale, renderContext.scale);
                LinkedHashMap pointsByPlayer = renderContext.pointsByPlayer;
                // Cleared and refilled every frame, so seats that dropped out of the eligible list
                // no longer count for placement or dismissal.
                pointsByPlayer.clear();
                Iterator iterator = eligiblePlayers.iterator();
                while (iterator.hasNext()) {
                    int player = ((Number) iterator.next()).intValue();
                    PointF point = (PointF) transformer2.transform(player);
                    pointsByPlayer.put(player, new PointF(point.x / renderContext.scale, point.y / renderContext.scale));
                }
                Recipient pendingMove = renderContext.pendingMove;
                if (pendingMove != null) {
                    TableProfilePeer peer = renderContext.findEntry(pendingMove);
                    // The card stays up only while its player is eligible and findEntry still maps
                    // that seat to the same account. Otherwise the selection is cleared.
                    if (eligiblePlayers.contains(pendingMove.player) && peer != null) {
                        String account = peer.account;
                        // When stats were looked up (roomId set) but the owner, room, current
                        // account or seating has changed since startRound, the card is closed
                        // instead of showing stats for another context.
                        if (renderContext.roomId != null && !renderContext.matchesLastRound(account)) {
                            renderContext.clearSelection();
                        } else {
                            renderContext.updateLayout();
                            JSONObject stats = renderContext.playerStats;
                            int total = stats != null ? stats.optInt("total") : 0;
                            double winRate = stats != null ? stats.optDouble("winRate") : Double.NaN;
                            // Stats count only when total is positive and winRate is finite. A
                            // missing winRate reads as NaN, so the default label is used instead.
                            boolean hasStats = total > 0 && !Double.isInfinite(winRate) && !Double.isNaN(winRate);
                            // The rate is floored to one decimal place, and whole numbers drop the
                            // decimal. For example, 57.36 becomes 57.3 and prints "57.3%", while
                            // 60.04 becomes 60.0 and prints "60%".
                            double rounded = Math.floor(winRate * 10.0) / 10.0;
                            String winRateText = hasStats
                                    ? String.format(Locale.ROOT, rounded == Math.floor(rounded) ? "%.0f%%" : "%.1f%%",
                                    Arrays.copyOf(new Object[]{rounded}, 1)) : renderContext.defaultLabel;
                            int draws = stats != null ? stats.optInt("draws") : 0;
                            // Builds wins, then losses, then a draws part only when draws > 0,
                            // then the total, joined with the literal separators shown. It stays
                            // empty without stats.
                            String recordText = hasStats ? stats.optInt("wins") + "\u80dc " +
                                    stats.optInt("losses") + "\u8d1f" + (draws > 0 ?
                                    CommonUtils.join(" ", draws, "\u5e73") : "") + " \u00b7 \u5171" + total + "\u5c40"
                                    : "";
                            ProfileCardRenderer renderer = (ProfileCardRenderer) renderContext.cardTextureCache.getValue();
                            String displayName;
                            // Accounts prefixed "robot-" or "bot-" get an anonymised id. Others
                            // use the translated-name map from the default state, falling back to
                            // a dash.
                            if (!StringUtils2.startsWith(account, "robot-", false)
                                    && !StringUtils2.startsWith(account, "bot-", false)) {
                                ClubRoomManager manager = GameUtils.getDefaultState();
                                displayName = (String) manager.translatedNames.get(account);
                                if (displayName == null) {
                                    displayName = "\u2014";
                                }
                            } else {
                                displayName = CommonUtils2.anonymizedId(account, "\u2014");
                            }
                            String grade = hasStats ? stats.optString("grade") : "";
                            GameUtils.requireNotNull(grade);
                            renderer.draw(canvas, renderContext.layout, peer.name, displayName, peer.portrait, peer.balance,
                                    grade, winRateText, recordText, "", renderContext.players, renderContext.selectedIndex);
                        }
                    } else {
                        renderContext.clearSelection();
                    }
                }
                ArrayList effects = renderContext.effects;
                // Captured before pruning, so the listener still fires in the frame where the last
                // effect expires.
                boolean empty = effects.isEmpty();
                // TimeoutChecker with mode 0 removes deliveries whose animation has finished as of
                // this frame's timestamp.
                CollectionUtils.removeWhereInList(effects, new TimeoutChecker(now, renderContext, 0));
                for (GiftDelivery delivery : (ArrayList<GiftDelivery>) effects) {
                    PointF recipientPoint = (PointF) transformer2.transform(delivery.recipient.player);
                    PointF senderPoint = (PointF) transformer2.transform(delivery.senderPlayer);
                    int lane = delivery.lane;
                    // Lanes fan out alternately left and right of the recipient and step upwards.
                    PointF laneOffset;
                    if (lane == 0) {
                        laneOffset = new PointF();
                    } else {
                        // Odd lanes go left and even lanes go right; step is (lane + 1) / 2 in
                        // integer division. Lane 1 gives (-18, -8), lane 2 gives (18, -8), and
                        // lane 3 gives (-36, -16).
                        float side = lane % 2 == 1 ? -1.0F : 1.0F;
                        float step = (lane + 1) / 2;
                        laneOffset = new PointF(side * 18.0F * step, step * -8.0F);
                    }
                    // The target is kept at least 32 units inside every edge. The max(32, ...)
                    // keeps the upper bound valid when the view is narrower than 64 units.
                    PointF target = new PointF(CommonUtils2.clampFloat(recipientPoint.x / renderContext.scale + laneOffset.x,
                            32.0F, Math.max(32.0F, renderContext.viewWidth - 32.0F)),
                            CommonUtils2.clampFloat(recipientPoint.y / renderContext.scale + laneOffset.y, 32.0F,
                                    Math.max(32.0F, renderContext.viewHeight - 32.0F)));
                    // drawEffect receives the time since the delivery started and both endpoints
                    // in logical units, because the canvas is already scaled.
                    renderContext.drawEffect(canvas, delivery, now - delivery.startedAt,
                            new PointF(senderPoint.x / renderContext.scale, senderPoint.y / renderContext.scale), target);
                }
                // The listener is called whenever effects existed at the start of the frame.
                if (!empty) {
                    renderContext.listener.getValue();
                }
                canvas.restore();
            }
        }
    }

    /**
     * Returns stats.peers[id] only when the stats object's roomId equals the room's id. It returns
     * null for null stats, a room mismatch, a missing peers object or a missing id.
     */
    public static final JSONObject findPeerStats(String id, ClubLocalRoom room, JSONObject stats) {
        JSONObject peerStats = null;
        if (stats != null) {
            if (!GameUtils.valuesEqual(stats.optString("roomId"), room.roomId)) {
                stats = null;
            }
            if (stats != null) {
                JSONObject peers = stats.optJSONObject("peers");
                if (peers != null) {
                    peerStats = peers.optJSONObject(id);
                }
            }
        }
        return peerStats;
    }

    /**
     * Removes every posted sound runnable from the handler and stops every stream id the sound
     * helper still tracks, then empties both collections.
     */
    public final void cancelPending() {
        Iterator iterator = this.scheduledTasks.iterator();
        while (iterator.hasNext()) {
            this.uiHandler.removeCallbacks((Runnable) iterator.next());
        }
        this.scheduledTasks.clear();
        EffectsHelper soundPlayer = this.soundPlayer;
        if (soundPlayer != null) {
            StreamQueue streams = (StreamQueue) soundPlayer.pending;
            Iterator streamIterator = streams.iterator();
            while (streamIterator.hasNext()) {
                int streamId = ((Number) streamIterator.next()).intValue();
                ((SoundPool) soundPlayer.primary).stop(streamId);
            }
            streams.clear();
        }
    }

    /**
     * Gives a horizontal shake in pixels for the seat of player, summed over that player's
     * non-reduced BOMB deliveries that are in the 381 ms after arrival.
     */
    public final float shakeOffset(int player) {
        long now = SystemClock.uptimeMillis();
        ArrayList bombs = new ArrayList<>();
        for (Object item : this.effects) {
            GiftDelivery delivery = (GiftDelivery) item;
            if (!delivery.reduced && delivery.gift == SpriteSet.BOMB && delivery.recipient.player == player) {
                bombs.add(item);
            }
        }
        double offset = 0.0;
        for (GiftDelivery delivery : (ArrayList<GiftDelivery>) bombs) {
            // Time since the delivery arrived: its start time plus its travel duration from
            // getTravelDistance.
            long elapsed = now - delivery.startedAt - delivery.getTravelDistance();
            double shake;
            if (0L <= elapsed && elapsed < 381L) {
                float time = elapsed;
                // A decaying sine: at t = 36 ms, sin(36/23) is about 1.0 and the decay is 0.905,
                // giving about 3.8 units. At t = 380 the shake reaches 0.
                shake = (1.0F - time / 380.0F) * ((float) Math.sin(time / 23.0F) * 4.2F);
            } else {
                shake = 0.0;
            }
            offset += shake;
        }
        // Overlapping bombs can add up, so the sum is clamped to ±4.2 logical units, then
        // converted to pixels by scale.
        return CommonUtils2.clampFloat((float) offset, -4.2F, 4.2F) * this.scale;
    }

    /**
     * Marks the start of a drag gesture in logical units. It works only while a card is open, not
     * released, and after draw has set a positive scale.
     */
    public final void recordPress(float touchX, float touchY) {
        if (this.pendingMove != null && !this.released) {
            float scale = this.scale;
            if (!(scale <= 0f)) {
                this.pressActive = true;
                this.pressPoint.set(touchX / scale, touchY / scale);
            }
        }
    }

    /**
     * Starts a new round of stats state. It bumps requestId, cancels the pending task without
     * interrupting it, and clears the room context, stats and label. pendingMove is left
     * untouched.
     */
    public final void resetRound() {
        this.requestId += 1;
        Future pendingTask = this.pendingTask;
        if (pendingTask != null) {
            pendingTask.cancel(false);
        }
        this.pendingTask = null;
        this.roomId = null;
        this.lastRoomId = null;
        this.lastUserId = null;
        this.playerStats = null;
        this.defaultLabel = "\u6682\u65e0\u8bc4\u5206";
    }

    /**
     * Resolves the profile for the recipient's seat. It returns null when the seat now holds a
     * different account than the one the card was opened for.
     */
    public final TableProfilePeer findEntry(Recipient recipient) {
        Transformer2 pointProvider = this.pointProvider;
        if (pointProvider == null) {
            // Without a pointProvider, a profile is made from the recipient's own fields with a
            // dash as balance, so the card can still be shown.
            return new TableProfilePeer(recipient.id, recipient.name, recipient.avatar, "\u2014");
        }
        TableProfilePeer peer = (TableProfilePeer) pointProvider.transform(recipient.player);
        return peer == null || !GameUtils.valuesEqual(peer.account, recipient.id) ? null : peer;
    }

    /**
     * Closes the card: resets round state, drops the pending move, the highlight and the drag
     * flag, then notifies the listener.
     */
    public final void clearSelection() {
        this.resetRound();
        this.pendingMove = null;
        this.selectedIndex = null;
        this.pressActive = false;
        this.listener.getValue();
    }

    /**
     * Draws one filled circle. Alpha is clamped to 0..1 before scaling to 0..255, and the radius
     * is at least 0.1.
     */
    public final void drawDot(float x, float y, float radius, float alpha, int color, Canvas canvas) {
        Paint paint = this.paint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setAlpha((int) (CommonUtils2.clampFloat(alpha, 0f, 1f) * 255));
        canvas.drawCircle(x, y, CommonUtils2.maxFloat(radius, 0.1F), paint);
    }

    /**
     * Draws one delivery at elapsed ms, between from and to. There are three phases: a
     * reduced-motion glide, a travel arc lasting getTravelDistance, and an impact lasting
     * frameCount * speed ms that depends on the gift ordinal 0..3.
     */
    public final void drawEffect(Canvas canvas, GiftDelivery delivery, long elapsed, PointF from, PointF to) {
        boolean reduced = delivery.reduced;
        SpriteSet gift = delivery.gift;
        // Reduced motion: a straight 300 ms move that grows the icon from 30 to 61 units, then a
        // 350 ms fade in place, with no arc, trail or impact.
        if (reduced) {
            float progress = CommonUtils2.clampFloat(elapsed / 300.0F, 0.0F, 1.0F);
            float startX = from.x;
            float currentX = CommonUtils.interpolate(to.x, startX, progress, startX);
            float startY = from.y;
            drawIcon(canvas, gift, currentX, CommonUtils.interpolate(to.y, startY, progress, startY),
                    progress * 31.0F + 30.0F,
                    elapsed < 300L ? 1.0F : CommonUtils2.clampFloat(1.0F - (elapsed - 300L) / 350.0F, 0.0F, 1.0F));
            return;
        }
        long travel = delivery.getTravelDistance();
        int accentColor = this.accentColor;
        if (elapsed < travel) {
            // Linear progress through the flight, 0 at launch and just under 1 at arrival. The
            // eased value drives the position along the line, while the raw value drives the arc
            // and spin.
            float progress = (float) elapsed / delivery.getTravelDistance();
            float eased = Easing.ease(progress, 2.0F, 3.0F, progress * progress);
            // The arc height is 30 + 13% of the horizontal distance, capped at 85. A 300-unit
            // throw peaks 69 units high; 500 units would give 95, which is capped to 85.
            float arc = Math.abs(to.x - from.x) * 0.13F;
            float base = 30;
            float arcHeight = Math.min(85.0F, arc + base);
            float startX = from.x;
            float currentX = CommonUtils.interpolate(to.x, startX, eased, startX);
            float startY = from.y;
            float lineY = CommonUtils.interpolate(to.y, startY, eased, startY);
            float angle = progress * 3.1415927F;
            // sin(progress·π) lifts the icon highest at mid-flight and returns it to the line at
            // both ends.
            float currentY = lineY - (float) Math.sin(angle) * arcHeight;
            int next;
            // Nine trail dots, each 0.018 further back in progress. They shrink from radius 2.2
            // and fade from alpha 0.5; the ninth is at radius 0.44 and alpha 0.14.
            for (int trail = 0; trail < 9; trail = next) {
                next = trail + 1;
                float trailProgress = CommonUtils2.maxFloat(progress - next * 0.018F, 0.0F);
                float trailEased = Easing.ease(2, trailProgress, 3, trailProgress * trailProgress);
                float trailStartX = from.x;
                float trailX = CommonUtils.interpolate(to.x, trailStartX, trailEased, trailStartX);
                float trailStartY = from.y;
                float trailY = CommonUtils.interpolate(to.y, trailStartY, trailEased, trailStartY)
                        - (float) Math.sin(trailProgress * 3.1415927F) * arcHeight;
                float trailIndex = trail;
                drawDot(trailX, trailY, 2.2F * (1 - trailIndex / 10.0F), 0.5F - trailIndex * 0.045F,
                        gift == SpriteSet.FLOWERS ? -417883 : accentColor, canvas);
            }
            float two = 2;
            // The size swells from 30 at launch to 57 at arrival, following sin(progress·π/2).
            float size = (float) Math.sin(angle / two) * 27.0F + 30.0F;
            int ordinal = gift.ordinal();
            // Ordinals 1..3 spin their sprite by progress, using mask 64 for full alpha. Ordinal 0
            // uses drawIcon, and any other ordinal throws.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            throw new ComboException();
                        }
                        drawSprite(this, canvas, 3, currentX, currentY, size * 0.72F, progress * 650, 0.0F, 64);
                    } else {
                        drawSprite(this, canvas, 2, currentX, currentY, size, progress * 520, 0.0F, 64);
                        drawDiamond(canvas, currentX + 12, currentY - 20, (float) Math.sin(70 * progress) * two + 5.0F, 1.0F);
                    }
                } else {
                    drawSprite(this, canvas, 1, currentX, currentY, size, base * progress + -22.0F, 0.0F, 64);
                }
            } else {
                drawIcon(canvas, gift, currentX, currentY, size, 1.0F);
            }
            return;
        }
        // Impact progress, 0..1, over frameCount * speed ms, measured after travel ends. A speed
        // of 0.25 makes the impact four times shorter.
        float progress = CommonUtils2.clampFloat((float) (elapsed - delivery.getTravelDistance())
                / (long) (delivery.gift.frameCount * delivery.speed), 0.0F, 1.0F);
        float one = 1;
        float remaining = one - progress;
        // Fully opaque until progress 0.7, then linear to zero. For example, progress 0.85 leaves
        // remaining 0.15 and a fade of 0.5.
        float fade = CommonUtils2.clampFloat(remaining / 0.3F, 0.0F, 1.0F);
        int ordinal = gift.ordinal();
        if (ordinal != 0) {
            Paint paint = this.paint;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new ComboException();
                    }
                    // A cubic ease-out that reaches 1 at progress 0.12. The splat scales from 0.25
                    // to full size and the pieces fly outward with it.
                    float burst = 1.0F - (float) Math.pow(1.0F - CommonUtils2.clampFloat(progress / 0.12F, 0.0F, 1.0F), 3);
                    canvas.save();
                    canvas.translate(to.x, to.y);
                    float splatScale = 0.75F * burst + 0.25F;
                    canvas.scale(splatScale, splatScale);
                    Path splat = new Path();
                    splat.moveTo(-25.0F, -6.0F);
                    splat.cubicTo(-40.0F, -33.0F, -9.0F, -16.0F, -7.0F, -27.0F);
                    splat.cubicTo(-2.0F, -44.0F, 10.0F, -16.0F, 18.0F, -20.0F);
                    splat.cubicTo(48.0F, -37.0F, 27.0F, -6.0F, 32.0F, 2.0F);
                    splat.cubicTo(50.0F, 20.0F, 18.0F, 18.0F, 16.0F, 29.0F);
                    splat.cubicTo(8.0F, 44.0F, 0.0F, 20.0F, -10.0F, 25.0F);
                    splat.cubicTo(-35.0F, 38.0F, -22.0F, 13.0F, -35.0F, 14.0F);
                    splat.cubicTo(-48.0F, 10.0F, -29.0F, 0.0F, -25.0F, -6.0F);
                    splat.close();
                    paint.reset();
                    paint.setAntiAlias(true);
                    int[] splatColors = {-419430928, -1426526255, 1440605387};
                    Shader.TileMode mode = Shader.TileMode.CLAMP;
                    paint.setShader(new RadialGradient(-7.0F, -8.0F, 46.0F, splatColors, null, mode));
                    paint.setAlpha((int) (242 * fade));
                    canvas.drawPath(splat, paint);
                    paint.setShader(null);
                    paint.setColor(-991304);
                    paint.setAlpha((int) (140 * fade));
                    paint.setStrokeWidth(3.5F);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    // Two drip lines lengthen with progress below the splat. Their alpha follows
                    // fade.
                    canvas.drawLine(-14.0F, 15.0F, -14.0F, progress * 24 + 22, paint);
                    canvas.drawLine(15.0F, 18.0F, 15.0F, 14 * progress + 23, paint);
                    int[] yolkColors = {-6784, -16863, -1534970};
                    paint.setShader(new RadialGradient(-5.0F, -7.0F, 19.0F, yolkColors, new float[]{0.0F, 0.6F, 1.0F}, mode));
                    int alpha = (int) (255 * fade);
                    paint.setAlpha(alpha);
                    Path yolk = new Path();
                    yolk.moveTo(-17.0F, -3.0F);
                    yolk.cubicTo(-15.0F, -19.0F, 6.0F, -21.0F, 15.0F, -11.0F);
                    yolk.cubicTo(24.0F, -1.0F, 18.0F, 15.0F, 7.0F, 17.0F);
                    yolk.cubicTo(-6.0F, 21.0F, -21.0F, 12.0F, -17.0F, -3.0F);
                    yolk.close();
                    canvas.drawPath(yolk, paint);
                    paint.setShader(null);
                    paint.setColor(-1);
                    paint.setAlpha((int) (190 * fade));
                    canvas.drawOval(new RectF(-10.0F, -12.0F, 2.0F, -7.0F), paint);
                    canvas.restore();
                    for (int piece = 0; piece < 12; piece++) {
                        // Steps of about 2.39996 rad (the golden angle) spread the pieces around
                        // the point without regular spokes. Radii cycle through 31, 40, 49 and 58
                        // times burst, and the pieces sink by progress² · 28.
                        float pieceAngle = piece * 2.39996F;
                        float radius = (piece % 4 * 9 + 31) * burst;
                        double angle = pieceAngle;
                        float pieceX = to.x + (float) Math.cos(angle) * radius;
                        float pieceY = (float) Math.sin(angle) * radius + to.y + progress * progress * 28;
                        // Every third piece is a rotating shard in glowColor. The others are dots
                        // whose colour alternates by even or odd index.
                        int kind = piece % 3;
                        if (kind == 0) {
                            canvas.save();
                            canvas.translate(pieceX, pieceY);
                            canvas.rotate((progress * 5 + pieceAngle) * 180 / 3.1415927F);
                            Path shard = new Path();
                            shard.moveTo(-5.0F, -4.0F);
                            shard.lineTo(5.0F, -2.0F);
                            shard.lineTo(2.0F, 5.0F);
                            shard.lineTo(-3.0F, 3.0F);
                            shard.close();
                            paint.reset();
                            paint.setAntiAlias(true);
                            paint.setColor(glowColor);
                            paint.setAlpha(alpha);
                            canvas.drawPath(shard, paint);
                            canvas.restore();
                        } else {
                            drawDot(pieceX, pieceY, Easing.ease(progress, 0.4F, one, kind + 1.0F), fade,
                                    piece % 2 == 0 ? accentColor : glowColor, canvas);
                        }
                    }
                } else {
                    // spread reaches 1 at progress 0.3 and the flash falls to 0 by 0.32. The ring
                    // grows from radius 20 to 66 while its stroke thins and fades.
                    float spread = CommonUtils2.clampFloat(progress / 0.3F, 0.0F, 1.0F);
                    float flash = CommonUtils2.clampFloat(one - progress / 0.32F, 0.0F, 1.0F);
                    drawGlow(canvas, to, 55 * spread + 22.0F, this.accentColor, flash * 0.85F);
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(flash * 3.0F);
                    paint.setColor(accentColor);
                    float full = 255;
                    paint.setAlpha((int) (flash * full));
                    canvas.drawCircle(to.x, to.y, 46 * spread + 20, paint);
                    // Nine puffs drift outward and rise 23 units over the impact, each drawn as a
                    // dot with a smaller, offset highlight dot.
                    for (int puff = 0; puff < 9; puff++) {
                        float radius = (one + progress) * (puff % 4 * 6 + 8);
                        double angle = puff * 2.39996F;
                        float puffX = (float) Math.cos(angle) * radius + to.x;
                        float puffY = (float) Math.sin(angle) * radius + to.y - progress * 23;
                        float puffSize = (spread + 0.5F) * (puff % 3 * 3 + 8);
                        float puffAlpha = remaining * fade;
                        drawDot(puffX, puffY, puffSize, puffAlpha * 0.75F, -3029848, canvas);
                        drawDot(puffX - 2, puffY - 3, puffSize * 0.75F, puffAlpha * 0.6F, glowColor, canvas);
                    }
                    // Twelve stars on golden-angle spokes, with radii from 28 to 60 times spread.
                    // Every third star uses the fixed colour and the rest use the accent.
                    for (int star = 0; star < 12; star++) {
                        float starAngle = star * 2.39996F;
                        float radius = (star % 5 * 8 + 28) * spread;
                        double angle = starAngle;
                        float starX = (float) Math.cos(angle) * radius + to.x;
                        float starY = progress * progress * 24 + ((float) Math.sin(angle) * radius + to.y);
                        int kind = star % 3;
                        float starSize = Math.max(0.3F, remaining) * (kind + 3.0F);
                        int color = kind == 0 ? -13388378 : accentColor;
                        float starAlpha = Easing.ease(progress, 0.6F, one, fade);
                        canvas.save();
                        canvas.translate(starX, starY);
                        canvas.rotate((4 * progress + starAngle) * 180.0F / 3.1415927F);
                        Path starPath = new Path();
                        // Ten vertices alternate between the full radius and 44% of it, starting
                        // straight up at -π/2, which gives a five-pointed star.
                        for (int point = 0; point < 10; point++) {
                            float pointAngle = point * 3.1415927F / 5 - 1.5707964F;
                            float pointRadius;
                            if (point % 2 == 0) {
                                pointRadius = starSize;
                            } else {
                                pointRadius = 0.44F * starSize;
                            }
                            double pointAngleRad = pointAngle;
                            if (point == 0) {
                                starPath.moveTo((float) Math.cos(pointAngleRad) * pointRadius,
                                        (float) Math.sin(pointAngleRad) * pointRadius);
                            } else {
                                starPath.lineTo((float) Math.cos(pointAngleRad) * pointRadius,
                                        (float) Math.sin(pointAngleRad) * pointRadius);
                            }
                        }
                        starPath.close();
                        paint.reset();
                        paint.setAntiAlias(true);
                        paint.setColor(color);
                        paint.setAlpha((int) (CommonUtils2.clampFloat(starAlpha, 0.0F, 1.0F) * full));
                        canvas.drawPath(starPath, paint);
                        canvas.restore();
                    }
                }
            } else {
                // The pulse rises to 1.17 at progress 0.125 and returns to 1 by 0.25, scaling the
                // central sprite's 82-unit height.
                float pulse = (float) Math.sin(CommonUtils2.clampFloat(progress / 0.25F, 0.0F, 1.0F) * 3.1415927F) * 0.17F + 1.0F;
                float baseRadius = 20;
                drawGlow(canvas, to, progress * baseRadius + 44, -16447, fade * 0.4F);
                for (int petalIndex = 0; petalIndex < 18; petalIndex++) {
                    float index = petalIndex;
                    // Eighteen pieces on golden-angle spokes. They start 20 units out, grow
                    // outward by 17 to 45 units, sway sideways by up to 6, flatten vertically by
                    // 0.72 and fall by progress² · 30.
                    float radius = (petalIndex % 5 * 7 + 17) * progress + baseRadius;
                    double angle = index * 2.39996F;
                    float baseX = (float) Math.cos(angle) * radius + to.x;
                    float petalX = (float) Math.sin(progress * 8 + index) * 6 + baseX;
                    float petalY = progress * progress * 30 + CommonUtils.scaleAdd((float) Math.sin(angle), radius, 0.72F, to.y);
                    int kind = petalIndex % 3;
                    if (kind == 0) {
                        // Every third piece is a heart that rises 25 units. Heart and petal alpha
                        // ramp in over the first 1/7 of progress, then follow fade.
                        float heartAlpha = Math.min(1.0F, 7 * progress) * fade;
                        canvas.save();
                        canvas.translate(petalX, petalY - 25 * progress);
                        float heartScale = (kind + 5.0F) / 10;
                        canvas.scale(heartScale, heartScale);
                        Path heart = new Path();
                        heart.moveTo(0.0F, 8.0F);
                        heart.cubicTo(-20.0F, -3.0F, -7.0F, -16.0F, 0.0F, -5.0F);
                        heart.cubicTo(7.0F, -16.0F, 20.0F, -3.0F, 0.0F, 8.0F);
                        heart.close();
                        paint.reset();
                        paint.setAntiAlias(true);
                        paint.setColor(-41337);
                        paint.setAlpha((int) (CommonUtils2.clampFloat(heartAlpha, 0.0F, 1.0F) * 255));
                        canvas.drawPath(heart, paint);
                        canvas.restore();
                    } else {
                        float petalSize = kind + 3.0F;
                        float petalAlpha = Math.min(1.0F, progress * 7) * fade;
                        canvas.save();
                        canvas.translate(petalX, petalY);
                        canvas.rotate(180 * progress + index * 37.0F);
                        paint.reset();
                        paint.setAntiAlias(true);
                        float negativeSize = -petalSize;
                        Shader.TileMode mode = Shader.TileMode.CLAMP;
                        paint.setShader(new LinearGradient(negativeSize, negativeSize, petalSize, petalSize, -15945, -4777661, mode));
                        paint.setAlpha((int) (CommonUtils2.clampFloat(petalAlpha, 0.0F, 1.0F) * 255));
                        Path petal = new Path();
                        petal.moveTo(negativeSize, 0.0F);
                        float two = 2;
                        petal.cubicTo(negativeSize, negativeSize * two, petalSize * two, negativeSize, petalSize, petalSize);
                        petal.quadTo(0.0F, petalSize * 0.4F, negativeSize, 0.0F);
                        canvas.drawPath(petal, paint);
                        paint.setShader(null);
                        canvas.restore();
                    }
                }
                double wobble = progress * 5;
                // The central sprite (atlas index 1) bobs 3 units and rocks 4 degrees following
                // sin(progress·5).
                drawAtlasSprite(to.x, (float) Math.sin(wobble) * 3 + to.y, pulse * 82.0F, (float) Math.sin(wobble) * 4, fade, 1, canvas);
            }
        } else {
            // clink reaches 1 at progress 0.18. After that, bounce is a half-sine over the next
            // 0.35 of progress and ends by 0.53.
            float clink = CommonUtils2.clampFloat(progress / 0.18F, 0.0F, 1.0F);
            float bounce;
            if (progress > 0.18F) {
                bounce = (float) Math.sin(CommonUtils2.clampFloat((progress - 0.18F) / 0.35F, 0.0F, 1.0F) * 3.1415927F);
            } else {
                bounce = 0.0F;
            }
            // The two sprites close in from 26 to 14 units either side of the target, then spring
            // apart up to 5 units during the bounce. The tilt goes from 4 to 21 degrees and dips
            // by 10 during the bounce.
            float gap = 5 * bounce + (26.0F - 12 * clink);
            float tilt = clink * 17 + 4 - bounce * 10;
            float glowRadius = 22 * progress + 34.0F;
            float glowAlpha = remaining * fade * 0.6F;
            drawGlow(canvas, to, glowRadius, this.accentColor, glowAlpha);
            drawAtlasSprite(to.x - gap, to.y, 75.0F, tilt, fade, 0, canvas);
            drawAtlasSprite(to.x + gap, to.y, 75.0F, -tilt, fade, 0, canvas);
            // From progress 0.15, a diamond shrinks from size 9 and 16 drops scatter and fall, all
            // fading with 1 - sparkle.
            if (progress > 0.15F) {
                float sparkle = CommonUtils2.clampFloat((progress - 0.15F) / 0.85F, 0.0F, 1.0F);
                float sparkleY = to.y - 29;
                float sparkleFade = one - sparkle;
                drawDiamond(canvas, to.x, sparkleY, sparkleFade * 9.0F, fade);
                for (int drop = 0; drop < 16; drop++) {
                    float radius = (drop % 4 * 7 + 23) * sparkle + 8;
                    double angle = drop * 2.39996F;
                    float dropX = to.x + (float) Math.cos(angle) * radius;
                    float baseY = to.y - 24;
                    drawDot(dropX, sparkle * sparkle * 30 + CommonUtils.scaleAdd((float) Math.sin(angle), radius, 0.7F, baseY),
                            drop % 3 * 0.5F + 1.0F, sparkleFade * fade, glowColor, canvas);
                }
            }
        }
    }

    /**
     * Queues a delivery. It prunes finished effects, limits each sender to six in flight, speeds
     * up bursts, assigns the recipient's lowest free lane, and schedules the arrival sound. The
     * listener is then notified.
     */
    public final void spawnEffect(GiftDelivery giftDelivery) {
        if (this.released) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        ArrayList effects = this.effects;
        // TimeoutChecker with mode 1 removes finished deliveries before the counts below are
        // taken.
        CollectionUtils.removeWhereInList(effects, new TimeoutChecker(now, this, 1));
        ArrayList sameSender = new ArrayList<>();
        for (Object item : effects) {
            if (((GiftDelivery) item).senderPlayer == giftDelivery.senderPlayer) {
                sameSender.add(item);
            }
        }
        int size = sameSender.size();
        // With six or more from this sender, the oldest is dropped, along with any sound task
        // still pending for it, so a sender never has more than six at once.
        if (size >= 6) {
            GiftDelivery oldest = (GiftDelivery) Lists.first(sameSender);
            effects.remove(oldest);
            ArrayList tasks = new ArrayList<>();
            Iterator iterator = this.scheduledTasks.iterator();
            while (iterator.hasNext()) {
                Object task = iterator.next();
                if (((DelayedSoundPlay) task).itemCopy == oldest) {
                    tasks.add(task);
                }
            }
            for (DelayedSoundPlay task : (ArrayList<DelayedSoundPlay>) tasks) {
                this.uiHandler.removeCallbacks(task);
                this.scheduledTasks.remove(task);
            }
        }
        // The count still includes a delivery dropped above. From a sender's fourth gift in flight
        // onward, the impact runs at quarter duration; for example, 1000 frame-ms become 250 ms.
        giftDelivery.speed = sameSender.size() >= 3 ? 0.25F : 1.0F;
        ArrayList sameRecipient = new ArrayList<>();
        for (Object item : effects) {
            if (((GiftDelivery) item).recipient.player == giftDelivery.recipient.player) {
                sameRecipient.add(item);
            }
        }
        ArrayList usedLanes = new ArrayList<>(IterableUtils.sizeOf(sameRecipient));
        for (GiftDelivery item : (ArrayList<GiftDelivery>) sameRecipient) {
            usedLanes.add(Integer.valueOf(item.lane));
        }
        Set lanes = Lists.toSet(usedLanes);
        // Scans lanes upward from 0 and takes the first one no other delivery to this recipient
        // holds, so simultaneous gifts fan out around the seat.
        Iterator laneIterator = new IntSpan(0, 23, 1).iterator();
        while (((IntRangeIterator) laneIterator).hasNext) {
            int lane = ((IntRangeIterator) laneIterator).nextInt();
            if (!lanes.contains(lane)) {
                giftDelivery.lane = lane;
                giftDelivery.startedAt = now;
                effects.add(giftDelivery);
                if (!(((Number) this.volumeProvider.getValue()).floatValue() <= 0.0F)) {
                    if (this.soundPlayer == null) {
                        Context appContext = this.appContext;
                        GameUtils.checkNotNullExpression(appContext, "soundContext");
                        this.soundPlayer = new EffectsHelper(appContext, 5);
                    }
                    long delay;
                    // The sound is timed to the visible hit. Reduced motion lands at 300 ms. A
                    // CHEERS gift waits an extra 18% of its impact, when the clink completes; for
                    // example, 1000 ms adds 180.
                    if (giftDelivery.reduced) {
                        delay = 300L;
                    } else {
                        long travel = giftDelivery.getTravelDistance();
                        SpriteSet gift = giftDelivery.gift;
                        delay = travel + (gift == SpriteSet.CHEERS
                                ? (long) ((long) (gift.frameCount * giftDelivery.speed) * 0.18F) : 0L);
                    }
                    // The deadline is 80 ms after the planned play time. It is stored in the task
                    // along with the delivery, which spawnEffect uses to find and cancel the task.
                    long deadline = SystemClock.uptimeMillis() + delay + 80L;
                    DelayedSoundPlay task = new DelayedSoundPlay(giftDelivery, (ReactionOverlay) this, deadline);
                    this.scheduledTasks.add(task);
                    // Registered before posting so that cancelPending, or trimming this sender,
                    // can remove the task before it runs.
                    this.uiHandler.postDelayed(task, delay);
                }
                this.listener.getValue();
                return;
            }
        }
        // Reached only when every lane in the span is already held by a delivery to this
        // recipient.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    /**
     * CHEERS is drawn as two copies of atlas sprite 0 tilted ±17° and spaced 0.21 × size apart,
     * with a diamond above them. Other gifts use the atlas sprite at their ordinal, unrotated.
     */
    public final void drawIcon(Canvas canvas, SpriteSet spriteSet, float x, float y, float size, float alpha) {
        if (spriteSet == SpriteSet.CHEERS) {
            float offset = size * 0.21f;
            this.drawAtlasSprite(x - offset, y, size, 17.0F, alpha, 0, canvas);
            this.drawAtlasSprite(x + offset, y, size, -17.0F, alpha, 0, canvas);
            this.drawDiamond(canvas, x, y - 0.39f * size, 3.0f, alpha);
        } else {
            drawSprite(this, canvas, spriteSet.ordinal(), x, y, size, 0f, alpha, 32);
        }
    }

    public final void drawGlow(Canvas canvas, PointF center, float radius, int color, float alpha) {
        Paint paint = this.paint;
        paint.reset();
        paint.setAntiAlias(true);
        // The gradient runs from color at the centre to fully transparent at radius, so the disc
        // has a soft edge.
        paint.setShader(new RadialGradient(center.x, center.y, radius, color, 0, Shader.TileMode.CLAMP));
        paint.setAlpha((int) (CommonUtils2.clampFloat(alpha, 0f, 1f) * 255));
        canvas.drawCircle(center.x, center.y, radius, paint);
        paint.setShader(null);
    }

    /**
     * True while a card is open or while the rest of an aborted gesture is still being consumed.
     */
    public final boolean hasSelection() {
        return this.pendingMove != null || this.ignoreTouches;
    }

    /**
     * Recomputes the card's placement in logical units and the four cell rectangles from it. It
     * does nothing when no card is open.
     */
    public final void updateLayout() {
        Recipient pendingMove = this.pendingMove;
        if (pendingMove == null) {
            return;
        }
        Combiner layoutProvider = this.layoutProvider;
        SafeAreaLayout layout = this.layout;
        int player = pendingMove.player;
        // The layout provider fills the layout in pixels. Dividing the offsets and the scale by
        // this.scale converts them to the logical space the canvas is drawn in.
        if (layoutProvider != null) {
            layoutProvider.combine(player, layout);
            float scale = this.scale;
            layout.offsetX = (layout.offsetX - 0.0F) / scale;
            layout.offsetY = (layout.offsetY - 0.0F) / scale;
            layout.scale /= scale;
        } else {
            PointF center = (PointF) this.pointsByPlayer.get(player);
            // Without a seat point for this frame, the target the card was opened with is used,
            // converted from pixels.
            if (center == null) {
                center = new PointF(pendingMove.target.x / this.scale, pendingMove.target.y / this.scale);
            }
            float viewWidth = this.viewWidth;
            float viewHeight = this.viewHeight;
            layout.placeAt(viewWidth, viewHeight, new RectF(center.x, center.y, center.x, center.y),
                    new RectF(0.0F, 0.0F, viewWidth, viewHeight));
        }
        int index = 0;
        for (RectF rect : this.cellRects) {
            // Cell i covers card x 40 + 141·i, width 141, at y 338, height 167. Cell 0 spans
            // 40..181 and cell 3 spans 463..604, converted to logical units by the layout.
            rect.set(layout.scaleRect(index * 141.0F + 40.0F, 338.0F, 141.0F, 167.0F));
            index++;
        }
    }

    /**
     * Routes one touch event to the open card and returns whether it was consumed. Down records
     * the press, move updates the highlighted cell, up may send a gift or close the card, and
     * cancel or multi-touch closes the card.
     */
    public final boolean handleTouch(float touchX, float touchY, MotionEvent motionEvent) {
        GameUtils.checkParameterNotNull(motionEvent, "event");
        if (this.released) {
            return false;
        }
        // Action codes 1 and 3 are MotionEvent up and cancel. Every event of the aborted gesture
        // is consumed until one of them arrives.
        if (this.ignoreTouches) {
            if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
                this.ignoreTouches = false;
            }
            return true;
        }
        Recipient pendingMove = this.pendingMove;
        if (pendingMove == null) {
            return false;
        }
        // Only single-pointer, non-cancel events for a card whose seat still holds the same
        // account are handled. Anything else falls to the bottom and closes the card.
        if (motionEvent.getPointerCount() <= 1 && motionEvent.getActionMasked() != 3 && findEntry(pendingMove) != null) {
            float scale = this.scale;
            float x = touchX / scale;
            float y = touchY / scale;
            SafeAreaLayout layout = this.layout;
            // -2: close button, 0..3: gift cell, -1: elsewhere on the card, -3: outside the card.
            int hit;
            hitTest:
            {
                // The close-button area is tested before the card body, because it lies inside the
                // card's 630 × 518 bounds.
                if (layout.scaleRect(533.0F, 0.0F, 94.0F, 92.0F).contains(x, y)) {
                    hit = -2;
                } else if (layout.scaleRect(0.0F, 0.0F, 630.0F, 518.0F).contains(x, y)) {
                    RectF[] cellRects = this.cellRects;
                    int length = cellRects.length;
                    for (hit = 0; hit < length; hit++) {
                        if (cellRects[hit].contains(x, y)) {
                            break hitTest;
                        }
                    }
                    hit = -1;
                } else {
                    hit = -3;
                }
            }
            int actionMasked = motionEvent.getActionMasked();
            PointF pressPoint = this.pressPoint;
            Integer hovered = null;
            if (actionMasked != 0) {
                if (actionMasked != 1) {
                    if (actionMasked == 2) {
                        // A move highlights the cell under the finger only during a drag started
                        // by recordPress or when the down landed on a cell. Otherwise the
                        // highlight is cleared.
                        if (hit >= 0 && (this.pressActive || this.lastPressIndex >= 0)) {
                            hovered = hit;
                        }
                        // onSelectListener fires only when the highlighted cell changes to a
                        // different non-null index.
                        if (hovered != null && !GameUtils.valuesEqual(this.selectedIndex, hovered)) {
                            ValueProvider onSelectListener = this.onSelectListener;
                            if (onSelectListener != null) {
                                onSelectListener.getValue();
                            }
                        }
                        this.selectedIndex = hovered;
                    }
                } else {
                    boolean wasPressActive = this.pressActive;
                    this.pressActive = false;
                    this.selectedIndex = null;
                    // More than 8 logical units between press and release counts as a drag rather
                    // than a tap.
                    boolean moved = (float) Math.hypot(x - pressPoint.x, y - pressPoint.y) > 8.0F;
                    // An undragged tap that began with recordPress does nothing here and leaves
                    // the card open. A release on a cell sends a gift only if it ends a drag or
                    // the down was also on a cell.
                    if (!wasPressActive || moved) {
                        if (hit >= 0 && (wasPressActive || this.lastPressIndex >= 0)) {
                            SpriteSet gift = (SpriteSet) SpriteSet.entries.get(hit);
                            if (!this.released && findEntry(pendingMove) != null) {
                                long now = SystemClock.uptimeMillis();
                                ElapsedCheck check = new ElapsedCheck(3, now);
                                StreamQueue recentMoves = this.recentMoves;
                                CollectionUtils.removeWhereInList(recentMoves, check);
                                Combiner sender = this.secondaryLayoutProvider;
                                int player = pendingMove.player;
                                if (sender != null) {
                                    // The move is remembered only when a sender callback exists,
                                    // because only then can the same gift come back through
                                    // spawnRemoteEffect.
                                    recentMoves.addLast(new Triple(player, gift.ordinal(), now));
                                    while (recentMoves.size > 512) {
                                        recentMoves.removeFirst();
                                    }
                                }
                                // Local gifts use sender seat 0. Reduced motion is chosen when
                                // system animators are disabled.
                                spawnEffect(new GiftDelivery(pendingMove, gift, !ValueAnimator.areAnimatorsEnabled(), 0, 120));
                                // The card closes before the sender callback runs, so a callback
                                // that reopens a card is not undone here.
                                this.pendingMove = null;
                                if (sender != null) {
                                    sender.combine(player, gift.ordinal());
                                }
                                this.listener.getValue();
                            } else {
                                clearSelection();
                            }
                        } else if (wasPressActive || hit == this.lastPressIndex && -3 <= hit && hit < -1) {
                            clearSelection();
                        }
                    }
                }
            } else {
                // A down outside the card within 32 units of another player's seat closes it and
                // returns false, leaving that touch unconsumed.
                if (hit == -3) {
                    LinkedHashMap map = this.pointsByPlayer;
                    if (!map.isEmpty()) {
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            int player = ((Number) entry.getKey()).intValue();
                            PointF point = (PointF) entry.getValue();
                            if (player != pendingMove.player && (float) Math.hypot(x - point.x, y - point.y) <= 32.0F) {
                                clearSelection();
                                return false;
                            }
                        }
                    }
                }
                // A fresh down clears the drag flag. recordPress sets it again only when the
                // caller starts a drag.
                this.pressActive = false;
                pressPoint.set(x, y);
                this.lastPressIndex = hit;
                Integer pressed = hit;
                // A down on a cell highlights it at once. Elsewhere hovered is still null, so the
                // highlight is cleared.
                this.selectedIndex = hit >= 0 ? pressed : hovered;
            }
            this.listener.getValue();
            return true;
        }
        clearSelection();
        // Once the card is closed, the rest of the gesture is consumed unless this event already
        // ends it with up or cancel.
        this.ignoreTouches = !ArrayUtils.listOf(new Integer[]{3, 1}).contains(motionEvent.getActionMasked());
        return true;
    }

    /**
     * Opens the card for player and, when the current account and id share the current room,
     * starts loading that peer's stats. start and target are copied, so later changes by the
     * caller have no effect.
     */
    public final void startRound(int player, Bitmap avatar, PointF start, PointF target, String name, String id) {
        GameUtils.checkParameterNotNull(name, "name");
        GameUtils.checkParameterNotNull(id, "id");
        if (this.released) {
            return;
        }
        if (((Number) this.volumeProvider.getValue()).floatValue() > 0.0F && this.soundPlayer == null) {
            Context appContext = this.appContext;
            GameUtils.checkNotNullExpression(appContext, "soundContext");
            this.soundPlayer = new EffectsHelper(appContext, 5);
        }
        PointF startPoint = new PointF(start.x, start.y);
        PointF targetPoint = new PointF(target.x, target.y);
        this.pendingMove = new Recipient(player, avatar, startPoint, targetPoint, name, id);
        // resetRound runs after pendingMove is set because it leaves pendingMove alone but
        // discards the previous round's task and stats.
        this.resetRound();
        ClubLocalRoom room = GameUtils.getDefaultState().currentRoom;
        lookup:
        {
            // Stats are looked up only when there is a current room and an owner id, the current
            // account and id are both seated, and the game ordinal is 0, 1 or 2. In every other
            // case the context fields stay null.
            if (room != null) {
                String ownerId = AccountWallet.ownerId;
                if (ownerId != null) {
                    String accountId = GameUtils.getDefaultState().currentAccountId;
                    List seats = room.seats;
                    if (!seats.isEmpty()) {
                        Iterator iterator = seats.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break lookup;
                            }
                        } while (!GameUtils.valuesEqual(((ClubSeat) iterator.next()).accountId, accountId));
                        List otherSeats = room.seats;
                        if (!otherSeats.isEmpty()) {
                            Iterator otherIterator = otherSeats.iterator();
                            do {
                                if (!otherIterator.hasNext()) {
                                    break lookup;
                                }
                            } while (!GameUtils.valuesEqual(((ClubSeat) otherIterator.next()).accountId, id));
                            int ordinal = room.game.ordinal();
                            String gameKey;
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    if (ordinal != 2) {
                                        break lookup;
                                    }
                                    gameKey = "wordCards";
                                } else {
                                    gameKey = "runFast";
                                }
                            } else {
                                gameKey = "bomb";
                            }
                            // These values are what matchesLastRound later compares against, so
                            // draw can close the card if any of them changes.
                            this.roomId = room.roomId;
                            this.lastRoomId = ownerId;
                            this.lastUserId = accountId;
                            Context appContext = this.appContext;
                            GameUtils.checkNotNullExpression(appContext, "soundContext");
                            // Cached stats from RatingCache are shown at once, filtered to this
                            // room and peer by findPeerStats.
                            this.playerStats = findPeerStats(id, room,
                                    RatingCache.INSTANCE.loadRating(appContext, room.roomId, gameKey));
                            // When nothing is cached, the default label becomes a loading text
                            // until stats arrive.
                            this.defaultLabel = this.playerStats == null ? "\u8bc4\u5206\u52a0\u8f7d\u4e2d" : "\u6682\u65e0\u8bc4\u5206";
                            long requestId = this.requestId;
                            // The task receives the requestId current at this moment, which
                            // differs from the field after any later resetRound.
                            this.pendingTask = executor.submit(new BackgroundTask(this, room, gameKey, requestId, id));
                        }
                    }
                }
            }
        }
        this.selectedIndex = null;
        this.pressActive = false;
        this.ignoreTouches = false;
        // Laid out immediately so the cell rectangles are valid for touches that arrive before the
        // next frame.
        this.updateLayout();
        this.listener.getValue();
    }

    /**
     * True only when the owner id, room id and current account all still equal the ones saved by
     * startRound, and both the current account and account are still seated in that room.
     */
    public final boolean matchesLastRound(String account) {
        ClubLocalRoom room = GameUtils.getDefaultState().currentRoom;
        boolean matches = false;
        if (room == null) {
            return false;
        }
        if (GameUtils.valuesEqual(this.lastRoomId, AccountWallet.ownerId) && room.roomId.equals(this.roomId)
                && GameUtils.valuesEqual(this.lastUserId, GameUtils.getDefaultState().currentAccountId)) {
            List seats = room.seats;
            if (!seats.isEmpty()) {
                Iterator iterator = seats.iterator();
                do {
                    if (!iterator.hasNext()) {
                        return matches;
                    }
                } while (!GameUtils.valuesEqual(((ClubSeat) iterator.next()).accountId, this.lastUserId));
                List otherSeats = room.seats;
                if (otherSeats.isEmpty()) {
                    return matches;
                }
                Iterator otherIterator = otherSeats.iterator();
                do {
                    if (!otherIterator.hasNext()) {
                        return matches;
                    }
                } while (!GameUtils.valuesEqual(((ClubSeat) otherIterator.next()).accountId, account));
                matches = true;
            }
        }
        return matches;
    }

    /**
     * Plays a gift reported for the table: it needs a valid gift index, distinct seats 0..3, and
     * an age under 8000 ms. Anything else is ignored, as is everything after release.
     */
    public final void spawnRemoteEffect(int sender, int recipient, int giftIndex, long age) {
        SpriteSet gift = (SpriteSet) Lists.getOrNull(giftIndex, SpriteSet.entries);
        if (gift == null) {
            return;
        }
        if (!this.released && sender >= 0 && sender < 4 && recipient >= 0 && recipient < 4 && sender != recipient && age < 8000L) {
            long now = SystemClock.uptimeMillis();
            ElapsedCheck check = new ElapsedCheck(4, now);
            StreamQueue recentMoves = this.recentMoves;
            // ElapsedCheck with mode 4 prunes old local moves before looking for an echo.
            CollectionUtils.removeWhereInList(recentMoves, check);
            if (sender == 0) {
                // A gift sent from this seat was already animated locally; drop its echo.
                Iterator iterator = recentMoves.iterator();
                Object found;
                Triple move;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                    move = (Triple) found;
                } while (((Number) move.first).intValue() != recipient || ((Number) move.second).intValue() != giftIndex);
                Triple echo = (Triple) found;
                if (echo != null) {
                    recentMoves.remove(echo);
                    return;
                }
            }
            // Remote gifts carry no profile, so the recipient has empty name and id and zero
            // points. Only its seat number is used for drawing.
            Recipient target = new Recipient(recipient, null, new PointF(), new PointF(), "", "");
            spawnEffect(new GiftDelivery(target, gift, !ValueAnimator.areAnimatorsEnabled(), sender, 104));
        }
    }

    /**
     * Applies the provider's volume, clamped to 0..1, to every tracked stream. At zero it stops
     * all sounds and drops queued sound tasks instead.
     */
    public final void updateVolume() {
        float volume = CommonUtils2.clampFloat(((Number) this.volumeProvider.getValue()).floatValue(), 0f, 1f);
        if (volume <= 0f) {
            this.cancelPending();
        } else {
            EffectsHelper soundPlayer = this.soundPlayer;
            if (soundPlayer != null) {
                Iterator iterator = ((StreamQueue) soundPlayer.pending).iterator();
                while (iterator.hasNext()) {
                    int streamId = ((Number) iterator.next()).intValue();
                    ((SoundPool) soundPlayer.primary).setVolume(streamId, volume, volume);
                }
            }
        }
    }

    /**
     * Final teardown. It stops and frees the sound pool and drops every callback, effect and
     * tracked point. Setting released makes later calls to draw, spawnEffect, startRound and
     * handleTouch return early.
     */
    public final void release() {
        this.resetRound();
        this.cancelPending();
        EffectsHelper soundPlayer = this.soundPlayer;
        if (soundPlayer != null) {
            StreamQueue streams = (StreamQueue) soundPlayer.pending;
            Iterator iterator = streams.iterator();
            SoundPool pool = (SoundPool) soundPlayer.primary;
            while (iterator.hasNext()) {
                pool.stop(((Number) iterator.next()).intValue());
            }
            streams.clear();
            pool.release();
        }
        this.soundPlayer = null;
        this.released = true;
        this.pendingMove = null;
        this.effects.clear();
        this.secondaryLayoutProvider = null;
        this.onSelectListener = null;
        this.pointProvider = null;
        this.layoutProvider = null;
        this.pointsByPlayer.clear();
        this.recentMoves.clear();
        // With no atlas, any direct call to drawAtlasSprite from now on throws
        // IllegalStateException.
        this.sprites = null;
    }

    public final void setOnSelectListener(SimpleValueProvider onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public final void setLayoutProvider(LayoutCombiner layoutProvider) {
        this.layoutProvider = layoutProvider;
    }

    public final void setPointProvider(PeerLookup pointProvider) {
        this.pointProvider = pointProvider;
    }

    public final void setVolumeProvider(SimpleValueProvider volumeProvider) {
        this.volumeProvider = volumeProvider;
    }

    /**
     * Draws a four-pointed sparkle in glowColor. Its tips are radius away from (x, y), and its
     * waist points are at 0.22 × radius on the diagonals.
     */
    public final void drawDiamond(Canvas canvas, float x, float y, float radius, float alpha) {
        Paint paint = this.paint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(this.glowColor);
        paint.setAlpha((int) (CommonUtils2.clampFloat(alpha, 0f, 1f) * 255));
        Path path = new Path();
        path.moveTo(x, y - radius);
        float inner = 0.22f * radius;
        float right = x + inner;
        float top = y - inner;
        path.lineTo(right, top);
        path.lineTo(x + radius, y);
        float bottom = y + inner;
        path.lineTo(right, bottom);
        path.lineTo(x, y + radius);
        float left = x - inner;
        path.lineTo(left, bottom);
        path.lineTo(x - radius, y);
        path.lineTo(left, top);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Draws atlas sprite index centred on (x, y) at the given height, rotated by rotation degrees
     * about that centre, with alpha clamped to 0..1.
     */
    public final void drawAtlasSprite(float x, float y, float height, float rotation, float alpha, int index, Canvas canvas) {
        SpriteAtlas sprites = this.sprites;
        if (sprites == null) {
            throw new IllegalStateException("Required value was null.");
        }
        Rect bounds = sprites.bounds[index];
        // The width follows the sprite's aspect ratio in the atlas. For example, a 60 × 80 source
        // drawn 40 high is 30 wide.
        float width = bounds.width() * height / bounds.height();
        Paint paint = this.paint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setAlpha((int) (CommonUtils2.clampFloat(alpha, 0f, 1f) * 255));
        canvas.save();
        // Rotating about (x, y) inside save/restore spins the sprite in place without affecting
        // later drawing.
        canvas.rotate(rotation, x, y);
        SpriteAtlas atlas = this.sprites;
        if (atlas == null) {
            throw new IllegalStateException("Required value was null.");
        }
        float two = 2;
        float halfWidth = width / two;
        float halfHeight = height / two;
        RectF destination = new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        canvas.drawBitmap(atlas.bitmap, bounds, destination, paint);
        canvas.restore();
    }
}
