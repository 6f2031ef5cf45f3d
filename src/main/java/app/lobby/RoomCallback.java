/*
 * One Transformer2 whose kind, fixed at construction, picks an action on the same GameBoardView2:
 * applying a room update, handling a text message, building opponent info, giving the screen point
 * for a seat, or testing a weak reference against this view. Callers must pass the argument type
 * each kind casts to.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class RoomCallback implements Transformer2 {

    public final int kind;

    public final GameBoardView2 view;

    public RoomCallback(GameBoardView2 boardView, int i) {
        this.kind = i;
        this.view = boardView;
    }

    @Override
    public final Object transform(Object obj) {
        UnitObject unit = UnitObject.INSTANCE;
        boolean z = true;
        GameBoardView2 boardView = this.view;
        switch (this.kind) {
            case 0:
                GameBoardView2.applyRoomUpdate(boardView, (JSONObject) obj);
                return unit;
            case 1:
                String msg = (String) obj;
                GameUtils.checkParameterNotNull(msg, "message");
                boardView.birdChoice = null;
                boardView.invalidate();
                // Every message clears birdChoice first. One fixed text stops the active turn, if
                // any, and resets the card renderer; a second fixed text is dropped; any other
                // text is shown through AppHelper.makeToast.
                if (msg.equals("请先加入房间")) {
                    GameRoom3 turn = boardView.activeTurn;
                    if (turn != null) {
                        turn.stop();
                    }
                    boardView.cardRenderer.reset();
                } else if (!msg.equals("已准备，等待其他玩家")) {
                    Handler unused = WeakContextHolder.mainHandler;
                    Context context = boardView.getContext();
                    GameUtils.checkNotNullExpression(context, "getContext(...)");
                    AppHelper.makeToast(context, msg, 0).show();
                }
                return unit;
            case 2:
                return GameBoardView2.buildOpponentInfo(boardView, (Integer) obj);
            case 3:
                // Seat 0 maps to design point (130, 666) and any other seat to (130, 145) before
                // toScreenPoint converts it.
                return boardView.toScreenPoint(130.0f, ((Integer) obj).intValue() == 0 ? 666.0f : 145.0f);
            case 4:
                WeakReference it = (WeakReference) obj;
                GameUtils.checkParameterNotNull(it, "it");
                // Returns true when the referent is gone or is this board view, false for any
                // other live object; kind 4 and the default behave the same.
                if (it.get() == null || it.get() == boardView) {
                    z = false;
                }
                if (!z) {
                    return true;
                }
                return false;
            default:
                WeakReference it2 = (WeakReference) obj;
                GameUtils.checkParameterNotNull(it2, "it");
                if (it2.get() == null || it2.get() == boardView) {
                    z = false;
                }
                if (!z) {
                    return true;
                }
                return false;
        }
    }
}
