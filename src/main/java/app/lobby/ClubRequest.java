/*
 * Performs one club-server call on a ClubRoomManager passed as obj and stores the reply in
 * holder.pattern, with kind choosing the call: a club-number lookup, creating a club, polling the
 * club directory, fetching a room, or dissolving a room and loading its game state. clubNumber is
 * the single string argument for every kind, whether a club number, a club name, a since token or
 * a room id. Failures are not caught and leave transform through rethrowUnchecked, so holder is
 * set only when the calls succeed.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONObject;

public final class ClubRequest implements ObjectFunction {
    public final int kind;
    public final String clubNumber;
    public final ObjectHolder holder;

    public ClubRequest(String clubNumber, ObjectHolder holder, int kind) {
        this.kind = kind;
        this.clubNumber = clubNumber;
        this.holder = holder;
    }

    /**
     * Differs from the other constructor only in parameter order; both fill the same fields.
     */
    public ClubRequest(ObjectHolder holder, String clubNumber, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.clubNumber = clubNumber;
    }

    @Override
    public Object transform(Object obj) {
        try {
            switch (kind) {
                case 0:
                    // Kind 0 posts an empty JSON body to the lookup path for this club number.
                    this.holder.pattern = ((ClubRoomManager) obj).requestPath("POST", "/club-numbers/" + this.clubNumber + "/lookup", new JSONObject());
                    return UnitObject.INSTANCE;
                case 1: {
                    String clubName = this.clubNumber;
                    ObjectHolder resultHolder = this.holder;
                    ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                    GameUtils.checkParameterNotNull(clubRoomManager, "$this$execute");
                    ApiConstants apiConstants = ClubRoomManager.sharedStore;
                    // Clubs are refreshed before the check so ownership reflects the server; if
                    // any club has role "owner" the creation is refused with an
                    // IllegalStateException.
                    clubRoomManager.refreshClubs(true);
                    Object clubs = clubRoomManager.clubs;
                    if (clubs == null || !((Collection) clubs).isEmpty()) {
                        Iterator it = ((Iterable) clubs).iterator();
                        while (it.hasNext()) {
                            if ("owner".equals(((ClubEntryItem) it.next()).role)) {
                                throw new IllegalStateException("每个账号只能创建一个亲友圈");
                            }
                        }
                    }
                    ClubRoomManager.sendRequest$default(clubRoomManager, "POST", "/clubs", new JSONObject().put("name", clubName), null, 24);
                    // After the POST the list is refreshed again and the directory is loaded into
                    // holder, so the caller sees the new club.
                    clubRoomManager.refreshClubs(true);
                    resultHolder.pattern = clubRoomManager.requestPath("GET", "/club-directory", null);
                    return UnitObject.INSTANCE;
                }
                case 2:
                    // Here clubNumber is the since value, sent with wait=3. Example: "12" requests
                    // /club-directory?since=12&wait=3.
                    this.holder.pattern = ((ClubRoomManager) obj).requestPath("GET", "/club-directory?since=" + this.clubNumber + "&wait=3", null);
                    return UnitObject.INSTANCE;
                case 3: {
                    ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                    int launchCount = MainActivity.launchCount;
                    GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeGame");
                    // Kind 3 and any kind above 5 dissolve the room first and then store its
                    // loaded game state.
                    clubRoomManager.dissolveRoom(this.clubNumber);
                    this.holder.pattern = clubRoomManager.loadGameState(this.clubNumber);
                    return UnitObject.INSTANCE;
                }
                case 4: {
                    ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                    int launchCount = MainActivity.launchCount;
                    GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeGame");
                    // Kinds 4 and 5 do the same thing: fetch the room and store it.
                    this.holder.pattern = clubRoomManager.fetchRoom(this.clubNumber);
                    return UnitObject.INSTANCE;
                }
                case 5: {
                    ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                    int launchCount = MainActivity.launchCount;
                    GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeGame");
                    this.holder.pattern = clubRoomManager.fetchRoom(this.clubNumber);
                    return UnitObject.INSTANCE;
                }
                default: {
                    ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                    int launchCount = MainActivity.launchCount;
                    GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeGame");
                    clubRoomManager.dissolveRoom(this.clubNumber);
                    this.holder.pattern = clubRoomManager.loadGameState(this.clubNumber);
                    return UnitObject.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
