/*
 * Holds one replayed round as a time-ordered list of frames, together with its number, source
 * round and start time, and derives playback data from those frames. The query methods
 * getPendingAt, indexAt, getEndTime and getSpecialType read the frame list and assume the frames
 * are in ascending time. isValid checks that ordering along with the seat, range and settlement
 * rules. resolveFrames builds a new round whose frames carry a paced playback clock, synthesized
 * voice cues and reordered chow melds, then walks backwards to fill in concealed cards. Its
 * results go into new lists, and every field of a round is final.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Value type for a single round. The four fields together drive equals and hashCode, so two rounds
 * with equal frame lists and equal header fields count as the same round.
 */
public final class ReplayRound {
    /**
     * isValid rejects a round whose number is zero or negative.
     */
    public final int number;
    public final int sourceRound;
    /**
     * isValid rejects a round whose start time is NaN or infinite.
     */
    public final double startedAt;
    /**
     * Frames in playback order. indexAt's binary search and getPendingAt's early break both depend
     * on strictly rising frame times, which isValid enforces.
     */
    public final List frames;

    public ReplayRound(int number, int sourceRound, double startedAt, List frames) {
        this.number = number;
        this.sourceRound = sourceRound;
        this.startedAt = startedAt;
        this.frames = frames;
    }

    /**
     * Returns the chat bubbles still visible at the given time, at most one per seat, as (chat,
     * age) pairs sorted by CardSortComparator(4). Age is the query time minus the time of the
     * chat's frame. For example, a chat on a frame at 2.0 with duration 3.0 is pending at 4.5 (age
     * 2.5) but gone at 5.0 (age 3.0).
     */
    public final List getPendingAt(double time) {
        // Keyed by seat, so a later chat from the same seat replaces the earlier one. The entry
        // keeps the position where that seat first appeared.
        LinkedHashMap latestBySeat = new LinkedHashMap();
        ArrayList reached = new ArrayList();
        Iterator it = this.frames.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Frames are in ascending time, so the scan stops at the first frame after the query
            // time and never reads the rest of the list.
            if (!(((ReplayFrame) next).time <= time)) {
                break;
            }
            reached.add(next);
        }
        for (Object next : reached) {
            ReplayFrame replayFrame = (ReplayFrame) next;
            ReplayChat replayChat = replayFrame.chat;
            if (replayChat != null) {
                // A chat whose text starts with "gift:" is skipped rather than stored. An earlier
                // ordinary chat from that seat therefore stays in the map and can still be shown.
                if (StringPrefix.startsWith(replayChat.text, "gift:", false)) {
                    replayChat = null;
                }
                if (replayChat != null) {
                    latestBySeat.put(replayChat.seat, new ValuePair(replayChat, Double.valueOf(time - replayFrame.time)));
                }
            }
        }
        Iterable iterable = latestBySeat.values();
        ArrayList pending = new ArrayList();
        for (Object next : iterable) {
            ValuePair pair = (ValuePair) next;
            // The comparison is strict, so a bubble disappears exactly when its age equals its
            // duration.
            if (((Number) pair.second).doubleValue() < ((ReplayChat) pair.first).duration) {
                pending.add(next);
            }
        }
        return Lists.sortedWith(pending, new CardSortComparator(4));
    }

    /**
     * Upper-bound binary search that returns the index of the last frame whose time is at or
     * before the given time. For frames at 0, 1 and 2, a query of 1.5 ends with low = 2 and
     * returns 1. A query of -1 ends with low = 0 and returns 0 because of the clamp. An empty
     * frame list also returns 0, even though no frame exists at that index.
     */
    public final int indexAt(double time) {
        List list = this.frames;
        int high = list.size();
        int result = 0;
        int low = 0;
        while (low < high) {
            int middle = (low + high) / 2;
            if (((ReplayFrame) list.get(middle)).time <= time) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        // When no frame has been reached, low is 0 and index is -1. The result then stays at its
        // initial 0 instead.
        int index = low - 1;
        if (index >= 0) {
            result = index;
        }
        return result;
    }

    /**
     * Returns the round's special type. The first frame whose fidelity is 2 or 3 decides it, and
     * any other fidelity value is ignored. Without such a frame, the type is inferred from the
     * first frame's tile count.
     */
    public final Integer getSpecialType() {
        List list = this.frames;
        Integer kind = null;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Integer frameKind = ((ReplayFrame) it.next()).fidelity;
            if (frameKind != null && (frameKind.intValue() == 2 || frameKind.intValue() == 3)) {
                kind = frameKind;
                break;
            }
        }
        if (kind == null) {
            // no explicit kind: infer it from the total tile count of the first frame
            ReplayFrame firstFrame = (ReplayFrame) Lists.firstOrNull(list);
            Integer tileTotal = null;
            if (firstFrame != null) {
                List seats = firstFrame.seats;
                if (seats != null) {
                    int total = 0;
                    // Sums hand sizes across all seats of the first frame. With no frames, or with
                    // a null seat list, the total stays null and the method returns null.
                    for (Object seat : seats) {
                        total += ((ReplaySeat) seat).hand.size();
                    }
                    tileTotal = Integer.valueOf(total);
                }
            }
            // A total of 92 maps to 2 and a total of 132 maps to 3. Any other total yields null.
            if (tileTotal != null && tileTotal.intValue() == 92) {
                return 2;
            }
            if (tileTotal == null || tileTotal.intValue() != 132) {
                return null;
            }
            return 3;
        }
        return kind;
    }

    /**
     * Computes when playback of the round can end. The baseline is one second after the last frame
     * (1.0 for an empty list). It is extended when the newest voice cues need longer to finish.
     */
    public final double getEndTime() {
        List list = this.frames;
        ReplayFrame lastFrame = (ReplayFrame) Lists.lastOrNull(list);
        // Accumulated speech length of the cues introduced at the chosen frame. This is only
        // filled in when such a frame exists.
        double speech = 0.0d;
        double endTime = (lastFrame != null ? lastFrame.time : 0.0d) + 1.0d;
        // latest frame whose counter grew over the frame before it
        Integer changedIndex = null;
        // Searches backwards for the latest frame whose cueID exceeds the previous frame's cueID.
        // A missing word state counts as cueID 0. Index 0 is never chosen, because it has no frame
        // before it.
        for (int index = list.size() - 1; index >= 0; index--) {
            if (index > 0) {
                ReplayWordState state = ((ReplayFrame) list.get(index)).wordState;
                int current = state != null ? state.cueID : 0;
                ReplayWordState previousState = ((ReplayFrame) list.get(index - 1)).wordState;
                if (current > (previousState != null ? previousState.cueID : 0)) {
                    changedIndex = Integer.valueOf(index);
                    break;
                }
            }
        }
        if (changedIndex != null) {
            int frameIndex = changedIndex.intValue();
            int previousWallDraw = 0;
            ReplayWordState previousState = ((ReplayFrame) list.get(frameIndex - 1)).wordState;
            if (previousState != null) {
                previousWallDraw = previousState.cueID;
            }
            ReplayWordState state = ((ReplayFrame) list.get(frameIndex)).wordState;
            if (state != null) {
                List cues = state.cues;
                if (cues != null) {
                    ArrayList newCues = new ArrayList();
                    for (Object next : cues) {
                        // Only cues with an id above the previous frame's cueID are new at this
                        // frame. Cues carried over from earlier frames were already spoken and are
                        // left out.
                        if (((ReplayVoiceCue) next).id > previousWallDraw) {
                            newCues.add(next);
                        }
                    }
                    for (Object next : newCues) {
                        ReplayVoiceCue replayVoiceCue = (ReplayVoiceCue) next;
                        // Each cue adds the clip's weight plus a pad of 0.33 for "bi" or 0.03 for
                        // any other clip. As an example, if weightFor returned 0.5 for a single
                        // non-"bi" cue, speech would be 0.53.
                        speech += TileWeightTable.weightFor(replayVoiceCue.clip) + (GameUtils.valuesEqual(replayVoiceCue.clip, "bi") ? 0.33d : 0.03d);
                    }
                }
            }
            // Keeps the later of the baseline and the cue frame's time plus speech plus 0.05. With
            // the last frame at 10.0 and the cue frame at 9.5 with speech 0.53, the candidate
            // 10.08 loses to 11.0.
            endTime = Math.max(endTime, ((ReplayFrame) list.get(frameIndex)).time + speech + 0.05d);
        }
        return endTime;
    }

    /**
     * Returns a playback-ready copy of this round. The forward pass gives each frame a paced clock
     * and, when withWordState is set, a synthesized word state with voice cues plus chow melds
     * reordered so their lead card comes first. A backward pass then fills each word state's
     * concealed card list. slowOnChange raises the minimum gap before frames whose center or hands
     * changed.
     */
    public final ReplayRound resolveFrames(boolean withWordState, boolean slowOnChange) {
        List list = this.frames;
        // Non-chat frames are counted so that chat traffic does not hide a round that consists
        // only of a start frame and a dissolved end frame.
        ArrayList withoutChat = new ArrayList();
        for (Object next : list) {
            if (((ReplayFrame) next).chat == null) {
                withoutChat.add(next);
            }
        }
        // a round with only a start frame and a settled, dissolved end frame
        boolean dissolved;
        // A round is treated as dissolved only when it has exactly two non-chat frames and the
        // last one is finished. Dissolution is then detected through the settlement flag, a last
        // action of kind "dissolve", or the action text containing the given marker.
        if (withoutChat.size() == 2) {
            ReplayFrame lastFrame = (ReplayFrame) Lists.last(withoutChat);
            if (lastFrame.finished) {
                ReplaySettlementInfo replaySettlementInfo = lastFrame.settlementInfo;
                if (replaySettlementInfo == null || !replaySettlementInfo.dissolved) {
                    ReplayAction replayAction = lastFrame.lastAction;
                    dissolved = GameUtils.valuesEqual(replayAction != null ? replayAction.kind : null, "dissolve")
                            || StringSearch.contains(lastFrame.action, "解散", false);
                } else {
                    dissolved = true;
                }
            } else {
                dissolved = false;
            }
        } else {
            dissolved = false;
        }
        ArrayList resolved = new ArrayList(IterableUtils.sizeOf(list));
        int index = 0;
        // revealing and pendingSeat persist from the last frame whose cards changed, so frames
        // without a change reuse them in their word state.
        boolean revealing = false;
        // A running counter across the whole round, so synthesized cue ids are unique and increase
        // frame by frame. Each word state also records the current value.
        int cueId = 0;
        ReplayFrame previousBase = null;
        ReplayFrame previousResolved = null;
        // Clock time at which the most recent synthesized cues finish speaking. Later non-chat
        // frames are held until then.
        double speechEnd = 0.0d;
        double clock = 0.0d;
        Integer pendingSeat = null;
        for (Object next : list) {
            ReplayFrame frame = (ReplayFrame) next;
            if (index > 0) {
                ReplayFrame previous = (ReplayFrame) list.get(index - 1);
                boolean changed;
                // A frame counts as changed when its center differs from the previous frame's
                // center or any seat's hand differs. A changed frame gets the longer minimum gap
                // when slowOnChange is set.
                if (GameUtils.valuesEqual(frame.center, previous.center)) {
                    ArrayList hands = new ArrayList(IterableUtils.sizeOf(frame.seats));
                    for (Object seat : frame.seats) {
                        hands.add(((ReplaySeat) seat).hand);
                    }
                    ArrayList previousHands = new ArrayList(IterableUtils.sizeOf(previous.seats));
                    for (Object seat : previous.seats) {
                        previousHands.add(((ReplaySeat) seat).hand);
                    }
                    changed = !hands.equals(previousHands);
                } else {
                    changed = true;
                }
                double minGap = slowOnChange && changed ? 0.44d : 0.15d;
                double maxGap;
                // The first step after the opening frame is capped at 0.65 seconds, and every
                // later step is capped at 3 seconds.
                if (index == 1) {
                    maxGap = 0.65d;
                } else {
                    maxGap = 3.0d;
                }
                // The recorded gap is clamped into [minGap, maxGap]. A raw gap of 5.0 becomes 3.0,
                // and a raw gap of 0.1 becomes 0.15, or 0.44 when slowOnChange is set and the
                // frame changed. The first frame keeps clock 0.
                clock += Math.min(maxGap, Math.max(minGap, frame.time - previous.time));
            }
            // A dissolved round's final frame is held until its recorded offset from the first
            // frame, clamped to between 3 and 8 seconds. An offset of 20 gives 8, and an offset of
            // 1.2 gives 3, unless the clock is already later.
            if (dissolved && index == CollectionUtilsKt.lastIndex(list)) {
                double time = frame.time;
                ReplayFrame firstFrame = (ReplayFrame) Lists.firstOrNull(list);
                clock = Math.max(clock, Math.min(8.0d, Math.max(3.0d, time - (firstFrame != null ? firstFrame.time : 0.0d))));
            }
            // Only non-chat frames wait for pending speech to end, so chat bubbles can appear
            // while cues are still being spoken.
            if (frame.chat == null) {
                clock = Math.max(clock, speechEnd);
            }
            Double settleTime = frame.turnElapsed;
            // The base copy receives the paced clock, and it receives turnElapsed when present, or
            // else the frame's own time.
            ReplayFrame base = ReplayFrame.copy$default(frame, null, null, null, clock, null, null, null, null, null, null, null,
                    settleTime != null ? settleTime.doubleValue() : frame.time, null, null, null, null, null, null, null, null, 2146959327);
            // In rounds with a special type, a frame with an empty center inherits the center and
            // playedBy of the previous base. previousBase holds the already inherited value, so
            // the last card stays visible across a run of empty frames.
            if (getSpecialType() != null && base.center.isEmpty() && previousBase != null) {
                base = ReplayFrame.copy$default(base, null, null, previousBase.center, 0.0d, null, null, null, null, null, previousBase.playedBy,
                        null, null, null, null, null, null, null, null, null, null, 2147467255);
            }
            ReplayFrame resolvedFrame;
            // A word state is synthesized only when the frame lacks one. Frames that carry their
            // own word state keep it unchanged.
            if (withWordState && frame.wordState == null) {
                // The first frame is compared with itself, so it never counts as a change and
                // never gets a draw cue.
                ReplayFrame reference = (ReplayFrame) Lists.getOrNull(index - 1, list);
                if (reference == null) {
                    reference = frame;
                }
                List cards = frame.center;
                boolean empty = cards.isEmpty();
                Integer tileCount = frame.wallRemaining;
                List seats = frame.seats;
                Integer referenceTileCount = reference.wallRemaining;
                List referenceSeats = reference.seats;
                boolean cardsChanged;
                // An empty center never counts as a card change, even if hands or the wall count
                // differ.
                if (!empty) {
                    if (cards.equals(reference.center) && GameUtils.valuesEqual(tileCount, referenceTileCount)) {
                        ArrayList hands = new ArrayList(IterableUtils.sizeOf(seats));
                        for (Object seat : seats) {
                            hands.add(((ReplaySeat) seat).hand);
                        }
                        ArrayList referenceHands = new ArrayList(IterableUtils.sizeOf(referenceSeats));
                        for (Object seat : referenceSeats) {
                            referenceHands.add(((ReplaySeat) seat).hand);
                        }
                        cardsChanged = !hands.equals(referenceHands);
                    } else {
                        cardsChanged = true;
                    }
                } else {
                    cardsChanged = false;
                }
                if (cardsChanged) {
                    // Revealing is set when the wall count dropped compared with the reference
                    // frame, with a null count treated as 0.
                    revealing = (tileCount != null ? tileCount.intValue() : 0) < (referenceTileCount != null ? referenceTileCount.intValue() : 0);
                    // first seat whose hand got smaller
                    Integer shrunkSeat = null;
                    // Seats are compared by index, which relies on both frames having equal seat
                    // lists. isValid guarantees this by requiring the same names in every frame.
                    for (int seatIndex = 0; seatIndex < seats.size(); seatIndex++) {
                        if (((ReplaySeat) seats.get(seatIndex)).hand.size() < ((ReplaySeat) referenceSeats.get(seatIndex)).hand.size()) {
                            shrunkSeat = Integer.valueOf(seatIndex);
                            break;
                        }
                    }
                    pendingSeat = shrunkSeat;
                    // When no hand shrank, the cue is attributed to the reference frame's dealer.
                    // If that is also null, no draw cue is made.
                    if (pendingSeat == null) {
                        pendingSeat = reference.dealer;
                    }
                }
                // Maps meld titles to voice clip names. A new meld whose title is missing from
                // this map produces no cue.
                Map meldVoices = new LinkedHashMap(9);
                meldVoices.put("吃", "chi");
                meldVoices.put("碰", "peng");
                meldVoices.put("偎", "wei");
                meldVoices.put("臭偎", "chouwei");
                meldVoices.put("提", "ti");
                meldVoices.put("跑", "pao");
                Collection drawCues;
                // The draw cue uses the first center card's value, as text, for its clip.
                if (cardsChanged && pendingSeat != null) {
                    cueId++;
                    drawCues = CommonUtils2.listOf(new ReplayVoiceCue(String.valueOf(((ReplayCard) Lists.first(cards)).value), cueId, pendingSeat.intValue()));
                } else {
                    drawCues = Collections.emptyList();
                }
                Iterable meldCues;
                if (index == 0) {
                    meldCues = Collections.emptyList();
                } else {
                    ArrayList newMeldCues = new ArrayList();
                    meldCues = newMeldCues;
                    for (int seatIndex = 0; seatIndex < seats.size(); seatIndex++) {
                        Iterable melds = ((ReplaySeat) seats.get(seatIndex)).melds;
                        ArrayList addedMelds = new ArrayList();
                        // A meld counts as new when the reference seat's meld list does not
                        // contain an equal meld. Moving an existing meld to another position
                        // therefore does not add a cue.
                        for (Object meld : melds) {
                            if (!((ReplaySeat) referenceSeats.get(seatIndex)).melds.contains(meld)) {
                                addedMelds.add(meld);
                            }
                        }
                        ArrayList seatCues = new ArrayList();
                        for (Object item : addedMelds) {
                            ReplayMeld meld = (ReplayMeld) item;
                            String clip = (String) meldVoices.get(meld.title);
                            ReplayVoiceCue cue;
                            if (clip != null) {
                                cueId++;
                                cue = new ReplayVoiceCue(clip, cueId, seatIndex);
                            } else {
                                cue = null;
                            }
                            if (cue != null) {
                                seatCues.add(cue);
                            }
                        }
                        newMeldCues.addAll(seatCues);
                    }
                }
                // The draw cue comes first, followed by meld cues in seat order. This is the order
                // whose speech time is summed below.
                ArrayList cues = Lists.plus(drawCues, meldCues);
                resolvedFrame = ReplayFrame.copy$default(base, null, null, null, 0.0d, null, null, null,
                        new ReplayWordState(pendingSeat, revealing, cardsChanged && revealing, cueId, cues, false, 96),
                        null, null, null, null, null, null, null, null, null, null, null, null, 2147479551);
            } else {
                resolvedFrame = base;
            }
            // Speech length counts only cues with an id above the previous raw frame's cueID,
            // using 0 when that frame has no word state. The sum sets speechEnd measured from this
            // frame's clock.
            if (withWordState && index > 0) {
                ReplayWordState previousState = ((ReplayFrame) list.get(index - 1)).wordState;
                int previousWallDraw = previousState != null ? previousState.cueID : 0;
                ReplayWordState state = resolvedFrame.wordState;
                List newCues = null;
                if (state != null && state.cues != null) {
                    ArrayList filtered = new ArrayList();
                    for (Object item : state.cues) {
                        if (((ReplayVoiceCue) item).id > previousWallDraw) {
                            filtered.add(item);
                        }
                    }
                    newCues = filtered;
                }
                if (newCues == null) {
                    newCues = Collections.emptyList();
                }
                if (!newCues.isEmpty()) {
                    double speech = 0.0d;
                    for (Object item : newCues) {
                        ReplayVoiceCue replayVoiceCue = (ReplayVoiceCue) item;
                        // Here "bi" is padded by 0.3 and every other clip by 0.03, on top of its
                        // weight.
                        speech += TileWeightTable.weightFor(replayVoiceCue.clip) + (GameUtils.valuesEqual(replayVoiceCue.clip, "bi") ? 0.3d : 0.03d);
                    }
                    speechEnd = clock + speech;
                }
            }
            // Reorders three-card chow melds so the card that completed the chow comes first.
            // Melds are only rewritten at seats where the previous frame shows the same player
            // name.
            if (withWordState && index > 0) {
                ReplayFrame previous = (ReplayFrame) list.get(index - 1);
                // Index is above 0 here, so the previous iteration has already set
                // previousResolved.
                GameUtils.checkNotNull(previousResolved);
                List seats = resolvedFrame.seats;
                ArrayList newSeats = new ArrayList(IterableUtils.sizeOf(seats));
                int seatIndex = 0;
                for (Object item : seats) {
                    ReplaySeat seat = (ReplaySeat) item;
                    ReplaySeat previousSeat = (ReplaySeat) Lists.getOrNull(seatIndex, previous.seats);
                    ReplaySeat resolvedSeat = (ReplaySeat) Lists.getOrNull(seatIndex, previousResolved.seats);
                    List resolvedMelds = resolvedSeat != null ? resolvedSeat.melds : null;
                    if (previousSeat != null && GameUtils.valuesEqual(previousSeat.name, seat.name) && resolvedMelds != null) {
                        List melds = seat.melds;
                        ArrayList newMelds = new ArrayList(IterableUtils.sizeOf(melds));
                        int meldIndex = 0;
                        for (Object meldItem : melds) {
                            ReplayMeld meld = (ReplayMeld) meldItem;
                            if (GameUtils.valuesEqual(meld.title, "吃")) {
                                List meldCards = meld.cards;
                                if (meldCards.size() == 3) {
                                    List previousMelds = previousSeat.melds;
                                    ReplayMeld previousMeld = (ReplayMeld) Lists.getOrNull(meldIndex, previousMelds);
                                    // value of the card to move to the front of the chow
                                    Integer leadValue = null;
                                    boolean sameChow = false;
                                    // If the meld at the same index in the previous frame was a
                                    // chow with the same card values in any order, the lead card
                                    // chosen for it in the previous resolved frame is reused. This
                                    // keeps a chow's order stable from frame to frame.
                                    if (GameUtils.valuesEqual(previousMeld != null ? previousMeld.title : null, "吃")) {
                                        List previousCards = previousMeld.cards;
                                        ArrayList previousValues = new ArrayList(IterableUtils.sizeOf(previousCards));
                                        for (Object card : previousCards) {
                                            previousValues.add(Integer.valueOf(((ReplayCard) card).value));
                                        }
                                        List sortedPrevious = Lists.sorted(previousValues);
                                        ArrayList values = new ArrayList(IterableUtils.sizeOf(meldCards));
                                        for (Object card : meldCards) {
                                            values.add(Integer.valueOf(((ReplayCard) card).value));
                                        }
                                        if (sortedPrevious.equals(Lists.sorted(values))) {
                                            sameChow = true;
                                            ReplayMeld resolvedMeld = (ReplayMeld) Lists.getOrNull(meldIndex, resolvedMelds);
                                            if (resolvedMeld != null) {
                                                ReplayCard firstCard = (ReplayCard) Lists.firstOrNull(resolvedMeld.cards);
                                                if (firstCard != null) {
                                                    leadValue = Integer.valueOf(firstCard.value);
                                                }
                                            }
                                        }
                                    }
                                    // A chow that is new at this index takes its lead from the
                                    // previous frame's center when that center held exactly one
                                    // card. For example, a center of [7] and a chow of [5, 6, 7]
                                    // gives position 2, and the swap yields [7, 6, 5].
                                    if (!sameChow) {
                                        List previousFrameCards;
                                        if (meldIndex >= previousMelds.size() && (previousFrameCards = previous.center).size() == 1) {
                                            leadValue = Integer.valueOf(((ReplayCard) Lists.first(previousFrameCards)).value);
                                        }
                                    }
                                    // Finds the first card matching the lead value. The position
                                    // stays -1 when there is no lead value or no card matches, and
                                    // the meld is then left as it is.
                                    Iterator cardIterator = meldCards.iterator();
                                    int position = 0;
                                    while (true) {
                                        if (!cardIterator.hasNext()) {
                                            position = -1;
                                            break;
                                        }
                                        int value = ((ReplayCard) cardIterator.next()).value;
                                        if (leadValue != null && value == leadValue.intValue()) {
                                            break;
                                        }
                                        position++;
                                    }
                                    if (position >= 0) {
                                        ArrayList reordered = Lists.toMutableList(meldCards);
                                        // This is a swap, not a rotation: only the first card and
                                        // the lead card change places.
                                        Collections.swap(reordered, 0, position);
                                        meld = new ReplayMeld(meld.title, reordered);
                                    }
                                }
                            }
                            newMelds.add(meld);
                            meldIndex++;
                        }
                        seat = ReplaySeat.copy$default(seat, null, null, null, newMelds, null, 0, null, null, null, null, null, null, null,
                                null, 16375);
                    }
                    newSeats.add(seat);
                    seatIndex++;
                }
                resolvedFrame = ReplayFrame.copy$default(resolvedFrame, null, newSeats, null, 0.0d, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, 2147483643);
            }
            // The next iteration reads the reordered seats from here when looking up a chow's
            // earlier lead card.
            previousResolved = resolvedFrame;
            resolved.add(previousResolved);
            index++;
            previousBase = base;
        }
        // The copy keeps number, sourceRound and startedAt and replaces the frames with the
        // resolved list.
        ReplayRound result = copy$default(this, 0, resolved, 7);
        if (withWordState) {
            List resolvedFrames = result.frames;
            ArrayList updated = Lists.toMutableList(resolvedFrames);
            // The backward pass goes from the last frame to the first. concealed carries the list
            // derived for the later frame into the check of the earlier one.
            int position = resolvedFrames.size() - 1;
            if (position >= 0) {
                List concealed = null;
                while (true) {
                    int nextPosition = position - 1;
                    ReplayFrame frame = (ReplayFrame) resolvedFrames.get(position);
                    Integer tileCount = frame.wallRemaining;
                    if (tileCount != null) {
                        List own = frame.bottomCards;
                        boolean ownValid = false;
                        // A frame's own bottomCards are used only when their count equals
                        // wallRemaining and every value lies in 101–110 or 201–210.
                        if (own != null && own.size() == tileCount.intValue()) {
                            ownValid = true;
                            // only tiles 101-110 and 201-210 count
                            for (Object card : own) {
                                int value = ((ReplayCard) card).value;
                                if ((101 > value || value >= 111) && (201 > value || value >= 211)) {
                                    ownValid = false;
                                    break;
                                }
                            }
                        }
                        if (ownValid) {
                            concealed = own;
                        } else if (tileCount.intValue() == 0) {
                            concealed = Collections.emptyList();
                        } else if (position != CollectionUtilsKt.lastIndex(resolvedFrames)) {
                            ReplayFrame following = (ReplayFrame) resolvedFrames.get(position + 1);
                            if (concealed != null) {
                                // If the following frame has the same count and the carried list
                                // has that size, the list is reused unchanged. Otherwise the only
                                // accepted case is a single draw between the two frames.
                                if (!tileCount.equals(following.wallRemaining) || concealed.size() != tileCount.intValue()) {
                                    int expected = tileCount.intValue() - 1;
                                    Integer followingCount = following.wallRemaining;
                                    // That draw is rebuilt only when the following non-chat frame
                                    // has exactly one fewer tile, the carried list is one card
                                    // short, the frame was revealing, and its single center card
                                    // is a valid tile. For example, a count of 5 after [a, b, c,
                                    // d] with draw x gives [x, a, b, c, d], or [a, b, c, d, x]
                                    // when bottomDraw is set.
                                    if (followingCount != null && followingCount.intValue() == expected && concealed.size() == tileCount.intValue() - 1
                                            && following.chat == null) {
                                        ReplayWordState state = following.wordState;
                                        if (state != null && state.revealing) {
                                            List drawn = following.center;
                                            if (drawn.size() == 1) {
                                                int value = ((ReplayCard) Lists.first(drawn)).value;
                                                if (101 <= value && value < 111 || 201 <= value && value < 211) {
                                                    concealed = state.bottomDraw ? Lists.plus(concealed, drawn) : Lists.plus(drawn, concealed);
                                                } else {
                                                    concealed = null;
                                                }
                                            } else {
                                                concealed = null;
                                            }
                                        } else {
                                            concealed = null;
                                        }
                                    } else {
                                        concealed = null;
                                    }
                                }
                            } else {
                                concealed = null;
                            }
                        } else {
                            concealed = null;
                        }
                    } else {
                        concealed = null;
                    }
                    ReplayWordState state = frame.wordState;
                    // Only frames that have a word state store the concealed list. The carried
                    // value still passes through frames without one to the frames before them.
                    updated.set(position, ReplayFrame.copy$default(frame, null, null, null, 0.0d, null, null, null,
                            state != null ? ReplayWordState.copy(state, null, null, concealed, 95) : null, null, null, null, null, null,
                            null, null, null, null, null, null, null, 2147479551));
                    if (nextPosition < 0) {
                        break;
                    }
                    position = nextPosition;
                }
            }
            result = copy$default(result, 0, updated, 7);
        }
        return result;
    }

    /**
     * Returns true only when every structural check passes. The first frame fixes the seat names,
     * which must be 2 or 4 distinct, non-empty names, and every frame must repeat them in the same
     * order. Times start at exactly 0 and strictly increase, only the last frame is finished and
     * it must be, and optional fields stay within their limits. The method returns false on the
     * first violation.
     */
    public final boolean isValid() {
        List list = this.frames;
        ReplayFrame firstFrame = (ReplayFrame) Lists.firstOrNull(list);
        if (firstFrame == null) {
            return false;
        }
        List firstSeats = firstFrame.seats;
        ArrayList names = new ArrayList(IterableUtils.sizeOf(firstSeats));
        for (Object seat : firstSeats) {
            names.add(((ReplaySeat) seat).name);
        }
        if (this.number <= 0 || this.sourceRound <= 0) {
            return false;
        }
        double started = this.startedAt;
        // Rejects lists with fewer than two frames, a first frame whose time is not exactly 0, and
        // a last frame that is not finished.
        if (Double.isInfinite(started) || Double.isNaN(started) || list.size() < 2 || firstFrame.time != 0.0d || !((ReplayFrame) Lists.last(list)).finished
                || !CollectionUtilsKt.listOf(new Integer[]{2, 4}).contains(Integer.valueOf(names.size())) || Lists.distinct(names).size() != names.size()) {
            return false;
        }
        for (Object name : names) {
            if (((String) name).length() == 0) {
                return false;
            }
        }
        for (int index = 0; index < list.size(); index++) {
            ReplayFrame frame = (ReplayFrame) list.get(index);
            double time = frame.time;
            if (Double.isInfinite(time) || Double.isNaN(time)) {
                return false;
            }
            // Strictly increasing times rule out duplicate timestamps. indexAt and getPendingAt
            // depend on this ordering.
            if (frame.time < 0.0d || (index != 0 && frame.time <= ((ReplayFrame) list.get(index - 1)).time)) {
                return false;
            }
            if (index != CollectionUtilsKt.lastIndex(list) && frame.finished) {
                return false;
            }
            List seats = frame.seats;
            ArrayList seatNames = new ArrayList(IterableUtils.sizeOf(seats));
            for (Object seat : seats) {
                seatNames.add(((ReplaySeat) seat).name);
            }
            if (!seatNames.equals(names)) {
                return false;
            }
            List order = frame.seatOrder;
            // seatOrder must be a permutation of the seat indices. With four seats, its sorted
            // form must equal [0, 1, 2, 3].
            if (order != null && !Lists.sorted(order).equals(Lists.toList(CollectionUtilsKt.indices(names)))) {
                return false;
            }
            Integer tileCount = frame.wallRemaining;
            if (tileCount != null && !new NumberRange(0, 132, 1).contains(tileCount)) {
                return false;
            }
            Integer seatIndex = frame.dealer;
            if (seatIndex != null && !CollectionUtilsKt.indices(names).contains(seatIndex)) {
                return false;
            }
            if (!seats.isEmpty()) {
                for (Object item : seats) {
                    ReplaySeat replaySeat = (ReplaySeat) item;
                    // Each seat may hold at most 132 hand cards and at most 160 discards.
                    if (replaySeat.hand.size() > 132 || replaySeat.discards.size() > 160) {
                        return false;
                    }
                }
            }
            Integer discardCount = frame.playedBy;
            if (discardCount != null && !CollectionUtilsKt.indices(names).contains(discardCount)) {
                return false;
            }
            String roomType = frame.roomScope;
            if (roomType != null && !CollectionUtilsKt.listOf(new String[]{"club", "online"}).contains(roomType)) {
                return false;
            }
            Double waitSeconds = frame.turnRemaining;
            if (waitSeconds != null) {
                double value = waitSeconds.doubleValue();
                // turnRemaining may be from 0 to 600, while turnDuration must be at least 0.1 and
                // at most 600.
                if (Double.isInfinite(value) || Double.isNaN(value) || value < 0.0d || value > 600.0d) {
                    return false;
                }
            }
            Double pauseSeconds = frame.turnDuration;
            if (pauseSeconds != null) {
                double value = pauseSeconds.doubleValue();
                if (Double.isInfinite(value) || Double.isNaN(value) || value < 0.1d || value > 600.0d) {
                    return false;
                }
            }
            Double weight = frame.recordedTime;
            if (weight != null) {
                double value = weight.doubleValue();
                if (Double.isInfinite(value) || Double.isNaN(value) || value < 0.0d) {
                    return false;
                }
            }
            List indices = frame.finishOrder;
            if (indices != null) {
                // finishOrder may not repeat a seat, and each entry must be a valid seat index.
                if (Lists.distinct(indices).size() != indices.size()) {
                    return false;
                }
                if (!indices.isEmpty()) {
                    for (Object item : indices) {
                        int value = ((Number) item).intValue();
                        if (value < 0 || value >= names.size()) {
                            return false;
                        }
                    }
                }
            }
            Integer turnIndex = frame.poisonPlayer;
            if (turnIndex != null && !CollectionUtilsKt.indices(names).contains(turnIndex)) {
                return false;
            }
            List scores = frame.trustees;
            if (scores != null && scores.size() != names.size()) {
                return false;
            }
            List tips = frame.birds;
            // Bird lists must have one entry per seat, and horses may appear only on the finished
            // frame.
            if ((tips != null && tips.size() != names.size()) || (frame.horses != null && !frame.finished)) {
                return false;
            }
            ReplaySettlementInfo replaySettlementInfo = frame.settlementInfo;
            if (replaySettlementInfo != null) {
                // Settlement info is allowed only on the finished frame. Its per-seat lists and
                // each score row must have one entry per seat.
                if (!frame.finished) {
                    return false;
                }
                int size = names.size();
                Integer totalRounds = replaySettlementInfo.totalRounds;
                if (totalRounds != null && !new NumberRange(1, 10000, 1).contains(totalRounds)) {
                    return false;
                }
                Integer displayRound = replaySettlementInfo.displayRound;
                if (displayRound != null && !new NumberRange(1, 10000, 1).contains(displayRound)) {
                    return false;
                }
                Integer rateTenths = replaySettlementInfo.rateTenths;
                if (rateTenths != null && !new NumberRange(1, 10000, 1).contains(rateTenths)) {
                    return false;
                }
                List birdTotals = replaySettlementInfo.birdTotals;
                if (birdTotals != null && birdTotals.size() != size) {
                    return false;
                }
                List birdParticipants = replaySettlementInfo.birdParticipants;
                if (birdParticipants != null && birdParticipants.size() != size) {
                    return false;
                }
                String note = replaySettlementInfo.note;
                if (note != null && note.length() > 1024) {
                    return false;
                }
                List roundScores = replaySettlementInfo.roundScores;
                if (roundScores != null) {
                    if (roundScores.size() > 10000) {
                        return false;
                    }
                    if (!roundScores.isEmpty()) {
                        for (Object row : roundScores) {
                            if (((List) row).size() != size) {
                                return false;
                            }
                        }
                    }
                }
            }
            List concealed = frame.bottomCards;
            // bottomCards are allowed only on the finished frame. In a round that passes these
            // checks, resolveFrames' backward pass can therefore seed concealed lists only from
            // that frame's own cards or from a wall count of 0.
            if (concealed != null && (!frame.finished || concealed.size() > 132)) {
                return false;
            }
            ReplayAction replayAction = frame.lastAction;
            if (replayAction != null) {
                Integer actionSeat = replayAction.seat;
                if (actionSeat != null && !CollectionUtilsKt.indices(names).contains(actionSeat)) {
                    return false;
                }
            }
            Double settleTime = frame.turnElapsed;
            if (settleTime != null) {
                double value = settleTime.doubleValue();
                if (Double.isInfinite(value) || Double.isNaN(value) || value < 0.0d) {
                    return false;
                }
            }
            ReplayWordState replayWordState = frame.wordState;
            if (replayWordState != null) {
                Integer pendingSeat = replayWordState.pendingSeat;
                if (pendingSeat != null && !CollectionUtilsKt.indices(names).contains(pendingSeat)) {
                    return false;
                }
                List cues = replayWordState.cues;
                // A word state may hold at most 32 cues, each with a valid seat and a clip of at
                // most 32 characters.
                if (cues.size() > 32) {
                    return false;
                }
                if (!cues.isEmpty()) {
                    for (Object item : cues) {
                        ReplayVoiceCue replayVoiceCue = (ReplayVoiceCue) item;
                        int size = names.size();
                        int cueSeat = replayVoiceCue.seat;
                        if (cueSeat < 0 || cueSeat >= size || replayVoiceCue.clip.length() > 32) {
                            return false;
                        }
                    }
                }
            }
            ReplayChat replayChat = frame.chat;
            if (replayChat != null) {
                int size = names.size();
                int chatSeat = replayChat.seat;
                // A chat needs a valid seat, a non-empty id, text of at most 256 characters and a
                // duration from 0.1 to 10 seconds.
                if (chatSeat < 0 || chatSeat >= size || replayChat.id.length() <= 0 || replayChat.text.length() > 256) {
                    return false;
                }
                double duration = replayChat.duration;
                if (Double.isInfinite(duration) || Double.isNaN(duration) || duration < 0.1d || duration > 10.0d) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Copy helper where mask bit 1 keeps the existing number and mask bit 8 keeps the existing
     * frames. sourceRound and startedAt are always carried over. resolveFrames passes 7, which
     * keeps the number and swaps in the given frames.
     */
    public static ReplayRound copy$default(ReplayRound replayRound, int number, ArrayList frames, int mask) {
        int newNumber;
        if ((mask & 1) != 0) {
            newNumber = replayRound.number;
        } else {
            newNumber = number;
        }
        int sourceRound = replayRound.sourceRound;
        double startedAt = replayRound.startedAt;
        List newFrames = frames;
        if ((mask & 8) != 0) {
            newFrames = replayRound.frames;
        }
        return new ReplayRound(newNumber, sourceRound, startedAt, newFrames);
    }

    @Override
    public final int hashCode() {
        // Combines the same four fields that equals compares, so equal rounds produce equal
        // hashes.
        return this.frames.hashCode() + ((Double.hashCode(this.startedAt) + CommonUtils.hashInt(this.sourceRound, Integer.hashCode(this.number) * 31, 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ReplayRound(number=" + this.number + ", sourceRound=" + this.sourceRound + ", startedAt=" + this.startedAt + ", frames=" + this.frames + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplayRound)) {
            return false;
        }
        ReplayRound replayRound = (ReplayRound) obj;
        if (this.number != replayRound.number) {
            return false;
        } else if (this.sourceRound != replayRound.sourceRound) {
            return false;
        } else {
            // Double.compare treats NaN as equal to itself and distinguishes 0.0 from -0.0, unlike
            // ==.
            return Double.compare(this.startedAt, replayRound.startedAt) == 0 && GameUtils.valuesEqual(this.frames, replayRound.frames);
        }
    }

    /**
     * Returns the round's own frame list rather than a copy.
     */
    public final List getSteps() {
        return this.frames;
    }
}
