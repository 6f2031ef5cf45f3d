package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.lobby.GameUtils;
import app.lobby.LobbyView2;
import app.lobby.LoginView;
import com.obnevio.chesslobby.online.R;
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
        // setup() takes the activity through create, start and resume, so the application's
        // tracker has recorded it by the next line.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The tracker that the application registers records the resumed activity.
        assertSame(activity, WeakContextHolder.lastContext.get());
        // The start-up chain finishes asynchronously, so the host and login screen are checked
        // only after launched is set.
        LobbyTestSupport.await(() -> activity.launched);
        assertSame(activity.lobbyHost, activity.contentView);
        LoginView login = (LoginView) activity.lobbyLoginScreen;
        assertNotNull(login);

        LobbyTestSupport.findText(login, "游客登录").performClick();
        LobbyTestSupport.await(() -> activity.lobbyLoginScreen == null);

        assertNull(login.getParent());
        assertNotNull(activity.authRepository.activeAccount);
        // After the guest login, the lobby view sits at the bottom of the host, at child index 0.
        assertEquals(0, activity.lobbyHost.indexOfChild(activity.lobbyView));
        // The game menu and the bottom tabs draw their icons: Run Fast's at design (100, 410), 大厅's at (82, 855).
        LobbyView2 lobby = activity.lobbyView;
        // Draws the whole lobby into a bitmap and compares single pixels with the icons' centre
        // pixels. Design points scale by density from the board's corner: with density 2, Run
        // Fast's point lies 200 px right of and 820 px below boardRect's top-left.
        Bitmap shot = Bitmap.createBitmap(lobby.getWidth(), lobby.getHeight(), Bitmap.Config.ARGB_8888);
        lobby.draw(new Canvas(shot));
        assertEquals(centre(activity, R.drawable.menu_run_fast), shot.getPixel((int) (lobby.boardRect.left + 100 * lobby.density),
                (int) (lobby.boardRect.top + 410 * lobby.density)));
        assertEquals(centre(activity, R.drawable.bottom_lobby), shot.getPixel((int) (lobby.boardRect.left + 82 * lobby.density),
                (int) (lobby.boardRect.top + 855 * lobby.density)));
        // Ends the activity's lifecycle so it does not stay resumed past this test.
        controller.pause().stop().destroy();
    }

    /**
     * Middle pixel of the drawable's decoded bitmap, the colour expected under the icon's drawn
     * centre.
     */
    private static int centre(MainActivity activity, int drawable) {
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), drawable);
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void newStartWhileSeatedOpensThatRoomsTable() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        String code = LobbyTestSupport.othersRunFastRoom(server);
        LobbyTestSupport.joinRunFastRoom(LobbyTestSupport.startInLobby(), code);
        // The app's process ends, and its client state with it; the server keeps the seat. The new start logs the stored
        // guest in again.
        LobbyTestSupport.closeApp();
        // Clearing the shared default state matches the client state lost with the process, while
        // the server still holds the seat.
        GameUtils.getDefaultState().reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The new start has to log the stored guest in again and land on a table for the same room
        // code.
        LobbyTestSupport.await(() -> activity.gameTableView != null && code.equals(activity.onlineRoomCode));
        assertSame(activity.gameTableView, activity.runFastScreen);
        controller.pause().stop().destroy();
    }
}
