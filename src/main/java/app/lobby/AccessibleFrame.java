/*
 * A frame layout that reports its accessibility class as Button, so accessibility services
 * announce it as a button.
 */
package app.lobby;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;

public final class AccessibleFrame extends FrameLayout {
  public AccessibleFrame(Context paramContext) {
    super(paramContext);
  }

  @Override
  public String getAccessibilityClassName() {
    return Button.class.getName();
  }
}
