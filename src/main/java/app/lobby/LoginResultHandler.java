/*
 * Callback run with the Result of a login attempt made from a LoginView dialog. It holds that
 * dialog and its controls, captured at creation. It clears the busy state and the saving holder.
 * On success it dismisses the dialog and notifies the owner's listener; on failure it shows the
 * error text inside the dialog.
 */
package app.lobby;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class LoginResultHandler implements Transformer2 {
   public final LoginView owner;
   public final Dialog dialog;
   public final Splitter saving;
   public final FlagState loadRequested;
   public final EditText input;
   public final Splitter loading;
   public final Button okButton;
   public final Button cancelButton;
   public final TextView messageView;

   public LoginResultHandler(LoginView owner, Dialog dialog, Splitter saving, FlagState loadRequested, EditText input, Splitter loading, Button okButton, Button cancelButton, TextView messageView) {
      this.owner = owner;
      this.dialog = dialog;
      this.saving = saving;
      this.loadRequested = loadRequested;
      this.input = input;
      this.loading = loading;
      this.okButton = okButton;
      this.cancelButton = cancelButton;
      this.messageView = messageView;
   }

   @Override
   public final Object transform(Object o) {
      Result result = (Result)o;
      LoginView owner = this.owner;
      Dialog current = owner.dialog;
      Dialog dialog = this.dialog;
      // Results for a dialog that is no longer shown are ignored.
      if (current == dialog) {
         // Busy state is turned off before branching, so it ends for both outcomes, including an
         // error that keeps the dialog open.
         LoginView.setBusy(this.loadRequested, this.input, this.loading, this.okButton, this.cancelButton, owner, false);
         this.saving.value = null;
         Object value = result.value;
         Throwable error = Result.exceptionOrNull(value);
         if (error == null) {
            dialog.dismiss();
            owner.listener.invoke();
         } else {
            String message = error.getMessage();
            // A failure that carries no message shows the fixed fallback text instead.
            String text = message == null ? "登录失败，请重试" : message;
            LoginView.showError(this.messageView, owner, text, null);
         }
      }

      // Returns the unit value in every case, including ignored results.
      return UnitObject.INSTANCE;
   }
}
