/*
 * Plain mutable holder for a sweep gradient shader together with timestamp, fraction and position
 * values.
 */
package app.lobby;

import android.graphics.SweepGradient;

public final class SweepGradientState {
    public SweepGradient shader;
    public double timestamp;
    public float fraction;
    public float position;
}
