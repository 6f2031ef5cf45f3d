/*
 * Static helper that returns TypedArray.getType for an attribute index.
 */
package app.lobby;

import android.content.res.TypedArray;

public abstract class TypedArrayHelper {
    public static int getAttributeType(TypedArray typedArray, int index) {
        return typedArray.getType(index);
    }
}
