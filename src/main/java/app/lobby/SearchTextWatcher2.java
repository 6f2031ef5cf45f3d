/*
 * Relays edit events to the text listener that owner returns at the moment of each event:
 * before-change and after-change are forwarded, while onTextChanged is left to the superclass.
 */
package app.lobby;

import android.text.Editable;

public final class SearchTextWatcher2 extends SimpleTextWatcher {
    public final SearchOwner owner;

    public SearchTextWatcher2(SearchOwner searchOwner) {
        this.owner = searchOwner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.owner.getTextListener().afterChange();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.owner.getTextListener().beforeChange();
    }
}
