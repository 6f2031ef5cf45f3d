/*
 * Delayed check that sends a candidate request for a member only if the game screen is still in
 * the state it was scheduled for. When the container, the session's member and the request counter
 * all still match, it posts a JSON message through AccountWallet.submitSettlement. All eleven
 * captured values go to a CandidateVerifier passed as the callback argument. Any exception,
 * checked ones included, leaves run unchanged.
 */
package app.lobby;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

public final class PostCheckRunnable implements Runnable {
    public final GameScreen activity;
    public final FrameLayout container;
    public final Splitter sessionState;
    public final String memberId;
    public final int requestId;
    public final SeatInfo localState;
    public final Splitter remoteState;
    public final FlagState message;
    public final FrameLayout overlay;
    public final Splitter peerState;
    public final Member2 handler;

    public PostCheckRunnable(GameScreen gameScreen, FrameLayout frameLayout, Splitter splitter, String str, int i, SeatInfo seatInfo, Splitter splitter2, FlagState flagState, FrameLayout frameLayout2, Splitter splitter3, Member2 member2) {
        this.activity = gameScreen;
        this.container = frameLayout;
        this.sessionState = splitter;
        this.memberId = str;
        this.requestId = i;
        this.localState = seatInfo;
        this.remoteState = splitter2;
        this.message = flagState;
        this.overlay = frameLayout2;
        this.peerState = splitter3;
        this.handler = member2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            GameScreen gameScreen = this.activity;
            // Any mismatch makes the run a no-op. Example: if it was scheduled with requestId 3
            // and localState.value has since become 4, nothing is sent.
            if (gameScreen.currentContainer == this.container && TypefaceSupport.areEqual(this.sessionState.pattern, this.memberId) && this.requestId == this.localState.value) {
                AccountWallet accountWallet = AccountWallet.INSTANCE;
                Context context = gameScreen.getContext();
                TypefaceSupport.checkNotNullExpression(context, "getContext(...)");
                // The body is {"action":"candidate","memberId":<memberId>}.
                AccountWallet.submitSettlement(context, new JSONObject().put("action", "candidate").put("memberId", this.memberId), new CandidateVerifier(gameScreen, this.container, this.sessionState, this.memberId, this.requestId, this.localState, this.remoteState, this.message, this.overlay, this.peerState, this.handler));
            }
        } catch (Throwable throwable) {
            // JSONObject.put can throw the checked JSONException, and sneakyThrow rethrows it as
            // is. The leading throw only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
