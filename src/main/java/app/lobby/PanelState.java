/*
 * Groups a panel's root view, two keypads and footer with a mutable expanded flag that starts
 * false.
 */
package app.lobby;

import android.view.View;

public final class PanelState {
   public final View panelView;
   public final AmountKeypad header;
   public final AmountKeypad content;
   public final LetteredTextView footer;
   public boolean expanded;

   public PanelState(View panelView, AmountKeypad header, AmountKeypad content, LetteredTextView footer) {
      super();
      this.panelView = panelView;
      this.header = header;
      this.content = content;
      this.footer = footer;
   }
}
