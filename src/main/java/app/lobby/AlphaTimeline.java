package app.lobby;

public final class AlphaTimeline {
    public float endAlpha;
    public long endTime;
    public int fadeInDuration;
    public int fadeOutDuration;
    public float holdAlpha;
    public long holdTime;
    public int startDelay;
    public float startAlpha;
    public long startTime;
    // Time of the last scroll step.
    public long deltaTime;

    // Ramps from 0 to 0.5 after startTime; once endTime is set and reached, ramps from (1 - holdAlpha) to 1.
    public final float alphaAt(long time) {
        long start = this.startTime;
        if (time < start) {
            return 0.0f;
        }
        long end = this.endTime;
        // A negative endTime means no fade-out is scheduled. At time == end the result is 1 -
        // holdAlpha; for example, holdAlpha 0.3 starts at 0.7 and reaches 1 after fadeOutDuration
        // ms.
        if (end >= 0 && time >= end) {
            float hold = this.holdAlpha;
            return AutoScrollTouchListener.clamp((float) (time - end) / this.fadeOutDuration, 0.0f, 1.0f) * hold + (1.0f - hold);
        }
        return AutoScrollTouchListener.clamp((float) (time - start) / this.fadeInDuration, 0.0f, 1.0f) * 0.5f;
    }
}
