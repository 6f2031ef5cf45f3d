/*
 * Wraps one view together with mutable size, margin, gravity and text-size fields.
 */
package app.lobby;

import android.view.View;

public final class ViewHolder {
    public final View view;
    public int width;
    public int height;
    public int topMargin;
    public int leftMargin;
    public int gravity;
    public int textSize;
    public ViewHolder(View v) {
        this.view = v;
    }
}
