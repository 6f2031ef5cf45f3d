/*
 * Packs a numbered command body and one string argument into a Transformer2, so a single class can
 * serve as several different callbacks. Kind 0 takes a snapshot Result and, when it belongs to
 * SocietyActivity.ownerId, applies it and starts a background WeChatTask. Kind 1 reports failure
 * at once to a callback, and kind 2 writes a "role" field into a JSONObject. The remaining kinds
 * act on a ClubRoomManager, either dissolving or leaving the room named by target, and some then
 * refresh the club list. Any throwable from a body reaches the caller unwrapped through rethrow.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import org.json.JSONObject;

public final class GameCommand implements Transformer2 {
    public final int kind;
    public final String target;

    // kind selects which command body transform runs
    public GameCommand(int i, String str) {
        this.kind = i;
        this.target = str;
    }

    /**
     * Because T is erased, the cast does nothing at run time and the original throwable, checked
     * or not, propagates unchanged; the RuntimeException return type lets callers write "throw
     * rethrow(t)" so the branch visibly ends.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public final Object transform(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    // A Failure result is ignored, and so is a snapshot whose account id differs
                    // from SocietyActivity.ownerId; either way Unit is returned.
                    Result result = (Result) obj;
                    String currentAccountId = this.target;
                    Object parsedSnapshot = result.value;
                    if (!(parsedSnapshot instanceof Failure)) {
                        Snapshot2 snapshot = (Snapshot2) parsedSnapshot;
                        if (GameUtils.valuesEqual( SocietyActivity.ownerId, snapshot.account.id)) {
                            SocietyActivity.applySnapshot(snapshot);
                            String authToken = SocietyActivity.authToken;
                            if (authToken != null) {
                                // Started only when SocietyActivity.authToken is non-null; the
                                // daemon flag keeps this thread from holding the process open.
                                Thread thread = new Thread(new WeChatTask(currentAccountId, authToken, snapshot, 1));
                                thread.setDaemon(true);
                                thread.start();
                            }
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 1: {
                    Transformer2 safeCallback = (Transformer2) obj;
                    GameUtils.checkParameterNotNull(safeCallback, "callback");
                    // The callback immediately receives a Result wrapping an InvalidInputException
                    // built from target, and the caller gets a CancelAction(0) back.
                    InvalidInputException sealedException = new InvalidInputException(this.target);
                    safeCallback.transform(new Result(CommonUtils2.toFailure((Throwable) sealedException)));
                    CancelAction safeTask = new CancelAction(0);
                    return safeTask;
                }
                case 2: {
                    JSONObject networkSocket = (JSONObject) obj;
                    GameUtils.checkParameterNotNull(networkSocket, "$this$action");
                    // JSONObject.put declares the checked JSONException, which the outer catch
                    // hands to rethrow.
                    networkSocket.put("role", this.target);
                    return UnitObject.INSTANCE;
                }
                case 3: {
                    ClubRoomManager club = (ClubRoomManager) obj;
                    int i1 = MainActivity.initMarker;
                    GameUtils.checkParameterNotNull(club, "$this$executeGame");
                    club.dissolveRoom(this.target);
                    return UnitObject.INSTANCE;
                }
                case 4: {
                    ClubRoomManager club = (ClubRoomManager) obj;
                    int i2 = MainActivity.initMarker;
                    GameUtils.checkParameterNotNull(club, "$this$execute");
                    club.dissolveRoom(this.target);
                    return UnitObject.INSTANCE;
                }
                case 5: {
                    ClubRoomManager club = (ClubRoomManager) obj;
                    int i3 = MainActivity.initMarker;
                    GameUtils.checkParameterNotNull(club, "$this$executeTransition");
                    String targetRoomId = this.target;
                    // With no target, the current room is used only if its scope is "club"; with
                    // no current room or a different scope, nothing is left.
                    if (targetRoomId == null) {
                        ClubLocalRoom activeClubRoom = club.currentRoom;
                        ClubLocalRoom clubRoom = activeClubRoom;
                        if (activeClubRoom != null) {
                            ClubLocalRoom localClubRoom = clubRoom;
                            if (!localClubRoom.scope.equals("club")) {
                                localClubRoom = null;
                            }
                            if (localClubRoom != null) {
                                targetRoomId = localClubRoom.roomId;
                            } else {
                                targetRoomId = null;
                            }
                        } else {
                            targetRoomId = null;
                        }
                    }
                    if (targetRoomId != null) {
                        club.leaveRoom(targetRoomId);
                    }
                    return UnitObject.INSTANCE;
                }
                case 6: {
                    ClubRoomManager club = (ClubRoomManager) obj;
                    int i4 = MainActivity.initMarker;
                    GameUtils.checkParameterNotNull(club, "$this$executeTransition");
                    club.leaveRoom(this.target);
                    return UnitObject.INSTANCE;
                }
                case 7: {
                    ClubRoomManager club = (ClubRoomManager) obj;
                    int i5 = MainActivity.initMarker;
                    GameUtils.checkParameterNotNull(club, "$this$execute");
                    club.leaveRoom(this.target);
                    // Kinds 7 and 8 leave the room and then call refreshClubs(true).
                    club.refreshClubs(true);
                    return UnitObject.INSTANCE;
                }
                case 8: {
                    ClubRoomManager club = (ClubRoomManager) obj;
                    int i6 = MainActivity.initMarker;
                    GameUtils.checkParameterNotNull(club, "$this$execute");
                    club.leaveRoom(this.target);
                    club.refreshClubs(true);
                    return UnitObject.INSTANCE;
                }
                default: {
                    ClubRoomManager club = (ClubRoomManager) obj;
                    int i7 = MainActivity.initMarker;
                    GameUtils.checkParameterNotNull(club, "$this$executeTransition");
                    club.leaveRoom(this.target);
                    return UnitObject.INSTANCE;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
