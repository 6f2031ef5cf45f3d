package app.lobby;

import java.util.Random;

/**
 * Where a room-making step reports. Kind 0: the club centre's add-member call finished
 * (complete). Kind 1: the lobby's CreateRoomPanel asks for a new room (createRoom), which after the
 * bean gate goes through RoomJoinTask3 (locally without a server, else POST /online/{game}/rooms). Kind 2: the
 * answer of a matchmaking cancel (combine); a failed cancel may be sent again.
 */
public final class RoomCreator implements CommonUtilsContract {
    private static final Random CODES = new Random();

    public final int kind;
    public final Object target;

    public RoomCreator(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 1. For Xinhua Bomb the value is the deck count (entry 300 beans), otherwise the entry beans. */
    public void createRoom(GameType game, int value) {
        LobbyView lobby = (LobbyView) this.target;
        boolean bomb = game == GameType.BOMB;
        int deckCount = bomb ? value : 3;
        int entryBeans = bomb ? 300 : value;
        int playerCount = bomb ? 4 : 2;
        String code = String.valueOf(100000 + CODES.nextInt(900000));
        RoomCreatedEvent event = new RoomCreatedEvent(code, game, playerCount, deckCount, entryBeans);
        lobby.setCreateRoomPending$app_online(true);
        com.obnevio.chesslobby.MainActivity activity = (com.obnevio.chesslobby.MainActivity) lobby.getContext();
        // The bean gate first: short of the entry beans, the panel's message line says so (ActionCallback4 mode 3).
        MessageTarget line = lobby::forwardMessage;
        com.obnevio.chesslobby.MainActivity.verifyThenRun(activity, entryBeans, () -> lobby.createRoomPanel != null, false,
                new ActionCallback4(entryBeans, line, 3)::transform, new RoomJoinTask3(activity, lobby, event, playerCount), 0);
    }

    /** Kind 0: the member the invite lookup found (response) or null with the error (payload); the centre leaves its saving state. */
    public Object complete(Object response, String payload) {
        ClubCenterView view = (ClubCenterView) this.target;
        view.saving = false;
        view.memberDetail = (Member) response;
        view.pendingToast = payload == null ? "" : payload;
        view.rebuild();
        return UnitObject.INSTANCE;
    }

    /** Kind 2: a cancel that failed is marked unsent, so the next cancel sends it again. */
    @Override
    public Object combine(Object response, Object failure) {
        if (this.kind == 2 && failure != null) {
            MatchmakingTicket ticket = (MatchmakingTicket) this.target;
            ticket.status = false;
        }
        return UnitObject.INSTANCE;
    }
}
