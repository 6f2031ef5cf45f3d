package app.lobby

/**
 * Runs club requests of the card ledger on the club room manager's request worker and hands the
 * failure (null on success) and the task's value back on the main thread. As in GuardedTask, a
 * task that starts after an account switch fails instead of running for the new account, and the
 * epoch it was posted under is what the manager's requests check.
 */
class DeckPersistence(private val manager: ClubRoomManager) {
    fun <T> postAsync(task: () -> T, callback: (Throwable?, T?) -> Unit) {
        val epochAtStart = manager.sessionEpoch
        manager.requestWorker.execute {
            var value: T? = null
            var failure: Throwable? = null
            manager.threadAccountId.set(epochAtStart)
            try {
                check(epochAtStart == manager.sessionEpoch) { "账号已切换，请重新打开" }
                value = task()
            } catch (error: Throwable) {
                failure = error
            } finally {
                manager.threadAccountId.remove()
            }
            val outcome = value
            val error = failure
            manager.mainHandler.post { callback(error, outcome) }
        }
    }

    companion object {
        /** The requester of the signed-in account's club room manager. */
        @JvmStatic
        fun getDefaultState(): DeckPersistence = DeckPersistence(GameUtils.getDefaultState())
    }
}
