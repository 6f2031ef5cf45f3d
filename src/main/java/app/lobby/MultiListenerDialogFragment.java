/*
 * Dialog fragment that forwards cancel and dismiss events to every listener in its two sets, in
 * the order they were added. It also reads one boolean attribute from the theme's material
 * calendar style.
 */
package app.lobby;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.obnevio.chesslobby.online.R;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class MultiListenerDialogFragment<S> extends BaseDialogFragment {
    /**
     * LinkedHashSet keeps registration order for the callbacks and ignores adding the same
     * listener twice.
     */
    public final LinkedHashSet cancelListeners;
    public final LinkedHashSet dismissListeners;

    public MultiListenerDialogFragment() {
        new LinkedHashSet<>();
        new LinkedHashSet<>();
        cancelListeners = new LinkedHashSet<>();
        dismissListeners = new LinkedHashSet<>();
    }

    /**
     * Resolves materialCalendarStyle from the context's theme, then reads attribute i from that
     * style, giving false when the style does not set it; the TypedArray is recycled after the
     * read and not used again.
     */
    public static boolean hasBooleanThemeAttr(int i, Context context) {
        TypedValue requireThemeValue = LobbyUtils.requireThemeValue(R.attr.materialCalendarStyle, context, MaterialCalendar.class.getCanonicalName());
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(requireThemeValue.data, new int[]{i});
        boolean z = obtainStyledAttributes.getBoolean(0, false);
        obtainStyledAttributes.recycle();
        return z;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Iterator it = this.cancelListeners.iterator();
        while (it.hasNext()) {
            ((DialogInterface.OnCancelListener) it.next()).onCancel(dialogInterface);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Iterator it = this.dismissListeners.iterator();
        while (it.hasNext()) {
            ((DialogInterface.OnDismissListener) it.next()).onDismiss(dialogInterface);
        }
        // super.onDismiss runs after the loop, so every registered listener is notified before the
        // base class handles the dismissal.
        super.onDismiss(dialogInterface);
    }
}
