/*
 * Static helper that returns a ViewGroup's clip-to-padding flag.
 */
package app.lobby;

import android.view.ViewGroup;

public abstract class ViewGroupUtil {

    public static boolean isClipToPadding(ViewGroup receiver) {
        return receiver.getClipToPadding();
    }


}
