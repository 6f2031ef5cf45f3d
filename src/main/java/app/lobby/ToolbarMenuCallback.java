package app.lobby;

import androidx.appcompat.widget.Toolbar;

/** Tells a toolbar of its action menu's item choices. */
public final class ToolbarMenuCallback {
    public final Toolbar toolbar;

    public ToolbarMenuCallback(Toolbar toolbar) {
        this.toolbar = toolbar;
    }
}
