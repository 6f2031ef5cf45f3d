/*
 * Routes one callback value to a GameTableView operation chosen by a fixed id, so one class can
 * serve as both a Transformer2 and a Kotlin Function1. invoke only forwards to transform. The id
 * decides how the argument is cast: a List for seat building (0), a ValueProvider for round
 * fetching (1), a Boolean sync result (2), or a JSONObject room state for any other id. Every
 * branch except id 0 returns the Unit singleton.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;

import com.obnevio.chesslobby.MainActivity;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ActionDispatcher implements Transformer2, Function1 {
   public final int id;
   public final GameTableView owner;

   public ActionDispatcher(GameTableView owner, int id) {
      this.id = id;
      this.owner = owner;
   }

   /** Id 2 is also the wallet's (Boolean) -> Unit completion. */
   @Override
   public final Object invoke(Object value) {
      return transform(value);
   }

   @Override
   public final Object transform(Object value) {
      UnitObject unit = UnitObject.INSTANCE;
      GameTableView owner = this.owner;
      switch (this.id) {
         case 0:
            return GameTableView.buildSeatList(owner, (List)value);
         case 1:
            GameTableView.fetchTotalRounds(owner, (ValueProvider)value);
            return unit;
         case 2:
            // Unboxing throws NullPointerException on a null argument, so this id needs a non-null
            // Boolean.
            boolean synced = (Boolean)value;
            owner.matchFinished = false;
            // A destroyed or detached view gets no toast and no navigation; the flag above is
            // still cleared first.
            if (owner.destroyed || !owner.isAttachedToWindow()) {
               return unit;
            } else if (!synced) {
               Handler handler = WeakContextHolder.mainHandler;
               Context context = owner.getContext();
               GameUtils.checkNotNullExpression(context, "getContext(...)");
               ToastLayout toast = AppHelper.makeToast(context, "鱼豆暂未同步，请稍后重试", 1);
               toast.show();
               return unit;
            } else {
               FastBattleCheckpointHost gameController = owner.gameController;
               GameSession2 session;
               if (gameController instanceof GameSession2) {
                  session = (GameSession2)gameController;
               } else {
                  session = null;
               }

               int playerCount;
               if (session != null) {
                  playerCount = session.playerCount;
               } else {
                  // Without a GameSession2 controller the count falls back to 10, so the amount
                  // checked below is 100; a 4-player session would give 40.
                  playerCount = 10;
               }

               List options = BalanceChecker.presetAmounts;
               // Ten per player is passed with the displayed balance. Result ordinal 0 starts
               // another round, 1 requests layout and returns to the lobby, 2 shows the same retry
               // toast as an unsynced wallet, and any other ordinal throws ComboException.
               switch (BalanceChecker.checkAmount(playerCount * 10, AccountWallet.balanceDisplay).ordinal()) {
                  case 0:
                     GameTableView.startNewRound(owner);
                     break;
                  case 1:
                     owner.markNeedsLayout();
                     RoomListener listener = owner.listener;
                     if (listener != null) {
                        ((MainActivity)listener).leaveRoomToLobby();
                     }
                     break;
                  case 2:
                     Handler handler = WeakContextHolder.mainHandler;
                     Context context = owner.getContext();
                     GameUtils.checkNotNullExpression(context, "getContext(...)");
                     AppHelper.makeToast(context, "鱼豆暂未同步，请稍后重试", 1).show();
                     break;
                  default:
                     throw new ComboException();
               }

               return unit;
            }
         default:
            GameTableView.applyRoomState(owner, (JSONObject)value);
            return unit;
      }
   }
}
