package app.lobby;

/**
 * Applies the outcome of a club operation. A null message is handled as success, and a message is
 * shown only when the session is not ready.
 */
public final class ViewStateUpdater implements Transformer2 {
   public final ClubCenterView view;
   public final boolean wasSignedIn;
   public final boolean wasInProgress;

   public ViewStateUpdater(ClubCenterView view, boolean wasSignedIn, boolean wasInProgress) {
      this.view = view;
      this.wasSignedIn = wasSignedIn;
      this.wasInProgress = wasInProgress;
   }

   @Override
   public final Object invoke(Object value) {
      String message = (String)value;
      ClubCenterView view = this.view;
      // Loading is cleared even when the view is detached.
      view.loading = false;
      boolean attachedToWindow = view.isAttachedToWindow();
      ClubSession session = view.session;
      if (attachedToWindow && !session.isReady()) {
         view.errorText = message == null ? "" : message;
         view.refresh();
      } else if (view.isAttachedToWindow() && message == null && !view.closing) {
         if (!session.isSignedIn()) {
            // When signed out, the view falls back to the member tab unless the records tab is
            // selected and still readable.
            if (!GameUtils.valuesEqual(view.selectedTab, "记录") || !ClubCenterView.getIsRecordsReadable(view)) {
               view.selectedTab = "成员";
               view.selectedRecord = null;
            }

            view.selectedMember = null;
         }

         if (session.isReady()) {
            boolean signedIn = session.isSignedIn();
            // A full refresh runs only if sign-in or in-progress state changed since the request
            // began. Otherwise the view updates in place.
            if (this.wasSignedIn == signedIn) {
               boolean inProgress = session.isInProgress();
               if (this.wasInProgress == inProgress) {
                  view.refreshInPlace();
               } else {
                  view.refresh();
               }
            } else {
               view.refresh();
            }
         } else {
            view.refresh();
         }
      }

      return UnitObject.INSTANCE;
   }
}
