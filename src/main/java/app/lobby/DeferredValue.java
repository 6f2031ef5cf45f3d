/*
 * Produces a value from a GiftGameController when asked, and the kind fixed at construction picks
 * which controller member getValue reads. The controller is held by reference, so each call sees
 * its current state.
 */
package app.lobby;

public final class DeferredValue implements ValueProvider {
    public final int kind;
    public final GiftGameController controller;

    public DeferredValue(GiftGameController giftGameController, int i) {
        this.kind = i;
        this.controller = giftGameController;
    }

    // Kind 0 runs the overlay action; any other kind reads the fallback value as a float.
    @Override
    public final Object getValue() {
        GiftGameController giftGameController = this.controller;
        switch (this.kind) {
            case 0:
                // A null overlay layer is skipped, and the unit result is returned either way.
                ValueProvider overlayAction = giftGameController.overlayLayer;
                if (overlayAction != null) {
                    overlayAction.getValue();
                }
                return UnitObject.INSTANCE;
            default:
                // fallbackCallbacks must yield a Number or the cast throws; for example, an
                // Integer 3 comes back as Float 3.0.
                return Float.valueOf(((Number) giftGameController.fallbackCallbacks.getValue()).floatValue());
        }
    }
}
