package app.lobby;

import android.graphics.Rect;

/** A lettering image's place in its sheet and the number the sheet gives it. */
public final class LetteringRect {
    public final int number;
    public final Rect rect;

    public LetteringRect(int number, Rect rect) {
        this.number = number;
        this.rect = rect;
    }
}
