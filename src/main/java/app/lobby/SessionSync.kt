package app.lobby

import org.json.JSONObject

/** Binds the game identity to a fresh wallet token: POST identity/session {} on the account API. */
object SessionSync {
    @Volatile @JvmField var accountId: String? = null
    @Volatile @JvmField var requestedAt = 0L

    /** Returns the server's accountId for the token's user; stale calls (older timestamp) change nothing. */
    @JvmStatic
    fun requestSession(timestamp: Long, token: String, userId: String): String {
        val response = AccountApi.send("identity/session", JSONObject(), token, 8)
        val id = response.getString("accountId")
        synchronized(this) {
            if (timestamp >= requestedAt) {
                requestedAt = timestamp
                accountId = id
                // The bound identity is also the club login, as the WeChat wallet read sets it (AppUtils.requestSession).
                GameUtils.getDefaultState().let { it.configureIfCurrent(it.getSessionEpoch(), ServerConfig.baseUrl ?: error("联机服务尚未配置"), token, id, userId) }
            }
        }
        return id
    }
}
