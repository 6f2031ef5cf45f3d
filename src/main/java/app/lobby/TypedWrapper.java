/*
 * Wraps one object per instance and picks its role from the int kind, with that object stored in
 * target; most methods cast target to the type their role expects, so a method called on an
 * instance built for another kind fails with ClassCastException. The card-rule methods expect a
 * GameConfig target (kind 15): classify turns a card list into a RunFastPlayPattern, beats
 * compares two patterns, validatePlay checks a chosen play against hand, config and previous play,
 * and sortedLegalMoves lists every playable combination through the recursive enumerateCombos.
 * Other kinds adapt a ContentInfo or its builder, menu and popup callbacks, window insets, a
 * swipe-dismiss check, profile-install results, and replay files stored in a directory. The static
 * instance is shared through getInstance.
 */
package app.lobby;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AtomicFile;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ContentInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.obnevio.chesslobby.online.R;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

import org.json.JSONObject;

/**
 * One instance acts in only the role its constructor set up, even though the class implements
 * every listed interface; calling a method meant for another role reaches a failing cast.
 */
public class TypedWrapper implements SelectionListener2, ValueListener, ValueCallback3, LifecycleListener, LobbyCallback2, ContentSource, WindowInsetsListener, ContentInfoProvider, Session, ScrollableChecker {
    /**
     * Created on first call to getInstance as a kind 0 instance with a null target, then returned
     * on every later call.
     */
    public static TypedWrapper instance;
    /**
     * Filled by the static block with a ParcelableState whose numeric fields are zero and whose
     * flags are false.
     */
    public static final ParcelableState DEFAULT_CONFIG;
    public static TypedWrapper sharedInstance;
    /**
     * Chooses the role; toString switches on it, and each constructor sets it.
     */
    public int kind;
    /**
     * The wrapped object. Its runtime type depends on kind, and the methods cast it without
     * checking.
     */
    public Object target;

    public TypedWrapper(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Always returns null.
     */
    public AccessibilityHost getPlayer(int i) {
        return null;
    }

    /**
     * Leaves target null, so only methods that never read target work on such an instance;
     * getInstance uses it with kind 0.
     */
    public TypedWrapper(int i, boolean z) {
        this.kind = i;
    }

    /** Kind 16, the club lobby's room model (GameDialogs): the game its room list shows. */
    public MenuEntry game;

    /** Kind 16: the lobby snapshot the model starts from, with no rooms yet, for the game it shows. */
    public PremiumLobbyV2Snapshot getSharedInstance() {
        // When game was never set, MenuEntry.BOMB is used; the snapshot starts with no player,
        // blank text, zero counts and EmptyItems.
        return new PremiumLobbyV2Snapshot(null, "", 0, 0, 0, EmptyItems.INSTANCE, this.game != null ? this.game : MenuEntry.BOMB);
    }

    /**
     * Builds a kind 22 instance whose target is an empty CopyOnWriteArrayList.
     */
    public TypedWrapper(ToolbarRunnable toolbarRunnable) {
        this.kind = 22;
        this.target = new CopyOnWriteArrayList();
        new HashMap();
    }

    /**
     * Checks run in a fixed order and the first failure returns: empty selection, duplicate ids or
     * cards missing from hand, unrecognised pattern, the first-play three-of-spades rule, failing
     * to beat previous, and finally the rule that forces the highest single. Only a play that
     * passes all of them returns true together with its classified pattern.
     */
    public RunFastValidationResult validatePlay(List<RunFastCard> hand, List<RunFastCard> selected, RunFastPlayPattern previous, RunFastPlayContext context, Integer opponentCardCount) {
        GameUtils.checkParameterNotNull(hand, "hand");
        GameUtils.checkParameterNotNull(selected, "selected");
        // An empty selection is rejected before any hand lookup.
        if (selected.isEmpty()) {
            return new RunFastValidationResult(false, "\u81f3\u5c11\u9009\u62e9\u4e00\u5f20\u724c", null, 4);
        }
        // Builds a set of hand card ids so the membership test for each selected card is a set
        // lookup.
        ArrayList handIdList = new ArrayList(IterableUtils.sizeOf(hand));
        for (RunFastCard card : hand) {
            handIdList.add(card.id);
        }
        Set handIds = Lists.toSet(handIdList);
        ArrayList selectedIds = new ArrayList(IterableUtils.sizeOf(selected));
        for (RunFastCard card : selected) {
            selectedIds.add(card.id);
        }
        // Duplicate ids in the selection skip straight to the rejection at the end. For example,
        // two selected cards that share one id give a distinct size of 1 against a list size of 2.
        if (Lists.distinct(selectedIds).size() == selected.size()) {
            boolean allInHand = true;
            for (RunFastCard card : selected) {
                if (!handIds.contains(card.id)) {
                    allInHand = false;
                    break;
                }
            }
            if (allInHand) {
                // Passing the same context as the caller means the hand-size rules in classify,
                // such as the last bare triple, apply here too.
                RunFastPlayPattern classify = classify(selected, context);
                if (classify == null) {
                    return new RunFastValidationResult(false, "\u8fd9\u7ec4\u724c\u4e0d\u7b26\u5408\u6e56\u5357\u8dd1\u5f97\u5feb\u724c\u578b", null, 4);
                }
                // Target must be a GameConfig, which only the kind 15 constructors guarantee.
                GameConfig gameConfig = (GameConfig) this.target;
                // Enforced only on the first play, and only when the config asks for it; the
                // selection must then contain the three of spades.
                if (context.isFirstPlay && gameConfig.firstPlayNeedsThreeOfSpades) {
                    boolean hasThreeOfSpades = false;
                    for (RunFastCard runFastCard : selected) {
                        if (runFastCard.suit == CardFace.SPADE && runFastCard.rank == Rank.THREE) {
                            hasThreeOfSpades = true;
                            break;
                        }
                    }
                    if (!hasThreeOfSpades) {
                        return new RunFastValidationResult(false, "\u9996\u5c40\u9996\u624b\u5fc5\u987b\u5305\u542b3\u2660", null, 4);
                    }
                }
                // A null previous means the player leads, so any valid pattern is accepted at this
                // step.
                if (previous != null) {
                    if (!beats(previous, classify)) {
                        return new RunFastValidationResult(false, "\u5f53\u524d\u51fa\u724c\u4e0d\u80fd\u538b\u8fc7\u4e0a\u4e00\u624b", null, 4);
                    }
                }
                // Applies only when the config flag is set and the opponent holds exactly one
                // card, and only to SINGLE plays. opponentCardCount is unboxed here, so it must be
                // non-null whenever the flag is set. For example, with hand ranks 5, 9 and K,
                // playing the 9 is rejected and playing the K passes; ranks are compared by value,
                // so any suit of the top rank passes.
                if (gameConfig.reportForcesMaxSingle && opponentCardCount.intValue() == 1) {
                    PlayPattern playPattern = classify.type;
                    if (playPattern == PlayPattern.SINGLE) {
                        int playedValue = classify.mainRank.value;
                        Iterator it = hand.iterator();
                        // The hand cannot be empty here, because every selected card was found in
                        // it.
                        if (!it.hasNext()) {
                            throw new NoSuchElementException();
                        }
                        int highestValue = ((RunFastCard) it.next()).rank.value;
                        while (it.hasNext()) {
                            int value = ((RunFastCard) it.next()).rank.value;
                            if (highestValue < value) {
                                highestValue = value;
                            }
                        }
                        if (playedValue != highestValue) {
                            return new RunFastValidationResult(false, "\u5bf9\u624b\u62a5\u5355\u65f6\u9700\u8981\u51fa\u5f53\u524d\u6700\u5927\u5355\u5f20", null, 4);
                        }
                    }
                }
                return new RunFastValidationResult(true, null, classify, 2);
            }
        }
        // Reached when the selection holds duplicate ids or a card that is not in hand.
        return new RunFastValidationResult(false, "\u53ea\u80fd\u51fa\u5f53\u524d\u624b\u724c\u4e2d\u7684\u724c", null, 4);
    }

    /**
     * Always returns null.
     */
    public AccessibilityHost getSeat(int i) {
        return null;
    }

    /**
     * Maps a pattern to a code by the enum ordinal of its type. Ordinals 7, 8 and 9 share code 6,
     * and any ordinal outside 0 to 10 throws ComboException. For example, ordinal 2 gives 4 and
     * ordinal 4 gives 2.
     */
    public static int patternCode(RunFastPlayPattern runFastPlayPattern) {
        GameUtils.checkParameterNotNull(runFastPlayPattern, "pattern");
        switch (runFastPlayPattern.type.ordinal()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
                return 7;
            case 4:
                return 2;
            case 5:
                return 3;
            case 6:
                return 5;
            case 7:
            case 8:
            case 9:
                return 6;
            case 10:
                return 8;
            default:
                throw new ComboException();
        }
    }

    /**
     * The first argument is the play to beat and the second is the candidate. A bomb beats any
     * non-bomb and beats a bomb only with a higher main rank. A TRIPLE_WITH_TWO can also be beaten
     * by a candidate whose isTripleWithSingle() is true and whose main rank is higher. Otherwise
     * the types must match, the candidate's rank must be strictly higher, and for some ordinals
     * the lengths, triple counts or attached counts must be equal. For example, a bomb of 3s beats
     * a pair of aces, but a bomb of 4s does not beat a bomb of 5s.
     */
    public static boolean beats(RunFastPlayPattern runFastPlayPattern, RunFastPlayPattern runFastPlayPattern2) {
        GameUtils.checkParameterNotNull(runFastPlayPattern, "previous");
        PlayPattern playPattern = runFastPlayPattern.type;
        Rank rank = runFastPlayPattern.mainRank;
        PlayPattern playPattern2 = runFastPlayPattern2.type;
        Rank rank2 = runFastPlayPattern2.mainRank;
        if (playPattern2 == PlayPattern.BOMB) {
            return playPattern != PlayPattern.BOMB || rank2.value > rank.value;
        } else if (playPattern == PlayPattern.TRIPLE_WITH_TWO && runFastPlayPattern2.isTripleWithSingle()) {
            return rank2.value > rank.value;
        } else {
            // A bomb can only be beaten by the bomb branch above.
            if (playPattern == PlayPattern.BOMB) {
                return false;
            }
            if (playPattern != playPattern2) {
                return false;
            }
            // Equal main ranks never beat, whatever the pattern.
            if (rank.value >= rank2.value) {
                return false;
            }
            switch (playPattern.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    return true;
                case 4:
                    if (runFastPlayPattern.length == runFastPlayPattern2.length) {
                        return true;
                    }
                    break;
                case 5:
                    if (runFastPlayPattern.length == runFastPlayPattern2.length) {
                        return true;
                    }
                    break;
                case 6:
                    if (runFastPlayPattern.tripleCount == runFastPlayPattern2.tripleCount) {
                        return true;
                    }
                    break;
                case 7:
                case 8:
                case 9:
                    if (runFastPlayPattern.attachedCount == runFastPlayPattern2.attachedCount) {
                        return true;
                    }
                    break;
                case 10:
                    if (rank2.value > rank.value) {
                        return true;
                    }
                    break;
                default:
                    throw new ComboException();
            }
            return false;
        }
    }

    /**
     * Creates the shared instance under the class lock, so concurrent first calls still get one
     * object.
     */
    public static synchronized TypedWrapper getInstance() {
        TypedWrapper result;
        synchronized (TypedWrapper.class) {
            if (instance == null) {
                instance = new TypedWrapper(0, false);
            }
            result = instance;
        }
        return result;
    }

    /**
     * For groupSize 1 or more, every group that fills completely is counted and the partial group
     * left over is dropped, so the result equals total / groupSize with integer division. For
     * example, total 7 with groupSize 3 fills at items 3 and 6 and returns 2. For groupSize 0 or
     * below, every item counts as a group and the final check adds one more, so the result is
     * total + 1.
     */
    public static int countGroups(int total, int groupSize) {
        int filled = 0;
        int groups = 0;
        for (int index = 0; index < total; index++) {
            filled++;
            if (filled == groupSize) {
                groups++;
                filled = 0;
            } else if (filled > groupSize) {
                groups++;
                filled = 1;
            }
        }
        return filled + 1 > groupSize ? groups + 1 : groups;
    }

    /**
     * Picks size cards in index order through backtracking and stores each combination that
     * classifies, meets the first-play three-of-spades rule and beats previous (or any, when
     * previous is null). Keys are the cards joined with commas through SwitchConverter(7). Combos
     * with equal keys collapse to one entry that keeps its first insertion position. The rule that
     * forces the highest single is not applied here.
     */
    public void enumerateCombos(List<RunFastCard> cards, int size, int start, ArrayList<RunFastCard> current, LinkedHashMap<String, List<RunFastCard>> combos, RunFastPlayPattern previous, RunFastPlayContext context) {
        if (current.size() == size) {
            List<RunFastCard> combo = Lists.toList(current);
            RunFastPlayPattern classify = classify(combo, context);
            boolean hasThreeOfSpades = false;
            for (RunFastCard runFastCard : combo) {
                if (runFastCard.rank == Rank.THREE && runFastCard.suit == CardFace.SPADE) {
                    hasThreeOfSpades = true;
                    break;
                }
            }
            // Mirrors the three-of-spades check in validatePlay, so a first play without that card
            // is never listed when the config requires it.
            if (classify != null && (!context.isFirstPlay || !((GameConfig) this.target).firstPlayNeedsThreeOfSpades || hasThreeOfSpades)) {
                if (previous == null || beats(previous, classify)) {
                    combos.put(Lists.joinToString(combo, ",", null, null, new SwitchConverter(7), 30), combo);
                    return;
                }
                return;
            }
            return;
        }
        // lastStart is the highest index that still leaves enough cards to finish the combination.
        // For example, with 5 cards, size 3 and nothing chosen yet, remaining is 3 and lastStart
        // is 2, so the first card comes from indices 0 to 2.
        int remaining = size - current.size();
        int lastStart = cards.size() - remaining;
        // When too few cards remain, nothing is added and this branch ends.
        if (start <= lastStart) {
            while (true) {
                current.add(cards.get(start));
                enumerateCombos(cards, size, start + 1, current, combos, previous, context);
                // Removing the card just tried restores current before the next index is tried;
                // without this step current would keep growing past size.
                current.remove(CollectionUtilsKt.lastIndex(current));
                if (start == lastStart) {
                    break;
                }
                start++;
            }
        }
    }

    /**
     * Returns false and leaves the view untouched unless swipeDismissBehavior.r(view) holds.
     * Otherwise it moves the view one full width sideways and makes it fully transparent. The move
     * is to the left when d is 0 in a right-to-left layout or d is 1 in a left-to-right layout,
     * and to the right in all other cases. For example, a 300-pixel-wide view in a left-to-right
     * layout with d 0 shifts by +300.
     */
    @Override
    public boolean isScrollable(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        boolean z = false;
        if (!swipeDismissBehavior.r(view)) {
            return false;
        }
        Field field = ReflectionCache.cachedField;
        if (view.getLayoutDirection() == 1) {
            z = true;
        }
        int i = swipeDismissBehavior.d;
        int offset;
        if ((i == 0 && z) || (i == 1 && !z)) {
            offset = -view.getWidth();
        } else {
            offset = view.getWidth();
        }
        view.offsetLeftAndRight(offset);
        view.setAlpha(0.0f);
        return true;
    }

    /**
     * An empty collection is false, and any TWO makes the run non-consecutive. After the sort,
     * each neighbour must be exactly one value above the one before it, so duplicates fail. For
     * example, 5, 6, 7 is true, 5, 7 is false, and a single non-TWO rank is true because there are
     * no pairs to check.
     */
    public static boolean isConsecutive(Collection<? extends Rank> collection) {
        List sortedRanks = Lists.sortedWith(collection, new SortComparator2(24));
        if (sortedRanks.isEmpty()) {
            return false;
        }
        for (Object rank : sortedRanks) {
            if (rank == Rank.TWO) {
                return false;
            }
        }
        for (Object item : Lists.zipWithNext(sortedRanks)) {
            ValuePair pair = (ValuePair) item;
            if (((Rank) pair.second).value != ((Rank) pair.first).value + 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for an empty list, duplicate card ids, or cards that match no pattern. The
     * tests run in a fixed order and the first match wins, so order decides ambiguous hands. For
     * example, four cards of one rank skip the 4-card triple test, which needs two rank groups,
     * and become a BOMB.
     */
    public RunFastPlayPattern classify(List<RunFastCard> list, RunFastPlayContext runFastPlayContext) {
        RunFastPlayPattern runFastPlayPattern = null;
        GameUtils.checkParameterNotNull(list, "cards");
        if (list.isEmpty()) {
            return null;
        }
        ArrayList ids = new ArrayList(IterableUtils.sizeOf(list));
        for (RunFastCard card : list) {
            ids.add(card.id);
        }
        if (Lists.distinct(ids).size() != list.size()) {
            return null;
        }
        // The sorted list is the one stored in every returned pattern.
        List sorted = Lists.sortedWith(list, new KeyComparator(13, new SortComparator2(20)));
        // countGroups maps each rank to how many cards share it, in the order the ranks first
        // appear in sorted.
        LinkedHashMap countGroups = LobbyUtils.countGroups(new GroupingSource(8, sorted));
        if (sorted.size() == 1) {
            return new RunFastPlayPattern(PlayPattern.SINGLE, ((RunFastCard) Lists.first(sorted)).rank, sorted, 0, 0, 0, 56);
        }
        // A pair is two cards of a single rank; two cards of different ranks fall through the
        // later tests and end as null.
        if (sorted.size() == 2 && countGroups.size() == 1) {
            return new RunFastPlayPattern(PlayPattern.PAIR, ((RunFastCard) Lists.first(sorted)).rank, sorted, 0, 0, 0, 56);
        }
        int handSize = runFastPlayContext.handSizeBeforePlay;
        // A triple plus one card counts only when these four cards are the whole hand. For
        // example, 7, 7, 7, K from a four-card hand gives TRIPLE_WITH_TWO on rank 7. A 2+2 split
        // has no triple and falls through, where a consecutive pair of ranks can become
        // CONSECUTIVE_PAIRS.
        if (sorted.size() == 4 && handSize == 4 && countGroups.size() == 2) {
            Collection values = countGroups.values();
            int tripleCount = 0;
            if (!values.isEmpty()) {
                for (Object value : values) {
                    if (((Number) value).intValue() == 3 && ++tripleCount < 0) {
                        CollectionUtilsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            if (tripleCount == 1) {
                for (Map.Entry entry : (Set<Map.Entry>) countGroups.entrySet()) {
                    if (((Number) entry.getValue()).intValue() == 3) {
                        return new RunFastPlayPattern(PlayPattern.TRIPLE_WITH_TWO, (Rank) entry.getKey(), sorted, 0, 0, 1, 24);
                    }
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
        }
        if (sorted.size() == 4 && countGroups.size() == 1) {
            return new RunFastPlayPattern(PlayPattern.BOMB, ((RunFastCard) Lists.first(sorted)).rank, sorted, 0, 0, 0, 56);
        }
        // A bare triple is accepted only when the config allows it and these three cards are the
        // entire hand.
        if (sorted.size() == 3 && countGroups.size() == 1 && ((GameConfig) this.target).allowLastBareTriple && handSize == 3) {
            return new RunFastPlayPattern(PlayPattern.LAST_BARE_TRIPLE, ((RunFastCard) Lists.first(sorted)).rank, sorted, 0, 0, 0, 56);
        }
        // Five cards holding exactly one triple form TRIPLE_WITH_TWO on that rank, whether or not
        // the other two cards match. For example, 9, 9, 9, 3, 5 gives rank 9.
        if (sorted.size() == 5) {
            Collection values2 = countGroups.values();
            int tripleCount = 0;
            if (!values2.isEmpty()) {
                for (Object value : values2) {
                    if (((Number) value).intValue() == 3 && ++tripleCount < 0) {
                        CollectionUtilsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            if (tripleCount == 1) {
                Integer largestCount = (Integer) Lists.maxOrNull(countGroups.values());
                if (largestCount != null && largestCount.intValue() == 3) {
                    for (Map.Entry entry : (Set<Map.Entry>) countGroups.entrySet()) {
                        if (((Number) entry.getValue()).intValue() == 3) {
                            return new RunFastPlayPattern(PlayPattern.TRIPLE_WITH_TWO, (Rank) entry.getKey(), sorted, 0, 0, 2, 24);
                        }
                    }
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
            }
        }
        boolean hasFour = false;
        for (Object value : countGroups.values()) {
            if (((Number) value).intValue() == 4) {
                hasFour = true;
                break;
            }
        }
        // Four of a kind plus one to three extra cards gives FOUR_WITH_ONE at 5 cards,
        // FOUR_WITH_TWO at 6 and FOUR_WITH_THREE at 7. Four cards alone already became a BOMB
        // above, and 8 or more cards skip this branch.
        if (hasFour) {
            int size = sorted.size();
            if (5 <= size && size < 8) {
                Map.Entry fourEntry = null;
                for (Map.Entry entry : (Set<Map.Entry>) countGroups.entrySet()) {
                    if (((Number) entry.getValue()).intValue() == 4) {
                        fourEntry = entry;
                        break;
                    }
                }
                Rank rank = fourEntry != null ? (Rank) fourEntry.getKey() : null;
                if (rank != null) {
                    int size2 = sorted.size();
                    PlayPattern fourPattern = size2 != 5 ? size2 != 6 ? PlayPattern.FOUR_WITH_THREE : PlayPattern.FOUR_WITH_TWO : PlayPattern.FOUR_WITH_ONE;
                    return new RunFastPlayPattern(fourPattern, rank, sorted, 0, 0, sorted.size() - 4, 24);
                }
            }
        }
        // A straight needs at least five cards, all of distinct consecutive ranks, with no TWO.
        // Its main rank is that of the highest card. For example, 3 to 7 gives main rank 7 and the
        // value 5 for its size.
        if (sorted.size() >= 5 && countGroups.size() == sorted.size() && isConsecutive(countGroups.keySet())) {
            PlayPattern playPattern = PlayPattern.STRAIGHT;
            Iterator iterator = sorted.iterator();
            if (!iterator.hasNext()) {
                throw new NoSuchElementException();
            }
            RunFastCard highest = (RunFastCard) iterator.next();
            int highestValue = highest.rank.value;
            while (iterator.hasNext()) {
                RunFastCard card = (RunFastCard) iterator.next();
                int value = card.rank.value;
                if (highestValue < value) {
                    highest = card;
                    highestValue = value;
                }
            }
            Rank rank2 = highest.rank;
            int size = sorted.size();
            return new RunFastPlayPattern(playPattern, rank2, sorted, size, 0, 0, 48);
        }
        // Needs an even count of at least four, every rank present exactly twice, and consecutive
        // ranks. For example, 5, 5, 6, 6 gives main rank 6 and the value 2 for the number of
        // pairs.
        if (sorted.size() >= 4 && sorted.size() % 2 == 0) {
            boolean allPairs = true;
            for (Object value : countGroups.values()) {
                if (((Number) value).intValue() != 2) {
                    allPairs = false;
                    break;
                }
            }
            if (allPairs && isConsecutive(countGroups.keySet())) {
                PlayPattern playPattern2 = PlayPattern.CONSECUTIVE_PAIRS;
                Iterator iterator = sorted.iterator();
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                RunFastCard highest = (RunFastCard) iterator.next();
                int highestValue = highest.rank.value;
                while (iterator.hasNext()) {
                    RunFastCard card = (RunFastCard) iterator.next();
                    int value = card.rank.value;
                    if (highestValue < value) {
                        highest = card;
                        highestValue = value;
                    }
                }
                Rank rank3 = highest.rank;
                int size2 = sorted.size() / 2;
                return new RunFastPlayPattern(playPattern2, rank3, sorted, size2, 0, 0, 48);
            }
        }
        // Allowing short wings only when the whole hand is played lets a final airplane carry
        // fewer extra cards.
        boolean playsWholeHand = sorted.size() == handSize;
        // An airplane needs at least two consecutive ranks (TWO excluded) with three or more cards
        // each. Every contiguous run of those ranks is tried as a candidate. A run qualifies when
        // the card count is exactly five times its length, or, for a whole-hand play with no four
        // of a kind, at least three times and below five times its length. For example, triples of
        // 3 and 4 plus four single cards make 10 = 2 × 5 cards and qualify in any hand; with two
        // extra cards instead, 8 cards qualify only as the whole hand.
        if (sorted.size() >= 6) {
            LinkedHashMap tripleRanks = new LinkedHashMap();
            for (Map.Entry entry : (Set<Map.Entry>) countGroups.entrySet()) {
                if (((Number) entry.getValue()).intValue() >= 3 && entry.getKey() != Rank.TWO) {
                    tripleRanks.put(entry.getKey(), entry.getValue());
                }
            }
            List sortedTripleRanks = Lists.sortedWith(tripleRanks.keySet(), new SortComparator2(22));
            if (sortedTripleRanks.size() >= 2) {
                ArrayList candidates = new ArrayList();
                int rankCount = sortedTripleRanks.size();
                for (int start = 0; start < rankCount; start++) {
                    int lastIndex = CollectionUtilsKt.lastIndex(sortedTripleRanks);
                    for (int end = start + 1; end <= lastIndex; end++) {
                        List subList = sortedTripleRanks.subList(start, end + 1);
                        if (subList.size() >= 2) {
                            boolean allTriples = true;
                            for (Object rank : subList) {
                                Integer count = (Integer) countGroups.get((Rank) rank);
                                if ((count != null ? count.intValue() : 0) < 3) {
                                    allTriples = false;
                                    break;
                                }
                            }
                            if (allTriples && isConsecutive(subList)) {
                                boolean fullWings = sorted.size() == subList.size() * 5;
                                boolean shortWings = false;
                                if (playsWholeHand) {
                                    boolean noFour = true;
                                    for (Object value : countGroups.values()) {
                                        if (((Number) value).intValue() == 4) {
                                            noFour = false;
                                            break;
                                        }
                                    }
                                    if (noFour) {
                                        int size2 = sorted.size();
                                        shortWings = subList.size() * 3 <= size2 && size2 < subList.size() * 5;
                                    }
                                }
                                if (fullWings || shortWings) {
                                    candidates.add(subList);
                                }
                            }
                        }
                    }
                }
                // A run with the exact five-per-rank count is preferred. Otherwise the candidate
                // ranked highest by the comparator is taken, and null is returned when there is no
                // candidate.
                List chosen = null;
                for (Object candidate : candidates) {
                    if (sorted.size() == ((List) candidate).size() * 5) {
                        chosen = (List) candidate;
                        break;
                    }
                }
                if (chosen == null) {
                    chosen = (List) Lists.maxWithOrNull(candidates, new KeyComparator(14, new SortComparator2(21)));
                    if (chosen == null) {
                        return null;
                    }
                }
                // The main rank is the last rank of the chosen run in SortComparator2(22) order,
                // and the cards not part of the triples are counted as sorted.size() minus three
                // times the run length.
                return new RunFastPlayPattern(PlayPattern.AIRPLANE, (Rank) Lists.last(chosen), sorted, 0, chosen.size(), sorted.size() - (chosen.size() * 3), 8);
            }
        }
        // Reached when no pattern matched, including six or more cards with fewer than two triple
        // ranks; the value is still null.
        return runFastPlayPattern;
    }

    /**
     * Decides which combination sizes to try from the previous pattern, drops sizes larger than
     * the hand, enumerates each size through enumerateCombos into one map keyed per combination,
     * and sorts the surviving combos. Size 4 is always among the sizes when a previous pattern is
     * given, so bombs can still be found. For example, a previous pair with a 7-card hand tries
     * sizes 2 and 4.
     */
    public List sortedLegalMoves(List<RunFastCard> list, RunFastPlayPattern runFastPlayPattern, RunFastPlayContext runFastPlayContext) {
        Iterable iterable;
        if (list.isEmpty()) {
            // An empty hand returns EmptyItems without any enumeration.
            return EmptyItems.INSTANCE;
        }
        LinkedHashMap<String, List<RunFastCard>> linkedHashMap = new LinkedHashMap<>();
        if (runFastPlayPattern == null) {
            // With nothing to beat, every size from NumberRange(1, hand size, 1) is tried, so the
            // cost grows with the number of subsets of the hand.
            iterable = Lists.toList(new NumberRange(1, list.size(), 1));
        } else {
            PlayPattern playPattern = PlayPattern.BOMB;
            PlayPattern playPattern2 = runFastPlayPattern.type;
            if (playPattern2 == playPattern) {
                iterable = CommonUtils2.singletonListOf(4);
            } else if (playPattern2 == PlayPattern.TRIPLE_WITH_TWO) {
                iterable = CollectionUtilsKt.listOf(new Integer[]{4, 5});
            } else if (playPattern2 == PlayPattern.AIRPLANE) {
                // An airplane can be answered by a play of the same size, by the whole hand (a
                // short-wing finish), or by a bomb.
                iterable = Lists.sorted(Lists.distinct(CollectionUtilsKt.listOf(new Integer[]{Integer.valueOf(runFastPlayPattern.cards.size()), Integer.valueOf(list.size()), Integer.valueOf(4)})));
            } else {
                iterable = Lists.sorted(Lists.distinct(CollectionUtilsKt.listOf(new Integer[]{Integer.valueOf(runFastPlayPattern.cards.size()), Integer.valueOf(4)})));
            }
        }
        ArrayList arrayList = new ArrayList();
        for (Object size : iterable) {
            if (((Number) size).intValue() <= list.size()) {
                arrayList.add(size);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            enumerateCombos(list, ((Number) it.next()).intValue(), 0, new ArrayList<>(), linkedHashMap, runFastPlayPattern, runFastPlayContext);
        }
        Collection<List<RunFastCard>> values = linkedHashMap.values();
        GameUtils.checkNotNullExpression(values, "<get-values>(...)");
        // The nested comparators take this and the context, so the order can depend on the config
        // and the play context as well as on the cards.
        return Lists.sortedWith(values, new KeyComparator(15, new SortComparator(new SortComparator(new SortComparator2(23), this, runFastPlayContext, 0), this, runFastPlayContext, 1)));
    }

    /**
     * Requires target to be the directory that holds the replay files. The id must survive a
     * UUID.fromString round trip back to the same text, so only such ids reach the file path.
     * Missing files and owner mismatches throw ReplayMissingException without a message, while
     * unreadable or inconsistent files throw it with a message.
     */
    public ReplayArchive loadReplay(String id, String owner) {
        GameUtils.checkParameterNotNull(id, "id");
        GameUtils.checkParameterNotNull(owner, "owner");
        Object idCheck;
        try {
            idCheck = StringChecks.sameText(UUID.fromString(id).toString(), id);
        } catch (Throwable th) {
            idCheck = CommonUtils2.createFailure(th);
        }
        // An id that fails to parse as a UUID counts as not matching
        Boolean validId = (Boolean) (idCheck instanceof FailureResult ? Boolean.FALSE : idCheck);
        if (!validId) {
            throw new ReplayMissingException();
        }
        // The file name is the id followed by .json inside the target directory.
        AtomicFile atomicFile = new AtomicFile(new File((File) this.target, id.concat(".json")));
        if (!atomicFile.getBaseFile().exists()) {
            throw new ReplayMissingException();
        }
        ReplayArchive parseRoom;
        try {
            byte[] readFully = atomicFile.readFully();
            GameUtils.checkNotNullExpression(readFully, "readFully(...)");
            Charset charset = TextCharsets.utf8;
            String json = new String(readFully, charset);
            parseRoom = CardRenderer3.parseRoom(new JSONObject(json));
        } catch (Exception unused) {
            throw new ReplayMissingException("\u56de\u653e\u8bb0\u5f55\u4e0d\u5b8c\u6574\u6216\u5df2\u635f\u574f");
        }
        // Guards against a file whose content claims a different id than its name, or that fails
        // its own isValid check.
        if (!parseRoom.isValid() || !parseRoom.id.equals(id)) {
            throw new ReplayMissingException("\u56de\u653e\u8bb0\u5f55\u4e0d\u5b8c\u6574\u6216\u5df2\u635f\u574f");
        }
        // A replay owned by someone else throws the same message-less exception as a missing file.
        if (!GameUtils.valuesEqual(parseRoom.ownerId, owner)) {
            throw new ReplayMissingException();
        }
        return parseRoom;
    }

    @Override
    public String toString() {
        // Only kind 10 prints the wrapped ContentInfo; every other kind uses Object.toString.
        switch (this.kind) {
            case 10:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    public PremiumLobbyV2Snapshot guestProfile() {
        // Target must be the MenuEntry to show; the guest player has a blank id and the
        // person-circle icon, and the snapshot carries zero counts and no rooms.
        return new PremiumLobbyV2Snapshot(new PremiumLobbyPlayer("", "\u8bbf\u5ba2", R.drawable.ic_person_circle, (String) null, (String) null, 0, 56), "\u2014", 0, 0, 0, EmptyItems.INSTANCE, (MenuEntry) this.target);
    }

    @Override
    public void onStateChanged(Bundle bundle) {
        // Target must be a ContentInfo.Builder (kind 9); the bundle becomes the builder's extras.
        ContentInfoApi31.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public InsetsSnapshot applyWindowInsets(View view, InsetsSnapshot insets) {
        // Does nothing when the insets equal the ones already stored, so repeated identical
        // dispatches cause no new layout pass. On a change it stores the new insets and sets
        // setWillNotDraw to true only when the system inset is not positive and the layout has no
        // background, then requests layout. The insets are returned unchanged either way.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        InsetsSnapshot currentInsets = coordinatorLayout.n;
        if (!Objects.equals(currentInsets, insets)) {
            coordinatorLayout.n = insets;
            boolean z = false;
            boolean z2 = insets.systemInset() > 0;
            coordinatorLayout.o = z2;
            if (!z2 && coordinatorLayout.getBackground() == null) {
                z = true;
            }
            coordinatorLayout.setWillNotDraw(z);
            InsetsImpl insetsImpl = insets.impl;
            if (!insetsImpl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                int i = 0;
                while (true) {
                    if (i >= childCount) {
                        break;
                    }
                    View childAt = coordinatorLayout.getChildAt(i);
                    Field field = ReflectionCache.cachedField;
                    if (childAt.getFitsSystemWindows() && ((ChildLayoutParams) childAt.getLayoutParams()).behavior != null && insetsImpl.isConsumed()) {
                        break;
                    }
                    i++;
                }
            }
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    /**
     * Always returns false.
     */
    public boolean onExtraCommand(int i, int i2, Bundle bundle) {
        return false;
    }

    @Override
    public void onTabSelected(int i) {
        // Passes i to the builder as its flags.
        ContentInfoApi31.setFlags((ContentInfo.Builder) this.target, i);
    }

    @Override
    public void onUriOpened(Uri uri) {
        // Sets the link Uri of the ContentInfo.Builder target.
        ContentInfoApi31.setLinkUri((ContentInfo.Builder) this.target, uri);
    }

    static {
        ParcelableState playerUiConfig = new ParcelableState(0, false, false, 0, 0);
        DEFAULT_CONFIG = playerUiConfig;
    }

    @Override
    public ContentInfo getContentInfo() {
        // Valid only for kind 10, where target is a ContentInfo.
        return (ContentInfo) this.target;
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    // ContentSource reads the same three parts under its own names.
    @Override
    public int getFlags2() {
        return getFlags();
    }

    @Override
    public ClipData getClip2() {
        return getClip();
    }

    @Override
    public int getSource2() {
        return getSource();
    }

    /**
     * Builds the default target for the given kind: an AtomicBoolean false for 5, a SparseIntArray
     * for 14, a GameConfig built from fixed arguments for 15, a plain Object for 27, and an
     * AccessibilityHostProvider bound to this for any other kind. Kind 27 also creates a Handler
     * on the main looper with a ServiceConnectionHandler for this instance.
     */
    public TypedWrapper(int i) {
        this.kind = i;
        switch (i) {
            case 5:
                this.target = new AtomicBoolean(false);
                return;
            case 14:
                this.target = new SparseIntArray();
                new SparseIntArray();
                return;
            case 15:
                this.target = new GameConfig(0, 31, false);
                return;
            case 27:
                this.target = new Object();
                new Handler(Looper.getMainLooper(), new ServiceConnectionHandler(0, this));
                return;
            default:
                this.target = new AccessibilityHostProvider(this);
                return;
        }
    }

    /**
     * Supplies the GameConfig that classify, validatePlay, enumerateCombos and sortedLegalMoves
     * read; a null config is rejected by the parameter check.
     */
    public TypedWrapper(GameConfig gameConfig) {
        this.kind = 15;
        GameUtils.checkParameterNotNull(gameConfig, "config");
        this.target = gameConfig;
    }

    public TypedWrapper(TextView textView) {
        this.kind = 13;
        // Kind 13 wraps the TextView in an EmojiInputHelper instead of storing it directly.
        this.target = new EmojiInputHelper(textView);
    }

    public TypedWrapper(EditText editText) {
        this.kind = 12;
        // Kind 12 wraps the EditText in a DataHolder.
        this.target = new DataHolder(editText, 6);
    }

    /**
     * When the changed menu is a SubMenu, the whole root menu is closed first; the event is then
     * forwarded to the presenter's callback when one is set.
     */
    @Override
    public void onSelectionChanged(MenuBuilder menuModel, boolean closing) {
        if (menuModel instanceof SubMenu) {
            ((SubMenu) menuModel).parentMenu.getRootMenu().close(false);
        }
        SelectionListener2 selectionListener2 = ((MenuPresenterBase) this.target).callback;
        if (selectionListener2 != null) {
            selectionListener2.onSelectionChanged(menuModel, closing);
        }
    }

    @Override
    public void accept(ConnectionResult connectionStatus) {
        // Status code 0 takes the success path on the client and returns. Any other code is passed
        // to the connection-failure listener, when the client holds one.
        boolean succeeded = connectionStatus.statusCode == 0;
        com.google.android.gms.common.internal.a client = (GmsServiceClient) this.target;
        if (succeeded) {
            client.h(null, client.w);
            return;
        }
        CardStyleTable listenerHolder = client.o;
        if (listenerHolder != null) {
            ((ConnectionFailureListener) listenerHolder.value).onConnectionFailed(connectionStatus);
        }
    }

    /**
     * Codes 1 to 8, 10 and 11 are mapped to result names, and every other code gets an empty name.
     * Codes 6, 7 and 8 log an error, for which serializable must be a Throwable or null. The
     * receiver's result code is set to i for every code, known or not.
     */
    @Override
    public void onMessage(int i, Serializable serializable) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                str = "";
                break;
        }
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) serializable);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    @Override
    public void onEnter(MenuBuilder menuModel, MenuItemModel menuItemModel) {
        // Clears every pending callback, then looks for the showing panel whose menu is menuModel.
        // If it is found, a MenuUpdateRunnable carrying the next panel (null when it is the last
        // one) is posted 200 ms ahead. If it is not found, nothing is posted, but the earlier
        // callbacks stay cleared.
        CascadingMenuPopup cascadingPopup = (CascadingMenuPopup) this.target;
        Handler handler = cascadingPopup.handler;
        ResultTriple next = null;
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = cascadingPopup.showingPanels;
        int size = arrayList.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menuModel == ((ResultTriple) arrayList.get(i)).info) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1) {
            int i2 = i + 1;
            if (i2 < arrayList.size()) {
                next = (ResultTriple) arrayList.get(i2);
            }
            MenuUpdateRunnable menuUpdateRunnable = new MenuUpdateRunnable(this, next, menuItemModel, menuModel);
            long uptimeMillis = SystemClock.uptimeMillis() + 200;
            // Using menuModel as the token lets onExit cancel just this menu's pending update.
            cascadingPopup.handler.postAtTime(menuUpdateRunnable, menuModel, uptimeMillis);
        }
    }

    @Override
    public boolean isSelected(MenuBuilder menuModel) {
        // The root menu is never reported selected. Any other menu must be a SubMenu, or the
        // cast throws.
        MenuPresenterBase presenter = (MenuPresenterBase) this.target;
        MenuBuilder rootMenu = presenter.menu;
        if (menuModel == rootMenu) {
            return false;
        }
        ((SubMenu) menuModel).parentItem.getClass();
        presenter.getClass();
        SelectionListener2 selectionListener2 = presenter.callback;
        return selectionListener2 != null ? selectionListener2.isSelected(menuModel) : false;
    }

    @Override
    public void onExit(MenuBuilder menuModel, MenuItemModel menuItemModel) {
        ((CascadingMenuPopup) this.target).handler.removeCallbacksAndMessages(menuModel);
    }

    @Override
    public ValueWrapper getController() {
        // Builds a fresh ContentInfo on each call and wraps it as a kind 10 instance inside a
        // ValueWrapper.
        return new ValueWrapper(new TypedWrapper(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public void onItemRemoved(int i) {
    }

    @Override
    public void onItemSelected(int i) {
    }

    /**
     * The input string is only checked for null and is not stored; target holds the matcher.
     */
    public TypedWrapper(Matcher matcher, String str) {
        this.kind = 19;
        GameUtils.checkParameterNotNull(str, "input");
        this.target = matcher;
    }

    public TypedWrapper(ContentInfo contentInfo) {
        this.kind = 10;
        // A null ContentInfo throws here instead of at a later call.
        contentInfo.getClass();
        this.target = contentInfo;
    }

    public TypedWrapper(ClipData clipData, int i) {
        this.kind = 9;
        // Kind 9 holds a ContentInfo.Builder created from the clip and source; the setters above
        // and getController work on it.
        this.target = ContentInfoApi31.newBuilder(clipData, i);
    }
}
