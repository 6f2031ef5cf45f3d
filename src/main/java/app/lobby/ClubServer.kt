package app.lobby

/**
 * The club service address and whether it answered lately: tracked room and online-status calls
 * mark it reachable or unreachable. Unreachable shows the network error banner on the resumed
 * lobby (AppHelper.flushPending); a later success removes it (AppHelper.postTick).
 */
object ClubServer {
    /** AppHelper.clubUrl once AppHelper has validated the server address, else null. */
    @JvmStatic
    val defaultBaseUrl: String?
        get() = AppHelper.clubUrl

    /** Elapsed-realtime start of the last call that succeeded, 0 when none. */
    @JvmField @Volatile var lastReachableAt = 0L
    /** null until a tracked call finished. */
    @JvmField @Volatile var reachable: Boolean? = null

    @JvmStatic
    @Synchronized
    fun markReachable(startedAt: Long) {
        // A reply to an older call does not override a newer success.
        if (startedAt >= lastReachableAt) {
            lastReachableAt = startedAt
            reachable = true
            AppHelper.postTick(startedAt)
        }
    }

    @JvmStatic
    @Synchronized
    fun markUnreachable() {
        reachable = false
        AppHelper.flushPending()
    }
}
