/*
 * A Cancellable whose cancel does nothing for kind 0. Other kinds only read WechatShare.INSTANCE,
 * which loads and initializes that class on first use.
 */
package app.lobby;

public final class CancelAction implements Cancellable {
    public final int kind;

    public CancelAction(int kind) {
        this.kind = kind;
    }

    private final void reset() {
    }

    @Override
    public final void cancel() {
        switch (this.kind) {
            case 0:
                return;
            default:
                WechatShare share = WechatShare.INSTANCE;
                return;
        }
    }
}
