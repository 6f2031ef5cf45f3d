/*
 * Static helpers shared across the lobby code. The largest part, buildReplayFrames, walks a
 * recorded round frame by frame, converts hands and table cards through two per-call caches
 * (toReplayCards for bomb mode, toPlayedCards otherwise), classifies each new play, and emits
 * voice events for plays and passes. createDeviceToken and digestProof derive device-bound guest
 * credentials from the Android ID and the app signing certificate. storeBytes, decodeAndStore,
 * getCachedBytes and cachedAvatarBytes share ClubRoomManager.clientCache, and each real change
 * advances sessionCounter. The null-check helpers build their exceptions through trimStackTrace so
 * that traces begin at the caller, and getVisibleBounds supplies the area that fitPanelToLayout
 * fits a panel into.
 */
package app.lobby;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for replay parsing, card handling, layout and runtime null checks.
 */
public abstract class GameUtils {
    /**
     * Public and mutable, and never assigned in this class.
     */
    public static ReflectionCache defaultState;
    /**
     * Shared zero-length arrays, so callers need not allocate a new empty array each time.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final ReflectionCache emptyState = new ReflectionCache(null, null, null);
    /**
     * Each initializer creates its own zero-length array, so these seven fields are distinct
     * objects: they are equal by content but not by identity.
     */
    public static final byte[] emptyBytesE = {};
    public static final byte[] emptyBytesF = {};
    public static final byte[] emptyBytesG = {};
    public static final byte[] emptyBytesH = {};
    public static final byte[] emptyBytesI = {};
    public static final byte[] emptyBytesJ = {};
    public static final byte[] emptyBytesK = {};
    /**
     * Feature descriptor made of a name and a version number. The static block below builds the
     * other descriptors and gathers all of them in ALL_FEATURES.
     */
    public static final VersionInfo AUTH_BLOCKSTORE = new VersionInfo("auth_blockstore", 3L);
    /**
     * Assigned in the static block at the end of the class, together with the other descriptors
     * that have no initializer here.
     */
    public static final VersionInfo BLOCKSTORE_STORE_BYTES;
    public static final VersionInfo BLOCKSTORE_ENABLE_CLOUD_BACKUP;
    public static final VersionInfo BLOCKSTORE_RETRIEVE_BYTES;
    public static final VersionInfo[] ALL_FEATURES;
    /** The features a guest-proof backup needs: Block Store, and storing bytes with options. */
    public static final VersionInfo blockstoreFeature;
    /**
     * Refers to the same instance as BLOCKSTORE_STORE_BYTES; it is set at the end of the static
     * block.
     */
    public static final VersionInfo blockstoreBytesFeature;

    /**
     * Every room-manager accessor near the end of the class (currentRoomManager, roomStore,
     * server, and the others) returns this value.
     */
    public static ClubRoomManager getDefaultState() {
        return (ClubRoomManager) ClubRoomManager.sharedStore.getValue();
    }

    /**
     * True only for the three listed MenuEntry constants; every other entry returns false.
     */
    public static final boolean isSpecialPlayType(MenuEntry type) {
        checkParameterNotNull(type, "<this>");
        return (type == MenuEntry.BOMB) || (type == MenuEntry.RUN_FAST) || (type == MenuEntry.WORD_CARDS);
    }

    /**
     * Compares every field in turn, with null-aware equality. The two Double fields go through
     * doubleEquals, which compares primitive values. Only a is null-checked; b is dereferenced
     * directly, so callers must pass a non-null b.
     */
    public static final boolean areRoundsEqual(ReplayFrame a, ReplayFrame b) {
        checkParameterNotNull(a, "<this>");
        return valuesEqual(a.action, b.action) &&
                valuesEqual(a.turn, b.turn) &&
                valuesEqual(a.seats, b.seats) &&
                valuesEqual(a.center, b.center) &&
                a.finished == b.finished && a.time == b.time &&
                valuesEqual(a.nativeState, b.nativeState) &&
                valuesEqual(a.wallRemaining, b.wallRemaining) &&
                valuesEqual(a.dealer, b.dealer) &&
                valuesEqual(a.seatOrder, b.seatOrder) &&
                valuesEqual(a.deckCount, b.deckCount) &&
                valuesEqual(a.tableScore, b.tableScore) &&
                valuesEqual(a.wordState, b.wordState) &&
                valuesEqual(a.chat, b.chat) &&
                valuesEqual(a.playedBy, b.playedBy) &&
                valuesEqual(a.roomScope, b.roomScope) &&
                valuesEqual(a.phase, b.phase) &&
                doubleEquals(a.turnRemaining, b.turnRemaining) &&
                doubleEquals(a.turnDuration, b.turnDuration) &&
                valuesEqual(a.turnElapsed, b.turnElapsed) &&
                valuesEqual(a.finishOrder, b.finishOrder) &&
                valuesEqual(a.poisonPlayer, b.poisonPlayer) &&
                valuesEqual(a.trustees, b.trustees) &&
                valuesEqual(a.birds, b.birds) &&
                valuesEqual(a.lastAction, b.lastAction) &&
                valuesEqual(a.bottomCards, b.bottomCards) &&
                valuesEqual(a.horses, b.horses) &&
                valuesEqual(a.settlementInfo, b.settlementInfo) &&
                valuesEqual(a.timeoutTrusteeship, b.timeoutTrusteeship);
    }

    /**
     * Requires both the exact "name(" prefix and a trailing ")". For example, ("path(M0 0)",
     * "path") is true, while ("path M0 0", "path") is false.
     */
    public static boolean isFunctionCall(String input, String value) {
        return input.startsWith(value.concat("(")) && input.endsWith(")");
    }

    /**
     * Produces one ReplayPokerFrame for every input frame, in order. It also produces speech
     * events only for frames that count as a new play, or as a pass when there is no new play. The
     * two card lists in the returned ReplayPrepared line up with round.frames by position.
     */
    public static ReplayPrepared buildReplayFrames(ReplayRound round, boolean isBombMode) {
        checkParameterNotNull(round, "round");
        ArrayList frames = new ArrayList();
        ArrayList speech = new ArrayList();
        // Caches keyed by the card lists themselves, one per conversion style. Frames that repeat
        // an equal center or hand list reuse the same converted list.
        LinkedHashMap cardMapRegular = new LinkedHashMap();
        LinkedHashMap cardMapBomb = new LinkedHashMap();
        Iterator frameIterator = round.frames.iterator();
        // These values carry over from frame to frame: the lead seat and turn time of the latest
        // play, and the last classified cards, payload, pattern and bomb. Frames that bring no
        // change reuse them.
        double lastTurnTime = 0.0;
        int lastLeadSeat = 0;
        int index = 0;
        ReplayFrame previousFrame = null;
        List lastCards = null;
        String lastPayload = null;
        RunFastPlayPattern lastPattern = null;
        BombPlay lastBomb = null;

        while (frameIterator.hasNext()) {
            // index is the zero-based position of this frame and goes into the speech key; it
            // advances at the end of the loop body.
            int currentIndex = index + 1;
            ReplayFrame current = (ReplayFrame) frameIterator.next();

            // First seat whose hand got smaller since the previous frame.
            Integer updateSeatIndex = null;
            // On the first frame there is nothing to compare against, so no seat counts as having
            // played.
            if (previousFrame != null) {
                IntRangeIterator seatIndices = (IntRangeIterator) CollectionUtilsKt.indices(current.seats).iterator();
                while (seatIndices.hasNext) {
                    Object element = seatIndices.next();
                    int seatIndex = ((Number) element).intValue();
                    boolean decreased = ((ReplaySeat) current.seats.get(seatIndex)).hand
                            .size() < ((ReplaySeat) previousFrame.seats.get(seatIndex)).hand.size();
                    if (decreased) {
                        updateSeatIndex = (Integer) element;
                        break;
                    }
                }
            }

            ReplayAction uniqueAction = null;
            ReplayAction currentAction = current.lastAction;
            if (currentAction != null) {
                // Keeps the action only when its actionId differs from the previous frame's. For
                // example, previous id 7 and current id 7 gives null, so a repeated action is not
                // counted twice. With no previous action, -1 is used.
                int previousActionId = previousFrame != null && previousFrame.lastAction != null
                        ? previousFrame.lastAction.actionId : -1;
                uniqueAction = currentAction.actionId == previousActionId ? null : currentAction;
            }

            // A new play needs a frame without chat, a previous frame, and cards in the center,
            // plus one of three things: a seat's hand shrank, a fresh "play" action arrived, or
            // the center changed and the fresh action is not "pass". When uniqueAction is null the
            // "pass" test is false, so any change in the center counts.
            boolean isNewAction = (current.chat == null && previousFrame != null && !current.center.isEmpty())
                    && ((updateSeatIndex != null) ||
                    (uniqueAction != null && valuesEqual(uniqueAction.kind, "play")) ||
                    (!current.center.equals(previousFrame.center) &&
                            !valuesEqual(uniqueAction != null ? uniqueAction.kind : null, "pass")));

            double turnTime = current.time;
            if (isNewAction) {
                Integer leadRank = current.playedBy;
                // Order of preference for the lead seat: playedBy, then the seat whose hand
                // shrank, then the action's seat, then the previous frame's turn, then 0.
                // previousFrame is non-null here because isNewAction requires it.
                lastLeadSeat = leadRank != null ? leadRank : (updateSeatIndex != null ? updateSeatIndex :
                        (uniqueAction != null && uniqueAction.seat != null ? uniqueAction.seat :
                                (previousFrame.turn != null ? previousFrame.turn : 0)));
                // The turn time changes only on a new play, so later frames keep the time of the
                // latest play.
                lastTurnTime = turnTime;
            }

            String payload = current.nativeState;
            ReplayPokerFrame frameToAdd;
            // Reclassifies only when there is a new play, the center list differs, or the native
            // payload differs. Otherwise lastBomb and lastPattern carry forward unchanged.
            if (isNewAction || !valuesEqual(current.center, lastCards) || !valuesEqual(payload, lastPayload)) {
                if (isBombMode) {
                    List handCards = toReplayCards(cardMapBomb, current.center);
                    JSONObject bombObj;
                    if (payload != null) {
                        Object result;
                        try {
                            // The payload is Base64 text holding UTF-8 JSON, and only its
                            // "xinhuaBombPlay" object is used. A decode or parse failure becomes a
                            // ResultFailure and then null, so the code falls back to the first
                            // combo.
                            byte[] decodedBase64 = Base64.decode(payload, Base64.DEFAULT);
                            checkNotNullExpression(decodedBase64, "decode(...)");
                            Charset charset = CharsetDefaults.utf8;
                            String jsonString = new String(decodedBase64, charset);
                            result = new JSONObject(jsonString).optJSONObject("xinhuaBombPlay");
                        } catch (Throwable throwable) {
                            result = CommonUtils2.toFailure(throwable);
                        }
                        if (result instanceof ResultFailure) {
                            result = null;
                        }
                        bombObj = (JSONObject) result;
                    } else {
                        bombObj = null;
                    }

                    if (bombObj != null) {
                        // Picks the first enumerated combo whose marker equals a TripleChain of
                        // the payload's "length" and whose mainRank matches. If none matches,
                        // lastBomb becomes null and no announcement follows.
                        Iterator combosIterator = BombCombos.INSTANCE.enumerateCombos(handCards, true).iterator();
                        Object matchedBomb = null;
                        while (combosIterator.hasNext()) {
                            Object combo = combosIterator.next();
                            BombPlay play = (BombPlay) combo;
                            if (play.marker.equals(new TripleChain(bombObj.optInt("length"))) &&
                                    play.mainRank == bombObj.optInt("mainRank")) {
                                matchedBomb = combo;
                                break;
                            }
                        }
                        lastBomb = (BombPlay) matchedBomb;
                    } else {
                        // With no bomb description in the payload, the first combo that firstCombo
                        // derives from the center cards is used.
                        lastBomb = BombCombos.INSTANCE.firstCombo(handCards);
                    }
                } else {
                    List playedCards = toPlayedCards(cardMapRegular, current.center);
                    List prevSeats;
                    ReplaySeat prevLeadSeat;
                    List prevLeadCards;
                    int totalCardsEstimate;
                    // On a new play, the lead seat's hand size in the previous frame (the cards
                    // held before playing) is used as the deck size. For example, with 5 cards
                    // held and 3 played, deckSize is max(3, 5) = 5. Otherwise the count of played
                    // cards is used.
                    if (isNewAction && previousFrame != null && (prevSeats = previousFrame.seats) != null
                            && (prevLeadSeat = (ReplaySeat) Lists.getOrNull(lastLeadSeat, prevSeats)) != null
                            && (prevLeadCards = prevLeadSeat.hand) != null) {
                        totalCardsEstimate = prevLeadCards.size();
                    } else {
                        totalCardsEstimate = playedCards.size();
                    }
                    TypedWrapper typedWrapper = new TypedWrapper(15);
                    int deckSize = Math.max(playedCards.size(), totalCardsEstimate);
                    lastPattern = typedWrapper.classify(playedCards, new RunFastPlayContext(deckSize, false));
                }
                // Remembering the inputs that were just classified lets the check above skip
                // unchanged frames.
                lastCards = current.center;
                lastPayload = payload;
            }

            List seats = current.seats;
            // Bomb mode fills the bomb slots of the frame and leaves the run-fast slots null; the
            // other branch does the opposite. Both use the same cache as the center cards.
            if (isBombMode) {
                int seatCount = CollectionSizes.sizeOf(seats);
                ArrayList replaySeats = new ArrayList(seatCount);
                for (Object seat : seats) {
                    replaySeats.add(toReplayCards(cardMapBomb, ((ReplaySeat) seat).hand));
                }
                frameToAdd = new ReplayPokerFrame(null, null, replaySeats, lastBomb, lastLeadSeat, lastTurnTime, 67);
            } else {
                int seatCount = CollectionSizes.sizeOf(seats);
                ArrayList replaySeats = new ArrayList(seatCount);
                for (Object seat : seats) {
                    replaySeats.add(toPlayedCards(cardMapRegular, ((ReplaySeat) seat).hand));
                }
                frameToAdd = new ReplayPokerFrame(replaySeats, lastPattern, null, null, lastLeadSeat, lastTurnTime, 76);
            }
            frames.add(frameToAdd);

            // The round number combines with index into the speech key. For example, round 3 at
            // frame index 4 gives "3-4".
            int moveNumber = round.number;
            if (isNewAction) {
                ReplaySeat leadSeatData = (ReplaySeat) Lists.getOrNull(lastLeadSeat, seats);
                // Counts the lead seat's cards after the play. A missing seat or hand gives 2,
                // which keeps "last_one" from being added; exactly 1 card left adds it.
                int cardCount = leadSeatData == null || (leadSeatData.hand == null) ? 2 : leadSeatData.hand.size();

                String movementAnnounce = null;
                if (isBombMode) {
                    if (lastBomb != null) {
                        movementAnnounce = BombVoice.describe(index, lastBomb, cardCount, false).label;
                    }
                } else if (lastPattern != null) {
                    // Maps the pattern type's ordinal to a voice key. For example, a plane whose
                    // tripleCount is 2 gives "poker/plane_2". The keys for singles, pairs,
                    // straights, pair chains and bombs are built with the rank value or length. An
                    // ordinal above 10 throws GameStateException.
                    int ordinal = lastPattern.type.ordinal();
                    int length = lastPattern.length;
                    Rank mainRank = lastPattern.mainRank;

                    String pathKey;
                    switch (ordinal) {
                        case 0:
                            pathKey = CommonUtils.appendInt("single_", mainRank.value);
                            break;
                        case 1:
                            pathKey = CommonUtils.appendInt("pair_", mainRank.value);
                            break;
                        case 2:
                            if (lastPattern.isTripleWithSingle()) {
                                pathKey = "poker/triple_one";
                            } else {
                                pathKey = "poker/triple_two";
                            }
                            break;
                        case 3:
                            pathKey = "triple";
                            break;
                        case 4:
                            pathKey = CommonUtils.appendInt("poker/straight_", length);
                            break;
                        case 5:
                            pathKey = CommonUtils.appendInt("poker/pair_chain_", length);
                            break;
                        case 6:
                            pathKey = "poker/plane_" + lastPattern.tripleCount;
                            break;
                        case 7:
                            pathKey = "four_one";
                            break;
                        case 8:
                            pathKey = "four_two";
                            break;
                        case 9:
                            pathKey = "four_three";
                            break;
                        case 10:
                            pathKey = Easing.concatValues(lastPattern.cards.size(), mainRank.value, "poker/bomb_", "_");
                            break;
                        default:
                            throw new GameStateException();
                    }
                    movementAnnounce = pathKey;
                }

                if (movementAnnounce != null) {
                    String keyId = moveNumber + "-" + index;
                    ArrayList announcements = Lists.concatLists(CommonUtils2.singletonListOf(movementAnnounce),
                            cardCount == 1 ? CommonUtils2.singletonListOf("last_one") : EmptyItems.INSTANCE);
                    speech.add(new ReplaySpeechEvent(turnTime, keyId, announcements));
                }
            } else if (current.chat == null && previousFrame != null) {
                boolean announcePass = true;
                // A fresh "pass" action always announces. Otherwise nothing is announced when the
                // action name is unchanged, when the turn has not moved, or when both text checks
                // on the current action name fail.
                if (!valuesEqual(uniqueAction != null ? uniqueAction.kind : null, "pass")) {
                    String previousActionName = previousFrame.action;
                    String currentActionName = current.action;
                    if (valuesEqual(currentActionName, previousActionName)
                            || valuesEqual(current.turn, previousFrame.turn)
                            || !StringUtils.matchesText(currentActionName, "", false)
                            && !StringUtils.matchesText(currentActionName, "", false)) {
                        announcePass = false;
                    }
                }
                if (announcePass) {
                    String keyId = moveNumber + "-" + index;
                    // The same pass event uses "pass" in bomb mode and "cannot" in the regular
                    // mode.
                    String passMessage = isBombMode ? "pass" : "cannot";
                    List passList = CommonUtils2.singletonListOf(passMessage);
                    speech.add(new ReplaySpeechEvent(turnTime, keyId, passList));
                }
            }

            // Chat frames never become the previous frame, so the next comparison skips over them
            // to the last frame without chat.
            previousFrame = current.chat == null ? current : previousFrame;
            index = currentIndex;
        }

        return new ReplayPrepared(frames, speech);
    }

    /**
     * Converts replay cards to BombCard objects, memoized in cache under the input list. An equal
     * list later returns the same stored list object, so callers share it and must not modify it.
     */
    public static final List toReplayCards(LinkedHashMap cache, List cards) {
        Object cardList = cache.get(cards);
        if (cardList == null) {
            ArrayList list = new ArrayList(CollectionSizes.sizeOf(cards));
            cardList = list;
            int index = 0;

            for (Object o : cards) {
                int i = index + 1;
                // Guards the int position counter against wrapping past Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionUtilsKt.throwIndexOverflow();
                }

                ReplayCard replayCard = (ReplayCard) o;
                String rank = StringUtils.matchesText(replayCard.label, "", false)
                        ? "" : StringUtils.rankName(replayCard.label);

                Integer orderFromMap = replayCard.order;
                // The card's own order wins. Otherwise the rank table is consulted (for example
                // "2" gives 15), then parseIntOrNull on the rank, and 3 when both give nothing.
                if (orderFromMap == null) {
                    ValuePair[] rankPairs = new ValuePair[]{
                            new ValuePair("", 11),
                            new ValuePair("", 12),
                            new ValuePair("", 13),
                            new ValuePair("", 14),
                            new ValuePair("2", 15),
                            new ValuePair("", 16)
                    };

                    orderFromMap = (Integer) MapUtil.mapOfPairs(rankPairs).get(rank);
                    if (orderFromMap == null) {
                        orderFromMap = StringParsing.parseIntOrNull(rank);
                        if (orderFromMap == null) {
                            orderFromMap = 3;
                        }
                    }
                }

                // Falls back to an id built from the card's position and label. For example, the
                // card at index 2 gets "replay-2-" followed by its label.
                String cardId = replayCard.cardID != null
                        ? replayCard.cardID
                        : "replay-" + index + "-" + replayCard.label;

                // The code is the label without its first character, or empty when the rank is
                // empty.
                String code = rank.equals("") ? "" : StringUtils.dropFirstChars(1, replayCard.label);
                list.add(new BombCard(orderFromMap, cardId, rank, code, replayCard.red));

                index = i;
            }

            cache.put(cards, cardList);
        }

        return (List) cardList;
    }

    /**
     * Converts replay cards to RunFastCard objects, memoized in cache under the input list. The
     * suit comes from the label without its first character, matched against CardFace.code, and
     * the rank comes from rankName matched against Rank.code. A card with no matching suit or rank
     * is dropped, so the result can be shorter than the input.
     */
    public static final List toPlayedCards(LinkedHashMap cache, List cards) {
        Object cardListObj = cache.get(cards);
        if (cardListObj == null) {
            ArrayList mapped = new ArrayList();
            cardListObj = mapped;
            for (Object rawCard : cards) {
                ReplayCard replayCard = (ReplayCard) rawCard;
                EntryList suitEntries = CardFace.SUITS;
                Iterator suits = suitEntries.iterator();
                Object suit = null;
                while (suits.hasNext()) {
                    Object suitCandidate = suits.next();
                    if (((CardFace) suitCandidate).code.equals(StringUtils.dropFirstChars(1, replayCard.label))) {
                        suit = suitCandidate;
                        break;
                    }
                }
                CardFace suitEnum = (CardFace) suit;

                EntryList rankEntries = Rank.RANKS;
                Iterator ranks = rankEntries.iterator();
                Object rank = null;
                while (ranks.hasNext()) {
                    Object rankCandidate = ranks.next();
                    if (((Rank) rankCandidate).code.equals(StringUtils.rankName(replayCard.label))) {
                        rank = rankCandidate;
                        break;
                    }
                }
                Rank rankEnum = (Rank) rank;

                RunFastCard runFast = null;
                if (suitEnum != null && rankEnum != null) {
                    String cardId = replayCard.cardID;
                    if (cardId == null) {
                        // Without a card id, the id becomes the suit letter, a dash, and the rank
                        // code.
                        cardId = suitEnum.letter + "-" + rankEnum.code;
                    }
                    runFast = new RunFastCard(cardId, suitEnum, rankEnum);
                }

                if (runFast != null) {
                    mapped.add(runFast);
                }
            }

            cache.put(cards, cardListObj);
        }
        return (List) cardListObj;
    }

    /**
     * Resolves a drawable through the shared resource manager.
     */
    public static Drawable resolveDrawable(Context context, int resId) {
        return TintResourceManager.getInstance().getDrawable(context, resId);
    }

    /**
     * Returns the minimum value across an explicit list of candidates.
     */
    public static float minOf(float first, float... rest) {
        // With no extra arguments the first value is returned unchanged.
        float result = first;
        for (float other : rest) {
            result = Math.min(result, other);
        }
        return result;
    }

    /**
     * Scales and positions the panel so that it fits the host's visible bounds.
     */
    public static void fitPanelToLayout(FrameLayout host, FrameLayout panel, int panelWidth, int panelHeight) {
        // Does nothing until the host has been laid out with a positive size, since the ratios
        // below would be meaningless at zero.
        checkParameterNotNull(panel, "panel");
        if (host.getWidth() <= 0 || host.getHeight() <= 0) {
            return;
        }
        RectF visibleRect = getVisibleBounds(host);
        // The margin is the smallest of 12dp, 3% of the visible width and 8% of the visible
        // height. For example, at density 2 on a 1000x500 visible area this is min(24, 30, 40) =
        // 24px.
        float inset = Math.min(
                host.getResources().getDisplayMetrics().density * 12f,
                Math.min(visibleRect.width() * 0.03f, visibleRect.height() * 0.08f)
        );
        float availableWidth = (host.getWidth() * 0.88f);
        float availableHeight = visibleRect.width() - 2f * inset;
        float availableHeightLimit = visibleRect.height() - 2f * inset;
        // The scale is the smallest of three ratios, floored at 0.001 so it never reaches zero.
        // For example, a host 1000 wide with a 1000x500 visible area, inset 24 and an 800x400
        // panel gives min(880/800, 952/800, 452/400) = 1.1.
        float scale = CommonUtils2.maxFloat(Math.min(
                availableWidth / panelWidth,
                Math.min(availableHeight / panelWidth, availableHeightLimit / panelHeight)
        ), 0.001f);
        // The pivot sits at the top-left, so the translations below place the scaled panel's
        // top-left corner. The panel is centered horizontally inside the visible area and placed
        // one margin below its top. With the figures above, the x offset is (1000 - 880) / 2 = 60
        // plus the visible left edge.
        panel.setPivotX(0f);
        panel.setPivotY(0f);
        panel.setScaleX(scale);
        panel.setScaleY(scale);
        panel.setTranslationX((visibleRect.width() - panelWidth * scale) / 2f + visibleRect.left);
        panel.setTranslationY(visibleRect.top + inset);
    }

    /**
     * Reads the shared client cache that storeBytes writes, and returns null when the route has no
     * entry.
     */
    public static byte[] getCachedBytes(String route) {
        checkParameterNotNull(route, "");
        return (byte[]) ClubRoomManager.clientCache.get(route);
    }

    /**
     * Builds guest credentials bound to this device and to this app's signing certificate. Any
     * failure along the way (a missing or rejected Android ID, no signatures, package lookup
     * errors, digest errors) lands in the catch block and yields null instead of throwing.
     */
    public static GuestCredentials createDeviceToken(Context context) {
        checkParameterNotNull(context, "context");
        Object tokenResult;

        try {
            Context appContext = context.getApplicationContext();
            String rawAndroidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
            String androidIdLower;
            if (rawAndroidId != null) {
                Locale locale = Locale.ROOT;
                checkNotNullExpression(locale, "ROOT");
                // Lowercased with Locale.ROOT, so the result does not depend on the device's
                // language.
                androidIdLower = rawAndroidId.toLowerCase(locale);
                checkNotNullExpression(androidIdLower, "toLowerCase(...)");
            } else {
                androidIdLower = null;
            }

            if (androidIdLower != null) {
                Pattern idPattern = Pattern.compile("");
                checkNotNullExpression(idPattern, "compile(...)");
                if (idPattern.matcher(androidIdLower).matches()) {
                    // Only the first 16 characters are used. IDs in the rejected set fail the
                    // requirement and end in null.
                    String deviceId = StringUtils.takeFirstChars(16, androidIdLower);
                    if (SetOps.setOf(new String[]{"0000000000000000", ""}).contains(deviceId)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }

                    Signature[] signatures;
                    // From API 28, signers come from SigningInfo: the APK's signers when there are
                    // several, otherwise the certificate history. Older releases use the
                    // GET_SIGNATURES flag.
                    if (Build.VERSION.SDK_INT >= 28) {
                        SigningInfo signingInfo = appContext.getPackageManager()
                                .getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES)
                                .signingInfo;
                        if (signingInfo != null) {
                            if (signingInfo.hasMultipleSigners()) {
                                signatures = signingInfo.getApkContentsSigners();
                            } else {
                                signatures = signingInfo.getSigningCertificateHistory();
                            }
                        } else {
                            signatures = null;
                        }
                    } else {
                        signatures = appContext.getPackageManager()
                                .getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES)
                                .signatures;
                    }

                    if (signatures != null && signatures.length != 0) {
                        ArrayList sigFingerprints = new ArrayList(signatures.length);
                        // Each certificate is hashed with SHA-256 and turned into text. Sorting
                        // the list and taking its first entry picks the same fingerprint whatever
                        // order the platform reports the signers in.
                        for (Signature sig : signatures) {
                            byte[] hashed = MessageDigest.getInstance("SHA-256").digest(sig.toByteArray());
                            checkNotNullExpression(hashed, "digest(...)");
                            sigFingerprints.add(Lists2.joinToString(hashed, new ValueMapper(7)));
                        }

                        String certFingerprint = (String) Lists.firstElement(Lists.sortedCopy(sigFingerprints));

                        // Derives two independent digests from the same inputs by changing only
                        // the suffix. The first 16 bytes of one become the proof UID and the whole
                        // of the other becomes the main proof.
                        byte[] proofRaw = digestProof(appContext, certFingerprint, deviceId, "");
                        checkNotNullExpression(proofRaw, "proof$lambda$3$digest(...)");
                        byte[] proofUUID = Arrays.copyOf(proofRaw, 16);
                        checkNotNullExpression(proofUUID, "copyOf(...)");
                        // Mark the bytes as a name-based (version 5, IETF variant) UUID.
                        proofUUID[6] = (byte) (proofUUID[6] & 15 | 80);
                        proofUUID[8] = (byte) (proofUUID[8] & 63 | 128);

                        ByteBuffer buffer = ByteBuffer.wrap(proofUUID);
                        // Reads the 16 bytes as two big-endian longs, the most significant half
                        // first, to form the UUID string.
                        UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
                        String serverProofUID = uuid.toString();
                        checkNotNullExpression(serverProofUID, "toString(...)");

                        // NO_WRAP keeps the Base64 proof on a single line with no trailing
                        // newline.
                        String mainProof = Base64.encodeToString(
                                digestProof(appContext, certFingerprint, deviceId, "proof"), Base64.NO_WRAP);
                        checkNotNullExpression(mainProof, "encodeToString(...)");

                        tokenResult = new GuestCredentials(System.currentTimeMillis(), serverProofUID, mainProof);
                        // tokenResult was just assigned a GuestCredentials, so this always returns
                        // it.
                        return !(tokenResult instanceof ResultFailure) ? (GuestCredentials) tokenResult : null;
                    }

                    // Reached when no signatures were found; the exception goes to the catch
                    // block, so the method returns null.
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }

            throw new IllegalArgumentException("Failed requirement.");
        } catch (Throwable error) {
            tokenResult = CommonUtils2.toFailure(error);
        }

        return !(tokenResult instanceof ResultFailure) ? (GuestCredentials) tokenResult : null;
    }

    /**
     * Hashes "cardroom-android-recovery-v1|suffix|package|fingerprint|deviceId" as UTF-8 with
     * SHA-256 and always returns 32 bytes. The same inputs give the same digest, and a different
     * suffix or package gives a different one.
     */
    public static final byte[] digestProof(Context context, String certFingerprint, String deviceId, String contextSuffix) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        String token = "cardroom-android-recovery-v1|" + contextSuffix + "|" + context.getPackageName() + "|" + certFingerprint + "|" + deviceId;
        byte[] tokenBytes = token.getBytes(CharsetDefaults.utf8);
        checkNotNullExpression(tokenBytes, "getBytes(...)");
        return digest.digest(tokenBytes);
    }

    /**
     * Joins the three parts with '|'. For example, ("10", "H", true) gives "10|H|true".
     */
    public static final String formatCardKey(String rank, String suit, boolean red) {
        checkParameterNotNull(rank, "rank");
        checkParameterNotNull(suit, "suit");
        return rank + "|" + suit + "|" + red;
    }

    /**
     * Nulls out slots from start up to, but not including, end. Indices outside the array throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final void clearRange(Object[] array, int start, int end) {
        checkParameterNotNull(array, "<this>");
        for (int i = start; i < end; i++) {
            array[i] = null;
        }
    }

    public static int resolveIntOr(Context context, int attributeResId, int fallback) {
        TypedValue tv = LobbyUtils.resolveThemeValue(attributeResId, context);
        // Accepts only TypedValue.TYPE_INT_DEC (16). A hex or other integer form, or an unresolved
        // attribute, returns fallback; resolveIntAttr below accepts the whole integer range.
        return tv != null && tv.type == 16 ? tv.data : fallback;
    }

    /**
     * An unresolved attribute returns the default. A string value is either a "cubic-bezier(...)"
     * or "path(...)" function or a reference to an interpolator resource. Any other value type
     * throws.
     */
    public static TimeInterpolator resolveMotionEasing(Context context, int attr, Interpolator defaultInterpolator) {
        TypedValue easing = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, easing, true)) {
            return defaultInterpolator;
        }
        // Type 3 is TypedValue.TYPE_STRING, which a reference to an interpolator resource also
        // resolves to, with resourceId set. That is why plain strings load through the resource
        // id.
        if (easing.type == 3) {
            String easingStr = String.valueOf(easing.string);
            if (!isFunctionCall(easingStr, "cubic-bezier") && !isFunctionCall(easingStr, "path")) {
                return AnimationUtils.loadInterpolator(context, easing.resourceId);
            }
            Interpolator interpolator;
            if (isFunctionCall(easingStr, "cubic-bezier")) {
                // substring(13) skips "cubic-bezier(" and the last character drops ")". For
                // example, "cubic-bezier(0.4,0,0.2,1)" splits into four values. Float.parseFloat
                // tolerates spaces around each value.
                String[] values = easingStr.substring(13, easingStr.length() - 1).split(",");
                if (values.length != 4) {
                    throw new IllegalArgumentException(
                            "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + values.length);
                }
                interpolator = InterpolatorFactory.cubicBezier(
                        parseEasingPoint(0, values),
                        parseEasingPoint(1, values),
                        parseEasingPoint(2, values),
                        parseEasingPoint(3, values)
                );
            } else if (isFunctionCall(easingStr, "path")) {
                // substring(5) skips "path(", and the rest goes to parsePathData as SVG path data.
                interpolator = InterpolatorFactory.pathInterpolator(
                        parsePathData(easingStr.substring(5, easingStr.length() - 1))
                );
            } else {
                throw new IllegalArgumentException("Invalid motion easing type: ".concat(easingStr));
            }

            return interpolator;
        } else {
            throw new IllegalArgumentException(
                    "Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        }
    }

    /**
     * Accepts values from 0 to 1 inclusive. A non-numeric value throws NumberFormatException from
     * parseFloat before the range check.
     */
    public static float parseEasingPoint(int index, String[] values) {
        float point = Float.parseFloat(values[index]);
        if (point < 0f || point > 1f) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + point);
        }
        return point;
    }

    public static String parseRoomGamePath(String uriString) {
        checkParameterNotNull(uriString, "path");
        // Any query parameter named cutMotion makes the method return null, whatever its value.
        List queryParams = StringUtils.splitChars(StringUtils.substringAfter(uriString, '?', ""), new char[]{});
        if (!queryParams.isEmpty()) {
            for (Object param : queryParams) {
                if (StringUtils.substringBefore((String) param, '=').equals("cutMotion")) {
                    return null;
                }
            }
        }
        // Empty segments are discarded before the position checks, so an empty segment between two
        // others does not shift positions.
        ArrayList cleanPath = new ArrayList();
        Iterable splitStr = StringUtils.splitChars(StringUtils.substringBefore(uriString, '?'), new char[]{});
        for (Object pathSegment : splitStr) {
            String segment = (String) pathSegment;
            if (segment.length() > 0) {
                cleanPath.add(segment);
            }
        }
        String result = null;
        String roomId = (String) Lists.getOrNull(1, cleanPath);
        if (roomId != null) {
            int size = cleanPath.size();
            // Matches exactly three segments "rooms", id, "game", or four ending in "actions", and
            // returns the second segment as the room id. Any other shape returns null.
            if (3 <= size && size < 5 && valuesEqual(cleanPath.get(0), "rooms")
                    && valuesEqual(cleanPath.get(2), "game")
                    && (cleanPath.size() == 3 || valuesEqual(cleanPath.get(3), "actions"))) {
                result = roomId;
            }
        }
        return result;
    }

    /**
     * Drops every frame up to and including the last one belonging to className, so the trace
     * starts at the code that called into it. For example, [GameUtils.a, GameUtils.b, Caller.c]
     * leaves [Caller.c]. With no frame from that class, lastInternal stays -1 and the whole trace
     * is kept.
     */
    public static void trimStackTrace(RuntimeException throwable, String className) {
        StackTraceElement[] stack = throwable.getStackTrace();
        int lastInternal = -1;
        int length = stack.length;
        int index = 0;
        while (index < length) {
            if (className.equals(stack[index].getClassName())) {
                lastInternal = index;
            }
            index++;
        }
        index = lastInternal + 1;
        throwable.setStackTrace(Arrays.copyOfRange(stack, index, length));
    }

    /**
     * Only when the shape is present and enabled: sums the offsets of every ancestor that is a
     * View. The wrapper is notified only when the total differs from the stored value.
     */
    public static void updateViewOffset(View view, PathRecord wrapper) {
        ElevationOverlayColors manager = wrapper.state.shape;
        if (manager != null && manager.enabled) {
            float offset = 0.0F;

            // Walk up parents summing their view offsets.
            for (ViewParent parent = view.getParent();
                 parent instanceof View;
                 parent = parent.getParent()) {
                View parentView = (View) parent;
                Field offsetField = ViewFields.offsetField;

                offset += ViewOffsets.getOffset(parentView);
            }

            ShapeState state = wrapper.state;
            if (state.offsetX != offset) {
                state.offsetX = offset;
                wrapper.onOffsetChanged();
            }
        }
    }

    /**
     * Writes the surrounding text and selection under the EditorInfoCompat extras keys, creating
     * the extras Bundle first if it is absent. The text is copied into a new
     * SpannableStringBuilder; null text stores null.
     */
    public static void putSurroundingText(EditorInfo editorInfo, CharSequence text, int selStart, int selEnd) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }

        SpannableStringBuilder sb = text != null ? new SpannableStringBuilder(text) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", sb);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selStart);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selEnd);
    }

    public static final List sortByRank(List cards) {
        checkParameterNotNull(cards, "<this>");
        return Lists.sortedWith(cards, new KeyComparator(24,
                new KeyComparator(23,
                        new KeyComparator(25,
                                new CardSortComparator(1)))));
    }

    /**
     * Writing identical bytes (compared by content) is a no-op and does not advance the counter.
     */
    public static void storeBytes(String route, byte[] valueBytes) {
        ConcurrentHashMap cache = ClubRoomManager.clientCache;
        byte[] cached = (byte[]) cache.get(route);

        if (cached != null && Arrays.equals(cached, valueBytes)) {
            return;
        }

        // Bytes that AvatarImages.isFaceMatch accepts remove the route's entry instead of being
        // stored. The counter advances only when an entry was actually removed.
        if (AvatarImages.isFaceMatch(valueBytes)) {
            // Remove the existing binding; count a change only when something was removed.
            if (cache.remove(route) != null) {
                ClubRoomManager.sessionCounter.incrementAndGet();
            }
            return;
        }

        // Every real insert or replacement advances sessionCounter by one.
        cache.put(route, valueBytes);
        ClubRoomManager.sessionCounter.incrementAndGet();
    }

    /**
     * Throws a GameStateException whose message names the property, with frames from this class
     * trimmed so the trace starts at the caller.
     */
    public static void throwUninitialized(String propertyName) {
        String message = Easing.concatValues("lateinit property ", propertyName, " has not been initialized");
        GameStateException exception = new GameStateException(message);
        trimStackTrace(exception, GameUtils.class.getName());
        throw exception;
    }

    /**
     * Despite the name this is an exact match: the slice array[offset, offset + size) must have
     * the same length as the list and null-aware equal elements. For example, a slice of size 2
     * compared with a 3-element list is false.
     */
    public static final boolean matchesPrefix(Object[] array, int offset, int size, List prefix) {
        int prefixSize = prefix.size();
        if (size != prefixSize) {
            return false;
        }

        for (int i = 0; i < size; ++i) {
            if (!valuesEqual(array[offset + i], prefix.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Formats the slice like a list. An element that is the owner itself is written as "(this
     * Collection)", so a collection holding itself does not recurse. For example, ["a", owner]
     * gives "[a, (this Collection)]". The capacity 3 * size + 2 is only a starting estimate.
     */
    public static final String arrayToString(Object[] array, int offset, int size, AbstractIndexedList owner) {
        StringBuilder result = new StringBuilder(3 * size + 2);
        result.append("[");

        for (int i = 0; i < size; ++i) {
            if (i > 0) {
                result.append(", ");
            }

            Object element = array[offset + i];
            if (element == owner) {
                result.append("(this Collection)");
            } else {
                result.append(element);
            }
        }

        result.append("]");
        String resultStr = result.toString();
        checkNotNullExpression(resultStr, "toString(...)");
        return resultStr;
    }

    /**
     * Order of precedence: the transform if given, then CharSequence or null (StringBuilder
     * appends null as "null"), then Character as a single char, then String.valueOf.
     */
    public static void appendValue(StringBuilder builder, Object value, Transformer2 transform) throws IOException {
        if (transform != null) {
            builder.append((CharSequence) transform.transform(value));
        } else if (value == null ? true : value instanceof CharSequence) {
            builder.append((CharSequence) value);
        } else if (value instanceof Character) {
            builder.append(((Character) value).charValue());
        } else {
            builder.append((CharSequence) String.valueOf(value));
        }
    }

    public static boolean doubleEquals(Double self, Double other) {
        // Compares primitive values, so NaN never equals NaN and 0.0 equals -0.0. Double.equals
        // gives the opposite result in both cases.
        return self == null ? other == null : other != null && self.doubleValue() == other.doubleValue();
    }

    public static boolean valuesEqual(Object self, Object other) {
        if (self == null) {
            return other == null;
        }
        return self.equals(other);
    }

    /**
     * Renders the view at one eighth of its size, at least 1x1 pixel. For example, 800x480 gives
     * 100x60. The result then gets two passes of a 7-pixel box blur. Any failure, for example a
     * zero-size view making the scale infinite or drawing throwing, returns null.
     */
    public static Bitmap captureBlurredView(GameTableView view) {
        checkParameterNotNull(view, "view");
        Object result = null;

        try {
            Bitmap bitmap = Bitmap.createBitmap(
                    Math.max(1, view.getWidth() / 8),
                    Math.max(1, view.getHeight() / 8),
                    Bitmap.Config.ARGB_8888
            );
            checkNotNullExpression(bitmap, "createBitmap(...)");
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(
                    (float) bitmap.getWidth() / view.getWidth(),
                    (float) bitmap.getHeight() / view.getHeight()
            );
            view.draw(canvas);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The pixels are packed ARGB; the blur uses only the R, G and B bytes. Color.rgb
            // writes opaque output, so alpha is lost.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Two passes of a 7-pixel box blur, horizontal then vertical.
            int pass = 0;
            while (pass < 2) {
                int[] horizontal = new int[width * height];
                int[] vertical = new int[width * height];
                int y = 0;
                while (y < height) {
                    int rowOffset = y * width;
                    int sumR = 0;
                    int sumG = 0;
                    int sumB = 0;
                    int kx = -3;
                    // Seeds the running sums with the window for x = 0, covering x - 3 to x + 3.
                    // Indices past an edge are clamped, so the edge pixel repeats.
                    while (kx <= 3) {
                        int p = pixels[rowOffset + CommonUtils2.clampInt(kx, 0, width - 1)];
                        sumR += p >> 16 & 0xFF;
                        sumG += p >> 8 & 0xFF;
                        sumB += p & 0xFF;
                        if (kx == 3) break;
                        kx++;
                    }

                    // Sliding window: after pixel x is written, x + 4 is added and x - 3 removed,
                    // leaving the sums for x + 1. Integer division by 7 truncates, so each pass
                    // can darken slightly.
                    for (int x = 0; x < width; x++) {
                        horizontal[rowOffset + x] = Color.rgb(sumR / 7, sumG / 7, sumB / 7);
                        int oldPixel = pixels[rowOffset + CommonUtils2.clampInt(x - 3, 0, width - 1)];
                        int newPixel = pixels[rowOffset + CommonUtils2.clampInt(x + 4, 0, width - 1)];
                        sumR += (newPixel >> 16 & 0xFF) - (oldPixel >> 16 & 0xFF);
                        sumG += (newPixel >> 8 & 0xFF) - (oldPixel >> 8 & 0xFF);
                        sumB += (newPixel & 0xFF) - (oldPixel & 0xFF);
                    }
                    y++;
                }

                // The vertical pass reads the horizontal result column by column in the same way,
                // and its output becomes the input of the next pass.
                int x = 0;
                while (x < width) {
                    int vertSumR = 0;
                    int vertSumG = 0;
                    int vertSumB = 0;
                    int vy = -3;
                    while (vy <= 3) {
                        int p = horizontal[CommonUtils2.clampInt(vy, 0, height - 1) * width + x];
                        vertSumR += p >> 16 & 0xFF;
                        vertSumG += p >> 8 & 0xFF;
                        vertSumB += p & 0xFF;
                        if (vy == 3) break;
                        vy++;
                    }
                    for (int yy = 0; yy < height; yy++) {
                        vertical[yy * width + x] = Color.rgb(vertSumR / 7, vertSumG / 7, vertSumB / 7);
                        int oldV = horizontal[CommonUtils2.clampInt(yy - 3, 0, height - 1) * width + x];
                        int newV = horizontal[CommonUtils2.clampInt(yy + 4, 0, height - 1) * width + x];
                        vertSumR += (newV >> 16 & 0xFF) - (oldV >> 16 & 0xFF);
                        vertSumG += (newV >> 8 & 0xFF) - (oldV >> 8 & 0xFF);
                        vertSumB += (newV & 0xFF) - (oldV & 0xFF);
                    }
                    x++;
                }

                pixels = vertical;
                pass++;
            }

            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            result = bitmap;
        } catch (Throwable throwable) {
            result = CommonUtils2.toFailure(throwable);
        }

        return (Bitmap) (!(result instanceof ResultFailure) ? result : null);
    }

    /**
     * Same algorithm as captureBlurredView: one eighth size, two passes of a 7-pixel box blur with
     * clamped edges, opaque output, and null on failure. This version takes a TableView and does
     * not null-check it.
     */
    public static Bitmap captureBlurredContainer(TableView tableView) {
        Object result = null;

        try {
            Bitmap bitmap = Bitmap.createBitmap(
                    Math.max(1, tableView.getWidth() / 8),
                    Math.max(1, tableView.getHeight() / 8),
                    Bitmap.Config.ARGB_8888
            );
            checkNotNullExpression(bitmap, "createBitmap(...)");
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(
                    (float) bitmap.getWidth() / tableView.getWidth(),
                    (float) bitmap.getHeight() / tableView.getHeight()
            );
            tableView.draw(canvas);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            int pass = 0;
            while (pass < 2) {
                int[] horizontal = new int[width * height];
                int[] vertical = new int[width * height];
                int y = 0;
                while (y < height) {
                    int rowOffset = y * width;
                    int sumR = 0;
                    int sumG = 0;
                    int sumB = 0;
                    int kx = -3;
                    while (kx <= 3) {
                        int idx = rowOffset + CommonUtils2.clampInt(kx, 0, width - 1);
                        int p = pixels[idx];
                        sumR += (p >> 16) & 0xFF;
                        sumG += (p >> 8) & 0xFF;
                        sumB += p & 0xFF;
                        if (kx == 3) {
                            break;
                        }
                        kx++;
                    }

                    for (int x = 0; x < width; x++) {
                        horizontal[rowOffset + x] = Color.rgb(sumR / 7, sumG / 7, sumB / 7);
                        int outIdxX = rowOffset + CommonUtils2.clampInt(x - 3, 0, width - 1);
                        int inIdxX = rowOffset + CommonUtils2.clampInt(x + 4, 0, width - 1);
                        sumR += ((pixels[inIdxX] >> 16) & 0xFF) - ((pixels[outIdxX] >> 16) & 0xFF);
                        sumG += ((pixels[inIdxX] >> 8) & 0xFF) - ((pixels[outIdxX] >> 8) & 0xFF);
                        sumB += (pixels[inIdxX] & 0xFF) - (pixels[outIdxX] & 0xFF);
                    }

                    y++;
                }

                int x = 0;
                while (x < width) {
                    int sumR = 0;
                    int sumG = 0;
                    int sumB = 0;
                    int ky = -3;
                    while (ky <= 3) {
                        int idx = CommonUtils2.clampInt(ky, 0, height - 1) * width + x;
                        int p = horizontal[idx];
                        sumR += (p >> 16) & 0xFF;
                        sumG += (p >> 8) & 0xFF;
                        sumB += p & 0xFF;
                        if (ky == 3) {
                            break;
                        }
                        ky++;
                    }

                    for (int yy = 0; yy < height; yy++) {
                        vertical[yy * width + x] = Color.rgb(sumR / 7, sumG / 7, sumB / 7);
                        int outIdx = CommonUtils2.clampInt(yy - 3, 0, height - 1) * width + x;
                        int inIdx = CommonUtils2.clampInt(yy + 4, 0, height - 1) * width + x;
                        sumR += ((horizontal[inIdx] >> 16) & 0xFF) - ((horizontal[outIdx] >> 16) & 0xFF);
                        sumG += ((horizontal[inIdx] >> 8) & 0xFF) - ((horizontal[outIdx] >> 8) & 0xFF);
                        sumB += (horizontal[inIdx] & 0xFF) - (horizontal[outIdx] & 0xFF);
                    }
                    x++;
                }

                pixels = vertical;
                pass++;
            }

            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            result = bitmap;
        } catch (Throwable throwable) {
            result = CommonUtils2.toFailure(throwable);
        }

        return (result instanceof ResultFailure) ? null : (Bitmap) result;
    }

    /**
     * Searches the first itemCount entries, which must be in ascending order. Returns the index of
     * a match, or ~insertionPoint when absent. For example, searching for 4 in [1, 3, 5]: mid 1 (3
     * < 4) sets low to 2; mid 2 (5 > 4) sets high to 1; the result is ~2 = -3.
     */
    public static int binarySearchInt(int itemCount, int value, int[] array) {
        int low = 0;
        int high = itemCount - 1;

        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even when low + high overflows int.
            int mid = (low + high) >>> 1;
            int midVal = array[mid];

            if (midVal < value) {
                low = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                high = mid - 1;
            }
        }

        return ~low;
    }

    /**
     * Long version of binarySearchInt, with the same contract, a different parameter order, and
     * ~insertionPoint on a miss.
     */
    public static int binarySearchLong(long[] array, int itemCount, long value) {
        int low = 0;
        int high = itemCount - 1;

        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midVal = array[mid];

            if (midVal < value) {
                low = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                high = mid - 1;
            }
        }

        return ~low;
    }

    /**
     * Returns, in the view's own coordinates, the part of the view not hidden by the window frame,
     * system bars, display cutout or keyboard. RectF.intersect leaves bounds unchanged when there
     * is no overlap, so a fully hidden view keeps its full rectangle.
     */
    public static RectF getVisibleBounds(View view) {
        checkParameterNotNull(view, "host");

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        RectF bounds = new RectF(0f, 0f, view.getWidth(), view.getHeight());

        Rect windowVisibleRect = new Rect();
        view.getWindowVisibleDisplayFrame(windowVisibleRect);
        if (!windowVisibleRect.isEmpty()) {
            // Screen coordinates become view coordinates by subtracting the view's position on
            // screen.
            bounds.intersect(new RectF(
                    windowVisibleRect.left - location[0],
                    windowVisibleRect.top - location[1],
                    windowVisibleRect.right - location[0],
                    windowVisibleRect.bottom - location[1]
            ));
        }

        WindowInsets rootInsets = view.getRootWindowInsets();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.R && rootInsets != null) {
            Context ctx = view.getContext();
            // Unwraps ContextWrapper layers until an Activity is found, because only the Activity
            // supplies the WindowManager used for window bounds.
            while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
            Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
            Rect windowBounds = null;
            if (activity != null) {
                WindowManager windowManager = activity.getWindowManager();
                if (windowManager != null) {
                    WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
                    if (windowMetrics != null) {
                        windowBounds = windowMetrics.getBounds();
                    }
                }
            }

            if (windowBounds != null) {
                Insets safeInsets = rootInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
                checkNotNullExpression(safeInsets, "getInsets(...)");
                Insets imeInsets = rootInsets.getInsets(WindowInsets.Type.ime());
                checkNotNullExpression(imeInsets, "getInsets(...)");

                // On each side, whichever inset is larger (system bars with cutout, or keyboard)
                // is taken and shifted into view coordinates. For example, a 24px status bar over
                // a view at screen y 100 gives top = 24 - 100 = -76, which does not clip the view.
                float left = Math.max(safeInsets.left, imeInsets.left) + windowBounds.left - location[0];
                float top = Math.max(safeInsets.top, imeInsets.top) + windowBounds.top - location[1];
                float right = windowBounds.right - Math.max(safeInsets.right, imeInsets.right) - location[0];
                float bottom = windowBounds.bottom - Math.max(safeInsets.bottom, imeInsets.bottom) - location[1];

                bounds.intersect(new RectF(left, top, right, bottom));
            }
        } else if (sdkInt >= Build.VERSION_CODES.P && rootInsets != null) {
            // API 28 and 29 have only the cutout's safe insets. Left and top are shifted by the
            // view's position and clamped at 0; right and bottom are measured from the view's own
            // size.
            DisplayCutout cutout = rootInsets.getDisplayCutout();
            if (cutout != null) {
                float left = Math.max(cutout.getSafeInsetLeft() - location[0], 0f);
                float top = Math.max(cutout.getSafeInsetTop() - location[1], 0f);
                float right = (float) view.getWidth() - cutout.getSafeInsetRight();
                float bottom = (float) view.getHeight() - cutout.getSafeInsetBottom();

                bounds.intersect(new RectF(left, top, right, bottom));
            }
        }

        return bounds;
    }

    public static void decodeAndStore(String route, String base64Value) {
        // Blank values and values longer than 160000 characters are ignored without touching the
        // cache.
        if (StringUtils.isBlankString(base64Value) || base64Value.length() > 160000) {
            return;
        }

        Object decoded;
        try {
            // Flag 0 is Base64.DEFAULT. Malformed input becomes a failure and is ignored, so only
            // decodable bytes reach storeBytes.
            decoded = Base64.decode(base64Value, 0);
        } catch (Throwable throwable) {
            decoded = CommonUtils2.toFailure(throwable);
        }

        byte[] dataBytes = (byte[]) ((decoded instanceof ResultFailure) ? null : decoded);

        if (dataBytes != null) {
            storeBytes(route, dataBytes);
        }
    }

    /**
     * All three throwers in this group trim frames of this class, so the NullPointerException
     * appears to come from the caller.
     */
    public static void requireNotNull(Object value) {
        if (value == null) {
            NullPointerException exception = new NullPointerException();
            trimStackTrace(exception, GameUtils.class.getName());
            throw exception;
        }
    }

    public static void requireNonNullNamed(Object text, String name) {
        if (text == null) {
            NullPointerException exception = new NullPointerException(name);
            trimStackTrace(exception, GameUtils.class.getName());
            throw exception;
        }
    }

    public static void checkNotNullExpression(Object expression, String expressionText) {
        if (expression == null) {
            NullPointerException exception = new NullPointerException(expressionText.concat(" must not be null"));
            trimStackTrace(exception, GameUtils.class.getName());
            throw exception;
        }
    }

    public static void checkParameterIsNotNull(Object value, String paramName) {
        checkParameterNotNull(value, paramName);
    }

    /**
     * Finds the caller's frame: it skips frames until the first one from this class (passing the
     * Thread.getStackTrace frame), then past every consecutive frame from this class. The frame
     * after that names the method in the message.
     */
    public static void checkParameterNotNull(Object value, String paramName) {
        if (value == null) {
            // Kotlin-style message naming the calling method.
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            int index = 0;
            String thisClassName = GameUtils.class.getName();
            // advance until we find the first occurrence of this class in the stack
            while (!stack[index].getClassName().equals(thisClassName)) {
                index++;
            }
            // advance past consecutive occurrences of this class
            while (stack[index].getClassName().equals(thisClassName)) {
                index++;
            }
            StackTraceElement element = stack[index];
            String message = "Parameter specified as non-null is null: method "
                    + element.getClassName() + "." + element.getMethodName() + ", parameter " + paramName;
            NullPointerException exception = new NullPointerException(message);
            trimStackTrace(exception, thisClassName);
            throw exception;
        }
    }

    /**
     * The unchecked cast to the type parameter lets any Throwable, checked ones included, be
     * thrown without a throws clause. The RuntimeException return type only lets callers write
     * "throw rethrowUnchecked(...)".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;  // Always throws at runtime
    }

    /**
     * With no cause, errors from close propagate. With a cause, an error from close is attached to
     * it as suppressed and not thrown, except when it is the cause itself, which addSuppressed
     * would reject. Anything thrown here, including reflection errors, is rethrown unchecked.
     */
    public static final void closeWithSuppressed(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeError) {
                        if (cause != closeError) {
                            // When SdkVersion.sdk is null, the direct addSuppressed call is used.
                            Integer sdkInt = SdkVersion.sdk;
                            if (sdkInt != null && sdkInt.intValue() < 19) {
                                Method addSuppressed = ThrowableCompat.addSuppressedMethod;
                                if (addSuppressed != null) {
                                    addSuppressed.invoke(cause, closeError);
                                }
                            } else {
                                cause.addSuppressed(closeError);
                            }
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    public static int compareInts(int self, int other) {
        // Returns exactly -1, 0 or 1.
        return self < other ? -1 : (self == other ? 0 : 1);
    }

    /**
     * The same reference, or both null, compares equal, and null sorts before any value.
     */
    public static int compareNullable(Comparable self, Comparable other) {
        if (self == other) return 0;
        if (self == null) return -1;
        if (other == null) return 1;
        return self.compareTo(other);
    }

    /**
     * Item span between the two children, or, when measuring in pixels, their pixel span
     * capped at the layout's total space. Returns 0 when there is nothing to measure.
     */
    public static int computeStartOffset(RecyclerLayoutState scrollState,
                                         AxisHelper orientationHelper,
                                         View firstChild, View lastChild,
                                         CarouselState carouselState,
                                         boolean scrollingForward) {
        if (carouselState.getChildCount() != 0 && scrollState.getItemCount() != 0 && firstChild != null && lastChild != null) {
            if (!scrollingForward) {
                // Counts the positions spanned, inclusive. For example, children at positions 4
                // and 9 give 6.
                return Math.abs(CarouselState.getPosition(firstChild) - CarouselState.getPosition(lastChild)) + 1;
            }
            int spaceToEnd = orientationHelper.getDecoratedEnd(lastChild) - orientationHelper.getDecoratedStart(firstChild);
            int availableSpace;
            int padding;
            // Orientation 0 uses width and horizontal padding; any other value uses height and
            // vertical padding. The pixel span is capped at the space inside the padding.
            switch (orientationHelper.orientation) {
                case 0: {
                    CarouselState c = orientationHelper.layoutManager;
                    availableSpace = c.width - c.getPaddingLeft();
                    padding = c.getPaddingRight();
                    break;
                }
                default: {
                    CarouselState c = orientationHelper.layoutManager;
                    availableSpace = c.height - c.getPaddingTop();
                    padding = c.getPaddingBottom();
                    break;
                }
            }
            return Math.min(availableSpace - padding, spaceToEnd);
        }
        return 0;
    }

    /**
     * Number of items before the visible range (or after it when {@code hasCachedState}),
     * converted to pixels when {@code isReverse} is set.
     */
    public static int computeEndOffset(RecyclerLayoutState scrollState,
                                       AxisHelper orientationHelper,
                                       View firstChild, View lastChild,
                                       CarouselState carouselState,
                                       boolean isReverse, boolean hasCachedState) {
        if (carouselState.getChildCount() == 0 || scrollState.getItemCount() == 0 || firstChild == null || lastChild == null) {
            return 0;
        }
        int start = Math.min(CarouselState.getPosition(firstChild), CarouselState.getPosition(lastChild));
        int end = Math.max(CarouselState.getPosition(firstChild), CarouselState.getPosition(lastChild));

        int effectivePosition;
        if (hasCachedState) {
            // With cached state this counts the items after the last visible one. For example, 50
            // items with the last visible at position 20 gives 29.
            effectivePosition = Math.max(0, scrollState.getItemCount() - end - 1);
        } else {
            effectivePosition = Math.max(0, start);
        }

        if (!isReverse) return effectivePosition;

        // Average pixel size of one item in the visible range.
        float visibleSpan = Math.abs(orientationHelper.getDecoratedEnd(lastChild) - orientationHelper.getDecoratedStart(firstChild));
        // Average pixel size per visible item. For example, 600px over positions 10 to 14 gives
        // 120px. With start at 10 the result is 1200 plus how far the first child sits from the
        // start padding.
        float spanRatio = visibleSpan / (Math.abs(CarouselState.getPosition(firstChild) - CarouselState.getPosition(lastChild)) + 1);
        return Math.round(effectivePosition * spanRatio
                + (orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(firstChild)));
    }

    /**
     * Item count, or, when {@code isReverse} is set, the item count scaled by the average
     * pixel size of the visible items.
     */
    public static int computeScrollExtent(RecyclerLayoutState scrollState,
                                          AxisHelper orientationHelper,
                                          View firstChild, View lastChild,
                                          CarouselState carouselState, boolean isReverse) {
        if (carouselState.getChildCount() == 0 || scrollState.getItemCount() == 0 || firstChild == null || lastChild == null) {
            return 0;
        }
        if (!isReverse) {
            return scrollState.getItemCount();
        }
        float spanRatio = (float) (orientationHelper.getDecoratedEnd(lastChild) - orientationHelper.getDecoratedStart(firstChild));
        // For example, 600px across 5 visible items and 50 items in total gives (600 / 5) * 50 =
        // 6000. The cast truncates.
        return (int) ((spanRatio / (Math.abs(CarouselState.getPosition(firstChild) - CarouselState.getPosition(lastChild)) + 1))
                * scrollState.getItemCount());
    }

    /**
     * Builds the emoji font configuration from the first system-app provider that answers
     * {@code androidx.content.action.LOAD_EMOJI_FONT}, or returns null if there is none.
     */
    public static EmojiConfig createDefaultEmojiConfig(Context context) {
        AppHelper androidUtil;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above SignatureReader is used instead of AppHelper to read the
            // provider's signatures.
            androidUtil = new SignatureReader();
        } else {
            androidUtil = new AppHelper();
        }

        PackageManager packageManager = context.getPackageManager();
        CommonUtils2.requireNonNull(packageManager, "Package manager required to locate emoji font provider");

        Intent fontProviderIntent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        Iterator<ResolveInfo> providerIterator = packageManager.queryIntentContentProviders(fontProviderIntent, 0).iterator();
        ProviderInfo providerInfo;
        // Stop at the first provider that belongs to a system app.
        while (true) {
            if (!providerIterator.hasNext()) {
                providerInfo = null;
                break;
            }
            providerInfo = providerIterator.next().providerInfo;
            // Entries without provider info are skipped. Flag bit 1 is
            // ApplicationInfo.FLAG_SYSTEM, so providers outside system apps never match.
            if (providerInfo == null) {
                continue;
            }
            ApplicationInfo applicationInfo = providerInfo.applicationInfo;
            if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                break;
            }
        }

        FontQuery requestedFont;
        if (providerInfo != null) {
            try {
                String providerAuthority = providerInfo.authority;
                String providerPackage = providerInfo.packageName;
                // All of the provider package's signatures form a single certificate set, wrapped
                // in a one-element list for the font query.
                Signature[] signatures = androidUtil.getSignatures(packageManager, providerPackage);
                ArrayList sigList = new ArrayList();
                for (Signature signature : signatures) {
                    sigList.add(signature.toByteArray());
                }
                List certificates = Collections.singletonList(sigList);
                requestedFont = new FontQuery(providerAuthority, providerPackage, "emojicompat-emoji-font",
                        certificates);
            } catch (PackageManager.NameNotFoundException providerNotFoundException) {
                // A provider package that cannot be found is logged and gives null instead of
                // throwing.
                Log.wtf("emoji2.text.DefaultEmojiConfig", providerNotFoundException);
                requestedFont = null;
            }
        } else {
            requestedFont = null;
        }
        return requestedFont != null ? new EmojiConfig(new EmojiProvider(context, requestedFont)) : null;
    }

    /**
     * Returns {@link ArcTransition} for type 1 and {@link DefaultStrategy} otherwise.
     */
    public static AppUtils createStrategy(int type) {
        switch (type) {
            case 0:
                return new DefaultStrategy();
            case 1:
                return new ArcTransition();
            default:
                return new DefaultStrategy();
        }
    }

    /**
     * Parses SVG-style path data into an Android {@link Path}.
     *
     * @throws RuntimeException if the path data is malformed.
     */
    public static Path parsePathData(String pathData) {
        // Splits the string at command letters and parses each command's numbers into a PathNode;
        // the nodes are then replayed onto a new Path. 'e' and 'E' do not split, because they
        // belong to exponents. For example, "M0,0L1,1" becomes "M0,0" and "L1,1".
        Path path = new Path();
        ArrayList nodes = new ArrayList();
        int from = 0;
        int end;
        for (end = 1; end < pathData.length(); end++) {
            // Advance to the next command letter; 'e'/'E' belong to exponents.
            for (; end < pathData.length(); end++) {
                char c = pathData.charAt(end);
                if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                    break;
                }
            }
            String command = pathData.substring(from, end).trim();
            if (!command.isEmpty()) {
                float[] values;
                if (command.charAt(0) != 'z' && command.charAt(0) != 'Z') {
                    try {
                        // The command length is an upper bound on how many numbers it can hold, so
                        // this buffer never overflows.
                        float[] parsed = new float[command.length()];
                        int length = command.length();
                        int count = 0;
                        int pos = 1;
                        while (pos < length) {
                            boolean afterExponent = false;
                            boolean seenDot = false;
                            boolean endOfNumber = false;
                            boolean startsNext = false;
                            int sepIndex;
                            // Scans one number. A space or comma ends it. A '-' ends it and starts
                            // the next, unless it comes first or just after an exponent letter. A
                            // second '.' does the same. For example, "1-2" gives 1 and -2, "0.5.5"
                            // gives 0.5 and .5, and "1e-3" stays whole.
                            for (sepIndex = pos; sepIndex < command.length(); sepIndex++) {
                                char pc = command.charAt(sepIndex);
                                if (pc != ' ') {
                                    if (pc != 'E' && pc != 'e') {
                                        switch (pc) {
                                            case ',':
                                                afterExponent = false;
                                                endOfNumber = true;
                                                break;
                                            case '-':
                                                if (sepIndex != pos && !afterExponent) {
                                                    afterExponent = false;
                                                    endOfNumber = true;
                                                    startsNext = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                break;
                                            case '.':
                                                if (!seenDot) {
                                                    afterExponent = false;
                                                    seenDot = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                endOfNumber = true;
                                                startsNext = true;
                                                break;
                                            default:
                                                afterExponent = false;
                                                break;
                                        }
                                    } else {
                                        afterExponent = true;
                                    }
                                } else {
                                    afterExponent = false;
                                    endOfNumber = true;
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            if (pos < sepIndex) {
                                parsed[count] = Float.parseFloat(command.substring(pos, sepIndex));
                                count++;
                            }
                            // When a '-' or '.' started the next number, scanning resumes at that
                            // character instead of skipping it.
                            if (startsNext) {
                                pos = sepIndex;
                            } else {
                                pos = sepIndex + 1;
                            }
                        }
                        if (count < 0) {
                            throw new IllegalArgumentException();
                        }
                        int parsedLength = parsed.length;
                        if (parsedLength < 0) {
                            throw new ArrayIndexOutOfBoundsException();
                        }
                        int copyLength = Math.min(count, parsedLength);
                        values = new float[count];
                        System.arraycopy(parsed, 0, values, 0, copyLength);
                    } catch (NumberFormatException throwable) {
                        // A bad number is rethrown with the command text in the message.
                        throw new RuntimeException(Easing.concatValues("error in parsing \"", command, "\""), throwable);
                    }
                } else {
                    // Close commands (z or Z) take no numbers.
                    values = new float[0];
                }
                nodes.add(new PathNode(command.charAt(0), values));
            }
            from = end;
        }
        // A command letter at the very end, as in the "Z" of "M0 0Z" or a path of just "Z", is
        // left over by the loop and added here with no numbers.
        if (end - from == 1 && from < pathData.length()) {
            nodes.add(new PathNode(pathData.charAt(from), new float[0]));
        }
        PathNode[] nodeArray = (PathNode[]) nodes.toArray(new PathNode[0]);

        try {
            PathNode.toPath(nodeArray, path);
            return path;
        } catch (RuntimeException throwable) {
            // Errors from building the Path are rethrown with the whole path data in the message.
            throw new RuntimeException("Error in parsing ".concat(pathData), throwable);
        }
    }

    /**
     * Checks whether a room-data JSON object contains enough information to count as
     * a valid round record.
     *
     * <p>A round record is considered valid if ANY of the following conditions hold:
     * <ul>
     *   <li>The room is a club room running the word-card game with a positive round number.</li>
     *   <li>The "scores" array contains at least one non-zero score.</li>
     *   <li>The "totalScores" array contains at least one non-zero score.</li>
     *   <li>Any entry in the "roundScoreHistory" array has a non-zero score.</li>
     *   <li>Any entry in the "scoreEntries" array has a non-zero bombScore or roundScore.</li>
     * </ul>
     *
     * @param value the room result JSON object.
     * @return true if the data contains meaningful round information.
     */
    public static final boolean isRoundDataPresent(JSONObject value) {
        checkParameterNotNull(value, "value");

        // Check 1: club wordCards room with non-zero round.
        JSONObject room = value.optJSONObject("room");
        // A missing room short-circuits to false at the scope check, so room is non-null when it
        // is read again.
        if (valuesEqual(room != null ? room.optString("scope") : null, "club") &&
                valuesEqual(room.optString("game"), "wordCards") &&
                (value.optInt("round") > 0 || room.optInt("currentRound") > 0)) {
            return true;
        }

        // Check 2: scores, totalScores, or roundScoreHistory arrays contain non-zero values.
        JSONArray roundHistory = value.optJSONArray("roundScoreHistory");
        if (hasNonZeroValue(value.optJSONArray("scores")) ||
                hasNonZeroValue(value.optJSONArray("totalScores"))) {
            return true;
        }
        // Each history entry is treated as an array of scores. Entries that are not arrays count
        // as null and never match.
        if (roundHistory != null) {
            Iterable historyRange = CommonUtils2.rangeUntil(0, roundHistory.length());
            if (!(historyRange instanceof Collection) || !((Collection) historyRange).isEmpty()) {
                Iterator historyIterator = historyRange.iterator();
                while (historyIterator.hasNext()) {
                    int idx = ((IntRangeIterator) historyIterator).nextInt();
                    if (hasNonZeroValue(roundHistory.optJSONArray(idx))) {
                        return true;
                    }
                }
            }
        }

        // Check 3: scoreEntries with bombScore or roundScore != 0.
        JSONArray scoreEntries = value.optJSONArray("scoreEntries");
        if (scoreEntries != null) {
            Iterable entryRange = CommonUtils2.rangeUntil(0, scoreEntries.length());
            if (!(entryRange instanceof Collection) || !((Collection) entryRange).isEmpty()) {
                Iterator entryIterator = entryRange.iterator();
                while (entryIterator.hasNext()) {
                    int idx = ((IntRangeIterator) entryIterator).nextInt();
                    JSONObject entry = scoreEntries.optJSONObject(idx);
                    // optInt returns 0 for a missing key, so entries without either score do not
                    // count.
                    if (entry != null && (entry.optInt("bombScore") != 0 || entry.optInt("roundScore") != 0)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns true if the JSONArray contains at least one numeric value ≠ 0.
     *
     * @param array the JSON array to check (may be null).
     * @return true if any element is non-zero.
     */
    public static final boolean hasNonZeroValue(JSONArray array) {
        // optInt truncates toward zero and gives 0 for values that cannot be read as numbers. For
        // example, [0, 0.5, "x"] returns false, while [0, 2] returns true.
        if (array == null) {
            return false;
        }
        Iterable range = CommonUtils2.rangeUntil(0, array.length());
        if (range instanceof Collection && ((Collection) range).isEmpty()) {
            return false;
        }
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            int index = ((IntRangeIterator) iterator).nextInt();
            if (array.optInt(index) != 0) {
                return true;
            }
        }
        return false;
    }

    static {
        // Each descriptor pairs a feature name with a version number. ALL_FEATURES lists all
        // eleven, both those kept in fields and those held only in the array.
        VersionInfo blockstoreDataTransfer = new VersionInfo("blockstore_data_transfer", 1L);
        VersionInfo blockstoreNotifyAppRestore = new VersionInfo("blockstore_notify_app_restore", 1L);
        BLOCKSTORE_STORE_BYTES = new VersionInfo("blockstore_store_bytes_with_options", 2L);
        VersionInfo blockstoreIsEndToEndEncryptionAvailable = new VersionInfo("blockstore_is_end_to_end_encryption_available", 1L);
        BLOCKSTORE_ENABLE_CLOUD_BACKUP = new VersionInfo("blockstore_enable_cloud_backup", 1L);
        VersionInfo blockstoreDeleteBytes = new VersionInfo("blockstore_delete_bytes", 2L);
        BLOCKSTORE_RETRIEVE_BYTES = new VersionInfo("blockstore_retrieve_bytes_with_options", 3L);
        VersionInfo authClearRestoreCredential = new VersionInfo("auth_clear_restore_credential", 1L);
        VersionInfo authCreateRestoreCredential = new VersionInfo("auth_create_restore_credential", 1L);
        VersionInfo authGetRestoreCredential = new VersionInfo("auth_get_restore_credential", 1L);
        ALL_FEATURES = new VersionInfo[]{
                AUTH_BLOCKSTORE,
                blockstoreDataTransfer,
                blockstoreNotifyAppRestore,
                BLOCKSTORE_STORE_BYTES,
                blockstoreIsEndToEndEncryptionAvailable,
                BLOCKSTORE_ENABLE_CLOUD_BACKUP,
                blockstoreDeleteBytes,
                BLOCKSTORE_RETRIEVE_BYTES,
                authClearRestoreCredential,
                authCreateRestoreCredential,
                authGetRestoreCredential};
        // These point at the same instances as AUTH_BLOCKSTORE and BLOCKSTORE_STORE_BYTES, so
        // comparisons by identity match either name.
        blockstoreFeature = AUTH_BLOCKSTORE;
        blockstoreBytesFeature = BLOCKSTORE_STORE_BYTES;
    }


    // Forms of the helpers above under the names other callers use.

    public static boolean areEqual(Object first, Object second) {
        // Both equality aliases use valuesEqual: null equals only null, and anything else uses
        // equals.
        return valuesEqual(first, second);
    }

    public static boolean areEqualType(Object first, Object second) {
        return valuesEqual(first, second);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        checkParameterNotNull(value, paramName);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        checkNotNullExpression(value, expression);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        checkNotNullExpression(value, expression);
    }

    public static void checkNotNull(Object value) {
        requireNotNull(value);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throwUninitialized(propertyName);
    }

    /** Closes the resource after a block; a failure to close is added to the block's own failure. */
    public static void closeFinally(java.io.Closeable resource, Throwable cause) {
        NullChecks.closeFinally(resource, cause);
    }

    /**
     * Wraps the error in the failure value that the result checks in this class test with
     * instanceof ResultFailure.
     */
    public static Object createFailure(Throwable error) {
        return CommonUtils2.toFailure(error);
    }

    public static IndexRange until(int start, int end) {
        return RangeUtils.until(start, end);
    }

    /**
     * Collections.singletonList returns an immutable one-element list.
     */
    public static List singletonList(Object element) {
        return java.util.Collections.singletonList(element);
    }

    /**
     * Same search as binarySearchInt with the same argument order, returning ~insertionPoint on a
     * miss.
     */
    public static int binarySearch(int size, int key, int[] keys) {
        return binarySearchInt(size, key, keys);
    }

    /** The room service of the signed-in account (rooms, games, club requests). */
    public static ClubRoomManager currentRoomManager() {
        return getDefaultState();
    }

    /**
     * Each of these aliases returns the same getDefaultState value.
     */
    public static ClubRoomManager roomManager() {
        return getDefaultState();
    }

    public static ClubRoomManager clubRoomManager() {
        return getDefaultState();
    }

    public static ClubRoomManager getClubRoomManager() {
        return getDefaultState();
    }

    public static ClubRoomManager clubManager() {
        return getDefaultState();
    }

    public static ClubRoomManager roomStore() {
        return getDefaultState();
    }

    public static ClubRoomManager server() {
        return getDefaultState();
    }

    public static ClubRoomManager currentSession() {
        return getDefaultState();
    }

    public static ClubRoomManager currentAccount() {
        return getDefaultState();
    }

    /** The avatar bytes stored for a route (storeBytes), null when none. */
    public static byte[] cachedAvatarBytes(String route) {
        // Returns null for a null route instead of passing it on, because ConcurrentHashMap.get
        // throws on a null key.
        return route == null ? null : (byte[]) ClubRoomManager.clientCache.get(route);
    }

    /** Whether a polled game state's room is still open: not closed, finished or force-dissolved. */
    public static boolean isRoomActive(org.json.JSONObject state) {
        org.json.JSONObject room = state.optJSONObject("room");
        // A state without a room object counts as active. A missing status reads as an empty
        // string, which is neither "closed" nor "finished", and a missing forceDissolved reads as
        // false.
        if (room == null) return true;
        String status = room.optString("status");
        return !"closed".equals(status) && !"finished".equals(status) && !room.optBoolean("forceDissolved");
    }

    /** An integer theme attribute (such as a motion duration), or the default when the theme lacks it. */
    public static int resolveIntAttr(android.content.Context context, int attr, int defaultValue) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) return defaultValue;
        // Accepts every integer value type from TYPE_FIRST_INT to TYPE_LAST_INT (decimal, hex,
        // boolean and color). Anything else, such as a dimension or string, returns the default.
        return value.type >= android.util.TypedValue.TYPE_FIRST_INT && value.type <= android.util.TypedValue.TYPE_LAST_INT
                ? value.data : defaultValue;
    }

    public static int resolveMotionDuration(android.content.Context context, int attr, int defaultValue) {
        // Motion durations use the same integer resolution as resolveIntAttr.
        return resolveIntAttr(context, attr, defaultValue);
    }

    /**
     * The only abstract member, so every concrete subclass must supply it.
     */
    public abstract Seat getRenderer();
}
