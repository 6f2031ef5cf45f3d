/*
 * Captures a request's id, tag, mode and period so that transform can check them against the
 * screen's current state when the CallResult arrives. A stale or mismatched result is dropped with
 * no change at all, the loading flag included. An accepted result clears loading, sets either
 * income data or error text, then stops refreshing and re-renders.
 */
package app.lobby;

import org.json.JSONObject;

/** 收益请求的回调：仅当请求仍有效且界面仍挂载时才应用结果。 */
public final class IncomeRefresh implements Transformer2 {
    public final int requestId;
    public final GameScreen view;
    public final String tag;
    public final String mode;
    public final int period;

    public IncomeRefresh(int requestId, GameScreen view, String tag, String mode, int period) {
        this.requestId = requestId;
        this.view = view;
        this.tag = tag;
        this.mode = mode;
        this.period = period;
    }

    @Override
    public final Object transform(Object input) {
        int requestId = this.requestId;
        GameScreen gameScreen = this.view;
        String tag = this.tag;
        String mode = this.mode;
        int period = this.period;
        CallResult result = (CallResult) input;
        // Both the id and the tag must match; a response for request 4 that arrives after
        // currentRequestId has become 5 is discarded.
        if (requestId == gameScreen.currentRequestId && GameUtils.areEqualType(tag, gameScreen.currentTag)) {
            if (GameUtils.areEqualType(mode, AccountWallet.ownerId) && gameScreen.isAttachedToWindow()) {
                gameScreen.loading = false;
                Object value = result.value;
                // exceptionOrNull yields the failure carried in value, or null when the call
                // succeeded, and only then is value cast to JSONObject.
                Throwable error = CallResult.exceptionOrNull(value);
                if (error == null) {
                    JSONObject income = ((JSONObject) value).optJSONObject("income");
                    // A successful response that lacks an income object is shown as an error
                    // rather than applied.
                    if (income == null) {
                        gameScreen.errorText = "收益汇总服务尚未更新";
                    } else {
                        gameScreen.applyIncome(income, period);
                    }
                } else {
                    String message = error.getMessage();
                    gameScreen.errorText = message == null ? "请稍后重试" : message;
                }
                gameScreen.setRefreshing(false);
                gameScreen.render();
            }
        }
        return UnitObject.INSTANCE;
    }
}
