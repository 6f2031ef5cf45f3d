/*
 * Dialog click handler that opens the sound settings with the owning GameDialogs context; which
 * button was pressed and the clicked interface are ignored.
 */
package app.lobby;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public final class ContextClickListener implements DialogInterface.OnClickListener {
   public final GameDialogs dialog;

   public ContextClickListener(GameDialogs dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      Handler handler = SoundSettings.handler;
      Context context = this.dialog.getContext();
      GameUtils.checkNotNullExpression(context, "getContext(...)");
      SoundSettings.open(context);
   }
}
