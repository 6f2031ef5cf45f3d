package app.lobby;

import android.net.Uri;

/**
 * Image-pick callbacks of the alliance screen, chosen by kind. Kind 0: an image picked for a case
 * attachment is prepared off the main thread (DelayedRunnable 5, which posts 6 back to the view).
 * MainActivity keeps the instance in pendingPickCallback while the picker is open.
 */
public final class AllianceCallback implements ImageCallback, Transformer2 {
    public final AllianceView view;
    public final int kind;

    public AllianceCallback(AllianceView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    /** The picked image (a Uri; null when the picker failed) goes to the case form (SettingsCallback kind 0). */
    @Override
    public void deliver(Object image) {
        new SettingsCallback(view, 0).transform(image);
    }

    @Override
    public Object transform(Object value) {
        deliver(value);
        return UnitObject.INSTANCE;
    }
}
