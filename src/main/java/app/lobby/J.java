package app.lobby;

/** The scroll actions a scrolling view offers: forward (f), backward (g), up (k) and down (l). */
public final class J {
    public static final AccessibilityActionCompat f = AccessibilityActionCompat.SCROLL_FORWARD;
    public static final AccessibilityActionCompat g = AccessibilityActionCompat.SCROLL_BACKWARD;
    public static final AccessibilityActionCompat k = AccessibilityActionCompat.SCROLL_UP;
    public static final AccessibilityActionCompat l = AccessibilityActionCompat.SCROLL_DOWN;

    private J() {
    }
}
