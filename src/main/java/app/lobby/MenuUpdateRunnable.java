/*
 * Runnable that closes the recorded parent menu, if there is one, and then opens the item's
 * submenu through the MenuBuilder.
 */
package app.lobby;

public final class MenuUpdateRunnable implements Runnable {
   public final TypedWrapper owner;
   public final ResultTriple parentInfo;
   public final MenuItemModel item;
   public final MenuBuilder menu;

   public MenuUpdateRunnable(TypedWrapper owner, ResultTriple parentInfo, MenuItemModel item, MenuBuilder menu) {
      this.owner = owner;
      this.parentInfo = parentInfo;
      this.item = item;
      this.menu = menu;
   }

   @Override
   public final void run() {
      ResultTriple parentInfo = this.parentInfo;
      if (parentInfo != null) {
         TypedWrapper owner = this.owner;
         ((CascadingMenuPopup)owner.target).exitAnimated = true;
         parentInfo.info.close(false);
         ((CascadingMenuPopup)owner.target).exitAnimated = false;
      }

      MenuItemModel item = this.item;
      // A disabled item, or one without a submenu, gets no action, but the parent still closes.
      if (item.isEnabled() && item.hasSubMenu()) {
         this.menu.performItemAction(item, null, 4);
      }

   }
}
