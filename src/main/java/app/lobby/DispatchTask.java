/*
 * Runnable that passes a stored code and message to FriendCircleView.loadEntries when it runs, so
 * that call can be queued wherever a Runnable is accepted. Both switch branches make the same
 * call, so kind does not change the result.
 */
package app.lobby;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final FriendCircleView target;
    public final int code;
    public final String message;

    public DispatchTask(FriendCircleView target, int code, String message, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.target.loadEntries(this.code, this.message);
                break;
            default:
                this.target.loadEntries(this.code, this.message);
                break;
        }
    }
}
