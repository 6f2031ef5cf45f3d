package app.lobby;

import java.util.LinkedHashMap;

/** One row of the qi system: the sum of weight times variable, related to a constant. */
public final class m3 {
    public final LinkedHashMap<Bu, Float> terms = new LinkedHashMap<>();
    public float constant;
    /** 0 for an equality, 1 for greater than or equal, -1 for lower than or equal. */
    public int relation;
    public int strength;

    /** a >= b + margin, written a - b - slack = margin. */
    public final void b(Bu a, Bu b, Bu slack, int margin) {
        terms.put(a, 1f);
        terms.put(b, -1f);
        terms.put(slack, -1f);
        constant = margin;
        relation = 1;
    }

    /** a <= b + margin, written a - b + slack = margin. */
    public final void c(Bu a, Bu b, Bu slack, int margin) {
        terms.put(a, 1f);
        terms.put(b, -1f);
        terms.put(slack, 1f);
        constant = margin;
        relation = -1;
    }
}
