package app.lobby;

import android.graphics.Paint;
import android.graphics.RectF;
import java.util.List;

/**
 * The card effects of a Xinhua Bomb table and the paints its deck row is drawn with. Sounds go
 * through the shared SoundEffectPlayer once the table attaches it; until then they are skipped.
 * setDecisions keeps the poison decisions announced for the round so each is voiced once.
 */
public final class ColorPalette {
    public final RectF tempRect = new RectF();
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public SoundEffectPlayer player;
    public float volume = 1.0f;
    public int decisionRound = -1;
    public List decisions;

    public ColorPalette() {
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.highlightPaint.setStyle(Paint.Style.STROKE);
    }

    public void play(String name, float effectVolume) {
        if (this.player != null) this.player.play(name, effectVolume * this.volume);
    }

    public void playNamed(String name, float effectVolume) {
        play(name, effectVolume);
    }

    public void setVolume2(float volume) {
        this.volume = volume;
        if (this.player != null) this.player.setVolume2(volume);
    }

    public void setDecisions(int round, List decisions) {
        this.decisionRound = round;
        this.decisions = decisions;
    }

    public void release() {
        if (this.player != null) this.player.release3();
        this.player = null;
    }
}
