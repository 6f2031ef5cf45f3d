/*
 * Passes selection and removal positions straight to IndicatorView's static notify handlers for
 * its host. The host is also handed to the superclass.
 */
package app.lobby;

public final class SliderBinding extends TypedWrapper {
   public final IndicatorView host;

   public SliderBinding(IndicatorView host) {
      super(4, host);
      this.host = host;
   }

   @Override
   public final void onItemSelected(int position) {
      IndicatorView.notifyModeSelected(this.host, position);
   }

   @Override
   public final void onItemRemoved(int position) {
      IndicatorView.notifyModeRemoved(this.host, position);
   }
}
