/*
 * Runs one of two room-change steps against a ClubRoomManager, chosen by the constructor that
 * built it: taking targetId fourth sets mode 0, and taking it second sets mode 1. transform
 * reports results by writing the shared Flag and Holder passed at construction, returns
 * UnitObject, and signals a failed check with IllegalStateException. Mode 0 leaves the current
 * room and joins a table at the target. Mode 1 checks the user's seats in the target club room and
 * the current room before deciding which room to leave.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.util.Iterator;
import java.util.List;

public final class RoomTransition implements Transformer2 {
    public final int mode;
    public final String roomId;
    public final String targetId;
    public final Flag flag;
    public final Holder holder;
    public final String userId;

    public RoomTransition(String roomId, String targetId, Flag flag, Holder holder, String userId) {
        this.mode = 1;
        this.roomId = roomId;
        this.targetId = targetId;
        this.flag = flag;
        this.holder = holder;
        this.userId = userId;
    }

    @Override
    public final Object transform(Object obj) {
        UnitObject unitObject = UnitObject.INSTANCE;
        Holder holder = this.holder;
        Flag flag = this.flag;
        String userId = this.userId;
        String roomId = this.roomId;
        int modeSnapshot = this.mode;

        switch (modeSnapshot) {
            case 0: {
                ClubRoomManager executeTransition = (ClubRoomManager) obj;
                int ignored = MainActivity.initMarker;
                GameUtils.checkParameterNotNull(executeTransition, "$this$executeTransition");
                // The room is left and flag set to true before the join is checked, so when the
                // check below throws, the leave has already happened and holder still holds
                // whatever joinTable returned.
                executeTransition.leaveRoom(roomId);
                flag.value = true;
                String targetId = this.targetId;

                holder.value = executeTransition.joinTable(3, "runFast", this.targetId, null, false);
                boolean z = false;
                // The joined room is checked only when the manager's current account is userId;
                // for any other account z stays false and the transition throws. Example: scope
                // "online", level equal to targetId and a room id different from roomId pass.
                if (GameUtils.valuesEqual(executeTransition.currentAccountId, userId)) {
                    ClubLocalRoom clubLocalRoom = (ClubLocalRoom) holder.value;
                    String scope = clubLocalRoom != null ? clubLocalRoom.scope : null;
                    boolean verifyGameRoomScope = GameUtils.valuesEqual(scope, "online");
                    ClubLocalRoom clubLocalRoom2 = (ClubLocalRoom) holder.value;
                    String level = clubLocalRoom2 != null ? clubLocalRoom2.level : null;
                    boolean verifyGameRoomLevel = GameUtils.valuesEqual(level, targetId);
                    ClubLocalRoom clubLocalRoom3 = (ClubLocalRoom) holder.value;
                    String roomId2 = clubLocalRoom3 != null ? clubLocalRoom3.roomId : null;
                    // the newly joined table must be a different room than the one just left
                    z = verifyGameRoomScope && verifyGameRoomLevel && !GameUtils.valuesEqual(roomId2, roomId);
                }

                if (!z) {
                    throw new IllegalStateException("\u65b0\u623f\u95f4\u5165\u5ea7\u4fe1\u606f\u672a\u540c\u6b65\uff0c\u8bf7\u8fd4\u56de\u5927\u5385\u91cd\u8bd5");
                }
                break;
            }
            default: {
                ClubRoomManager executeTransition = (ClubRoomManager) obj;
                boolean z;
                int ignored = MainActivity.initMarker;
                GameUtils.checkParameterNotNull(executeTransition, "$this$executeTransition");
                // fetchRoom is the current room and fetchRoom2 the target; a null room from either
                // call, or a null target scope, ends in a NullPointerException.
                ClubLocalRoom fetchRoom = executeTransition.fetchRoom(roomId);
                String targetId = this.targetId;
                ClubLocalRoom fetchRoom2 = executeTransition.fetchRoom(targetId);
                List<ClubSeat> clubSeats = fetchRoom2.seats;
                boolean firstCheck = fetchRoom2.scope.equals("club");
                // The target must be a club room with a seat for userId; otherwise nothing matches
                // and the final throw is reached.
                if (firstCheck && !clubSeats.isEmpty()) {
                    for (ClubSeat clubSeat : clubSeats) {
                        if (GameUtils.valuesEqual(clubSeat.accountId, userId)) {
                            List<ClubSeat> remoteClubSeats = fetchRoom.seats;
                            // flag becomes true only when the current room is waiting or playing
                            // and one of its seats belongs to userId.
                            boolean secondCheck = CollectionUtilsKt.listOf(new String[]{"waiting", "playing"}).contains(fetchRoom.status);
                            if (secondCheck && !remoteClubSeats.isEmpty()) {
                                Iterator<ClubSeat> it = remoteClubSeats.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        ClubSeat remoteClubSeat = it.next();
                                        boolean seatMatches = GameUtils.valuesEqual(remoteClubSeat.accountId, userId);

                                        if (seatMatches) {
                                            z = true;
                                            break;
                                        }
                                    } else {
                                        z = false;
                                        break;
                                    }
                                }
                            } else {
                                z = false;
                            }

                            flag.value = z;
                            if (flag.value) {
                                // With flag set, the target must still be waiting at round 0; then
                                // the user leaves the target room, and holder is left unchanged.
                                // Example: a target waiting at round 0 and a current room playing
                                // with the user seated give flag true and leave targetId.
                                if (!fetchRoom2.status.equals("waiting") || fetchRoom2.currentRound != 0) {
                                    throw new IllegalStateException("\u623f\u95f4\u72b6\u6001\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u8fdb\u5165");
                                } else {
                                    executeTransition.leaveRoom(targetId);
                                }
                            } else {

                                // With flag clear, the user leaves the current room only if seated
                                // there, whatever its status, and holder receives the target room.
                                boolean z2 = false;
                                if (!remoteClubSeats.isEmpty()) {
                                    Iterator<ClubSeat> it2 = remoteClubSeats.iterator();
                                    while (true) {
                                        if (it2.hasNext()) {
                                            ClubSeat remoteClubSeat2 = it2.next();
                                            boolean seatMatches2 = GameUtils.valuesEqual(remoteClubSeat2.accountId, userId);

                                            if (seatMatches2) {
                                                z2 = true;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                                boolean some2 = z2;

                                if (some2) {
                                    executeTransition.leaveRoom(roomId);
                                }
                                holder.value = fetchRoom2;
                            }
                            return unitObject;
                        }
                    }
                }
                throw new IllegalStateException("\u5165\u5ea7\u4fe1\u606f\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u5165\u684c");
            }
        }
        return unitObject;
    }

    public RoomTransition(String roomId, Flag flag, Holder holder, String targetId, String userId) {
        this.mode = 0;
        this.roomId = roomId;
        this.flag = flag;
        this.holder = holder;
        this.targetId = targetId;
        this.userId = userId;
    }
}
