package com.obnevio.chesslobby;

import static com.obnevio.chesslobby.LobbyTestSupport.await;
import static com.obnevio.chesslobby.LobbyTestSupport.call;
import static com.obnevio.chesslobby.LobbyTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.lobby.FriendCircleView;
import app.lobby.GameDialogs;
import app.lobby.GameUtils;
import app.lobby.MenuEntry;
import app.lobby.PremiumLobbyV2Room;
import standin.GameServerStandIn;

/**
 * Hongzhong Mahjong. The first commit has no mahjong table: a club's mahjong table answers
 * "红中麻将暂未开放" and is not joined (the local practice room's message is in GamesJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MahjongJobsTest {
    @After
    public void closeApp() {
        LobbyTestSupport.closeApp();
    }

    @Test
    public void aClubMahjongTableIsNotOpenAndIsNotJoined() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        await(() -> GameUtils.getDefaultState().isConfigured());
        // Another player's club, which adds this account, with a mahjong table waiting.
        String owner = LobbyTestSupport.guestToken(server);
        JSONObject club = call(server, owner, "/club/clubs", new JSONObject().put("name", "\u9ebb\u5c06\u5708"));
        String me = String.valueOf(call(server, GameUtils.getDefaultState().bearerToken, "/club/me", null).getInt("accountId"));
        String clubPath = "/club/clubs/" + club.getInt("id");
        call(server, owner, clubPath + "/management", new JSONObject().put("action", "add").put("target", me));
        String roomId = call(server, owner, clubPath + "/rooms", new JSONObject().put("game", "mahjong")).getString("id");

        FriendCircleView circle = ClubsJobsTest.openClubTab(activity);
        String row = "\u9ebb\u5c06\u5708  ID " + club.getString("number") + "  \u00b7  \u8fdb\u5165"; // 进入
        await(() -> findText(circle, row) != null);
        findText(circle, row).performClick();
        await(() -> activity.clubScreen != null && activity.clubScreen.getParent() != null);
        GameDialogs lobby = activity.clubScreen;
        await(() -> lobby.state != null && roomOf(lobby, roomId) != null);
        assertEquals(MenuEntry.MAHJONG, roomOf(lobby, roomId).game);

        // The 红中麻将 tab, then the table's card.
        findText(lobby.tableView.gameTabs, "\u7ea2\u4e2d\u9ebb\u5c06").performClick();
        // The cards take a tap once the page has settled (isStable), as a finger would wait for it.
        await(() -> cardOf(lobby, roomId) != null && lobby.tableView.isStable());
        ClubsJobsTest.tap(activity, cardOf(lobby, roomId));
        // The app's toast is a banner over the window.
        await(() -> findText(activity.getWindow().getDecorView(), "\u7ea2\u4e2d\u9ebb\u5c06\u6682\u672a\u5f00\u653e") != null);
        assertEquals(1, server.room(roomId).getJSONArray("players").length());
        assertNull(activity.onlineRoomCode);
    }

    /** The club lobby's card of the table (its first line names the game and the room). */
    private static View cardOf(GameDialogs lobby, String roomId) {
        for (int i = 0; i < lobby.tableView.pagesLayer.getChildCount(); i++) {
            View card = lobby.tableView.pagesLayer.getChildAt(i);
            if (String.valueOf(((TextView) ((ViewGroup) card).getChildAt(0)).getText()).contains(roomId)) {
                return card;
            }
        }
        return null;
    }

    private static PremiumLobbyV2Room roomOf(GameDialogs lobby, String roomId) {
        for (Object room : lobby.state.rooms) {
            if (((PremiumLobbyV2Room) room).id.equals(roomId)) {
                return (PremiumLobbyV2Room) room;
            }
        }
        return null;
    }
}
