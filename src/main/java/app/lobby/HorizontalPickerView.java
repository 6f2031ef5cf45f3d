/*
 * Abstract horizontal scroll view that also receives adapter item-selection events, so subclasses
 * must supply the selection handlers.
 */
package app.lobby;

import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public abstract class HorizontalPickerView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
    protected HorizontalPickerView() {
        super(null);
    }
}
