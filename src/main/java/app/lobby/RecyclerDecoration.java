/*
 * Base for drawing on a RecyclerView: attach is an optional hook that does nothing by default, and
 * subclasses must implement onDraw.
 */
package app.lobby;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerDecoration {
    public void attach(RecyclerView rv) {}

    public abstract void onDraw(Canvas c, RecyclerView rv);
}
