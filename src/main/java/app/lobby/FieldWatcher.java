/*
 * TextWatcher that acts only in onTextChanged, forwarding to one of three static handlers chosen
 * by mode. The three Object fields and the container are cast per mode. The constructor arguments
 * must therefore have the types that mode's handler expects, or the first text change throws
 * ClassCastException.
 */
package app.lobby;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FieldWatcher implements TextWatcher {
   public final Object first;
   public final Object second;
   public final ViewGroup container;
   public final Object third;
   public final int mode;

   public FieldWatcher(Object first, Object second, Object third, ViewGroup container, int mode) {
      this.mode = mode;
      this.first = first;
      this.second = second;
      this.third = third;
      this.container = container;
   }

   /**
    * Shortcut for mode 1. The state goes into second and the frame into first, matching the
    * positions the mode 1 branch casts them from.
    */
   public FieldWatcher(FlagState state, FrameLayout frame, SymbolTextView symbolView, GameScreen screen) {
      this.mode = 1;
      this.second = state;
      this.first = frame;
      this.third = symbolView;
      this.container = screen;
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      // nothing to do before a change
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      switch(this.mode) {
      case 0:
         LoginView.resizeDialogCard((FrameLayout)this.first, (LoginView)this.second, (TextView)this.third, (LinearLayout)this.container);
         break;
      case 1:
         GameScreen.onTextEdited((FlagState)this.second, (FrameLayout)this.first, (SymbolTextView)this.third, (GameScreen)this.container);
         break;
      // Any mode other than 0 and 1 treats the first three fields as Holder objects.
      default:
         GameScreen.applyHolders((Holder)this.first, (Holder)this.second, (Holder)this.third, (GameScreen)this.container);
      }

   }

   @Override
   public final void afterTextChanged(Editable editable) {
      // nothing to do after a change
   }
}
