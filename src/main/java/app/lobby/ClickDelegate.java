/*
 * Click listener for a settings view. case 0 falls through into default, so every mode value ends
 * up calling getValue on the owner's backAction.
 */
package app.lobby;

import android.view.View;

public final class ClickDelegate implements View.OnClickListener {
  public final int mode;
  
  public final SettingsView owner;
  
  public ClickDelegate(SettingsView owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
      default:
        owner.backAction.getValue();
    }
  }
}
