/*
 * Routes a click to one of nine behaviours chosen by action, and target, context and extra hold
 * whatever objects that behaviour casts them to. Because these fields are untyped, a handler built
 * with an action code and the wrong objects fails with ClassCastException only when clicked. The
 * branches cover record detail, seat-selection toggling, dismissing a confirm overlay, picking a
 * case category, joining by room code and guarded button actions.
 */
package app.lobby;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Set;

public final class ClickActionHandler implements View.OnClickListener {
   public final int action;
   public final Object target;
   public final Object context;
   public final Object extra;

   public ClickActionHandler(Object target, Object context, Object extra, int action) {
      this.action = action;
      this.target = target;
      this.context = context;
      this.extra = extra;
   }

   public final void onClick(View v) {
      Object extra = this.extra;
      Object context = this.context;
      Object target = this.target;
      switch (this.action) {
         case 0:
            BattleRecord record = (BattleRecord)extra;
            BattleRecordView.showRecordDetail((BattleRecordRound)target, (BattleRecordView)context, record);
            return;
         case 1:
            // Seat 0 is ignored. When add returns false the seat was already present and is
            // removed, so repeated taps toggle it, and the listener then receives the whole
            // selection as a set.
            int seat = ((BombReportPlayer)target).seat;
            if (seat != 0) {
               RoomDialog dialog = (RoomDialog)context;
               if (!dialog.selectedItems.add(seat)) {
                  dialog.selectedItems.remove(seat);
               }

               ((ReportDialogView)extra).refreshSelectionState(true);
               Set selection = Lists.toSet(dialog.selectedItems);
               dialog.listener.transform(selection);
            }

            return;
         case 2:
            ReportNoticeView notice = (ReportNoticeView)target;
            // The visible flag makes this run once, so later taps skip the overlay removal and the
            // extra callback.
            if (!notice.visible) {
               notice.visible = true;
               ReportDialogView dialogView = (ReportDialogView)context;
               ReportNoticeView overlay = dialogView.confirmOverlay;
               if (overlay != null) {
                  dialogView.removeView(overlay);
               }

               dialogView.confirmOverlay = null;
               // 0 is View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, which returns the panel to normal
               // accessibility handling once the overlay is gone.
               dialogView.panel.setImportantForAccessibility(0);
               ((ValueProvider)extra).getValue();
            }

            return;
         case 3:
            String category = (String)context;
            AllianceView alliance = (AllianceView)target;
            alliance.caseCategory = category;
            AllianceView.styleTabs((ArrayList)extra, alliance);
            return;
         case 4:
            if (((Boolean)((ValueProvider)target).getValue()).booleanValue()) {
               ((Transformer2)context).transform((String)extra);
            }

            return;
         case 5:
            if (!((SymbolTextView)target).isSelected()) {
               ((GameScreen)context).hideKeyboard();
               ((ValueProvider)extra).getValue();
            }

            return;
         case 6:
            int marker = MainActivity.initMarker;
            EditText input = (EditText)target;
            String roomCode = input.getText().toString();
            // Only the length is checked: "12345" shows the error and keeps the dialog open, while
            // any six characters close it and join.
            if (roomCode.length() != 6) {
               input.setError("请输入完整的 6 位房间号");
               return;
            }

            ((AlertDialog)context).dismiss();
            MainActivity activity = (MainActivity)extra;
            LobbyView2 lobbyView = activity.lobbyView;
            if (lobbyView == null) {
               GameUtils.throwUninitialized("lobbyView");
               throw null;
            }

            MainActivity.joinRoomDefault(activity, roomCode, lobbyView.getGame(), false, (BombVariant)null, false, 28);
            return;
         case 7:
            // The action runs only when the view is enabled and the lobby is stable, and the click
            // sound plays before it.
            if (((View)target).isEnabled()) {
               ClubLobbyView lobby = (ClubLobbyView)context;
               if (lobby.isStable()) {
                  Handler handler = SoundSettings.mainHandler;
                  Context viewContext = lobby.getContext();
                  GameUtils.checkNotNullExpression(viewContext, "getContext(...)");
                  SoundSettings.playClickSound(viewContext);
                  ((ValueProvider)extra).getValue();
               }
            }

            return;
         default:
            // Disabled buttons swallow the click, and enabled ones report their action id to the
            // listener.
            if (!((ActionButton)target).isEnabled()) {
               return;
            }

            ((ActionButtonsView)context).listener.transform(((Action2)extra).id);
      }
   }
}
