/*
 * Handles the keyboard action key for several screens, choosing the screen by kind and casting
 * target to it. Most kinds react to one IME action id and return true only when they acted. The
 * return value tells TextView whether the event was consumed.
 */
package app.lobby;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

public final class EditorActionHandler3 implements TextView.OnEditorActionListener {
   public final KeyEvent.Callback target;
   public final int kind;

   public EditorActionHandler3(KeyEvent.Callback target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      boolean handled = false;
      KeyEvent.Callback callback = this.target;
      switch (this.kind) {
         case 0:
            // 6 is EditorInfo.IME_ACTION_DONE, while 3 below is IME_ACTION_SEARCH and 4 is
            // IME_ACTION_SEND.
            if (actionId == 6) {
               handled = true;
               ((Button)callback).performClick();
            }

            return handled;
         case 1:
            if (actionId == 3) {
               handled = true;
               ((BattleRecordView)callback).submitSearch();
            }

            return handled;
         case 2:
            if (actionId == 6) {
               handled = true;
               ((ReportDialogView)callback).hideKeyboard();
            }

            return handled;
         case 3:
            ((AllianceView)callback).hideKeyboard();
            return true;
         case 4:
            if (actionId == 6) {
               handled = true;
               ((InlineEditOverlay)callback).finish(true);
            }

            return handled;
         case 5:
            if (actionId == 6) {
               handled = true;
               ((ClubProfileView)callback).submitEdit();
            }

            return handled;
         case 6:
            if (actionId == 6) {
               // The result comes from submitName, so a rejected name leaves the event unconsumed.
               handled = ((NameInputView)callback).submitName();
            }

            return handled;
         case 7:
            if (actionId == 6) {
               // The event is consumed even when the confirm button is disabled and nothing is
               // clicked.
               handled = true;
               NicknameEditView nicknameView = (NicknameEditView)callback;
               if (nicknameView.confirmButton.isEnabled()) {
                  nicknameView.confirmButton.performClick();
               }
            }

            return handled;
         case 8:
            if (actionId == 4) {
               handled = true;
               ((SupportChatView)callback).sendInput();
            }

            return handled;
         case 9:
            ((GameScreen)callback).hideKeyboard();
            return true;
         default:
            int marker = MainActivity.initMarker;
            // -1 is DialogInterface.BUTTON_POSITIVE, so the search key acts like pressing the
            // dialog's confirm button.
            if (actionId == 3) {
               handled = true;
               ((AlertDialog)callback).getButton(-1).performClick();
            }

            return handled;
      }
   }
}
