/*
 * Resets the builder from bound times offset, then draws one line to (bound·offset, 0), because
 * sin 90° is 1 and sin 0° is 0; for example, bound 10 and offset 0.5 end the line at (5, 0).
 */
package app.lobby;

public final class ArcTransition extends AppUtils {
    @Override // app.lobby.AppUtils
    public final void setPosition(PathBuilder pb, float offset, float bound) {
        pb.reset(bound * offset, 180.0f, 90.0f);
        double sin = Math.sin(Math.toRadians(90.0f));
        double d = bound;
        double d2 = offset;
        pb.lineTo((float) (sin * d * d2), (float) (Math.sin(Math.toRadians(0.0f)) * d * d2));
    }
}
