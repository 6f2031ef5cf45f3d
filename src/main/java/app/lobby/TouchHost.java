package app.lobby;

import android.graphics.RectF;

/**
 * A table whose touch targets are laid out in board coordinates (GameTableView): a board rect is
 * mapped to the screen before it is hit-tested or highlighted.
 */
public interface TouchHost {
    RectF mapRectToScreen(RectF rect);
}
