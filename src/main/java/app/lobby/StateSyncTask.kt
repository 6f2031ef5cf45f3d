package app.lobby

import kotlin.Result
import org.json.JSONObject

/**
 * Posts the account (team) state on the account executor: POST with body, GET without, and
 * answers on the main thread unless the account changed meanwhile.
 */
class StateSyncTask(
    private val token: String,
    private val body: String?,
    private val owner: String,
    private val epoch: Long,
    private val callback: (Result<JSONObject>) -> Unit,
) : Runnable {
    override fun run() {
        val result = runCatching { AccountWallet.requestAccount("team", token, body?.let { JSONObject(it) }) }
        AccountWallet.mainHandler.post {
            if (epoch == AccountWallet.accountEpoch.get() && AccountWallet.ownerId == owner) {
                callback(result)
            } else {
                callback(Result.failure(GameException("账号已切换")))
            }
        }
    }
}
