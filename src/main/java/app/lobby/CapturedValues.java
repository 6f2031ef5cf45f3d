package app.lobby;

import android.view.View;

import java.util.HashMap;

/**
 * The property values captured from a view for a transition, by property name.
 */
public final class CapturedValues {
    public View view;
    public final HashMap values = new HashMap();
}
