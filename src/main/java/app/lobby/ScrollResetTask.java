/*
 * Runnable that scrolls a report dialog back to the top when value is zero, and otherwise calls
 * its scrollToInput.
 */
package app.lobby;

public final class ScrollResetTask implements Runnable {
   public final ReportDialogView scroller;
   public final int value;
   public final int mode;

   public ScrollResetTask(int value, ReportDialogView scroller, int mode) {
      this.mode = mode;
      this.value = value;
      this.scroller = scroller;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         // Any nonzero value, negative included, takes the scrollToInput path.
         if (this.value == 0) {
            this.scroller.scrollView.scrollTo(0, 0);
         } else {
            this.scroller.scrollToInput();
         }
         break;
      default:
         if (this.value == 0) {
            this.scroller.scrollView.scrollTo(0, 0);
         } else {
            this.scroller.scrollToInput();
         }
      }

   }
}
