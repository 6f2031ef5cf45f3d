package app.lobby

import kotlin.Result
import java.util.concurrent.CompletableFuture

/**
 * Renews the wallet token on the main thread with a fresh wallet read and settles the shared
 * renewal future: done on success, failed with the read's error, or failed when the account
 * switched meanwhile. The future stops being the pending one either way.
 */
class SessionRenewTask(
    private val epoch: Long,
    private val owner: String,
    private val credentials: GuestCredentials,
    private val future: CompletableFuture<Unit>,
) : Runnable {
    override fun run() {
        AccountWallet.withWallet(credentials) { result: Result<Unit> ->
            synchronized(AccountWallet.sessionLock) {
                if (AccountWallet.pendingSession === future) AccountWallet.pendingSession = null
            }
            if (epoch != AccountWallet.accountEpoch.get() || AccountWallet.ownerId != owner) {
                future.completeExceptionally(IllegalStateException("账号已切换"))
            } else {
                result.onSuccess { future.complete(Unit) }.onFailure { future.completeExceptionally(it) }
            }
        }
    }
}
