/*
 * Mutable holder for a view's container and parent container, its saved width and height, and
 * shown and expanded flags.
 */
package app.lobby;

import android.view.ViewGroup;

public final class ViewState {
    public ViewGroup container;
    public ViewGroup parentContainer;
    public boolean shown;
    public int savedWidth;
    public int savedHeight;

    public boolean expanded;
}
