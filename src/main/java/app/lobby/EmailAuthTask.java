/*
 * Performs one blocking email-login request, chosen by kind. Kind 0 checks the stored session
 * against the email, loads the wallet with the session token, and returns a Wallet snapshot. Any
 * other kind asks for an email code and returns an EmailChallenge once the response has been
 * validated. Failures propagate unchanged, including checked JSON exceptions.
 */
package app.lobby;

import org.json.JSONObject;

public final class EmailAuthTask implements ValueProvider {
    /**
     * 0 selects the session-and-wallet path; every other value selects the code-request path.
     */
    public final int kind;
    public final EmailAuth api;
    public final String email;

    public EmailAuthTask(EmailAuth api, String email, int kind) {
        this.kind = kind;
        this.api = api;
        this.email = email;
    }

    @Override // app.lobby.ActionCallback
    public final Object getValue() {
        try {
            switch (this.kind) {
                case 0:
                    EmailAuth emailAuth = this.api;
                    String str = this.email;
                    JSONObject loadSession = emailAuth.loadSession();
                    // Rejects a missing session, an account id that differs from the email, or an
                    // expiresAt that is not later than now. Both sides of that time check are in
                    // seconds, with milliseconds divided by 1000.0.
                    if (loadSession == null || !GameUtils.valuesEqual(loadSession.getJSONObject("account").getString("id"), str) || !(loadSession.getDouble("expiresAt") > System.currentTimeMillis() / 1000.0d)) {
                        throw new IllegalStateException("邮箱登录已过期，请重新登录");
                    }
                    String string = loadSession.getString("token");
                    JSONObject requestWithToken = EmailAuth.requestWithToken(emailAuth, "wallet", null, string, 10);
                    // The wallet response must name the same user, or the result is refused.
                    if (!GameUtils.valuesEqual(requestWithToken.getString("userId"), str)) {
                        throw new IllegalStateException("账号响应不一致，请重新登录");
                    }
                    // The literal base URL is not blank, so this branch makes the identity/session
                    // request and keeps its accountId.
                    String str2 = !StringUtils.isBlank("https://api.lobby.example") ? emailAuth.request("identity/session", new JSONObject(), string, true).getString("accountId") : null;
                    JSONObject jSONObject = requestWithToken.getJSONObject("balances");
                    String string2 = requestWithToken.getString("username");
                    AccountRecord requireAccount = EmailAuth.parseAccount(loadSession);
                    GameUtils.requireNotNull(string2);
                    // Keeps id and createdAt from the session, takes the username from the wallet,
                    // and leaves the other text fields empty.
                    AccountRecord accountRecord = new AccountRecord(requireAccount.id, "", string2, "", "", requireAccount.createdAt);
                    // Truncates the remaining time toward zero; for example, expiresAt 1300.5 at
                    // now 1000.0 gives 300. The clamp below covers time passing after the earlier
                    // check.
                    int remainingSeconds = (int) (loadSession.getDouble("expiresAt") - (System.currentTimeMillis() / 1000.0d));
                    if (remainingSeconds < 0) {
                        remainingSeconds = 0;
                    }
                    AccountWallet companion = AccountWallet.INSTANCE;
                    // The fallback getString runs eagerly, so a missing balances.fish_beans throws
                    // even when fishBeansAvailable is present.
                    String optString = requestWithToken.optString("fishBeansAvailable", jSONObject.getString("fish_beans"));
                    GameUtils.checkNotNullExpression(optString, "optString(...)");
                    String formatBalance = AccountWallet.formatBalance(optString);
                    String string3 = jSONObject.getString("room_cards");
                    GameUtils.checkNotNullExpression(string3, "getString(...)");
                    String formatBalance2 = AccountWallet.formatBalance(string3);
                    String optString2 = requestWithToken.optString("nickname");
                    GameUtils.requireNotNull(optString2);
                    // A blank nickname is stored as null.
                    String str4 = !StringUtils.isBlank(optString2) ? optString2 : null;
                    String optString3 = requestWithToken.optString("fishBeansFrozen", "0");
                    GameUtils.checkNotNullExpression(optString3, "optString(...)");
                    String formatBalance3 = AccountWallet.formatBalance(optString3);
                    // The total also falls back to balances.fish_beans, and that fallback is
                    // likewise evaluated eagerly.
                    String optString4 = requestWithToken.optString("fishBeansTotal", jSONObject.getString("fish_beans"));
                    GameUtils.checkNotNullExpression(optString4, "optString(...)");
                    return new Wallet(new Snapshot2(accountRecord, formatBalance, formatBalance2, string, remainingSeconds, "", str4, formatBalance3, AccountWallet.formatBalance(optString4)), str2);
                default:
                    EmailAuth emailAuth2 = this.api;
                    JSONObject put = new JSONObject().put("email", this.email);
                    JSONObject requestWithToken2 = EmailAuth.requestWithToken(emailAuth2, "email/code", put, null, 12);
                    String string4 = requestWithToken2.getString("challengeId");
                    int i = requestWithToken2.getInt("retryAfter");
                    // Accepts only a 43-character challengeId with retryAfter from 1 through 3600;
                    // for example, 60 passes, while 0 or 3601 throws.
                    if (string4.length() == 43 && 1 <= i && i < 3601) {
                        return new EmailChallenge(i, string4);
                    }
                    throw new IllegalStateException("发信响应无效，请重试");
            }
        } catch (Throwable t) {
            // Rethrows the original throwable unwrapped, so callers see the JSON or state
            // exception itself.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The erased cast cannot fail, so this never returns; the RuntimeException return type
        // lets the caller write it as a throw.
        throw (T) t;
    }
}
