/*
 * Routes clicks on the support chat panel's controls to panel actions chosen by an integer code,
 * or, for a listener built with a callback, just runs that callback. Each button gets its own
 * listener, fixed at construction to either a panel and code or a callback.
 */
package app.lobby;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
   public final int action;
   public final SupportChatView panel;

   /** Set for the settings screen's buttons (codes 12 and 13): a click runs it. */
   public final ValueProvider callback;

   public ActionClickListener(SupportChatView panel, int action) {
      this.action = action;
      this.panel = panel;
      this.callback = null;
   }

   public ActionClickListener(int action, ValueProvider callback) {
      this.action = action;
      this.panel = null;
      this.callback = callback;
   }

   @Override
   public final void onClick(View it) {
      // The callback takes precedence over the action code; panel-built listeners have no callback
      // and fall through to the switch.
      if (this.callback != null) {
         this.callback.getValue();
         return;
      }
      switch(this.action) {
         case 0:
            if (!this.panel.sending) {
               this.panel.hideKeyboard();
               this.panel.iconLoader.load();
            }
            break;
         case 1:
            this.panel.sendInput();
            break;
         case 2:
            // After a human-agent transfer has been requested, a repeat click only returns to the
            // chat and reminds the user instead of sending another request.
            if (this.panel.transferRequested) {
               this.panel.switchToChat();
               this.panel.showToast("人工请求已提交，请补充问题详情，等待客服回复。");
            } else {
               SupportChatView.requestStatus(2, "申请人工客服，请协助处理。", this.panel, false, true);
            }
            break;
         case 3:
            this.panel.hideKeyboard();
            this.panel.mediaLoader.load();
            break;
         case 4:
            this.panel.loadSessions(true);
            break;
         case 5:
            this.panel.switchToChat();
            break;
         case 6:
            this.panel.loadNotices(false);
            break;
         case 7:
            this.panel.loadNotices(true);
            break;
         case 8:
            // Acts as a toggle: when lastTarget is positive or the input field has focus, the
            // click only hides the keyboard; otherwise it runs the media loader.
            if (!(this.panel.lastTarget > 0.0F) && !this.panel.inputField.hasFocus()) {
               this.panel.mediaLoader.load();
            } else {
               this.panel.hideKeyboard();
            }
            break;
         default:
            // Every code not listed scrolls to the bottom of the message list and zeroes the
            // unseen counter before the banner is refreshed, so the banner sees zero.
            this.panel.messageScroll.smoothScrollTo(0, this.panel.messageList.getHeight());
            this.panel.pendingNewMessages = 0;
            this.panel.updateNewMessageBanner();
      }

   }
}
