/*
 * Gives an animated value at time now. A target of 1 eases cubically from amplitude to 1 over
 * 0.11; other targets give amplitude times a decaying cosine; from 0.5 on, target is returned.
 */
package app.lobby;

public final class SpringCurve {
    public float target;
    public float amplitude;
    public double startTime = -100.0;

    public final float valueAt(double now) {
        double t = Math.max(0.0, now - this.startTime);
        if (t >= 0.50) return this.target;
        if (target == 1.0f) {
            double prog = Math.min(1.0, t / 0.11);
            double eased = 1 - Math.pow(1 - prog, 3);
            return amplitude + (1.0f - amplitude) * (float) eased;
        }
        return amplitude * (float) (Math.exp(-12 * t) * Math.cos(15 * t));
    }
}
