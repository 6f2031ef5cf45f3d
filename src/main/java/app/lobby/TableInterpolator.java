package app.lobby;

import android.view.animation.Interpolator;

/**
 * An interpolator read from a table of evenly spaced samples, linear between them. The default
 * table is the standard (fast out, slow in) curve; FAST_OUT_TABLE accelerates out, SLOW_IN_TABLE
 * decelerates in.
 */
public final class TableInterpolator implements Interpolator {
    public static final float[] STANDARD_TABLE = sample(0.4f, 0.0f, 0.2f, 1.0f);
    public static final float[] FAST_OUT_TABLE = sample(0.4f, 0.0f, 1.0f, 1.0f);
    public static final float[] SLOW_IN_TABLE = sample(0.0f, 0.0f, 0.2f, 1.0f);

    public final float[] values;
    public final float stepSize;

    public TableInterpolator() {
        this(STANDARD_TABLE);
    }

    public TableInterpolator(float[] values) {
        this.values = values;
        this.stepSize = 1.0f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) return 1.0f;
        if (input <= 0.0f) return 0.0f;
        int position = Math.min((int) (input * (this.values.length - 1)), this.values.length - 2);
        float quantized = position * this.stepSize;
        float weight = (input - quantized) / this.stepSize;
        return this.values[position] + weight * (this.values[position + 1] - this.values[position]);
    }

    /** Samples the cubic Bézier (0,0) (x1,y1) (x2,y2) (1,1) at 201 evenly spaced x. */
    private static float[] sample(float x1, float y1, float x2, float y2) {
        float[] table = new float[201];
        for (int i = 0; i < table.length; i++) {
            float x = i / 200.0f;
            float lo = 0.0f;
            float hi = 1.0f;
            float t = x;
            for (int k = 0; k < 30; k++) {
                t = (lo + hi) / 2.0f;
                float bx = bezier(t, x1, x2);
                if (bx < x) lo = t; else hi = t;
            }
            table[i] = bezier(t, y1, y2);
        }
        return table;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1.0f - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
