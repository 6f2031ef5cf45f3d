package app.lobby;

/**
 * One animated particle. The loading bar uses scale (its spot on the curve), phase (horizontal
 * spread) and startTime; the touch crystals use sprite, x, y, size, rotation and fast. bornAt
 * and time are the start time under the names the age checks read, and shortLived is fast.
 */
public final class Particle extends TimedEvent {
    public final long startTime;
    public final long bornAt;
    public final float scale;
    public final float phase;
    public final Sprite sprite;
    public final float x;
    public final float y;
    public final float size;
    public final boolean fast;
    public final boolean shortLived;
    public final float rotation;

    public Particle(float scale, float phase, long startTime) {
        this(null, 0f, 0f, 0f, startTime, false, 0f, scale, phase);
    }

    public Particle(Sprite sprite, float x, float y, float size, long startTime, boolean fast, float rotation) {
        this(sprite, x, y, size, startTime, fast, rotation, 1f, 0f);
    }

    private Particle(Sprite sprite, float x, float y, float size, long startTime, boolean fast, float rotation,
                     float scale, float phase) {
        super(startTime);
        this.sprite = sprite;
        this.x = x;
        this.y = y;
        this.size = size;
        this.startTime = startTime;
        this.bornAt = startTime;
        this.fast = fast;
        this.shortLived = fast;
        this.rotation = rotation;
        this.scale = scale;
        this.phase = phase;
    }
}
