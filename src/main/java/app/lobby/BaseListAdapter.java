/*
 * Abstract BaseAdapter subclass that adds no members or behavior of its own.
 */
package app.lobby;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
}
