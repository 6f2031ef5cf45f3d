/*
 * Holds one of three deferred actions, chosen by kind, which the constructor that ran fixes, and
 * runs it in transform against an argument whose type depends on that kind. Kind 1 runs a named
 * game action on a ClubRoomManager and stores the returned JSON in result and a key derived from
 * it in the second holder. Kind 2, handled by the default branch, checks that the club is
 * unchanged and then creates, edits, deletes, dissolves or kicks on a club table, after rechecking
 * the table against a snapshot. Kind 0 gets an error string or null on the MainActivity and either
 * shows the error or opens the room found in result.value. That is the field kind 2 writes from
 * updatePlaySettings, so a shared Holder can carry a room from one to the other.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

public final class GameActionTask2 implements Transformer2 {
    /**
     * Only 0, 1 and 2 are ever set; 2 has no case label and reaches the default branch.
     */
    public final int kind;
    /**
     * The MainActivity for kind 0, the action name for kind 1, and the club id expected at run
     * time for kind 2.
     */
    public final Object target;
    /**
     * Kind 1 writes pattern, kind 2 writes value, and kind 0 reads value as a ClubLocalRoom.
     */
    public final Holder result;
    public final Object payload;
    public final Object extra;
    /**
     * For kind 2 this is the table snapshot, which may be null for new and default but must be set
     * for every other action.
     */
    public final Object input;

    public GameActionTask2(MainActivity mainActivity, ValueProvider actionCallback, GameTableView gameTableView, Flag flagRef, Holder holder) {
        this.kind = 0;
        this.target = mainActivity;
        this.payload = actionCallback;
        this.extra = gameTableView;
        this.input = flagRef;
        this.result = holder;
    }

    public GameActionTask2(Integer num, RegisterChange registerChange, Holder holder, RegisterVariant registerVariant, RegisterRoom registerRoom2) {
        this.kind = 2;
        this.target = num;
        this.payload = registerChange;
        this.result = holder;
        this.extra = registerVariant;
        this.input = registerRoom2;
    }

    public GameActionTask2(String str, GameRoom3 gameRoom3, JSONObject jSONObject, Holder holder, Holder holder2) {
        this.kind = 1;
        this.target = str;
        this.payload = gameRoom3;
        this.extra = jSONObject;
        this.result = holder;
        this.input = holder2;
    }

    @Override // app.lobby.Transformer2
    public final Object transform(Object parent) {
        switch (this.kind) {
            case 1:
                ClubRoomManager parent2 = (ClubRoomManager) parent;
                GameUtils.checkParameterNotNull(parent2, "$this$executeGameAction");
                // For ready, only the enabled flag is sent, defaulting to true. The room state is
                // then reloaded so that result holds JSON, as it does on the other path.
                if (GameUtils.valuesEqual((String) this.target, "ready")) {
                    parent2.setReady(((GameRoom3) this.payload).roomId, ((JSONObject) this.extra).optBoolean("enabled", true));
                    Holder holder = this.result;
                    holder.pattern = parent2.loadGameState(((GameRoom3) this.payload).roomId);
                } else {
                    Holder holderOpt = this.result;
                    holderOpt.pattern = parent2.performGameAction(((GameRoom3) this.payload).roomId, (JSONObject) this.extra);
                }
                JSONObject extraObj = (JSONObject) this.result.pattern;
                // If the action returned no JSON, the second holder keeps its old pattern.
                if (extraObj != null) {
                    ((Holder) this.input).pattern = GameRoom3.payloadKey(extraObj);
                }
                return UnitObject.INSTANCE;

            default:
                ClubRoomManager parent3 = (ClubRoomManager) parent;
                GameUtils.checkParameterNotNull(parent3, "$this$execute");
                // Fails if the user switched clubs between building and running the task, so
                // settings never go to the wrong club.
                if (!GameUtils.valuesEqual(parent3.currentClubId, (Integer) this.target)) {
                    throw new IllegalStateException("亲友圈已切换");
                }
                // Both new and default build settings without a table snapshot, and the two
                // booleans tell updatePlaySettings which of them applies.
                if ("new".equals(((RegisterChange) this.payload).action)
                        || "default".equals(((RegisterChange) this.payload).action)) {
                    Holder inputRef = this.result;
                    inputRef.value = ClubRoomManager.updatePlaySettings(parent3,
                            ((RegisterVariant) this.extra).game,
                            ((RegisterChange) this.payload).rounds,
                            ((RegisterVariant) this.extra).decks,
                            ((RegisterChange) this.payload).rate,
                            ((RegisterChange) this.payload).auto,
                            GameUtils.valuesEqual(((RegisterChange) this.payload).action, "new"),
                            ((RegisterChange) this.payload).request, null, null, null, null,
                            null, GameUtils.valuesEqual(((RegisterChange) this.payload).action, "default")
                                    , 3968);
                    return UnitObject.INSTANCE;
                }
                // Every action other than edit acts on an existing table and needs the snapshot.
                if (!"edit".equals(((RegisterChange) this.payload).action)) {
                    if (this.input == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    String id = ((RegisterRoom) this.input).id;
                    ClubLocalRoom room = parent3.fetchRoom(id);
                    // A table counts as started if it is playing or has any round past zero, so a
                    // waiting table with currentRound 1 is started.
                    boolean started = room.status.equals("playing") || room.currentRound > 0;
                    // The live table must still be a club table that is waiting or playing, and
                    // its started state must match the snapshot, or the action is refused.
                    if (!room.scope.equals("club")
                            || !SetOps.setOf(new String[]{"waiting", "playing"}).contains(room.status)
                            || started != ((RegisterRoom) this.input).started) {
                        throw new IllegalStateException("桌子或在座玩家已变化，请重新确认");
                    }
                    Iterable seats = room.seats;
                    ArrayList seatIds = new ArrayList<>(IterableHelper.sizeOrDefault(seats));
                    for (ClubSeat seat : (Iterable<ClubSeat>) seats) {
                        seatIds.add(seat.accountId);
                    }
                    // Seat ids and snapshot player ids are compared as sets, so order and
                    // duplicates are ignored: seats [a, b] match players [b, a, a], but any seat
                    // added or left empty since the snapshot fails.
                    Set localIds = Lists.toSet(seatIds);
                    Iterable players = ((RegisterRoom) this.input).players;
                    ArrayList playerIds = new ArrayList<>(IterableHelper.sizeOrDefault(players));
                    for (PremiumLobbyPlayer player : (Iterable<PremiumLobbyPlayer>) players) {
                        playerIds.add(player.id);
                    }
                    Set lobbyIds = Lists.toSet(playerIds);
                    if (!localIds.equals(lobbyIds)) {
                        throw new IllegalStateException("桌子或在座玩家已变化，请重新确认");
                    }
                    // An action that matches none of these cases changes nothing here but still
                    // reaches refreshClubs.
                    switch (((RegisterChange) this.payload).action) {
                        case "delete":
                            // Deleting needs an unstarted table that the room marks as deletable.
                            if (!started && room.canDeleteTable)
                                parent3.deleteTable(id);
                            else
                                throw new IllegalStateException("桌子或在座玩家已变化，请重新确认");
                            break;
                        case "dissolve":
                            // Dissolving applies only to a started table.
                            if (started)
                                parent3.forceDissolve(id);
                            else
                                throw new IllegalStateException("桌子或在座玩家已变化，请重新确认");
                            break;
                        case "kick":
                            // Kicking has the same table condition as delete and also needs the
                            // player id in the change.
                            if (!started && room.canDeleteTable) {
                                String playerId = ((RegisterChange) this.payload).player;
                                if (playerId == null)
                                    throw new IllegalArgumentException("Required value was null.");
                                parent3.kickPlayer(id, playerId);
                            } else
                                throw new IllegalStateException("桌子或在座玩家已变化，请重新确认");
                            break;
                    }
                    // Runs only after a successful table action, so the club list shows the
                    // change.
                    parent3.refreshClubs(false);
                    return UnitObject.INSTANCE;
                }
                if (this.input == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                Holder resultRef = this.result;
                MenuEntry game = ((RegisterVariant) this.extra).game;
                int rounds = ((RegisterChange) this.payload).rounds;
                int decks = ((RegisterVariant) this.extra).decks;
                int rate = ((RegisterChange) this.payload).rate;
                boolean auto = ((RegisterChange) this.payload).auto;
                int rate2 = ((RegisterChange) this.payload).rate;
                int rounds2 = ((RegisterChange) this.payload).rounds;
                boolean auto2 = ((RegisterChange) this.payload).auto;
                // Collects the names of settings whose new values differ from payload.room. With
                // no room, all three are marked; with room rate 5, new rate 10 and the same rounds
                // and auto, only rateTenths is marked.
                MapKeySet keys = new MapKeySet(new ArrayMap(8));
                if (((RegisterChange) this.payload).room != null) {
                    if (((RegisterChange) this.payload).room.rate != rate2) {
                        keys.add("rateTenths");
                    }
                } else {
                    keys.add("rateTenths");
                }
                if (((RegisterChange) this.payload).room != null) {
                    if (((RegisterChange) this.payload).room.rounds != rounds2) {
                        keys.add("totalRounds");
                    }
                } else {
                    keys.add("totalRounds");
                }
                if (((RegisterChange) this.payload).room != null) {
                    if (((RegisterChange) this.payload).room.auto != auto2) {
                        keys.add("timeoutTrusteeship");
                    }
                } else {
                    keys.add("timeoutTrusteeship");
                }
                keys.backing.compact();
                // An empty set is swapped for the shared EMPTY instance before it is passed on.
                if (!(keys.backing.size > 0)) {
                    keys = MapKeySet.EMPTY;
                }
                // Sends the new values together with the snapshot's id, rate, rounds and auto and
                // the changed keys, with both new and default false.
                resultRef.value = ClubRoomManager.updatePlaySettings(parent3, game, rounds, decks,
                        rate, auto, false, null, ((RegisterRoom) this.input).id, ((RegisterRoom) this.input).rate,
                        keys, ((RegisterRoom) this.input).rounds,
                        ((RegisterRoom) this.input).auto, false, 4192);
                return UnitObject.INSTANCE;

            case 0:
                // A null message means the action succeeded.
                String errorMsg = (String) parent;
                MainActivity mainActivity2 = (MainActivity) this.target;
                // The pending flag is cleared and the provider called before any check, so they
                // happen even if the screen has changed.
                mainActivity2.actionPending = false;
                ((ValueProvider) this.payload).getValue();
                // The callback is ignored if the screen is no longer the table view it was built
                // for.
                if (mainActivity2.runFastScreen == ((GameTableView) this.extra)) {
                    if (errorMsg != null) {
                        // When the flag is set, an error also leaves the room before the toast is
                        // shown.
                        if (((Flag) this.input).value) {
                            mainActivity2.currentOnlineContent = null;
                            mainActivity2.onlineRoomCode = null;
                            mainActivity2.leaveRoomToLobby();
                        }
                        mainActivity2.showToast(errorMsg);
                    } else {
                        ClubLocalRoom clubLocalRoom = (ClubLocalRoom) this.result.value;
                        // With no error and no room in result, nothing else happens.
                        if (clubLocalRoom != null) {
                            mainActivity2.currentOnlineContent = null;
                            mainActivity2.onlineRoomCode = null;
                            mainActivity2.sessionPlayerId = null;
                            // The current room is left, and the session player is cleared, before
                            // the new room is applied.
                            mainActivity2.leaveRoomToLobby();

                            mainActivity2.applyOnlineContent(clubLocalRoom, false);
                        }
                    }
                }
                return UnitObject.INSTANCE;
        }

    }
}
