package app.lobby;

import android.graphics.RectF;

/**
 * Layout arithmetic in the table's design units: offsets along a box, centring a scaled length
 * in the space available, and stepping rows of cards.
 */
public final class LayoutMath {
    private LayoutMath() {
    }

    // base plus the given fraction of the box's width.
    public static float offsetByWidth(RectF box, float fraction, float base) {
        return box.width() * fraction + base;
    }

    // Start that centres size * scale in available: (available - scale * size) / divisor.
    public static float centerOffset(float scale, float size, float available, float divisor) {
        return (available - scale * size) / divisor;
    }

    public static float centeredOffset(float scale, float size, float available, float divisor) {
        return (available - scale * size) / divisor;
    }

    // (start - distance) scaled, from base: a point moving up from start by distance.
    public static float scaledDelta(float start, float distance, float scale, float base) {
        return (start - distance) * scale + base;
    }

    // Top of row index in a stack whose rows overlap to the given fraction of the card height.
    public static float stackOffset(int index, float cardHeight, float fraction, float base) {
        return index * cardHeight * fraction + base;
    }

    public static float stepOffset(int index, float cardHeight, float fraction, float base) {
        return index * cardHeight * fraction + base;
    }

    // (reach + offset) in units from base.
    public static float offsetScaled(float reach, float offset, float unit, float base) {
        return (reach + offset) * unit + base;
    }

    // Start that centres steps gaps of step within span.
    public static float centeredStart(int steps, float step, float span, float divisor) {
        return (span - steps * step) / divisor;
    }
}
