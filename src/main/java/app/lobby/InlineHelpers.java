package app.lobby;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loop and interpolation steps: adding one copy per loop turn, reading the next object of a JSON
 * array, and the fraction and blend of a piecewise-linear curve.
 */
public final class InlineHelpers {
    private InlineHelpers() {
    }

    // Adds value to list and returns the next loop index.
    public static int addAndAdvance(int value, List list, int index, int step) {
        list.add(value);
        return index + step;
    }

    public static void addNextJsonObject(IntSpanIterator iterator, JSONArray array, List list) {
        try {
            list.add(array.getJSONObject(iterator.nextInt()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // How far t lies into segment index of width stepSize, from 0 to 1.
    public static float stepFraction(int index, float stepSize, float t, float width) {
        return (t - index * stepSize) / width;
    }

    // start plus fraction of the way from start to end.
    public static float lerp(float end, float start, float fraction, float base) {
        return base + (end - start) * fraction;
    }
}
