package app.lobby;

/**
 * Hands a request's outcome to its view on the view's own thread (posted by ActionCallback4). The
 * view drops it unless requestId is still the one it waits for.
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
        view.deliver(requestId, outcome);
    }
}
