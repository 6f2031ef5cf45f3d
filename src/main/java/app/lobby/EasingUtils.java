package app.lobby;

/**
 * Easing curves. smooth(t, 2, 3, t * t) is smoothstep: t * t * (3 - 2t).
 */
public final class EasingUtils {
    private EasingUtils() {
    }

    public static float smooth(float t, float a, float b, float squared) {
        return squared * (b - a * t);
    }
}
