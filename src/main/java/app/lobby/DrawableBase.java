/*
 * Abstract Drawable subtype that adds no members; concrete subclasses must supply Drawable's
 * drawing methods.
 */
package app.lobby;

import android.graphics.drawable.Drawable;

public abstract class DrawableBase extends Drawable {
}
