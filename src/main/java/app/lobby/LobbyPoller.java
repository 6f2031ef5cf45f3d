/*
 * Runs one of five repeating lobby jobs on the main activity, chosen by kind: polling the current
 * room, refreshing content and showing the new-content prompt, polling online rooms, mirroring the
 * played room's status into the lobby directory, and starting a session check. Each job reads and
 * writes the activity's fields directly. A job keeps going by posting this same runnable again on
 * its own handler, so one instance serves one job. The room-poll and online jobs always repost,
 * the content and status jobs stop when their condition fails, and the session check does not
 * repost from here.
 */
package app.lobby;

import android.os.SystemClock;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class LobbyPoller implements Runnable {

    /**
     * Fixed at construction: 0 is the room poll, 1 the content refresh and prompt, 2 the online
     * rooms poll and 3 the room status mirror; any other value runs the session check.
     */
    public final int kind;

    public final MainActivity activity;

    public LobbyPoller(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Polls the current room unless a request is already running or something blocks it.
                MainActivity mainActivity = this.activity;
                String roomCode = mainActivity.pollRoomCode;
                // A null room code means there is no room to poll. The in-flight, paused and
                // stopped flags each suppress a request without ending the loop.
                if (roomCode != null && !mainActivity.roomPollInFlight && !mainActivity.roomPollPaused
                        && !mainActivity.roomPollStopped) {
                    GameBoardView2 gameBoardView = mainActivity.gameBoardView;
                    // A board awaiting refresh, a pending join or leave task, or an open result
                    // dialog also postpones the request to a later tick.
                    if ((gameBoardView == null || !gameBoardView.session.needsRefresh)
                            && mainActivity.roomJoinTask == null && mainActivity.roomLeaveTask == null
                            && mainActivity.roomResultDialog == null) {
                        // Set before the worker call. While it stays true, every following tick
                        // skips sending, so this loop has at most one room request outstanding.
                        mainActivity.roomPollInFlight = true;
                        FlagState flagState = new FlagState();
                        Splitter splitter = new Splitter();
                        // The task gets only whether a board view exists. The splitter and flag
                        // object created just above are passed to both the task and the callback,
                        // so both work on the same instances.
                        boolean hasBoard = gameBoardView != null;
                        GameUtils.server().runOnGameWorker(new LobbyTask2(roomCode, splitter, flagState, hasBoard),
                                new RoomCallback2(mainActivity, splitter, roomCode, flagState, 8));
                    }
                }
                // Reposted on every tick, including ticks that sent nothing, so polling resumes
                // within 500 ms of a block clearing. For example, a join task lasting 2 s makes
                // about four ticks skip.
                mainActivity.roomPollHandler.postDelayed(this, 500L);
                return;
            }
            case 1:
                // When content polling is off, the tick does nothing and does not repost, so this
                // loop ends until the runnable is posted again.
                if (this.activity.contentPollActive) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    MainActivity mainActivity = this.activity;
                    // Refreshes at most once per 30 s of uptime. With the last refresh at 10 000
                    // ms, ticks before 40 000 ms skip it, and the first tick at or after 40 000 ms
                    // calls refreshContent.
                    if (uptimeMillis - mainActivity.lastContentRefreshAt >= 30000L) {
                        mainActivity.refreshContent();
                    }
                    MainActivity promptActivity = this.activity;
                    // Shows the new-content prompt when the home page holds an item that has not been seen yet.
                    checkNewContent: {
                        // The prompt needs the feature enabled, the not-before uptime reached,
                        // content polling still on and the lobby ready.
                        if (promptActivity.contentPromptEnabled
                                && SystemClock.uptimeMillis() >= promptActivity.contentPromptNotBefore
                                && promptActivity.contentPollActive && promptActivity.lobbyReady) {
                            View shownView = promptActivity.lobbyView;
                            if (shownView == null) {
                                GameUtils.throwUninitialized("lobbyView");
                                throw null;
                            }
                            if (shownView.isShown()) {
                                LobbyView2 lobbyView = promptActivity.lobbyView;
                                if (lobbyView == null) {
                                    GameUtils.throwUninitialized("lobbyView");
                                    throw null;
                                }
                                // The prompt may show only on the home tab, with no panel, dialog,
                                // replay, game or table view open and no room being polled.
                                if (lobbyView.getPage() == LobbyTab2.HOME && promptActivity.settingsPanel == null
                                        && promptActivity.profilePanel == null && promptActivity.historyPanel == null
                                        && promptActivity.joinDialog == null && promptActivity.createDialog == null
                                        && promptActivity.replayView == null && promptActivity.gameTableView == null
                                        && promptActivity.tableView == null && promptActivity.gameBoardView == null
                                        && promptActivity.pollRoomCode == null) {
                                    Set seenIds = promptActivity.loadSeenIds(promptActivity.seenIdsSource());
                                    AnnouncementStore contentRepository = promptActivity.contentRepository;
                                    if (contentRepository == null) {
                                        GameUtils.throwUninitialized("contentRepository");
                                        throw null;
                                    }
                                    List items = contentRepository.getContent().messages;
                                    // The loop stops at the first item with a non-blank id that is
                                    // missing from the seen set, and the prompt is shown once. If
                                    // every item is blank or seen, breaking out of the labeled
                                    // block skips the prompt. For example, ids a and b with only a
                                    // seen prompt because of b.
                                    if (!items.isEmpty()) {
                                        Iterator iterator = items.iterator();
                                        LotusMessage item;
                                        do {
                                            if (!iterator.hasNext()) {
                                                break checkNewContent;
                                            }
                                            item = (LotusMessage) iterator.next();
                                        } while (StringUtils.isBlank(item.id) || seenIds.contains(item.id));
                                        promptActivity.showContentPrompt();
                                    }
                                }
                            }
                        }
                    }
                    // Sits after the labeled block, so ticks that skip the prompt or break out of
                    // the search still reschedule one second later.
                    this.activity.contentPollHandler.postDelayed(this, 1000L);
                }
                return;
            case 2: {
                MainActivity mainActivity = this.activity;
                // pollRoomsOnline runs on every tick, and the job always reposts after one second,
                // with no stop condition here.
                mainActivity.pollRoomsOnline();
                mainActivity.onlinePollHandler.postDelayed(this, 1000L);
                return;
            }
            case 3: {
                // Mirrors the status of the room being played into the lobby's room directory.
                MainActivity mainActivity = this.activity;
                // The pair holds the game type first and the room code second. When it is null,
                // nothing is done and the job is not reposted, which ends the mirror loop.
                ValuePair pair = mainActivity.pendingRoomCreation;
                if (pair != null) {
                    GameType gameType = (GameType) pair.first;
                    String code = (String) pair.second;
                    RoomStatus roomStatus;
                    // Each ordinal picks the view whose status applies: 0 the table view, 2 the
                    // game table view and 3 the board. Ordinal 1 never yields a status, and any
                    // ordinal past 3 throws.
                    int ordinal = gameType.ordinal();
                    if (ordinal == 0) {
                        TableView tableView = mainActivity.tableView;
                        roomStatus = tableView != null ? tableView.getLobbyRoomStatus() : null;
                    } else if (ordinal == 1) {
                        roomStatus = null;
                    } else if (ordinal == 2) {
                        GameTableView gameTableView = mainActivity.gameTableView;
                        roomStatus = gameTableView != null ? gameTableView.getLobbyRoomStatus() : null;
                    } else {
                        if (ordinal != 3) {
                            throw new ComboException();
                        }
                        GameBoardView2 gameBoardView = mainActivity.gameBoardView;
                        MahjongTable gameState;
                        GamePhase phase;
                        String phaseName;
                        if (gameBoardView != null && (gameState = gameBoardView.getGame()) != null
                                && (phase = gameState.state) != null && (phaseName = phase.name()) != null) {
                            // Only the WAITING and FINISHED phases map to WAITING; any other phase
                            // name maps to PLAYING. A missing board, game, phase or name gives no
                            // status, and nothing is updated.
                            roomStatus = !phaseName.equals("WAITING") && !phaseName.equals("FINISHED")
                                    ? RoomStatus.PLAYING : RoomStatus.WAITING;
                        } else {
                            roomStatus = null;
                        }
                    }
                    if (roomStatus != null) {
                        LobbyView2 lobbyView = mainActivity.lobbyView;
                        if (lobbyView == null) {
                            GameUtils.throwUninitialized("lobbyView");
                            throw null;
                        }
                        RoomStore roomDirectory = lobbyView.getRoomDirectory();
                        roomDirectory.getClass();
                        GameUtils.checkParameterNotNull(code, "code");
                        // Linear search for the first room of that game type whose code equals the
                        // pending code. With duplicate codes only the first room is replaced, and
                        // when nothing matches, nothing changes.
                        Iterator it = roomDirectory.roomsFor(gameType).iterator();
                        Object found = null;
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (GameUtils.valuesEqual(((LobbyRoom) next).code, code)) {
                                found = next;
                                break;
                            }
                        }
                        LobbyRoom lobbyRoom = (LobbyRoom) found;
                        if (lobbyRoom != null) {
                            // The found room is replaced, under the same game type, by a copy of
                            // it built with the newly derived status.
                            roomDirectory.replaceRoom(gameType, LobbyRoom.copy$default(lobbyRoom, null, null, roomStatus, null, 55));
                        }
                    }
                    // Reposted every 250 ms as long as a pending pair exists, whether or not a
                    // status could be derived this tick.
                    mainActivity.roomStatusHandler.postDelayed(this, 250L);
                }
                return;
            }
            default: {
                // Starts a new session check and cancels the one still running.
                MainActivity mainActivity = this.activity;
                // Runs only while the activity is in the foreground and no login prompt is
                // showing; otherwise nothing is sent and nothing is reposted.
                if (mainActivity.foreground && mainActivity.loginPrompt == null) {
                    // Each check bumps the generation. The new value goes to the callback together
                    // with the completion flag and this runnable.
                    long generation = mainActivity.sessionCheckGeneration += 1L;
                    RequestHandle previousCall = mainActivity.sessionCheckCall;
                    // The previous call is cancelled and the field cleared first, so at most one
                    // session request is tracked at a time.
                    if (previousCall != null) {
                        previousCall.cancel();
                    }
                    mainActivity.sessionCheckCall = null;
                    FlagState completed = new FlagState();
                    GuestAccountManager authRepository = mainActivity.authRepository;
                    if (authRepository == null) {
                        GameUtils.throwUninitialized("authRepository");
                        throw null;
                    }
                    RequestHandle call = authRepository.refreshSession(
                            new SessionCheckCallback(completed, generation, mainActivity, this));
                    // If the completion flag is already set when refreshSession returns, the
                    // handle is not stored as the current call. Otherwise it is kept so a later
                    // check can cancel it.
                    if (!completed.value) {
                        mainActivity.sessionCheckCall = call;
                    }
                }
                return;
            }
        }
    }
}
