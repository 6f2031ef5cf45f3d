/*
 * Single-method callback that turns a RectF into one float value.
 */
package app.lobby;

import android.graphics.RectF;

public interface RectMeasure {
    float measure(RectF rectF);
}
