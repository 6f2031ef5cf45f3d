/*
 * Runs one of eleven numbered callback bodies (kinds 0 to 10) or a default body, chosen by the
 * kind given at construction. Each body casts the incoming message and the stored owner, first,
 * second and third objects to the types that body expects, so a caller must pair each kind with
 * matching arguments. The bodies send a guest login request, hand a result to the main thread,
 * look up and merge a club member, show a chat image, rotate seats, create and validate an online
 * room, restore a table, handle a room poll reply, refresh match ranks, apply run-fast state and
 * perform a club quick join. Kind 0 returns the request result, every other kind returns
 * UnitObject.INSTANCE, and any throwable escapes unwrapped.
 */
package app.lobby;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnevio.chesslobby.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one kind tag and four untyped slots that are set once by a constructor and never
 * reassigned, so one instance always runs the same body with the same captured objects.
 */
public final class RoomCallback2 implements Transformer2 {
    /**
     * Selects the body in transform: 0 to 10 each have a case, and any other value, negative ones
     * included, runs the default quick-join body.
     */
    public final int kind;
    /**
     * The object a body mostly acts on or writes into; its type depends on kind, for example a
     * GuestAccountManager for kinds 0 and 1 or a MainActivity for kinds 5, 7, 8 and 9.
     */
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The third parameter is declared String, so when a caller's third argument is statically a
     * String this overload is the more specific one and is chosen; the second argument then lands
     * in the second slot and the third in the first slot, the reverse of the other constructor.
     */
    public RoomCallback2(Object owner, Object second, String first, Object third, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Stores the arguments in the slots named by their positions, with no reordering.
     */
    public RoomCallback2(Object owner, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object transform(Object message) {
        try {
            switch (this.kind) {
            case 0: {
                // The message is the callback that will receive the login outcome; CallbackSwitch
                // with tag 10 wraps it together with the API, and ValueMapper with tag 26 is
                // passed as the third request argument.
                Transformer2 callback = (Transformer2) message;
                GameUtils.checkNotNullParameter(callback, "callback");
                EmailAuth api = ((GuestAccountManager) this.owner).guestApi;
                String code = (String) this.first;
                String guestId = (String) this.second;
                String loginId = (String) this.third;
                // Only the third slot is null-checked here; the first two strings go into
                // AuthRequest as they are.
                GameUtils.checkNotNullParameter(loginId, "challengeId");
                return api.runRequest(new AuthRequest(api, code, guestId, loginId, 2), new CallbackSwitch(callback, api, 10), new ValueMapper(26));
            }
            case 1: {
                Result result = (Result) message;
                GuestAccountManager manager = (GuestAccountManager) this.owner;
                TypedWrapper thirdPart = (TypedWrapper) this.first;
                WeChatTask token = (WeChatTask) this.second;
                Transformer2 callback = (Transformer2) this.third;
                // Nothing is done with the result on the calling thread; it is handed to
                // TaskRunnable tag 5 and posted to the manager's main handler, so this returns
                // before that work runs.
                manager.mainHandler.post(new TaskRunnable(thirdPart, manager, token, callback, result, 5));
                return UnitObject.INSTANCE;
            }
            case 2: {
                // The message is the club service manager that the management call runs against.
                ClubRoomManager serviceManager = (ClubRoomManager) message;
                GameUtils.checkNotNullParameter(serviceManager, "$this$executeManagement");
                String requestPath = ((ClubManagement) this.second).managementPath();
                JSONObject payload = new JSONObject().put("id", (String) this.first);
                // POSTs {"id": first} to the management path plus "/lookup" and waits for the
                // parsed JSON reply.
                JSONObject response = serviceManager.requestPath("POST", CommonUtils.concat(requestPath, "/lookup"), payload);
                ((Holder) this.owner).value = response;
                if (response == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                // Only a non-null reply is parsed; the parsed member goes into the third holder,
                // which is the type that kind 3 reads from its owner holder.
                Member parsedMember = ClubManagement.parseMember(response);
                ((Holder) this.third).value = parsedMember;
                return UnitObject.INSTANCE;
            }
            case 3: {
                // The message is a payload string passed on untouched to complete at the end of
                // this body.
                String payload = (String) message;
                Holder inviteHolder = (Holder) this.owner;
                // A null member means the lookup produced nothing, so the member list and both
                // maps are left as they are and only complete runs.
                Member managedMember = (Member) inviteHolder.value;
                if (managedMember != null) {
                    ClubManagement management = (ClubManagement) this.second;
                    Object membersObject = management.members;
                    // Removes any member with the same id and then appends the new one, so the
                    // member appears exactly once, at the end; for example [A, B, C] with a fresh
                    // B becomes [A, C, B].
                    ArrayList membersCopy = new ArrayList();
                    for (Object item : (Iterable<?>) membersObject) {
                        if (!((Member) item).id.equals(managedMember.id)) {
                            membersCopy.add(item);
                        }
                    }
                    management.members = Lists.plus(membersCopy, managedMember);
                    // The third holder holds the lookup JSON; when it is null the member list is
                    // still updated but the status and last-online maps are not.
                    JSONObject status = (JSONObject) ((Holder) this.third).value;
                    if (status != null) {
                        Map statuses = management.memberStatuses;
                        // A reply without a "status" field falls back to the fixed default text
                        // given here.
                        String stateValue = status.optString("status", "\u79bb\u7ebf");
                        GameUtils.checkNotNullParameter(statuses, "<this>");
                        Map updatedStatuses;
                        // An empty map becomes a one-entry map for this member; otherwise a
                        // LinkedHashMap copy keeps the existing order and overwrites or adds this
                        // member's entry, and the field is then pointed at the new map.
                        if (statuses.isEmpty()) {
                            updatedStatuses = Collections.singletonMap(managedMember.id, stateValue);
                            GameUtils.checkNotNullExpressionValue(updatedStatuses, "singletonMap(...)");
                        } else {
                            Map statusesCopy = new LinkedHashMap(statuses);
                            statusesCopy.put(managedMember.id, stateValue);
                            updatedStatuses = statusesCopy;
                        }
                        management.memberStatuses = updatedStatuses;

                        Map lastOnlineTimes = management.lastOnlineTimes;
                        // A missing "lastOnlineAt" field is stored as 0 for this member.
                        Long onlineValue = status.optLong("lastOnlineAt", 0L);
                        GameUtils.checkNotNullParameter(lastOnlineTimes, "<this>");
                        Map updatedOnlineTimes;
                        // Follows the same empty versus copy rule as the status map above.
                        if (lastOnlineTimes.isEmpty()) {
                            updatedOnlineTimes = Collections.singletonMap(managedMember.id, onlineValue);
                            GameUtils.checkNotNullExpressionValue(updatedOnlineTimes, "singletonMap(...)");
                        } else {
                            Map onlineTimesCopy = new LinkedHashMap(lastOnlineTimes);
                            onlineTimesCopy.put(managedMember.id, onlineValue);
                            updatedOnlineTimes = onlineTimesCopy;
                        }
                        management.lastOnlineTimes = updatedOnlineTimes;
                    }
                }
                // complete always runs, even when no member was found, in which case it receives
                // null together with the payload.
                Object responseValue = inviteHolder.value;
                ((RoomCreator) this.first).complete(responseValue, payload);
                return UnitObject.INSTANCE;
            }
            case 4: {
                // The message is the result of loading an attachment image; on success its value
                // is a File.
                Result imageResult = (Result) message;
                SupportChatView chatView = (SupportChatView) this.owner;
                // If the chat view has already left the window, the result is dropped and no view
                // is touched.
                if (chatView.isAttachedToWindow()) {
                    Object fileValue = imageResult.value;
                    // A successful value is turned into a file Uri and shown in the image view
                    // from the first slot.
                    if (!(fileValue instanceof ResultFailure)) {
                        Uri imageUri = Uri.fromFile((File) fileValue);
                        ((ImageView) this.first).setImageURI(imageUri);
                    }
                    // On failure a small label with fixed retry text is added to the bubble;
                    // tapping it runs AttachmentClickListener tag 2 for the attachment in the
                    // third slot, and the bubble is then attached again.
                    if (Result.exceptionOf(fileValue) != null) {
                        View errorText = chatView.label("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5", 12.0f, chatView.secondaryTextColor);
                        errorText.setOnClickListener(new AttachmentClickListener(chatView, (SupportAttachment) this.third, 2));
                        ViewGroup bubble = (LinearLayout) this.second;
                        bubble.addView(errorText);
                        chatView.attachBubble(bubble);
                    }
                }
                return UnitObject.INSTANCE;
            }
            case 5: {
                // The message is an error text from the leave or refresh request, or null on
                // success.
                String leaveError = (String) message;
                MainActivity menuActivity = (MainActivity) this.owner;
                String room = (String) this.first;
                // The reply is ignored when the activity has since moved to another room or is
                // already in a table, so a late reply cannot overwrite the current screen.
                if (!GameUtils.areEqual(menuActivity.currentRoomCode, room) || menuActivity.inTable) {
                    return UnitObject.INSTANCE;
                }
                if (leaveError != null) {
                    menuActivity.showError(leaveError);
                    return UnitObject.INSTANCE;
                }
                // The second slot holds the local room captured for this request; if it is null or
                // the own account has no seat in it, nothing changes.
                ClubLocalRoom local = (ClubLocalRoom) ((Holder) this.second).value;
                if (local != null) {
                    ClubSeat self = null;
                    Iterator<?> iterator = local.seats.iterator();
                    while (iterator.hasNext()) {
                        Object seatValue = iterator.next();
                        if (GameUtils.areEqual(((ClubSeat) seatValue).accountId, GameUtils.roomManager().accountId)) {
                            self = (ClubSeat) seatValue;
                            break;
                        }
                    }
                    if (self != null) {
                        ArrayList<ClubPlayerSnapshot> players = local.toSeatInfos();
                        ArrayList<ClubPlayerSnapshot> rotated = new ArrayList<>(IterableUtils.sizeOf(players));
                        int capacity = local.capacity;
                        // Renumber seats so that the own seat becomes seat 0.
                        for (ClubPlayerSnapshot source : players) {
                            // Adding capacity before the modulo keeps the result non-negative;
                            // with capacity 4 and own seat 2, seat 2 becomes 0, seat 3 becomes 1,
                            // seat 0 becomes 2 and seat 1 becomes 3.
                            rotated.add(ClubPlayerSnapshot.withSeat(source, (source.seat - self.seat + capacity) % capacity));
                        }
                        // The rotated list replaces the activity's seat infos before the refresh
                        // action in the third slot runs, so that refresh reads the new order.
                        menuActivity.seatInfos = rotated;
                        ((RefreshAction) this.third).invoke();
                    }
                }
                return UnitObject.INSTANCE;
            }
            case 6: {
                Holder createdRoomRef = (Holder) this.owner;
                MainActivity activity = (MainActivity) this.first;
                RoomCreatedEvent creationEvent = (RoomCreatedEvent) this.second;
                RoomLevel level = (RoomLevel) this.third;
                // The message is the club service manager, and the creation request runs against
                // it.
                ClubRoomManager serviceManager = (ClubRoomManager) message;
                GameUtils.checkNotNullParameter(serviceManager, "$this$executeTransition");
                RoomCreatedEvent roomEvent = creationEvent;
                GameType gameType = roomEvent.game;
                String gameKey = MainActivity.gameKeyOf(gameType);
                // The request body carries the level code from the third slot and the deck count
                // from the creation event.
                JSONObject payload = new JSONObject().put("level", level.code).put("deckCount", roomEvent.deckCount);
                // POSTs to /online/<gameKey>/rooms and parses the reply into a local room.
                ClubLocalRoom created = serviceManager.parseRoom(
                        ClubRoomManager.sendRequest(serviceManager, "POST", Easing.concat("/online/", gameKey, "/rooms"), payload, null, 24));
                MenuEntry expectedGame;
                // Each branch compares the key's hash first and then confirms with equals, so only
                // the exact keys mahjong, wordCards and runFast map to a menu entry; any other key
                // throws with a fixed message.
                int gameHash = gameKey.hashCode();
                if (gameHash != 829995282) {
                    if (gameHash != 863700601) {
                        if (gameHash == 1549584775 && gameKey.equals("runFast")) {
                            expectedGame = MenuEntry.RUN_FAST;
                        } else {
                            throw new IllegalStateException("\u73a9\u6cd5\u65e0\u6548");
                        }
                    } else if (gameKey.equals("wordCards")) {
                        expectedGame = MenuEntry.WORD_CARDS;
                    } else {
                        throw new IllegalStateException("\u73a9\u6cd5\u65e0\u6548");
                    }
                } else if (gameKey.equals("mahjong")) {
                    expectedGame = MenuEntry.MAHJONG;
                } else {
                    throw new IllegalStateException("\u73a9\u6cd5\u65e0\u6548");
                }
                boolean selfSeated = false;
                // The reply counts as valid only if it is an online room, for the expected game,
                // with at least one seat, and with one seat held by this manager's account; any
                // other reply throws, and nothing is recorded.
                boolean validRoom = created.scope.equals("online") && created.game == expectedGame && !created.seats.isEmpty();
                if (validRoom) {
                    Iterator<?> seatIterator = created.seats.iterator();
                    while (seatIterator.hasNext()) {
                        if (GameUtils.areEqual(((ClubSeat) seatIterator.next()).accountId, serviceManager.accountId)) {
                            selfSeated = true;
                            break;
                        }
                    }
                }
                if (!selfSeated) {
                    throw new IllegalStateException("\u521b\u5efa\u623f\u95f4\u54cd\u5e94\u65e0\u6548\uff0c\u8bf7\u8fd4\u56de\u5927\u5385\u6062\u590d\u623f\u95f4");
                }

                // The epoch check and all registrations happen under the manager's lock, so a
                // concurrent account switch cannot interleave between checking and storing the
                // current room.
                synchronized (serviceManager) {
                    Long generation = (Long) serviceManager.threadEpoch.get();
                    // A null epoch skips the check; a different epoch means the account changed
                    // while the request was in flight, so the room is not recorded.
                    if (generation != null && generation.longValue() != serviceManager.sessionEpoch) {
                        throw new IllegalStateException("\u8d26\u53f7\u5df2\u5207\u6362\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00");
                    }
                    // Run-fast room ids go into the shared RemoteGameSession set, and mahjong
                    // rooms go into the manager's own list; word-card rooms are recorded only as
                    // the current room.
                    if (gameKey.equals("runFast")) {
                        RemoteGameSession.activeRoomIds.add(created.roomId);
                    }
                    if (created.game == MenuEntry.MAHJONG) {
                        serviceManager.mahjongRoomIds.add(created.roomId);
                    }
                    serviceManager.currentRoom = created;
                }
                // The holder is filled only after every check has passed, so it stays unset when
                // this body throws.
                createdRoomRef.pattern = created;
                TableSkinManager skinManager = TableSkinManager.INSTANCE;
                Context appContext = activity.getApplicationContext();
                GameUtils.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
                // Skins are preloaded with the application context rather than the activity, for
                // the game named in the creation event.
                skinManager.preloadSkins(appContext, roomEvent.game);
                return UnitObject.INSTANCE;
            }
            case 7: {
                // The message is the restore request's error text, or null on success.
                String error = (String) message;
                MainActivity activity = (MainActivity) this.owner;
                // The restoring flag is cleared first, so the activity can start another restore
                // whatever this reply turns out to be.
                activity.restoringTable = false;
                String expectedCode = (String) this.first;
                TableView currentTable = activity.tableView;
                TableView expectedTable = (TableView) this.second;
                // Only acts if both the room code and the table view are still the ones this
                // request was started for; otherwise the reply is dropped without exiting
                // anything.
                if (GameUtils.areEqual(activity.currentRoomCode, expectedCode) && currentTable == expectedTable) {
                    if (error == null) {
                        Object responseObject = ((Holder) this.third).value;
                        // A null error with a null response, like any error, falls through to
                        // exitRoom below with a fixed message.
                        if (responseObject != null) {
                            JSONObject state = (JSONObject) responseObject;
                            activity.hideLobbyPanels();
                            activity.hideLoadingOverlay();
                            activity.inTable = true;
                            activity.enteringTable = false;
                            JSONObject roomJson = state.getJSONObject("room");
                            // For an online room that has no dissolve request and whose deal
                            // animation is finished, the data is applied first and tryFinishGame
                            // gets a chance to end the game; when it returns true the restore
                            // stops here.
                            if (GameUtils.areEqual(roomJson.optString("scope"), "online")
                                    && !roomJson.optBoolean("dissolveRequested")
                                    && expectedTable.flightTracker.state.phase == DealPhase.FINISHED) {
                                expectedTable.applyRoomData(state);
                                if (expectedTable.tryFinishGame()) {
                                    return UnitObject.INSTANCE;
                                }
                            }
                            // The full reset runs only on the first restore of this table; later
                            // replies for an already started table only do the steps above.
                            if (!expectedTable.started) {
                                expectedTable.started = true;
                                GameRoom3 ticker = expectedTable.countdownTimer;
                                if (ticker != null) {
                                    ticker.stop();
                                }
                                // The countdown is stopped and the pending cardEffects runnable is
                                // removed before flags are reset, so no old frame runs against
                                // half-restored state; the same runnable is posted again at the
                                // end only if the room continues.
                                DelayedViewTask frameTask = expectedTable.cardEffects;
                                expectedTable.removeCallbacks(frameTask);
                                expectedTable.generation++;
                                expectedTable.stateRestored = true;
                                expectedTable.animating = false;
                                expectedTable.dragging = false;
                                expectedTable.selectedIndex = null;
                                expectedTable.scheduledDecision = null;
                                expectedTable.boardReset = true;
                                // The snapshot is remembered before it is applied to the table.
                                RoomSnapshots.remember(state);
                                expectedTable.applyRoomData(state);
                                // State is applied against the uptime clock, the same base used
                                // for scheduled table work.
                                expectedTable.applyRoomState(state, SystemClock.uptimeMillis());
                                expectedTable.roomEnded = !GameUtils.isRoomActive(state);
                                JSONObject restoredRoom = state.getJSONObject("room");
                                // A club room whose current round is above 0 keeps its table even
                                // when isRoomActive reports it ended, so round results stay
                                // visible.
                                boolean clubRoundStarted = GameUtils.areEqual(restoredRoom.optString("scope"), "club")
                                        && restoredRoom.optInt("currentRound") > 0;
                                // An ended room without a started club round sends the listener,
                                // when present, back to the lobby instead of drawing the table.
                                if (expectedTable.roomEnded && !clubRoundStarted) {
                                    TableListener listener = expectedTable.listener;
                                    if (listener != null) {
                                        ((MainActivity) listener).returnToLobby();
                                    }
                                } else {
                                    expectedTable.updateTableLayout();
                                    expectedTable.updateActions();
                                    expectedTable.refreshBitmaps();
                                    expectedTable.updateState();
                                    expectedTable.invalidate();
                                    expectedTable.post(frameTask);
                                }
                            }
                            return UnitObject.INSTANCE;
                        }
                    }
                    // Exits the expected room with a fixed message and false as the last argument.
                    activity.exitRoom(expectedCode, "\u623f\u95f4\u5df2\u89e3\u6563", false);
                }
                return UnitObject.INSTANCE;
            }
            case 8: {
                // The message is the poll request's error text, or null on success.
                String leaveError = (String) message;
                MainActivity activity = (MainActivity) this.owner;
                // This is cleared before any check, so the next tick can poll again whatever this
                // reply turns out to be.
                activity.roomPollInFlight = false;
                // The second slot holds the room returned by the poll, which may be null.
                ClubLocalRoom leftRoom = (ClubLocalRoom) ((Splitter) this.second).value;
                String leftRoomId = (String) this.first;
                boolean selfWasSeated = false;
                Iterator<?> seatIterator;
                // For an open club room that is still the current one, an empty seat list or a
                // list without the own account means this player was removed, so the room is
                // exited with a fixed message.
                if (leaveError == null && "club".equals(leftRoom != null ? leftRoom.scope : null) && GameUtils.areEqual(activity.currentRoomCode, leftRoomId) && !leftRoom.status.equals("closed")) {
                    if (leftRoom.seats.isEmpty()) {
                        activity.exitRoom(leftRoomId, "\u5df2\u88ab\u79fb\u51fa\u672c\u684c", false);
                        return UnitObject.INSTANCE;
                    }
                    seatIterator = leftRoom.seats.iterator();
                    while (seatIterator.hasNext()) {
                        if (GameUtils.areEqual(((ClubSeat) seatIterator.next()).accountId, GameUtils.roomManager().accountId)) {
                            selfWasSeated = true;
                            break;
                        }
                    }
                    if (!selfWasSeated) {
                        activity.exitRoom(leftRoomId, "\u5df2\u88ab\u79fb\u51fa\u672c\u684c", false);
                        return UnitObject.INSTANCE;
                    }
                }
                // A closed club room that was dissolved by request or by force, while its table
                // view is still open, is handed to onTableDissolved.
                if (leaveError == null && "club".equals(leftRoom != null ? leftRoom.scope : null) && leftRoom.status.equals("closed") && GameUtils.areEqual(activity.currentRoomCode, leftRoomId)
                        && activity.tableView != null && (leftRoom.dissolveRequested || leftRoom.forceDissolved)) {
                    activity.onTableDissolved();
                } else if (leaveError == null && ((FlagState) this.third).value && GameUtils.areEqual(activity.currentRoomCode, leftRoomId)) {
                    if (!activity.inTable) {
                        if (activity.boardView != null) {
                            if (activity.boardDialog != null) {
                                activity.dismissBoardDialog();
                            }
                            activity.openBoard(false, false);
                        } else if (activity.tableView != null) {
                            if (activity.tableDialogShown) {
                                activity.dismissTableDialog();
                            }
                            activity.openTable(false, false);
                        } else if (activity.cardView != null) {
                            if (activity.cardDialogShown) {
                                activity.dismissCardDialog();
                            }
                            activity.openCards(false, false);
                        }
                    }
                }
                return UnitObject.INSTANCE;
            }
            case 9: {
                // The message is the rank request's error text, or null on success.
                String error = (String) message;
                MainActivity activity = (MainActivity) this.owner;
                MatchBoardView currentBoard = activity.matchBoard;
                MatchBoardView expectedBoard = (MatchBoardView) this.first;
                // A reply for a board that has since been replaced is ignored, and no next refresh
                // is scheduled for it.
                if (currentBoard == expectedBoard) {
                    Holder ranksRef = (Holder) this.second;
                    Integer southRank = null;
                    // The holder's pair supplies both counts on success; on error both become null
                    // and both cards are cleared.
                    Integer eastRank = error == null ? (Integer) ((ValuePair) ranksRef.value).first : null;
                    if (error == null) {
                        southRank = (Integer) ((ValuePair) ranksRef.value).second;
                    }
                    expectedBoard.cardLeft.setPlayerCount(eastRank);
                    expectedBoard.cardRight.setPlayerCount(southRank);
                    // The next refresh is scheduled 1500 ms later even after an error, so polling
                    // continues for as long as this board stays current.
                    expectedBoard.postDelayed((BoardRefreshTask) this.third, 1500L);
                }
                return UnitObject.INSTANCE;
            }
            case 10: {
                // The message is the full run-fast state reply, with a "room" object and
                // per-player fields at the top level.
                JSONObject json = (JSONObject) message;
                GameUtils.checkNotNullParameter(json, "value");
                JSONObject room = json.getJSONObject("room");
                JSONObject runFastMatch = room.optJSONObject("runFastMatch");
                RemoteGameSession session = (RemoteGameSession) this.owner;
                session.statusJson = runFastMatch;
                // Bird state is kept only when the reply says bird mode is supported; otherwise it
                // is cleared to null.
                session.birdMode = json.optBoolean("runFastBirdSupported");
                session.stateJson = session.birdMode ? json.optJSONObject("runFastBird") : null;
                session.choiceSlot = json.optInt("ownSeat");
                // The round number defaults to 0 when the reply has none.
                session.seatIndex = json.optInt("round", 0);
                Flag wasPlaying = (Flag) this.second;
                // The second slot's flag is a one-shot marker: while it is set, a waiting room
                // with fewer players than its capacity (default 2) puts the session into
                // reconnecting with the current round as the pending round.
                if (wasPlaying.value && GameUtils.areEqual(room.optString("status"), "waiting")
                        && room.getJSONArray("players").length() < room.optInt("capacity", 2)) {
                    session.reconnecting = true;
                    session.pendingSeat = session.seatIndex;
                    session.pendingFlag = false;
                }
                // Cleared unconditionally, so only the first reply after the flag was set can
                // trigger the check above.
                wasPlaying.value = false;
                // Reconnecting without a pending round adopts the current round, so the comparison
                // below always has a value.
                if (session.reconnecting && session.pendingSeat == null) {
                    session.pendingSeat = session.seatIndex;
                }
                // A playing room ends reconnecting; otherwise reconnecting ends once the round has
                // moved past the pending one, for example pending round 3 and round 4 clears it
                // while round 3 keeps it.
                if (GameUtils.areEqual(room.optString("status"), "playing")) {
                    session.reconnecting = false;
                    session.pendingFlag = false;
                    session.pendingSeat = null;
                } else {
                    int nextRound = session.seatIndex;
                    int pendingRound = session.pendingSeat != null ? session.pendingSeat : nextRound;
                    if (session.reconnecting && nextRound > pendingRound) {
                        session.reconnecting = false;
                        session.pendingFlag = false;
                        session.pendingSeat = null;
                    }
                }
                ActionDispatcher rules = session.ruleSet;
                if (rules != null) {
                    // The rule set, when present, receives the whole reply before readiness is
                    // evaluated.
                    rules.transform(json);
                }
                int ownSeat = json.getInt("ownSeat");
                JSONArray players = room.getJSONArray("players");
                boolean ownReady = false;
                boolean otherReady = false;
                // otherReady reflects the last non-own player in list order, which is the only
                // other player when there are two seats.
                for (int i = 0; i < players.length(); ++i) {
                    JSONObject player = players.getJSONObject(i);
                    if (player.getInt("seat") == ownSeat) {
                        ownReady = player.optInt("ready") != 0;
                    } else {
                        otherReady = player.optInt("ready") != 0;
                    }
                }
                // A waiting room where this player is already ready enters reconnecting: always in
                // online scope, but in club scope only between round 1 and one below the total
                // rounds (default 8).
                if (GameUtils.areEqual(room.optString("status"), "waiting") && ownReady) {
                    if (GameUtils.areEqual(room.optString("scope"), "online")) {
                        session.reconnecting = true;
                        session.pendingSeat = session.seatIndex;
                        session.pendingFlag = false;
                    } else if (GameUtils.areEqual(room.optString("scope"), "club")
                            && session.seatIndex > 0 && session.seatIndex < room.optInt("totalRounds", 8)) {
                        session.reconnecting = true;
                        session.pendingSeat = session.seatIndex;
                        session.pendingFlag = false;
                    }
                }
                ReadyStateHandler sceneHandler = session.sceneHandler;
                if (sceneHandler != null) {
                    // The scene handler gets both ready flags and whether the room is waiting.
                    sceneHandler.apply2(ownReady, otherReady, GameUtils.areEqual(room.optString("status"), "waiting"));
                }
                // The first matching case wins: a pending match, an enabled match still at or
                // below its base round, a choosing session, or a waiting reconnect each cancel the
                // timeout and clear the suggestion; a reply with version 0 or less changes nothing
                // further.
                boolean matchPending = GameUtils.areEqual(
                        session.statusJson != null ? session.statusJson.optString("status") : null, "pending");
                List emptyHand = EmptyCollections.LIST;
                if (matchPending) {
                    session.cancelTimeout();
                    session.pendingCards = emptyHand;
                } else if (session.statusJson != null && session.statusJson.optBoolean("enabled")
                        && session.seatIndex <= session.statusJson.optInt("baseRound")) {
                    session.cancelTimeout();
                    session.pendingCards = emptyHand;
                } else if (session.isChoosing()) {
                    session.cancelTimeout();
                    session.pendingCards = emptyHand;
                } else if (GameUtils.areEqual(room.optString("status"), "waiting") && session.reconnecting) {
                    session.cancelTimeout();
                    session.pendingCards = emptyHand;
                    // A waiting reconnect also resets the score pair to [0, 0] and the history to
                    // empty.
                    session.playerScores = ArrayHelpers.asList(new Integer[]{0, 0});
                    session.hand = emptyHand;
                } else if (json.optInt("version") > 0) {
                    // Scores are reordered so the own seat comes first: own seat 1 with totals
                    // [10, 25] gives [25, 10]; the other seat is computed as 1 minus own, which
                    // assumes exactly two seats.
                    int scoreSeat = json.getInt("ownSeat");
                    JSONArray totalScores = json.getJSONArray("totalScores");
                    Integer[] scores = new Integer[2];
                    scores[0] = totalScores.getInt(scoreSeat);
                    int otherSeat = 1 - scoreSeat;
                    scores[1] = totalScores.getInt(otherSeat);
                    session.playerScores = ArrayHelpers.asList(scores);
                    // Each history line with exactly two entries is reordered in the same way,
                    // other lines are dropped, and a missing history leaves the history empty.
                    JSONArray history = json.optJSONArray("roundScoreHistory");
                    if (history != null) {
                        IndexRange historyRange = CommonUtils2.rangeUntil(0, history.length());
                        ArrayList scoreLines = new ArrayList();
                        Iterator historyIterator = historyRange.iterator();
                        while (((IndexIterator) historyIterator).hasMore) {
                            JSONArray rawLine = history.optJSONArray(((IndexIterator) historyIterator).nextInt());
                            List parsedLine = null;
                            if (rawLine != null && rawLine.length() == 2) {
                                parsedLine = ArrayHelpers.asList(new Integer[]{rawLine.getInt(scoreSeat), rawLine.getInt(otherSeat)});
                            }
                            if (parsedLine != null) {
                                scoreLines.add(parsedLine);
                            }
                        }
                        emptyHand = scoreLines;
                    }
                    session.hand = emptyHand;
                    // The first slot's string and the reply are parsed into a snapshot that holds
                    // the suggested cards, the human hand and the play state.
                    RunFastSnapshot snapshot = CommonUtils2.parseGameState((String) this.first, json);
                    session.pendingCards = snapshot.suggestedCardIds;
                    List ownCards = snapshot.humanHand;
                    // Card ids stand in for the card objects in the state key below.
                    ArrayList cardIds = new ArrayList(IterableUtils.sizeOf(ownCards));
                    for (Object cardValue : ownCards) {
                        cardIds.add(((RunFastCard) cardValue).id);
                    }
                    // Key of the visible table state; the hint cursor restarts when it changes.
                    String phase = ArrayHelpers.asList(new Object[]{
                            snapshot.seed,
                            cardIds,
                            snapshot.state.previousPlay,
                            snapshot.state.firstPlayPending,
                            snapshot.state.currentPlayer,
                            snapshot.state.opponentCardsRemaining}).toString();
                    // On a new key the hint cursor restarts at 0 and the hint options are rebuilt;
                    // an unchanged key keeps both, so repeated identical replies do not reset hint
                    // cycling.
                    if (!GameUtils.areEqual(phase, session.lastPhase)) {
                        session.lastPhase = phase;
                        session.cursor = 0;
                        JSONArray rawChoices = json.optJSONArray("hintChoices");
                        ArrayList hintChoices;
                        // Server hint choices become lists of card id strings; without them, the
                        // suggested cards form the single option, and an empty suggestion gives no
                        // options at all.
                        if (rawChoices != null) {
                            IndexRange choiceRange = CommonUtils2.rangeUntil(0, rawChoices.length());
                            hintChoices = new ArrayList(IterableUtils.sizeOf(choiceRange));
                            Iterator choiceIterator = choiceRange.iterator();
                            while (((IndexIterator) choiceIterator).hasMore) {
                                JSONArray rawGroup = rawChoices.getJSONArray(((IndexIterator) choiceIterator).nextInt());
                                IndexRange groupRange = CommonUtils2.rangeUntil(0, rawGroup.length());
                                ArrayList hintGroup = new ArrayList(IterableUtils.sizeOf(groupRange));
                                Iterator groupIterator = groupRange.iterator();
                                while (((IndexIterator) groupIterator).hasMore) {
                                    hintGroup.add(rawGroup.getString(((IndexIterator) groupIterator).nextInt()));
                                }
                                hintChoices.add(hintGroup);
                            }
                        } else {
                            Iterable suggested = CommonUtils2.singletonListOf(session.pendingCards);
                            hintChoices = new ArrayList();
                            for (Object cards : suggested) {
                                if (!((List) cards).isEmpty()) {
                                    hintChoices.add(cards);
                                }
                            }
                        }
                        session.handOptions = hintChoices;
                    }
                    ((GameTableView) ((Sized) this.third)).render(snapshot);
                    // While the opening is active no automatic play is scheduled and any pending
                    // one is cancelled.
                    if (json.optBoolean("runFastOpeningActive")) {
                        session.cancelTimeout();
                    } else {
                        // The reply version becomes the action generation that scheduled timeouts
                        // are compared against.
                        session.lastAction = json.getInt("version");
                        boolean humanTurn = snapshot.state.phase != PlayState.FINISHED
                                && snapshot.state.currentPlayer == Seat2.HUMAN;
                        // Validation runs only on the human's turn with a non-empty hand, and
                        // passes the whole hand both as the selection and as the hand.
                        RunFastValidationResult validation = humanTurn && !ownCards.isEmpty()
                                ? new TypedWrapper(15).validatePlay(
                                        ownCards,
                                        ownCards,
                                        snapshot.state.previousPlay,
                                        new RunFastPlayContext(ownCards.size(), snapshot.state.firstPlayPending),
                                        snapshot.state.opponentCardsRemaining)
                                : null;
                        // A valid play that is a bomb does not count as playable here.
                        boolean canHumanPlay = validation != null && validation.valid
                                && !CommonUtils2.isBombPlay(validation.pattern);
                        // On the human's turn with a previous play on the table and no suggested
                        // cards, a response is still scheduled.
                        boolean aiBombNeedsResponse = humanTurn
                                && snapshot.state.previousPlay != null
                                && session.pendingCards.isEmpty();
                        // At most one timeout exists per version: with version 12 and a timeout
                        // generation of 11, a new task is posted and the generation becomes 12,
                        // and a repeat reply with version 12 leaves that task in place.
                        if (!canHumanPlay && !aiBombNeedsResponse) {
                            session.cancelTimeout();
                        } else if (session.timeoutGeneration != session.lastAction) {
                            session.cancelTimeout();
                            session.timeoutGeneration = session.lastAction;
                            PlayCardTask action = new PlayCardTask(session, session.timeoutGeneration, canHumanPlay, ownCards);
                            // A playable hand waits 900 ms, and the response-only case waits 560
                            // ms.
                            session.handler.postDelayed(action, canHumanPlay ? 900L : 560L);
                            session.pendingTimeout = action;
                        }
                    }
                }
                return UnitObject.INSTANCE;
            }
            default:
                // The message is the club service manager whose room list is searched for the
                // quick-join target.
                ClubRoomManager manager = (ClubRoomManager) message;
                GameUtils.checkNotNullParameter(manager, "$this$performServiceEntry");
                // If the dialog's current club no longer matches the club captured in the first
                // slot, the join is refused with a fixed message.
                if (!GameUtils.areEqual(((GameDialogs) this.owner).currentClubId(), (String) this.first)) {
                    throw new IllegalStateException("\u4eb2\u53cb\u5708\u5df2\u5207\u6362\uff0c\u8bf7\u91cd\u65b0\u5feb\u901f\u52a0\u5165");
                }
                ClubQuickTarget target = (ClubQuickTarget) this.second;
                ClubLocalRoom selected = null;
                // The target must still be listed with the same id, game, deck count and club
                // scope; otherwise the join fails with a fixed message.
                for (Object roomValue : (Iterable<?>) manager.rooms) {
                    ClubLocalRoom room = (ClubLocalRoom) roomValue;
                    if (room.roomId.equals(target.id) && room.game == (MenuEntry) this.third
                            && room.deckCount == target.deck && room.scope.equals("club")) {
                        selected = room;
                        break;
                    }
                }
                if (selected == null) {
                    throw new IllegalStateException("\u521a\u624d\u7684\u623f\u95f4\u5df2\u5173\u95ed\uff0c\u8bf7\u91cd\u65b0\u5feb\u901f\u52a0\u5165");
                }
                ClubLocalRoom currentRoom = null;
                // Finds the first listed room in which the own account holds a seat, and stops
                // searching at that room.
                for (Object roomValue : (Iterable<?>) manager.rooms) {
                    ClubLocalRoom room = (ClubLocalRoom) roomValue;
                    for (Object seatValue : room.seats) {
                        if (GameUtils.areEqual(((ClubSeat) seatValue).accountId, manager.accountId)) {
                            currentRoom = room;
                            break;
                        }
                    }
                    if (currentRoom != null) {
                        break;
                    }
                }
                // Being seated in a different room blocks the join; being seated in the target
                // room is allowed.
                if (currentRoom != null && !currentRoom.roomId.equals(target.id)) {
                    throw new IllegalStateException("\u4f60\u5df2\u5728\u5176\u4ed6\u623f\u95f4\uff0c\u8bf7\u5148\u8fd4\u56de\u6216\u79bb\u5f00\u8be5\u623f\u95f4");
                }
                boolean selectedHasSelf = false;
                for (Object seatValue : selected.seats) {
                    if (GameUtils.areEqual(((ClubSeat) seatValue).accountId, manager.accountId)) {
                        selectedHasSelf = true;
                        break;
                    }
                }
                // A player already seated in the target joins it whatever its status; a new player
                // needs a waiting room with no dissolve request and a free seat, so with capacity
                // 4 and 4 seats taken the join throws.
                if (selectedHasSelf) {
                    manager.joinRoom(selected.roomId);
                } else if (!selected.status.equals("waiting") || selected.dissolveRequested || selected.seats.size() >= selected.capacity) {
                    throw new IllegalStateException("\u521a\u624d\u7684\u623f\u95f4\u5df2\u6ee1\u6216\u5df2\u5f00\u5c40\uff0c\u8bf7\u91cd\u65b0\u5feb\u901f\u52a0\u5165");
                } else {
                    manager.joinRoom(selected.roomId);
                }
                return UnitObject.INSTANCE;
            }
        } catch (Throwable error) {
            // Every failure, including the IllegalStateExceptions thrown above, leaves transform
            // as the original throwable.
            throw rethrow2(error);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow2(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
