package app.lobby

import android.util.Base64
import kotlin.Result
import java.security.SecureRandom
import java.util.UUID

/**
 * The logins the LoginView buttons start (kind 0: guest, 1: WeChat); LoginAction hands them to
 * LoginView.startLogin. Both go through GuestAccountManager.startSequencedCall, which activates
 * the account it answers with and reports a unit or a failure; that report becomes the Result
 * (GuestAccountManager.loginResult, which reads the new account's wallet first).
 */
object LoginRequest {
    @JvmStatic
    fun start(host: LoginView, kind: Int, callback: (Result<Unit>) -> Unit): Cancellable {
        val auth = host.auth
        val next = auth.loginResult(callback)
        val start: Transformer2 = if (kind == 0) {
            Transformer2 { finish -> startGuest(auth, finish as Transformer2) }
        } else {
            DispatchFunction(1, auth.walletSession, WechatLoginClient::class.java, "startLogin",
                "startLogin(Lapp/lobby/Transformer2;)Lapp/lobby/Cancellable;", 7)
        }
        // A guest read answers within the 30 s watchdog; WeChat waits for the user in WeChat.
        return GuestAccountManager.startSequencedCall(auth, next, true, if (kind == 0) 30_000L else 120_000L, start, 0)
    }

    /**
     * The first commit's guest login (LambdaAdapter 2): this device's stored credentials, else the
     * secure store's backup (ResultDispatchTask), else a device token (GameUtils.createDeviceToken).
     * The token's check is one of the code's hidden strings, so no token is made here: a new guest
     * gets random credentials instead, saved as the token would be (here when there is no secure
     * store to read, in ResultDispatchTask when its backup holds none).
     */
    private fun startGuest(auth: GuestAccountManager, finish: Transformer2): Any? {
        if (auth.secureStore == null && auth.loadDeviceCredentials() == null && GameUtils.createDeviceToken(auth.appContext) == null) {
            auth.saveDeviceCredentials(newCredentials())
        }
        return LambdaAdapter(2, auth).transform(finish)
    }

    @JvmStatic
    fun newCredentials(): GuestCredentials {
        val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
        return GuestCredentials(System.currentTimeMillis(), UUID.randomUUID().toString(),
            Base64.encodeToString(secret, Base64.NO_WRAP))
    }
}
