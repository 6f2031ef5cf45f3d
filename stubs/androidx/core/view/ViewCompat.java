// Stand-in for androidx.core.view.ViewCompat: the one call the app makes, setting the state
// description accessibility services read for a view.
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void setStateDescription(View view, CharSequence stateDescription) {
        view.setStateDescription(stateDescription);
    }
}
