/*
 * Handles the asynchronous answer to a candidate identity lookup. transform receives a Result and
 * drops it unless the host still shows the same frame, candidate id and seat. On the candidate
 * screen it turns the JSON reply or failure into a name and subtitle for
 * GameScreen.applyCandidateResult. On success it records the candidate id and eligibility in the
 * shared Splitter and FlagState objects, and caches the decoded avatar with a timestamp in the
 * host's bitmap maps. Each outcome then ends with GameScreen.finishVerification, unless a JSON
 * accessor throws first.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.FrameLayout;

import org.json.JSONObject;

public final class CandidateVerifier implements Transformer {
    public final GameScreen host;
    public final FrameLayout avatarFrame;
    public final Splitter player;
    public final String candidateId;
    public final int seat;
    public final SeatInfo seatInfo;
    public final Splitter candidateState;
    public final FlagState verdict;
    public final FrameLayout messageFrame;
    public final Splitter statusState;
    public final Member2 listener;

    /**
     * Stores every argument unchanged; candidateId and seat are the values transform compares with
     * live host state to tell a current response from a stale one.
     */
    public CandidateVerifier(GameScreen gameScreen, FrameLayout frameLayout, Splitter splitter, String str, int i, SeatInfo seatInfo, Splitter splitter2,
                      FlagState flagState, FrameLayout frameLayout2, Splitter splitter3, Member2 member2) {
        this.host = gameScreen;
        this.avatarFrame = frameLayout;
        this.player = splitter;
        this.candidateId = str;
        this.seat = i;
        this.seatInfo = seatInfo;
        this.candidateState = splitter2;
        this.verdict = flagState;
        this.messageFrame = frameLayout2;
        this.statusState = splitter3;
        this.listener = member2;
    }

    @Override
    public final Object transform(Object obj) {
        try {
            Result result = (Result) obj;
            // Only apply the response while the same candidate request is still on screen
            if (this.host.isAttachedToWindow() && this.host.activeFrame == this.avatarFrame
                    && GameUtils.valuesEqual(this.player.pattern, this.candidateId) && this.seat == this.seatInfo.value) {
                // Even a current response is applied only while the host is on the candidate
                // screen; otherwise nothing runs, not even finishVerification.
                if (GameUtils.valuesEqual(this.host.currentScreen, Screens.CANDIDATE)) {
                    Object response = result.value;
                    // exceptionOf gives null for a successful payload, which is then cast to
                    // JSONObject; a non-null Throwable takes the error branch further down.
                    Throwable failure = Result.exceptionOf(response);
                    if (failure == null) {
                        JSONObject candidate = ((JSONObject) response).optJSONObject("candidate");
                        // A reply with no candidate object, or one for a different id, is handled
                        // like a failed check: it shows the fixed error text with no name.
                        if (candidate != null && GameUtils.valuesEqual(candidate.optString("id"), this.candidateId)) {
                            this.candidateState.pattern = this.candidateId;
                            // getBoolean and getString throw a JSONException for a missing key; it
                            // escapes through sneakyThrow, so applyCandidateResult and
                            // finishVerification are skipped.
                            this.verdict.value = candidate.getBoolean("eligible");
                            Object decoded;
                            // Any exception while decoding is wrapped by CommonUtils2.toFailure
                            // instead of aborting, so a bad avatar only leaves the bitmap null and
                            // the rest of the reply still applies.
                            try {
                                String avatar = candidate.optString("avatar");
                                byte[] bytes = Base64.decode(StringUtils.replaceChars(avatar, ',', ""), 0);
                                decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            } catch (Throwable decodeError) {
                                decoded = CommonUtils2.toFailure(decodeError);
                            }

                            Bitmap bitmap = (Bitmap) (decoded instanceof Failure ? null : decoded);
                            // BitmapFactory also returns null for bytes it cannot decode, so that
                            // case skips caching too; bitmapCache and bitmapTimestamps are both
                            // keyed by candidateId and written together.
                            if (bitmap != null) {
                                this.host.bitmapCache.put(this.candidateId, bitmap);
                                this.host.bitmapTimestamps.put(this.candidateId, System.currentTimeMillis());
                            }

                            String string = candidate.getString("name");
                            String string2;
                            // Eligible candidates show only the server reason; ineligible ones get
                            // an account-type label, a parent-status label and the reason joined
                            // with " · ", each label picked from two fixed strings by the agent
                            // and hasParent flags.
                            if (this.verdict.value) {
                                string2 = candidate.getString("reason");
                            } else {
                                String string3;
                                if (candidate.getBoolean("agent")) {
                                    string3 = "\u4ee3\u7406\u8d26\u53f7";
                                } else {
                                    string3 = "\u666e\u901a\u7528\u6237";
                                }

                                string2 = string3 + " \u00b7 " + (candidate.getBoolean("hasParent") ? "\u5df2\u6709\u4e0a\u7ea7" : "\u65e0\u4e0a\u7ea7") + " \u00b7 " + candidate.getString("reason");
                            }

                            GameScreen.applyCandidateResult(this.messageFrame, this.host, this.player, string, string2, this.verdict.value);
                        } else {
                            GameScreen.applyCandidateResult(this.messageFrame, this.host, this.player, (String) null, "\u8eab\u4efd\u6838\u9a8c\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165 ID",
                                    false);
                        }
                    } else {
                        // A failure whose message is null falls back to the same fixed error text
                        // used for a mismatched reply.
                        String message = failure.getMessage();
                        String string4;
                        if (message != null) {
                            string4 = message;
                        } else {
                            string4 = "\u8eab\u4efd\u6838\u9a8c\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165 ID";
                        }
                        GameScreen.applyCandidateResult(this.messageFrame, this.host, this.player, (String) null, string4, false);
                    }

                    // Runs after all three outcomes, whether the check passed, was rejected or
                    // errored.
                    GameScreen.finishVerification(this.statusState, this.host, this.listener, this.candidateState, this.player, this.verdict);
                }
            }
            return UnitObject.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSON errors) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
