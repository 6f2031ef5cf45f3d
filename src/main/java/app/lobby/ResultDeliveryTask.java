package app.lobby;

/**
 * Hands one request's outcome to its view on the view's thread; the view shows it only while
 * requestId is still its current request.
 */
public final class ResultDeliveryTask implements Runnable {
    public final int requestId;
    public final AsyncResultView view;
    public final Outcome outcome;

    public ResultDeliveryTask(int requestId, AsyncResultView view, Outcome outcome) {
        this.requestId = requestId;
        this.view = view;
        this.outcome = outcome;
    }

    @Override
    public final void run() {
        this.view.deliver(this.requestId, this.outcome);
    }
}
