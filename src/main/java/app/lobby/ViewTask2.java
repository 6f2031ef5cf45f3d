/*
 * Packs many GameTableView actions into one ValueProvider, with the id passed at construction
 * picking the action that getValue runs. Side-effect tasks return UnitObject, while others return
 * a room id, a decoded Bitmap, a Boolean, a RectF or a Float. Callers must know which id they
 * built to cast the result.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;

import com.obnevio.chesslobby.MainActivity;
import com.obnevio.chesslobby.online.R;

public final class ViewTask2 implements ValueProvider {

    public final int taskId;
    public final GameTableView view;

    public ViewTask2(GameTableView tableView, int displayResType) {
        this.taskId = displayResType;
        this.view = tableView;
    }

    @Override
    public final Object getValue() {
        UnitObject result = UnitObject.INSTANCE;
        GameTableView gameTableView = this.view;
        switch (this.taskId) {
            case 0: {
                // Case 0 redraws only while the view is shown and its window is VISIBLE (0); case
                // 4 redraws unconditionally.
                if (gameTableView.isShown() && gameTableView.getWindowVisibility() == 0) {
                    gameTableView.postInvalidateOnAnimation();
                }
                return result;
            }
            case 1:
                // Prefers the table state's room id and falls back to the view's own, which may
                // still be null.
                String roomId = gameTableView.tableState != null ? gameTableView.tableState.roomId : null;
                if (roomId == null) {
                    return gameTableView.roomId;
                }
                return roomId;
            case 2: {
                // Decodes a fresh Bitmap on every call; nothing is cached here.
                Bitmap bitmap = BitmapFactory.decodeResource(gameTableView.getResources(), R.drawable.runfast_bird_choose);
                return bitmap;
            }
            case 3:
                return BitmapFactory.decodeResource(gameTableView.getResources(), R.drawable.runfast_bird_skip);

            case 4:
                gameTableView.postInvalidateOnAnimation();
                return result;
            case 5:
                boolean state1 = false;
                // Trustee mode is switched off when it is enabled and the phase is not FINISHED,
                // which includes a missing state or phase; the Boolean result says whether that
                // happened.
                if (gameTableView.tableState != null && gameTableView.tableState.trusteeEnabled) {
                    RunFastMatchState state = gameTableView.tableState.state;
                    if ((state != null ? state.phase : null) == PlayState.FINISHED) {
                        state1 = false;
                    } else {
                        state1 = true;
                    }
                }

                if (state1) {
                    gameTableView.gameController.setTrusteeEnabled(false);
                }
                return state1;
            case 6: {
                PointF anchorPoint = gameTableView.seatAnchor(0);
                // Returns a square 108 * boardScale wide, centred on seat 0's anchor. At boardScale 1,
                // an anchor at (200, 300) gives (146, 246, 254, 354).
                float radius = gameTableView.boardScale * 54.0f;
                return new RectF(anchorPoint.x - radius, anchorPoint.y - radius, anchorPoint.x + radius, anchorPoint.y + radius);
            }
            case 7: {
                // Cases 7 to 10 remove the dealer panel and clear the field, tolerating null.
                // Cases 8 to 10 then notify the listener, which is cast to MainActivity, so any
                // other GameActivityRef would throw ClassCastException.
                if (gameTableView.dealerState != null) {
                    gameTableView.removeView(gameTableView.dealerState);
                }
                gameTableView.dealerState = null;
                return result;
            }
            case 8: {
                if (gameTableView.dealerState != null) {
                    gameTableView.removeView(gameTableView.dealerState);
                }
                gameTableView.dealerState = null;
                GameActivityRef listener = gameTableView.listener;
                if (listener != null) {
                    ((MainActivity) listener).restoreRunFastBattle3();
                }
                return result;
            }
            case 9: {
                if (gameTableView.dealerState != null) {
                    gameTableView.removeView(gameTableView.dealerState);
                }
                gameTableView.dealerState = null;
                GameActivityRef listener2 = gameTableView.listener;
                if (listener2 != null) {
                    MainActivity activity = (MainActivity) listener2;
                    int i = MainActivity.initMarker;
                    activity.showRunFastDissolveVote(true, false);
                }
                return result;
            }
            case 10:
                // Unless the table is waiting for start, case 10 does nothing, not even removing
                // the panel.
                if (gameTableView.isWaitingForStart()) {
                    if (gameTableView.dealerState != null) {
                        gameTableView.removeView(gameTableView.dealerState);
                    }
                    gameTableView.dealerState = null;
                    GameActivityRef listener = gameTableView.listener;
                    if (listener != null) {
                        MainActivity activity = (MainActivity) listener;
                        activity.leaveRoomToLobby();
                    }
                }
                return result;
            case 11: {
                gameTableView.handleAction("resultReplay");
                return result;
            }
            case 12: {
                gameTableView.handleAction("resultExit");
                return result;
            }
            case 13: {
                GameTableView.requestHallMatchSwitch(gameTableView);
                return result;
            }
            case 14: {
                GameTableView.resetTurnOrbit(gameTableView);
                return result;
            }
            case 15: {
                // Returns cardScale only when all five conditions hold: animating, offset on, not
                // destroyed, not observing and focused. Any failing one yields 0.
                return gameTableView.animating3 && gameTableView.animateOffset && !gameTableView.destroyed && !gameTableView.isObserver && gameTableView.hasWindowFocus() ? gameTableView.cardScale : 0.0f;
            }
            default:
                // Any id outside 0 to 15, including negatives, performs haptic feedback with
                // constant 4.
                gameTableView.performHapticFeedback(4);
                return result;
        }
    }
}
