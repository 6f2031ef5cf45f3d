package app.lobby;

import android.content.Context;
import android.widget.ListView;

/**
 * The list of a popup. While its selection is hidden (touch mode) the selector is not drawn.
 */
public class PopupListView extends ListView {
    public boolean listSelectionHidden;

    public PopupListView(Context context) {
        super(context, null, android.R.attr.dropDownListViewStyle);
    }

    public void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }

    @Override
    public boolean isInTouchMode() {
        return this.listSelectionHidden || super.isInTouchMode();
    }
}
