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

    @Override
    public void deliver(Object image) {
        AllianceView target = this.view;
        if (image instanceof Uri) {
            target.requestInFlight = true;
            // Reading and scaling the image file is too slow for the main thread.
            new Thread(new DelayedRunnable(target, image, 5), "alliance-image").start();
        } else {
            // Nothing picked: clear the busy state so the attach button works again.
            target.requestInFlight = false;
            target.rebuildUi();
        }
    }

    @Override
    public Object transform(Object value) {
        deliver(value);
        return UnitObject.INSTANCE;
    }
}
