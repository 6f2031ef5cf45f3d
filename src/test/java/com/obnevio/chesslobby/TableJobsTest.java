package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lobby.DialogShowListener;
import app.lobby.GameType;
import app.lobby.GameUtils;
import app.lobby.ReadyButtonBar;
import standin.GameServerStandIn;

/** J10: at a joined room's table, the ready button marks the seat ready; the table's exit frees the seat. */
@RunWith(RobolectricTestRunner.class)
public class TableJobsTest {

    @Test
    public void readyAtJoinedTableMarksSeatReady() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String code = joinOthersRoom(activity, server);
        String me = GameUtils.getDefaultState().currentAccountId;
        assertEquals(0, LobbyTestSupport.readyOf(server.room(code), me));

        ReadyButtonBar bar = readyBar(activity);
        bar.readyButton.performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(code), me) == 1);
    }

    @Test
    public void exitFromTableFreesSeatAndReturnsToLobby() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String code = joinOthersRoom(activity, server);
        String me = GameUtils.getDefaultState().currentAccountId;

        readyBar(activity).exitButton.performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(code), me) == -1);
        LobbyTestSupport.await(() -> activity.gameTableView == null);
        assertEquals(1, server.room(code).getJSONArray("players").length());
        assertNull(activity.onlineRoomCode);
        assertNotNull(activity.lobbyView.getParent());
    }

    /** A second guest opens a Run Fast room; the app joins it through the room-number dialog and its table opens. */
    private static String joinOthersRoom(MainActivity activity, GameServerStandIn server) throws Exception {
        String code = LobbyTestSupport.othersRunFastRoom(server);
        activity.lobbyView.setGame(GameType.RUN_FAST);
        EditText input = new EditText(activity);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(input)
                .setPositiveButton("加入", null).setNegativeButton("取消", null).create();
        dialog.show();
        new DialogShowListener(activity, dialog, input).onShow(dialog);
        input.setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LobbyTestSupport.await(() -> activity.gameTableView != null && find(activity.gameTableView, ReadyButtonBar.class) != null);
        return code;
    }

    private static ReadyButtonBar readyBar(MainActivity activity) {
        return find(activity.gameTableView, ReadyButtonBar.class);
    }



    private static <T extends View> T find(View root, Class<T> type) {
        if (root == null || type.isInstance(root)) {
            return root == null ? null : type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
