package app.lobby;

/**
 * One text load (a notice or a rules page) for a view. Only an active request whose id matches the
 * answer delivers; a null answer counts as a failure.
 */
public final class TextRequest {
    /** Takes the loaded text. */
    public interface Callback {
        void deliver(String text);
    }

    public final int requestId;
    public final Callback callback;
    public final Runnable failure;
    public boolean active = true;

    public TextRequest(int requestId, Callback callback, Runnable failure) {
        this.requestId = requestId;
        this.callback = callback;
        this.failure = failure;
    }

    public void onFailure() {
        this.active = false;
        if (this.failure != null) this.failure.run();
    }
}
