/*
 * Abstract Drawable base that also implements Drawable.Callback and EmptyMarker3.
 */
package app.lobby;

import android.graphics.drawable.Drawable;

public abstract class CallbackDrawable extends Drawable implements Drawable.Callback, EmptyMarker3 {
}
