package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.lobby.GameUtils;
import app.lobby.LoginView;
import app.lobby.WeakContextHolder;
import standin.GameServerStandIn;

/** The app's start: the application, the start-up chain, the login screen and the lobby after a guest login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startsToLoginThenGuestLoginShowsLobby() throws Exception {
        LobbyTestSupport.server();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChessLobbyApplication);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The tracker that the application registers records the resumed activity.
        assertSame(activity, WeakContextHolder.lastContext.get());
        LobbyTestSupport.await(() -> activity.launched);
        assertSame(activity.lobbyHost, activity.contentView);
        LoginView login = (LoginView) activity.lobbyLoginScreen;
        assertNotNull(login);

        LobbyTestSupport.findText(login, "游客登录").performClick();
        LobbyTestSupport.await(() -> activity.lobbyLoginScreen == null);

        assertNull(login.getParent());
        assertNotNull(activity.authRepository.activeAccount);
        assertEquals(0, activity.lobbyHost.indexOfChild(activity.lobbyView));
        controller.pause().stop().destroy();
    }

    @Test
    public void newStartWhileSeatedOpensThatRoomsTable() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        String code = LobbyTestSupport.othersRunFastRoom(server);
        LobbyTestSupport.joinRunFastRoom(LobbyTestSupport.startInLobby(), code);
        // The app's process ends; the server keeps the seat. The new start logs the stored guest in again.
        LobbyTestSupport.closeApp();
        GameUtils.getDefaultState().reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        LobbyTestSupport.await(() -> activity.gameTableView != null && code.equals(activity.onlineRoomCode));
        assertSame(activity.gameTableView, activity.runFastScreen);
        controller.pause().stop().destroy();
    }
}
