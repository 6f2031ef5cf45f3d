/*
 * Lets one TableView use a single callback class for several jobs, with kind choosing what
 * transform does with its argument. The jobs are: forward a command string, map a seat to a screen
 * or table point, build a seat's profile peer, apply a room-state JSON update, or react to a
 * server message. Every branch reads and writes the same view's fields, so one update's dealt,
 * bombPlayed, pendingIndex and colorIndex shape later drawing and later message handling. Branches
 * that only act return UnitObject.INSTANCE.
 */
package app.lobby;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;

import com.obnevio.chesslobby.MainActivity;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameCallback implements PeerLookup {
   // Selects which behaviour transform performs.
   public final int kind;
   public final TableView view;

   /**
    * kind values 0 to 4 pick a branch; any other value falls to the message branch.
    */
   public GameCallback(TableView view, int kind) {
      this.kind = kind;
      this.view = view;
   }

   /**
    * Always builds the kind 2 callback, which turns a seat number into a TableProfilePeer.
    */
   public GameCallback(TableView view, RenderContext renderContext) {
      this.kind = 2;
      this.view = view;
   }

   /**
    * value must match kind: a String for 0 and the default branch, an Integer for 1 to 3, a
    * JSONObject for 4; any other type fails the cast.
    */
   @Override
   public final Object transform(Object value) {
      try {
         int readyCount = 0;
         UnitObject unit = UnitObject.INSTANCE;
         TableView view = this.view;
         switch (this.kind) {
            case 0: {
               String action = (String)value;
               CommonUtils2.checkParameterNotNull(action, "action");
               view.getClass();
               view.handleCommand(action);
               return unit;
            }
            case 1: {
               int seat = (Integer)value;
               PointF point = view.getSeatPoint2(view.gameState.getTurnIndex(seat));
               // The seat goes through gameState.getTurnIndex before its anchor is looked up, then
               // table coordinates become screen pixels with the seat's shake offset added to x
               // only.
               float offset = view.cardDrawer.shakeOffset(seat);
               return new PointF(view.toScreenX(point.x) + offset, view.toScreenY(point.y));
            }
            case 2: {
               // The seat's profile for its gift card: account number, name, portrait and balance label.
               BombReportPlayer player = TableView.buildReportPlayer(view, (Integer)value);
               return player == null ? null : new TableProfilePeer(player.publicId, player.name, player.portrait, player.team);
            }
            case 3: {
               int seat = (Integer)value;
               // Same anchor as kind 1 but left in table coordinates, with no shake offset.
               return view.getSeatPoint2(view.gameState.getTurnIndex(seat));
            }
            case 4: {
               JSONObject state = (JSONObject)value;
               CommonUtils2.checkParameterNotNull(state, "value");
               // Updates are dropped while the view is refreshing, yet the call still returns
               // unit.
               if (!view.refreshing) {
                  long now = SystemClock.uptimeMillis();
                  // A cutMotionOnly update only replays the room state at the current uptime,
                  // skipping room data and all closed-room handling.
                  if (state.optBoolean("cutMotionOnly")) {
                     view.applyRoomState(state, now);
                  } else {
                     view.applyRoomData(state);
                     JSONObject room = state.getJSONObject("room");
                     if (CommonUtils2.valuesEqual(room.optString("status"), "closed")) {
                        JSONArray players = room.optJSONArray("players");
                        if (players != null) {
                           // Counts players with a non-zero ready flag; the increment test only
                           // trips if the count overflows int.
                           IndexRange indices = StdUtils.rangeUntil(0, players.length());
                           if (!(indices instanceof Collection) || !((Collection)indices).isEmpty()) {
                              Iterator iterator = indices.iterator();
                              while (((IntRangeIterator)iterator).hasMore) {
                                 if (players.getJSONObject(((IntRangeIterator)iterator).nextInt()).optInt("ready") != 0
                                       && ++readyCount < 0) {
                                    CollectionUtilsKt.throwCountOverflow();
                                    throw null;
                                 }
                              }
                           }
                        }

                        // A missing deadline reads as 0.0 and fails the deadline test. Example:
                        // four online players with ready flags 1, 1, 0, 1 give readyCount 3; with
                        // deadline 1000 and serverTime 1005 the countdown stops and the activity
                        // leaves.
                        double deadline = room.optDouble("settlementDeadline", 0.0);
                        if (CommonUtils2.valuesEqual(room.optString("scope"), "online")
                           && players != null
                           && players.length() == 4
                           && readyCount == 3
                           && deadline > 0.0
                           && state.optDouble("serverTime") >= deadline) {
                           GameRoom3 timer = view.countdownTimer;
                           if (timer != null) {
                              timer.stop();
                           }

                           Marker23 listener = view.listener;
                           if (listener != null) {
                              ((MainActivity)listener).leaveToLobbyOrRoom();
                           }
                        } else {
                           // Online rooms without a dissolve request try to finish normally,
                           // unless a force dissolve arrived before the local deal reached
                           // FINISHED.
                           if (CommonUtils2.valuesEqual(room.optString("scope"), "online")
                              && !room.optBoolean("dissolveRequested")) {
                              GameRoom2 gameState = view.gameState;
                              DealPhase phase = gameState.state.phase;
                              if (phase == DealPhase.FINISHED || !room.optBoolean("forceDissolved")) {
                                 // The final state is applied before tryFinishGame runs whenever
                                 // the server reports finished but the local phase lags.
                                 if (state.optBoolean("finished") && gameState.state.phase != DealPhase.FINISHED) {
                                    view.applyRoomState(state, now);
                                 }

                                 if (!view.tryFinishGame()) {
                                    Marker23 listener = view.listener;
                                    if (listener != null) {
                                       ((MainActivity)listener).leaveToLobbyOrRoom();
                                    }
                                 }
                                 // Returning here keeps this path from also reaching
                                 // exitClosedRoom.
                                 return unit;
                              }
                           }

                           // Reached for rooms that are not online, rooms with a dissolve request,
                           // or a force dissolve before FINISHED.
                           Marker23 listener = view.listener;
                           if (listener != null) {
                              ((MainActivity)listener).exitClosedRoom();
                           }
                        }
                     } else {
                        int round = state.optInt("round");
                        // dealt survives only when the round is unchanged and the update is
                        // finished; the ready-seat scan below can set it again.
                        if (round != view.colorIndex || !state.optBoolean("finished")) {
                           view.dealt = false;
                        }

                        view.colorIndex = round;
                        boolean settling;
                        // Example: a club room with status waiting, round 3, no totalRounds (so 8)
                        // and finished true counts as settling; online rooms settle on any
                        // finished update.
                        if (state.optBoolean("finished")
                           && (
                              CommonUtils2.valuesEqual(room.optString("scope"), "online")
                                 || CommonUtils2.valuesEqual(room.optString("scope"), "club")
                                    && CommonUtils2.valuesEqual(room.optString("status"), "waiting")
                                    && round < room.optInt("totalRounds", 8)
                           )) {
                           settling = true;
                        } else {
                           settling = false;
                        }

                        view.bombPlayed = settling;
                        Integer remaining;
                        // Only online settling rooms get a countdown, 60 seconds when the field is
                        // absent; everything else clears pendingIndex to null.
                        if (settling && CommonUtils2.valuesEqual(room.optString("scope"), "online")) {
                           remaining = room.optInt("settlementRemainingSeconds", 60);
                        } else {
                           remaining = null;
                        }

                        view.pendingIndex = remaining;
                        if (view.bombPlayed) {
                           // dealt becomes true when the seat numbered view.bandCount reports a
                           // non-zero ready flag; getJSONArray throws if players is missing.
                           JSONArray seats = room.getJSONArray("players");
                           int length = seats.length();

                           for (int index = 0; index < length; ++index) {
                              JSONObject seat = seats.getJSONObject(index);
                              if (seat.optInt("seat") == view.bandCount && seat.optInt("ready") != 0) {
                                 view.dealt = true;
                              }
                           }
                        }

                        // Room state is applied only after these fields are set, then the view
                        // refreshes and schedules a redraw for the next animation frame.
                        view.applyRoomState(state, now);
                        view.updateState();
                        view.postInvalidateOnAnimation();
                     }
                  }
               }
               return unit;
            }
            default: {
               String message = (String)value;
               CommonUtils2.checkParameterNotNull(message, "message");
               // Every message first clears cachedId and undoes an applied cut.
               view.cachedId = null;
               if (view.cutApplied) {
                  view.cutApplied = false;
                  view.cutIndex = null;
                  view.invalidate();
               }

               // In club rooms, the message asking to join a room first stops the countdown and
               // leaves; the ready-and-waiting message shows nothing at all.
               if (CommonUtils2.valuesEqual(view.roomName, "club") && message.equals("请先加入房间")) {
                  GameRoom3 timer = view.countdownTimer;
                  if (timer != null) {
                     timer.stop();
                  }

                  Marker23 listener = view.listener;
                  if (listener != null) {
                     ((MainActivity)listener).leaveToLobbyOrRoom();
                  }
               } else if (!CommonUtils2.valuesEqual(view.roomName, "club") || !message.equals("已准备，等待其他玩家")) {
                  // Clears dealt and redraws when not autoplaying, in settlement, and the first
                  // readyPlayers entry is false, unless the message is the ready-and-waiting one.
                  if (!view.autoplay && view.bombPlayed && !(Boolean)view.gameState.state.readyPlayers.get(0)
                     && !message.equals("已准备，等待其他玩家")) {
                     view.dealt = false;
                     view.scheduleRedraw();
                     view.invalidate();
                  }

                  Handler handler = WeakContextHolder.mainHandler;
                  Context context = view.getContext();
                  CommonUtils2.checkNotNullExpression(context, "getContext(...)");
                  AppHelper.makeToast(context, message, 0).show();
               }
               return unit;
            }
         }
      } catch (Throwable e) {
         // Checked exceptions such as JSONException from getJSONObject leave unchanged through
         // rethrow.
         throw rethrow(e);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
