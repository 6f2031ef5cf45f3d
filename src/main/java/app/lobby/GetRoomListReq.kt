package app.lobby

import android.content.Context
import kotlin.Result
import org.json.JSONObject

/**
 * The account profile read. requestVersion counts the reads started, so a session bind can tell
 * an older read from the latest. getInfo reads the wallet (which carries the nickname) on the
 * account executor and answers on the main thread.
 */
class GetRoomListReq {
    @Volatile var requestVersion = 0L

    class Reply(val json: JSONObject) {
        /** Takes the server's nickname for owner, if owner is still the signed-in account. */
        fun applySnapshot(context: Context, owner: String) {
            if (AccountWallet.ownerId != owner) return
            val name = json.optString("nickname").trim()
            if (name.isEmpty()) return
            AccountWallet.nickname = name
            context.getSharedPreferences("lobby_profile", Context.MODE_PRIVATE).edit()
                .putString("nickname", name).putString("nickname_cloud_owner", owner).apply()
            AccountWallet.notifyChanged()
        }
    }

    fun getInfo(onResult: (Reply) -> Unit, onError: (Throwable) -> Unit) {
        requestVersion += 1
        val token = AccountWallet.authToken
        if (token == null) {
            onError(GameException("请重新登录"))
            return
        }
        AccountWallet.networkExecutor.execute {
            val result = runCatching { Reply(AccountWallet.requestAccount("wallet", token, null)) }
            AccountWallet.mainHandler.post {
                result.onSuccess(onResult).onFailure(onError)
            }
        }
    }

    companion object {
        @JvmField val instance = GetRoomListReq()
    }
}
