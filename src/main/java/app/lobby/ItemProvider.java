/*
 * Supplies a list of entries and builds an object for a given Context.
 */
package app.lobby;

import android.content.Context;

import java.util.List;

public interface ItemProvider {
    List list();

    Object create(Context context);
}
