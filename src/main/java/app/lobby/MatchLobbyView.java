/*
 * Shows a full-screen matchmaking lobby: title, mode badge, status, elapsed timer, found-player
 * count, a rotating ring, a seven-bar wave graphic and one seat badge per player. The constructor
 * builds every child and renders the session's initial snapshot. After that, render(state) maps
 * each MatchingSnapshot onto texts, wave targets, stable seat assignments and cached avatar
 * bitmaps, and posts a delayed task once an invite code exists. onLayout fits a 1798×876 design
 * space into the view with one uniform scale and an offset, and placeChild and the stored text
 * sizes both depend on it. Window attach and detach drive startAnimations and stopAnimations,
 * while destroy is terminal.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MatchLobbyView extends FrameLayout {
    /**
     * Sizes are in design units, not pixels; onLayout multiplies each by scale and applies the
     * result as a pixel size through the textSizes map.
     */
    private static final float TITLE_SIZE = 81f;
    private static final float BADGE_TITLE_SIZE = 28f;
    private static final float STATUS_SIZE = 68f;
    private static final float SUBTITLE_SIZE = 22f;
    private static final float TIMER_SIZE = 65f;
    private static final float TEXT_SIZE = 28f;
    private static final float HINT_SIZE = 22f;

    public final GameType2 roomConfig;
    public final Bitmap selfAvatar;
    public final Opponent selfPlayer;
    public final BackgroundTask2 seatCountProvider;
    public final Round matchSource;
    public final LobbyAction2 controller;
    public final ActionLambda listener;
    public final MatchmakingSession matchState;
    public final Handler handler;
    public final MatchAssets theme;
    public final BurstView backgroundView;
    public final AvatarView2 ringView;
    public final SuccessWaveView seatLayoutView;
    public final TextView titleText;
    public final TextView modeBadge;
    public final TextView statusText;
    public final TextView subtitleText;
    public final TextView timerText;
    public final TextView foundText;
    public final TextView countText;
    public final TextView personText;
    public final TextView hintText;
    public final CancelMatchView inviteButton;
    /**
     * Holds one badge per roomConfig.playerCount; the list is indexed in step with previousSeats
     * and seatBitmaps.
     */
    public final ArrayList<PlayerBadge> seatViews;
    /**
     * Maps a player id to the avatar path, byte array and bitmap last resolved for that player, so
     * that render skips decoding again when neither path nor bytes changed.
     */
    public final LinkedHashMap<String, AvatarCacheEntry> avatarCache;
    /**
     * Holds the player assigned to each seat, with null for an empty seat; its length stays at
     * playerCount and it persists across render calls so players keep their seats.
     */
    public final ArrayList<Opponent> previousSeats;
    /**
     * Holds the bitmap last pushed to each seat badge; render compares it by reference to decide
     * whether a seat needs refreshing.
     */
    public final ArrayList<Bitmap> seatBitmaps;
    public final SoundPlayer2 soundPlayer;
    public final long fadeInDuration;
    public final long timeoutDelay;
    public final PathInterpolator easing;
    /**
     * Maps each label to its design-space size; onLayout walks this map to rescale every label.
     */
    public final LinkedHashMap<TextView, Float> textSizes;
    /**
     * Holds invite codes already announced to accessibility, so a code is announced at most once
     * for the lifetime of this view.
     */
    public final LinkedHashSet<String> announcedKeys;
    /**
     * Stays false until the first render in which the local player is listed; before that, newly
     * seated players get no reveal animation.
     */
    public boolean seatsReady;
    public boolean started;
    public boolean finished;
    public boolean destroyed;
    public boolean hintShown;
    /**
     * Stores the phase seen by the previous render; a change of phase triggers requestLayout.
     */
    public MatchState lastPhase;
    /**
     * Set in onLayout: one design unit equals scale pixels, and the design origin sits at
     * (offsetX, offsetY).
     */
    public float scale;
    public float offsetX;
    public float offsetY;
    public long animStartTime;
    public ValueAnimator pulseAnimator;
    public ObjectAnimator rotationAnimator;
    /**
     * Holds the delayed task posted for the current invite code; it is null when nothing is
     * pending, which is what lets render schedule one.
     */
    public TaskRunner searchTimeout;
    /**
     * Holds the pending task that fades in the local player's badge, or null when none is posted.
     */
    public TaskRunner inviteHint;
    /**
     * Stores the invite code the UI last reacted to; render compares against it to tell a new
     * match from a repeated render of the same one.
     */
    public String lastMatchKey;
    public final Paint backgroundPaint;
    public final Paint vignettePaint;
    /**
     * Posted 200 ms after startAnimations and removed in stopAnimations.
     */
    public final TaskRunner2 startRunnable;

    public MatchLobbyView(
            MainActivity context,
            GameType2 roomConfig,
            Bitmap selfAvatar,
            Opponent selfPlayer,
            BackgroundTask2 seatCountProvider,
            Round matchSource,
            LobbyAction2 controller,
            ActionLambda listener
    ) {
        super(context);
        this.roomConfig = roomConfig;
        this.selfAvatar = selfAvatar;
        this.selfPlayer = selfPlayer;
        this.seatCountProvider = seatCountProvider;
        this.matchSource = matchSource;
        this.controller = controller;
        this.listener = listener;

        // theme supplies fonts, colors and drawables to every child created below, so it must
        // exist before them.
        theme = new MatchAssets(context);
        ElapsedRealtimeSource timeSource = ElapsedRealtimeSource.ELAPSED_REALTIME;
        matchState = new MatchmakingSession(roomConfig, selfPlayer, matchSource);
        handler = new Handler(Looper.getMainLooper());
        backgroundView = new BurstView(context, theme);
        ringView = new AvatarView2(context, theme);
        seatLayoutView = new SuccessWaveView(context);
        soundPlayer = new SoundPlayer2(context);
        textSizes = new LinkedHashMap<>();
        char[] titleChars = roomConfig.label.toCharArray();
        titleText = createLabel(TITLE_SIZE, Color.rgb(16, 56, 83), theme.titleFont, DigestUtils.charsToText(titleChars));
        titleText.getPaint().setFakeBoldText(true);
        // For BOMB rooms the badge text depends on the provider's value, with 2 picking one label
        // and any other value the other; other rooms pick by playerCount, with 4 versus anything
        // else.
        char[] badgeChars = (roomConfig == GameType2.BOMB ? ((Number) seatCountProvider.getValue()).intValue() == 2 ? "二副牌" : "三副牌"
                : roomConfig.playerCount == 4 ? "四人场" : "两人场").toCharArray();
        TextView badge = createLabel(BADGE_TITLE_SIZE, Color.rgb(255, 107, 107), theme.titleFont, DigestUtils.charsToText(badgeChars));
        badge.setBackground(MatchAssets.createRoundedDrawable(theme, Color.argb(230, 13, 56, 89), Color.rgb(255, 214, 133)));
        modeBadge = badge;
        statusText = createLabel(STATUS_SIZE, theme.goldColor, theme.titleFont, "正在匹配");
        statusText.getPaint().setFakeBoldText(true);
        statusText.setShadowLayer(2f, 0f, 2f, Color.rgb(55, 49, 31));
        subtitleText = createLabel(SUBTITLE_SIZE, theme.lightColor, theme.bodyFont,
                InlineUtils.concat3(roomConfig.label, " · ", roomConfig.playerCount == 4 ? "四人场" : "两人场"));
        timerText = createLabel(TIMER_SIZE, theme.lightColor, theme.boldFont, "00:00");
        timerText.setShadowLayer(4f, 0f, 0f, Color.argb(145, 255, 229, 166));
        timerText.setFontFeatureSettings("tnum");
        foundText = createLabel(TEXT_SIZE, theme.lightColor, theme.bodyFont, "已找到");
        // Shows "1/N" only until the render at the end of the constructor replaces it with the
        // snapshot's real count.
        countText = createLabel(TEXT_SIZE, Color.rgb(255, 189, 88), theme.boldFont, InlineUtils.concatNumber("1/", roomConfig.playerCount));
        personText = createLabel(TEXT_SIZE, theme.lightColor, theme.bodyFont, "人");
        hintText = createLabel(HINT_SIZE, Color.rgb(183, 218, 226), theme.bodyFont, "人齐后自动进入房间");
        CancelMatchView cancelView = new CancelMatchView(context, theme);
        cancelView.setOnClickListener(new ClickAction2(12, this));
        inviteButton = cancelView;
        // Creates exactly playerCount badges; onLayout reads one design position per badge.
        seatViews = new ArrayList<>(roomConfig.playerCount);
        for (int index = 0; index < roomConfig.playerCount; index++) {
            seatViews.add(new PlayerBadge(context, theme));
        }
        avatarCache = new LinkedHashMap<>();
        // Both lists are pre-filled with nulls because render writes them with set(index), which
        // on an ArrayList needs the slot to exist already.
        previousSeats = new ArrayList<>(this.roomConfig.playerCount);
        for (int index = 0; index < this.roomConfig.playerCount; index++) {
            previousSeats.add(null);
        }
        seatBitmaps = new ArrayList<>(this.roomConfig.playerCount);
        for (int index = 0; index < this.roomConfig.playerCount; index++) {
            seatBitmaps.add(null);
        }
        fadeInDuration = 650L;
        timeoutDelay = 1400L;
        easing = new PathInterpolator(0.20f, 0.80f, 0.20f, 1f);
        announcedKeys = new LinkedHashSet<>();
        lastPhase = MatchState.SEARCHING;
        scale = 1f;
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        vignettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startRunnable = new TaskRunner2(17, this);
        // A ViewGroup skips onDraw by default; setWillNotDraw(false) makes the gradient overlays
        // in onDraw get drawn.
        setClickable(true);
        setFocusable(true);
        setWillNotDraw(false);
        // Only the background gets match-parent params; every other child is measured and
        // positioned by hand through placeChild in onLayout.
        addView(backgroundView, new FrameLayout.LayoutParams(-1, -1));
        addView(ringView);
        addView(seatLayoutView);
        // Children draw in the order they are added, so the texts and the cancel button sit above
        // the ring and wave, and the seat badges are on top of everything.
        for (Object overlay : CollectionUtilsKt.listOf(new View[]{titleText, modeBadge, statusText, subtitleText, timerText, foundText, countText, personText, hintText, inviteButton})) {
            addView((View) overlay);
        }
        for (View seat : seatViews) {
            addView(seat);
        }
        // Lets children draw outside their bounds, which the ring scaled to 1.035 and the seat
        // labels shifted up in onLayout rely on.
        setClipChildren(false);
        // Gives the children real content before the first layout; started is still false here, so
        // nothing animates.
        render(matchState.state);
    }

    /** Measures and lays out a child at the given design-space rectangle. */
    public static final void placeChild(MatchLobbyView lobby, View view, float left, float top, float width, float height) {
        // Converts a design rectangle into pixels with scale and offset. Example: scale 0.5,
        // offsetX 10, left 100, width 200 measures the view at 100 px wide and lays it out from x
        // 60 to x 160.
        view.measure(View.MeasureSpec.makeMeasureSpec((int) (lobby.scale * width), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (lobby.scale * height), View.MeasureSpec.EXACTLY));
        float originX = lobby.offsetX;
        float factor = lobby.scale;
        float originY = lobby.offsetY;
        view.layout((int) (left * factor + originX), (int) (top * factor + originY),
                (int) ((left + width) * factor + originX), (int) ((top + height) * factor + originY));
    }

    /**
     * Does nothing after destroy; otherwise it halts all animation, cancels the matchmaking
     * session and then invokes the controller.
     */
    public final void stop() {
        if (destroyed) {
            return;
        }
        stopAnimations();
        matchState.cancel();
        controller.getValue();
    }

    /**
     * Clears started so a later startAnimations can run again, and cancels and nulls each animator
     * and pending task so render cannot act on stale references. Both media players are released
     * and sound is disabled. Badges are restored to full opacity and scale so that an interrupted
     * reveal or hint fade never leaves a seat invisible.
     */
    public final void stopAnimations() {
        started = false;
        handler.removeCallbacks(startRunnable);
        ValueAnimator pulse = pulseAnimator;
        if (pulse != null) {
            pulse.cancel();
        }
        pulseAnimator = null;
        Animator rotation = rotationAnimator;
        if (rotation != null) {
            rotation.cancel();
        }
        rotationAnimator = null;
        TaskRunner timeout = searchTimeout;
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
        searchTimeout = null;
        TaskRunner hint = inviteHint;
        if (hint != null) {
            handler.removeCallbacks(hint);
        }
        inviteHint = null;
        seatLayoutView.resetAnimation();
        SoundPlayer2 sounds = soundPlayer;
        sounds.enabled = false;
        MediaPlayer primary = sounds.musicPlayer;
        sounds.musicPlayer = null;
        if (primary != null) {
            SoundPlayer2.releasePlayer(primary);
        }
        MediaPlayer secondary = sounds.effectPlayer;
        sounds.effectPlayer = null;
        if (secondary != null) {
            SoundPlayer2.releasePlayer(secondary);
        }
        Iterator<PlayerBadge> seatIterator = seatViews.iterator();
        while (seatIterator.hasNext()) {
            PlayerBadge seat = seatIterator.next();
            seat.animate().cancel();
            seat.setAlpha(1f);
            seat.setScaleX(1f);
            seat.setScaleY(1f);
        }
    }

    /**
     * Runs only once per attach: the guard blocks a second start until stopAnimations clears
     * started, and blocks it permanently after destroy.
     */
    public final void startAnimations() {
        if (destroyed || started || finished) {
            return;
        }
        started = true;
        // Re-renders with the session's current state, so the UI catches up on anything that
        // changed while the view was detached.
        render(matchState.currentState());
        // Posted before the animator check, so startRunnable runs even when system animations are
        // turned off.
        handler.postDelayed(startRunnable, 200L);
        if (!ValueAnimator.areAnimatorsEnabled()) {
            return;
        }
        // The ring and pulse animators below are created only when system animations are enabled.
        animStartTime = 0L;
        AvatarView2 ring = ringView;
        float startRotation = ring.getRotation();
        // Spins from the current angle to 360 degrees past it, so a restart continues from where
        // the previous spin stopped; one turn takes 48 s and repeats without end.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(ring, View.ROTATION, startRotation, 360f + startRotation);
        rotation.setDuration(48_000L);
        rotation.setRepeatCount(-1);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.start();
        rotationAnimator = rotation;
        ValueAnimator pulse = ValueAnimator.ofFloat(0f, 1f);
        pulse.setDuration(48_000L);
        pulse.setRepeatCount(-1);
        pulse.setInterpolator(new LinearInterpolator());
        pulse.addUpdateListener(new SwitchedUpdateListener(2, this));
        pulse.start();
        pulseAnimator = pulse;
    }

    /**
     * The teardown is one-way. stopAnimations runs before destroyed is set because it has no guard
     * of its own, and removeCallbacksAndMessages(null) then clears every pending handler task,
     * including untracked ones.
     */
    public final void destroy() {
        if (destroyed) {
            return;
        }
        stopAnimations();
        matchState.cancel();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        avatarCache.clear();
        SoundPlayer2 sounds = soundPlayer;
        sounds.enabled = false;
        // stopAnimations has already nulled both players, so these releases only matter if
        // something re-created a player in between.
        MediaPlayer primary = sounds.musicPlayer;
        sounds.musicPlayer = null;
        if (primary != null) {
            SoundPlayer2.releasePlayer(primary);
        }
        MediaPlayer secondary = sounds.effectPlayer;
        sounds.effectPlayer = null;
        if (secondary != null) {
            SoundPlayer2.releasePlayer(secondary);
        }
        // The same preference listener is unregistered from both preference stores the sound
        // player holds, and its session reference is dropped.
        SharedPreferences preferences = sounds.audioPrefs;
        PreferenceChangeListener preferenceListener = sounds.prefsListener;
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        sounds.prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        sounds.matchState = null;
    }

    /**
     * Runs on every snapshot. It updates badge and subtitle text, the timer, the count and the
     * ring scale, retargets the wave bars, keeps players in stable seats and refreshes only the
     * seats that changed. Finally it switches between the searching and matched states and
     * schedules the delayed task for a full room.
     */
    public final void render(MatchingSnapshot state) {
        if (roomConfig == GameType2.BOMB) {
            // The provider value can change between snapshots, so the BOMB badge is recomputed
            // each time, but setText runs only when the text differs.
            char[] modeChars = (((Number) seatCountProvider.getValue()).intValue() == 2 ? "二副牌" : "三副牌").toCharArray();
            String newMode = DigestUtils.charsToText(modeChars);
            TextView badge = modeBadge;
            if (!GameUtils.valuesEqual(badge.getText().toString(), newMode)) {
                badge.setText(newMode);
            }
        }
        Round roundMode = matchSource;
        // Only a MatchmakingTicket source rewrites the subtitle; any other source keeps the text
        // set in the constructor.
        if (roundMode instanceof MatchmakingTicket) {
            MatchmakingTicket ticket = (MatchmakingTicket) roundMode;
            String subtitle = InlineUtils.concat(
                    ticket.game.equals("bomb")
                            ? "新化炸弹 · " + (ticket.attempts == 2 ? "二副牌" : "三副牌") + " · " + ticket.level
                            : "真人在线匹配 · 人齐后进入",
                    ticket.firstPoll ? " · 正在连接匹配" : ""
            );
            subtitleText.setText(subtitle);
        }
        int seconds = state.elapsedSeconds;
        // Example: 125 seconds gives "02:05". Minutes are not capped, so 6000 seconds gives
        // "100:00", and Locale.ROOT keeps the digits ASCII.
        String timerString = String.format(Locale.ROOT, "%02d:%02d", Arrays.copyOf(new Object[]{seconds / 60, seconds % 60}, 2));
        timerText.setText(timerString);
        timerText.setContentDescription("已等待 " + (seconds / 60) + " 分 " + (seconds % 60) + " 秒");
        List<Opponent> players = state.players;
        countText.setText(players.size() + "/" + roomConfig.playerCount);
        // A non-null code means the room is full and confirmed; getInviteCode spells out the exact
        // conditions.
        String inviteCode = getInviteCode(state);
        ringView.setScaleX(inviteCode == null ? 1f : 1.035f);
        ringView.setScaleY(inviteCode == null ? 1f : 1.035f);
        // Animation needs both an attached, started view and system animations enabled; otherwise
        // every change below is applied instantly.
        boolean animated = started && ValueAnimator.areAnimatorsEnabled();
        int seatCount = players.size();
        boolean isFull = inviteCode != null;
        SuccessWaveView waveView = seatLayoutView;
        waveView.celebrating = isFull;
        waveView.animating = animated;
        // There are seven wave bars in mirrored pairs: 0 and 1 outermost, 2 and 3, 4 and 5, and 6
        // in the center. The literal values are the layout for a full room.
        float[] targetProgress = new float[7];
        float[] angles = new float[]{-70f, 70f, -47f, 47f, -24f, 24f, 0f};
        float[] heights = new float[]{131f, 131f, 103f, 103f, 81f, 81f, 74f};
        float[] widths = new float[]{21f, 21f, 28f, 28f, 29f, 29f, 29f};
        if (!isFull) {
            // While searching, bars 2 and 3 narrow with the count. Example: 2 players gives ±32°
            // at height 84, 4 or more gives ±55° at 112, and any other count gives ±52° at 105.
            float angle = seatCount >= 4 ? 55f : seatCount == 2 ? 32f : 52f;
            float height = seatCount >= 4 ? 112f : seatCount == 2 ? 84f : 105f;
            angles[2] = -angle;
            angles[3] = angle;
            heights[2] = height;
            heights[3] = height;
            if (seatCount >= 4) {
                angles[4] = -18f;
                angles[5] = 18f;
                heights[4] = 78f;
                heights[5] = 78f;
                widths[4] = 27f;
                widths[5] = 27f;
            }
            if (seatCount == 1) {
                widths[6] = 27f;
            }
        }
        int maxPlayers = roomConfig.playerCount;
        // Selects which bars are shown: a full room lights all seven, 4 or more lights 2 to 5, 3
        // lights 2, 3 and 6, 2 lights 2 and 3, 1 lights only the center bar, and 0 lights none.
        if (isFull && seatCount == maxPlayers) {
            DigestUtils.fill(1f, targetProgress);
        } else if (seatCount >= 4) {
            targetProgress[2] = 1f;
            targetProgress[3] = 1f;
            targetProgress[4] = 1f;
            targetProgress[5] = 1f;
        } else if (seatCount == 3) {
            targetProgress[2] = 1f;
            targetProgress[3] = 1f;
            targetProgress[6] = 1f;
        } else if (seatCount == 2) {
            targetProgress[2] = 1f;
            targetProgress[3] = 1f;
        } else if (seatCount == 1) {
            targetProgress[6] = 1f;
        }
        // The comparison is against the last target, not the current progress, so repeated renders
        // with the same target never restart an animation that is still running.
        if (Arrays.equals(waveView.initialProgress, targetProgress)) {
            waveView.invalidate();
        } else {
            waveView.initialProgress = targetProgress;
            waveView.defaultAngles = angles;
            waveView.defaultHeights = heights;
            waveView.defaultWidths = widths;
            ValueAnimator animator = waveView.animator;
            if (animator != null) {
                animator.cancel();
            }
            if (!animated) {
                // Snaps straight to the target. The current arrays are copies so they stay
                // separate from the default arrays stored above.
                waveView.progress = Arrays.copyOf(targetProgress, 7);
                waveView.angles = Arrays.copyOf(angles, 7);
                waveView.heights = Arrays.copyOf(heights, 7);
                waveView.widths = Arrays.copyOf(widths, 7);
                waveView.invalidate();
            } else {
                // Animates from the current values, which may be partway through an earlier
                // animation, so a retarget continues smoothly over 650 ms.
                float[] progressCopy = waveView.progress;
                float[] fromProgress = Arrays.copyOf(progressCopy, progressCopy.length);
                float[] anglesCopy = waveView.angles;
                float[] fromAngles = Arrays.copyOf(anglesCopy, anglesCopy.length);
                float[] heightsCopy = waveView.heights;
                float[] fromHeights = Arrays.copyOf(heightsCopy, heightsCopy.length);
                float[] widthsCopy = waveView.widths;
                float[] fromWidths = Arrays.copyOf(widthsCopy, widthsCopy.length);
                ValueAnimator wave = ValueAnimator.ofFloat(0f, 1f);
                wave.setDuration(650L);
                wave.setInterpolator(new DecelerateInterpolator());
                wave.addUpdateListener(new InterpolatingUpdateListener(waveView, fromProgress, targetProgress, fromAngles, angles, fromHeights, heights, fromWidths, widths));
                wave.start();
                waveView.animator = wave;
            }
        }
        soundPlayer.applyState(state, started);
        // Snapshot of the seat assignment before this render; the loops below compare against it
        // to detect changed seats and to decide reveals.
        List<Opponent> oldSeats = Lists.toMutableList(previousSeats);
        boolean selfListed = matchState.selfListed;
        Iterable seatSource;
        // If the local player is not in the list yet, the source is empty, so every seat becomes
        // empty below.
        if (selfListed) {
            seatSource = players;
        } else {
            seatSource = EmptyItems.INSTANCE;
        }
        int expectedCapacity = MapSizing.capacityFor(IterableUtils.sizeOf(seatSource));
        // The capacity is never below 16, whatever the player count.
        if (expectedCapacity < 16) {
            expectedCapacity = 16;
        }
        LinkedHashMap<String, Opponent> playerMap = new LinkedHashMap<>(expectedCapacity);
        for (Object element : seatSource) {
            Opponent player = (Opponent) element;
            playerMap.put(player.id, player);
        }
        // Keep players in the seats they already held; players who left free their seat.
        Iterator indexIterator = CollectionUtilsKt.indices(previousSeats).iterator();
        // A seat keeps its index when its player is still present, and its entry is replaced by
        // that player's newest object from the map.
        while (((IntRangeIterator) indexIterator).hasMore) {
            int seatIndex = ((IntRangeIterator) indexIterator).nextInt();
            Opponent oldPlayer = oldSeats.get(seatIndex);
            String oldId;
            Opponent mappedPlayer;
            if (oldPlayer != null && (oldId = oldPlayer.id) != null) {
                mappedPlayer = playerMap.get(oldId);
            } else {
                mappedPlayer = null;
            }
            previousSeats.set(seatIndex, mappedPlayer);
        }
        // Collects the listed players who do not already hold a seat, in list order.
        ArrayList<Opponent> newPlayers = new ArrayList<>();
        playersLoop:
        for (Object player : seatSource) {
            Opponent currentPlayer = (Opponent) player;
            if (!previousSeats.isEmpty()) {
                for (Opponent previous : previousSeats) {
                    String previousId = previous != null ? previous.id : null;
                    if (GameUtils.valuesEqual(previousId, currentPlayer.id)) {
                        continue playersLoop;
                    }
                }
            }
            newPlayers.add(currentPlayer);
        }
        // New players take the first empty seat.
        Iterator<Opponent> newPlayerIterator = newPlayers.iterator();
        // Example: seats [A, null, C, null] with new players B and D become [A, B, C, D]. A new
        // player is dropped without error when no seat is empty.
        while (newPlayerIterator.hasNext()) {
            Opponent newPlayer = newPlayerIterator.next();
            Iterator<Opponent> seatIterator2 = previousSeats.iterator();
            int emptySeatIndex = 0;
            while (true) {
                if (!seatIterator2.hasNext()) {
                    emptySeatIndex = -1;
                    break;
                }
                Opponent seat = seatIterator2.next();
                if (seat == null) {
                    break;
                }
                emptySeatIndex++;
            }
            if (emptySeatIndex >= 0) {
                previousSeats.set(emptySeatIndex, newPlayer);
            }
        }
        // Walks the seats in index order, resolving each occupant's portrait and updating the
        // badge only when something visible changed.
        Iterator<PlayerBadge> badgeIterator = seatViews.iterator();
        int seatIndex2 = 0;
        while (badgeIterator.hasNext()) {
            int nextIndex = seatIndex2 + 1;
            PlayerBadge seat = badgeIterator.next();
            Opponent player2 = previousSeats.get(seatIndex2);
            Bitmap portrait;
            if (player2 != null) {
                String playerId = player2.id;
                boolean isSelf = GameUtils.valuesEqual(playerId, selfPlayer.id);
                String avatarPath = player2.avatar;
                byte[] cachedBytes;
                // The local player never uses cached bytes; the portrait is selfAvatar, or the
                // "lobby_avatar" drawable when selfAvatar is null.
                if (isSelf) {
                    cachedBytes = null;
                } else {
                    SynchronizedLazy synchronizedLazy = ClubRoomManager.sharedStore;
                    cachedBytes = GameUtils.getCachedBytes(avatarPath);
                }
                LinkedHashMap<String, AvatarCacheEntry> cache = avatarCache;
                AvatarCacheEntry cacheInfo = cache.get(playerId);
                // A cache hit needs an equal avatar path and the very same byte array instance, so
                // fresh bytes for an unchanged path force a new decode.
                if (cacheInfo != null && GameUtils.valuesEqual(cacheInfo.avatar, avatarPath) && cacheInfo.bytes == cachedBytes) {
                    portrait = cacheInfo.bitmap;
                } else {
                    boolean isCurrentSelf = GameUtils.valuesEqual(playerId, selfPlayer.id);
                    if (isCurrentSelf) {
                        portrait = selfAvatar;
                        if (portrait == null) {
                            Context context = getContext();
                            portrait = MatchAssets.loadDrawable(context, "lobby_avatar");
                        }
                    } else if (cachedBytes == null || (portrait = BitmapFactory.decodeByteArray(cachedBytes, 0, cachedBytes.length)) == null) {
                        Context context = getContext();
                        portrait = MatchAssets.loadDrawable(context, avatarPath);
                    }
                    cache.put(playerId, new AvatarCacheEntry(avatarPath, cachedBytes, portrait));
                }
            } else {
                portrait = null;
            }
            boolean samePlayer = GameUtils.valuesEqual(oldSeats.get(seatIndex2), player2);
            // A seat refreshes when its occupant changed, its bitmap reference changed, or it has
            // never been filled, which is the case on the first render when the content
            // description is still null.
            if (!samePlayer || seatBitmaps.get(seatIndex2) != portrait || seat.getContentDescription() == null) {
                // A reveal is only for another player who held no seat at all before this render,
                // and only once seatsReady is true, so the initial population appears without
                // animation.
                boolean isReveal = false;
                if (player2 != null) {
                    String newId = player2.id;
                    if (!GameUtils.valuesEqual(newId, selfPlayer.id) && seatsReady) {
                        isReveal = true;
                        for (Opponent previous : oldSeats) {
                            String previousId = previous != null ? previous.id : null;
                            if (GameUtils.valuesEqual(previousId, newId)) {
                                isReveal = false;
                                break;
                            }
                        }
                    }
                }
                Opponent oldPlayer2 = oldSeats.get(seatIndex2);
                String oldId = oldPlayer2 != null ? oldPlayer2.id : null;
                String newId2 = player2 != null ? player2.id : null;
                // When the occupant changes, any running fade or scale on the badge is cancelled
                // and the badge is reset before new content goes in.
                if (!GameUtils.valuesEqual(oldId, newId2)) {
                    seat.animate().cancel();
                    seat.setAlpha(1f);
                    seat.setScaleX(1f);
                    seat.setScaleY(1f);
                }
                seat.portrait.setSearching(player2 == null);
                seat.portrait.setPortrait(portrait);
                TextView nameLabel = seat.label;
                String displayName;
                if (player2 != null) {
                    displayName = player2.name;
                    // Names longer than four code points are cut to four plus "..", so "ABCDEF"
                    // becomes "ABCD..". Counting code points keeps surrogate pairs from being
                    // split.
                    if (displayName.codePointCount(0, displayName.length()) > 4) {
                        String shortened = displayName.substring(0, displayName.offsetByCodePoints(0, 4));
                        displayName = shortened.concat("..");
                    }
                    if (displayName == null) {
                        displayName = "正在寻找…";
                    }
                } else {
                    displayName = "正在寻找…";
                }
                nameLabel.setText(displayName);
                // -1 is opaque white; an empty seat uses dark text on a translucent white pill
                // instead.
                nameLabel.setTextColor(player2 == null ? Color.rgb(13, 56, 89) : -1);
                MatchAssets assets = seat.theme;
                nameLabel.setTypeface(player2 == null ? Typeface.create("sans-serif-medium", 0) : Typeface.create(assets.bodyFont, 1));
                nameLabel.setBackground(player2 == null ? MatchAssets.createRoundedDrawable(assets, Color.argb(204, 255, 255, 255), 0) : seat.buildBackground());
                seat.setContentDescription(player2 == null ? "空位，正在寻找玩家"
                        : InlineUtils.buildString(new StringBuilder(), player2.name, "，已加入匹配"));
                seatBitmaps.set(seatIndex2, portrait);
                // A reveal fades the badge in from 65% scale over fadeInDuration and announces the
                // new player with the current player count.
                if (isReveal && animated) {
                    seat.setAlpha(0f);
                    seat.setScaleX(0.65f);
                    seat.setScaleY(0.65f);
                    seat.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(fadeInDuration).setInterpolator(easing).start();
                    int count = players.size();
                    announceForAccessibility(player2.name + " 已加入，当前 " + count + " 人");
                }
            }
            seatIndex2 = nextIndex;
        }
        if (selfListed) {
            seatsReady = true;
            // The hint runs at most once per pending task: the local player's badge is hidden and
            // scaled down now, and the task posted 100 ms later receives that badge.
            if (started && !hintShown && inviteHint == null) {
                Iterator<Opponent> currentSeatIterator = previousSeats.iterator();
                int selfIndex = 0;
                while (true) {
                    if (!currentSeatIterator.hasNext()) {
                        selfIndex = -1;
                        break;
                    }
                    Opponent seat = currentSeatIterator.next();
                    String seatId = seat != null ? seat.id : null;
                    if (GameUtils.valuesEqual(seatId, selfPlayer.id)) {
                        break;
                    }
                    selfIndex++;
                }
                View selfBadge = (View) Lists.getOrNull(selfIndex, seatViews);
                if (selfBadge != null) {
                    selfBadge.setAlpha(0f);
                    selfBadge.setScaleX(0.65f);
                    selfBadge.setScaleY(0.65f);
                    TaskRunner hintRunner = new TaskRunner(this, selfBadge, 15);
                    inviteHint = hintRunner;
                    handler.postDelayed(hintRunner, 100L);
                }
            }
        }
        // A full room switches both texts to the matched state. Only a code different from
        // lastMatchKey cancels the earlier task and can trigger an announcement.
        if (inviteCode != null) {
            statusText.setText("匹配成功");
            hintText.setText("全员已就位，正在进入房间");
            if (!GameUtils.valuesEqual(lastMatchKey, inviteCode)) {
                TaskRunner runner = searchTimeout;
                if (runner != null) {
                    handler.removeCallbacks(runner);
                }
                searchTimeout = null;
                lastMatchKey = inviteCode;
                if (started && announcedKeys.add(inviteCode)) {
                    announceForAccessibility("匹配成功，已满 " + maxPlayers + " 人");
                }
            }
            // The task is scheduled only while none is pending, so repeated renders with the same
            // code do not postpone it; it runs 1400 ms after the first one.
            if (started && !destroyed && !finished && searchTimeout == null) {
                TaskRunner runner = new TaskRunner(this, inviteCode, 14);
                searchTimeout = runner;
                handler.postDelayed(runner, timeoutDelay);
            }
        } else {
            // Leaving the matched state restores the searching texts and cancels the pending task;
            // a lost match is announced only if a code was active and the view is started.
            statusText.setText("正在匹配");
            hintText.setText("人齐后自动进入房间");
            boolean hadKey = lastMatchKey != null;
            lastMatchKey = null;
            TaskRunner runner = searchTimeout;
            if (runner != null) {
                handler.removeCallbacks(runner);
            }
            searchTimeout = null;
            if (hadKey && started) {
                announceForAccessibility("匹配已失效，正在补充玩家");
            }
        }
        MatchState previousPhase = lastPhase;
        MatchState phase = state.phase;
        // A phase change requests a new layout; the values from the previous render are kept
        // otherwise.
        if (previousPhase != phase) {
            requestLayout();
        }
        lastPhase = phase;
    }

    /**
     * The size is not applied here; it is recorded in textSizes and applied in pixels by onLayout,
     * once scale is known.
     */
    public final TextView createLabel(float sizeSp, int color, Typeface typeface, String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setIncludeFontPadding(false);
        label.setTypeface(typeface);
        label.setTextColor(color);
        textSizes.put(label, sizeSp);
        return label;
    }

    /**
     * Returns a code only in the INVITED phase with exactly playerCount players, positive
     * confirmation seconds, and non-blank room and reservation ids. Example: room "r1" and
     * reservation "42" give "r1:42".
     */
    public final String getInviteCode(MatchingSnapshot state) {
        if (state.phase != MatchState.INVITED || state.players.size() != roomConfig.playerCount || state.confirmationSeconds <= 0) {
            return null;
        }
        String roomId = state.roomId;
        if (roomId == null || StringUtils.isBlank(roomId)) {
            return null;
        }
        String reservationId = state.reservationId;
        if (reservationId == null || StringUtils.isBlank(reservationId)) {
            return null;
        }
        return InlineUtils.concat3(roomId, ":", reservationId);
    }

    @Override
    public final void onAttachedToWindow() {
        // Attaching starts the animations, and detaching stops them, so a view that is removed and
        // added again restarts cleanly.
        super.onAttachedToWindow();
        startAnimations();
    }

    @Override
    public final void onDetachedFromWindow() {
        stopAnimations();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both gradients are drawn after the view's own background but before the children, so
        // they tint everything behind the lobby content.
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), backgroundPaint);
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), vignettePaint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fits the design space without cropping. Example: a 3596×1314 view gives scale min(2,
        // 1.5) = 1.5 and offsetX (3596 − 2697) / 2 = 449.5.
        scale = Math.min(getWidth() / 1798f, getHeight() / 876f);
        offsetX = (getWidth() - (scale * 1798f)) / 2f;
        offsetY = InlineUtils.centeredOffset(scale, 876f, getHeight(), 2f);
        int width = getWidth();
        int height = getHeight();
        BurstView burst = backgroundView;
        burst.layout(0, 0, width, height);
        burst.setTopInset(0f);
        burst.setDesignScale(scale);
        burst.setDesignLeft(offsetX);
        burst.setDesignTop(offsetY);
        placeChild(this, titleText, 124f, 144f, 118f, 325f);
        // The badge X comes from a second space of 1870×841 scaled to cover the view. Its point
        // 327 is converted back into this layout's design units, and subtracting 24, half the
        // badge width, centers the badge on that point.
        float promoScale = Math.max(getWidth() / 1870f, getHeight() / 841f);
        float promoOffsetX = InlineUtils.centeredOffset(promoScale, 1870f, getWidth(), 2f);
        float badgeDesignX = (((promoScale * 327f) + promoOffsetX) - offsetX) / scale - 24f;
        float badgeDesignY = 316f;
        TextView badge = modeBadge;
        placeChild(this, badge, badgeDesignX, badgeDesignY, 48f, 124f);
        Drawable backgroundObj = badge.getBackground();
        GradientDrawable shape = backgroundObj instanceof GradientDrawable ? (GradientDrawable) backgroundObj : null;
        if (shape != null) {
            // A corner radius of half the width makes a pill, and the stroke stays at least 1 px
            // however small scale gets.
            shape.setCornerRadius(badge.getWidth() / 2f);
            shape.setStroke(Math.max(1, MathHelpers.roundToInt(scale * 1.5f)), Color.rgb(255, 214, 133));
        }
        placeChild(this, ringView, 574f, 86f, 650f, 650f);
        placeChild(this, statusText, 674f, 246f, 450f, 80f);
        placeChild(this, subtitleText, 674f, 326f, 450f, 32f);
        placeChild(this, timerText, 674f, 359f, 450f, 65f);
        placeChild(this, foundText, 802f, 430f, 90f, 35f);
        placeChild(this, countText, 895f, 427f, 65f, 42f);
        placeChild(this, personText, 964f, 430f, 35f, 35f);
        placeChild(this, hintText, 674f, 470f, 450f, 30f);
        placeChild(this, seatLayoutView, 739f, 474f, 320f, 116f);
        placeChild(this, inviteButton, 711f, 732f, 376f, 92f);
        List seatPositions;
        // Seat centers sit in a diamond (top, left, right, bottom) for four players and at left
        // and right otherwise. With any other playerCount, seatViews may hold at most two badges,
        // because only two positions exist.
        if (roomConfig.playerCount == 4) {
            seatPositions = CollectionUtilsKt.listOf(new ValuePair[]{
                    new ValuePair(899f, 171f),
                    new ValuePair(659f, 411f),
                    new ValuePair(1139f, 411f),
                    new ValuePair(899f, 651f)
            });
        } else {
            seatPositions = CollectionUtilsKt.listOf(new ValuePair[]{
                    new ValuePair(659f, 411f),
                    new ValuePair(1139f, 411f)
            });
        }
        int seatIndex = 0;
        Iterator<PlayerBadge> index = seatViews.iterator();
        while (index.hasNext()) {
            int nextIndex = seatIndex + 1;
            PlayerBadge seat = index.next();
            ValuePair position = (ValuePair) seatPositions.get(seatIndex);
            // Each 156×161 badge is offset from its center point; the label is then lifted by 12
            // design units.
            placeChild(this, seat, ((Number) position.first).floatValue() - 78f, ((Number) position.second).floatValue() - 70.035f, 156f, 161f);
            seat.getLabel().setTranslationY(scale * -12f);
            seatIndex = nextIndex;
        }
        for (Map.Entry<TextView, Float> entry : textSizes.entrySet()) {
            TextView label = entry.getKey();
            float sizeSp = entry.getValue();
            // Unit 0 is pixels, so each stored design size times scale becomes the label's final
            // pixel size.
            label.setTextSize(0, sizeSp * scale);
        }
        TypefaceCompat3.applyLineHeight(badge, MathHelpers.roundToInt(scale * 32f));
        burst.invalidate();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A zero size is skipped. Otherwise both shaders are rebuilt to span the new height, with
        // the dark layer most opaque at 62% of the height.
        if (width <= 0 || height <= 0) {
            return;
        }
        float[] stops = new float[]{0f, 0.12f, 0.25f, 0.62f, 1f};
        backgroundPaint.setShader(new LinearGradient(0f, 0f, 0f, height, new int[]{
                Color.argb(0x4c, 8, 15, 33),
                Color.argb(0x4c, 8, 15, 33),
                Color.argb(0x52, 8, 15, 33),
                Color.argb(0x61, 8, 15, 33),
                Color.argb(0x4c, 8, 15, 33)
        }, stops, Shader.TileMode.CLAMP));
        vignettePaint.setShader(new LinearGradient(0f, 0f, 0f, height, new int[]{
                Color.argb(0x08, 240, 237, 225),
                Color.argb(0x08, 240, 237, 225),
                Color.argb(0x0a, 240, 237, 225),
                Color.argb(0x0f, 240, 237, 225),
                Color.argb(0x08, 240, 237, 225)
        }, stops, Shader.TileMode.CLAMP));
    }
}
