/*
 * Runnable that hands a stored string to a callback only while the client's session epoch still
 * equals the token captured at construction, so work scheduled under an earlier session is
 * dropped. All three kind branches run the same check and call.
 */
package app.lobby;

public final class DelayedCallback implements Runnable {

    /**
     * Selects a branch in run; every branch currently behaves the same.
     */
    public final int kind;

    public final long token;
    public final ClubRoomManager client;
    public final Transformer2 callback;
    public final String value;

    public DelayedCallback(long token, ClubRoomManager apiClient, Transformer2 payoutTabCallback, String errorText, int kind) {
        this.kind = kind;
        this.token = token;
        this.client = apiClient;
        this.callback = payoutTabCallback;
        this.value = errorText;
    }

    @Override
    public final void run() {

        switch (kind) {

            case 0: {
                // A mismatch means sessionEpoch changed after scheduling, and the value is
                // discarded without any call.
                if (this.token == this.client.sessionEpoch) {
                    this.callback.transform(this.value);
                }
                break;
            }

            case 1: {
                if (this.token == this.client.sessionEpoch) {
                    this.callback.transform(this.value);
                }
                break;
            }

            default: {
                if (this.token == this.client.sessionEpoch) {
                    this.callback.transform(this.value);
                }
                break;
            }
        }
    }
}
