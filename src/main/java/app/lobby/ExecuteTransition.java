/*
 * Runs against a ClubRoomManager to seat the player. It maps the game type to a key through
 * MainActivity.gameKeyOf, joins a table with the stored seat, level id, mode and join flag, and
 * puts the returned ClubLocalRoom in the shared Splitter so the caller can read it afterwards. It
 * then preloads table skins for the game type and returns UnitObject.INSTANCE as its no-value
 * result.
 */
package app.lobby;

import android.content.Context;

import com.obnevio.chesslobby.MainActivity;

public final class ExecuteTransition implements Transformer2 {
    public final Splitter localRoom;
    public final MainActivity activity;
    public final GameType gameType;
    public final RoomLevel level;
    public final String mode;
    public final int seatIndex;
    public final boolean joinFlag;

    public ExecuteTransition(Splitter localRoom, MainActivity mainActivity, GameType gameType, RoomLevel levelInfo, String mode, int i, boolean z) {
        this.localRoom = localRoom;
        this.activity = mainActivity;
        this.gameType = gameType;
        this.level = levelInfo;
        this.mode = mode;
        this.seatIndex = i;
        this.joinFlag = z;
    }

    @Override // app.lobby.Transformer2
    public final Object transform(Object obj) {
        ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
        int i = MainActivity.initMarker;
        GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeTransition");
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        GameType gameType = this.gameType;
        String gameTypeNormalized = MainActivity.gameKeyOf(gameType);
        String levelInfo = this.level.id;
        String mode = this.mode;
        // The room is stored before skins are preloaded, so even if preloading throws, the holder
        // of the Splitter can still see the joined room.
        ClubLocalRoom localRoom = clubRoomManager.joinTable(this.seatIndex, gameTypeNormalized, levelInfo, mode, this.joinFlag);
        this.localRoom.pattern = localRoom;
        TableSkinManager tableSkinManager = TableSkinManager.INSTANCE;
        Context applicationContext = mainActivity.getApplicationContext();
        tableSkinManager.preloadSkins(applicationContext, gameType);
        return UnitObject.INSTANCE;
    }
}
