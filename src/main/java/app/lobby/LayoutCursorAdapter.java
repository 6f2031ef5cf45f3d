package app.lobby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A cursor adapter whose rows are inflated from a layout (and drop-down rows from their own).
 */
public abstract class LayoutCursorAdapter extends CursorListAdapter {
    public final LayoutInflater inflater;
    public int layout;
    public int dropDownLayout;

    public LayoutCursorAdapter(Context context, int layout) {
        this.inflater = LayoutInflater.from(context);
        this.layout = layout;
        this.dropDownLayout = layout;
    }

    @Override
    public View newView(ViewGroup parent) {
        return this.inflater.inflate(this.layout, parent, false);
    }
}
