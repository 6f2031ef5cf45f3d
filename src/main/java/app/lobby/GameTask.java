/*
 * Runs one of many small actions against a GameBoardView2, chosen by kind and returned as an
 * untyped value, so one class serves as each provider and callback the board needs. Some kinds
 * return values such as volume, height, bitmaps, the room id or a screen rectangle. Others perform
 * side effects and return UnitObject.INSTANCE. The default kind drives the end-of-round flow on
 * the board's MahjongTable: it either resets a won game to waiting or starts the next round.
 */
package app.lobby;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.obnevio.chesslobby.online.R;

import java.util.Iterator;

public final class GameTask implements ValueProvider {
    public final int kind;
    public final GameBoardView2 view;

    public GameTask(GameBoardView2 view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0:
                this.view.postInvalidateOnAnimation();
                return UnitObject.INSTANCE;
            case 1:
                GameBoardView2 view = this.view;
                // Effects volume is 0 whenever the board is paused, destroyed, detached, read-only
                // or unfocused.
                if (view.paused || view.destroyed || view.detached || view.readOnly || !view.hasWindowFocus()) {
                    return Float.valueOf(0f);
                }
                SharedPreferences preferences = view.prefs;
                if (preferences.getBoolean("masterMuted", false) || preferences.getBoolean("effectsMuted", false)) {
                    return Float.valueOf(0f);
                }
                // Otherwise the volume is master times effects, each clamped to 0..1; with both
                // settings absent this gives 0.5 x 0.5 = 0.25.
                return Float.valueOf(CommonUtils2.clampFloat(preferences.getFloat("total", 0.5f), 0.0f, 1.0f) * CommonUtils2.clampFloat(preferences.getFloat("effects", 0.5f), 0.0f, 1.0f));
            case 2:
                this.view.performHapticFeedback(4);
                return UnitObject.INSTANCE;
            case 3:
                return Integer.valueOf((int) this.view.getHeight());
            case 4:
                GameBoardView2.openQuickChatPanel(this.view);
                return UnitObject.INSTANCE;
            case 5:
                // Kinds 5 and 6 decode a new bitmap on each call.
                return BitmapFactory.decodeResource(this.view.getResources(), R.drawable.runfast_bird_choose);
            case 6:
                return BitmapFactory.decodeResource(this.view.getResources(), R.drawable.runfast_bird_skip);
            case 7:
                return this.view.renderOrbitBitmap(null);
            case 8:
                GameBoardView2 view2 = this.view;
                View androidView = view2;
                // Redraws only while the view is shown and its window is visible (0), which skips
                // the work when it is off screen.
                if (androidView.isShown() && androidView.getWindowVisibility() == 0) {
                    androidView.postInvalidateOnAnimation();
                }
                return UnitObject.INSTANCE;
            case 9:
                // Renders a card at double resolution: after scaling, the 240 x 570 bitmap is a
                // 120 x 285 canvas, and its center (60, 142.5) becomes the origin.
                Bitmap bitmap = Bitmap.createBitmap((int) 240, (int) 570.0f, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(2.0f, 2.0f);
                canvas.translate(60.0f, 142.5f);
                // The 100 x 265 card leaves 10 units on every side for the glow drawn next.
                RectF rectF = new RectF(-50.0f, -132.5f, 50.0f, 132.5f);
                this.view.cardPainter.draw(canvas, null, rectF);
                Path path = new Path();
                RectF rectF3 = new RectF(rectF);
                // The glow path sits one unit outside the card, with 7-unit rounded corners.
                rectF3.inset(-1.0f, -1.0f);
                path.addRoundRect(rectF3, 7.0f, 7.0f, Path.Direction.CW);
                this.view.drawGlow(0.32f, -12262657, canvas, path);
                GameUtils.checkNotNullExpression(bitmap, "also(...)");
                return bitmap;
            case 10:
                return this.view.roomId;
            case 11:
                GameBoardView2 view3 = this.view;
                String string2 = view3.roomId;
                // The dialog is given kind 21 as its anchor provider.
                LobbyUtils.showSupportDialog(view3, "wordCards", string2, new GameTask(view3, 21));
                return UnitObject.INSTANCE;
            case 12:
                this.view.cardRenderer.getValue();
                return UnitObject.INSTANCE;
            case 13:
                GameBoardView2.updateReadyState(this.view);
                return UnitObject.INSTANCE;
            case 14:
                GameBoardView2.showGiveUpDialog(this.view);
                return UnitObject.INSTANCE;
            case 15:
                GameBoardView2 view5 = this.view;
                // Passes the last index of avatarQueue.
                view5.truncateHistory(view5.avatarQueue.size() - 1);
                return UnitObject.INSTANCE;
            case 16:
                // Kinds 16 and 17 both just request a redraw.
                this.view.invalidate();
                return UnitObject.INSTANCE;
            case 17:
                this.view.invalidate();
                return UnitObject.INSTANCE;
            case 18:
                this.view.truncateHistory(0);
                return UnitObject.INSTANCE;
            case 19:
                GameBoardView2 view6 = this.view;
                int i = view6.selectedIndex2;
                // Moves the selection back one step, stopping at 0.
                view6.selectedIndex2 = Math.max(0, i - 1);
                view6.invalidate();
                return UnitObject.INSTANCE;
            case 20:
                GameBoardView2 view7 = this.view;
                view7.backRenderer.getValue();
                return UnitObject.INSTANCE;
            case 21:
                GameBoardView2 view8 = this.view;
                // Anchor square centered on board point (130, 666), with a half-size of 46 board
                // units converted to screen size by scale2.
                PointF screenPoint = view8.toScreenPoint(130.0f, 666.0f);
                float scale2 = view8.scale2 * 46.0f;
                RectF rectF2 = new RectF(screenPoint.x - scale2, screenPoint.y - scale2, screenPoint.x + scale2, screenPoint.y + scale2);
                return rectF2;
            default:
                GameBoardView2 view9 = this.view;
                view9.advanceRound();
                MahjongTable table = view9.game;
                // needsRefresh takes priority: while it is set, neither a reset nor a next round
                // happens.
                if (table.needsRefresh) {
                    view9.cardRenderer.getValue();
                } else {
                    boolean wholeGameWon = table.wholeGameWon;
                    GamePhase finished = GamePhase.FINISHED;
                    if (wholeGameWon) {
                        view9.cardCache = null;
                        // The view's own round bookkeeping is reset only while a turn is active.
                        if (view9.activeTurn != null) {
                            int startMode = table.startMode;
                            // Saved here because the reset below may set startMode back to 1.
                            view9.lastFinishedRound = startMode;
                            view9.isPreview = true;
                            view9.lastTapIndex = 1;
                            view9.clearPendingState();
                        }
                        // Reset the finished game back to the waiting state
                        if (table.state == finished && table.wholeGameWon && !table.needsRefresh) {
                            Settlement result = table.roundResult;
                            if (result != null && result.winner != null) {
                                table.dealerSeat = result.winner;
                            }
                            if (table.robotHook == null) {
                                // Without a robot hook the round counter restarts at 1; with one,
                                // the counter is kept.
                                table.startMode = 1;
                            }
                            Iterator iterator = Side.entries.iterator();
                            while (iterator.hasNext()) {
                                Seat side = (Seat) iterator.next();
                                // Every side's score goes back to 0 for the new game.
                                table.scores.put(side, 0);
                            }
                            table.ready = false;
                            table.wholeGameWon = false;
                            table.state = GamePhase.WAITING;
                            table.lastDiscard = null;
                            table.roundResult = null;
                            table.pendingClaimTile = null;
                            table.resetTurnState();
                            table.statusText = "等待双方准备";
                        }
                        view9.lastRoundState = 0;
                    } else {
                        EventHandler robotHook = table.robotHook;
                        if (robotHook != null) {
                            // With a robot hook, the table only reports ready and does not start
                            // the round itself.
                            robotHook.apply2("ready", null, 1);
                        } else if (table.state == finished && !wholeGameWon) {
                            // For the next round, the counter advances, the previous winner deals
                            // and the round starts.
                            table.startMode++;
                            Settlement result = table.roundResult;
                            if (result != null && result.winner != null) {
                                table.dealerSeat = result.winner;
                            }
                            table.ready = true;
                            table.startRound();
                        }
                    }
                }
                // Every path ends by clearing defaultKey and refreshing the board.
                view9.defaultKey = null;
                view9.refreshBoard();
                return UnitObject.INSTANCE;
        }
    }
}
