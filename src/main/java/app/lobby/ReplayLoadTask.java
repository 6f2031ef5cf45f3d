/*
 * Applies the outcome of a replay load to a GameBoardState. run() drops the outcome when the board
 * is awaiting its end or when loadGeneration has moved past this task's generation. Otherwise it
 * hides the spinner and either installs the loaded ReplayArchive or fills the error label with a
 * retry prompt. On success it chooses where playback starts in the first round using per-game-type
 * rules. BOMB also builds a list of seat decision events from Base64 JSON frame states, while
 * RUN_FAST and WORD_CARDS search for the first real turn. It then enables the playback controls
 * and refreshes the round.
 */
package app.lobby;

import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReplayLoadTask implements Runnable {
    /**
     * The board whose replay fields this task writes; every read and write goes through this one
     * instance.
     */
    public final GameBoardState board;

    /**
     * Generation captured for this load; a mismatch with board.loadGeneration in run() means a
     * later load replaced this one.
     */
    public final int generation;

    /**
     * Either the loaded ReplayArchive or a failure value that ResultSupport.exceptionOf turns into
     * a Throwable.
     */
    public final Object result;

    /**
     * Only its pattern field is used: it is cast to ReplayPrepared and stored as the board's
     * pokerState on success.
     */
    public final Splitter job;

    public ReplayLoadTask(GameBoardState board, int generation, Object result, Splitter job) {
        this.board = board;
        this.generation = generation;
        this.result = result;
        this.job = job;
    }

    @Override
    public final void run() {
        GameBoardState board = this.board;
        if (!board.awaitingEnd) {
            int loadGeneration = board.loadGeneration;
            // ignore results of outdated loads
            if (this.generation == loadGeneration) {
                // Loading ends on both success and failure, so the flag and the spinner (8 is
                // View.GONE) are cleared before branching.
                board.roundLoading = false;
                board.loadingSpinner.setVisibility(8);
                Object outcome = this.result;

                // null on success, otherwise the failure cause
                Throwable throwable = ResultSupport.exceptionOf(outcome);

                if (throwable == null) {
                    ReplayArchive session = (ReplayArchive) outcome;
                    // An error label left by an earlier failed attempt is detached from
                    // scaledLayer and dropped, so it does not stay over the new replay.
                    TextView loadError = board.loadMoreError;
                    if (loadError != null) {
                        board.scaledLayer.removeView(loadError);
                    }
                    board.loadMoreError = null;
                    // Only the first round of the archive drives the start position and event
                    // computation.
                    ReplayRound round = (ReplayRound) Lists.firstOf(session.rounds);
                    GameType gameType = board.clubConfig.gameType;
                    // -1 means no start frame has been found; each game-type branch either
                    // replaces it with a frame index or treats it as absent.
                    int start = -1;

                    if (gameType == GameType.BOMB) {
                        // find the first frame where actual play begins
                        int idx = 0;
                        for (ReplayFrame frame : (List<ReplayFrame>) round.frames) {
                            // Chat frames and finished frames are never start candidates. A frame
                            // qualifies if its phase is exactly PLAYING, or if it has no phase and
                            // either its action contains a fixed marker text or its center list is
                            // non-empty.
                            if (frame.chat == null && !frame.finished) {
                                String phase = frame.phase;
                                if (Checks.valuesEqual(phase, "PLAYING")
                                        || phase == null && (StringUtils2.containsText(frame.action, "\u5f00\u59cb\u51fa\u724c") || !frame.center.isEmpty())) {
                                    start = idx;
                                    break;
                                }
                            }
                            idx++;
                        }
                        // if no start frame is found, playback starts at the first frame
                        if (start < 0) {
                            start = 0;
                        }
                        List frames = round.frames;
                        // Both the start offset and the playback position begin at the chosen
                        // frame's time.
                        board.playbackPosition = board.startOffset = ((ReplayFrame) frames.get(start)).time;
                        // Decision events are gathered only from the start frame onward; subList
                        // is a view of round.frames, not a copy.
                        List frameList = frames.subList(start, frames.size());
                        Checks.checkNotNullParameter(frameList, "frames");
                        ArrayList bankerEvents = new ArrayList<>();
                        List flags = null;

                        frameLoop:
                        for (ReplayFrame frame : (List<ReplayFrame>) frameList) {
                            String encoded = frame.nativeState;
                            if (encoded != null) {
                                Object decisionsValue;
                                try {
                                    // Each native state is decoded as Base64 with default flags
                                    // into UTF-8 JSON. Any decoding or parsing error is caught as
                                    // a failure value and then treated like a missing array, so
                                    // that frame is skipped.
                                    byte[] decoded = Base64.decode(encoded, 0);
                                    Checks.checkNotNullExpression(decoded, "decode(...)");
                                    Charset charset = CharsetConstants.utf8;
                                    String decodedInfo = new String(decoded, charset);
                                    decisionsValue = new JSONObject(decodedInfo).optJSONArray("xinhuaBankerDecisions");
                                } catch (Throwable it) {
                                    decisionsValue = CommonUtils2.toFailure(it);
                                }
                                if (decisionsValue instanceof FailureResult) {
                                    decisionsValue = null;
                                }
                                JSONArray decisions = (JSONArray) decisionsValue;
                                // Frames without an array of exactly four entries are ignored:
                                // they neither set the baseline nor produce events.
                                if (decisions == null || decisions.length() != 4) {
                                    continue;
                                }
                                // every one of the four entries must be null or a Boolean
                                IntStepRange seatRange = new IntSpan(0, 3, 1);
                                if (!(seatRange instanceof Collection) || !((Collection) seatRange).isEmpty()) {
                                    Iterator iterator = seatRange.iterator();
                                    while (((IntStepIterator) iterator).hasMore) {
                                        int seat = ((IntStepIterator) iterator).nextInt();
                                        // A single entry that is neither JSON null nor a Boolean
                                        // discards the whole frame through the labeled continue.
                                        if (!decisions.isNull(seat) && !(decisions.opt(seat) instanceof Boolean)) {
                                            continue frameLoop;
                                        }
                                    }
                                }
                                IntStepRange seatIndices = new IntSpan(0, 3, 1);
                                int matchCountSpan = IterableUtils.sizeOf(seatIndices);
                                ArrayList pattern = new ArrayList<>(matchCountSpan);
                                Iterator iterator = seatIndices.iterator();
                                while (((IntStepIterator) iterator).hasMore) {
                                    Object opt = decisions.opt(((IntStepIterator) iterator).nextInt());
                                    // pattern holds four entries indexed by seat 0 to 3: a Boolean
                                    // where the JSON had a Boolean, and null otherwise.
                                    pattern.add(opt instanceof Boolean ? (Boolean) opt : null);
                                }
                                // The first valid frame only sets the baseline. Seats already
                                // decided there produce no event, and only seats that are null in
                                // the baseline can emit one later.
                                if (flags == null) {
                                    flags = Lists.toMutableList(pattern);
                                    continue;
                                }
                                // record each seat's decision the first time it appears
                                for (int seat = 0; seat < 4; seat++) {
                                    Boolean decision = (Boolean) pattern.get(seat);
                                    if (decision != null) {
                                        boolean value = decision;
                                        // Each seat emits at most one event; once flags records a
                                        // decision, later frames with a different value for that
                                        // seat are ignored.
                                        if (flags.get(seat) == null) {
                                            BankerEvent lastEvent = (BankerEvent) Lists.lastOf(bankerEvents);
                                            double earliest;
                                            if (lastEvent != null) {
                                                // Events are spaced apart. After an event with max
                                                // 10.0 and flag false, the next cannot be placed
                                                // before 10.37; after flag true, not before about
                                                // 10.466. The first event uses its own frame time.
                                                earliest = (lastEvent.flag ? 0.46570833333333334 : 0.37) + lastEvent.max;
                                            } else {
                                                earliest = frame.time;
                                            }
                                            double time = frame.time;
                                            // max is the later of the frame time and that earliest
                                            // slot; e.g. frame time 10.1 with earliest 10.37 gives
                                            // max 10.37, while time stays 10.1.
                                            double max = Math.max(time, earliest);
                                            bankerEvents.add(new BankerEvent(time, max, seat, value));
                                            flags.set(seat, decision);
                                        }
                                    }
                                }
                            }
                        }
                        // Replaces board.pendingItems even when the list is empty, so events from
                        // an earlier replay do not carry over.
                        board.pendingItems = bankerEvents;
                    } else {
                        GameType runFast = GameType.RUN_FAST;
                        if (gameType == runFast || gameType == GameType.WORD_CARDS) {
                            boolean isRunFast = gameType == runFast;

                            // Phases are compared in lower case against a set that depends on the
                            // game type; WORD_CARDS accepts only playing and claiming.
                            Collection matchGamePhaseSet = isRunFast
                                    ? SetOps.setOf(new String[]{"playing", "waiting_for_play", "waitingforplay",
                                    "waitingforopponent"}) : SetOps.setOf(new String[]{"playing", "claiming"});

                            int idx = 0;
                            for (ReplayFrame frame : (List<ReplayFrame>) round.frames) {
                                boolean setResult;
                                check: {
                                    // The labeled block decides setResult for one frame. Finished
                                    // or chat frames fail, frames for which hasNoActions returns
                                    // true succeed at once, and all others are tested on phase and
                                    // hands.
                                    if (!frame.finished && frame.chat == null) {
                                        if (!LobbyUtils.hasNoActions(frame)) {
                                            String phase = frame.phase;
                                            String lowerPhase;
                                            if (phase != null) {
                                                lowerPhase = phase.toLowerCase(Locale.ROOT);
                                                Checks.checkNotNullExpression(lowerPhase, "toLowerCase(...)");
                                            } else {
                                                lowerPhase = null;
                                            }
                                            boolean contains = matchGamePhaseSet.contains(lowerPhase);
                                            List seats = frame.seats;
                                            // a matching phase with at least one non-empty hand
                                            if (contains && (seats == null || !seats.isEmpty())) {
                                                Iterator iterator = seats.iterator();
                                                while (iterator.hasNext()) {
                                                    if (!((ReplaySeat) iterator.next()).hand.isEmpty()) {
                                                        setResult = true;
                                                        break check;
                                                    }
                                                }
                                            }
                                            // Otherwise a frame can still match only when it has
                                            // no phase and exactly two seats whose hand sizes fit
                                            // the deal rule below.
                                            if (phase != null || seats.size() != 2) {
                                                setResult = false;
                                            } else {
                                                // two seats holding freshly dealt hands
                                                boolean dealt;
                                                sizes: {
                                                    if (isRunFast) {
                                                        if (!seats.isEmpty()) {
                                                            Iterator iterator = seats.iterator();
                                                            while (iterator.hasNext()) {
                                                                // RUN_FAST requires each seat to hold exactly 15
                                                                // cards.
                                                                if (((ReplaySeat) iterator.next()).hand.size() != 15) {
                                                                    dealt = false;
                                                                    break sizes;
                                                                }
                                                            }
                                                        }
                                                        dealt = true;
                                                    } else {
                                                        int handSize = IterableUtils.sizeOf(seats);
                                                        ArrayList handSizes = new ArrayList<>(handSize);
                                                        Iterator iterator = seats.iterator();
                                                        while (iterator.hasNext()) {
                                                            handSizes.add(Integer.valueOf(((ReplaySeat) iterator.next()).hand.size()));
                                                        }
                                                        // WORD_CARDS compares sorted sizes, so hands of 21
                                                        // and 20 become [20, 21] and match in either seat
                                                        // order, while 20 and 20 do not.
                                                        dealt = Lists.sortedCopy(handSizes).equals(CollectionUtilsKt.listOf(new Integer[]{20, 21}));
                                                    }
                                                }
                                                setResult = dealt;
                                            }
                                        } else {
                                            setResult = true;
                                        }
                                    } else {
                                        setResult = false;
                                    }
                                }
                                if (setResult) {
                                    start = idx;
                                    break;
                                }
                                idx++;
                            }

                            double startTime;
                            computeStart: {
                                if (start < 0) {
                                    // With no matching frame, playback starts at time 0 rather
                                    // than at the first frame's time.
                                    startTime = 0.0;
                                } else {
                                    List frames = round.frames;
                                    ReplayFrame startFrame = (ReplayFrame) frames.get(start);
                                    if (!LobbyUtils.hasNoActions(startFrame)) {
                                        // skip following frames of the same turn whose hands are unchanged
                                        int next = start + 1;
                                        int size = frames.size();
                                        ReplayFrame at = startFrame;
                                        while (true) {
                                            startTime = at.time;
                                            if (next >= size) {
                                                break computeStart;
                                            }
                                            at = (ReplayFrame) frames.get(next);
                                            // Reaching the end of the list or a finished frame
                                            // keeps the last walked time without the adjustment
                                            // applied after the loop.
                                            if (at.finished) {
                                                break computeStart;
                                            }
                                            if (at.chat != null || LobbyUtils.hasNoActions(at) || !Checks.valuesEqual(at.playedBy, startFrame.playedBy) || !Checks.valuesEqual(at.turn, startFrame.turn)) {
                                                break;
                                            }
                                            List seats = at.seats;
                                            IntStepRange indexRange = CollectionUtilsKt.indices(seats);
                                            boolean handChanged;
                                            compare: {
                                                unchanged: {
                                                    if (!(indexRange instanceof Collection) || !((Collection) indexRange).isEmpty()) {
                                                        Iterator iterator = indexRange.iterator();
                                                        int seatIndex;
                                                        do {
                                                            if (!((IntStepIterator) iterator).hasMore) {
                                                                break unchanged;
                                                            }
                                                            seatIndex = ((IntStepIterator) iterator).nextInt();
                                                        } while (Checks.valuesEqual(((ReplaySeat) seats.get(seatIndex)).hand, ((ReplaySeat) startFrame.seats.get(seatIndex)).hand));
                                                        handChanged = true;
                                                        break compare;
                                                    }
                                                }
                                                handChanged = false;
                                            }
                                            if (handChanged) {
                                                break;
                                            }
                                            next++;
                                        }
                                        // Starts at most 0.45 before the frame that ended the
                                        // walk, but never before the last walked frame. With the
                                        // last walked frame at 5.2, a breaking frame at 5.9 gives
                                        // 5.45 and one at 5.5 gives 5.2.
                                        startTime = Math.max(startTime, at.time - 0.45);
                                    } else {
                                        startTime = startFrame.time;
                                    }
                                }
                            }
                            board.startOffset = startTime;
                            board.playbackPosition = startTime;
                        }
                    }
                    // The setup from here on is shared by every game type; other types keep
                    // whatever startOffset and playbackPosition the board already had.
                    board.pokerState = (ReplayPrepared) this.job.pattern;
                    board.replaySession = session;
                    board.playing = true;
                    board.lastTick = 0L;
                    board.checkReportKey();
                    board.tableView.setVisibility(0);
                    board.overlay.setVisibility(0);
                    // The play, seek and speed controls are enabled only on this success path.
                    Iterator iterator = CollectionUtilsKt.listOf(new View[]{board.playButton, board.seekBar, board.speedButton}).iterator();
                    while (iterator.hasNext()) {
                        ((View) iterator.next()).setEnabled(true);
                    }
                    board.roundActive = true;
                    board.updateControls();
                    board.refreshRound();
                } else {
                    // On failure playback stops but roundActive is still set, so updateControls
                    // runs with an active round that is not playing.
                    board.playing = false;
                    board.roundActive = true;
                    board.updateControls();
                    TextView errorView = board.loadMoreError;

                    // The error is shown only if the board already has a loadMoreError label. It
                    // shows the thrown message, or a fixed fallback text when the message is null,
                    // followed by a fixed second line.
                    if (errorView != null) {
                        String message = throwable.getMessage();
                        errorView.setText((message == null ? "\u65e0\u6cd5\u8bfb\u53d6\u56de\u653e" : message)
                                .concat("\n\u70b9\u51fb\u91cd\u8bd5\uff0c\u6216\u9009\u62e9\u5176\u4ed6\u5c40"));
                        errorView.setMaxLines(3);
                        errorView.setClickable(true);
                        // tapping the error retries the load
                        errorView.setOnClickListener(new ReplayRetryListener(board, 1));
                        errorView.setContentDescription("\u56de\u653e\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5");
                    }
                }
                // Runs after both success and failure, but never for results dropped as stale or
                // while the board awaits its end.
                board.announceAndRestartButton();
            }
        }
    }
}
