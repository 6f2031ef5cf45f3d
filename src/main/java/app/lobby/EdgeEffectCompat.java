/*
 * Static helper that forwards a pull distance and touch displacement to EdgeEffect.onPull.
 */
package app.lobby;

import android.widget.EdgeEffect;

/**
 * EdgeEffectCompat：EdgeEffect#onPull 的静态封装。
 */
public abstract class EdgeEffectCompat {
  public static void pull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
    edgeEffect.onPull(deltaDistance, displacement);
  }
}
