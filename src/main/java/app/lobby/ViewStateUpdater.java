/*
 * Callback run when a club operation ends, given a message or null. It clears the view's loading
 * flag. It then refreshes the ClubCenterView as little as it can, comparing the manage and
 * in-progress states captured at creation with the current ones. A detached view only has its
 * loading flag cleared.
 */
package app.lobby;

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
   public final Object transform(Object value) {
      String message = (String)value;
      ClubCenterView view = this.view;
      view.loading = false;
      boolean attachedToWindow = view.isAttachedToWindow();
      ClubManagement session = view.store;
      if (attachedToWindow && !session.hasCurrentUser()) {
         view.errorMessage = message == null ? "" : message;
         view.rebuild();
      } else if (view.isAttachedToWindow() && message == null && !view.unusedFlag) {
         // Without manage rights, the tab falls back to the member tab unless it is the records
         // tab and records are readable; the selected member is cleared either way.
         if (!session.canManage()) {
            if (!GameUtils.valuesEqual(view.selectedTab, "记录") || !view.getCanReadRecords()) {
               view.selectedTab = "成员";
               view.recordPanel = null;
            }

            view.selectedMember = null;
         }

         if (session.hasCurrentUser()) {
            boolean signedIn = session.canManage();
            // Only the rows are rebuilt when neither state has changed; any change, or a missing
            // user, rebuilds the whole view.
            if (this.wasSignedIn == signedIn) {
               boolean inProgress = session.isOperating();
               if (this.wasInProgress == inProgress) {
                  view.rebuildRows();
               } else {
                  view.rebuild();
               }
            } else {
               view.rebuild();
            }
         } else {
            view.rebuild();
         }
      }

      return UnitObject.INSTANCE;
   }
}
