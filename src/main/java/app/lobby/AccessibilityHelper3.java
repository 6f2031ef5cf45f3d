/*
 * Static pass-throughs that create an AccessibilityNodeInfo.RangeInfo and read or write a node's
 * state description, all on the platform accessibility API.
 */
package app.lobby;

import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilityHelper3 {
  /**
   * The new RangeInfo is returned typed as Object, so callers must cast it to use it.
   */
  public static Object createRangeInfo(int type, float min, float max, float current) {
    return new AccessibilityNodeInfo.RangeInfo(type, min, max, current);
  }

  public static CharSequence getStateDescription(AccessibilityNodeInfo accessibilityNodeInfo) {
    return accessibilityNodeInfo.getStateDescription();
  }

  public static void setStateDescription(
      AccessibilityNodeInfo accessibilityNodeInfo, CharSequence charSequence) {
    accessibilityNodeInfo.setStateDescription(charSequence);
  }
}
