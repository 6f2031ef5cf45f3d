package app.lobby;

import java.util.Comparator;

/**
 * Orders indices by the values they point at in an array, smallest first; ties keep their order.
 * Kind 3 reads a float array (the anchor's distance ratio to each edge, so the side facing away
 * from the nearest edge comes first); any other kind an int array.
 */
public final class ArrayComparator implements Comparator<Object> {
    public final int kind;
    public final Object values;

    public ArrayComparator(int kind, Object values) {
        this.kind = kind;
        this.values = values;
    }

    private float valueAt(Object index) {
        int i = ((Number) index).intValue();
        return kind == 3 ? ((float[]) values)[i] : ((int[]) values)[i];
    }

    @Override
    public int compare(Object first, Object second) {
        return Float.compare(valueAt(first), valueAt(second));
    }
}
