/*
 * Zero-argument action object whose getValue runs one of many operations on its receiver, chosen
 * by actionId. The receiver's type must match the case, because each branch casts it to
 * ReplayTableView, GameBoardView2, MainActivity, TableView, GameHostView, CanvasView or
 * GameTableView. The name and signature passed to ActionHandler2 label the action, while only
 * actionId picks the branch. Cases that answer a question return a Boolean, and all others return
 * the unit value. Several cases build new instances of this class whose ids point back into this
 * same switch, such as the restore, close, minimize and canReturn actions.
 */
package app.lobby;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnevio.chesslobby.MainActivity;

public final class MainActivityAction2 extends ActionHandler2 implements ValueProvider {
   /**
    * Selects the branch in getValue; any id without its own case falls through to the default
    * redraw of a GameTableView.
    */
   public final int actionId;

   public MainActivityAction2(int arity, Object receiver, Class owner, String name, String signature, int actionId) {
      super(arity, receiver, owner, name, signature);
      this.actionId = actionId;
   }

   @Override
   public final Object getValue() {
      String absent = null;
      boolean flag = false;
      UnitObject unit = UnitObject.INSTANCE;
      Object target = this.receiver;
      switch(this.actionId) {
      case 0:
         ((ReplayTableView)target).invalidate();
         return unit;
      case 1:
         ReplayTableView.step((ReplayTableView)target);
         return unit;
      case 2:
         ((GameBoardView2)target).startNextRound();
         return unit;
      case 3:
         ((GameBoardView2)target).postInvalidateOnAnimation();
         return unit;
      // Cases 4 and 5 are identical: each redraws the board and, when present, its overlay on the
      // next animation frame.
      case 4: {
         GameBoardView2 board = (GameBoardView2)target;
         board.postInvalidateOnAnimation();
         View overlay = board.overlayView;
         if (overlay != null) {
            overlay.postInvalidateOnAnimation();
         }

         return unit;
      }
      case 5: {
         GameBoardView2 board = (GameBoardView2)target;
         board.postInvalidateOnAnimation();
         View overlay = board.overlayView;
         if (overlay != null) {
            overlay.postInvalidateOnAnimation();
         }

         return unit;
      }
      case 6:
         ((GameBoardView2)target).invalidate();
         return unit;
      case 7:
         ((GameBoardView2)target).postInvalidateOnAnimation();
         return unit;
      case 8: {
         // True when nothing is open above the current game or the lobby home page.
         MainActivity activity = (MainActivity)target;
         // A pending exit answers true at once, skipping every panel and view check.
         if (!activity.isExitPending()) {
            if (activity.isLobbyLoaded() && activity.overlayPanel == null && activity.popupPanel == null && activity.sidePanel == null && activity.detailPanel == null) {
               if (activity.activeGame != null) {
                  GameHostView host = activity.gameHost;
                  // With a game active, its host must be shown with exactly one child and nothing
                  // pending, dragging, animating or locked.
                  if (host != null && host.isShown() && host.getChildCount() == 1 && host.pendingDialog == null && host.pendingMenu == null && host.dragItem == null && host.runningAnimation == null && !host.locked) {
                     flag = true;
                  }
               } else {
                  View lobby = activity.lobbyView;
                  // lobbyView is read once as a View and once as a LobbyView2; either read throws
                  // when the field was never set.
                  if (lobby == null) {
                     GameUtils.throwUninitialized("lobbyView");
                     throw null;
                  }

                  if (lobby.isShown()) {
                     LobbyView2 lobbyPage = activity.lobbyView;
                     if (lobbyPage == null) {
                        GameUtils.throwUninitialized("lobbyView");
                        throw null;
                     }

                     if (lobbyPage.getPage() == LobbyTab2.HOME) {
                        flag = true;
                     }
                  }
               }
            }
         } else {
            flag = true;
         }

         return flag;
      }
      case 9:
         ((MainActivity)target).restoreBattle();
         return unit;
      case 10:
         ((MainActivity)target).restoreWordCardsBattle();
         return unit;
      case 11:
         ((MainActivity)target).restoreXinhuaBattle();
         return unit;
      case 12:
         ((MainActivity)target).closeXinhuaQuickSettings();
         return unit;
      case 13: {
         MainActivity activity = (MainActivity)target;
         // Minimizes the Xinhua table: its settings are closed, the table is destroyed
         // asynchronously and flagged minimized, and the restore bubble carries action 11, which
         // calls restoreXinhuaBattle through case 11. Nothing happens when no table exists.
         TableView table = activity.xinhuaBattle;
         if (table != null) {
            activity.closeXinhuaQuickSettings();
            table.destroyAsync();
            activity.xinhuaMinimized = true;
            ContentPanel container = activity.xinhuaContainer;
            if (container != null) {
               activity.showRestoreBubble(container, new MainActivityAction2(0, activity, MainActivity.class, "restoreXinhuaBattle", "restoreXinhuaBattle()V", 11));
               table.updateState();
            }
         }

         return unit;
      }
      case 14:
         return ((TableView)target).isGameFinished();
      case 15:
         ((MainActivity)target).exitBattle();
         return unit;
      case 16:
         ((MainActivity)target).showBattleMenu();
         return unit;
      case 17:
         ((MainActivity)target).hideBattleMenu();
         return unit;
      case 18:
         ((MainActivity)target).closeWordCardsQuickSettings();
         return unit;
      case 19: {
         MainActivity activity = (MainActivity)target;
         // Minimizes the word-cards board. Nothing happens without a board, and the restore bubble
         // (action 10, case 10) is shown only when the container exists.
         GameBoardView2 board = activity.wordCardsBattle;
         if (board != null) {
            activity.closeWordCardsQuickSettings();
            board.pauseGame();
            board.clearPendingState();
            board.audio.stopAll();
            board.minimized = true;
            board.animating = false;
            Runnable ticker = board.ticker;
            // Removing the ticker before posting it leaves a single pending run, which then sees
            // minimized set and animating cleared.
            board.removeCallbacks(ticker);
            board.post(ticker);
            board.refreshBoard();
            activity.wordCardsMinimized = true;
            FrameLayout container = activity.wordCardsContainer;
            if (container != null) {
               activity.showRestoreBubble(container, new MainActivityAction2(0, activity, MainActivity.class, "restoreWordCardsBattle", "restoreWordCardsBattle()V", 10));
               board.scheduleRefresh();
            }
         }

         return unit;
      }
      case 20:
         return ((GameBoardView2)target).canReturnFromMenu();
      case 21:
         ((MainActivity)target).handleXinhuaBack();
         return unit;
      case 22: {
         MainActivity activity = (MainActivity)target;
         // Opens word-cards quick settings only when none is open and both a board and a container
         // exist; otherwise it does nothing.
         if (activity.wordCardsQuickSettings == null) {
            GameBoardView2 board = activity.wordCardsBattle;
            if (board != null) {
               ViewGroup group = activity.wordCardsContainer;
               if (group != null) {
                  SharedPreferences prefs = board.prefs;
                  // Volumes default to 0.5 and mute flags to false when the board's preferences
                  // lack the keys.
                  QuickSettingsState state = new QuickSettingsState(new QuickAudioChannel(prefs.getFloat("total", 0.5F), prefs.getBoolean("masterMuted", false)), new QuickAudioChannel(prefs.getFloat("music", 0.5F), prefs.getBoolean("musicMuted", false)), new QuickAudioChannel(prefs.getFloat("effects", 0.5F), prefs.getBoolean("effectsMuted", false)), board.backgroundIndex, board.scale);
                  DispatchFunction apply = new DispatchFunction(1, board, GameBoardView2.class, "applyQuickSettings", "applyQuickSettings(Lcom/obnevio/chesslobby/xinhua/QuickSettingsState;)V", 15);
                  MainActivityAction2 close = new MainActivityAction2(0, activity, MainActivity.class, "closeWordCardsQuickSettings", "closeWordCardsQuickSettings()V", 18);
                  // close, minimize and canReturn re-enter this switch through ids 18, 19 and 20.
                  MainActivityAction2 minimize = new MainActivityAction2(0, activity, MainActivity.class, "minimizeWordCardsBattle", "minimizeWordCardsBattle()V", 19);
                  // While its online room plays, the table's action is the dissolve request (CircleCallback 18), as the bomb table's.
                  Object lobbyAction = board.activeTurn != null && board.activeTurn.roomPlaying ? new CircleCallback(activity, 18) : new LobbyAction2(activity, 18);
                  ActivityTask task = new ActivityTask(board, activity);
                  MainActivityAction2 canReturn = new MainActivityAction2(0, board, GameBoardView2.class, "canReturnFromMenu", "canReturnFromMenu()Z", 20);
                  GameType gameType = GameType.WORD_CARDS;
                  ClubLocalRoom room = activity.clubRoom;
                  // online tests the room's scope against "online"; with no room, the value
                  // compared is null.
                  boolean online = GameUtils.valuesEqual(room != null ? room.scope : absent, "online");
                  ClubLocalRoom currentRoom = activity.clubRoom;
                  String roomId;
                  // The room id comes from the club room, else from the pending room id, else it
                  // is the empty string.
                  if (currentRoom != null) {
                     roomId = currentRoom.roomId;
                  } else {
                     roomId = activity.pendingRoomId;
                     if (roomId == null) {
                        roomId = "";
                     }
                  }

                  // The last flag is true for a room scoped "club", or, with no room, whenever a
                  // pending room id exists.
                  if (currentRoom != null) {
                     flag = currentRoom.scope.equals("club");
                  } else if (activity.pendingRoomId != null) {
                     flag = true;
                  }

                  activity.wordCardsQuickSettings = new QuickSettingsView(activity, state, apply, close, minimize, lobbyAction, task, canReturn, true, gameType, 0, online, roomId, flag, 22016);
                  // Layout params of -1 by -1 (MATCH_PARENT in both directions) make the settings
                  // view fill the container.
                  group.addView(activity.wordCardsQuickSettings, new FrameLayout.LayoutParams(-1, -1));
               }
            }
         }

         return unit;
      }
      case 23:
         ((CanvasView)target).postInvalidateOnAnimation();
         return unit;
      case 24: {
         TableView table = (TableView)target;
         GameRoom2 room = table.gameState;
         // Acts only when trusteeship is on and the table is PLAYING; the returned flag tells the
         // caller whether anything was cancelled.
         if (room.state.trusteeEnabled && table.phase == GamePhase2.PLAYING) {
            room.cancelTrusteeship();
            table.autoPlaySeat++;
            table.animating4 = false;
            // Only seat 0 gets a fresh phase clock and a cleared timeout flag.
            if (table.activeIndex == 0) {
               table.phaseStartTime = SystemClock.uptimeMillis();
               table.dealing = false;
            }

            // Drag card, add mode and hovered keys are cleared before updateState, and then the
            // change is announced for accessibility and the table is redrawn.
            table.dragCardId = null;
            table.addMode = null;
            table.hoveredKeys.clear();
            table.updateState();
            table.announceForAccessibility("已取消托管");
            table.invalidate();
            flag = true;
         }

         return flag;
      }
      case 25:
         return ((GameHostView)target).handleBack();
      case 26:
         ((GameTableView)target).postInvalidateOnAnimation();
         return unit;
      case 27:
         return ((GameTableView)target).isWaitingForStart();
      case 30:
         ((MainActivity)target).dismissFloatingPanel();
         return unit;
      default:
         ((GameTableView)target).postInvalidateOnAnimation();
         return unit;
      }
   }
}
