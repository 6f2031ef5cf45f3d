/*
 * Draws and runs a two-seat run-fast card table as one Android FrameLayout, painting everything in
 * a fixed 1870 by 841 board space that updateBoardLayout fits into the view and that
 * mapRectToScreen and toBoardPoint convert to and from. State arrives two ways: render takes
 * RunFastSnapshot objects for the hand, the plays, the sounds and the result, and applyRoomState
 * takes server room JSON for seats, scores, chat, hall match prompts and the replay record. Both
 * mostly write fields, which onDraw, dispatchDraw and updateSettlementPanel read on the next
 * frame. Each onDraw clears and refills buttonAreas, cardQueue and drawCache, and onTouchEvent and
 * hitTest match touches against those rectangles, so input follows the last frame drawn. Taps end
 * in handleAction, which passes plays, passes, ready and bird choices to gameController. Attaching
 * and detaching call onHostResume and onHostPause, play saves checkpoints to a file, and destroy
 * releases everything once.
 */
package app.lobby;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.FrameLayout;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import app.lobby.Yf;
import app.lobby.mc;
import app.lobby.mr;
import app.lobby.sn;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import com.obnevio.chesslobby.MainActivity;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.ListIterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import org.json.JSONArray;

public final class GameTableView extends FrameLayout implements Sized, RoomSession, HitTester, TableCallbacks, TableHost, GameListener, SessionHost, TouchHost {

    /**
     * Deal sound timeline built once in the static block, as DealSoundCue entries carrying a start
     * time in seconds, a sound name and a volume. The DEALING branch of onDraw walks it from
     * dealKeyframeIndex and stops at the first cue whose time is still ahead, so the list must run
     * in ascending time order for each cue to fire on time.
     */
    public static final List EFFECT_SPECS;

    /**
     * Set from the refreshPresence argument of resetTable and cleared by applyRoomState on most
     * room states; drawBirdChoice stores the bird button areas only while it is false, so a true
     * value leaves the buttons drawn but not tappable.
     */
    public boolean birdActionSent;
    /**
     * True while the bird buttons are shown or still fading out. drawBirdChoice sets it each frame
     * the buttons are visible and clears it once the 180 ms fade has ended or when animators are
     * off.
     */
    public boolean autoPlayEnabled;
    /**
     * Counter bumped by each local "ready" tap; requestRoomData passes its current value to the
     * worker callback as the request's sequence number.
     */
    public int selectedIndex;
    /**
     * Round number up to which hasSeatPass reports no pass for either seat. "resultReplay" raises
     * it to the current round, and entering a different room clears it.
     */
    public Integer pendingSeat;
    public boolean showHints;
    /**
     * The open quick settings panel, or null. While it is set, hitTest and dispatchTouchEvent
     * leave touches to it, the action bar is emptied and "settings" does not open a second panel.
     */
    public QuickSettingsView dealerState;
    /**
     * True once a bird choice has been sent for this round, which stops a second "birdYes" or
     * "birdNo" from sending again; resumePendingJoin also sets it for a restored battle.
     */
    public boolean roundStarted;
    /**
     * The bird choice this player sent (true for yes, false for no), or null. hasSeatPass treats
     * true as this seat's pass mark.
     */
    public Boolean lastResult;
    /**
     * Read only by getSettlementCardsHidden: with this true and animating false, onDraw draws just
     * the title bar and the two seats.
     */
    public boolean dealing;
    /**
     * Shared clock in uptime milliseconds. During DEALING it is the deal's start, backdated by
     * applyRoomState to match the server; drawBirdChoice resets it to 0 while bird buttons show
     * and then uses it as the fade start, and a sent bird choice stamps it too.
     */
    public long lastTickTime;
    /**
     * Id of the last voice cue handed to the voice player; render numbers the next cue as this
     * value plus one.
     */
    public long eventSequence;
    /**
     * Dealer seat relative to this player (0 self, 1 opponent) from the last room state, or null;
     * isSeatTurn compares against it when no bridge frame is set.
     */
    public Integer winnerSeat;
    /**
     * Index of the next EFFECT_SPECS cue to play during the deal; applyRoomState resets it to 0
     * when a new deal starts.
     */
    public int dealKeyframeIndex;
    /**
     * Dual use: applyRoomState sets it once 1.48 s of the deal have passed, and
     * setSettlementOverlayVisible sets it to whether the settlement overlay shows. drawPlayerCard
     * hides pass and turn badges while it is true unless cardsHidden is set.
     */
    public boolean animating;
    /**
     * This player's own ready flag. "ready" toggles it in local games, resetTable overwrites it
     * from ignoreSeatConflict, and drawPlayerCard shows the ready label for seat 0 from it.
     */
    public boolean clubSessionActive;
    /**
     * Set by render on every snapshot and by setSettlementTablePeeking, cleared when the
     * settlement overlay hides. Remote seats show pass marks only while it is true, and the idle
     * opening hint is drawn only while it is false.
     */
    public boolean idleHintShown;
    public boolean leaving;
    /**
     * Together with flipped, lets applyRoomState notice the step from a room state without a hall
     * match to one with an active hall match, which triggers the success bubble; both are cleared
     * when a different room is entered.
     */
    public boolean hadHallMatch;
    public boolean trusteeship;
    /**
     * The round result the settlement panel is currently built for, or null; updateSettlementPanel
     * rebuilds the panel only when the newly chosen result differs or the final state flips.
     */
    public RoundResult roundState;
    /**
     * The released value the settlement panel was last built with; resetTable and enterRoom (for
     * remote sessions) also write it. While it is true onDraw skips the opponent's thinking badge.
     */
    public boolean busy;
    /**
     * Room scope string from the last room state ("online", "club" or other), or null after
     * enterRoom; isClubRoom, getShowsFishBalance and the title read it.
     */
    public String lastError;
    /**
     * The room's timeoutTrusteeship flag from the last room state; with it true a club room stops
     * using the club turn orbit.
     */
    public boolean hasDealt;
    public boolean attached;
    public Combiner clubQuickStartListener;
    /**
     * True for the 450 ms hold that keeps the last trick on the table after it clears;
     * updateSettlementPanel shows no action buttons meanwhile.
     */
    public boolean interactionLocked;
    /**
     * Whether the server's livePlayers list holds any seat other than this player's, or null when
     * the list was absent; getHasLiveOpponent uses it for remote sessions.
     */
    public Boolean cardsHidden2;
    public Callback3 hallQuickStartListener;
    /**
     * Uptime when the current round result first arrived, or 0 without a result. The settlement
     * panel waits 1000 ms after it, and a local opponent's ring shows a 560 ms countdown from it.
     */
    public long lastFrameTime;
    /**
     * The room's "runFastMatch" object from the last room state, or null; it holds the hall
     * match's enabled flag, status, token, round, baseRound and request details.
     */
    public JSONObject stateJson;
    /**
     * Bottom system inset in pixels, from onApplyWindowInsets; passed to the emoji panel for
     * drawing and touch.
     */
    public float dragX;
    /**
     * Bird totals reordered as [own, opponent], or null when the server did not send exactly two.
     */
    public List hintCombos;
    /**
     * Right system inset in pixels, from onApplyWindowInsets.
     */
    public float dragY;
    public boolean dragging;
    /**
     * Bird participation flags as [own, opponent], or null when the server did not send exactly
     * two.
     */
    public List lastHand;
    /**
     * The banner dialog currently shown for hall match prompts and notices, or null; each new one
     * dismisses the previous first, and detaching dismisses it.
     */
    public PendingRecallBanner dialog;
    /**
     * Start of the last-play pop animation in drawLastPlays, which eases over 440 ms from it; 0
     * draws plays at full size at once.
     */
    public long lastFrameAt;
    /**
     * True once the finger has moved more than 6.75 board units from touchDownPoint, or once a
     * swipe reported movement; a moved gesture does not fire button taps on release.
     */
    public boolean gestureMoved;
    public boolean flipped;
    /**
     * Cleared with the other per-room flags when a different room is entered.
     */
    public boolean settingsOpen;
    /**
     * Id of the hand card under the finger at ACTION_DOWN, or null. While it is set the parent is
     * asked not to intercept, and a release does not count as a button tap.
     */
    public String pendingAction;
    /**
     * Uptime when the opponent's turn began, reset when the turn passes to them or they play; the
     * thinking badge animates from it.
     */
    public long elapsedMs;
    /**
     * Uptime when the "switch to 8 rounds" tutorial bubble appeared, or null when it is hidden;
     * dispatchDraw fades the bubble out 5350 ms after it.
     */
    public Long cachedTurnDeadline;
    /**
     * Key of the buttonAreas entry under the finger at ACTION_DOWN (the last match in map order),
     * or null; on release the tap fires only if the finger still lies inside that same area.
     */
    public String lastNotice;
    /**
     * Uptime when the "switched to 8 rounds" bubble started; dispatchDraw prefers it over
     * cachedTurnDeadline and animTask clears the bubble after 5350 ms.
     */
    public Long animationStart;
    /**
     * Opponent avatar loaded by loadAvatar for club tables; getDisplayedOpponentAvatar returns it
     * when allowSeatChange is set.
     */
    public Bitmap avatarBitmap2;
    /**
     * Set once the hall switch tutorial has been shown in this room so maybeShowHallSwitchHint
     * shows it only once; while true, the settlement also waits for any full-screen effect to
     * finish.
     */
    public boolean hasCards;
    /**
     * Uptime when this player's current turn timer started, or 0 when it is not this player's
     * turn.
     */
    public long chooseStartTime;
    /**
     * True when the current result arrived together with a full-screen effect; onHostPause then
     * keeps that effect queued for onHostResume instead of dropping it.
     */
    public boolean layoutReady;
    /**
     * Server time in seconds from the last room state, or local wall time when the server omitted
     * it; the pending hall match banner measures its expiry against it.
     */
    public double scale;
    /**
     * True when the previous render saw a live turn for this player; render restarts the turn
     * timer only when this turn is new or its seconds changed.
     */
    public boolean voiceEnabled;
    /**
     * Replay or observer frame. When it is set, names, balances, avatars, turn rings, pass flags
     * and the dealer seat are read from it instead of the live table.
     */
    public BridgeState bridge;
    /**
     * Whether a club or hall match round is in progress, from applyRoomState;
     * getClubSessionInProgress returns it for remote sessions.
     */
    public boolean dirty;
    /**
     * Observer playback time in seconds; drawLastPlays and the trustee badge pulse use it instead
     * of the clock when isObserver is set.
     */
    public double opponentBalance;
    /**
     * Display rate in tenths for the settlement: the club's own positive rate, the level's rate
     * online, otherwise null.
     */
    public Integer displayRateTenths;
    /**
     * Host activity callback; the code casts it to MainActivity to leave the room, close the board
     * or confirm leaving.
     */
    public GameActivityRef listener;
    /**
     * Callback run when the online seat is lost; applyRoomState and onServerError run it after
     * releasing the session, otherwise they fall back to the listener.
     */
    public ValueProvider dragState;
    /**
     * Uptime at which the server's turn deadline falls, derived from deadline minus serverTime in
     * the last room state; remote turn rings count down to it.
     */
    public long deadlineMs;
    /**
     * Round number from the last room state, or 0; a remote render starting a new seed uses it as
     * currentRound when it is positive.
     */
    public int roundNumber;
    /**
     * Highest chat message id already handled, so repeated room states do not replay old chat.
     */
    public long lastChatId;
    /**
     * This player's server seat from the last room state; a pending hall match request from this
     * seat shows no banner.
     */
    public int comboCount;
    public long countdownStartedAt;
    /**
     * Total scores as [own, opponent] once the round history holds a two-score round, else null.
     */
    public List opponentHand;
    /**
     * Replay recorder for the current room, created on the first recordable room state; chat and
     * gift lines go into it as well.
     */
    public ReplayRecorder invite;
    /**
     * Round of the last recorded snapshot; a new value resets the card counts and the per-seat
     * played cards.
     */
    public int lastRoundIndex;
    /**
     * Latest snapshot passed to render, or null before the first one; most drawing and every
     * action check read it.
     */
    public RunFastSnapshot tableState;
    /**
     * Cleared by enterRoom and resumePendingJoin.
     */
    public boolean awaitingAction;
    /**
     * Wall-clock milliseconds of the last successful checkpoint save, used to throttle saves to
     * one per 10 s.
     */
    public long lastPingAt;
    /**
     * True when the room closed without round data, which makes applyRoomState leave the table;
     * getDissolvedWithoutScore returns it.
     */
    public boolean resumed;
    /**
     * True once leaving has been announced; notifyLeave and destroy skip a second leave, and
     * render does not queue a settlement after it.
     */
    public boolean leaveSent;
    /**
     * True when the room is closed or the view is destroyed; the settlement then shows the final
     * page and "resultExit" goes straight to the lobby.
     */
    public boolean released;
    /**
     * Set when "resultReplay" opens the room for a local bot game, so a second tap does nothing.
     */
    public boolean matchFinished;
    public boolean detached;
    /**
     * Set by destroy; many paths return early once it is true.
     */
    public boolean destroyed;
    /**
     * Room parsed from the last room state, or null; its status, scope, seats and currentRound
     * drive the hall match checks.
     */
    public ClubLocalRoom animator5;
    /**
     * Constructor flag that the code treats as club table mode: isClubRoom falls back to it, and
     * names, avatars, scores and round limits follow club rules when it is set.
     */
    public final boolean allowSeatChange;
    /**
     * Seat entries cast to ClubPlayerSnapshot; after applyRoomState their seats are relative, 0
     * for this player and 1 for the opponent.
     */
    public List seats;
    /**
     * Round limit of a club table; getMatchTotalRounds returns it when no hall match is enabled.
     */
    public final Integer maxPlayers;
    public final boolean isObserver;
    public final FastBattleCheckpointHost gameController;
    /**
     * Player for full-screen effects such as "catch pig" and airplane; its effectType holds an
     * effect waiting to play after pause.
     */
    public final TableEffectPlayer animator2;
    /**
     * Set by pause, enterRoom and markNeedsLayout; render plays no full-screen effect for a remote
     * snapshot while it is set, then clears it.
     */
    public boolean boardDirty;
    /**
     * Card bitmaps keyed by GameUtils.formatCardKey; observer drawing uses them before falling
     * back to CardRenderer.
     */
    public Map bitmapCache;
    public final CardRenderer cardRenderer;
    public final Paint fillPaint;
    public final Paint strokePaint;
    /**
     * Club turn orbit renderer; its per-seat state lives in cardSprites.
     */
    public final SpinnerRenderer cardPool;
    /**
     * Per-seat orbit state, index 0 for this player and 1 for the opponent.
     */
    public final OrbitSlot[] cardSprites;
    /**
     * Seat glow renderer; its per-seat fade state lives in cardFaces.
     */
    public final LobbyUi seatGlow;
    /**
     * Per-seat fade state, index 0 for this player and 1 for the opponent; the ring drawer reads
     * its alpha too.
     */
    public final FadeState[] cardFaces;
    public final Typeface typeface;
    public String label;
    /**
     * Seeds of rounds whose settlement was already queued, so each round is queued at most once.
     */
    public final LinkedHashSet activeSeats;
    public final TableTouchHandler roomWatcher;
    /**
     * Table UI preferences: volumes, mutes, skin and card scale.
     */
    public final SharedPreferences prefs;
    /**
     * Audio and look settings read from prefs; cardScale and animateOffset start from its
     * effective volume, and the skin picks the background.
     */
    public final QuickSettingsState tablePlayController;
    public Bitmap backgroundBitmap;
    public final HudRenderer emoteOverlay;
    public final Bitmap avatarBitmap;
    /**
     * Lobby profile preferences; playerName reads the own "nickname" from them.
     */
    public final SharedPreferences prefs2;
    public final LobbyUi coinAnimator;
    public final EffectsHelper avatarCache;
    public final ActionButtonsView actionBar;
    /**
     * The action list last given to actionBar; updateSettlementPanel compares against it to skip
     * redundant updates and layouts.
     */
    public List actionButtons;
    /**
     * Full-size clickable layer holding the settlement view, GONE until a result shows.
     */
    public final FrameLayout overlayLayer;
    /**
     * Holds the settlement view; its pivot is at the top left so scaling it anchors there.
     */
    public final FrameLayout bottomLayer;
    /**
     * Seed of the round whose settlement identities lastPlayedCards holds; a new seed empties
     * them.
     */
    public String statusText;
    /**
     * SettlementIdentity list [own, opponent] with copied avatars, taken while the round runs so
     * the settlement keeps those names and pictures.
     */
    public Object lastPlayedCards;
    /**
     * Posted 1000 ms after a result arrives so the settlement can appear.
     */
    public final DelayedTask2 hideRunnable;
    /**
     * Round number shown and used for limits; starts at 1 and grows with each new round.
     */
    public int currentRound;
    /**
     * Bot profile used for the opponent's name and id in bot games.
     */
    public RobotIdentity robotIdentity;
    /**
     * Bitmap used as seat 0's avatar in replay frames and settlement identities; applyRoomState
     * reloads it for this player's avatar, and setTableBitmap swaps it.
     */
    public Bitmap opponentAvatar;
    /**
     * Key of the avatar currently in avatarBitmap2, the trimmed source plus the hash of its bytes;
     * loadAvatar skips reloading when it matches.
     */
    public String opponentName;
    public Bitmap defaultAvatar;
    /**
     * Source bitmap each seat's cropped avatar was made from, index 0 self and 1 opponent.
     */
    public final Bitmap[] seatBitmaps;
    /**
     * Cropped 216 by 216 avatar per seat, reused while the same source bitmap is passed.
     */
    public final Bitmap[] seatAvatarFrames;
    public final Paint avatarPaint;
    /**
     * Where the 1870 by 841 board sits in the view in pixels, recomputed by updateBoardLayout.
     */
    public final RectF boardRect;
    /**
     * File-backed store of the in-progress battle checkpoint.
     */
    public final DataHolder battleStore;
    public final NetworkStateMonitor layoutCache;
    public final SoundEffectPlayer audioMixer;
    public final Paint shadowPaint;
    public final VoicePlayer voicePlayer;
    /**
     * Volume for effects, voice and the full-screen player, taken from the settings' effective
     * volume.
     */
    public float cardScale;
    /**
     * True while the host is resumed; onHostPause clears it. Sounds, voice and some animations run
     * only while it is true.
     */
    public boolean animating3;
    /**
     * Pixels per board unit, the smaller of the width and height ratios.
     */
    public float boardScale;
    /**
     * Fingerprint of the last saved checkpoint, so an unchanged state is not rewritten within 10
     * s.
     */
    public String roomCode;
    /**
     * Lazily made image for the bird "yes" button.
     */
    public final SynchronizedLazy readyCountdown;
    /**
     * Lazily made image for the bird "no" button.
     */
    public final SynchronizedLazy turnCountdown;
    public final CountdownDrawer countdownDrawer;
    public final CardBadgeRenderer overlayRenderer;
    public final CountdownDrawer connectionMonitor;
    /**
     * Table phase that most drawing and input branch on.
     */
    public RoomState phase;
    /**
     * Token plus status of the last hall match session seen; a change dismisses the current dialog
     * and may show a new one.
     */
    public String waitingMessage;
    public final DelayedTask2 heartbeatTask;
    public final DelayedTask2 animTask;
    public final Paint highlightPaint;
    /**
     * Room level label, used in the title and as the key of stakeBaseScore.
     */
    public String betLabel;
    /**
     * Balance keys from "playerBalances", keyed by relative seat; playerLabel reads seat 0 or 1
     * from it.
     */
    public Map cardCounts;
    /**
     * Key of the avatar last loaded for this player (source plus byte hash), so unchanged avatars
     * are not decoded again.
     */
    public String toastText;
    /**
     * Card counts [own, opponent] as of the last recorded snapshot, used to find which seat made a
     * new play.
     */
    public List playHistory;
    /**
     * Two lists of replay cards played this round, index 0 self and 1 opponent.
     */
    public final ArrayList seatPlayedCards;
    /**
     * Balances keyed by account id from CommonUtils2.parseBalances; createOpponentInfo looks up
     * the opponent's entry.
     */
    public Object dragTarget;
    public final TaskRunner2 syncRunnable;
    public String roomId;
    public String roomToken;
    public String faceCacheKey;
    /**
     * Card face bitmaps by card id for the deal animation, rebuilt when faceCacheKey changes.
     */
    public final LinkedHashMap animations;
    public final Paint cacheBitmapPaint;
    /**
     * Ids of the hand cards currently raised for play.
     */
    public LinkedHashSet selectedCards;
    /**
     * Whether sound is on; "sound" toggles it and each sound path checks it.
     */
    public boolean animateOffset;
    /**
     * Dual use: showToast stores the toast text here, and render stores the key of the last shown
     * play; several paths clear it.
     */
    public String lastMessage;
    public String opponentNickname;
    /**
     * Last play shown on the table, keyed by the seat that made it; drawLastPlays draws each
     * entry.
     */
    public final LinkedHashMap pendingRemovals;
    public final DelayedTask2 animationHost;
    public final ChatBubbleButton emojiPanel;
    /**
     * Board point of the last ACTION_DOWN, used for the 6.75 unit movement threshold.
     */
    public ValuePair touchDownPoint;
    /**
     * Swipe selection state for the hand: anchor card, selecting or clearing, targets and the ids
     * touched.
     */
    public final SwipeSelector layoutMetrics;
    /**
     * Hand card rectangles in draw order, rebuilt by drawHand each frame; touches search it from
     * the end so the topmost card wins.
     */
    public final ArrayList cardQueue;
    /**
     * Running lift animations keyed by card id; getSelectionAlpha drops each one after 180 ms.
     */
    public final LinkedHashMap fadeStates;
    /**
     * This player's turn length in seconds, 120 until render sets it from the snapshot's
     * turnSeconds.
     */
    public float dragOffset;
    /**
     * Tappable areas in board units keyed by action name, cleared at the start of each onDraw and
     * filled while drawing.
     */
    public final LinkedHashMap buttonAreas;
    /**
     * Gift, chat bubble and quick chat controller, wired to this view in the constructor.
     */
    public final GiftGameController chatBubbles;
    /**
     * Clears the toast text 1800 ms after showToast.
     */
    public final DelayedTask2 autoPassTask;
    public final DealingRunnable readyAction;
    public final DelayedTask2 frameRunnable;
    public final DealingRunnable leaveAction;
    /**
     * Uptime at construction; the idle opening hint's orbit angle grows from it.
     */
    public final long createdAt;
    /**
     * Records screen rectangles of drawn items each frame; hitTest treats a point inside one as
     * taken by the table.
     */
    public final RectHitTester drawCache;
    /**
     * Card back and sample face bitmaps per card face style.
     */
    public final LinkedHashMap textCache;
    public final Paint swapIconPaint;
    /**
     * The swap icon drawn on the hall match button, in the button's 70 by 70 box.
     */
    public final Path clipPath;
    /**
     * In local club games true while a ready request is on the worker; otherwise it mirrors the
     * opponent's ready state. It blocks a second "ready" tap and disables the ready button.
     */
    public boolean opponentReady;
    public Integer pendingValue;
    public boolean cardsHidden;
    public double zoom;
    public long animStartTime;
    public boolean animating2;
    public TableUpdater tableUpdater;
    public Paint cardPaint;
    public FadeState[] cardSlots;
    public CardLayout cardLayout = new CardLayout();
    public Bitmap tableBackground;
    public Bitmap boardBitmap;
    public HandAnimator handAnimator = new HandAnimator();
    public final TouchGate touchGate = new TouchGate();
    public CardAnimator animationPlayer;
    public boolean glowAnimated;
    public DelayedTask2 modeHintTask;
    public DelayedTask2 autoDismissRunnable;
    public TableTheme tableTheme;
    public DelayedTask2 dealTask;

    static {
        // Timeline of shuffle and deal sounds: (start time, sound, duration)
        ti cues = bg.I();
        // Opening cues: a cut at 0.22 s, a shuffle at 0.55 s and a second cut at 1.403 s, ahead of
        // the deal cues added below.
        cues.add(new DealSoundCue(0.22F, "cut", 0.16F));
        cues.add(new DealSoundCue(0.55F, "shuffle", 0.65F));
        cues.add(new DealSoundCue(1.403F, "cut", 0.24F));
        // The walk below runs index from a to b in steps of c, including b, and adds nothing when
        // the range is empty for the step's direction; each index adds two deal cues, at 1.48 +
        // 0.022 × index and 0.56 s later. For index 4 that gives 1.568 s and 2.128 s.
        Yf firstPass = bg.L0(bg.U0(0, 15), 2);
        int index = firstPass.a;
        int last = firstPass.b;
        int step = firstPass.c;
        // The two-sided test guards both step directions, so a negative step counts down and the
        // loop still ends on index == last.
        if (step > 0 && index <= last || step < 0 && last <= index) {
            while (true) {
                float f = index * 0.022F + 1.48F;
                cues.add(new DealSoundCue(f, "deal", 0.36F));
                cues.add(new DealSoundCue(f + 0.56F, "deal", 0.18F));
                if (index == last) {
                    break;
                }
                index += step;
            }
        }
        // Second walk over the same span with its own step; each index adds one quieter deal cue
        // at 2.4 + 0.018 × index, so index 3 lands at 2.454 s.
        Yf secondPass = bg.L0(bg.U0(0, 15), 3);
        int secondIndex = secondPass.a;
        int secondLast = secondPass.b;
        int secondStep = secondPass.c;
        if (secondStep > 0 && secondIndex <= secondLast || secondStep < 0 && secondLast <= secondIndex) {
            while (true) {
                cues.add(new DealSoundCue(secondIndex * 0.018F + 2.4F, "deal", 0.12F));
                if (secondIndex == secondLast) {
                    break;
                }
                secondIndex += secondStep;
            }
        }
        // onDraw stops at the first cue whose time is ahead, so this ordering is what lets every
        // earlier cue play in its frame.
        EFFECT_SPECS = i9.X1(bg.o(cues), new CueComparator(10));
    }

    /**
     * Bits of i choose defaults: bit 2 makes a new local GameSession2, bit 4 forces
     * allowSeatChange false, bit 8 replaces the seat list, bit 16 sets maxPlayers null and bit 32
     * sets isObserver false. With i = 6 the caller gets a new session and no club mode, while its
     * list and the later arguments stand.
     */
    public GameTableView(Context context, FastBattleCheckpointHost gameController, boolean z, List list, Integer num, boolean z2, int i) {
        super(context);
        if ((i & 2) != 0) {
            gameController = new GameSession2(10, context, true);
        }
        mc emptyList = mc.a;
        if ((i & 8) != 0) {
            list = emptyList;
        }
        cg.o(context, "context");
        cg.o(gameController, "transport");
        cg.o(list, "clubPlayers");
        num = (i & 16) != 0 ? null : num;
        z2 = (i & 32) != 0 ? false : z2;
        this.allowSeatChange = (i & 4) != 0 ? false : z;
        this.seats = list;
        this.maxPlayers = num;
        this.isObserver = z2;
        Context hostContext = getContext();
        Activity activity;
        if (hostContext instanceof Activity) {
            activity = (Activity) hostContext;
        } else {
            activity = null;
        }
        if (activity != null) {
            activity.getIntent();
        }
        Context hostContext2 = getContext();
        Activity activity2;
        if (hostContext2 instanceof Activity) {
            activity2 = (Activity) hostContext2;
        } else {
            activity2 = null;
        }
        if (activity2 != null) {
            activity2.getIntent();
        }
        // gameController is stored before any callback below captures it, since the ready, leave
        // and seat callbacks read it.
        this.gameController = gameController;
        // Hands the effect player a way to request the next animation frame on this view.
        PostInvalidateFunction invalidate = new PostInvalidateFunction(0, this, GameTableView.class, "postInvalidateOnAnimation", "postInvalidateOnAnimation()V");
        this.animator2 = new TableEffectPlayer(context, invalidate);
        this.boardDirty = true;
        nc emptyMap = nc.a;
        this.bitmapCache = emptyMap;
        this.cardRenderer = new CardRenderer(context, null, null, 6);
        // Flag 3 is anti-alias plus bitmap filtering; fillPaint is shared by many draw helpers and
        // resetPaint returns it to a plain opaque fill.
        this.fillPaint = new Paint(3);
        Paint paint = new Paint(1);
        paint.setTypeface(Typeface.create("serif", 1));
        this.strokePaint = paint;
        this.cardPool = new SpinnerRenderer(new ViewTask2(this, 4));
        // Two entries because the table has exactly two seats; index 0 is this player and 1 the
        // opponent throughout the view.
        OrbitSlot[] entityArr = new OrbitSlot[2];
        for (int i2 = 0; i2 < 2; i2++) {
            entityArr[i2] = new OrbitSlot();
        }
        this.cardSprites = entityArr;
        this.seatGlow = new LobbyUi(new ViewTask2(this, 0));
        FadeState[] effectSpriteArr = new FadeState[2];
        for (int i3 = 0; i3 < 2; i3++) {
            effectSpriteArr[i3] = new FadeState();
        }
        this.cardFaces = effectSpriteArr;
        this.typeface = Typeface.create("sans-serif", 1);
        new Paint(1).setTypeface(Typeface.create(Typeface.SERIF, 1));
        this.label = AccountWallet.ownerId;
        this.activeSeats = new LinkedHashSet<>();
        this.roomWatcher = new TableTouchHandler(this, context, 26);
        // Settings are restored with defaults of 0.5 master, 0.4 music, 0.5 effects, skin 2 and
        // card scale 1.0 when nothing was saved yet.
        this.prefs = context.getSharedPreferences("runfast_room_ui", 0);
        float total = this.prefs.getFloat("total", 0.5F);
        boolean masterMuted = this.prefs.getBoolean("masterMuted", false);
        QuickAudioChannel master = new QuickAudioChannel(total, masterMuted);
        float music = this.prefs.getFloat("music", 0.4F);
        boolean musicMuted = this.prefs.getBoolean("musicMuted", false);
        QuickAudioChannel musicVolume = new QuickAudioChannel(music, musicMuted);
        float effects = this.prefs.getFloat("effects", 0.5F);
        boolean effectsMuted = this.prefs.getBoolean("effectsMuted", false);
        QuickAudioChannel effectsVolume = new QuickAudioChannel(effects, effectsMuted);
        int skin = this.prefs.getInt("skin_v2", 2);
        float savedCardScale = this.prefs.getFloat("cardScale", 1.0F);
        this.tablePlayController = new QuickSettingsState(master, musicVolume, effectsVolume, skin, savedCardScale);
        Resources resources = getResources();
        cg.n(resources, "getResources(...)");
        // The background follows the saved skin; onDraw falls back to a gradient when this is
        // null.
        this.backgroundBitmap = TableSkinManager.INSTANCE.getSkinBitmap(resources, this.tablePlayController.skin);
        this.emoteOverlay = new HudRenderer(context);
        this.avatarBitmap = BitmapFactory.decodeResource(getResources(), com.obnevio.chesslobby.online.R.drawable.runfast_fish_balance);
        this.prefs2 = context.getSharedPreferences("lobby_profile", 0);
        this.coinAnimator = new LobbyUi(context, 4);
        this.avatarCache = new EffectsHelper(context, 6);
        FastBattleCheckpointHost host = this.gameController;
        // The action bar calls performAction with the tapped action's key.
        DispatchFunction performAction = new DispatchFunction(1, this, GameTableView.class, "performAction", "performAction(Ljava/lang/String;)V", 19);
        this.actionBar = new ActionButtonsView(context, performAction);
        this.actionButtons = emptyList;
        FrameLayout layout = new FrameLayout(context);
        // 8 is View.GONE; the overlay shows only while a settlement is on screen.
        layout.setVisibility(8);
        layout.setClickable(true);
        layout.setBackgroundColor(0);
        this.overlayLayer = layout;
        this.bottomLayer = new FrameLayout(context);
        this.statusText = "";
        this.lastPlayedCards = emptyList;
        this.hideRunnable = new DelayedTask2(this, 1);
        this.currentRound = 1;
        // The bot for an unknown room "------" supplies the starting avatar, and robotIdentity
        // keeps the bot's nickname and id for later.
        this.opponentAvatar = loadAvatarBitmap((this.robotIdentity = RobotProfiles.getRobotPlayer(GameType.RUN_FAST, "------", 1)).avatarIndex);
        this.opponentName = "";
        Object avatar;
        // Any Throwable from decoding is caught here, so a bad drawable does not stop the view
        // from being built.
        try {
            avatar = BitmapFactory.decodeResource(getResources(), com.obnevio.chesslobby.online.R.drawable.lobby_avatar);
        } catch (Throwable error) {
            avatar = bg.H(error);
        }
        this.defaultAvatar = (Bitmap) (avatar instanceof mr ? null : avatar);
        this.seatBitmaps = new Bitmap[2];
        this.seatAvatarFrames = new Bitmap[2];
        this.avatarPaint = new Paint(3);
        this.boardRect = new RectF();
        // The checkpoint lives under the app files dir at runfast-battle/active-battle-v1.bin,
        // which keeps it across restarts.
        File filesDir = context.getApplicationContext().getFilesDir();
        File battleDir = new File(filesDir, "runfast-battle");
        File battleFile = new File(battleDir, "active-battle-v1.bin");
        this.battleStore = new DataHolder(battleFile);
        this.layoutCache = new NetworkStateMonitor(context, new ViewTask2(this, 1));
        this.audioMixer = new SoundEffectPlayer(context);
        Paint shadow = new Paint(1);
        int argb = Color.argb(36, 0, 0, 0);
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        // A unit-radius gradient centred at the origin; the deal animation scales the canvas to
        // card size so it becomes a soft elliptical shadow under the deck.
        shadow.setShader(new RadialGradient(0.0F, 0.0F, 1.0F, argb, 0, mode));
        this.shadowPaint = shadow;
        this.voicePlayer = new VoicePlayer(context, "runfast/voice-original");
        // All sounds play at this volume, so a zero effective volume leaves them silent even with
        // sound on.
        this.cardScale = this.tablePlayController.effectiveVolume();
        this.animating3 = true;
        this.boardScale = 1.0F;
        this.roomCode = "";
        this.readyCountdown = new SynchronizedLazy(new ViewTask2(this, 2));
        this.turnCountdown = new SynchronizedLazy(new ViewTask2(this, 3));
        // The seat countdown and the seat badges come from the table pieces that drew them.
        this.countdownDrawer = new CountdownDrawer(context, new ViewTask2(this, 0));
        this.overlayRenderer = new CardBadgeRenderer(context);
        WeakReference reference = new WeakReference<>(this);
        ViewInvalidator callback = new ViewInvalidator(reference, 1);
        this.connectionMonitor = new CountdownDrawer(context, callback);
        this.phase = RoomState.WAITING;
        this.waitingMessage = "";
        this.heartbeatTask = new DelayedTask2(this, 2);
        this.animTask = new DelayedTask2(this, 3);
        this.highlightPaint = new Paint(1);
        this.betLabel = "";
        this.cardCounts = emptyMap;
        this.toastText = "";
        this.playHistory = emptyList;
        ArrayList playedPerSeat = new ArrayList<>(2);
        for (int i4 = 0; i4 < 2; i4++) {
            playedPerSeat.add(new ArrayList());
        }
        this.seatPlayedCards = playedPerSeat;
        this.dragTarget = emptyMap;
        this.syncRunnable = new TaskRunner2(21, this);
        this.roomId = "";
        this.roomToken = "";
        this.faceCacheKey = "";
        this.animations = new LinkedHashMap<>();
        this.cacheBitmapPaint = new Paint(3);
        this.selectedCards = new LinkedHashSet<>();
        // Sound starts on only when the effective volume is above zero.
        this.animateOffset = this.tablePlayController.effectiveVolume() > 0.0F;
        this.lastMessage = "";
        this.opponentNickname = "";
        this.pendingRemovals = new LinkedHashMap<>();
        this.animationHost = new DelayedTask2(this, 6);
        MainActivityAction2 redraw = new MainActivityAction2(0, this, GameTableView.class, "postInvalidateOnAnimation", "postInvalidateOnAnimation()V", 26);
        this.emojiPanel = new ChatBubbleButton(context, redraw, null, new ViewTask2(this, 14));
        Float zeroX = 0.0F;
        Float zeroY = 0.0F;
        this.touchDownPoint = new ValuePair(zeroX, zeroY);
        this.layoutMetrics = new SwipeSelector();
        this.cardQueue = new ArrayList<>();
        this.fadeStates = new LinkedHashMap<>();
        // Turn length until the first snapshot sets it; drawPlayerCard counts down from it.
        this.dragOffset = 120.0F;
        this.buttonAreas = new LinkedHashMap<>();
        // Same board point as seat 0 in seatAnchor, so the title's gift panel opens over this
        // player's seat.
        PointF anchor = new PointF(145.0F, 647.0F);
        MainActivityAction2 titleRedraw = new MainActivityAction2(0, this, GameTableView.class, "postInvalidateOnAnimation", "postInvalidateOnAnimation()V", 28);
        GiftGameController bar = new GiftGameController(context, "\u8dd1\u5f97\u5feb", anchor, titleRedraw);
        // The same callback answers both the menu list and the popup's layout requests, so both
        // see the same layout.
        GiftCallback menuListener = new GiftCallback(this, 2);
        bar.primaryList = menuListener;
        ReactionOverlay popup = bar.overlay;
        if (popup != null) {
            popup.layoutProvider = menuListener;
        }
        // The seat callback receives the transport so it can reach the session.
        ImageCache seatListener = new ImageCache(this, host, 8);
        bar.secondaryList = seatListener;
        if (popup != null) {
            popup.pointProvider = seatListener;
        }
        bar.fallbackCallbacks = new ViewTask2(this, 15);
        bar.overlayLayer = new ViewTask2(this, 16);
        this.chatBubbles = bar;
        this.autoPassTask = new DelayedTask2(this, 8);
        this.autoDismissRunnable = new DelayedTask2(this, 9);
        // readyAction and leaveAction both capture the transport; the local ready flow posts
        // leaveAction 700 ms after a ready tap.
        this.readyAction = new DealingRunnable(this, host, 1);
        this.frameRunnable = new DelayedTask2(this, 0);
        this.leaveAction = new DealingRunnable(this, host, 0);
        FastBattleCheckpointHost currentHost = this.gameController;
        GameSession2 session;
        if (currentHost instanceof GameSession2) {
            session = (GameSession2) currentHost;
        } else {
            session = null;
        }
        // A local session gets its rule callback here; remote sessions get theirs in enterRoom.
        if (session != null) {
            session.ruleSet = new ActionDispatcher(this, 0);
        }
        setClickable(true);
        setFocusable(true);
        // A ViewGroup skips onDraw by default, and the whole table is painted there.
        setWillNotDraw(false);
        setContentDescription("\u6e56\u5357\u8dd1\u5f97\u5feb\u53cc\u4eba\u5341\u4e94\u5f20\u5bf9\u6218\u684c");
        // 2 is LAYER_TYPE_HARDWARE, so the view renders through a hardware layer.
        setLayerType(2, null);
        // Turned off so scaled and translated children such as the action bar can draw outside
        // their bounds.
        setClipChildren(false);
        setClipToPadding(false);
        // The action bar is added at wrap size and then placed purely by translation and scale in
        // layoutActionBar.
        addView(this.actionBar, new FrameLayout.LayoutParams(-2, -2));
        this.bottomLayer.setPivotX(0.0F);
        this.bottomLayer.setPivotY(0.0F);
        // The settlement view lives in bottomLayer inside overlayLayer, so hiding the overlay
        // hides the settlement.
        this.overlayLayer.addView(this.bottomLayer, new FrameLayout.LayoutParams(-1, -1));
        addView(this.overlayLayer, new FrameLayout.LayoutParams(-1, -1));
        // First club player sitting in seat 1
        Iterator it = this.seats.iterator();
        Object obj;
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((ClubPlayerSnapshot) obj).seat == 1) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        ClubPlayerSnapshot player = (ClubPlayerSnapshot) obj;
        // With no seat-1 player, including the default empty list, loadAvatar receives null. Every
        // element is cast to ClubPlayerSnapshot, so other element types throw.
        loadAvatar(player != null ? player.avatarId : null);
        // Uptime rather than wall time, so the idle hint's animation does not jump with clock
        // changes.
        this.createdAt = SystemClock.uptimeMillis();
        this.drawCache = new RectHitTester();
        this.textCache = new LinkedHashMap<>();
        this.swapIconPaint = new Paint(1);
        // Two opposing arrows forming the swap icon
        Path path = Easing.linePath(17.0F, 24.0F, 53.0F, 24.0F);
        path.moveTo(44.0F, 16.0F);
        path.lineTo(53.0F, 24.0F);
        path.lineTo(44.0F, 32.0F);
        path.moveTo(53.0F, 46.0F);
        path.lineTo(17.0F, 46.0F);
        path.moveTo(26.0F, 38.0F);
        path.lineTo(17.0F, 46.0F);
        path.lineTo(26.0F, 54.0F);
        this.clipPath = path;
    }

    /**
     * onDraw's deal animation passes stage fractions such as nowSeconds / 0.22 and uses the result
     * as that stage's progress.
     */
    public static float getOverlayPage(float f) {
        float interpolate = bg.C(f, 0.0F, 1.0F);
        return Easing.ease(interpolate, 2.0F, 3.0F, interpolate * interpolate);
    }

    /**
     * Bits of i2 choose defaults: bit 1 sets the count to 1 and bit 2 sets z to false. setSelected
     * passes i2 = 2, keeping its count of changed cards, and render passes i2 = 1 with z true.
     */
    public static void playEffectSound(GameTableView gameTableView, int i, boolean z, int i2) {
        if ((i2 & 1) != 0) {
            i = 1;
        }
        if ((i2 & 2) != 0) {
            z = false;
        }
        // Nothing plays after destroy, while paused, with sound off or for observers.
        if (gameTableView.destroyed || !gameTableView.animating3 || !gameTableView.animateOffset || gameTableView.isObserver) {
            return;
        }
        // With z set, SoundSettings.draw runs with the context before the burst.
        if (z) {
            Handler handler = SoundSettings.handler;
            Context context = gameTableView.getContext();
            cg.n(context, "getContext(...)");
            SoundSettings.draw(context);
        }
        gameTableView.audioMixer.playBurst(i, gameTableView.cardScale);
    }


    /**
     * Applies a room state sent by the server: seats, scores, bird choices, the replay record,
     * the chat and the hall match prompt.
     */
    public static void applyRoomState(GameTableView view, JSONObject state) {
        try {
            // Balances by account id go in first, so createOpponentInfo can look them up even if
            // parsing the room below fails.
            view.dragTarget = CommonUtils2.parseBalances(state);
            JSONObject roomJson = state.getJSONObject("room");
            ClubLocalRoom room = GameUtils.roomStore().parseRoom(roomJson);
            String scope = roomJson.optString("scope", "");
            String level = roomJson.optString("level", "");
            // A club room keeps its own positive rate, an online room takes the rate of its level,
            // and any other scope shows none. A club room sending 0 gets null.
            int rateTenths = roomJson.optInt("displayRateTenths", 0);
            Integer displayRate = rateTenths;
            Integer levelRate = LevelRates.displayRateForLevel(level);
            if (scope.equals("club")) {
                if (rateTenths <= 0) {
                    displayRate = null;
                }
            } else if (scope.equals("online")) {
                displayRate = levelRate;
            } else {
                displayRate = null;
            }
            view.displayRateTenths = displayRate;
            view.animator5 = room;
            // The hall match state is read before the close check below, which needs its
            // baseRound.
            view.stateJson = state.getJSONObject("room").optJSONObject("runFastMatch");
            String roomScope = room.scope;
            String roomStatus = room.status;
            FastBattleCheckpointHost controller = view.gameController;
            applyState: {
                // A closed online room whose hall match has played its 8 rounds leaves the table.
                if (roomScope.equals("online") && roomStatus.equals("closed") && view.getHallMatchEnabled()) {
                    int roundNum = state.optInt("round");
                    JSONObject info = view.stateJson;
                    if (roundNum >= info.optInt("baseRound") + 8) {
                        controller.release();
                        view.markNeedsLayout();
                        ValueProvider exitHandler = view.dragState;
                        if (exitHandler != null) {
                            exitHandler.getValue();
                            break applyState;
                        }
                        GameActivityRef activityRef = view.listener;
                        if (activityRef != null) {
                            ((MainActivity) activityRef).returnToLobby();
                        }
                        break applyState;
                    }
                }
                // Server time in seconds, falling back to local wall time; expiries below are
                // measured against it.
                view.scale = state.optDouble("serverTime", System.currentTimeMillis() / 1000.0);
                // In a waiting room with a bird choice open, the local bird flags are kept until
                // the server has this player's choice, so the buttons do not come back while the
                // choice is in flight. Every other status resets them.
                if (roomStatus.equals("waiting")) {
                    RemoteGameSession remoteGameController = controller instanceof RemoteGameSession
                            ? (RemoteGameSession) controller : null;
                    if (remoteGameController != null && remoteGameController.isChoosing()) {
                        RemoteGameSession remoteGameController2 = controller instanceof RemoteGameSession
                                ? (RemoteGameSession) controller : null;
                        if ((remoteGameController2 != null ? remoteGameController2.optChoice(true) : null) != null) {
                            view.birdActionSent = false;
                            view.lastResult = null;
                        }
                    } else {
                        view.birdActionSent = false;
                        view.lastResult = null;
                    }
                } else {
                    view.birdActionSent = false;
                    view.lastResult = null;
                }
                // Closed without round data: the player has left the match.
                boolean closed = roomStatus.equals("closed") && !GameUtils.isRoundDataPresent(state);
                view.resumed = closed;
                if (!closed) {
                    view.released = roomStatus.equals("closed");
                    // Relative seats below use (seat − ownSeat + 2) % 2, so this player is always
                    // 0; with ownSeat 1, server seat 1 becomes 0 and server seat 0 becomes 1.
                    int ownSeat = state.getInt("ownSeat");
                    JSONArray livePlayers = state.optJSONArray("livePlayers");
                    Boolean otherPlayerLive;
                    // Any listed seat other than this player's means a live opponent; an absent
                    // list leaves the value null so getHasLiveOpponent falls back to the seat
                    // list.
                    if (livePlayers != null) {
                        boolean found = false;
                        IntSpanIterator playerIterator = (IntSpanIterator) CommonUtils2
                                .rangeUntil(0, livePlayers.length()).iterator();
                        while (playerIterator.hasMore) {
                            JSONObject player = livePlayers.getJSONObject(playerIterator.nextInt());
                            if (player.optInt("seat", -1) != ownSeat) {
                                found = true;
                                break;
                            }
                        }
                        otherPlayerLive = found;
                    } else {
                        otherPlayerLive = null;
                    }
                    view.cardsHidden2 = otherPlayerLive;
                    view.comboCount = ownSeat;
                    JSONArray birdJson = state.optJSONArray("runFastBirdTotals");
                    // The server array is ordered by server seat; indexing with ownSeat and 1 −
                    // ownSeat turns it into [own, opponent]. With ownSeat 1 and [2, 5] the view
                    // stores [5, 2].
                    view.hintCombos = (birdJson == null || birdJson.length() != 2) ? null
                            : CollectionUtilsKt.listOf(new Integer[]{birdJson.getInt(ownSeat), birdJson.getInt(1 - ownSeat)});
                    JSONArray birdParticipantsJson = state.optJSONArray("runFastBirdParticipants");
                    view.lastHand = (birdParticipantsJson == null || birdParticipantsJson.length() != 2) ? null
                            : CollectionUtilsKt.listOf(new Boolean[]{birdParticipantsJson.getBoolean(ownSeat),
                                    birdParticipantsJson.getBoolean(1 - ownSeat)});
                    view.lastError = roomScope;
                    view.hasDealt = room.timeoutTrusteeship;
                    Integer dealer;
                    // A null or out-of-range dealer gives no dealer; server dealer 0 with ownSeat
                    // 1 becomes relative seat 1.
                    if (!state.isNull("dealer")) {
                        int dealerServer = state.optInt("dealer", -1);
                        if (dealerServer >= 0 && dealerServer < 2) {
                            dealer = (dealerServer - ownSeat + 2) % 2;
                        } else {
                            dealer = null;
                        }
                    } else {
                        dealer = null;
                    }
                    view.winnerSeat = dealer;
                    // Total scores as [own, opponent], once some round of the history holds two scores.
                    JSONArray roundScoreHistory = state.optJSONArray("roundScoreHistory");
                    JSONArray totalScores = state.optJSONArray("totalScores");
                    List scoreResult = null;
                    // Total scores are shown only for club rooms or hall matches, only with a
                    // valid own seat, and only once some history entry holds two scores; the loop
                    // stops at the first such entry.
                    if ((roomScope.equals("club") || view.getHallMatchEnabled()) && ownSeat >= 0 && ownSeat < 2
                            && roundScoreHistory != null) {
                        IntSpanIterator historyIterator = (IntSpanIterator) CommonUtils2
                                .rangeUntil(0, roundScoreHistory.length()).iterator();
                        while (historyIterator.hasMore) {
                            JSONArray roundScores = roundScoreHistory.optJSONArray(historyIterator.nextInt());
                            if (roundScores != null && roundScores.length() == 2) {
                                if (totalScores != null && totalScores.length() == 2) {
                                    scoreResult = CollectionUtilsKt.listOf(
                                            new Integer[]{totalScores.getInt(ownSeat), totalScores.getInt(1 - ownSeat)});
                                }
                                break;
                            }
                        }
                    }
                    view.opponentHand = scoreResult;
                    boolean roundInProgress;
                    // A club or hall match round counts as in progress once the round passes the
                    // base round and the room is neither closed nor finished; for club rooms the
                    // base is 0, so round 1 already counts.
                    if (roomScope.equals("club") || view.getHallMatchEnabled()) {
                        int roundNum = state.optInt("round", room.currentRound);
                        int baseRound;
                        if (view.getHallMatchEnabled()) {
                            JSONObject info = view.stateJson;
                            baseRound = info.optInt("baseRound");
                        } else {
                            baseRound = 0;
                        }
                        roundInProgress = roundNum > baseRound
                                && !SetUtils.setOf(new String[]{"closed", "finished"}).contains(roomStatus);
                    } else {
                        roundInProgress = false;
                    }
                    view.dirty = roundInProgress;
                    view.betLabel = room.level;
                    JSONObject jSONObject = view.stateJson;
                    String stateStatus = jSONObject != null ? jSONObject.optString("status") : null;
                    if (stateStatus == null) {
                        stateStatus = "";
                    }
                    JSONObject jSONObject2 = view.stateJson;
                    String stateToken = jSONObject2 != null ? jSONObject2.optString("token") : null;
                    String stateToken2 = stateToken == null ? "" : stateToken;
                    // True only when an earlier room state was seen without a hall match and this
                    // one has an active hall match with a token, which is the moment the switch
                    // completed.
                    boolean completedMatchSessionChanged = view.hadHallMatch && !view.flipped
                            && view.getHallMatchEnabled() && stateStatus.equals("active") && stateToken2.length() > 0;
                    // Recorded after the check above so the next state compares against this one.
                    view.hadHallMatch = true;
                    view.flipped = view.getHallMatchEnabled();
                    String session = stateToken2.concat(stateStatus);
                    // Token plus status identifies the hall match session; any change dismisses
                    // the current banner before deciding whether to show a new one.
                    if (!GameUtils.valuesEqual(session, view.waitingMessage)) {
                        view.waitingMessage = session;
                        Dialog shownDialog = view.dialog;
                        if (shownDialog != null) {
                            shownDialog.dismiss();
                        }
                        view.dialog = null;
                        if (completedMatchSessionChanged) {
                            view.hideHallHint();
                            view.animationStart = SystemClock.uptimeMillis();
                            DelayedTask2 task = view.animTask;
                            view.removeCallbacks(task);
                            // The success bubble shows for 5350 ms; animTask clears it afterwards
                            // and the earlier post is removed first so only one is pending.
                            view.postDelayed(task, 5350L);
                            view.invalidate();
                            view.announceForAccessibility("已成功切换为8局模式。");
                        }
                        // A pending request shows the confirm banner only to the seat that did not
                        // make it. Its countdown is clamped to 0..30 s: expiresAt 1000.0 with
                        // server time 990.5 fades after 9.5 s, and 45 s left would show 30.
                        if (stateStatus.equals("pending")) {
                            JSONObject jSONObject3 = view.stateJson;
                            if (jSONObject3 == null || jSONObject3.optInt("requesterSeat") != view.comboCount) {
                                JSONObject jSONObject4 = view.stateJson;
                                double expiry = jSONObject4.optDouble("expiresAt") - view.scale;
                                Double secondsLeft = expiry;
                                if (Double.isInfinite(expiry) || Double.isNaN(expiry)) {
                                    secondsLeft = null;
                                }
                                Double secLeft = secondsLeft != null
                                        ? CommonUtils2.clampDouble(secondsLeft, 0.0, 30.0) : null;
                                Long fadeAt = secLeft != null
                                        ? SystemClock.elapsedRealtime() + (long) (secLeft * 1000) : null;
                                Context context = view.getContext();
                                Bitmap capture = GameUtils.captureBlurredView(view);
                                int betValue = view.stakeBaseScore();
                                ChatFlagAction firstAction = new ChatFlagAction(view, stateToken2, 0);
                                ChatFlagAction secondAction = new ChatFlagAction(view, stateToken2, 1);
                                PendingRecallBanner banner = new PendingRecallBanner(context, capture, true, betValue,
                                        firstAction, secondAction, null, fadeAt, 64);
                                banner.show();
                                view.dialog = banner;
                            }
                        }
                    }
                    // Each balance key is turned into an entry by ActionCallback4 with the own
                    // seat, null entries are dropped, and the collected map becomes the shared
                    // empty map when empty or a singleton when it holds one entry.
                    JSONObject balanceObj = state.optJSONObject("playerBalances");
                    Map emptyMap = EmptyMaps.EMPTY;
                    Map counts;
                    if (balanceObj != null) {
                        Iterator<String> keys = balanceObj.keys();
                        kotlin.sequences.Sequence keySequence = kotlin.sequences.SequencesKt.asSequence(keys);
                        ActionCallback4 toEntry = new ActionCallback4(balanceObj, ownSeat, 8);
                        kotlin.sequences.Sequence entries = kotlin.sequences.SequencesKt.map(keySequence, toEntry::transform);
                        kotlin.sequences.Sequence filtered = kotlin.sequences.SequencesKt.filterNotNull(entries);
                        LinkedHashMap collected = new LinkedHashMap<>();
                        counts = collected;
                        Iterator entryIterator = filtered.iterator();
                        while (entryIterator.hasNext()) {
                            ValuePair entry = (ValuePair) entryIterator.next();
                            counts.put(entry.first, entry.second);
                        }
                        int size = counts.size();
                        if (size != 0) {
                            if (size == 1) {
                                counts = MapUtils.toSingletonMap(collected);
                            }
                        } else {
                            counts = emptyMap;
                        }
                    } else {
                        counts = null;
                    }
                    // An absent "playerBalances" object also ends up as the empty map, so later
                    // lookups need no null check.
                    view.cardCounts = counts != null ? counts : emptyMap;
                    ArrayList seatInfos = room.toSeatInfos();
                    ArrayList seatList = new ArrayList<>(IterableUtils.sizeOf(seatInfos));
                    for (ClubPlayerSnapshot seatInfo : (ArrayList<ClubPlayerSnapshot>) seatInfos) {
                        // Every seat is re-based to relative numbering, so the opponent is always
                        // seat 1 after this.
                        seatList.add(ClubPlayerSnapshot.withSeat(seatInfo, (seatInfo.seat - ownSeat + 2) % 2));
                    }
                    view.seats = seatList;
                    ClubPlayerSnapshot myInfo = null;
                    for (Object next : view.seats) {
                        if (((ClubPlayerSnapshot) next).seat == 0) {
                            myInfo = (ClubPlayerSnapshot) next;
                            break;
                        }
                    }
                    // This player's avatar is reloaded only when its source or cached bytes
                    // changed, and it goes into opponentAvatar, the bitmap used for seat 0
                    // elsewhere.
                    if (myInfo != null) {
                        String avatarOrigin = myInfo.avatarId;
                        if (avatarOrigin != null) {
                            // The cached bytes are part of the key, so a changed avatar is loaded again.
                            byte[] cachedBytes = GameUtils.cachedAvatarBytes(avatarOrigin);
                            String avatarKey = avatarOrigin + ":" + (cachedBytes != null ? Arrays.hashCode(cachedBytes) : 0);
                            if (!GameUtils.valuesEqual(avatarKey, view.toastText)) {
                                Context context2 = view.getContext();
                                view.opponentAvatar = LobbyUtils.loadAvatarBitmap(context2, avatarOrigin,
                                        new AssetProvider(context2, 0));
                                view.toastText = avatarKey;
                            }
                        }
                    }
                    ClubPlayerSnapshot opponentSeat = null;
                    for (Object next : view.seats) {
                        if (((ClubPlayerSnapshot) next).seat == 1) {
                            opponentSeat = (ClubPlayerSnapshot) next;
                            break;
                        }
                    }
                    // The opponent's avatar goes through loadAvatar, which does nothing outside
                    // club tables and skips unchanged keys.
                    view.loadAvatar(opponentSeat != null ? opponentSeat.avatarId : null);
                    JSONObject jSONObject5 = view.stateJson;
                    boolean pending = GameUtils.valuesEqual(jSONObject5 != null ? jSONObject5.optString("status") : null,
                            "pending");
                    LinkedHashMap removals = view.pendingRemovals;
                    // A pending switch, or a hall match that has not passed its base round, resets the table.
                    if (pending || (view.getHallMatchEnabled()
                            && state.optInt("round") <= view.stateJson.optInt("baseRound"))) {
                        view.animator2.stop();
                        view.tableState = null;
                        view.roundState = null;
                        view.bottomLayer.removeAllViews();
                        view.overlayLayer.setVisibility(8);
                        view.setSettlementOverlayVisible(false);
                        view.phase = RoomState.WAITING;
                        removals.clear();
                        view.selectedCards.clear();
                    }
                    // While the opening deal runs, the server's elapsed opening time is used so
                    // the animation on a rejoining client picks up where the server is.
                    boolean dealing = state.optBoolean("runFastOpeningActive");
                    RoomState roomState2 = RoomState.DEALING;
                    SoundEffectPlayer soundPlayer = view.audioMixer;
                    if (dealing) {
                        double nonNegative = CommonUtils2.nonNegative(
                                state.optDouble("serverTime") - state.optDouble("runFastOpeningStartedAt"));
                        // A new deal is a change into DEALING or a new round. Then lastTickTime is
                        // backdated by the server's elapsed time: 0.8 s elapsed puts it 800 ms in
                        // the past, so the animation starts 0.8 s in.
                        if (view.phase != roomState2 || view.roundNumber != state.optInt("round", 0)) {
                            // A new deal: the animation starts from the server's opening time.
                            soundPlayer.stopAll();
                            view.dealKeyframeIndex = 0;
                            view.selectedCards.clear();
                            removals.clear();
                            view.lastTickTime = SystemClock.uptimeMillis() - (long) (nonNegative * 1000);
                        }
                        // 1.48 s is where the deal's placement stage begins.
                        view.animating = (SystemClock.uptimeMillis() - view.lastTickTime) / 1000.0F >= 1.48F;
                        view.phase = roomState2;
                    } else if (view.phase == roomState2) {
                        soundPlayer.stopAll();
                        view.animating = false;
                        view.phase = RoomState.PLAYING;
                    }
                    int roundNum2 = state.optInt("round", 0);
                    view.roundNumber = roundNum2;
                    // A round of 0 or less keeps the current round number.
                    if (roundNum2 > 0) {
                        view.currentRound = roundNum2;
                    }
                    // Server deadline minus server time, never negative, added to local uptime so
                    // the countdown does not depend on clock differences; 12.5 s left gives now +
                    // 12500.
                    view.deadlineMs = SystemClock.uptimeMillis() + (long) (CommonUtils2.nonNegative(
                            state.optDouble("deadline", 0.0) - state.optDouble("serverTime", 0.0)) * 1000);
                    RemoteGameSession remoteGameState = controller instanceof RemoteGameSession
                            ? (RemoteGameSession) controller : null;
                    // Frames are recorded only for players, not while reconnecting, only for
                    // versioned states and only with both seats filled.
                    if ((remoteGameState == null || !remoteGameState.reconnecting) && !view.isObserver
                            && state.optInt("version") != 0 && view.seats.size() == 2) {
                        String roomIdForState = state.getJSONObject("room").getString("id");
                        RunFastSnapshot engineState = CommonUtils2.parseGameState(roomIdForState, state);
                        int snapshotRound = state.getInt("round");
                        RunFastMatchState state4 = engineState.state;
                        List cardsLeft = CollectionUtilsKt.listOf(
                                new Integer[]{state4.humanCardsRemaining, state4.opponentCardsRemaining});
                        ArrayList playHistory = view.seatPlayedCards;
                        // A new round resets the card counts and the per-seat played cards, so
                        // plays are attributed within one round only.
                        if (view.lastRoundIndex != snapshotRound) {
                            view.lastRoundIndex = snapshotRound;
                            view.playHistory = cardsLeft;
                            for (List seatPlays : (ArrayList<List>) playHistory) {
                                seatPlays.clear();
                            }
                        }
                        RunFastPlayPattern last = state4.previousPlay;
                        Iterable previousCards = last != null ? last.cards : null;
                        List emptyList = EmptyLists.EMPTY;
                        if (previousCards == null) {
                            previousCards = emptyList;
                        }
                        // Replay summaries of the previous play's cards, in the play's own order.
                        ArrayList reversed = new ArrayList<>(IterableUtils.sizeOf(previousCards));
                        for (RunFastCard card : (Iterable<RunFastCard>) previousCards) {
                            reversed.add(toSummary(card));
                        }
                        if (!reversed.isEmpty()) {
                            boolean recorded = false;
                            // The play is already recorded if its last card appears in any seat's
                            // history.
                            for (Object historyCard : IterableUtils.flatten(playHistory)) {
                                if (GameUtils.valuesEqual(((ReplayCard) historyCard).cardID,
                                        ((ReplayCard) Lists.last(reversed)).cardID)) {
                                    recorded = true;
                                    break;
                                }
                            }
                            if (!recorded) {
                                // The play belongs to the only seat whose hand shrank by its size.
                                IntSpanIterator seatIterator = (IntSpanIterator) new IntSpan(0, 1, 1).iterator();
                                Object matchedSeat = null;
                                boolean found = false;
                                boolean ambiguous = false;
                                while (seatIterator.hasMore) {
                                    Object candidate = seatIterator.next();
                                    int index = ((Number) candidate).intValue();
                                    Integer cardsBefore = (Integer) Lists.getOrNull(index, view.playHistory);
                                    if (cardsBefore == null || cardsBefore.intValue()
                                            - ((Number) cardsLeft.get(index)).intValue() != reversed.size()) {
                                        continue;
                                    }
                                    if (found) {
                                        ambiguous = true;
                                        break;
                                    }
                                    matchedSeat = candidate;
                                    found = true;
                                }
                                Integer playSeat = found && !ambiguous ? (Integer) matchedSeat : null;
                                if (playSeat != null) {
                                    ((List) playHistory.get(playSeat)).addAll(reversed);
                                }
                            }
                        }
                        // Stored after the attribution so the next state measures against today's
                        // counts.
                        view.playHistory = cardsLeft;
                        JSONArray totalScoreJson = state.getJSONArray("totalScores");
                        int myPlayerId = state.getInt("ownSeat");
                        RoundResult pendingResult = state4.result;
                        int settleBombScore = engineState.bombScoreDelta;
                        // With a result, the recorded score is the round's delta; before a result
                        // it is the bomb score so far.
                        int bombScoreVal = pendingResult != null ? pendingResult.scoreDelta : settleBombScore;
                        List opponentHandList = engineState.opponentRemainingHand;
                        List handsList = CollectionUtilsKt.listOf(new List[]{engineState.humanHand,
                                opponentHandList != null ? opponentHandList : emptyList});
                        JSONObject avatarIdsObj = state.optJSONObject("playerBalances");
                        IntSpan seatRange = new IntSpan(0, 1, 1);
                        ArrayList replaySeats = new ArrayList<>(IterableUtils.sizeOf(seatRange));
                        IntSpanIterator seatIterator = (IntSpanIterator) seatRange.iterator();
                        while (seatIterator.hasMore) {
                            int logicalPlayerId = seatIterator.nextInt();
                            ClubPlayerSnapshot seatInfo = null;
                            boolean matched = false;
                            // Exactly one seat entry must match each relative seat; none or two
                            // throw, and the surrounding catch rethrows the exception.
                            for (Object next : view.seats) {
                                if (((ClubPlayerSnapshot) next).seat == logicalPlayerId) {
                                    if (matched) {
                                        throw new IllegalArgumentException(
                                                "Collection contains more than one matching element.");
                                    }
                                    seatInfo = (ClubPlayerSnapshot) next;
                                    matched = true;
                                }
                            }
                            if (!matched) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            String nameVal = logicalPlayerId == 0 ? RoomRecords.localPlayerName
                                    : GameUtils.roomStore().nameFor(seatInfo.accountId);
                            String seatName = seatInfo.name;
                            Iterable hand = (Iterable) handsList.get(logicalPlayerId);
                            ArrayList cardsVal = new ArrayList<>(IterableUtils.sizeOf(hand));
                            for (RunFastCard card : (Iterable<RunFastCard>) hand) {
                                cardsVal.add(toSummary(card));
                            }
                            List melds = Lists.copyOf((Iterable) playHistory.get(logicalPlayerId));
                            // Scores are zero-sum between the two seats, so the opponent gets the
                            // negated value.
                            int seatScore = logicalPlayerId == 0 ? bombScoreVal : -bombScoreVal;
                            String encodeAvatar = AvatarLoader.encodeAvatar(
                                    logicalPlayerId == 0 ? view.opponentAvatar : view.getDisplayedOpponentAvatar());
                            String balanceText;
                            String jsonValue;
                            // Outside club rooms the balance comes from "playerBalances" by server
                            // seat: (relative seat + own seat) % 2, so with own seat 1 relative
                            // seat 0 reads key "1". Blank values and the literal "null" count as
                            // missing.
                            if (!view.isClubRoom() && avatarIdsObj != null
                                    && (jsonValue = avatarIdsObj.optString(String.valueOf((logicalPlayerId + myPlayerId) % 2))) != null
                                    && !StringUtils.isBlank(jsonValue) && !jsonValue.equals("null")) {
                                balanceText = jsonValue;
                            } else {
                                balanceText = null;
                            }
                            Integer totalScore;
                            // Club rooms take the total from the [own, opponent] list; other rooms
                            // read totalScores by server seat.
                            if (view.isClubRoom()) {
                                List scoreTotals = view.opponentHand;
                                totalScore = scoreTotals != null ? (Integer) Lists.getOrNull(logicalPlayerId, scoreTotals) : null;
                            } else {
                                totalScore = totalScoreJson.getInt((logicalPlayerId + myPlayerId) % 2);
                            }
                            Integer resultScore;
                            if (pendingResult != null) {
                                // The winner's seat gets the round score and the loser its
                                // negation; with the human winning 6, seat 0 records 6 and seat 1
                                // records −6.
                                int sign = (pendingResult.winner == Seat2.HUMAN) == (logicalPlayerId == 0) ? 1 : -1;
                                resultScore = pendingResult.score * sign;
                            } else {
                                resultScore = null;
                            }
                            Integer bombShare = pendingResult != null
                                    ? Integer.valueOf((logicalPlayerId == 0 ? 1 : -1) * settleBombScore) : null;
                            replaySeats.add(new ReplaySeat(nameVal, seatName, cardsVal, null, melds, seatScore,
                                    "LobbyAvatar", encodeAvatar, resultScore, bombShare, totalScore, balanceText, 4360));
                        }
                        ReplayRecorder recorder = view.invite;
                        if (recorder == null) {
                            Context context3 = view.getContext();
                            recorder = RoomRecords.createRoomRecord(context3, GameType.RUN_FAST, engineState.roomId,
                                    view.allowSeatChange, true);
                            view.invite = recorder;
                        }
                        // The current player is recorded only while no result exists.
                        Integer currentPlayer = pendingResult == null ? Integer.valueOf(state4.currentPlayer.ordinal()) : null;
                        boolean hasResult = pendingResult != null;
                        Integer dealerVal = view.winnerSeat;
                        String roomScopeName = state.getJSONObject("room").optString("scope");
                        String phaseName = state4.phase.name();
                        boolean timeoutFold = view.hasDealt;
                        // Club turn orbits carry no seconds; otherwise the time left is clamped to
                        // 0..120 s.
                        Double turnSeconds = view.getUsesClubTurnOrbit() ? null
                                : Double.valueOf(CommonUtils2.clampDouble(
                                        state.optDouble("deadline") - state.optDouble("serverTime"), 0.0, 120.0));
                        ArrayList trustees = new ArrayList<>(2);
                        // Trustee flags are read by server seat and stored by relative seat, false
                        // when the array is missing.
                        for (int seat = 0; seat < 2; seat++) {
                            JSONArray trusteeJson = state.optJSONArray("trustee");
                            trustees.add(Boolean.valueOf(trusteeJson != null
                                    ? trusteeJson.optBoolean((seat + myPlayerId) % 2) : false));
                        }
                        ArrayList birdChoices = new ArrayList<>(2);
                        // Bird choices are stored by relative seat; a missing object, array or a
                        // JSON null leaves the seat's choice null.
                        for (int seat = 0; seat < 2; seat++) {
                            JSONObject runFastBirdJson = state.optJSONObject("runFastBird");
                            Boolean choice = null;
                            if (runFastBirdJson != null) {
                                JSONArray choices = runFastBirdJson.optJSONArray("choices");
                                if (choices != null) {
                                    int index = (seat + myPlayerId) % 2;
                                    if (!choices.isNull(index)) {
                                        choice = choices.getBoolean(index);
                                    }
                                }
                            }
                            birdChoices.add(choice);
                        }
                        ReplaySettlementInfo replaySettlementInfo;
                        if (pendingResult != null) {
                            // The match counts as over when the room is closed, finished or the
                            // shown round has reached the match's total rounds.
                            boolean matchOver;
                            if (!view.released) {
                                ClubLocalRoom currentRoom = view.animator5;
                                if (!GameUtils.valuesEqual(currentRoom != null ? currentRoom.status : null, "finished")) {
                                    Integer totalRounds = view.getMatchTotalRounds();
                                    matchOver = totalRounds != null && view.getDisplayRoundIndex() >= totalRounds.intValue();
                                } else {
                                    matchOver = true;
                                }
                            } else {
                                matchOver = true;
                            }
                            boolean lastRound = view.released;
                            Integer matchTotalRounds = view.getMatchTotalRounds();
                            Integer displayRound = view.getDisplayRoundIndex();
                            Integer rate = view.displayRateTenths;
                            JSONArray historyJson = state.optJSONArray("roundScoreHistory");
                            ArrayList roundHistory;
                            if (historyJson != null) {
                                int length = historyJson.length();
                                roundHistory = new ArrayList<>(length);
                                // Each history entry is reordered to [own, opponent] like the
                                // totals.
                                for (int index = 0; index < length; index++) {
                                    JSONArray pair = historyJson.getJSONArray(index);
                                    roundHistory.add(CollectionUtilsKt.listOf(
                                            new Integer[]{pair.getInt(myPlayerId), pair.getInt(1 - myPlayerId)}));
                                }
                            } else {
                                roundHistory = null;
                            }
                            replaySettlementInfo = new ReplaySettlementInfo(matchOver, lastRound, matchTotalRounds,
                                    displayRound, rate, null, roundHistory, view.hintCombos, view.lastHand);
                        } else {
                            replaySettlementInfo = null;
                        }
                        Double turnLimit = 120.0;
                        Boolean trusteeship = timeoutFold;
                        ReplayFrame frame = new ReplayFrame(state4.lastActionText, currentPlayer, replaySeats, reversed,
                                hasResult, null, null, dealerVal, null, null, null, null, null, roomScopeName, phaseName,
                                turnSeconds, turnLimit, null, null, trustees, birdChoices, null, replaySettlementInfo,
                                trusteeship, 486047456);
                        // No previous play and 15 cards in every hand.
                        boolean fullHands;
                        // A frame counts as the opening one only with no previous play and every
                        // hand still at 15 cards.
                        if (last == null) {
                            fullHands = true;
                            for (Object count : cardsLeft) {
                                if (((Number) count).intValue() != 15) {
                                    fullHands = false;
                                    break;
                                }
                            }
                        } else {
                            fullHands = false;
                        }
                        ReplayRecorder.addFrameNow(recorder, frame, snapshotRound, fullHands);
                    }
                    JSONArray chatJson = state.optJSONArray("chat");
                    if (chatJson != null) {
                        int chatCount = chatJson.length();
                        for (int chatIndex = 0; chatIndex < chatCount; chatIndex++) {
                            JSONObject c = chatJson.getJSONObject(chatIndex);
                            long id = c.getLong("id");
                            // Only ids above the highest seen are handled, so resent chat is
                            // ignored.
                            if (id > view.lastChatId) {
                                view.lastChatId = id;
                                int playSeat3 = (c.getInt("seat") - ownSeat + 2) % 2;
                                String chatText = c.getString("text");
                                // How old the message is by server time, never negative; messages
                                // 8 s or older are not shown or recorded.
                                double age = CommonUtils2.nonNegative(
                                        state.optDouble("serverTime", c.optDouble("created")) - c.optDouble("created"));
                                GiftGameController giftController = view.chatBubbles;
                                // "gift:" messages become gift effects even when old, so late
                                // joiners still see them, but only fresh ones go into the replay.
                                if (StringUtils2.startsWith(chatText, "gift:", false)) {
                                    GiftEvent gift = GiftCodec.parseGift(chatText, c.getInt("seat"), ownSeat, 2, age);
                                    if (gift != null) {
                                        giftController.getOrCreateOverlay().spawnRemoteEffect(gift.sender, gift.target, gift.index, gift.age);
                                        if (age < 8.0) {
                                            ReplayRecorder recorder = view.invite;
                                            if (recorder != null) {
                                                String giftText = GiftCodec.formatGift(gift.target, gift.index);
                                                Objects.requireNonNull(giftText);
                                                recorder.addText(giftText, playSeat3, 3.0,
                                                        System.currentTimeMillis() / 1000.0 - age);
                                            }
                                        }
                                    }
                                } else if (age < 8.0) {
                                    // This player's own messages get no bubble, since relative
                                    // seat 0 is this player.
                                    if (playSeat3 != 0) {
                                        giftController.selectItem(playSeat3, chatText);
                                    }
                                    ReplayRecorder recorder = view.invite;
                                    if (recorder != null) {
                                        recorder.addText(chatText, playSeat3, 3.0, System.currentTimeMillis() / 1000.0 - age);
                                    }
                                }
                            }
                        }
                    }
                    // Hides the tutorial bubble once its conditions no longer hold.
                    if (!view.getCanPresentHallSwitchTutorial()) {
                        view.hideHallHint();
                    }
                    // When a hall match can no longer be requested the button area goes, and any
                    // open banner closes unless a request is pending.
                    if (!view.getCanRequestHallMatch()) {
                        view.buttonAreas.remove("hallMatch");
                        JSONObject jSONObject6 = view.stateJson;
                        if (!GameUtils.valuesEqual(jSONObject6 != null ? jSONObject6.optString("status") : null, "pending")) {
                            Dialog shownDialog = view.dialog;
                            if (shownDialog != null) {
                                shownDialog.dismiss();
                            }
                            view.dialog = null;
                        }
                    }
                    view.invalidate();
                    // Posted so this step runs after the current frame's work.
                    view.post(new DelayedTask2(view, 7));
                } else {
                    // The room closed without round data: the player has left, so the table goes
                    // back to the lobby.
                    view.markNeedsLayout();
                    GameActivityRef activityRef = view.listener;
                    if (activityRef != null) {
                        ((MainActivity) activityRef).returnToLobby();
                    }
                }
            }
            view.invalidate();
        } catch (Throwable error) {
            // Rethrows whatever failed while parsing, unwrapped.
            throw rethrow(error);
        }
    }


    /**
     * The three flags are stored before the check, so they change even when the table is not
     * cleared.
     */
    public static void resetTable(GameTableView resetTable, boolean ignoreSeatConflict, boolean refreshPresence, boolean allowClubReset) {
        resetTable.clubSessionActive = ignoreSeatConflict;
        resetTable.birdActionSent = refreshPresence;
        resetTable.busy = allowClubReset;
        RemoteGameSession session = (RemoteGameSession) resetTable.gameController;
        // The table is cleared only while a bird choice is open, or when a club reset is allowed,
        // the session has joined (holds a connection), and either the conflict flag is set or no club session is in
        // progress. The cast assumes gameController is a RemoteGameSession.
        if (session.isChoosing() || allowClubReset && session.connection != null && (ignoreSeatConflict || !resetTable.getClubSessionInProgress())) {
            resetTable.animator2.stop();
            resetTable.tableState = null;
            resetTable.roundState = null;
            resetTable.bottomLayer.removeAllViews();
            resetTable.overlayLayer.setVisibility(8);
            resetTable.setSettlementOverlayVisible(false);
            resetTable.phase = RoomState.WAITING;
            resetTable.selectedCards.clear();
            resetTable.pendingRemovals.clear();
            resetTable.lastMessage = "";
            resetTable.fadeStates.clear();
        }
        // Requests a redraw in both cases, so the new flags show at once.
        resetTable.scheduleRedraw();
        resetTable.invalidate();
    }


    /**
     * Builds the replay seats with the table's own view of each seat; the list index is the
     * relative seat, so index 0 is this player.
     */
    public static ArrayList buildSeatList(GameTableView gameTableView, List seats) {
        Checks.checkParameterNotNull(seats, "seats");
        ArrayList arrayList = new ArrayList<>(IterableHelper.sizeOf(seats));
        Iterator iterator = seats.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int i2 = i + 1;
            String avatarData = null;
            // Guards the index against int overflow on very long lists.
            if (i < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            ReplaySeat replaySeat = (ReplaySeat) next;
            // Looks for the club entry whose relative seat equals this index, or null.
            Iterator it = gameTableView.seats.iterator();
            Object obj;
            do {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it.next();
            } while (((ClubPlayerSnapshot) obj).seat != i);
            ClubPlayerSnapshot clubSeat = (ClubPlayerSnapshot) obj;
            boolean allowSeatChange = gameTableView.allowSeatChange;
            String accountId;
            String id;
            // On club tables the opponent's id becomes the store's public id for the account; this
            // player's seat and bot games keep the replay's id.
            if (allowSeatChange && i != 0 && clubSeat != null && (accountId = clubSeat.accountId) != null) {
                SynchronizedLazy sharedStore = ClubRoomManager.sharedStore;
                id = Checks.defaultStore().publicIdOf(accountId);
            } else {
                id = replaySeat.id;
            }
            String name;
            // A club seat's name wins when present; otherwise the replay's name stays.
            if (!allowSeatChange || clubSeat == null || (name = clubSeat.name) == null) {
                name = replaySeat.name;
            }
            String avatarAsset = allowSeatChange ? "LobbyAvatar" : replaySeat.avatarAsset;
            // This player's seat, and every seat on club tables, gets the current avatar bitmap
            // encoded; a failed encode keeps the replay's avatar data.
            if (i == 0 || allowSeatChange) {
                WeakHashMap encodedCache = AvatarLoader.encodedCache;
                avatarData = AvatarLoader.encodeAvatar(i == 0 ? gameTableView.opponentAvatar : gameTableView.getDisplayedOpponentAvatar());
                if (avatarData == null) {
                    avatarData = replaySeat.avatarData;
                }
            }
            arrayList.add(ReplaySeat.copy(replaySeat, id, name, null, null, null, 0, avatarAsset, avatarData, null, null, null, null, null, null, 16188));
            i = i2;
        }
        return arrayList;
    }


    /**
     * Shows a toast instead when a request is not allowed now, or when there is no connection or
     * the send returns false.
     */
    public static void requestHallMatchSwitch(GameTableView gameTableView) {
        if (!gameTableView.getCanRequestHallMatch()) {
            gameTableView.showToast("当前状态不能切换，请刷新后重试");
        } else {
            FastBattleCheckpointHost fastBattleCheckpointHost = gameTableView.gameController;
            RemoteGameSession remoteGameSession;
            if (fastBattleCheckpointHost instanceof RemoteGameSession) {
                remoteGameSession = (RemoteGameSession) fastBattleCheckpointHost;
            } else {
                remoteGameSession = null;
            }
            if (remoteGameSession != null) {
                GameRoom3 replayCursor = remoteGameSession.connection;
                // The request carries no payload; a true return means it was sent and nothing more
                // is shown.
                if (replayCursor != null && GameRoom3.sendEmpty(replayCursor, "runFastMatchRequest")) {
                    return;
                }
            }
            gameTableView.showToast("申请尚未发送，请稍后重试");
        }
    }


    /**
     * Returns profile data for the opponent only for seat 1, on a live table with a live opponent,
     * no replay frame and no settlement showing; on club tables the opponent must also be seated.
     */
    public static TableProfilePeer createOpponentInfo(GameTableView gameTableView, FastBattleCheckpointHost fastBattleCheckpointHost, int i) {
        Iterator it = gameTableView.seats.iterator();
        TableProfilePeer profile = null;
        Object obj;
        do {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
        } while (((ClubPlayerSnapshot) obj).seat != 1);
        ClubPlayerSnapshot opponentSeat = (ClubPlayerSnapshot) obj;
        if (i == 1 && !gameTableView.destroyed && !gameTableView.isObserver && gameTableView.bridge == null && gameTableView.getHasLiveOpponent()
                && gameTableView.overlayLayer.getVisibility() != 0 && (!gameTableView.allowSeatChange || opponentSeat != null)) {
            String accountId;
            // With no seated account, the bot's identity key stands in.
            if (opponentSeat == null || (accountId = opponentSeat.accountId) == null) {
                accountId = gameTableView.robotIdentity.resolveIdentityKey();
            }
            String seatKey = "—";
            // Remote games take the opponent's balance from the balances map; local games show the
            // bot's balance only when the id is the bot's.
            if (fastBattleCheckpointHost instanceof RemoteGameSession) {
                String str = (String) ((Map) gameTableView.dragTarget).get(accountId);
                if (str != null) {
                    seatKey = str;
                }
            } else if (Checks.valuesEqual(accountId, gameTableView.robotIdentity.resolveIdentityKey())) {
                seatKey = gameTableView.playerLabel(false);
            }
            profile = new TableProfilePeer(accountId, gameTableView.playerName(false), gameTableView.getDisplayedOpponentAvatar(), seatKey);
        }
        return profile;
    }


    public static void resetTurnOrbit(GameTableView gameTableView) {
        GiftGameController giftGameController = gameTableView.chatBubbles;
        ReactionOverlay reactionOverlay = giftGameController.overlay;
        if (reactionOverlay != null) {
            reactionOverlay.clearSelection();
        }
        ChatBubbleOverlay board = giftGameController.board;
        board.visible = true;
        board.tabIndex = 0;
        board.closeStartMs = 0L;
        // uptimeMillis is monotonic, so wall-clock changes do not distort the restarted timer.
        // pressedButton -1 means no button is pressed.
        board.openStartMs = SystemClock.uptimeMillis();
        board.exiting = false;
        board.pendingStop = false;
        board.pressedButton = -1;
        board.invalidator.getValue();
        gameTableView.superPerformClick();
    }


    /**
     * The buttons show only while a bird choice is open, this player sent none and the server has
     * recorded none for this player.
     */
    private final boolean getBirdButtonsVisible() {
        if (getBirdChoosing() && this.lastResult == null) {
            FastBattleCheckpointHost fastBattleCheckpointHost = this.gameController;
            RemoteGameSession remoteGameSession;
            if (fastBattleCheckpointHost instanceof RemoteGameSession) {
                remoteGameSession = (RemoteGameSession) fastBattleCheckpointHost;
            } else {
                remoteGameSession = null;
            }
            if ((remoteGameSession != null ? remoteGameSession.optChoice(true) : null) == null) {
                return true;
            }
        }
        return false;
    }


    private final Bitmap getBirdChooseImage() {
        return (Bitmap) this.readyCountdown.getValue();
    }


    /**
     * Observers never choose; local sessions have no bird choice.
     */
    private final boolean getBirdChoosing() {
        if (!this.isObserver) {
            FastBattleCheckpointHost fastBattleCheckpointHost = this.gameController;
            RemoteGameSession remoteGameSession;
            if (fastBattleCheckpointHost instanceof RemoteGameSession) {
                remoteGameSession = (RemoteGameSession) fastBattleCheckpointHost;
            } else {
                remoteGameSession = null;
            }
            if (remoteGameSession != null && remoteGameSession.isChoosing()) {
                return true;
            }
        }
        return false;
    }


    private final Bitmap getBirdSkipImage() {
        return (Bitmap) this.turnCountdown.getValue();
    }


    /**
     * Same rules as getCanRequestHallMatch, but keyed to the "online" scope, not needing two
     * seats, and also refused while a round result exists.
     */
    private final boolean getCanPresentHallSwitchTutorial() {
        boolean canPresent = false;
        if (this.gameController instanceof RemoteGameSession && Checks.valuesEqual(this.lastError, "online")) {
            ClubLocalRoom r0 = this.animator5;
            RoundResult result = null;
            if (Checks.valuesEqual(r0 != null ? r0.status : null, "waiting")) {
                // true when exactly two seats of the room are ready
                boolean bothReady = false;
                ClubLocalRoom roomState = this.animator5;
                if (roomState != null) {
                    List roomSeats = roomState.seats;
                    if (roomSeats != null) {
                        int readyCount = 0;
                        if (!roomSeats.isEmpty()) {
                            Iterator it = roomSeats.iterator();
                            while (it.hasNext()) {
                                // The count overflow check only guards against more than
                                // Integer.MAX_VALUE ready seats.
                                if (((ClubSeat) it.next()).ready && ++readyCount < 0) {
                                    CollectionUtilsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        bothReady = readyCount == 2;
                    }
                }
                if (!bothReady && !getBirdChoosing()
                        && SetUtils.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY}).contains(this.phase)
                        && !getHallMatchEnabled()) {
                    JSONObject object = this.stateJson;
                    if (!Checks.valuesEqual(object != null ? object.optString("status") : null, "pending")) {
                        RunFastSnapshot tableState = this.tableState;
                        if (tableState != null) {
                            RunFastMatchState state = tableState.state;
                            if (state != null) {
                                result = state.result;
                            }
                        }
                        if (result == null) {
                            canPresent = true;
                        }
                    }
                }
            }
        }
        return canPresent;
    }


    /**
     * A hall match can be requested only over a remote session outside club rooms, in a waiting
     * room with two seats, not both ready, no bird choice, a waiting phase, no enabled hall match
     * and no request pending.
     */
    private final boolean getCanRequestHallMatch() {
        boolean canRequest = false;
        if (this.gameController instanceof RemoteGameSession && !isClubRoom()) {
            ClubLocalRoom r0 = this.animator5;
            if (Checks.valuesEqual(r0 != null ? r0.status : null, "waiting") && this.seats.size() == 2) {
                // true when exactly two seats of the room are ready
                boolean bothReady = false;
                ClubLocalRoom roomState = this.animator5;
                if (roomState != null) {
                    List roomSeats = roomState.seats;
                    if (roomSeats != null) {
                        int readyCount = 0;
                        if (!roomSeats.isEmpty()) {
                            Iterator it = roomSeats.iterator();
                            while (it.hasNext()) {
                                if (((ClubSeat) it.next()).ready && ++readyCount < 0) {
                                    CollectionUtilsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        bothReady = readyCount == 2;
                    }
                }
                if (!bothReady && !getBirdChoosing()
                        && SetUtils.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY}).contains(this.phase)
                        && !getHallMatchEnabled()) {
                    JSONObject object = this.stateJson;
                    if (!Checks.valuesEqual(object != null ? object.optString("status") : null, "pending")) {
                        canRequest = true;
                    }
                }
            }
        }
        return canRequest;
    }


    /**
     * Remote sessions use the server's flag. A local club table with a round limit is in progress
     * from round 2 up to the limit, or in round 1 once a result or play exists; with limit 8,
     * round 3 is in progress and round 8 is not.
     */
    private final boolean getClubSessionInProgress() {
        boolean inProgress;
        if (this.gameController instanceof RemoteGameSession) {
            inProgress = this.dirty;
        } else {
            if (this.allowSeatChange) {
                Integer num = this.maxPlayers;
                if (num != null && this.currentRound < num.intValue()) {
                    if (this.currentRound > 1) {
                        return true;
                    }
                    RunFastSnapshot tableState = this.tableState;
                    RunFastMatchState state;
                    RoundResult result;
                    if (tableState != null && (state = tableState.state) != null) {
                        result = state.result;
                    } else {
                        result = null;
                    }
                    if (result != null || !SetUtils.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY}).contains(this.phase)) {
                        return true;
                    }
                }
            }
            inProgress = false;
        }
        return inProgress;
    }


    /**
     * Hall matches count rounds from their own state; everything else uses currentRound.
     */
    private final int getDisplayRoundIndex() {
        if (getHallMatchEnabled()) {
            JSONObject object = this.stateJson;
            return object == null ? 1 : object.optInt("round", 1);
        }
        return this.currentRound;
    }


    /**
     * A replay frame's seat 1 avatar wins; otherwise club tables use avatarBitmap2 and other
     * tables use boardBitmap, the bitmap applyTheme loads.
     */
    private final Bitmap getDisplayedOpponentAvatar() {
        BridgeState chatBubbleOverlay = this.bridge;
        if (chatBubbleOverlay != null) {
            List bridgeSeats = chatBubbleOverlay.seats;
            if (bridgeSeats != null) {
                ReplaySeat replaySeat = (ReplaySeat) ListUtil.getOrNull(1, bridgeSeats);
                if (replaySeat != null) {
                    WeakHashMap encodedCache = AvatarLoader.encodedCache;
                    Context context = getContext();
                    Checks.checkNotNullExpression(context, "getContext(...)");
                    Bitmap bitmap = AvatarLoader.loadAvatar(context, replaySeat);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            }
        }
        return this.allowSeatChange ? this.avatarBitmap2 : this.boardBitmap;
    }


    private final boolean getHallMatchEnabled() {
        JSONObject object = this.stateJson;
        return object != null && object.optBoolean("enabled");
    }


    /**
     * A replay frame always has an opponent. Remote sessions trust livePlayers when it was sent,
     * local bot games always have one, and otherwise a seat-1 entry decides.
     */
    private final boolean getHasLiveOpponent() {
        if (this.bridge != null) {
            return true;
        }
        if (this.gameController instanceof RemoteGameSession) {
            Boolean bool = this.cardsHidden2;
            if (bool != null) {
                return bool;
            }
        } else if (!this.allowSeatChange) {
            return true;
        }
        List list = this.seats;
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((ClubPlayerSnapshot) it.next()).seat == 1) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Hall matches are 8 rounds; otherwise the club limit, or null for an open-ended table.
     */
    private final Integer getMatchTotalRounds() {
        if (getHallMatchEnabled()) {
            return 8;
        }
        return this.maxPlayers;
    }


    private final boolean getSettlementCardsHidden() {
        if (this.dealing && !this.animating) {
            return true;
        }
        return false;
    }


    /**
     * Replay frames show balances outside club mode; hall matches never do; otherwise online scope
     * decides, and without a scope only non-club tables show them.
     */
    private final boolean getShowsFishBalance() {
        BridgeState chatBubbleOverlay = this.bridge;
        if (chatBubbleOverlay != null) {
            return !Checks.valuesEqual(chatBubbleOverlay.mode, "club");
        } else if (getHallMatchEnabled()) {
            return false;
        } else {
            String str = this.lastError;
            if (str != null) {
                return str.equals("online");
            }
            return !this.allowSeatChange;
        }
    }


    /**
     * Club replay frames use the orbit unless the order is reversed; live club rooms use it unless
     * timeout trusteeship is on.
     */
    private final boolean getUsesClubTurnOrbit() {
        BridgeState chatBubbleOverlay = this.bridge;
        if (chatBubbleOverlay != null) {
            if (!Checks.valuesEqual(chatBubbleOverlay.mode, "club")) {
                return false;
            }
            return !Checks.valuesEqual(chatBubbleOverlay.orderReversed, Boolean.TRUE);
        }
        return isClubRoom() && !this.hasDealt;
    }


    /**
     * With a club quick-start listener the total rounds go to it along with done; otherwise done
     * runs at once. The requireNonNull means a listener is only expected while a round limit
     * exists.
     */
    public static void fetchTotalRounds(GameTableView gameTableView, ValueProvider done) {
        Checks.checkParameterNotNull(done, "done");
        Combiner stateListener = gameTableView.clubQuickStartListener;
        if (stateListener != null) {
            Integer matchTotalRounds = gameTableView.getMatchTotalRounds();
            Checks.requireNonNull(matchTotalRounds);
            stateListener.combine(matchTotalRounds, done);
        } else {
            done.getValue();
        }
    }


    // Takes the lowest-suit card of every listed rank and keeps them if they form a longer straight.
    public static final void selectStraightHand(Splitter splitter, LinkedHashMap map, ArrayList arrayList) {
        // A straight needs at least five ranks, so shorter runs are skipped.
        if (arrayList.size() < 5) {
            return;
        }
        ArrayList arrayList2 = new ArrayList<>();
        Iterator it = arrayList.iterator();
        Object best;
        while (true) {
            boolean hasNext = it.hasNext();
            best = null;
            if (!hasNext) {
                break;
            }
            Iterable iterable = (List) map.get((Rank) it.next());
            if (iterable != null) {
                Iterator cards = iterable.iterator();
                if (cards.hasNext()) {
                    best = cards.next();
                    if (cards.hasNext()) {
                        // Picks the card with the lowest suit ordinal per rank, so the chosen
                        // straight is the same every time.
                        int minOrdinal = ((RunFastCard) best).suit.ordinal();
                        do {
                            Object candidate = cards.next();
                            int ordinal = ((RunFastCard) candidate).suit.ordinal();
                            if (minOrdinal > ordinal) {
                                best = candidate;
                                minOrdinal = ordinal;
                            }
                        } while (cards.hasNext());
                    }
                }
            }
            if (best != null) {
                arrayList2.add(best);
            }
        }
        RunFastPlayPattern pattern = new TypedWrapper(15).classify(arrayList2, new RunFastPlayContext(arrayList2.size(), false));
        // splitter.pattern holds the best straight so far and is replaced only by a strictly
        // longer one that TypedWrapper classifies as STRAIGHT.
        if (arrayList2.size() > ((List) splitter.pattern).size() && (pattern != null ? pattern.type : null) == PlayPattern.STRAIGHT) {
            splitter.pattern = arrayList2;
        }
    }


    /**
     * The label is the rank label followed by the suit symbol, the form fromSummary parses back.
     */
    public static final ReplayCard toSummary(RunFastCard runFastCard) {
        String rankLabel = runFastCard.rank.label;
        CardFace suit = runFastCard.suit;
        String label = rankLabel.concat(suit.symbol);
        String id = runFastCard.id;
        boolean red = suit.red;
        return new ReplayCard(label, red, 0, id, null, 20);
    }


    /**
     * Enters the same room with a fresh random token, after counting one more round.
     */
    public static final void startNewRound(GameTableView gameTableView) {
        gameTableView.currentRound++;
        RunFastSnapshot tableState = gameTableView.tableState;
        String r0;
        if (tableState == null || (r0 = tableState.roomId) == null) {
            r0 = gameTableView.roomId;
        }
        String uuid = UUID.randomUUID().toString();
        Checks.checkNotNullExpression(uuid, "toString(...)");
        gameTableView.enterRoom(r0, uuid);
    }


    /**
     * Reverses toSummary: the last character of the label picks the suit and the rest picks the
     * rank, so a label whose rank is "10" still parses. Unknown symbols or ranks give null.
     */
    public static final RunFastCard fromSummary(ReplayCard replayCard) {
        EntryList suits = CardFace.SUITS;
        Iterator it = suits.iterator();
        Object obj;
        do {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
        } while (!((CardFace) obj).symbol.equals(StringUtil.takeLast(1, replayCard.label)));
        CardFace runFastSuit = (CardFace) obj;
        if (runFastSuit == null) {
            return null;
        }
        EntryList ranks = Rank.RANKS;
        Iterator it2 = ranks.iterator();
        Object obj2;
        do {
            if (!it2.hasNext()) {
                obj2 = null;
                break;
            }
            obj2 = it2.next();
        } while (!((Rank) obj2).label.equals(kotlin.text.StringsKt.dropLast(replayCard.label, 1)));
        Rank runFastRank = (Rank) obj2;
        if (runFastRank == null) {
            return null;
        }
        Locale locale = Locale.ROOT;
        String rankId = runFastRank.label.toLowerCase(locale);
        Checks.checkNotNullExpression(rankId, "toLowerCase(...)");
        // Ids take the form suit code, a dash and the lower-case rank label, built with
        // Locale.ROOT so the case mapping does not follow the device language.
        String id = runFastSuit.code + "-" + rankId;
        return new RunFastCard(id, runFastSuit, runFastRank);
    }


    /**
     * Runs inside drawTitleBar's board transform. Subtracting boardRect.top / boardScale keeps the
     * button 18 units from the view's top edge even when the board is letterboxed.
     */
    public final void drawHallMatchButton(Canvas canvas) {
        int r3 = canvas.save();
        float left = 1642.0f;
        float buttonTop = 18.0f - (this.boardRect.top / this.boardScale);
        // The tap area is stored only when a request is possible, so a dimmed button ignores taps.
        if (getCanRequestHallMatch()) {
            this.buttonAreas.put("hallMatch", new RectF(left, buttonTop, 1712.0f, 70.0f + buttonTop));
        }
        if (!getCanRequestHallMatch()) {
            // When requesting is not allowed the button draws through a 40% alpha layer, so it
            // looks disabled.
            canvas.saveLayerAlpha(left, buttonTop, 1712.0f, 70.0f + buttonTop, (int) (0.4f * 255.0f));
        }
        canvas.translate(left, buttonTop);
        Paint paint = this.swapIconPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-1);
        // Fill first, then a thin border, then the icon, each reusing swapIconPaint with a new
        // style and shader.
        paint.setShader(new LinearGradient(35.0f, 0.0f, 35.0f, 70.0f, new int[]{1124073471, 402653183, 184549375, 922746879}, new float[]{0.0f, 0.22f, 0.68f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, 70.0f, 70.0f), 10.0f, 10.0f, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.2f);
        paint.setColor(-1375731713);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, 70.0f, 70.0f), 10.0f, 10.0f, paint);
        paint.setColor(-1);
        paint.setStrokeWidth(3.8f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setShader(new LinearGradient(0.0f, 10.0f, 0.0f, 62.0f, new int[]{-3386, -1717617, -3827123}, new float[]{0.0f, 0.58f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawPath(this.clipPath, paint);
        // The shader is cleared so later users of the paint do not inherit it.
        paint.setShader(null);
        canvas.restoreToCount(r3);
    }


    /**
     * f is the buttons' visibility: 1 while shown, then a 180 ms smoothstep fade; 90 ms in,
     * progress 0.5 eases to 0.5 and f is 0.5.
     */
    public final void drawBirdChoice(Canvas canvas) {
        float f;
        if (getBirdButtonsVisible()) {
            this.autoPlayEnabled = true;
            this.lastTickTime = 0L;
            f = 1.0f;
        } else if (this.autoPlayEnabled) {
            // Without animators the fade is skipped and the buttons vanish at once.
            if (!ValueAnimator.areAnimatorsEnabled()) {
                this.autoPlayEnabled = false;
                f = 0.0f;
            } else {
                long uptime = SystemClock.uptimeMillis();
                // The fade clock starts on the first frame after the buttons hide, since it was
                // reset to 0 while they showed.
                if (this.lastTickTime == 0) this.lastTickTime = uptime;
                float elapsed = (float) (uptime - this.lastTickTime);
                float progress = CommonUtils2.clampFloat(elapsed / 180.0f, 0.0f, 1.0f);
                if (progress >= 1.0f) {
                    this.autoPlayEnabled = false;
                    f = 0.0f;
                } else {
                    postInvalidateOnAnimation();
                    // smoothstep fade-out of the bird buttons
                    float eased = progress * progress * (3.0f - 2.0f * progress);
                    f = 1.0f - eased;
                }
            }
        } else {
            f = 0.0f;
        }
        float scaleY = f;
        boolean showChoice = getBirdChoosing() || scaleY > 0.0f;
        // With no bird choice in view, only the trustee banner is drawn, and only while this
        // player is hosting and the round is not finished.
        if (!showChoice) {
            int save = canvas.save();
            canvas.translate(this.boardRect.left, this.boardRect.top);
            float s = this.boardScale;
            canvas.scale(s, s);
            try {
                if (this.phase == RoomState.PLAYING) {
                    RunFastSnapshot snapshot = this.tableState;
                    if (snapshot != null && snapshot.trusteeEnabled) {
                        RunFastMatchState state = snapshot.state;
                        PlayState playState = state != null ? state.phase : null;
                        if (playState != PlayState.FINISHED) {
                            emoteOverlay.drawHostingBanner(canvas, 942.5f, ((826.0f - (cardWidth() / 0.6451613f)) - 20.25f) - 64.0f, 2.0f);
                        }
                    }
                }
            } finally {
                canvas.restoreToCount(save);
            }
            return;
        }
        // The buttons centre at 64% of the view height, converted into board units.
        float clientCenterY = (getHeight() * 0.64f - this.boardRect.top) / this.boardScale;
        if (scaleY <= 0.0f) return;
        int save = canvas.save();
        canvas.translate(this.boardRect.left, this.boardRect.top);
        float r2 = this.boardScale;
        canvas.scale(r2, r2);
        try {
            resetPaint();
            int innerSave = canvas.save();
            // While fading, the buttons sink up to 6 units and shrink up to 3% around their
            // centre.
            float fade = 1.0f - scaleY;
            canvas.translate(0.0f, 6.0f * fade);
            float shrink = 1.0f - fade * 0.03f;
            canvas.scale(shrink, shrink, 935.0f, clientCenterY);
            Iterator it = CollectionUtilsKt.listOf(new ValuePair(Boolean.TRUE, "birdYes"), new ValuePair(Boolean.FALSE, "birdNo")).iterator();
            while (it.hasNext()) {
                ValuePair entry = (ValuePair) it.next();
                boolean isYes = (Boolean) entry.first;
                String actionKey = (String) entry.second;
                Bitmap img = isYes ? this.getBirdChooseImage() : this.getBirdSkipImage();
                float btnWidth = 243.09999f;
                // The height keeps the image's aspect at width 243.1, then takes 92%; a 400 by 200
                // image gives about 111.8 units.
                float btnHeight = (float) img.getHeight() * btnWidth / (float) img.getWidth() * 0.92f;
                // Yes sits 158.95 units left of 935 (776.05) and No the same distance right
                // (1093.95).
                float centerX = (isYes ? -1 : 1) * 317.9f / 2.0f + 935.0f;
                RectF btnRect = new RectF(centerX - btnWidth / 2.0f, clientCenterY - btnHeight / 2.0f, centerX + btnWidth / 2.0f, clientCenterY + btnHeight / 2.0f);
                Paint p = this.fillPaint;
                int alpha = (int) (255.0f * scaleY);
                p.setAlpha(alpha);
                canvas.drawBitmap(img, null, btnRect, p);
                // Areas are stored only while a choice can still be made, so fading buttons cannot
                // be tapped.
                if (getBirdButtonsVisible() && !this.birdActionSent) {
                    this.buttonAreas.put(actionKey, btnRect);
                }
            }
            canvas.restoreToCount(innerSave);
            resetPaint();
        } finally {
            canvas.restoreToCount(save);
        }
    }


    /**
     * Draws one seat panel: avatar, glow, turn ring or orbit, badges, ready label, name, score,
     * balance and the single-card warning, and registers its tap areas.
     */
    public final void drawPlayerCard(Canvas canvas, boolean isHuman) {
        FadeState[] cardFaces = this.cardFaces;
        RectHitTester hitTester = this.drawCache;
        boolean clubMode = isClubRoom();

        // No opponent panel is drawn while no opponent is at the table.
        if (!isHuman && !getHasLiveOpponent()) {
            return;
        }

        // Seat centres: this player at (145, 647) and the opponent at (673, 110); the avatar is a
        // 108-unit square around it.
        float cardCenterX = isHuman ? 145.0f : 673.0f;
        float cardCenterY = isHuman ? 647.0f : 110.0f;
        float halfSize = 54.0f;
        RectF seatRect = new RectF(cardCenterX - halfSize, cardCenterY - halfSize, cardCenterX + halfSize, cardCenterY + halfSize);

        RunFastSnapshot snapshot = this.tableState;
        int cardCount;
        if (isHuman) {
            // With no snapshot each hand counts as a full 15 cards.
            cardCount = (snapshot == null || (snapshot.humanHand == null)) ? 15 : snapshot.humanHand.size();
        } else {
            cardCount = (snapshot == null || (snapshot.state == null)) ? 15 : snapshot.state.opponentCardsRemaining;
        }

        boolean seatReady;
        if (isHuman) {
            seatReady = this.clubSessionActive;
        } else {
            // Local bot games read the opponent's readiness from the phase; remote and club games
            // use the opponentReady flag.
            seatReady = !clubMode && !(this.gameController instanceof RemoteGameSession)
                    ? this.phase == RoomState.OPPONENT_READY
                    : this.opponentReady;
        }

        boolean remoteSeatHasPass = this.gameController instanceof RemoteGameSession;
        boolean localSeatHasPass;
        if (remoteSeatHasPass) {
            // Remote seats show pass marks only while idleHintShown is set; local seats show them
            // in the waiting phases.
            localSeatHasPass = this.idleHintShown;
        } else {
            RoomState p0 = this.phase;
            localSeatHasPass = (p0 == RoomState.WAITING || p0 == RoomState.OPPONENT_READY);
        }

        Seat2 seatId = isHuman ? Seat2.HUMAN : Seat2.OPPONENT;
        boolean isActive = false;

        // A seat is active only while playing, on its turn, before the finish, with replay frames
        // not paused, with no bird choice and with cards left.
        if (this.phase == RoomState.PLAYING) {
            RunFastMatchState state;
            Seat2 activeSeatId = (snapshot != null && (state = snapshot.state) != null) ? state.currentPlayer : null;
            if (activeSeatId == seatId && snapshot.state.phase != PlayState.FINISHED && (this.bridge == null || !this.bridge.paused)) {
                if (!getBirdChoosing() && cardCount > 0) {
                    isActive = true;
                }
            }
        }

        // A local bot's turn counts down 560 ms from lastFrameTime.
        float timerRemaining = CommonUtils2.maxFloat((float) ((this.lastFrameTime + 560L) - SystemClock.uptimeMillis()) / 1000.0f, 0.0f);
        boolean orbitVisible = this.isObserver;

        Float timerProgress = null;
        if (isActive) {
            if (!orbitVisible) {
                // Remote turns count down to the server deadline (8.4 s left shows 8.4); this
                // player's local turn counts from dragOffset since chooseStartTime; local bot
                // turns use the short bot countdown.
                if (remoteSeatHasPass) {
                    timerProgress = CommonUtils2.maxFloat((float) (this.deadlineMs - SystemClock.uptimeMillis()) / 1000.0f, 0.0f);
                } else if (isHuman) {
                    // Until the turn timer starts, the snapshot's turn seconds are shown
                    // unchanged.
                    if (layoutReady && chooseStartTime != 0) {
                        float chooseElapsed = CommonUtils2.maxLong(SystemClock.uptimeMillis() - chooseStartTime, 0L) / 1000.0f;
                        timerProgress = CommonUtils2.maxFloat(dragOffset - chooseElapsed, 0.0f);
                    } else {
                        timerProgress = snapshot != null ? snapshot.turnSeconds : 0.0f;
                    }
                } else if (this.gameController instanceof GameSession2 && lastFrameTime > 0) {
                    timerProgress = timerRemaining;
                }
            } else if (this.bridge != null && this.bridge.turnSecondsLeft != null) {
                timerProgress = (float) (double) this.bridge.turnSecondsLeft;
            }
        }

        boolean hasSeat = false;
        // Only live remote seats query the registry for the room code.
        if (!orbitVisible && remoteSeatHasPass) {
            int seatNumber = isHuman ? 0 : 1;
            hasSeat = RoomSeatRegistry.hasSeat(seatNumber, displayRoomCode());
        }

        Number seatScore = null;
        // Club replay frames show each seat's total; live club tables show the [own, opponent]
        // totals.
        if (this.bridge != null) {
            if (GameUtils.valuesEqual(this.bridge.mode, "club")) {
                int seatIndex = isHuman ? 0 : 1;
                ReplaySeat replaySeat = (ReplaySeat) Lists.getItemAt(seatIndex, this.bridge.seats);
                if (replaySeat != null) {
                    seatScore = replaySeat.totalScore;
                }
            }
        } else if (this.allowSeatChange && !orbitVisible && this.opponentHand != null) {
            int index = isHuman ? 0 : 1;
            seatScore = (Integer) Lists.getItemAt(index, this.opponentHand);
        }

        // The name sits lower when a score line is drawn: club seats use 96 units with a score and
        // 66 without, others 63, so the own non-club seat's label starts at 710.
        float labelTop = cardCenterY + (clubMode ? (seatScore != null ? 96.0f : 66.0f) : 63.0f);

        int cardSave = canvas.save();
        canvas.translate(this.boardRect.left, this.boardRect.top);
        float scale = this.boardScale;
        canvas.scale(scale, scale);
        try {
            resetPaint();
            RectF seatBoundsRect;
            if (clubMode) {
                float bottom = cardCenterY + (seatScore != null ? 92.0f : 62.0f);
                seatBoundsRect = new RectF(cardCenterX - 62.0f, cardCenterY - 62.0f, cardCenterX + 62.0f, bottom);
            } else {
                seatBoundsRect = new RectF(cardCenterX - 64.0f, cardCenterY - 60.0f, cardCenterX + 64.0f, cardCenterY + 98.0f);
            }

            if (clubMode) {
                Paint p = this.fillPaint;
                p.setColor(Color.argb(9, 255, 255, 255));
                canvas.drawRoundRect(seatBoundsRect, 6.0f, 6.0f, p);
            }

            // Records the seat's box so hitTest treats it as occupied.
            hitTester.acquireRect(canvas, seatBoundsRect);
            // Observers use the frame's playback time, or 0, so glows follow the replay rather
            // than the clock.
            Double humanAngle = null;
            if (orbitVisible && this.bridge != null && this.bridge.playbackTime != null) {
                humanAngle = this.bridge.playbackTime;
            } else if (orbitVisible) {
                humanAngle = 0.0;
            }
            // The club orbit replaces the timer, so no countdown is passed then.
            Float timerOrNull = this.getUsesClubTurnOrbit() ? null : timerProgress;

            int seatIdx = isHuman ? 0 : 1;
            this.seatGlow.drawGlow(canvas, seatBoundsRect, 2.0f, isActive, cardFaces[seatIdx], humanAngle, this.glowAnimated, timerOrNull);

            if (clubMode) {
                float nameBottom = labelTop + 40.0f;
                RectF nameRect = new RectF(cardCenterX - 62.0f, labelTop, cardCenterX + 62.0f, nameBottom);

                Double labelAngle = null;
                if (orbitVisible && this.bridge != null && this.bridge.playbackTime != null) {
                    labelAngle = this.bridge.playbackTime;
                } else if (orbitVisible) {
                    labelAngle = 0.0;
                }

                this.seatGlow.drawGlow(canvas, nameRect, 2.0f, isActive, cardFaces[seatIdx], labelAngle,
                        this.glowAnimated, this.getUsesClubTurnOrbit() ? null : timerProgress);
            }

            Paint p = this.fillPaint;
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2.0f);
            p.setColor(Color.argb(56, 255, 255, 255));
            canvas.drawRoundRect(seatBoundsRect, 6.0f, 6.0f, p);

            if (clubMode) {
                float nameBottom = labelTop + 40.0f;
                RectF nameRect = new RectF(cardCenterX - 62.0f, labelTop, cardCenterX + 62.0f, nameBottom);
                p.setColor(Color.argb(102, 255, 255, 255));
                canvas.drawRoundRect(nameRect, 6.0f, 6.0f, p);
            }

            resetPaint();
            Bitmap avatar = null;
            if (this.bridge != null && this.bridge.seats != null) {
                ReplaySeat replaySeat = (ReplaySeat) Lists.getItemAt(seatIdx, this.bridge.seats);
                if (replaySeat != null) {
                    Context ctx = this.getContext();
                    avatar = AvatarLoader.loadAvatar(ctx, replaySeat);
                }
            }
            // A replay seat's avatar wins; otherwise boardBitmap for this player and the displayed
            // opponent avatar for the other seat.
            if (avatar == null) {
                avatar = isHuman ? this.boardBitmap : getDisplayedOpponentAvatar();
            }

            int clipSave = canvas.save();
            Path seatClipPath = new Path();
            float cornerRadius = 14.0f;
            seatClipPath.addRoundRect(seatRect, cornerRadius, cornerRadius, Path.Direction.CW);
            // The avatar is clipped to a rounded 14-unit square before drawing.
            canvas.clipPath(seatClipPath);

            Bitmap ok = avatar;
            // Recycled bitmaps are skipped, since drawing one would fail.
            if (ok != null && !ok.isRecycled()) {
                Bitmap s = this.croppedAvatar(ok, isHuman);
                canvas.drawBitmap(s, null, seatRect, this.avatarPaint);
            }
            canvas.restoreToCount(clipSave);

            // Live remote seats get the countdown drawer's ring over the avatar for this room.
            if (!orbitVisible && this.gameController instanceof RemoteGameSession) {
                this.countdownDrawer.drawCountdown(14.0f, seatIdx, canvas, seatRect, this.displayRoomCode());
            }

            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2.2f);
            p.setColor(Color.argb(190, 255, 255, 255));
            canvas.drawRoundRect(seatRect, 14.0f, 14.0f, p);
            resetPaint();

            if (this.getUsesClubTurnOrbit()) {
                SpinnerRenderer orbit = this.cardPool;
                OrbitSlot avatarSpinnerState = this.cardSprites[seatIdx];
                Double angle = null;
                if (orbitVisible && this.bridge != null && this.bridge.playbackTime != null) {
                    angle = this.bridge.playbackTime;
                } else if (orbitVisible) {
                    angle = 0.0;
                }
                orbit.draw(canvas, cardCenterX, cardCenterY, 2.0f, isActive, avatarSpinnerState, angle);
            } else {
                float sweepAngle;
                if (this.bridge != null && this.bridge.turnDuration != null) {
                    sweepAngle = (float) (double) this.bridge.turnDuration;
                } else {
                    // Without a frame duration, a local bot's ring covers 0.56 s and everyone
                    // else's 120 s.
                    sweepAngle = (!isHuman && !(this.gameController instanceof RemoteGameSession)) ? 0.56f : 120.0f;
                }

                Double ringTime = null;
                if (orbitVisible && this.bridge != null && this.bridge.playbackTime != null) {
                    ringTime = this.bridge.playbackTime;
                } else if (orbitVisible) {
                    ringTime = 0.0;
                }

                HudRenderer.drawRingWithDefaults$default(this.emoteOverlay, canvas, seatIdx, cardCenterX, cardCenterY, 2.0f,
                        timerProgress, sweepAngle, ringTime, cardFaces[seatIdx].alpha, true, 7.0f, 2048);
                // Keeps redrawing while a live countdown is running.
                if (!orbitVisible && isActive && timerProgress != null && timerProgress > 0.0f) {
                    postInvalidateOnAnimation();
                }
            }

            boolean isHosted;
            // Replay frames give hosted flags per seat; live tables read the snapshot's trustee
            // flags.
            if (this.bridge != null) {
                isHosted = (this.bridge.hostedFlags == null) ? false : GameUtils.valuesEqual(Lists.getItemAt(seatIdx, this.bridge.hostedFlags), Boolean.TRUE);
            } else {
                if (isHuman) {
                    isHosted = (snapshot != null && snapshot.trusteeEnabled);
                } else {
                    isHosted = (snapshot != null && snapshot.opponentTrusteeEnabled);
                }
            }

            if (isHosted) {
                HudRenderer renderer = this.emoteOverlay;
                float badgeX = cardCenterX + 58.0f;
                float badgeY = cardCenterY + 42.0f;
                // Observers drive the badge pulse from playback time; live tables pass null.
                Double pulseTime = orbitVisible ? Double.valueOf(this.opponentBalance) : null;
                renderer.drawPulse(canvas, badgeX, badgeY, 2.0f, 22.0f, pulseTime);
            }

            CardBadgeRenderer badges = this.overlayRenderer;
            // The pass badge is hidden while the settlement overlay shows, unless cardsHidden
            // forces the badges back.
            if (!hasSeat && (!this.animating || this.cardsHidden)) {
                if (hasSeatPass(isHuman)) {
                    resetPaint();
                    badges.drawFront(canvas, seatRect);
                }
            }

            if ((!this.animating || this.cardsHidden) && this.isSeatTurn(isHuman)) {
                badges.drawBack(canvas, seatRect, 1.0f);
            }

            // The ready label rises by 80% of the seat height when a pass badge occupies the same
            // spot.
            if (localSeatHasPass && seatReady && !getBirdChoosing()) {
                int readySave = canvas.save();
                if (hasSeatPass(isHuman)) {
                    canvas.translate(0.0f, seatRect.height() * -0.8f);
                }

                float by = seatRect.top;
                // Scales the label by seat width over 54, so a 108-unit seat draws it at 2×.
                float statusScale = seatRect.width() / 54.0f;
                HudRenderer.drawStatus(this.emoteOverlay, canvas, cardCenterX, by, statusScale, "已准备");
                canvas.restoreToCount(readySave);
            }
        } finally {
            canvas.restoreToCount(cardSave);
        }

        Paint strokePaint = this.strokePaint;

        // in a live club room the opponent's name is only shown once an entry holds seat 1
        boolean showName = true;
        // In a live club room the opponent's name appears only once some entry holds seat 1.
        if (this.bridge == null && clubMode && !isHuman) {
            showName = false;
            List seats = this.seats;
            if (!(seats != null && seats.isEmpty())) {
                for (Object seat : seats) {
                    if (((ClubPlayerSnapshot) seat).seat == 1) {
                        showName = true;
                        break;
                    }
                }
            }
        }

        if (showName) {
            Typeface savedTypeface = strokePaint.getTypeface();
            strokePaint.setTypeface(this.typeface);

            // Names are shortened and drawn in the bold sans-serif typeface, then the paint's
            // typeface is put back.
            String playerName = CommonUtils2.shortenName(playerName(isHuman));
            RectF bb = new RectF(cardCenterX - 58.0f, labelTop, cardCenterX + 58.0f, labelTop + (clubMode ? 40.0f : 29.0f));
            drawCenteredText(24.0f, -1, canvas, bb, playerName);
            strokePaint.setTypeface(savedTypeface);
        }

        if (seatScore != null) {
            int intScore = seatScore.intValue();
            Typeface original = strokePaint.getTypeface();
            Typeface bold;
            // API 28 and above get a semi-bold serif; older versions fall back to bold serif.
            if (Build.VERSION.SDK_INT >= 28) {
                bold = UiCompat.semiBold(Typeface.create("serif", Typeface.NORMAL));
            } else {
                bold = Typeface.create("serif", Typeface.BOLD);
            }

            strokePaint.setTypeface(bold);

            String scoreText = String.valueOf(intScore);
            RectF textRect = new RectF(cardCenterX - 58.0f, cardCenterY + 58.0f, cardCenterX + 58.0f, cardCenterY + 92.0f);

            drawCenteredText(32.0f, Color.rgb(255, 224, 145), canvas, textRect, scoreText);
            strokePaint.setTypeface(original);
        }

        if (this.getShowsFishBalance()) {
            float textY = cardCenterY + 124.0f;
            String fishText = this.playerLabel(isHuman);

            Typeface origTf = strokePaint.getTypeface();
            Typeface boldTf = Typeface.create("sans-serif", Typeface.BOLD);
            strokePaint.setTypeface(boldTf);

            // The label is shrunk to fit 148 units: a measured width of 185 gives factor 0.8 and
            // size 22.4, then it is measured again.
            float textSize = 28.0f;
            strokePaint.setTextSize(this.boardScale * textSize);

            float textWidth = strokePaint.measureText(fishText) / this.boardScale;
            if (textWidth > 148.0f) {
                float shrink = 148.0f / textWidth;
                textSize *= shrink;
                strokePaint.setTextSize(this.boardScale * textSize);
                textWidth = strokePaint.measureText(fishText) / this.boardScale;
            }

            float iconSize = 32.0f;
            float gap = 4.0f;
            // Centres the 32-unit icon plus the text around the seat's x.
            float startX = CommonUtils.blend(36.0f, textWidth, 2.0f, cardCenterX);

            int iconSave = canvas.save();
            canvas.translate(this.boardRect.left, this.boardRect.top);
            float iconScale = this.boardScale;
            canvas.scale(iconScale, iconScale);
            try {
                resetPaint();
                float iconCenter = startX + (iconSize / 2.0f);
                RectF iconRect = new RectF(iconCenter - (iconSize / 2.0f), textY - (iconSize / 2.0f), iconCenter + (iconSize / 2.0f), textY + (iconSize / 2.0f));
                canvas.drawBitmap(this.avatarBitmap, null, iconRect, this.fillPaint);
            } finally {
                canvas.restoreToCount(iconSave);
            }

            float labelLeft = startX + iconSize + gap;
            RectF textRect = new RectF(labelLeft, textY - 23.0f, labelLeft + textWidth, textY + 23.0f);
            int color = Color.rgb(255, 240, 191);

            this.drawCenteredText(textSize, color, canvas, textRect, fishText);
            strokePaint.setTypeface(origTf);
        }

        // Records the seat's screen box for hitTest.
        hitTester.acquireRect(canvas, mapRectToScreen(seatRect));
        LinkedHashMap buttonMap = this.buttonAreas;

        // A tap on this player's seat opens support; a tap on the opponent's opens the gift panel.
        if (isHuman && !this.isObserver) {
            buttonMap.put("selfProfile", seatRect);
        }
        if (!isHuman) {
            buttonMap.put("opponentGift", seatRect);
        }

        // A "报单" warning beside the opponent when they hold one card, while playing and not for
        // observers.
        if (!this.getSettlementCardsHidden() && !this.isObserver && !isHuman && cardCount == 1 && this.phase == RoomState.PLAYING) {
            float gbX = cardCenterX + 84.0f;
            float gbY = cardCenterY - 32.0f;
            RectF giftRect = new RectF(gbX, gbY, gbX + 44.0f, gbY + 64.0f);

            hitTester.acquireRect(canvas, mapRectToScreen(giftRect));
            RectF mapped = mapRectToScreen(giftRect);

            Map atlas = this.cardRenderer.getSheet();
            Bitmap cardGiftFrame = (Bitmap) MapUtil.getBitmap(atlas, "gf_back");
            CardRenderer.drawCardFace(this.cardRenderer, canvas, cardGiftFrame, mapped, false, 0, 0.0f, 0, true, 760);

            this.drawCenteredText(28.0f, -256, canvas, new RectF(cardCenterX + 138.0f, cardCenterY - 20.0f, cardCenterX + 206.0f, cardCenterY + 20.0f), "报单");
        }
    }


    /**
     * Lays out this player's hand and records each card's rectangle in cardQueue for touch
     * handling; nothing is drawn or recorded outside the playing phase.
     */
    public final void drawHand(Canvas canvas) {
        ArrayList cardQueue = this.cardQueue;
        cardQueue.clear();
        if (phase != RoomState.PLAYING) {
            return;
        }
        RunFastSnapshot state = this.tableState;
        List hand;
        if (state != null) {
            hand = state.humanHand;
        } else {
            hand = null;
        }
        if (hand == null) {
            hand = EmptyItems.INSTANCE;
        }
        float cardWidth = cardWidth();
        float cardHeight = cardWidth / 0.6451613F;
        float step;
        if (hand.size() <= 1) {
            step = 0.0F;
        } else {
            // Cards overlap to fit the 1395-unit strip, at most 0.8 card widths apart. At scale 1
            // a card is 104.832 wide, so 15 cards step 83.87 and span 1278.95 units.
            step = Math.min(0.8F * cardWidth, (1395.0F - cardWidth) / (hand.size() - 1));
        }
        float totalWidth = !hand.isEmpty() ? (hand.size() - 1) * step + cardWidth : 0.0F;
        // The hand is centred in the strip starting at x 245; the 15-card hand above starts at
        // about 303.
        float startX = (1395.0F - totalWidth) / 2.0F + 245.0F;
        int index = 0;
        for (Object item : hand) {
            RunFastCard card = (RunFastCard) item;
            float left = index * step + startX;
            // Selected cards are raised above the hand line.
            float lift = getSelectionAlpha(card.id, SystemClock.uptimeMillis()) * 20.25F;
            // Cards sit on the line y 826 and rise up to 20.25 units with their selection alpha.
            RectF bounds = new RectF(left, 826.0F - cardHeight - lift, left + cardWidth, 826.0F - lift);
            cardQueue.add(new ValuePair(card.id, bounds));
            drawHandCard(canvas, card, bounds, false);
            index++;
        }
    }


    /**
     * Draws the room card with title, round and room code, registers the settings area and the
     * hall match button, and for club tables adds the waiting hint.
     */
    public final void drawTitleBar(Canvas canvas) {
        RunFastSnapshot state = this.tableState;
        String roomCode;
        if (state == null || (roomCode = state.roomId) == null) {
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
        boolean allowSeatChange = this.allowSeatChange;
        boolean isObserver = this.isObserver;
        try {
            Integer matchTotalRounds = getMatchTotalRounds();
            String roundText;
            if (matchTotalRounds != null) {
                // Limited matches show "round / total", such as 3/8.
                roundText = getDisplayRoundIndex() + "/" + matchTotalRounds.intValue();
            } else {
                // "第N局"
                roundText = "\u7b2c" + currentRound + "\u5c40";
            }
            RoomLevel botLevel = null;
            // The bot level title only applies to local single-player games. It matches the
            // session's stake against each RoomLevel's rate.
            if (!allowSeatChange && !isObserver) {
                ReadOnlyIterator levels = new ReadOnlyIterator(1, RoomLevel.values());
                while (levels.hasNext()) {
                    RoomLevel candidate = (RoomLevel) levels.next();
                    FastBattleCheckpointHost gameController = this.gameController;
                    GameSession2 localSession;
                    if (gameController instanceof GameSession2) {
                        localSession = (GameSession2) gameController;
                    } else {
                        localSession = null;
                    }
                    if (localSession != null && candidate.entryBeans / 10 == localSession.stakeTenths) {
                        botLevel = candidate;
                        break;
                    }
                }
            }
            String title = "\u8dd1\u5f97\u5feb";
            // Online rooms prefix the room level; local bot games prefix the matched level's
            // label.
            if (Checks.areEqual(lastError, "online") && !TextOps.isBlank(betLabel)) {
                title = betLabel + "\u8dd1\u5f97\u5feb";
            } else if (botLevel != null) {
                title = botLevel.label + "\u8dd1\u5f97\u5feb";
            }
            boolean showSettings;
            if (!isObserver) {
                RunFastSnapshot current = this.tableState;
                RunFastMatchState round;
                RoundResult result;
                if (current != null && (round = current.state) != null) {
                    result = round.result;
                } else {
                    result = null;
                }
                // Settings is offered only while no round result is on screen. The area drawRoomCard
                // returns is stored for hit-testing.
                showSettings = result == null;
            } else {
                showSettings = false;
            }
            // The returned rectangle is stored under "settings"; with showSettings false the card
            // presumably has no gear, yet the key is still set.
            buttonAreas.put("settings", coinAnimator.drawRoomCard(canvas, title + " \u00b7 " + roundText, roomCode,
                    this.boardScale, showSettings));
            // The hall match button appears only outside club rooms, for players, and only while
            // no result shows.
            if (!isClubRoom() && !isObserver) {
                RunFastSnapshot current = this.tableState;
                RunFastMatchState round;
                RoundResult result;
                if (current != null && (round = current.state) != null) {
                    result = round.result;
                } else {
                    result = null;
                }
                if (result == null) {
                    drawHallMatchButton(canvas);
                }
            }
        } finally {
            canvas.restoreToCount(save);
        }
        // The hint shows only for club tables in the waiting phases with no session in progress
        // and no bird choice.
        if (allowSeatChange && !getClubSessionInProgress() && !isObserver && !getBirdChoosing()
                && SetUtils.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY}).contains(phase)) {
            Paint paint = this.strokePaint;
            Typeface previousTypeface = paint.getTypeface();
            paint.setTypeface(Typeface.create("sans-serif", 0));
            List seats = this.seats;
            boolean opponentSeated = false;
            if (!seats.isEmpty()) {
                for (Object seat : seats) {
                    if (((ClubPlayerSnapshot) seat).seat == 1) {
                        opponentSeated = true;
                        break;
                    }
                }
            }
            // "等待双方准备" once the opponent sits down, otherwise "等待另一位玩家加入"
            String hint = opponentSeated
                    ? "\u7b49\u5f85\u53cc\u65b9\u51c6\u5907"
                    : "\u7b49\u5f85\u53e6\u4e00\u4f4d\u73a9\u5bb6\u52a0\u5165";
            // The hint is centred horizontally at 68% of the view height; the point is taken into
            // board units and back to pixels for drawing.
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
                    CommonUtils.baselineForCenter(fontMetrics.ascent, fontMetrics.descent, 2.0F, centerY), paint);
            paint.setTypeface(previousTypeface);
        }
    }


    /**
     * Draws each seat's last play from pendingRemovals with a pop-in and slide; cards are 80% of
     * the settings' card scale × 104 units, 83.2 wide at scale 1.
     */
    public final void drawLastPlays(Canvas canvas) {
        if (phase != RoomState.PLAYING) {
            return;
        }
        float cardWidth = tablePlayController.cardScale * 104.0F * 0.8F;
        float cardHeight = cardWidth / 0.6451613F;
        float progress;
        if (ValueAnimator.areAnimatorsEnabled() && lastFrameAt != 0L) {
            // Observers time the animation from playback seconds, live tables from lastFrameAt.
            long elapsed = isObserver
                    ? (long) (opponentBalance * 1000)
                    : SystemClock.uptimeMillis() - lastFrameAt;
            progress = MathUtils.coerceIn(elapsed / 440.0F, 0.0F, 1.0F);
        } else {
            // With animators off or no start time, plays show at full size at once.
            progress = 1.0F;
        }
        float t = progress - 1.0F;
        float eased = CommonUtils.multiplyAdd(t, 1.4F, t, 2.4F * t * t * t + 1.0F);
        LinkedHashMap plays = pendingRemovals;
        for (Object item : plays.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            Seat2 side = (Seat2) entry.getKey();
            RunFastPlayPattern combo = (RunFastPlayPattern) entry.getValue();
            Iterable sorted = ListOps.sortedWith(combo.cards, new KeyComparator(29, new CardSortComparator(9)));
            Tuple groups;
            // For a triple with two, the triple is split from the kickers so they can be drawn
            // with a small gap between them.
            if (combo.type == PlayPattern.TRIPLE_WITH_TWO) {
                // The triple is drawn first, the kickers after a small gap.
                Rank tripleRank = combo.mainRank;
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
                groups = new Tuple(sorted, EmptyItems.INSTANCE);
            }
            List main = (List) groups.first;
            List kickers = (List) groups.second;
            ArrayList cards = ListOps.plus(main, kickers);
            float step = 6.0F + cardWidth;
            // Cards are spaced one width plus 6 units; 5 cards at width 83.2 span 440.
            float naturalWidth = (cards.size() - 1) * step + cardWidth;
            float kickerGap;
            if (kickers.isEmpty()) {
                kickerGap = 0.0F;
            } else {
                // The kicker gap is 14% of a card width, bounded by the room left in the 1363-unit
                // lane; with 5 cards at width 83.2 it is about 11.65 units.
                kickerGap = Math.min(0.14F * cardWidth + Math.max(0.0F, cardWidth - step),
                        Math.max(0.0F, 1363.0F - naturalWidth));
            }
            float spacing = cards.size() <= 1 ? 0.0F : Math.min(step, (1363.0F - cardWidth - kickerGap) / (cards.size() - 1));
            // Scale runs from 72% to full size as eased goes from 0 to 1, and spacing and gap
            // scale with it.
            float scale = 0.28F * eased + 0.72F;
            float scaledSpacing = spacing * scale;
            float scaledGap = kickerGap * scale;
            float totalWidth = (cards.size() - 1) * scaledSpacing + cardWidth + scaledGap;
            float centerY;
            if (side == Seat2.HUMAN) {
                // This player's play sits above the hand, about y 548 at scale 1; the opponent's
                // sits just below their seat, about y 325.
                centerY = 826.0F - cardWidth() / 0.6451613F - 20.25F - 28.0F - cardHeight / 2.0F;
            } else {
                centerY = cardHeight / 2.0F + 258.0F;
            }
            int save = canvas.save();
            // This player's play slides up from 180 units below; the opponent's drops from 130
            // units above.
            float slide = side == Seat2.HUMAN ? 180.0F : -130.0F;
            canvas.translate(0.0F, this.boardScale * ((1.0F - eased) * slide));
            RectF board = this.boardRect;
            float left = board.left;
            float boardScale = this.boardScale;
            canvas.scale(scale, scale, boardScale * 942.5F + left, boardScale * centerY + board.top);
            int index = 0;
            for (Object card : cards) {
                // Cards after the triple are pushed right by the scaled kicker gap.
                float cardLeft = index * scaledSpacing + (942.5F - totalWidth / 2.0F) + (index >= main.size() ? scaledGap : 0.0F);
                float halfHeight = cardHeight / 2.0F;
                drawHandCard(canvas, (RunFastCard) card, new RectF(cardLeft, centerY - halfHeight, cardLeft + cardWidth, centerY + halfHeight), true);
                index++;
            }
            canvas.restoreToCount(save);
        }
        // Keeps redrawing while the pop-in runs.
        if (progress < 1.0F && !plays.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }


    /**
     * Returns a seat's balance text, with "—" when none is known.
     */
    public final String playerLabel(boolean self) {
        BridgeState info = this.bridge;
        String label = "\u2014";
        if (info != null) {
            // Index 0 is self and index 1 is the opponent. If AccountWallet.formatBalance throws here,
            // the label stays as the dash.
            PlayerInfo player = (PlayerInfo) ListOps.getOrNull(!self ? 1 : 0, info.players);
            if (player != null) {
                String labelKey = player.labelKey;
                if (labelKey != null) {
                    Object result;
                    try {
                        result = AccountWallet.formatBalance(labelKey);
                    } catch (Throwable e) {
                        result = StdlibHelpers.createFailure(e);
                    }
                    String resolved = (String) (result instanceof Failure ? null : result);
                    if (resolved != null) {
                        label = resolved;
                    }
                }
            }
            return label;
        }
        boolean online = this.gameController instanceof RemoteGameSession;
        if (online) {
            // Remote games first use the balance key for the relative seat from cardCounts.
            String key = (String) cardCounts.get(!self ? 1 : 0);
            if (key != null) {
                return AccountWallet.formatBalance(key);
            }
        }
        if (online) {
            // Then the room's stored balances; this player falls back to the wallet's balance
            // display and the opponent to the dash.
            List labelSet = (List) AccountWallet.roomBalances.get(roomId);
            if (labelSet != null) {
                String key = (String) ListOps.getOrNull(self ? 0 : 1, labelSet);
                if (key != null) {
                    return AccountWallet.formatBalance(key);
                }
            }
            if (self) {
                label = AccountWallet.balanceDisplay;
            }
            return label;
        }
        // Club tables without a frame show no balance.
        if (this.allowSeatChange) {
            return "\u2014";
        }
        if (self) {
            return AccountWallet.balanceDisplay;
        }
        // In local bot games the opponent's balance comes from the room's stored keys at index 1.
        List keys = (List) AccountWallet.roomBalances.get(roomId);
        if (keys != null) {
            String key = (String) ListOps.getOrNull(1, keys);
            if (key != null) {
                Object result;
                try {
                    result = AccountWallet.formatBalance(key);
                } catch (Throwable e) {
                    result = StdlibHelpers.createFailure(e);
                }
                label = (String) (result instanceof Failure ? "\u2014" : result);
            }
        }
        return label;
    }


    /**
     * Returns a trimmed seat name, with the guest name when the result is blank.
     */
    public final String playerName(boolean self) {
        BridgeState info = this.bridge;
        if (info != null) {
            List players = info.players;
            if (players != null) {
                // Replay frames name seats by index, 0 self and 1 opponent.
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
            ClubPlayerSnapshot opponent = null;
            for (Object seat : this.seats) {
                if (((ClubPlayerSnapshot) seat).seat == 1) {
                    opponent = (ClubPlayerSnapshot) seat;
                    break;
                }
            }
            // The opponent uses their seat name; without one, club tables show a waiting text and
            // bot games the bot's nickname.
            if (opponent == null || (name = opponent.name) == null) {
                if (allowSeatChange) {
                    name = "\u7b49\u5f85\u73a9\u5bb6";
                } else {
                    name = robotIdentity.nickname;
                }
            }
        } else {
            SharedPreferences preferences = prefs2;
            // Remote games prefer this player's seat name; everywhere the profile's saved
            // "nickname" is the fallback.
            if (this.gameController instanceof RemoteGameSession) {
                ClubPlayerSnapshot me = null;
                for (Object seat : this.seats) {
                    if (((ClubPlayerSnapshot) seat).seat == 0) {
                        me = (ClubPlayerSnapshot) seat;
                        break;
                    }
                }
                if (me != null) {
                    name = me.name;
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


    /**
     * Maps the room's level label to its base score; unknown labels give 120, the lowest.
     */
    public final int stakeBaseScore() {
        ValuePair[] stakes = new ValuePair[4];
        stakes[0] = new ValuePair("5\u6bdb", 120);
        stakes[1] = new ValuePair("1\u5143", 240);
        stakes[2] = new ValuePair("2\u5143", 480);
        stakes[3] = new ValuePair("5\u5143", 1200);
        Integer score = (Integer) PairMaps.mapOf(stakes).get(betLabel);
        return score != null ? score.intValue() : 120;
    }


    /**
     * Hides the tutorial bubble and cancels its timer.
     */
    public final void hideHallHint() {
        cachedTurnDeadline = null;
        removeCallbacks(heartbeatTask);
        invalidate();
    }


    /**
     * Replay frames decide by their mode; live tables by the room scope, or by allowSeatChange
     * before any scope arrived.
     */
    public final boolean isClubRoom() {
        BridgeState info = this.bridge;
        boolean club;
        if (info != null) {
            club = Checks.areEqual(info.mode, "club");
        } else {
            String mode = lastError;
            club = mode != null ? mode.equals("club") : allowSeatChange;
        }
        return club;
    }


    /**
     * Sizes and places the action bar: 34% of the view width over 320 dp while waiting (width 2400
     * at density 3 gives 0.85), or twice boardScale over density while playing.
     */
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
        float scale = targetSize / density;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        View view = actionBar;
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setPivotX(0.0F);
        view.setPivotY(0.0F);
        view.setScaleX(scale);
        view.setScaleY(scale);
        // While playing the bar sits above the hand, its centre at about y 579 at scale 1;
        // otherwise at y 704 in board units.
        float centerY = phase == RoomState.PLAYING ? 826.0F - cardWidth() / 0.6451613F - 20.25F - 64.0F : 704.0F;
        RectF board = this.boardRect;
        // In waiting phases the bar is centred at 84% of the view height regardless of the board;
        // while playing it follows the board's centre line x 942.5.
        view.setTranslationX((waiting ? getWidth() / 2.0F : board.left + boardScale * 942.5F) - view.getMeasuredWidth() * scale / 2.0F);
        view.setTranslationY((waiting ? getHeight() * 0.84F : board.top + centerY * boardScale) - view.getMeasuredHeight() * scale / 2.0F);
    }


    /**
     * Shows the tutorial bubble at most once per room, and only when the view is visible and
     * sized, the host resumed, an account exists and the hint's conditions hold.
     */
    public final void maybeShowHallSwitchHint() {
        if (!TextOps.isBlank(AccountWallet.ownerId) && isAttachedToWindow() && getWidth() > 0 && getHeight() > 0
                && animating3 && !destroyed && !isObserver && getCanPresentHallSwitchTutorial()) {
            Dialog dialog = this.dialog;
            // No bubble while a dialog or the gift overlay covers the table.
            if ((dialog == null || !dialog.isShowing()) && !chatBubbles.hasActiveOverlay()) {
                if (hasCards) {
                    return;
                }
                hasCards = true;
                cachedTurnDeadline = SystemClock.uptimeMillis();
                // heartbeatTask hides the bubble after 5350 ms, the same length dispatchDraw fades
                // it over.
                postDelayed(heartbeatTask, 5350L);
                invalidate();
            }
        }
    }


    /**
     * Turns a server error into a toast, except a lost room with a seat-lost callback, which
     * releases the session and runs the callback.
     */
    public final void onServerError(String message) {
        if (destroyed) {
            return;
        }
        // Errors clear the pending ready and bird choice, since the request they belonged to
        // failed.
        opponentReady = false;
        lastResult = null;
        FastBattleCheckpointHost gameController = this.gameController;
        // "请先加入房间": the server lost the room, so leave and rejoin
        if (gameController instanceof RemoteGameSession && message.equals("\u8bf7\u5148\u52a0\u5165\u623f\u95f4")) {
            ValueProvider callback = this.dragState;
            if (callback != null) {
                ((RemoteGameSession) gameController).release();
                markNeedsLayout();
                callback.getValue();
                return;
            }
        }
        showToast(message);
    }


    // Marks the board for a fresh layout pass before the table is left or reloaded.
    public final void markNeedsLayout() {
        this.boardDirty = true;
        requestLayout();
        invalidate();
    }

    /**
     * Replaces the selection with the given ids, keeping the first occurrence of each, and plays a
     * click only when the set changed.
     */
    public final void setSelectedCards(List cardIds) {
        if (!Checks.areEqual(selectedCards, ListOps.toSet(cardIds))) {
            playEffectSound(this, 0, false, 3);
        }
        Set set = ListOps.distinctSet(cardIds);
        LinkedHashSet selection = new LinkedHashSet<>();
        ListOps.copyInto(set, selection);
        selectedCards = selection;
        updateSettlementPanel();
        postInvalidateOnAnimation();
    }


    /**
     * Called on detach or host pause: stops music and voice, saves a checkpoint right away and
     * pauses the session and the network monitor.
     */
    public final void onHostPause() {
        this.boardDirty = true;
        TableEffectPlayer music = this.animator2;
        if (layoutReady) {
            RunFastSnapshot state = this.tableState;
            RunFastMatchState round;
            RoundResult result;
            if (state != null && (round = state.state) != null) {
                result = round.result;
            } else {
                result = null;
            }
            // When the result came with an effect, that effect is remembered in effectType for
            // onHostResume.
            if (result != null) {
                // Remember the result track so it can resume later.
                EffectPlayer current = music.activeSound;
                if (current != null) {
                    music.stop();
                    music.effectType = current.effect;
                }
            } else {
                music.stop();
            }
        } else {
            music.stop();
        }
        hideHallHint();
        ReactionOverlay renderer = chatBubbles.overlay;
        if (renderer != null) {
            renderer.release();
        }
        animating3 = false;
        voicePlayer.stop();
        // true skips the 10 s throttle, so the latest state is saved before pausing.
        saveCheckpoint(true);
        // save() is the sessions' pause: it freezes the turn clock or stops the connection.
        gameController.save();
        layoutCache.stop();
    }


    /**
     * Observers and destroyed views do nothing; otherwise sound comes back and a remembered local
     * effect plays.
     */
    public final void onHostResume() {
        if (isObserver) {
            return;
        }
        if (destroyed) {
            return;
        }
        voicePlayer.stop();
        animating3 = true;
        FastBattleCheckpointHost gameController = this.gameController;
        // Remote sessions replay their effect in render instead, when the result snapshot arrives.
        if (!(gameController instanceof RemoteGameSession)) {
            TableEffectPlayer music = this.animator2;
            AnimationCue pending = music.effectType;
            if (pending != null) {
                music.effectType = null;
                music.play(pending);
            }
        }
        post(new DelayedTask2(this, 5));
        gameController.resume();
        // Restarts the network monitor with a listener for this view.
        layoutCache.start(new NetworkStatusListener(this, 2));
    }


    /**
     * Opens the gift panel for the opponent at their seat; nothing for observers, with settings
     * open or without an opponent.
     */
    public final void showOpponentInfo() {
        if (this.isObserver || this.dealerState != null || !getHasLiveOpponent()) {
            return;
        }
        ClubPlayerSnapshot opponent = null;
        for (Object seat : this.seats) {
            if (((ClubPlayerSnapshot) seat).seat == 1) {
                opponent = (ClubPlayerSnapshot) seat;
                break;
            }
        }
        String userId = opponent != null ? opponent.accountId : null;
        if (userId == null) {
            // With no seated account the bot's identity key is used.
            userId = robotIdentity.resolveIdentityKey();
        }
        String name = TextUtil.shortenName(playerName(false));
        PointF anchor = new PointF(673.0f, 110.0f);
        Bitmap avatar = getDisplayedOpponentAvatar();
        SocialRecipient recipient = new SocialRecipient(userId, name, anchor, avatar);
        GiftGameController panel = this.chatBubbles;
        // The quick chat board closes first so the two panels do not overlap.
        panel.board.beginClose();
        panel.cache = recipient;
        panel.getOrCreateOverlay().startRound(1, avatar, anchor, panel.origin, name, userId);
    }


    /**
     * Runs a tapped action by key. The outer switch compares hash codes and each case checks
     * equals, so a different string with the same hash does nothing.
     */
    public final void handleAction(String action) {
        try {
            switch (action.hashCode()) {
                case -2062302019:
                    if (action.equals("selfProfile")) {
                        if (this.isObserver) {
                            return;
                        }
                        LobbyUtils.showSupportDialog(this, "runFast", displayRoomCode(), new ViewTask2(this, 6));
                        return;
                    }
                    return;
                case -1510578932:
                    if (action.equals("hallMatch")) {
                        // Requests are checked again here, since the tap area may be from an older
                        // frame.
                        if (!getCanRequestHallMatch()) {
                            return;
                        }
                        hideHallHint();
                        if (this.dialog != null) {
                            this.dialog.dismiss();
                        }
                        Context context = getContext();
                        // A confirm banner over a blurred capture of the table; its confirm
                        // callback sends the request.
                        PendingRecallBanner dialog = new PendingRecallBanner(
                                context,
                                GameUtils.captureBlurredView(this),
                                false,
                                stakeBaseScore(),
                                new DialogCallback(21),
                                new ViewTask2(this, 13),
                                null,
                                null,
                                192
                        );
                        dialog.show();
                        this.dialog = dialog;
                        return;
                    }
                    return;
                case 3127582:
                    if (action.equals("exit")) {
                        this.handleBack();
                        return;
                    }
                    return;
                case 1434631203:
                    if (action.equals("settings")) {
                        // Only one settings panel at a time; it closes through its own callbacks.
                        if (this.dealerState == null) {
                            FanCounter skin = new FanCounter();
                            skin.value = this.tablePlayController.skin;
                            this.dealerState = new QuickSettingsView(
                                    getContext(),
                                    this.tablePlayController,
                                    new ImageCache(this, skin, 6),
                                    new ViewTask2(this, 7),
                                    new ViewTask2(this, 8),
                                    new ViewTask2(this, 9),
                                    new ViewTask2(this, 10),
                                    new MainActivityAction2(0, this, GameTableView.class, "canReturnFromMenu", "canReturnFromMenu()Z", 27),
                                    this.allowSeatChange,
                                    GameType.RUN_FAST,
                                    0,
                                    false,
                                    displayRoomCode(),
                                    isClubRoom(),
                                    30464
                            );
                            addView(this.dealerState, new FrameLayout.LayoutParams(-1, -1));
                        }
                        return;
                    }
                    return;
                case -104542354:
                    if (action.equals("birdYes")) {
                        break;
                    } else {
                        return;
                    }
                case -407713747:
                    if (action.equals("opponentGift")) {
                        showOpponentInfo();
                        return;
                    }
                    return;
                case -572285221:
                    if (action.equals("resultExit")) {
                        // After the room has closed the lobby opens directly; otherwise the normal
                        // back handling applies.
                        if (this.released) {
                            markNeedsLayout();
                            if (this.listener != null) {
                                ((MainActivity) this.listener).leaveRoomToLobby();
                            }
                            return;
                        }
                        handleBack();
                        return;
                    }
                    return;
                case -1048439560:
                    if (action.equals("trustee")) {
                        // Flips trustee play from the snapshot's current state; with no snapshot
                        // it turns on.
                        this.gameController.setTrusteeEnabled(
                                !(this.tableState != null && this.tableState.trusteeEnabled));
                        return;
                    }
                    return;
                case -1388845990:
                    if (action.equals("birdNo")) {
                        break;
                    } else {
                        return;
                    }
                case 3433489:
                    if (action.equals("pass")) {
                        this.gameController.reset();
                        return;
                    }
                    return;
                case 3443508:
                    if (action.equals("play")) {
                        Seat2 owner = null;
                        if (this.tableState != null) {
                            RunFastMatchState turn = this.tableState.state;
                            if (turn != null) {
                                owner = turn.currentPlayer;
                            }
                        }
                        // Plays are sent only on this player's live turn; an empty selection shows
                        // a toast instead.
                        if (owner == Seat2.HUMAN && isAwaitingPlay()) {
                            if (this.selectedCards.isEmpty()) {
                                showToast("请先选择要出的牌");
                            } else {
                                // The prompt is cleared before sending, so a refusal toast is not
                                // hidden by an old one.
                                clearPrompt();
                                this.gameController.playCards(CollectionUtils.toList(this.selectedCards));
                            }
                        }
                        return;
                    }
                    return;
                case 3172656:
                    if (action.equals("gift")) {
                        showOpponentInfo();
                        return;
                    }
                    return;
                case 3536286:
                    if (action.equals("sort")) {
                        this.selectedCards.clear();
                        showToast("手牌已按点数整理");
                        return;
                    }
                    return;
                case 108386723:
                    if (action.equals("ready")) {
                        RoomState waiting = RoomState.WAITING;
                        RoomState opponentReady = RoomState.OPPONENT_READY;
                        // Ready works only in the waiting phases and not while a previous ready
                        // request runs.
                        if (!ArrayUtils.asCollection(new RoomState[]{waiting, opponentReady}).contains(this.phase) || this.opponentReady) {
                            return;
                        }
                        // Once a club session is in progress a ready player cannot cancel.
                        if (getClubSessionInProgress() && this.clubSessionActive) {
                            return;
                        }
                        boolean wasReady = this.clubSessionActive;
                        boolean readyState = !wasReady;
                        // Remote games ask the session; the haptic fires only if the request was
                        // sent.
                        if (this.gameController instanceof RemoteGameSession) {
                            if (((RemoteGameSession) this.gameController).tryReady(readyState)) {
                                performHapticFeedback(0);
                            }
                            return;
                        }
                        this.selectedIndex++;
                        // Club tables run the ready change on the game worker and block more taps
                        // until it finishes.
                        if (this.allowSeatChange) {
                            this.opponentReady = true;
                            scheduleRedraw();
                            Holder exception = new Holder();
                            GameUtils.roomManager().runOnGameWorker(new ReplayTask(exception, this, readyState, 2), new ResultHandler(this, exception));
                            return;
                        }
                        // Local bot games toggle ready directly; after ready the leave action runs
                        // 700 ms later, and cancelling removes it.
                        removeCallbacks(this.leaveAction);
                        this.clubSessionActive = readyState;
                        this.phase = !wasReady ? opponentReady : waiting;
                        performHapticFeedback(0);
                        if (!wasReady) {
                            postDelayed(this.leaveAction, 700L);
                        }
                        scheduleRedraw();
                        invalidate();
                        return;
                    }
                    return;
                case 108873975:
                    if (action.equals("rules")) {
                        if (this.listener != null) {
                            MainActivity activity = (MainActivity) this.listener;
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                    .setTitle("\u6e56\u5357\u8dd1\u5f97\u5feb\u53cc\u4eba\u5341\u4e94\u5f20\u89c4\u5219")
                                    .setMessage("45\u5f20\u724c\uff0c\u4e09\u624b\u540415\u5f20\uff0c\u6bcf\u5c40\u968f\u673a\u4e00\u4eba\u5148\u51fa\uff1b\u4eb2\u53cb\u5708\u540e\u7eed\u5c40\u7531\u4e0a\u4e00\u5c40\u5148\u51fa\u5b8c\u7684\u4eba\u5148\u51fa\u3002\n\n\u4e09\u5e26\u4e8c\u3001\u987a\u5b50\u3001\u8fde\u5bf9\u3001\u98de\u673a\u5e262N\u3001\u56db\u5e26\u4e00/\u4e8c/\u4e09\u5747\u6309\u540c\u7ed3\u6784\u6bd4\u8f83\uff1b\u6700\u540e\u53ea\u5269333\u7c7b\u88f8\u4e09\u6761\u5141\u8bb8\u4e00\u6b21\u51fa\u5b8c\u3002\n\n\u56db\u5f20\u540c\u70b9\u6570\u5355\u72ec\u51fa\u662f\u7eaf\u56db\u70b8\uff0c\u5e26\u724c\u540e\u5c5e\u4e8e\u56db\u5e26\u724c\uff0c\u4e0d\u518d\u662f\u70b8\u5f39\u3002")
                                    .setPositiveButton("\u77e5\u9053\u4e86", null);
                            int accentColor = Color.rgb(69, 115, 237);
                            AlertDialog rulesDialog = builder.create();
                            rulesDialog.setOnShowListener(new DialogStyler(activity, rulesDialog, accentColor));
                            rulesDialog.show();
                        }
                        return;
                    }
                    return;
                case 144552548:
                    if (action.equals("resultReplay")) {
                        // Unless the room closed, a match with rounds left starts the next one; a
                        // finished match goes to the lobby.
                        if (!this.released) {
                            Number totalRounds = getMatchTotalRounds();
                            if (totalRounds == null
                                    || this.getDisplayRoundIndex() < totalRounds.intValue()) {
                                if (this.matchFinished) {
                                    return;
                                }
                                this.cardsHidden = true;
                                // Pass marks up to this round are hidden, so old marks do not
                                // carry into the next round.
                                this.pendingSeat = Math.max(this.pendingSeat != null ? this.pendingSeat : 0, this.currentRound);
                                this.roundStarted = false;
                                this.lastResult = null;
                                invalidate();
                                if (this.gameController instanceof RemoteGameSession) {
                                    RemoteGameSession session = (RemoteGameSession) this.gameController;
                                    // Remote sessions send ready once and mark themselves as
                                    // reconnecting for the next round.
                                    if (!session.pendingFlag && session.tryReady(true)) {
                                        session.reconnecting = true;
                                        session.pendingFlag = true;
                                        session.pendingSeat = session.seatIndex;
                                    }
                                } else if (!this.allowSeatChange && !this.resumed) {
                                    this.matchFinished = true;
                                    AccountWallet.openDebugRoom(getContext(), this.roomId, new ActionDispatcher(this, 2));
                                } else {
                                    startNewRound(this);
                                }
                                return;
                            }
                        }
                        markNeedsLayout();
                        if (this.listener != null) {
                            ((MainActivity) this.listener).leaveRoomToLobby();
                        }
                        return;
                    }
                    return;
                case 109627663:
                    if (action.equals("sound")) {
                        // Toggles sound for the effect player, the voice, the effects mixer and
                        // the gift overlay together.
                        this.animateOffset = !this.animateOffset;
                        this.animator2.setVolume(this.animateOffset ? this.cardScale : 0.0f);
                        this.voicePlayer.setVolume(this.animateOffset ? this.cardScale : 0.0f);
                        this.audioMixer.setVolume2(this.animateOffset ? this.cardScale : 0.0f);
                        RenderContext tracker = this.chatBubbles.overlay;
                        if (tracker != null) {
                            tracker.updateVolume();
                        }
                        invalidate();
                        return;
                    }
                    return;
                case 3052376:
                    if (action.equals("chat")) {
                        GiftGameController sessionUi = this.chatBubbles;
                        if (sessionUi.overlay != null) {
                            sessionUi.overlay.clearSelection();
                        }
                        ChatBubbleOverlay quickChat = sessionUi.board;
                        quickChat.visible = true;
                        quickChat.tabIndex = 0;
                        quickChat.closeStartMs = 0L;
                        quickChat.openStartMs = SystemClock.uptimeMillis();
                        quickChat.exiting = false;
                        quickChat.pendingStop = false;
                        quickChat.pressedButton = -1;
                        quickChat.invalidator.getValue();
                        return;
                    }
                    return;
                case 3202695:
                    if (action.equals("hint")) {
                        // The "hint" action calls the controller's pause.
                        this.gameController.pause();
                        return;
                    }
                    return;
                default:
                    return;
            }
            // "birdYes" and "birdNo" both end up here
            if (!getBirdButtonsVisible() || this.roundStarted) {
                return;
            }
            boolean enabled = action.equals("birdYes");
            boolean sent = false;
            RemoteGameSession session = this.gameController instanceof RemoteGameSession
                    ? (RemoteGameSession) this.gameController : null;
            // Sent only while the server still waits for this player's choice, tagged with the
            // server's round.
            if (session != null && session.isChoosing() && session.optChoice(true) == null) {
                GameRoom3 connection = session.connection;
                if (connection != null) {
                    JSONObject payload = new JSONObject()
                            .put("round", session.stateJson.getInt("round"))
                            .put("enabled", enabled);
                    if (connection.sendAction("birdChoice", payload)) {
                        sent = true;
                    }
                }
            }
            // roundStarted stays false when nothing was sent, so the player can tap again.
            this.roundStarted = sent;
            if (sent) {
                this.lastResult = enabled;
            }
            // After sending, the buttons lose their tap areas and fade from now.
            if (this.roundStarted) {
                this.lastTickTime = SystemClock.uptimeMillis();
                this.buttonAreas.remove("birdYes");
                this.buttonAreas.remove("birdNo");
            }
            invalidate();
            scheduleRedraw();
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }


    /**
     * Saves the session's checkpoint during play. Without immediate, an unchanged fingerprint is
     * saved at most once every 10 s.
     */
    public final void saveCheckpoint(boolean immediate) {
        if (this.phase != RoomState.PLAYING) {
            return;
        }
        RunFastBattleCheckpoint checkpoint = this.gameController.getCheckpoint();
        if (checkpoint == null) {
            return;
        }
        long now = System.currentTimeMillis();
        boolean sameState = Checks.areEqual(checkpoint.stateFingerprint, this.roomCode);
        if (!immediate && sameState && now - this.lastPingAt < 10000L) {
            return;
        }
        DataHolder store = this.battleStore;
        boolean saved;
        // The lock keeps other writers of the same store from interleaving.
        synchronized (store) {
            RunFastBattleCheckpoint toSave = RunFastBattleCheckpoint.withSavedAt(
                    checkpoint, ((Number) ((ValueProvider) store.secondary).getValue()).longValue());
            // Checkpoints that fail their own validity check at the save time clear the store
            // instead.
            if (!toSave.isValid(toSave.savedAtEpochMillis)) {
                store.clear();
                saved = false;
            } else {
                try {
                    byte[] bytes = DataHolder.serializeCheckpoint(toSave);
                    // Payloads over 262144 bytes (256 KiB) are refused; the catch below then
                    // clears the store.
                    if (bytes.length > 262144) {
                        throw new IllegalArgumentException("checkpoint is too large");
                    }
                    CRC32 crc = new CRC32();
                    crc.update(bytes);
                    long checksum = crc.getValue();
                    File primary = (File) store.primary;
                    File parent = primary.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    // Writing to a temp file and renaming means a crash mid-write leaves the old
                    // checkpoint whole.
                    File tmp = new File(primary.getParentFile(), primary.getName() + ".tmp");
                    // Layout: magic, payload length, payload, CRC32 of the payload
                    try (FileOutputStream fos = new FileOutputStream(tmp);
                         DataOutputStream dos = new DataOutputStream(
                                 new BufferedOutputStream(fos))) {
                        dos.writeInt(1380336177);
                        dos.writeInt(bytes.length);
                        dos.write(bytes);
                        dos.writeLong(checksum);
                        dos.flush();
                        // The file descriptor is synced before the rename so the renamed file
                        // holds the full data.
                        fos.getFD().sync();
                    }
                    // If rename over an existing file fails, the old file is deleted and the
                    // rename tried once more.
                    if (!tmp.renameTo(primary)) {
                        primary.delete();
                        if (!tmp.renameTo(primary)) {
                            throw new IllegalStateException("could not replace checkpoint");
                        }
                    }
                    saved = true;
                } catch (Throwable error) {
                    store.clear();
                    saved = false;
                }
            }
        }
        // The fingerprint and time are updated only on success, so a failure retries next time.
        if (saved) {
            this.roomCode = checkpoint.stateFingerprint;
            this.lastPingAt = now;
        }
    }


    /**
     * Returns the card back and a sample face for the current face style, built once per style.
     */
    public final ValuePair getCardBackdrop() {
        CardRenderer3 renderer = CardRenderer.loader;
        int skinId = renderer.getFaceStyle(getContext());
        ValuePair cached = (ValuePair) textCache.get(skinId);
        if (cached == null) {
            cached = new ValuePair(
                    renderer.getCardBitmap(skinId, getContext(), "gf_back"),
                    renderer.getCardBitmap(skinId, getContext(), "gf_spade_a")
            );
            textCache.put(skinId, cached);
        }
        return cached;
    }


    /**
     * Coalesces redraw work: only one posted task at a time, while dragging is true.
     */
    public final void scheduleRedraw() {
        if (this.dragging) {
            return;
        }
        this.dragging = true;
        post(new DelayedTask2(this, 4));
    }


    /**
     * Only local tables with a room, no request running and no ready pending ask the worker for
     * room data.
     */
    public final void requestRoomData() {
        if (gameController instanceof RemoteGameSession || showHints || opponentReady || TextChecks.isBlank(roomId)) {
            return;
        }
        showHints = true;
        int requestSeq = selectedIndex;
        Holder exception = new Holder();
        GameUtils.roomManager().runOnGameWorker(new ResultHandler(exception, this), new DispatchCallback(this, requestSeq, exception, 4));
    }


    /**
     * Returns true only when nothing of the table is at the point, so the touch may pass through;
     * overlays, results, dealing and trustee play all return false.
     */
    @Override
    public final boolean hitTest(float x, float y) {
        float gameX;
        float gameY;
        if (this.chatBubbles.hasActiveOverlay() || dealerState != null) {
            return false;
        }
        RoundResult animation = null;
        if (tableState != null && tableState.state != null) {
            animation = tableState.state.result;
        }
        // Touches are not passed through while a round result is showing, while dealing, or
        // while trustee play is on.
        if (animation != null || phase == RoomState.DEALING || tableState != null && tableState.trusteeEnabled) {
            return false;
        }
        ValuePair point = toBoardPoint(x, y);
        gameX = ((Number) point.first).floatValue();
        gameY = ((Number) point.second).floatValue();
        // drawCache works in screen pixels; buttons and cards are compared in board units.
        if (this.drawCache.hitTest(x, y)) {
            return false;
        }
        for (Object area : this.buttonAreas.values()) {
            if (((RectF) area).contains(gameX, gameY)) {
                return false;
            }
        }
        for (Object item : this.cardQueue) {
            if (((RectF) ((ValuePair) item).second).contains(gameX, gameY)) {
                return false;
            }
        }
        // The emoji panel's bounds are in screen pixels as well.
        return !this.emojiPanel.bounds.contains(x, y);
    }


    /**
     * Builds the action bar and the settlement panel from the current state, and shows or hides
     * the overlay.
     */
    public final void updateSettlementPanel() {
        RunFastSnapshot snapshot = this.tableState;
        boolean waitingPhase = SetUtils.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY})
                .contains(this.phase);
        EmptyItems none = EmptyItems.INSTANCE;
        List actions;
        // No buttons while locked after a trick, during a bird choice or with settings open.
        if (!this.interactionLocked && !this.getBirdChoosing() && this.dealerState == null) {
            RunFastMatchState state;
            RoundResult pendingResult;
            if (snapshot != null && (state = snapshot.state) != null) {
                pendingResult = state.result;
            } else {
                pendingResult = null;
            }
            // With no result, waiting phases offer exit and ready (unless a club session runs),
            // and this player's live turn offers hint and play.
            if (pendingResult == null && (!waitingPhase || !this.getClubSessionInProgress())) {
                if (waitingPhase) {
                    Action2 exitAction = new Action2("exit", "\u8fd4\u56de\u5927\u5385", false, false, 28);
                    String readyText = this.clubSessionActive ? "\u53d6\u6d88\u51c6\u5907" : "\u51c6\u5907";
                    // The ready button is disabled while a ready request is pending.
                    actions = ListUtil.listOf(new Action2[]{exitAction,
                            new Action2("ready", readyText, !this.opponentReady, true, 16)});
                } else if (this.phase == RoomState.PLAYING) {
                    RunFastMatchState current;
                    Seat2 currentPlayer;
                    if (snapshot != null && (current = snapshot.state) != null) {
                        currentPlayer = current.currentPlayer;
                    } else {
                        currentPlayer = null;
                    }
                    if (currentPlayer == Seat2.HUMAN && !snapshot.trusteeEnabled) {
                        actions = ListUtil.listOf(new Action2[]{
                                new Action2("hint", "\u63d0\u793a", false, false, 28),
                                new Action2("play", "\u51fa\u724c", false, true, 20)});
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
        // The bar is updated only when the list changed, to avoid rebuilding its views.
        final boolean sameActions = actions.equals(this.actionButtons);
        if (!sameActions) {
            this.actionButtons = actions;
            this.actionBar.setActions(actions);
        }

        // The settlement is shown only once a second has passed since resultShownAt
        // and no card animation is still running.
        RoundResult result;
        if (snapshot != null) {
            RunFastMatchState state = snapshot.state;
            if (state != null) {
                result = state.result;
                // The settlement waits 1000 ms after the result arrived, and longer while an
                // effect plays once the hint was shown.
                if (result != null && SystemClock.uptimeMillis() - this.lastFrameTime >= 1000L) {
                    if (this.hasCards) {
                        TableEffectPlayer animator = this.animator2;
                        if (animator.activeSound != null || animator.effectType != null) {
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
        if (result == null) {
            // Without a result the badges are no longer forced back.
            this.cardsHidden = false;
        }

        // A released room needs the final page even if the result is unchanged.
        boolean finalStateChanged = result != null && this.busy != this.released;
        if (!sameResult || finalStateChanged) {
            this.roundState = result;
            boolean showFinal = this.busy = this.released;
            ViewGroup contentView = this.bottomLayer;
            if (result == null) {
                contentView.removeAllViews();
            } else if (snapshot != null) {
                boolean gameover;
                // The match is over when the room is released or the shown round reached the
                // total; open-ended tables never end.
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

                Iterable sides = ListUtil.listOf(new Boolean[]{Boolean.TRUE, Boolean.FALSE});
                ArrayList players = new ArrayList<>(IterableSizes.sizeOf(sides));
                Iterator sideIterator = sides.iterator();
                while (sideIterator.hasNext()) {
                    String totalLabel = "\u5168\u573a\u603b\u8f93\u8d62";
                    boolean isSelf = ((Boolean) sideIterator.next()).booleanValue();
                    // The opponent's figures are the human's negated, since scores are zero-sum.
                    int scoreDelta = result.scoreDelta;
                    if (!isSelf) {
                        scoreDelta = -scoreDelta;
                    }
                    boolean humanWon = result.winner == Seat2.HUMAN;
                    int baseScore = result.score;
                    if (humanWon != isSelf) {
                        baseScore = -baseScore;
                    }
                    int opponentCards = result.opponentCardsRemaining;
                    int humanCards = result.humanCardsRemaining;
                    // Bomb scores only count when a hand emptied.
                    boolean someoneOut = humanCards == 0 || opponentCards == 0;
                    int sign = isSelf ? 1 : -1;
                    int multiplierScore = snapshot.bombScoreDelta * sign;

                    Integer bombScore;
                    if (!this.isObserver) {
                        // A bomb score is shown when this player opted in to birds, or, if not,
                        // when the opt-out flag for the other side is true. Observers see none.
                        if (remote != null ? !GameUtils.valuesEqual(remote.optChoice(true), Boolean.TRUE) : true) {
                            boolean optedOut = false;
                            if (remote != null) {
                                optedOut = GameUtils.valuesEqual(remote.optChoice(false), Boolean.TRUE);
                            }
                            if (!optedOut) {
                                bombScore = null;
                            } else {
                                // The bomb part is what is left of the delta after base and
                                // multiplier: delta 14, base 6, multiplier 4 gives 4.
                                bombScore = someoneOut ? scoreDelta - baseScore - multiplierScore : 0;
                            }
                        } else {
                            bombScore = someoneOut ? scoreDelta - baseScore - multiplierScore : 0;
                        }
                    } else {
                        bombScore = null;
                    }
                    // In limited matches a bomb score of 0 is hidden.
                    if (this.getMatchTotalRounds() != null && bombScore != null && bombScore.intValue() == 0) {
                        bombScore = null;
                    }
                    int remainingScore = scoreDelta - baseScore - (bombScore != null ? bombScore.intValue() : 0);

                    // Seat lists are ordered self first, opponent second.
                    int seatIndex = isSelf ? 0 : 1;
                    Integer recordedTotal;
                    int totalScore;
                    // At the end of a match the recorded total wins; otherwise the round's delta.
                    if (gameover && playerScores != null
                            && (recordedTotal = (Integer) ListUtil.getOrNull(seatIndex, playerScores)) != null) {
                        totalScore = recordedTotal;
                    } else {
                        totalScore = scoreDelta;
                    }

                    Iterable hand;
                    if (isSelf) {
                        hand = snapshot.humanHand;
                    } else {
                        hand = snapshot.opponentRemainingHand;
                        if (hand == null) {
                            hand = none;
                        }
                    }

                    // Identities copied earlier in the round win, so names and avatars match what
                    // was shown during play.
                    SettlementIdentity detail = (SettlementIdentity) ListUtil.getOrNull(seatIndex, (List) this.lastPlayedCards);
                    String name;
                    if (detail == null || (name = detail.name) == null) {
                        name = this.playerName(isSelf);
                    }
                    Bitmap avatar;
                    if (detail == null || (avatar = detail.avatar) == null) {
                        if (isSelf) {
                            avatar = this.boardBitmap;
                        } else {
                            avatar = this.getDisplayedOpponentAvatar();
                        }
                    }
                    int cardsLeft = isSelf ? humanCards : opponentCards;
                    String remainingText = String.valueOf(remainingScore);
                    // Positive base scores get a "+" prefix.
                    String baseText = baseScore > 0 ? Texts.join("+", baseScore) : String.valueOf(baseScore);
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
                    List cardRows = CollectionUtilsKt.listOf(new SettlementGroup(cardFaces));

                    String springText;
                    if (result.isSpring) {
                        // The spring label goes only to the winner, whose spring it is.
                        if ((result.winner == Seat2.HUMAN) == isSelf) {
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
                    // At the end of a match each player's per-round totals are listed from the
                    // session's history.
                    if (gameover) {
                        ArrayList totals = new ArrayList<>();
                        Iterator roundIterator = ((Iterable) handHistory).iterator();
                        while (roundIterator.hasNext()) {
                            Integer roundTotal = (Integer) ListUtil.getOrNull(seatIndex, (List) roundIterator.next());
                            if (roundTotal != null) {
                                totals.add(roundTotal);
                            }
                        }
                        roundTotals = totals;
                    } else {
                        roundTotals = none;
                    }

                    Boolean seatPass = this.hasSeatPass(isSelf);
                    boolean seatMarked = this.isSeatTurn(isSelf);
                    List statusFlags = this.lastHand;
                    Boolean statusFlag = statusFlags != null ? (Boolean) ListUtil.getOrNull(seatIndex, statusFlags) : null;
                    List statusValues = this.hintCombos;
                    Integer statusValue = statusValues != null
                            ? (Integer) ListUtil.getOrNull(seatIndex, statusValues) : null;
                    players.add(new RoundSettlementPlayer(name, avatar, cardsLeft, null, "\u70b8\u5f39", remainingText,
                            "\u5e95\u5206", baseText, shownTotal, totalLabel, null, cardRows, springText, positive, null,
                            finalTotal, roundTotals, seatPass, seatMarked, bombScore, statusFlag, statusValue, null, null,
                            null, 58770440));
                }

                View child = contentView.getChildAt(0);
                GameBoardView settlementView;
                if (child instanceof GameBoardView) {
                    settlementView = (GameBoardView) child;
                } else {
                    settlementView = null;
                }
                // The settlement view is reused when present and built with exit and continue
                // callbacks otherwise.
                if (settlementView == null) {
                    Context context = getContext();
                    ViewTask2 exitCallback = new ViewTask2(this, 11);
                    ViewTask2 continueCallback = new ViewTask2(this, 12);
                    settlementView = new GameBoardView(context, exitCallback, continueCallback);
                }
                settlementView.setOnSummaryPresentationChanged$app_online(new DispatchFunction(1, this,
                        GameTableView.class, "setSettlementSummaryVisible", "setSettlementSummaryVisible(Z)V", 20));
                settlementView.setOnTablePeekChanged$app_online(new DispatchFunction(1, this, GameTableView.class,
                        "setSettlementTablePeeking", "setSettlementTablePeeking(Z)V", 21));
                // The quick-start option appears only at match end, for club rooms with a limit
                // and a listener, or hall matches with a listener.
                if (gameover && this.isClubRoom() && this.getMatchTotalRounds() != null && this.clubQuickStartListener != null) {
                    settlementView.setOnQuickStart$app_online(new ActionDispatcher(this, 1));
                } else if (gameover && this.getHallMatchEnabled() && !this.isClubRoom() && this.hallQuickStartListener != null) {
                    settlementView.setOnQuickStart$app_online(new ImageCache(this, snapshot, 7));
                }

                int displayRoundIndex = this.getDisplayRoundIndex();
                String totalTitle = gameover ? "\u5168\u573a\u603b\u8f93\u8d62" : "\u672c\u5c40\u603b\u8f93\u8d62";
                String text;
                // The main button reads back to the lobby or club once released, replay for
                // open-ended tables, "round/total continue" mid-match, and back at match end.
                if (this.released) {
                    if (!this.isClubRoom()) {
                        text = "\u8fd4\u56de\u5927\u5385";
                    } else {
                        text = "\u8fd4\u56de\u4eb2\u53cb\u5708";
                    }
                } else if (this.getMatchTotalRounds() == null) {
                    text = "\u518d\u6765\u4e00\u5c40";
                } else if (!gameover) {
                    text = this.getDisplayRoundIndex() + "/" + this.getMatchTotalRounds() + " \u7ee7\u7eed";
                } else if (!this.isClubRoom()) {
                    text = "\u8fd4\u56de\u5927\u5385";
                } else {
                    text = "\u8fd4\u56de\u4eb2\u53cb\u5708";
                }

                boolean exitEnabled = !this.getClubSessionInProgress();
                Integer maxRoundsFinal = this.getMatchTotalRounds();
                final String exitText = this.isClubRoom() ? "\u8fd4\u56de\u4eb2\u53cb\u5708" : "\u8fd4\u56de\u5927\u5385";
                boolean released = this.released;
                Boolean isMatchEnabled = this.getMatchTotalRounds() != null;
                Integer roundsTotal = this.displayRateTenths;
                final String roomId = snapshot.roomId;
                settlementView.updateState(new RoundSettlementData("\u8dd1\u5f97\u5feb", roomId, displayRoundIndex, players,
                        totalTitle, null, text, exitEnabled, maxRoundsFinal, exitText, null, released, isMatchEnabled,
                        roundsTotal, false, 17440));
                // The view is added only once; later calls update it in place.
                if (settlementView.getParent() == null) {
                    contentView.addView(settlementView, new FrameLayout.LayoutParams(-1, -1));
                }
            }
        }

        this.setSettlementOverlayVisible(result != null);
        this.overlayLayer.setVisibility(result == null ? 8 : 0);
        // The bar is re-laid out only when the buttons or the result changed.
        if (!sameActions || !sameResult) {
            this.layoutActionBar();
        }
    }


    /**
     * Replay frames take the flag by seat index; live tables hide marks up to pendingSeat, show
     * this player's sent yes and then the server's recorded choices.
     */
    public final boolean hasSeatPass(final boolean isSelf) {
        BridgeState bridge = this.bridge;
        if (bridge != null) {
            final List flags = bridge.flags;
            if (flags != null) {
                return GameUtils.valuesEqual(ListUtil.getOrNull(!isSelf ? 1 : 0, flags), Boolean.TRUE);
            }
        } else {
            Integer limit = this.pendingSeat;
            if (limit != null && this.currentRound <= limit.intValue()) {
                return false;
            }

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


    /**
     * Converts screen pixels into board units, the inverse of mapRectToScreen.
     */
    public final ValuePair toBoardPoint(float x, float y) {
        RectF boardRect = this.boardRect;
        return new ValuePair((x - boardRect.left) / this.boardScale, (y - boardRect.top) / this.boardScale);
    }


    /**
     * Remote games wait while no club session runs and the room is closed, finished or waiting,
     * except a club room in a round other than 0; local games wait in the waiting phases.
     */
    public final boolean isWaitingForStart() {
        if (this.gameController instanceof RemoteGameSession) {
            if (!this.getClubSessionInProgress()) {
                final ClubLocalRoom room = this.animator5;
                if (room != null) {
                    String scope = room.scope;
                    String status = room.status;
                    boolean open = status.equals("closed") || status.equals("finished")
                            || status.equals("waiting") && !(scope.equals("club") && room.currentRound != 0);
                    if (open) {
                        return true;
                    }
                }
            }
        } else if (!this.getClubSessionInProgress()
                && SetUtils.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY}).contains(this.phase)) {
            return true;
        }

        return false;
    }


    /**
     * Converts board units into screen pixels using the current board placement.
     */
    public final RectF mapRectToScreen(final RectF rect) {
        return new RectF(this.boardRect.left + rect.left * this.boardScale, this.boardRect.top + rect.top * this.boardScale,
                this.boardRect.left + rect.right * this.boardScale, this.boardRect.top + rect.bottom * this.boardScale);
    }


    /**
     * True only during this player's live turn with cards, no result and no trustee play.
     */
    public final boolean isAwaitingPlay() {
        if (this.phase == RoomState.PLAYING) {
            RunFastSnapshot snapshot = this.tableState;
            RunFastMatchState state;
            PlayState gamePhase;
            if (snapshot != null && (state = snapshot.state) != null) {
                gamePhase = state.phase;
            } else {
                gamePhase = null;
            }

            if (gamePhase == PlayState.WAITING_FOR_PLAY) {
                RoundResult result = null;
                if (snapshot != null) {
                    RunFastMatchState current = snapshot.state;
                    if (current != null) {
                        result = current.result;
                    }
                }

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


    /**
     * Fits the board into the view and letterboxes it; a 2400 by 1080 view gives scale 1.2834 and
     * a board 1079.36 tall starting 0.32 pixels down.
     */
    public final void updateBoardLayout() {
        float min = Math.min(getWidth() / 1870.0F, getHeight() / 841.0F);
        this.boardScale = min;
        final float boardWidth = 1870.0F * min;
        final float boardHeight = min * 841.0F;
        this.boardRect.set((getWidth() - boardWidth) / 2.0F, (getHeight() - boardHeight) / 2.0F,
                (getWidth() + boardWidth) / 2.0F, (getHeight() + boardHeight) / 2.0F);
    }


    /**
     * On API 30 and above the insets cover system bars, cutouts and mandatory gestures; older
     * versions use the system window insets.
     */
    @Override
    public final WindowInsets onApplyWindowInsets(final WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 30) {
            final Insets barInsets = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout()
                    | WindowInsets.Type.mandatorySystemGestures());
            this.dragX = barInsets.bottom;
            this.dragY = barInsets.right;
        } else {
            this.dragX = insets.getSystemWindowInsetBottom();
            this.dragY = insets.getSystemWindowInsetRight();
        }

        this.requestLayout();
        this.invalidate();
        return insets;
    }


    /**
     * Loads the card sheet, resumes the host and starts the wallet watcher for local bot games and
     * the club sync for club tables.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.cardRenderer.ensureSheetLoaded();
        this.onHostResume();
        boolean allowSeatChange = this.allowSeatChange;
        if (!allowSeatChange && !this.isObserver) {
            AccountWallet.addObserver(this.roomWatcher);
        }

        if (allowSeatChange) {
            this.post(this.syncRunnable);
        }
    }


    /**
     * Dismisses dialogs and timers and pauses the host before the base class detaches.
     */
    @Override
    public final void onDetachedFromWindow() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        this.dialog = null;
        this.animationStart = null;
        this.removeCallbacks(this.animTask);
        this.resetSwipe();
        AccountWallet.removeObserver(this.roomWatcher);
        this.removeCallbacks(this.syncRunnable);
        this.onHostPause();
        super.onDetachedFromWindow();
    }


    /**
     * Paints the whole table each frame. It resets the layout, the hit records and buttonAreas
     * first, so only areas drawn in this frame can be tapped.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        boolean headerVisible;
        super.onDraw(canvas);
        updateBoardLayout();
        this.drawCache.beginFrame(canvas);
        this.buttonAreas.clear();
        resetPaint();
        RectF backRectF = mapRectToScreen(new RectF(0.0F, 0.0F, 1870.0F, 841.0F));
        float width = (float) this.getWidth();
        float height = (float) this.getHeight();
        RectF fullRF = new RectF(0.0F, 0.0F, width, height);
        Bitmap bitmap = this.backgroundBitmap;
        Paint fillPaint = this.fillPaint;
        if (bitmap != null) {
            // Scale the background so it covers the whole view, centred
            float coverScale = Math.max(fullRF.width() / bitmap.getWidth(), fullRF.height() / bitmap.getHeight());
            float halfWidth = bitmap.getWidth() * coverScale / 2.0F;
            float halfHeight = bitmap.getHeight() * coverScale / 2.0F;
            float x = fullRF.centerX() - halfWidth;
            float y = fullRF.centerY() - halfHeight;
            float z = fullRF.centerX() + halfWidth;
            float w = fullRF.centerY() + halfHeight;
            canvas.drawBitmap(bitmap, null, new RectF(x, y, z, w), fillPaint);
        } else {
            float x = fullRF.left;
            float y = fullRF.top;
            float z = fullRF.right;
            float w = fullRF.bottom;
            fillPaint.setShader(new LinearGradient(x, y, z, w, Color.rgb(19, 37, 82), Color.rgb(61, 43, 112), Shader.TileMode.CLAMP));
            canvas.drawRect(fullRF, fillPaint);
            fillPaint.setShader(null);
        }

        RunFastSnapshot ts = this.tableState;
        RoundResult boardResult;
        if (ts != null && ts.state != null) {
            boardResult = ts.state.result;
        } else {
            boardResult = null;
        }
        // The watermark shows only without a result.
        if (boardResult == null) {
            Context context = this.getContext();
            AppUtils.getBattleTableInstance(context).drawWatermark(this.tablePlayController.skin, canvas, backRectF);
        }

        // While settlement cards are hidden only the title and the two seats are drawn; observers
        // show the title when the frame asks.
        if (this.getSettlementCardsHidden()) {
            if (this.isObserver) {
                BridgeState bg = this.bridge;
                if (bg != null) {
                    headerVisible = bg.headerVisible;
                } else {
                    headerVisible = false;
                }
            } else {
                headerVisible = true;
            }
            if (headerVisible) {
                this.drawTitleBar(canvas);
            }

            this.drawPlayerCard(canvas, false);
            this.drawPlayerCard(canvas, true);
            if (!this.isObserver) {
                this.scheduleRedraw();
            }
        } else {
            List emptyHand = EmptyItems.INSTANCE;
            // Observers draw the opponent's hand face up from the frame, then plays, hand and this
            // player's seat.
            if (this.isObserver) {
                BridgeState debugFrame = this.bridge;
                boolean showDebug = (debugFrame != null) && debugFrame.headerVisible;
                if (showDebug) {
                    drawTitleBar(canvas);
                }
                drawPlayerCard(canvas, false);
                BridgeState frame = this.bridge;
                List seats;
                ReplaySeat topSeat;
                List hand;
                if (frame != null && (seats = frame.seats) != null
                        && (topSeat = (ReplaySeat) ListUtil.getOrNull(1, seats)) != null) {
                    hand = topSeat.hand;
                } else {
                    hand = null;
                }
                List topHand = emptyHand;
                if (hand != null) {
                    topHand = hand;
                }
                if (!topHand.isEmpty()) {
                    int topCount = topHand.size();
                    float topOverlap = 0.76F;
                    // The opponent's cards overlap by 76% within 1047.2 units, at most 74.8 wide;
                    // 15 cards give about 9.0 units each.
                    float topCardWidth = Math.min(74.799995F, 1047.2F / ((topCount - 1) * topOverlap + 1.0F));
                    float topCardHeight = topCardWidth / 0.6451613F;
                    float topStep = topOverlap * topCardWidth;
                    float topStartX = 1243.55F - ((topCount - 1) * topStep + topCardWidth) / 2.0F;
                    int idx = 0;
                    for (Object card : topHand) {
                        ReplayCard rc = (ReplayCard) card;
                        String rank = StringUtils.stripPrefix(1, rc.label);
                        float sx = idx * topStep + topStartX;
                        RectF dst = mapRectToScreen(new RectF(
                            sx,
                            92.51F,
                            sx + topCardWidth,
                            92.51F + topCardHeight
                        ));
                        Map cache = this.bitmapCache;
                        // Cached card bitmaps are drawn when present; otherwise the card is
                        // rendered from its label.
                        Bitmap cached = (Bitmap) cache.get(GameUtils.formatCardKey(StringUtils.normalizeId(rc.label), rank, rc.red));
                        if (cached != null) {
                            canvas.drawBitmap(cached, null, dst, avatarPaint);
                        } else {
                            CardRenderer.drawCard(this.cardRenderer, canvas, StringUtils.normalizeId(rc.label), rank, rc.red, dst, 0, 0.0F, 0, false, 480);
                        }
                        idx++;
                    }
                }
                drawLastPlays(canvas);
                drawHand(canvas);
                drawPlayerCard(canvas, true);
            } else {
                // Player order: title, opponent seat, plays, hand, own seat, so this player's seat
                // draws over the hand.
                drawTitleBar(canvas);
                drawPlayerCard(canvas, false);
                drawLastPlays(canvas);
                drawHand(canvas);
                drawPlayerCard(canvas, true);
                RunFastSnapshot snapshot = this.tableState;
                // The thinking badge shows only on the opponent's live turn in live local or
                // remote games.
                if (snapshot != null && !isObserver && bridge == null && !destroyed && !busy && phase == RoomState.PLAYING && !animating) {
                    RunFastMatchState gameState = snapshot.state;
                    if (gameState.currentPlayer == Seat2.OPPONENT && gameState.phase != PlayState.FINISHED && gameState.result == null && gameState.opponentCardsRemaining > 0) {
                        if (getHasLiveOpponent()) {
                            // "Thinking" badge next to the opponent while it is their turn
                            float textScale = this.boardScale * 2.0F;
                            // The badge moves right by 72 units when the opponent has one card,
                            // making room for the single-card warning.
                            float xOffset = gameState.opponentCardsRemaining == 1 ? 72.0F : 0.0F;
                            float leftX = (xOffset + 95.0F) * textScale + (673.0F * this.boardScale + this.boardRect.left);
                            float topY = this.boardScale * 110.0F + this.boardRect.top - 10.0F * textScale;
                            float horizontalPadding = 66.0F * textScale;
                            // The badge is clamped inside the view by its own half size.
                            float max = Math.max(horizontalPadding, (float) this.getWidth() - horizontalPadding);
                            float clampedX = CommonUtils2.clampFloat(leftX, horizontalPadding, max);
                            float verticalPadding = 28.0F * textScale;
                            float max2 = Math.max(verticalPadding, (float) this.getHeight() - verticalPadding);
                            float clampedY = CommonUtils2.clampFloat(topY, verticalPadding, max2);
                            boolean animate = this.animating3
                                    && this.isShown()
                                    && this.getWindowVisibility() == 0
                                    && ValueAnimator.areAnimatorsEnabled();
                            long elapsed = CommonUtils2.maxLong(SystemClock.uptimeMillis() - this.elapsedMs, 0L);
                            this.avatarCache.drawBadge(canvas, clampedX, clampedY, textScale, "思考中", elapsed, animate, false);
                            if (animate) {
                                float inv = 58.0F * textScale;
                                int left = (int) (clampedX - inv);
                                int top = (int) (clampedY - 20.0F * textScale);
                                int rightX = (int) (clampedX + inv);
                                int bottomY = (int) (clampedY + 20.0F * textScale);
                                // Only the badge's rectangle is redrawn about 30 times a second.
                                this.postInvalidateDelayed(33L, left, top, rightX, bottomY);
                            }
                        }
                    }
                }
                boolean hasResult;
                RunFastSnapshot resultSnapshot = this.tableState;
                if (resultSnapshot != null && resultSnapshot.state != null) {
                    hasResult = resultSnapshot.state.result != null;
                } else {
                    hasResult = false;
                }
                if (hasResult) {
                    this.scheduleRedraw();
                } else {
                    RectHitTester drawCache = this.drawCache;
                    // Idle hint before the first deal
                    if (!this.idleHintShown && this.currentRound <= 1 && !this.isObserver && !this.getBirdChoosing() && !this.getClubSessionInProgress() && SetUtils.setOf(new RoomState[]{RoomState.WAITING, RoomState.OPPONENT_READY}).contains(this.phase)) {
                        // A zero animator scale freezes the hint's orbit.
                        boolean reduceMotion = Settings.Global.getFloat(this.getContext().getContentResolver(), "animator_duration_scale", 1.0F) == 0.0F;
                        double animSeconds;
                        if (reduceMotion) {
                            animSeconds = 0.0;
                        } else {
                            animSeconds = (double) (SystemClock.uptimeMillis() - this.createdAt) / 1000.0;
                        }

                        int hintCount = canvas.save();
                        canvas.translate(this.boardRect.left, this.boardRect.top);
                        canvas.scale(this.boardScale, this.boardScale);
                        try {
                            int hintCount2 = canvas.save();
                            canvas.translate(0.0F, 28.0F);
                            this.resetPaint();
                            Paint paint = this.fillPaint;
                            paint.setStyle(Paint.Style.STROKE);

                            for (int ring = 0; ring < 2; ring++) {
                                float rx = (float) ring * 22.0F + 148.0F;
                                float ry = (float) ring * 6.0F + 13.0F;
                                paint.setStrokeWidth(1.0F);
                                paint.setColor(Color.argb(26, 74, 194, 176));
                                canvas.drawOval(new RectF(935.0F - rx, 509.0F - ry, 935.0F + rx, 509.0F + ry), paint);
                                Path path = new Path();
                                // Each ring's 25-point arc spans 0.8 radians and turns 0.46
                                // radians a second; the second ring is offset by π.
                                double base = (double) ring * Math.PI + animSeconds * 0.46;

                                for (int i = 0; i < 25; i++) {
                                    double angle = (double) i / 24.0 * 0.8 + base;
                                    float x2 = (float) (rx * Math.cos(angle)) + 935.0F;
                                    float y2 = (float) (Math.sin(angle) * ry) + 509.0F;
                                    if (i == 0) {
                                        path.moveTo(x2, y2);
                                    } else {
                                        path.lineTo(x2, y2);
                                    }
                                }

                                paint.setStrokeWidth(1.4F);
                                paint.setColor(Color.argb(64, 122, 219, 194));
                                canvas.drawPath(path, paint);
                            }

                            this.resetPaint();
                            paint.setColor(Color.argb(1, 0, 0, 0));
                            paint.setShadowLayer(2.0F, 0.0F, 2.0F, Color.argb(41, 0, 0, 0));
                            // Two card slots at x 853 and 1017, 135.5 by 210 units, with a soft
                            // shadow.
                            float[] hintCenters = new float[]{853.0F, 1017.0F};

                            for (int k = 0; k < 2; k++) {
                                float centerX = hintCenters[k];
                                float left = centerX - 135.48387F / 2.0F;
                                float right = centerX + 135.48387F / 2.0F;
                                canvas.drawRoundRect(
                                        new RectF(left, 300.0F, right, 510.0F),
                                        11.5161295F,
                                        11.5161295F,
                                        paint
                                );
                            }

                            paint.clearShadowLayer();
                            this.resetPaint();
                            ValuePair pair = this.getCardBackdrop();
                            RectF backLeft = new RectF(853.0F - 135.48387F / 2.0F, 300.0F, 853.0F + 135.48387F / 2.0F, 510.0F);
                            drawCache.acquireRect(canvas, backLeft);
                            RectF backRight = new RectF(1017.0F - 135.48387F / 2.0F, 300.0F, 1017.0F + 135.48387F / 2.0F, 510.0F);
                            drawCache.acquireRect(canvas, backRight);
                            canvas.drawBitmap((Bitmap) pair.first, null, new RectF(853.0F - 135.48387F / 2.0F, 300.0F, 853.0F + 135.48387F / 2.0F, 510.0F), paint);
                            canvas.drawBitmap((Bitmap) pair.second, null, new RectF(1017.0F - 135.48387F / 2.0F, 300.0F, 1017.0F + 135.48387F / 2.0F, 510.0F), paint);
                            Typography typography = Typography.INSTANCE;
                            Context context2 = this.getContext();
                            paint.setTypeface(Typography.getDefaultBodyTypeface(context2));
                            paint.setTextSize(29.0F);
                            paint.setColor(Color.rgb(255, 237, 208));
                            paint.setTextAlign(Paint.Align.CENTER);
                            Context context3 = this.getContext();
                            canvas.drawText("首局黑桃3先出，首手必带；无则随机。", 935.0F, typography.getBaselineOffset(context3, 29.0F, false) + 250.0F, paint);
                            this.resetPaint();
                            canvas.restoreToCount(hintCount2);
                        } finally {
                            canvas.restoreToCount(hintCount);
                        }
                        if (!reduceMotion && !this.destroyed && this.isShown() && this.getWindowVisibility() == 0) {
                            this.postInvalidateOnAnimation();
                        }
                    }

                    // Plays the 30-card deal: odd indices land in this player's hand, even ones by
                    // the opponent, and cues play as their time arrives.
                    if (this.phase == RoomState.DEALING) {
                        long tickDelta = CommonUtils2.maxLong(SystemClock.uptimeMillis() - this.lastTickTime, 0L);
                        float nowSeconds = (float) tickDelta / 1000.0F;
                        float dealCardWidth = cardWidth();
                        float dealCardHeight = dealCardWidth / 0.6451613F;
                        PointF dealDeck = new PointF(935.0F, 420.5F);
                        // Final fan spacing matches drawHand for 15 cards, so the dealt cards land
                        // where the hand will be.
                        float fanFinalSpacing = Math.min(dealCardWidth * 0.8F, (1395.0F - dealCardWidth) / 14.0F);
                        float fanStartX = dealCardWidth / 2.0F + ((1395.0F - (fanFinalSpacing * 14.0F + dealCardWidth)) / 2.0F + 245.0F);
                        boolean inlineAnimating = ValueAnimator.areAnimatorsEnabled();

                        // Play the deal sound cues whose time has come
                        while (this.dealKeyframeIndex < EFFECT_SPECS.size()) {
                            DealSoundCue effectSpec = (DealSoundCue) EFFECT_SPECS.get(this.dealKeyframeIndex);
                            float effectTime = effectSpec.time;
                            if (nowSeconds < effectTime) {
                                break;
                            }

                            this.dealKeyframeIndex++;
                            // A cue plays only if it is no more than 0.04 s late, so skipped
                            // frames do not play a burst of old sounds; without animators the
                            // early cues before 1.48 s are skipped.
                            if (this.animating3 && this.animateOffset && !(nowSeconds - effectTime >= 0.04F)) {
                                if (inlineAnimating || !(effectTime < 1.48F)) {
                                    float volume = this.cardScale * effectSpec.volume;
                                    this.audioMixer.play(effectSpec.sound, volume);
                                }
                            }
                        }

                        RunFastSnapshot handSnapshot = this.tableState;
                        List cards;
                        if (handSnapshot != null) {
                            cards = handSnapshot.humanHand;
                        } else {
                            cards = null;
                        }
                        List displayCards;
                        if (cards != null) {
                            displayCards = cards;
                        } else {
                            displayCards = emptyHand;
                        }

                        float animCardWidth = dealCardWidth * this.boardScale;
                        float animCardHeight = this.boardScale * dealCardHeight;
                        int skin = CardRenderer.defaultStyle;
                        List cardIds = new ArrayList(CollectionSizes.sizeOf(displayCards));
                        Iterator cardIterator = displayCards.iterator();

                        while (cardIterator.hasNext()) {
                            RunFastCard card = (RunFastCard) cardIterator.next();
                            cardIds.add(card.id);
                        }

                        // Face bitmaps are cached per style, size and hand
                        String sig = skin + ":" + animCardWidth + ":" + animCardHeight + ":" + cardIds;
                        // Face bitmaps are rebuilt when the style, size or hand changed.
                        if (!GameUtils.valuesEqual(this.faceCacheKey, sig)) {
                            this.faceCacheKey = sig;
                            this.animations.clear();
                        }

                        Iterator itCache = displayCards.iterator();
                        RunFastCard missingCard = null;

                        while (itCache.hasNext()) {
                            RunFastCard candidate = (RunFastCard) itCache.next();
                            if (!this.animations.containsKey(candidate.id)) {
                                missingCard = candidate;
                                break;
                            }
                        }

                        // Render at most one missing face bitmap per frame
                        if (missingCard != null) {
                            int bw = (int) Math.ceil((double) animCardWidth);
                            int bh = (int) Math.ceil((double) animCardHeight);
                            if (bw < 1) {
                                bw = 1;
                            }

                            if (bh < 1) {
                                bh = 1;
                            }

                            Bitmap bitmapx = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
                            Canvas cacheCanvas = new Canvas(bitmapx);
                            RectF cacheRect = new RectF(0.0F, 0.0F, animCardWidth, animCardHeight);
                            CardRenderer.drawCard(this.cardRenderer, cacheCanvas, missingCard.rank.label, missingCard.suit.symbol, missingCard.suit.red, cacheRect, 0, 0.0F, 0, false, 992);
                            this.animations.put(missingCard.id, bitmapx);
                        }

                        // The deck shadow fades between 1.36 s and 1.66 s.
                        if (inlineAnimating && nowSeconds < 1.6600001F) {
                            int shadowCount = canvas.save();
                            canvas.translate(dealDeck.x * this.boardScale + this.boardRect.left, (0.42F * dealCardHeight + dealDeck.y) * this.boardScale + this.boardRect.top);
                            canvas.scale(dealCardWidth * 1.1F * this.boardScale, 0.14F * dealCardHeight * this.boardScale);
                            this.shadowPaint.setAlpha((int) ((1.0F - getOverlayPage((nowSeconds - 1.36F) / 0.3F)) * 255));
                            canvas.drawCircle(0.0F, 0.0F, 1.0F, this.shadowPaint);
                            canvas.restoreToCount(shadowCount);
                        }

                        IntSpan indices = CommonUtils2.rangeUntil(0, 30);
                        ArrayList poseList = new ArrayList<>(CollectionSizes.sizeOf(indices));
                        Iterator iterator = indices.iterator();

                        while (((IntRangeIterator) iterator).hasMore) {
                            int index = ((IntRangeIterator) iterator).nextInt();
                            // Card index i goes to column i / 2; row 0 is the opponent and row 1
                            // this player.
                            float column = (float) (index / 2);
                            int row = index % 2;
                            float targetCenterY = row == 0 ? dealCardHeight / 2.0F + 258.0F : 826.0F - dealCardHeight / 2.0F;
                            PointF targetCenter = new PointF(column * fanFinalSpacing + fanStartX, targetCenterY);
                            boolean opponent = row == 0;
                            float side = opponent ? -1.0F : 1.0F;
                            float cardIndex = (float) index;
                            float stackIndex = 14.5F - cardIndex;
                            float stackX = stackIndex * dealCardWidth * 0.004F;
                            float stackY = stackIndex * dealCardHeight * 0.0025F;
                            float riseT = getOverlayPage(nowSeconds / 0.22F);
                            float launchT = getOverlayPage((nowSeconds - 0.22F) / 0.36F);
                            // Cards arc off the deck one by one from 0.64 s, the last index first.
                            float arcT = getOverlayPage((nowSeconds - ((float) (29 - index) * 0.017F + 0.64F)) / 0.27F);
                            float launchOffsetX = ((14.0F - column) * 0.008F + 0.68F) * side * dealCardWidth - stackX;
                            float dynamicX = launchOffsetX * launchT * (1.0F - arcT) + (dealDeck.x + stackX);
                            float lift = 0.1F * dealCardHeight;
                            float dynamicY = dealDeck.y - lift * riseT + stackY - (float) Math.sin(arcT * 3.1415927F) * dealCardHeight * 0.12F;
                            float rotation = -side * 8.0F * launchT * (1.0F - arcT);
                            float scale = riseT * 0.06F + 0.94F;
                            float depth;
                            if (arcT > 0.0F && arcT < 1.0F) {
                                depth = cardIndex + 100.0F;
                            } else {
                                depth = arcT >= 1.0F ? 60.0F - cardIndex : cardIndex;
                            }
                            OpeningPose pose = new OpeningPose();
                            pose.x = dynamicX;
                            pose.y = dynamicY;
                            pose.rotation = rotation;
                            pose.scale = scale;
                            pose.flip = 0.0F;
                            pose.opacity = 1.0F;
                            pose.depth = depth;
                            // Placement starts at 1.48 + 0.022 × column, 0.018 s later for this
                            // player's cards, matching the deal cues.
                            float placeStart = 0.022F * column + 1.48F + (opponent ? 0.0F : 0.018F);
                            if (nowSeconds >= 1.48F) {
                                float placeElapsed = nowSeconds - placeStart;
                                float placeT = getOverlayPage(placeElapsed / 0.56F);
                                float placeLift = (float) Math.sin(placeT * 3.1415927F);
                                float tinyLift = (float) Math.sin(CommonUtils2.clampFloat((placeElapsed - 0.56F) / 0.16F, 0.0F, 1.0F) * 3.1415927F);
                                float stackPointX = dealDeck.x + stackX;
                                float stackPointY = dealDeck.y - lift + stackY;
                                float columnOffset = column - 7.0F;
                                pose.x = columnOffset / 7.0F * dealCardWidth * 0.2F * placeLift + CommonUtils.lerp(targetCenter.x, stackPointX, placeT, stackPointX);
                                pose.y = side * dealCardHeight * 0.32F * placeLift + CommonUtils.lerp(targetCenter.y, stackPointY, placeT, stackPointY) - dealCardHeight * 0.025F * tinyLift;
                                pose.rotation = columnOffset * 1.1F * placeLift;
                                pose.scale = 1.0F;
                                // Cards waiting to be placed stay below those in flight.
                                pose.depth = nowSeconds < placeStart ? 60.0F - cardIndex : cardIndex + 100.0F;
                            }

                            if (!opponent) {
                                // This player's cards flip over from 2.4 s, one column 0.018 s
                                // after the next.
                                pose.flip = getOverlayPage((nowSeconds - 2.4F - column * 0.018F) / 0.3F);
                                if (inlineAnimating) {
                                    pose.y -= (float) Math.sin(pose.flip * 3.1415927F) * dealCardHeight * 0.025F;
                                }
                            } else {
                                // The opponent's cards fade out from 2.74 s.
                                pose.opacity = 1.0F - getOverlayPage((nowSeconds - 2.74F - column * 0.006F) / 0.24F);
                            }

                            // Without animators cards sit at their targets and only fade in over
                            // 0.18 s.
                            if (!inlineAnimating) {
                                pose.x = targetCenter.x;
                                pose.y = targetCenter.y;
                                pose.rotation = 0.0F;
                                pose.scale = 1.0F;
                                pose.depth = cardIndex;
                                pose.opacity = getOverlayPage(nowSeconds / 0.18F) * pose.opacity;
                            }

                            poseList.add(new ValuePair(index, pose));
                        }

                        // pose.depth is not read anywhere else here, so the draw order of the 30 cards
                        // depends on this sort.
                        List<ValuePair> cachedPoses = (List<ValuePair>) ListUtil.sortedWith(poseList, new CardSortComparator(8));

                        for (ValuePair pair : cachedPoses) {
                            int index = ((Number) pair.first).intValue();
                            OpeningPose poses = (OpeningPose) pair.second;
                            if (!(poses.opacity <= 0.0F)) {
                                RectF cardRect = new RectF(poses.x - dealCardWidth / 2.0F, poses.y - dealCardHeight / 2.0F, poses.x + dealCardWidth / 2.0F, poses.y + dealCardHeight / 2.0F);
                                RectF targetRect = mapRectToScreen(cardRect);
                                int cardCount = canvas.save();
                                canvas.rotate(poses.rotation, targetRect.centerX(), targetRect.centerY());
                                // The card's width follows the cosine of the flip, with a 2.5%
                                // floor so it never vanishes.
                                float widthScale = !inlineAnimating ? 1.0F : Math.max(0.025F, Math.abs((float) Math.cos(poses.flip * 3.1415927F)));
                                canvas.scale(widthScale * poses.scale, poses.scale, targetRect.centerX(), targetRect.centerY());
                                if (poses.opacity < 0.999F) {
                                    canvas.saveLayerAlpha(targetRect, (int) (255 * poses.opacity));
                                }

                                // Only odd indices show faces, using the hand card at the same
                                // column.
                                RunFastCard animatingCard = index % 2 == 1 ? (RunFastCard) ListUtil.getOrNull(index / 2, displayCards) : null;
                                int layerCount;
                                // Without animators the flip crossfades back into face.
                                if (!inlineAnimating && animatingCard != null && poses.flip > 0.0F && poses.flip < 1.0F) {
                                    layerCount = canvas.saveLayerAlpha(targetRect, (int) ((1.0F - poses.flip) * 255));
                                    RectF backTarget = mapRectToScreen(cardRect);
                                    this.drawCache.acquireRect(canvas, backTarget);
                                    RectF faceTarget = mapRectToScreen(cardRect);
                                    this.cardRenderer.drawCardBack(canvas, faceTarget);
                                    canvas.restoreToCount(layerCount);
                                    layerCount = canvas.saveLayerAlpha(targetRect, (int) (255 * poses.flip));
                                    Bitmap bitmapx = (Bitmap) this.animations.get(animatingCard.id);
                                    if (bitmapx != null) {
                                        canvas.drawBitmap(bitmapx, null, targetRect, this.cacheBitmapPaint);
                                    } else {
                                        this.drawHandCard(canvas, animatingCard, cardRect, false);
                                    }

                                    canvas.restoreToCount(layerCount);
                                } else if (animatingCard != null && poses.flip >= 0.5F) {
                                    Bitmap faceBitmap = (Bitmap) this.animations.get(animatingCard.id);
                                    if (faceBitmap != null) {
                                        canvas.drawBitmap(faceBitmap, null, targetRect, this.cacheBitmapPaint);
                                    } else {
                                        this.drawHandCard(canvas, animatingCard, cardRect, false);
                                    }
                                } else {
                                    RectF backTarget = mapRectToScreen(cardRect);
                                    this.drawCache.acquireRect(canvas, backTarget);
                                    RectF faceTarget = mapRectToScreen(cardRect);
                                    this.cardRenderer.drawCardBack(canvas, faceTarget);
                                }
                                canvas.restoreToCount(cardCount);
                            }
                        }

                        // Keeps redrawing until 3.1 s, when the last flips have ended.
                        if (nowSeconds < 3.1F) {
                            this.postInvalidateOnAnimation();
                        }
                    }

                    // Bird choice is drawn on top of the table.
                    drawBirdChoice(canvas);
                    this.scheduleRedraw();
                    RunFastSnapshot finalSnapshot = this.tableState;
                    if (finalSnapshot != null && finalSnapshot.state != null) {
                        hasResult = finalSnapshot.state.result != null;
                    } else {
                        hasResult = false;
                    }
                    if (!hasResult) {
                        // The emoji panel is hidden while a result shows.
                        emojiPanel.draw(canvas, getWidth(), getHeight(), dragY, dragX);
                    }
                }
            }
        }
    }


    /**
     * Steals touches from children while the gift overlay is active.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return chatBubbles.hasActiveOverlay() || super.onInterceptTouchEvent(event);
    }


    /**
     * Re-fits the board and re-places the action bar whenever the size changes.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBoardLayout();
        layoutActionBar();
    }


    /**
     * Handles hand swipes, card presses and button taps; observers get none.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (isObserver) {
            return false;
        }
        ValuePair point = toBoardPoint(event.getX(), event.getY());
        GiftGameController gifts = this.chatBubbles;
        float x = ((Number) point.first).floatValue();
        float y = ((Number) point.second).floatValue();
        // The gift overlay gets every touch while it is active.
        if (gifts.hasActiveOverlay()) {
            return gifts.handleTouch(x, y, event);
        }
        int width = getWidth();
        int height = getHeight();
        boolean gesturesAllowed;
        if (dealerState == null) {
            RunFastSnapshot state = this.tableState;
            RunFastMatchState round;
            RoundResult pending;
            if (state != null && (round = state.state) != null) {
                pending = round.result;
            } else {
                pending = null;
            }
            // The emoji panel may take gestures only with no panel or result on screen.
            gesturesAllowed = pending == null;
        } else {
            gesturesAllowed = false;
        }
        if (emojiPanel.onTouchEvent(event, width, height, dragY, dragX, gesturesAllowed)) {
            return true;
        }
        int actionMasked = event.getActionMasked();
        EmptyItems noItems = EmptyItems.INSTANCE;
        SwipeSelector swipe = this.layoutMetrics;
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    if (actionMasked != MotionEvent.ACTION_CANCEL) {
                        return true;
                    }
                    // Cancel clears the gesture without running any tap.
                    resetSwipe();
                    return true;
                }
                float distance = (float) Math.hypot(x - ((Number) touchDownPoint.first).floatValue(),
                        y - ((Number) touchDownPoint.second).floatValue());
                // 6.75 board units of movement turn a tap into a drag.
                if (distance > 6.75F) {
                    gestureMoved = true;
                }
                if (swipe.anchorId != null && isAwaitingPlay()) {
                    // Replay the batched samples so a fast swipe does not skip cards.
                    int historySize = event.getHistorySize();
                    for (int index = 0; index < historySize; index++) {
                        ValuePair historical = toBoardPoint(event.getHistoricalX(index), event.getHistoricalY(index));
                        List ids = swipe.dragTo(((Number) historical.first).floatValue(),
                                ((Number) historical.second).floatValue());
                        if (swipe.moved) {
                            gestureMoved = true;
                        }
                        setSelected(ids, swipe.selecting);
                    }
                    List ids = swipe.dragTo(x, y);
                    if (swipe.moved) {
                        gestureMoved = true;
                    }
                    setSelected(ids, swipe.selecting);
                }
                return true;
            }
            if (swipe.anchorId != null && isAwaitingPlay()) {
                List ids = swipe.dragTo(x, y);
                // A release without movement selects only the anchor card, and only if the finger
                // is still on it.
                if (!swipe.moved) {
                    String anchor = swipe.anchorId;
                    if (anchor == null || !Helpers.areEqual(swipe.hitTest(x, y, 0.0F), anchor)) {
                        ids = noItems;
                    } else {
                        ids = CollectionUtilsKt.listOf(anchor);
                    }
                }
                setSelected(ids, swipe.selecting);
                // A selecting swipe may snap to a straight.
                if (swipe.moved && swipe.selecting) {
                    completeSwipedRun(noItems);
                }
                if (!swipe.moved && !ids.isEmpty()) {
                    super.performClick();
                }
            } else if (!gestureMoved && this.pendingAction == null) {
                String button = this.lastNotice;
                RectF area;
                if (button != null && (area = (RectF) buttonAreas.get(button)) != null && area.contains(x, y)) {
                    super.performClick();
                    handleAction(button);
                } else if (button == null && isAwaitingPlay()) {
                    float distance = (float) Math.hypot(x - ((Number) touchDownPoint.first).floatValue(),
                            y - ((Number) touchDownPoint.second).floatValue());
                    if (distance <= 6.75F) {
                        // A tap on empty table clears the selection; taps on buttons or cards do not.
                        Collection areas = buttonAreas.values();
                        for (Object buttonArea : areas) {
                            if (((RectF) buttonArea).contains(x, y)) {
                                resetSwipe();
                                return true;
                            }
                        }
                        for (Object cardArea : cardQueue) {
                            if (((RectF) ((ValuePair) cardArea).second).contains(x, y)) {
                                resetSwipe();
                                return true;
                            }
                        }
                        // Tapping empty table clears the whole selection.
                        setSelected(CollectionHelpers.toList(selectedCards), false);
                    }
                }
            }
            resetSwipe();
            return true;
        }
        // 托管中，点击任意位置取消: a press anywhere turns trustee play off (ViewTask2 5) and presses
        // nothing else.
        if ((Boolean) new ViewTask2(this, 5).getValue()) {
            resetSwipe();
            return true;
        }
        // The opponent's seat area is handled before the hand, so it takes presses that overlap.
        RectF giftArea = (RectF) buttonAreas.get("opponentGift");
        if (giftArea != null && giftArea.contains(x, y)) {
            resetSwipe();
            hideHallHint();
            ReactionOverlay drag = gifts.overlay;
            if (drag != null) {
                drag.recordPress(x, y);
            }
            // Released without a drag, the press is a tap on the gift area: it opens the gift card.
            this.lastNotice = "opponentGift";
            gestureMoved = false;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        touchDownPoint = point;
        gestureMoved = false;
        // Topmost card wins, so search from the end of the draw order.
        ListIterator cardIterator = cardQueue.listIterator(cardQueue.size());
        Object hitCard = null;
        while (cardIterator.hasPrevious()) {
            Object candidate = cardIterator.previous();
            if (((RectF) ((ValuePair) candidate).second).contains(x, y)) {
                hitCard = candidate;
                break;
            }
        }
        ValuePair pressedCard = (ValuePair) hitCard;
        this.pendingAction = pressedCard != null ? (String) pressedCard.first : null;
        Object lastHit = null;
        // The last matching area wins, the one registered latest in the frame.
        for (Object entry : buttonAreas.entrySet()) {
            if (((RectF) ((Map.Entry) entry).getValue()).contains(x, y)) {
                lastHit = entry;
            }
        }
        Map.Entry pressedEntry = (Map.Entry) lastHit;
        this.lastNotice = pressedEntry != null ? (String) pressedEntry.getKey() : null;
        Iterable swipeTargets;
        // Swipe targets exist only on this player's live turn.
        if (isAwaitingPlay()) {
            ArrayList targets = new ArrayList<>(IterableHelpers.sizeOf(cardQueue));
            swipeTargets = targets;
            for (Object cardArea : cardQueue) {
                ValuePair pair = (ValuePair) cardArea;
                String id = (String) pair.first;
                RectF rect = (RectF) pair.second;
                targets.add(new SwipeTarget(id, rect.left, rect.top, rect.right, rect.bottom));
            }
        } else {
            swipeTargets = noItems;
        }
        Set selected = selectedCards;
        swipe.anchorId = null;
        swipe.moved = false;
        swipe.selecting = false;
        swipe.targets = noItems;
        swipe.touchedIds.clear();
        swipe.targets = CollectionHelpers.toList(swipeTargets);
        swipe.startX = x;
        swipe.startY = y;
        swipe.lastX = x;
        swipe.lastY = y;
        String anchor = swipe.hitTest(x, y, 0.0F);
        swipe.anchorId = anchor;
        // Starting on an unselected card selects; starting on a selected one clears.
        swipe.selecting = anchor != null ? !selected.contains(anchor) : false;
        ViewParent parent = getParent();
        if (parent != null) {
            // Only a card press asks the parent not to intercept.
            parent.requestDisallowInterceptTouchEvent(this.pendingAction != null);
        }
        if (this.pendingAction == null) {
            // A haptic tick for presses that did not hit a card.
            performHapticFeedback(6);
        }
        return true;
    }


    /**
     * After a selecting swipe over at least five cards, snaps the selection to the
     * consecutive rank runs found among the swiped cards, unless the current
     * selection already forms a valid hand.
     */
    private void completeSwipedRun(EmptyItems noItems) {
        // Swiped cards are taken from the hand in hand order.
        Collection touched = CollectionHelpers.toList(layoutMetrics.touchedIds);
        RunFastSnapshot state = this.tableState;
        List hand = state != null ? state.humanHand : null;
        Iterable cards = hand == null ? noItems : hand;
        ArrayList<RunFastCard> swiped = new ArrayList<>();
        for (Object card : cards) {
            if (touched.contains(((RunFastCard) card).id)) {
                swiped.add((RunFastCard) card);
            }
        }
        if (swiped.size() < 5) {
            return;
        }
        RunFastSnapshot current = this.tableState;
        List allCards = null;
        if (current != null) {
            allCards = current.humanHand;
        }
        if (allCards == null) {
            allCards = noItems;
        }
        ArrayList selected = new ArrayList<>();
        Iterator cardIterator = allCards.iterator();
        while (cardIterator.hasNext()) {
            Object card = cardIterator.next();
            if (selectedCards.contains(((RunFastCard) card).id)) {
                selected.add(card);
            }
        }
        // When the current selection already forms a valid hand, the swipe result stays.
        if (new TypedWrapper(15).classify(selected, new RunFastPlayContext(allCards.size(), false)) != null) {
            return;
        }
        LinkedHashMap byRank = new LinkedHashMap<>();
        for (RunFastCard card : swiped) {
            Rank rank = card.rank;
            Object group = byRank.get(rank);
            if (group == null) {
                group = new ArrayList<>();
                byRank.put(rank, group);
            }
            ((List) group).add(card);
        }
        RankEntries ranks = Rank.entries;
        ArrayList<Rank> presentRanks = new ArrayList<>();
        Iterator rankIterator = ranks.iterator();
        while (rankIterator.hasNext()) {
            Rank rank = (Rank) rankIterator.next();
            // Twos never take part in straights.
            if (rank != Rank.TWO && byRank.get(rank) != null) {
                presentRanks.add(rank);
            }
        }
        Holder runs = new Holder();
        runs.pattern = noItems;
        ArrayList run = new ArrayList<>();
        // Ranks whose order values are not consecutive split the sequence. For example, swiped
        // ranks 3, 4, 5, 7, 8 give the groups 3-4-5 and 7-8, and each group goes through
        // selectStraightHand separately.
        for (Rank rank : presentRanks) {
            Rank previous = (Rank) CollectionHelpers.lastOrNull(run);
            // Ranks whose order values are not consecutive split the sequence. For example, swiped
            // ranks 3, 4, 5, 7, 8 give the groups 3-4-5 and 7-8, and each group goes through
            // selectStraightHand separately.
            if (previous != null && rank.order != previous.order + 1) {
                selectStraightHand(runs, byRank, run);
                run = new ArrayList<>();
            }
            run.add(rank);
        }
        selectStraightHand(runs, byRank, run);
        // If selectStraightHand kept no cards, the swipe result stands as it was.
        if (((List) runs.pattern).isEmpty()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        boolean changed = false;
        for (RunFastCard card : swiped) {
            Iterable runCards = (Iterable) runs.pattern;
            boolean inRun = false;
            for (Object runCard : runCards) {
                if (Helpers.areEqual(((RunFastCard) runCard).id, card.id)) {
                    inRun = true;
                    break;
                }
            }
            // Only cards whose selection changes get a new lift animation.
            if (inRun != selectedCards.contains(card.id)) {
                String id = card.id;
                float alpha = getSelectionAlpha(id, now);
                if (inRun) {
                    selectedCards.add(id);
                } else {
                    selectedCards.remove(id);
                }
                fadeStates.put(id, new CardLiftAnimation(alpha, inRun ? 1.0F : 0.0F, now));
                changed = true;
            }
        }
        if (changed) {
            playEffectSound(this, 0, false, 3);
            lastMessage = "";
            postInvalidateOnAnimation();
        }
    }


    /**
     * Replaces the seat-0 bitmap and recycles the old one; null or the same bitmap changes
     * nothing.
     */
    public final void setTableBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap value = this.opponentAvatar;
            if (bitmap != value) {
                if (value != null) {
                    value.recycle();
                }
                this.opponentAvatar = bitmap;
                invalidate();
            }
        }
    }


    /**
     * Always reports the click as handled.
     */
    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }


    /** Selection alpha of a card, easing out over 180 ms after a selection change. */
    public final float getSelectionAlpha(String id, long j) {
        // A card without a running fade is fully raised when selected and flat otherwise.
        LinkedHashMap fades = this.fadeStates;
        CardLiftAnimation fade = (CardLiftAnimation) fades.get(id);
        float full = 1.0F;
        if (fade == null) {
            return !selectedCards.contains(id) ? 0.0F : full;
        }
        float elapsed = RangeUtils.maxLong(j - fade.startedAt, 0L) / 1000.0F;
        float target = fade.to;
        if (elapsed >= 0.18F) {
            fades.remove(id);
            return target;
        }
        // Cubic ease-out over 180 ms; at 90 ms progress is 1 − 0.5³ = 0.875. Frames keep coming
        // until the fade ends.
        float progress = 1.0F - (float) Math.pow(1.0F - elapsed / 0.18F, 3);
        postInvalidateOnAnimation();
        float start = fade.from;
        return CommonUtils.lerp(target, start, progress, start);
    }


    /**
     * Cancels the pending toast clear and empties the message.
     */
    public final void clearPrompt() {
        removeCallbacks(autoPassTask);
        if (lastMessage.length() > 0) {
            lastMessage = "";
            invalidate();
        }
    }


    /**
     * Resets the table for a room and token. Flags tied to the old room clear only when the room
     * id changes.
     */
    public final void enterRoom(String roomId, String token) {
        animator2.stop();
        boardDirty = true;
        layoutReady = false;
        voicePlayer.stop();
        if (!Helpers.areEqual(this.roomId, roomId)) {
            hadHallMatch = false;
            hasCards = false;
            resetSeats();
            flipped = false;
            settingsOpen = false;
            waitingMessage = "";
            animationStart = null;
            removeCallbacks(heartbeatTask);
        }
        leaveSent = false;
        countdownDrawer.cancel();
        if (!Helpers.areEqual(this.roomId, roomId)) {
            pendingSeat = null;
        }
        this.roomId = roomId;
        Map empty = EmptyMaps.EMPTY;
        dragTarget = empty;
        lastError = null;
        hasDealt = false;
        dirty = false;
        betLabel = "";
        displayRateTenths = null;
        cardCounts = empty;
        animator5 = null;
        resumed = false;
        awaitingAction = false;
        // The watcher restarts for the new room.
        roomWatcher.reset();
        // applyTheme runs while roomToken still holds the previous value; the new token is stored
        // only afterwards.
        applyTheme(roomId);
        roomToken = token;
        tableState = null;
        roundStarted = false;
        lastResult = null;
        selectedCards.clear();
        clearPrompt();
        opponentNickname = "";
        removeCallbacks(animationHost);
        interactionLocked = false;
        elapsedMs = 0L;
        lastTickTime = 0L;
        clubSessionActive = false;
        pendingRemovals.clear();
        trusteeship = false;
        phase = RoomState.WAITING;
        FastBattleCheckpointHost session = this.gameController;
        // Remote sessions get their callbacks wired, then are configured for the room and token.
        if (session instanceof RemoteGameSession) {
            busy = true;
            RemoteGameSession remoteGameSession = (RemoteGameSession) session;
            remoteGameSession.ruleSet = new ActionDispatcher(this, 3);
            GiftCallback giftSent = new GiftCallback(this, 0);
            GiftGameController gifts = this.chatBubbles;
            gifts.board.speechListener = giftSent;
            GiftCallback dragEnd = new GiftCallback(this, 1);
            gifts.tertiaryList = dragEnd;
            ReactionOverlay drag = gifts.overlay;
            if (drag != null) {
                drag.secondaryLayoutProvider = dragEnd;
            }
            remoteGameSession.sceneHandler = new EventHandler(5, this);
            remoteGameSession.configure(roomId, token, this);
        }
        invalidate();
    }


    public final void setListener(GameActivityRef listener) {
        this.listener = listener;
    }


    public final void setOnClubQuickStart$app_online(Combiner listener) {
        clubQuickStartListener = listener;
    }


    public final void setOnHallQuickStart$app_online(Callback3 listener) {
        hallQuickStartListener = listener;
    }


    public final void setOnOnlineSeatLost$app_online(ValueProvider listener) {
        this.dragState = listener;
    }


    /**
     * Clearing the overlay also clears the peek flag, so the idle state returns.
     */
    public final void setSettlementOverlayVisible(boolean z) {
        if (animating == z) {
            return;
        }
        animating = z;
        if (!z) {
            idleHintShown = false;
        }
        invalidate();
    }


    /**
     * Records whether the summary page is on screen.
     */
    public final void setSettlementSummaryVisible(boolean z) {
        leaving = z;
        invalidate();
    }


    /**
     * Records whether the player peeks at the table behind the settlement.
     */
    public final void setSettlementTablePeeking(boolean z) {
        if (idleHintShown == z) {
            return;
        }
        idleHintShown = z;
        invalidate();
    }


    /** Whether play is running and the turn belongs to seat 0 (when true) or seat 1. */
    public final boolean isSeatTurn(boolean firstSeat) {
        // The seat comes from the replay frame, else from winnerSeat, which holds the dealer.
        if (phase == RoomState.PLAYING) {
            BridgeState info = this.bridge;
            Integer seat;
            if (info == null || (seat = info.seat) == null) {
                seat = winnerSeat;
            }
            boolean result = true;
            if (seat != null && seat.intValue() == (!firstSeat ? 1 : 0)) {
                return result;
            }
        }
        return false;
    }


    /**
     * Decodes the robot avatar drawable at half size in each dimension; a failure or missing
     * resource gives null.
     */
    public final Bitmap loadCardBitmap(int card) {
        int identifier = getResources().getIdentifier(RobotProfiles.avatarResourceName(card), "drawable", getContext().getPackageName());
        Bitmap bitmap = null;
        if (identifier != 0) {
            Object result;
            try {
                Resources resources = getResources();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                result = BitmapFactory.decodeResource(resources, identifier, options);
            } catch (Throwable e) {
                result = StdlibHelpers.createFailure(e);
            }
            if (!(result instanceof ResultFailure)) {
                bitmap = (Bitmap) result;
            }
        }
        return bitmap;
    }


    /**
     * Marks the leave as sent and stops the seat countdown.
     */
    public final void pauseCountdown() {
        leaveSent = true;
        countdownDrawer.cancel();
    }


    /**
     * Forgets what the previous room reported about its seats: whether its opponent was live and
     * the avatar key (toastText), so the new room's avatar is loaded again. The seat list itself
     * stays: a club table keeps the players it was built with until a room snapshot replaces them.
     */
    public final void resetSeats() {
        this.cardsHidden2 = null;
        this.toastText = "";
    }


    /**
     * Leaves the table once: `leaveSent` records it, so destroy does not leave again and a round
     * that finishes afterwards is not settled. The seat countdown stops with it, and with
     * releaseSession the session drops its connection or turn clock as well.
     */
    public final void notifyLeave(boolean releaseSession) {
        if (leaveSent) {
            return;
        }
        pauseCountdown();
        if (releaseSession) {
            gameController.release();
        }
    }


    /** Back on a finished round leaves the table before the board closes. */
    public final void leaveRoom() {
        notifyLeave(false);
    }


    /**
     * Draws one card face and records its screen box; observers use cached bitmaps first.
     */
    public final void drawHandCard(Canvas canvas, RunFastCard card, RectF rect, boolean highlighted) {
        RectF viewRect = mapRectToScreen(rect);
        drawCache.acquireRect(canvas, viewRect);
        boolean observer = this.isObserver;
        if (observer) {
            Map bitmaps = this.bitmapCache;
            String rankCode = card.rank.code;
            CardFace face = card.face;
            Bitmap bitmap = (Bitmap) bitmaps.get(GameUtils.formatCardKey(rankCode, face.suit, face.variant));
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, mapRectToScreen(rect), avatarPaint);
                return;
            }
        }
        String rankCode = card.rank.code;
        CardFace face = card.face;
        String suit = face.suit;
        RectF target = mapRectToScreen(rect);
        int shade = Color.argb(78, 0, 0, 0);
        // Live hand cards are dimmed unless highlighted, so played cards stand out.
        boolean dimmed = !highlighted && !observer;
        CardRenderer.drawCard(cardRenderer, canvas, rankCode, suit, face.variant, target, 0, 0.0F, shade, dimmed, 192);
    }


    /**
     * Draws text centred in a board rectangle.
     */
    public final void drawCenteredText(float size, int color, Canvas canvas, RectF rect, String text) {
        Paint paint = this.strokePaint;
        // The requested size is scaled by boardScale, so callers pass unscaled sizes.
        paint.setTextSize(size * boardScale);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        RectF viewRect = mapRectToScreen(rect);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float centerY = viewRect.centerY();
        float baseline = CommonUtils.centeredBaseline(fontMetrics.ascent, fontMetrics.descent, 2.0F, centerY);
        canvas.drawText(text, viewRect.centerX(), baseline, paint);
    }


    /**
     * Takes a new snapshot: picks effects, voice cues, the last play, the turn timer and the
     * settlement timer, stores the snapshot and may save or queue the round.
     */
    public final void render(RunFastSnapshot snapshot) {
        try {
            idleHintShown = true;
            RunFastSnapshot previous = this.tableState;
            boolean newRound;
            // A different seed or room starts a new round and stops the running effect.
            if (Checks.valuesEqual(previous != null ? previous.seed : null, snapshot.seed)
                    && Checks.valuesEqual(previous != null ? previous.roomId : null, snapshot.roomId)) {
                newRound = false;
            } else {
                newRound = true;
            }
            if (newRound) {
                this.animator2.stop();
            }
            boolean remote = this.gameController instanceof RemoteGameSession;
            boolean visible;
            if (!destroyed && !this.isObserver && animating3 && isAttachedToWindow()) {
                visible = true;
            } else {
                visible = false;
            }
            // A remote result replays any effect that was held over.
            if (remote && visible && !newRound && snapshot.state.result != null) {
                TableEffectPlayer queue = this.animator2;
                AnimationCue pending = queue.effectType;
                if (pending != null) {
                    queue.effectType = null;
                    queue.play(pending);
                }
            }
            // Pick a full-screen effect: "catch pig" for a spring finish, airplane for a played plane.
            AnimationCue effect;
            effectSearch: {
                if (visible && (!remote || !this.boardDirty)) {
                    noEffect: {
                        if (previous != null) {
                            String previousRoom = previous.roomId;
                            String room = snapshot.roomId;
                            if (Checks.valuesEqual(previousRoom, room)) {
                                String previousSeed = previous.seed;
                                String seed = snapshot.seed;
                                if (Checks.valuesEqual(previousSeed, seed)) {
                                    RunFastMatchState oldState = previous.state;
                                    if (oldState.result == null) {
                                        RunFastMatchState newState = snapshot.state;
                                        RoundResult result = newState.result;
                                        if (oldState.phase == PlayState.WAITING_FOR_PLAY && newState.phase == PlayState.FINISHED
                                                && result != null && result.isSpring) {
                                            effect = AnimationCue.CATCH_PIG;
                                            break effectSearch;
                                        }
                                        if (Checks.valuesEqual(previousRoom, room) && Checks.valuesEqual(previousSeed, seed)
                                                && oldState.result == null) {
                                            RunFastPublicAction action = snapshot.publicAction;
                                            RunFastPlayPattern play;
                                            if (remote) {
                                                if (action == null || !action.kind.equals("play")) {
                                                    break noEffect;
                                                }
                                                RunFastPublicAction previousAction = previous.publicAction;
                                                long previousId = previousAction != null ? previousAction.id : 0L;
                                                if (action.id != previousId + 1L) {
                                                    break noEffect;
                                                }
                                                play = action.play;
                                            } else {
                                                // Local plays count only when exactly one new event
                                                // was logged.
                                                if (newState.eventLog.size() != oldState.eventLog.size() + 1) {
                                                    break noEffect;
                                                }
                                                play = newState.previousPlay;
                                            }
                                            if (play != null) {
                                                PlayPattern airplane = PlayPattern.AIRPLANE;
                                                // Airplanes of two triples or more get the full
                                                // effect, but only when the cards left the playing
                                                // seat's hand.
                                                if (play.type == airplane && play.tripleCount >= 2) {
                                                    Seat2 player;
                                                    if (remote) {
                                                        if (action == null) {
                                                            throw new IllegalArgumentException("Required value was null.");
                                                        }
                                                        player = action.player;
                                                    } else {
                                                        player = oldState.currentPlayer;
                                                    }
                                                    int humanLeft = newState.humanCardsRemaining;
                                                    int humanPlayed = oldState.humanCardsRemaining - humanLeft;
                                                    int opponentPlayed = oldState.opponentCardsRemaining - newState.opponentCardsRemaining;
                                                    Seat2 human = Seat2.HUMAN;
                                                    List cards = play.cards;
                                                    if (player == human ? humanPlayed == cards.size() && opponentPlayed == 0
                                                            : opponentPlayed == cards.size() && humanPlayed == 0) {
                                                        effect = AnimationCue.AIRPLANE;
                                                        break effectSearch;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    effect = null;
                } else {
                    effect = null;
                }
            }
            this.boardDirty = false;
            if (effect != null) {
                this.animator2.start(animateOffset ? cardScale : 0.0F, effect);
            }
            // A new seed drops the settlement identities of the last round.
            if (!Checks.valuesEqual(statusText, snapshot.seed)) {
                statusText = snapshot.seed;
                lastPlayedCards = EmptyCollection.INSTANCE;
            }
            // Identities are copied while the round runs, or when none were taken yet.
            if ((snapshot.state.result == null || ((Collection) lastPlayedCards).isEmpty())
                    && (!(this.gameController instanceof RemoteGameSession) && !this.allowSeatChange || this.seats.size() == 2)) {
                ValuePair[] pairs = new ValuePair[2];
                String playerName = playerName(true);
                Bitmap ownAvatar = this.opponentAvatar;
                pairs[0] = new ValuePair(playerName, ownAvatar);
                String opponentName = playerName(false);
                Bitmap displayedOpponentAvatar = getDisplayedOpponentAvatar();
                pairs[1] = new ValuePair(opponentName, displayedOpponentAvatar);
                List entries = Lists.of(pairs);
                IndexRange indices = Lists.indices(entries);
                if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                    Iterator iterator = indices.iterator();
                    while (((IndexIterator) iterator).hasNext) {
                        int index = ((IndexIterator) iterator).nextInt();
                        SettlementIdentity cached = (SettlementIdentity) CollectionUtils.getOrNull(index, (List) lastPlayedCards);
                        if (cached != null) {
                            Object name = ((ValuePair) entries.get(index)).first;
                            if (Checks.valuesEqual(cached.name, name)) {
                                Object source = ((ValuePair) entries.get(index)).second;
                                if (cached.sourceBitmap == source) {
                                    continue;
                                }
                            }
                        }
                        // Keep a private copy of each avatar so later bitmap changes don't leak in.
                        int capacity = IterablesKt.collectionSizeOrDefault(entries);
                        ArrayList copies = new ArrayList<>(capacity);
                        for (ValuePair pair : (List<ValuePair>) entries) {
                            String name = (String) pair.first;
                            Bitmap source = (Bitmap) pair.second;
                            Bitmap copy;
                            if (source != null) {
                                Object outcome;
                                try {
                                    outcome = source.copy(Bitmap.Config.ARGB_8888, false);
                                } catch (Throwable e) {
                                    outcome = Results.failure(e);
                                }
                                if (outcome instanceof FailureResult) {
                                    outcome = null;
                                }
                                copy = (Bitmap) outcome;
                            } else {
                                copy = null;
                            }
                            copies.add(new SettlementIdentity(name, source, copy));
                        }
                        lastPlayedCards = copies;
                        break;
                    }
                }
            }
            boolean hasResult;
            if (snapshot.state.result != null) {
                hasResult = true;
            } else {
                hasResult = false;
            }
            resultTimer: {
                if (!newRound) {
                    RoundResult previousResult;
                    RunFastMatchState previousState;
                    if (previous != null && (previousState = previous.state) != null) {
                        previousResult = previousState.result;
                    } else {
                        previousResult = null;
                    }
                    if (hasResult == (previousResult != null)) {
                        break resultTimer;
                    }
                }
                // The settlement timer restarts when a result appears or goes away, or when a new
                // round starts.
                layoutReady = hasResult && effect != null;
                removeCallbacks(hideRunnable);
                lastFrameTime = snapshot.state.result != null ? SystemClock.uptimeMillis() : 0L;
                if (snapshot.state.result != null) {
                    postDelayed(hideRunnable, 1000L);
                }
            }
            // A new remote round resets the round state and plays; DEALING stays until the deal
            // ends.
            if (this.gameController instanceof RemoteGameSession && previous != null && !Checks.valuesEqual(previous.seed, snapshot.seed)) {
                int givenRound = this.roundNumber;
                Integer nextRound = givenRound;
                if (givenRound <= 0) {
                    nextRound = null;
                }
                this.currentRound = nextRound != null ? nextRound.intValue() : this.currentRound + 1;
                roundState = null;
                overlayLayer.setVisibility(8);
                selectedCards.clear();
                pendingRemovals.clear();
                lastMessage = "";
                if (phase != RoomState.DEALING) {
                    phase = RoomState.PLAYING;
                }
            }
            RoomState currentPhase = phase;
            RoomState playing = RoomState.PLAYING;
            if (currentPhase == playing) {
                RunFastMatchState state = snapshot.state;
                Seat2 turn = state.currentPlayer;
                Seat2 human = Seat2.HUMAN;
                if (turn == human) {
                    PlayState gamePhase = state.phase;
                    PlayState finished = PlayState.FINISHED;
                    if (gamePhase != finished) {
                        if (voiceEnabled) {
                            Seat2 previousTurn;
                            RunFastMatchState previousState;
                            if (previous != null && (previousState = previous.state) != null) {
                                previousTurn = previousState.currentPlayer;
                            } else {
                                previousTurn = null;
                            }
                            // The turn timer restarts only when this player's turn is new or its
                            // seconds changed.
                            if (previousTurn == human && previous.state.phase != finished) {
                                int seconds = snapshot.turnSeconds;
                                if (previous.turnSeconds != seconds || chooseStartTime == 0L) {
                                    dragOffset = snapshot.turnSeconds;
                                    chooseStartTime = SystemClock.uptimeMillis();
                                }
                            } else {
                                dragOffset = snapshot.turnSeconds;
                                chooseStartTime = SystemClock.uptimeMillis();
                            }
                        } else {
                            dragOffset = snapshot.turnSeconds;
                            chooseStartTime = SystemClock.uptimeMillis();
                        }
                        voiceEnabled = true;
                    } else {
                        voiceEnabled = false;
                        chooseStartTime = 0L;
                    }
                } else {
                    voiceEnabled = false;
                    chooseStartTime = 0L;
                }
            } else {
                voiceEnabled = false;
                chooseStartTime = 0L;
            }
            // Pick the voice and sound cue for the newest pass or play.
            RunFastSnapshot last = this.tableState;
            long nextId = eventSequence + 1L;
            GameSession2 session;
            VoiceCue cue;
            cueSearch: {
                RunFastMatchState oldState;
                if (last != null && Checks.valuesEqual(last.roomId, snapshot.roomId) && Checks.valuesEqual(last.seed, snapshot.seed)
                        && (oldState = last.state).result == null) {
                    RunFastMatchState newState = snapshot.state;
                    RunFastPublicAction lastAction = last.publicAction;
                    RunFastPublicAction action = snapshot.publicAction;
                    Seat2 player;
                    int remaining;
                    RunFastPlayPattern play;
                    playFound: {
                        if (action != null) {
                            long lastId;
                            if (lastAction != null) {
                                lastId = lastAction.id;
                            } else {
                                lastId = 0L;
                            }
                            if (action.id > lastId) {
                                String kind = action.kind;
                                // A newer pass action plays the "cannot" cue.
                                if (kind.equals("pass")) {
                                    cue = new VoiceCue(nextId, "cannot", "fun_cannot", 8);
                                    session = null;
                                    break cueSearch;
                                }
                                if (kind.equals("play")) {
                                    player = action.player;
                                    remaining = action.remaining;
                                    play = action.play;
                                    break playFound;
                                }
                            }
                        } else if (newState.eventLog.size() == oldState.eventLog.size() + 1) {
                            player = oldState.currentPlayer;
                            if (player == Seat2.HUMAN) {
                                remaining = newState.humanCardsRemaining;
                            } else {
                                remaining = newState.opponentCardsRemaining;
                            }
                            play = newState.previousPlay;
                            break playFound;
                        }
                        session = null;
                        cue = null;
                        break cueSearch;
                    }
                    int before;
                    if (player == Seat2.HUMAN) {
                        before = oldState.humanCardsRemaining;
                    } else {
                        before = oldState.opponentCardsRemaining;
                    }
                    if (play != null) {
                        List cards = play.cards;
                        // A local play counts only if the cards left the hand.
                        if (action != null || before - remaining == cards.size()) {
                            int ordinal = play.type.ordinal();
                            int length = play.length;
                            Rank rank = play.mainRank;
                            ValuePair sounds;
                            // The voice depends on the play type's position in its enum, so
                            // reordering the enum changes the voices.
                            switch (ordinal) {
                                case 0:
                                    {
                                        String voice = Texts.concat("single_", rank.label);
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                case 1:
                                    {
                                        String voice = Texts.concat("pair_", rank.label);
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                case 2:
                                    {
                                        String voice = play.isTripleWithSingle() ? "poker/triple_one" : "poker/triple_two";
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                case 3:
                                    sounds = new ValuePair("triple", null);
                                    break;
                                case 4:
                                    {
                                        String voice = Texts.concat("poker/straight_", length);
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                case 5:
                                    {
                                        String voice = Texts.concat("poker/pair_chain_", length);
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                case 6:
                                    {
                                        String voice = "poker/plane_" + play.tripleCount;
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                case 7:
                                    sounds = new ValuePair("four_one", null);
                                    break;
                                case 8:
                                    sounds = new ValuePair("four_two", null);
                                    break;
                                case 9:
                                    sounds = new ValuePair("four_three", null);
                                    break;
                                case 10:
                                    {
                                        String voice = Labels.compose(cards.size(), rank.label, "poker/bomb_", "_");
                                        sounds = new ValuePair(voice, null);
                                        break;
                                    }
                                default:
                                    throw new UnmatchedBranchException();
                            }
                            String voice = (String) sounds.first;
                            Void effectSound = (Void) sounds.second;
                            boolean reply;
                            if (action != null) {
                                if (lastAction == null) {
                                    reply = false;
                                } else {
                                    long expectedId = lastAction.id + 1L;
                                    // A reply sound plays when the previous action was the other
                                    // seat's play.
                                    if (action.id != expectedId || !lastAction.kind.equals("play") || lastAction.play == null
                                            || lastAction.player == player) {
                                        reply = false;
                                    } else {
                                        reply = true;
                                    }
                                }
                            } else if (oldState.previousPlay == null) {
                                reply = false;
                            } else {
                                reply = true;
                            }
                            String sound = reply ? "poker/reply" : (String) (Object) effectSound;
                            String extra;
                            // One card left adds the "last one" call.
                            if (remaining == 1) {
                                session = null;
                                extra = "last_one";
                            } else {
                                session = null;
                                extra = null;
                            }
                            cue = new VoiceCue(nextId, voice, sound, extra);
                            break cueSearch;
                        }
                    }
                    session = null;
                    // A turn that changed with no cards played counts as a pass.
                    if (oldState.previousPlay != null && play == null && before == remaining
                            && oldState.humanCardsRemaining == newState.humanCardsRemaining
                            && oldState.opponentCardsRemaining == newState.opponentCardsRemaining
                            && oldState.currentPlayer != newState.currentPlayer) {
                        cue = new VoiceCue(nextId, "cannot", "fun_cannot", 8);
                    } else {
                        cue = null;
                    }
                } else {
                    session = null;
                    cue = null;
                }
            }
            if (cue != null) {
                eventSequence = cue.id;
                VoicePlayer.playDefault(voicePlayer, cue, animateOffset ? cardScale : 0.0F,
                        animating3 && !destroyed && phase == playing, null, 56);
            }
            RunFastPlayPattern shownPlay = snapshot.state.previousPlay;
            String playKey;
            List shownCards;
            if (shownPlay != null && (shownCards = shownPlay.cards) != null) {
                playKey = Lists.joinToString(shownCards, "|", null, null, new StateMapper(0), 30);
            } else {
                playKey = null;
            }
            if (playKey == null) {
                playKey = "";
            }
            boolean newPlay;
            if (playKey.length() > 0 && !playKey.equals(lastMessage)) {
                newPlay = true;
            } else {
                newPlay = false;
            }
            playHighlight: {
                if (shownPlay == null) {
                    boolean sameRoundWaiting;
                    RunFastMatchState state;
                    if (Checks.valuesEqual(previous != null ? previous.seed : null, snapshot.seed)
                            && (state = snapshot.state).result == null && state.phase == PlayState.WAITING_FOR_PLAY) {
                        sameRoundWaiting = true;
                    } else {
                        sameRoundWaiting = false;
                    }
                    if (sameRoundWaiting) {
                        RunFastPlayPattern previousPlay;
                        RunFastMatchState previousState;
                        if (previous != null && (previousState = previous.state) != null) {
                            previousPlay = previousState.previousPlay;
                        } else {
                            previousPlay = null;
                        }
                        // Keep the last played cards on the table a little longer after the trick clears.
                        if (previousPlay != null && !pendingRemovals.isEmpty()) {
                            removeCallbacks(autoDismissRunnable);
                            interactionLocked = true;
                            postDelayed(autoDismissRunnable, 450L);
                            break playHighlight;
                        }
                    }
                    if (!sameRoundWaiting || !interactionLocked) {
                        removeCallbacks(autoDismissRunnable);
                        interactionLocked = false;
                        pendingRemovals.clear();
                    }
                } else if (newPlay) {
                    removeCallbacks(autoDismissRunnable);
                    interactionLocked = false;
                    animStartTime = this.tableState == null ? 0L : SystemClock.uptimeMillis();
                    RunFastMatchState state = snapshot.state;
                    RoundResult result = state.result;
                    Seat2 owner;
                    // With a result the winner made the last play; otherwise the seat before the
                    // current player.
                    if (result == null || (owner = result.winner) == null) {
                        owner = state.currentPlayer.opposite();
                    }
                    pendingRemovals.clear();
                    pendingRemovals.put(owner, shownPlay);
                }
            }
            Seat2 current = snapshot.state.currentPlayer;
            Seat2 opponent = Seat2.OPPONENT;
            if (current == opponent) {
                RunFastSnapshot shown = this.tableState;
                Seat2 previousTurn;
                RunFastMatchState shownState;
                if (shown != null && (shownState = shown.state) != null) {
                    previousTurn = shownState.currentPlayer;
                } else {
                    previousTurn = null;
                }
                // The thinking clock restarts when the opponent's turn begins or they play.
                if (previousTurn != opponent || newPlay) {
                    elapsedMs = SystemClock.uptimeMillis();
                }
            }
            lastMessage = playKey;
            if (this.gameController instanceof RemoteGameSession && phase == RoomState.WAITING) {
                phase = playing;
            }
            this.tableState = snapshot;
            // A swipe is cancelled when the hand changed or play is no longer possible.
            if (this.layoutMetrics.anchorId != null) {
                ArrayList previousIds;
                Iterable previousHand;
                if (previous != null && (previousHand = previous.humanHand) != null) {
                    int previousSize = IterablesKt.collectionSizeOrDefault(previousHand);
                    previousIds = new ArrayList<>(previousSize);
                    for (Card card : (Iterable<Card>) previousHand) {
                        previousIds.add(card.id);
                    }
                } else {
                    previousIds = null;
                }
                Iterable newHand = snapshot.humanHand;
                int newSize = IterablesKt.collectionSizeOrDefault(newHand);
                ArrayList newIds = new ArrayList<>(newSize);
                for (Card card : (Iterable<Card>) newHand) {
                    newIds.add(card.id);
                }
                if (!Checks.valuesEqual(previousIds, newIds) || !isAwaitingPlay()) {
                    resetSwipe();
                }
            }
            if (newPlay && previous != null) {
                playEffectSound(this, 0, true, 1);
            }
            // Drop selections and fades for cards no longer in hand.
            AbstractCollection selection = selectedCards;
            Iterable hand = snapshot.humanHand;
            int handSize = IterablesKt.collectionSizeOrDefault(hand);
            ArrayList handIds = new ArrayList<>(handSize);
            for (Card card : (Iterable<Card>) hand) {
                handIds.add(card.id);
            }
            selection.retainAll(CollectionUtils.toSet(handIds));
            Set fadeKeys = fadeStates.keySet();
            Iterable fadeHand = snapshot.humanHand;
            int fadeSize = IterablesKt.collectionSizeOrDefault(fadeHand);
            ArrayList fadeIds = new ArrayList<>(fadeSize);
            for (Card card : (Iterable<Card>) fadeHand) {
                fadeIds.add(card.id);
            }
            fadeKeys.retainAll(CollectionUtils.toSet(fadeIds));
            RunFastMatchState finalState = snapshot.state;
            if (finalState.phase == PlayState.FINISHED) {
                RoundResult result = finalState.result;
                if (result != null && (!this.allowSeatChange && !this.isObserver && !leaveSent)) {
                    String room = snapshot.roomId;
                    Pattern pattern = Pattern.compile("[0-9]{6}");
                    // Only 6-digit rooms queue a settlement, and each seed once.
                    if (pattern.matcher(room).matches() && this.activeSeats.add(snapshot.seed)) {
                        if (this.label == null) {
                            this.label = AccountWallet.ownerId;
                        }
                        // A stable event id per room and round, so the settlement is queued only once.
                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        byte[] bytes = ("runfast|" + snapshot.roomId + "|" + snapshot.seed).getBytes(Encodings.UTF_8);
                        ByteBuffer buffer = ByteBuffer.wrap(digest.digest(bytes));
                        long high = buffer.getLong();
                        long low = buffer.getLong();
                        String eventId = new UUID(high, low).toString();
                        Context context = getContext();
                        String accountId = this.label;
                        String roomId = snapshot.roomId;
                        int round = this.currentRound;
                        // The round's delta (bombs included) from the human's side: scores holds
                        // [score, -score] and baseScore is signed the same way.
                        int score = result.scoreDelta;
                        int baseScore = result.winner == Seat2.HUMAN ? result.score : -result.score;
                        FastBattleCheckpointHost controller = this.gameController;
                        if (controller instanceof GameSession2) {
                            session = (GameSession2) controller;
                        }
                        int stakeTenths = session != null ? session.stakeTenths : 10;
                        // Only debuggable builds queue the settlement.
                        if ((context.getApplicationInfo().flags & 2) != 0) {
                            AccountWallet.attach(context);
                            if (accountId != null || (accountId = AccountWallet.ownerId) != null) {
                                synchronized (AccountWallet.pendingLock) {
                                    ArrayList pending = AccountWallet.loadPending(accountId);
                                    alreadyQueued: {
                                        notQueued: {
                                            if (!pending.isEmpty()) {
                                                Iterator iterator = pending.iterator();
                                                do {
                                                    if (!iterator.hasNext()) {
                                                        break notQueued;
                                                    }
                                                } while (!Checks.valuesEqual(((JSONObject) iterator.next()).getString("eventId"), eventId));
                                                break alreadyQueued;
                                            }
                                        }
                                        JSONObject event = new JSONObject().put("game", "runfast")
                                                .put("action", "settle").put("room", roomId).put("eventId", eventId)
                                                .put("round", round);
                                        List scores = Lists.of(new Integer[]{score, -score});
                                        AccountWallet.savePending(accountId, new ArrayList(kotlin.collections.CollectionsKt.plus(pending,
                                                event.put("scores", new JSONArray(scores)).put("baseScore", baseScore)
                                                .put("stakeTenths", stakeTenths))));
                                    }
                                }
                                AccountWallet.statusText = "\u6b63\u5728\u540c\u6b65\u672c\u5c40\u9c7c\u8c46\u2026";
                                AccountWallet.notifyChanged();
                                if (Checks.valuesEqual(AccountWallet.ownerId, accountId)) {
                                    GuestCredentials client = AccountWallet.credentials;
                                    if (client != null) {
                                        // The wallet read uploads the pending settlements first.
                                        AccountWallet.startWalletRead(client, new ExecuteContinuation(1, context, accountId));
                                    }
                                }
                            }
                        }
                    }
                }
                // A finished round clears the stored checkpoint.
                battleStore.clear();
            } else if (phase == RoomState.PLAYING) {
                saveCheckpoint(false);
            }
            invalidate();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }


	/**
	 * Releases the view once; later calls return at once.
	 */
	public final void destroy() {
		if (destroyed) {
			return;
		}
		animator2.release();
		// The leave notice is sent only if none went out earlier, and `destroyed` is set only after
		// it, so `notifyLeave` still runs on a live view.
		if (!leaveSent) {
			notifyLeave(true);
		}
		released = true;
		destroyed = true;
		hideHallHint();
		animationStart = null;
		removeCallbacks(modeHintTask);
		AccountWallet.removeObserver(roomWatcher);
		removeCallbacks(syncRunnable);
		connectionMonitor.cancel();
		CountdownDrawer countdown = this.countdownDrawer;
		countdown.cancel();
		removeCallbacks(readyAction);
		removeCallbacks(autoPassTask);
		removeCallbacks(leaveAction);
		removeCallbacks(hideRunnable);
		removeCallbacks(autoDismissRunnable);
		removeCallbacks(animationHost);
		interactionLocked = false;
		gameController.release();
		handAnimator.stop();
		SoundEffectPlayer effects = this.audioMixer;
		effects.release3();
		Bitmap boardBitmap = this.boardBitmap;
		// Recycles the bitmaps this view loaded itself.
		if (boardBitmap != null) {
			boardBitmap.recycle();
		}
		Bitmap avatarBitmap2 = this.avatarBitmap2;
		if (avatarBitmap2 != null) {
			avatarBitmap2.recycle();
		}
		Bitmap defaultAvatar = this.defaultAvatar;
		if (defaultAvatar != null) {
			defaultAvatar.recycle();
		}
		chatBubbles.release();
		effects.release3();
		countdown.cancel();
		animations.clear();
		listener = null;
	}


	/**
	 * Returns a seat's centre in screen pixels.
	 */
	public final PointF seatAnchor(int seat) {
		PointF point;
		if (seat == 0) {
			point = new PointF(145.0F, 647.0F);
		} else {
			point = new PointF(673.0F, 110.0F);
		}
		RectF boardRect = this.boardRect;
		float left = boardRect.left;
		float x = point.x;
		float scale = this.boardScale;
		float top = boardRect.top;
		float y = point.y * scale + top;
		return new PointF(x * scale + left, y);
	}


	/**
	 * Back closes a settings sub page, then settings; during a club session it is refused with a
	 * toast.
	 */
	public final void handleBack() {
		QuickSettingsView panel = dealerState;
		if (panel != null) {
			// The sound page is the panel's first page; any other page is a sub page.
			if (!"sound".equals(panel.currentPage)) {
				panel.showPage("sound");
			} else {
				panel.onClose.getValue();
			}
			return;
		}
		if (getClubSessionInProgress()) {
			showToast("\u672c\u684c\u5c40\u6570\u5c1a\u672a\u6253\u5b8c\uff0c\u8bf7\u7ee7\u7eed\u6e38\u620f\u6216\u7533\u8bf7\u89e3\u6563");
			return;
		}
		int ordinal = phase.ordinal();
		// Ordinals 0, 1 and 2 leave at once; 3 is playing and asks first unless the round
		// finished.
		if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
			if (ordinal != 3) {
				throw new IllegalBranchException();
			}
			RunFastSnapshot tableState = this.tableState;
			RunFastMatchState state;
			PlayState phase;
			if (tableState != null && (state = tableState.state) != null) {
				phase = state.phase;
			} else {
				phase = null;
			}
			// A running game asks before leaving
			if (phase != PlayState.FINISHED) {
				GameActivityRef listener = this.listener;
				if (listener != null) {
					((MainActivity) listener).confirmLeaveGame();
				}
				return;
			}
		}
		leaveRoom();
		GameActivityRef listener = this.listener;
		if (listener != null) {
			((MainActivity) listener).closeBoard();
		}
	}


	/**
	 * Clears the swipe, press and tap state and lets the parent intercept again.
	 */
	public final void resetSwipe() {
		SwipeSelector animationHost = this.layoutMetrics;
		animationHost.anchorId = null;
		animationHost.moved = false;
		animationHost.selecting = false;
		animationHost.targets = EmptyItems.INSTANCE;
		animationHost.touchedIds.clear();
		pendingAction = null;
		lastNotice = null;
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}


	/**
	 * Draws the full-screen effect, the gift layer and the hall hint bubble above the children.
	 */
	@Override
	public final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		boolean isObserver = this.isObserver;
		if (!isObserver) {
			int width = getWidth();
			int height = getHeight();
			this.animator2.draw(canvas, width, height);
		}
		if (!isObserver) {
			RunFastSnapshot tableState = this.tableState;
			RunFastMatchState state;
			RoundResult result;
			if (tableState != null && (state = tableState.state) != null) {
				result = state.result;
			} else {
				result = null;
			}
			if (result == null) {
				canvas.save();
				RectF boardRect = this.boardRect;
				canvas.translate(boardRect.left, boardRect.top);
				float scale = this.boardScale;
				canvas.scale(scale, scale);
				StateMapper layerFilter = new StateMapper(1);
				GiftGameController chatBubbles = this.chatBubbles;
				chatBubbles.setMapper(layerFilter);
				chatBubbles.draw(canvas);
				canvas.restore();
				Long shownAt = this.animationStart;
				int switched;
				// The success bubble takes priority over the tutorial bubble.
				if (shownAt != null) {
					switched = 1;
				} else {
					switched = 0;
				}
				if (shownAt == null) {
					shownAt = cachedTurnDeadline;
					if (shownAt == null) {
						return;
					}
				}
				long startTime = shownAt;
				if (switched != 0) {
					if (!getHallMatchEnabled() || getClubSessionInProgress() || isObserver) {
						return;
					}
					ClubLocalRoom animator5 = this.animator5;
					if (Objects.equals(animator5 != null ? animator5.status : null, "closed")) {
						return;
					}
				} else if (!getCanPresentHallSwitchTutorial()) {
					hideHallHint();
					return;
				}
				Dialog dialog = this.dialog;
				if ((dialog == null || !dialog.isShowing()) && !chatBubbles.hasActiveOverlay()) {
					// Hint bubble fades in over 220ms and fades out over the last 350ms of 5350ms
					float elapsed = SystemClock.uptimeMillis() - startTime;
					float alpha = Math.min(MathUtil.clamp(elapsed / 220.0F, 0.0F, 1.0F),
							MathUtil.clamp((5350.0F - elapsed) / 350.0F, 0.0F, 1.0F));
					// Frames keep coming until the timer task hides the bubble.
					if (alpha <= 0.0F) {
						postInvalidateOnAnimation();
					} else {
						float left = boardRect.left;
						float boardScale = this.boardScale;
						float bubbleLeft = 1030.0F * boardScale + left;
						float margin = 10.0F * boardScale;
						int saveLayerAlpha = canvas.saveLayerAlpha(bubbleLeft - margin, 8.0F * boardScale,
								margin + (boardScale * 600.0F + bubbleLeft), boardScale * 98.0F, (int) (alpha * 255));
						canvas.translate(bubbleLeft, this.boardScale * 18.0F);
						float bubbleScale = this.boardScale;
						canvas.scale(bubbleScale, bubbleScale);
						// Rounded bubble with a pointer on its right edge
						Path path = new Path();
						path.moveTo(18.0F, 0.0F);
						path.lineTo(570.0F, 0.0F);
						path.quadTo(584.0F, 0.0F, 584.0F, 14.0F);
						path.lineTo(584.0F, 26.0F);
						path.lineTo(600.0F, 35.0F);
						path.lineTo(584.0F, 44.0F);
						path.lineTo(584.0F, 52.0F);
						path.quadTo(584.0F, 70.0F, 566.0F, 70.0F);
						path.lineTo(14.0F, 70.0F);
						path.quadTo(0.0F, 70.0F, 0.0F, 56.0F);
						path.lineTo(0.0F, 18.0F);
						path.quadTo(0.0F, 0.0F, 18.0F, 0.0F);
						path.close();
						Paint highlightPaint = this.highlightPaint;
						Paint.Style style = Paint.Style.FILL;
						highlightPaint.setStyle(style);
						highlightPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, 70.0F, -84215058, -136384542,
								Shader.TileMode.CLAMP));
						canvas.drawPath(path, highlightPaint);
						highlightPaint.setShader(null);
						highlightPaint.setStyle(Paint.Style.STROKE);
						highlightPaint.setStrokeWidth(1.0F);
						highlightPaint.setColor(-420158027);
						canvas.drawPath(path, highlightPaint);
						highlightPaint.setStyle(style);
						Typography fontCache = Typography.INSTANCE;
						Context context = getContext();
						highlightPaint.setTypeface(fontCache.getBodyTypeface(500, context));
						highlightPaint.setTextSize(26.0F);
						highlightPaint.setTextAlign(Paint.Align.CENTER);
						highlightPaint.setColor(-14394020);
						canvas.drawText(switched != 0 ? "\u5df2\u6210\u529f\u5207\u6362\u4e3a8\u5c40\u6a21\u5f0f\u3002"
								: "\u60f3\u8fde\u62538\u5c40\uff1f\u70b9\u8fd9\u91cc\uff0c\u53cc\u65b9\u540c\u610f\u5373\u53ef\u5207\u6362\u3002",
								292.0F, 35.0F - (highlightPaint.getFontMetrics().ascent + highlightPaint.getFontMetrics().descent) / 2,
								highlightPaint);
						canvas.restoreToCount(saveLayerAlpha);
						postInvalidateOnAnimation();
					}
				}
			}
		}
	}


	/**
	 * The touch gate runs first unless a panel or the gift overlay is open.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		if (dealerState == null && !chatBubbles.hasActiveOverlay()) {
			int actionMasked = event.getActionMasked();
			TouchCallback touchCallback = new TouchCallback(this, 5);
			if (touchGate.handle(actionMasked, touchCallback)) {
				return true;
			}
		}
		return super.dispatchTouchEvent(event);
	}


	/**
	 * Returns fillPaint to an opaque plain fill with no shader or shadow.
	 */
	public final void resetPaint() {
		Paint fillPaint = this.fillPaint;
		fillPaint.setAlpha(255);
		fillPaint.setShader(null);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.clearShadowLayer();
	}


	/**
	 * Restores a saved battle; true when the session took it.
	 */
	public final boolean resumePendingJoin() {
		DataHolder pendingJoins = this.battleStore;
		// The stored battle is read before the join, and the store is cleared after a failed
		// join, so a broken checkpoint is not offered again.
		RunFastBattleCheckpoint pendingJoin = pendingJoins.readCheckpoint();
		if (pendingJoin == null) {
			return false;
		}
		// The connection monitor's tick and `tableState` are reset before joining, so a failed join
		// still leaves `tableState` null.
		connectionMonitor.cancel();
		tableState = null;
		leaveSent = false;
		boolean joined = gameController.restore(pendingJoin, this);
		if (joined) {
			String code = roomId = pendingJoin.roomId;
			awaitingAction = false;
			roomWatcher.reset();
			applyTheme(code);
			roomToken = pendingJoin.seed;
			roundStarted = true;
			phase = RoomState.PLAYING;
		}
		if (!joined) {
			pendingJoins.clear();
		}
		return joined;
	}


	/**
	 * Returns the snapshot's room, else the entered room, or "------" when blank.
	 */
	public final String displayRoomCode() {
		RunFastSnapshot tableState = this.tableState;
		String code;
		if (tableState != null) {
			code = tableState.roomId;
			if (code != null) {
				return code;
			}
		}
		code = roomId;
		if (TextUtil.isBlank(code)) {
			code = "------";
		}
		return code;
	}


	public final boolean getDissolvedWithoutScore() {
		return resumed;
	}


	public final GameActivityRef getListener() {
		return listener;
	}


	/**
	 * The lobby sees PLAYING only outside waiting phases until a round finishes.
	 */
	public final RoomStatus getLobbyRoomStatus() {
		RoomState state = phase;
		if (state != RoomState.WAITING && state != RoomState.OPPONENT_READY) {
			RunFastSnapshot tableState = this.tableState;
			RunFastMatchState roomState;
			PlayState phase;
			if (tableState != null && (roomState = tableState.state) != null) {
				phase = roomState.phase;
			} else {
				phase = null;
			}
			if (phase != PlayState.FINISHED) {
				return RoomStatus.PLAYING;
			}
		}
		return RoomStatus.WAITING;
	}


	public final Combiner getOnClubQuickStart$app_online() {
		return clubQuickStartListener;
	}


	public final Callback3 getOnHallQuickStart$app_online() {
		return hallQuickStartListener;
	}


	public final ValueProvider getOnOnlineSeatLost$app_online() {
		return dragState;
	}


	/**
	 * Replay voice plays at the card volume only with sound on, the host resumed and the room not
	 * released.
	 */
	public final float getReplayVoiceVolume$app_online() {
		return animateOffset && animating3 && !released ? cardScale : 0.0F;
	}


	/**
	 * At scale 1 a card is 120 × 0.84 × 1.04 = 104.832 units wide.
	 */
	public final float cardWidth() {
		return cardLayout.scale * 120.0F * 0.84F * 1.04F;
	}


	/**
	 * Sets the given cards' selection, animating each changed card from its current lift.
	 */
	public final void setSelected(List keys, boolean selected) {
		if (keys.isEmpty()) {
			return;
		}
		long uptimeMillis = SystemClock.uptimeMillis();
		Iterator iterator = keys.iterator();
		int changed = 0;
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			if (selectedCards.contains(key) != selected) {
				float offset = getSelectionAlpha(key, uptimeMillis);
				AbstractCollection collection = selectedCards;
				if (selected) {
					collection.add(key);
				} else {
					collection.remove(key);
				}
				// Animate the card from its current lift to the new target
				fadeStates.put(key, new CardLiftAnimation(offset, selected ? 1.0F : 0.0F, uptimeMillis));
				changed++;
			}
		}
		if (changed == 0) {
			return;
		}
		// Plays one click for the number of changed cards.
		playEffectSound(this, changed, false, 2);
		lastMessage = "";
		postInvalidateOnAnimation();
	}


	/** The robot avatar drawable of an avatar index (robot_avatar_01 ...), or null if none. */
	public final Bitmap loadAvatarBitmap(int avatarIndex) {
		int identifier = getResources().getIdentifier(RobotProfiles.avatarResourceName(avatarIndex), "drawable", getContext().getPackageName());
		return identifier != 0 ? BitmapFactory.decodeResource(getResources(), identifier) : null;
	}


	/**
	 * Square 216-pixel crop per seat, cached while the same source bitmap is passed.
	 */
	public final Bitmap croppedAvatar(Bitmap bitmap, boolean first) {
		int slot = !first ? 1 : 0;
		Bitmap[] seatAvatarFrames = this.seatAvatarFrames;
		Bitmap cached = seatAvatarFrames[slot];
		Bitmap[] seatBitmaps = this.seatBitmaps;
		if (cached != null && seatBitmaps[slot] == bitmap) {
			return cached;
		}
		// Center-crop to a square on a white background
		int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - min) / 2;
		int top = (bitmap.getHeight() - min) / 2;
		Bitmap cropped = Bitmap.createBitmap(216, 216, Bitmap.Config.ARGB_8888);
		cropped.setDensity(0);
		Canvas canvas = new Canvas(cropped);
		canvas.drawColor(-1);
		canvas.drawBitmap(bitmap, new Rect(left, top, left + min, min + top), new RectF(0.0F, 0.0F, 216.0F, 216.0F),
				avatarPaint);
		// Marks the result opaque, since the white fill covers every pixel.
		cropped.setHasAlpha(false);
		seatBitmaps[slot] = bitmap;
		seatAvatarFrames[slot] = cropped;
		return cropped;
	}


	/**
	 * Shows a notice dialog over a blurred capture, replacing any open one.
	 */
	public final void showNoticeDialog(String text) {
		hideHallHint();
		Dialog dialog = this.dialog;
		if (dialog != null) {
			dialog.dismiss();
		}
		Context context = getContext();
		Bitmap bitmap = GameUtils.captureBlurredView(this);
		int themeId = currentThemeId();
		DialogCallback positive = new DialogCallback(21);
		DialogCallback negative = new DialogCallback(21);
		PendingRecallBanner notice = new PendingRecallBanner(context, bitmap, false, themeId, positive, negative, text, null, 128);
		notice.show();
		this.dialog = notice;
	}


	/**
	 * Loads the opponent's club avatar; bot games keep their own.
	 */
	public final void loadAvatar(String avatar) {
		if (!allowSeatChange) {
			return;
		}
		String trimmed;
		if (avatar != null) {
			trimmed = TextUtil.trim(avatar).toString();
		} else {
			trimmed = null;
		}
		if (trimmed == null) {
			trimmed = "";
		}
		byte[] bytes = CommonUtils.decodeBytes(trimmed);
		// The key includes the bytes' hash so a changed avatar reloads.
		String key = trimmed + ":" + (bytes != null ? Arrays.hashCode(bytes) : 0);
		if (Objects.equals(key, opponentName) && avatarBitmap2 != null) {
			return;
		}
		Context context = getContext();
		avatarBitmap2 = AvatarLoader.load(context, trimmed, new AvatarPlaceholder(context, 0));
		opponentName = key;
	}


	// What a session tells the table (the room's refusals through its notifier, a local session's refused play) is
	// taken as a server error: the room's 请先加入房间 leaves the lost seat (setOnOnlineSeatLost), anything else is a toast.
	public final void showMessage(String message) {
		onServerError(message);
	}


	/**
	 * Shows a toast and clears it after 1800 ms; a message with the fixed switch-rule phrase opens
	 * a notice dialog instead.
	 */
	public final void showToast(String text) {
		DelayedTask2 messageClearTask = this.autoPassTask;
		removeCallbacks(messageClearTask);
		lastMessage = text;
		if (kotlin.text.StringsKt.contains(text, "\u5207\u63628\u5c40\u9700\u8981\u53cc\u65b9\u5404\u81f3\u5c11", false)) {
			showNoticeDialog(text);
		} else {
			Context context = getContext();
			AppToast.make(context, text, 1).show();
		}
		invalidate();
		postDelayed(messageClearTask, 1800L);
	}


	/**
	 * Resolves the table theme for the room and reloads the background when it changed.
	 */
	public final void applyTheme(String roomId) {
		TableTheme theme = TableThemes.resolve(GameType.RUN_FAST, roomId, 1);
		// The table bitmap is reloaded only when the background resource differs. `tableTheme`
		// is null until the first theme is applied, which then always loads.
		if (tableTheme == null || theme.backgroundRes != tableTheme.backgroundRes) {
			Bitmap boardBitmap = this.boardBitmap;
			if (boardBitmap != null) {
				boardBitmap.recycle();
			}
			this.boardBitmap = loadBitmap(theme.backgroundRes);
		}
		tableTheme = theme;
	}


	/** View.performClick for the static helpers, which cannot name super. */
	public final boolean superPerformClick() {
		return super.performClick();
	}


	/** A table background drawable at its own pixel size. */
	public final Bitmap loadBitmap(int resId) {
		return BitmapFactory.decodeResource(getResources(), resId);
	}


	/** The skin the table is drawn with, which the notice dialog takes as its theme. */
	public final int currentThemeId() {
		return this.tablePlayController.skin;
	}


	/** Rethrows any Throwable, checked ones included, unwrapped, so callers can write throw. */
	private static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
		throw (T) error;
	}


	/**
	 * Same as rethrow; render uses it.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable error) throws T {
		throw (T) error;
	}
}
