package app.lobby

import kotlin.Result
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A wallet read for AccountWallet.withWallet: runs WalletFetchTask and turns what it delivers on
 * the main thread (a Snapshot2, or a failure) into applySnapshot plus a Result for the caller.
 */
class WalletReadTask(
    private val cancelled: AtomicBoolean,
    private val epoch: Long,
    private val credentials: GuestCredentials,
    private val version: Long,
    private val callback: (Result<Unit>) -> Unit,
    private val seq: Int,
) : Runnable {
    override fun run() {
        WalletFetchTask(cancelled, epoch, credentials, version, Transformer2 { delivered ->
            val value = (delivered as? CallResult)?.value ?: delivered
            val error = ResultFailure.exceptionOf(value)
            when {
                error != null -> callback(Result.failure(error))
                value is Snapshot2 -> {
                    AccountWallet.applySnapshot(value)
                    callback(Result.success(Unit))
                }
                else -> callback(Result.failure(IllegalStateException("余额响应无效")))
            }
            UnitObject.INSTANCE
        }, seq).run()
    }
}
